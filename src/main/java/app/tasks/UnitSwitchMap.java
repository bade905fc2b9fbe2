/*
 * Builds int lookup tables at class load and exposes one of them as SWITCH_MAP. Each write sits in
 * its own try block, so a NoSuchFieldError from one entry leaves the others in place.
 */
package app.tasks;

import u0.b4_2;

public abstract class UnitSwitchMap {
	public static final int[] SWITCH_MAP;

	static {
		// The swipe value table is filled but not kept; only the sort field table is published.
		int[] swipeTable = new int[b4_2.values().length];
		try {
			swipeTable[0] = 1;
		} catch (NoSuchFieldError ignored) {}
		try {
			b4_2 value = b4_2.StartToEnd;
			swipeTable[1] = 2;
		} catch (NoSuchFieldError ignored) {}
		try {
			b4_2 value = b4_2.StartToEnd;
			swipeTable[2] = 3;
		} catch (NoSuchFieldError ignored) {}
		// The table is sized by the number of SortField constants. It needs at least five, because
		// an out-of-range index throws ArrayIndexOutOfBoundsException, which these handlers do not
		// catch.
		int[] sortTable = new int[SortField.values().length];
		try {
			sortTable[0] = 1;
		} catch (NoSuchFieldError ignored) {}
		try {
			SortField field = SortField.DATE;
			sortTable[1] = 2;
		} catch (NoSuchFieldError ignored) {}
		try {
			SortField field = SortField.DATE;
			sortTable[2] = 3;
		} catch (NoSuchFieldError ignored) {}
		try {
			SortField field = SortField.DATE;
			sortTable[3] = 4;
		} catch (NoSuchFieldError ignored) {}
		try {
			SortField field = SortField.DATE;
			sortTable[4] = 5;
		} catch (NoSuchFieldError ignored) {}
		// Entry k holds k + 1 for k from 0 to 4, so position 3 maps to 4; any positions past 4
		// stay 0.
		SWITCH_MAP = sortTable;
	}
}
