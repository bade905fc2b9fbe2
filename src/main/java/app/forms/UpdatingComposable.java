/*
 * Replays one of two PageScreens calls for a goal on a page: kind 0 calls goalRow and any other
 * kind calls goalEditor, each with the same page, goal, preferences and action.
 */
package app.forms;

import app.model.Goal;
import app.model.Page;
import storage.AppPreferences;
import app.screens.PageScreens;

public final class UpdatingComposable implements i7.e_2 {
    public final int kind;
    public final Page page;
    public final Goal goal;
    public final AppPreferences preferences;
    public final i7.a_2 action;
    public final int mask;

    public UpdatingComposable(Page page, Goal goal, AppPreferences appPreferences, i7.a_2 action, int mask, int kind) {
        this.kind = kind;
        this.page = page;
        this.goal = goal;
        this.preferences = appPreferences;
        this.action = action;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                y0.r_2 composer = (y0.r_2) composerArg;
                ((Number) changedArg).intValue();
                // mask | 1 sets the low bit before B is applied, so mask 0 gives B(1) and mask 4
                // gives B(5); the caller's changedArg does not feed this value.
                int changed = y0.b_2.B(this.mask | 1);
                PageScreens.goalRow(this.page, this.goal, this.preferences, this.action, composer, changed);
                break;
            }
            default: {
                y0.r_2 composer = (y0.r_2) composerArg;
                ((Number) changedArg).intValue();
                int changed = y0.b_2.B(this.mask | 1);
                PageScreens.goalEditor(this.page, this.goal, this.preferences, this.action, composer, changed);
                break;
            }
        }
        return v6.y_2.a;
    }
}
