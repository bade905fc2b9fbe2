/*
 * Wraps one captured preferences object in a two-argument callable that draws a single
 * fleet-screen section, picked by kind at call time: 0 and 1 draw the roadmap section, 2 the
 * budget section, and any other value the objectives section.
 */
package app.fleet;

import compose.Composer;
import compose.ComposerHelpers;
import core.Unit;
import functions.SuspendFunction2;
import storage.AppPreferences;

public final class SelectionAction implements SuspendFunction2 {
    public final int kind;
    public final AppPreferences state;

    public SelectionAction(AppPreferences state, int flags, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Every branch returns Unit.INSTANCE once its section call returns.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // The incoming changed value is read but not passed on; each branch forwards flags
                // derived from the constant 1 instead, so the section gets the same flags on every
                // call.
                int intValue = ComposerHelpers.updateChangedFlags(1);
                FleetScreenKt.RoadmapSection(state, composer, intValue);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int intValue = ComposerHelpers.updateChangedFlags(1);
                FleetScreenKt.RoadmapSection(state, composer, intValue);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int intValue = ComposerHelpers.updateChangedFlags(1);
                FleetScreenKt.BudgetSection(state, composer, intValue);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int intValue = ComposerHelpers.updateChangedFlags(1);
                FleetScreenKt.ObjectivesSection(state, composer, intValue);
                return Unit.INSTANCE;
            }
        }
    }
}
