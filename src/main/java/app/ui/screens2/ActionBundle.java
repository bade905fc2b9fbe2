/*
 * Captures every argument of one DayScreenKt.SuggestionPanel call, so the call can be replayed
 * later as a two-argument function that receives a composer and a changed value.
 */
package app.ui.screens2;

import java.util.List;

public final class ActionBundle implements i7.e_2 {
    public final boolean $elapsed;
    public final i7.a_2 $allowed;
    public final List $tickAllowed;
    public final String $approvalText;
    public final boolean $installing;
    public final boolean $tickActive;
    public final i7.c_2 $tickVersion;
    public final i7.a_2 $tickStarted;
    public final i7.a_2 $onPlus;
    public final i7.a_2 $onConfirmer;

    public ActionBundle(boolean elapsed, i7.a_2 allowed, List tickAllowed, String approvalText, boolean installing, boolean tickActive, i7.c_2 tickVersion, i7.a_2 tickStarted, i7.a_2 onPlus, i7.a_2 onConfirmer, int changed) {
        this.$elapsed = elapsed;
        this.$allowed = allowed;
        this.$tickAllowed = tickAllowed;
        this.$approvalText = approvalText;
        this.$installing = installing;
        this.$tickActive = tickActive;
        this.$tickVersion = tickVersion;
        this.$tickStarted = tickStarted;
        this.$onPlus = onPlus;
        this.$onConfirmer = onConfirmer;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        y0.r_2 composer = (y0.r_2) composerArg;
        // Flags come from the fixed constant 12582961 passed through y0.b_2.B, not from
        // changedArg, and the constructor's changed argument is not kept.
        int flags = y0.b_2.B(12582961);
        DayScreenKt.SuggestionPanel(this.$elapsed, this.$allowed, this.$tickAllowed, this.$approvalText, this.$installing, this.$tickActive, this.$tickVersion, this.$tickStarted, this.$onPlus, this.$onConfirmer, composer, flags);
        // Returns the shared v6.y_2.a object whatever the panel call did, matching the return type
        // the i7.e_2 interface expects.
        return v6.y_2.a;
    }
}
