/*
 * Collects values into a ChartViewModel in one of two ways, chosen by variant. Variant 0 takes
 * each value as a String period, sets tableView to true and reloads. Any other variant reloads
 * only while tableView is already true.
 */
package app.chart;

import app.donnees.api.FluxEvent2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class StatusCollector implements FlowCollector {
    @Override
    public Object emit(Object value, Continuation continuation) {
        switch (variant) {
            case 0: {
                ChartViewModel model = this.model;
                // The cast throws ClassCastException for a value that is not a String, before any
                // field is changed.
                model.period = ((String) value);
                model.tableView = true;
                model.reload();
                return Unit.INSTANCE;
            }
            default: {
                // A non-null value of another type throws ClassCastException here, before the
                // tableView check.
                FluxEvent2 event = (FluxEvent2) value;
                ChartViewModel model = this.model;
                if (model.tableView) {
                    model.reload();
                }
                return Unit.INSTANCE;
            }
        }
    }

    public final int variant;
    public final ChartViewModel model;

    public StatusCollector(ChartViewModel model, int variant) {
        this.variant = variant;
        this.model = model;
    }
}
