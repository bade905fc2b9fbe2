/*
 * Exposes a WeekDayList of every DayOfWeek value, built once when the class initialises.
 */
package app.model;

import enums.WeekDayList;
import serializers.BuiltinSerializers;

import java.time.DayOfWeek;

public abstract class WeekDayTable {

    public final static WeekDayList WEEKDAYS;


    static {
        WEEKDAYS = BuiltinSerializers.entriesOf(DayOfWeek.values());
    }
}
