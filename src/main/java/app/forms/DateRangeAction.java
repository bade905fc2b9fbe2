/*
 * Wraps a resource plan and a date range so that IndiceApi.ResourceTimeline can be invoked later
 * with a Composer.
 */
package app.forms;

import androidx.compose.runtime.Composer;
import app.model.ResourcePlan;
import java.time.LocalDate;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DateRangeAction implements Function2 {

    public final ResourcePlan repository;
    public final LocalDate startDate;
    public final LocalDate endDate;
    /**
     * Every kind, 0 or otherwise, leads to the same ResourceTimeline call.
     */
    public final int kind;

    public DateRangeAction(ResourcePlan resourcePlan, LocalDate startDate, LocalDate endDate, int i, int i2) {
        this.kind = i2;
        this.repository = resourcePlan;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (i) {
            case 0:
                // The flags are the constant 9 run through updateChangedFlags rather than a stored
                // value; the int passed to invoke is unboxed and dropped.
                IndiceApi.ResourceTimeline(this.repository, this.startDate, this.endDate, composer, ComposerHelpers.updateChangedFlags(9));
                return Unit.INSTANCE;
            default:
                IndiceApi.ResourceTimeline(this.repository, this.startDate, this.endDate, composer, ComposerHelpers.updateChangedFlags(9));
                return Unit.INSTANCE;
        }
    }
}
