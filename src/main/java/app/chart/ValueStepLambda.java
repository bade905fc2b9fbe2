/*
 * Turns a variant into one fixed call on the model: variant 0 calls shiftPeriod(-1), variant 1
 * calls shiftPeriod(1), and any other value calls shiftPeriod(0).
 */
package app.chart;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ValueStepLambda implements Function0 {
    @Override
    public Object invoke() {
        // For variant 7 or any negative value, the default branch passes a step of 0.
        switch (this.variant) {
            case 0: this.model.shiftPeriod(-1);
                break;
            case 1: this.model.shiftPeriod(1);
                break;
            default: this.model.shiftPeriod(0);
                break;
        }
        return Unit.INSTANCE;
    }

    public final int variant;
    public final ChartViewModel model;

    public ValueStepLambda(ChartViewModel model, int variant) {
        this.variant = variant;
        this.model = model;
    }
}
