/*
 * Holds one of three composable calls, chosen by kind, and runs it when Compose invokes it as a
 * (Composer, changed) function. Its arguments sit in primary, amount and secondary, and each
 * branch casts them to the types that branch needs. Kind 0 renders SpinnerComposables.spinnerRow
 * with a label, the float and a callback. Kind 1 renders ComponentsKt.sectionTitle with a title,
 * the float and a Modifier. Any other kind goes to the default branch with a Modifier, the float
 * and g1.e_2 content.
 */
package app.assistant;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.spinner.SpinnerComposables;
import app.tasks.ComponentsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionDispatcher implements Function2 {

    public final int kind;

    public final float amount;

    public final Object primary;

    public final Object secondary;

    /**
     * Nothing is type-checked here. Each field is cast only inside invoke, so a value of the wrong
     * type for the chosen kind throws ClassCastException at render time, not at construction.
     */
    public ActionDispatcher(Object primary, float amount, Object secondary, int i, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.amount = amount;
        this.secondary = secondary;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        switch (this.kind) {
            case 0:
                String rowLabel = (String) this.primary;
                float rowAmount = this.amount;
                Function0 rowCallback = (Function0) this.secondary;
                Composer rowComposer = (Composer) composerArg;
                ((Integer) changed).getClass();
                // The flags for the composable come from updateChangedFlags on a constant, not
                // from the incoming changed value. That value is only checked, by the Integer cast
                // above, to be a non-null Integer.
                int rowFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                SpinnerComposables.spinnerRow(rowLabel, rowAmount, rowCallback, rowComposer, rowFlags);
                break;
            case 1:
                String title = (String) this.primary;
                float titleAmount = this.amount;
                Modifier titleModifier = (Modifier) this.secondary;
                Composer titleComposer = (Composer) composerArg;
                ((Integer) changed).getClass();
                int titleFlags = RecomposeScopeImplKt.updateChangedFlags(49);
                ComponentsKt.sectionTitle(title, titleAmount, titleModifier, titleComposer, titleFlags);
                break;
            // Every kind other than 0 and 1 lands here, for example 2 or -1.
            default:
                Modifier modifier = (Modifier) this.primary;
                float value = this.amount;
                g1.e_2 content = (g1.e_2) this.secondary;
                Composer composer = (Composer) composerArg;
                ((Integer) changed).getClass();
                int flags = RecomposeScopeImplKt.updateChangedFlags(391);
                u0.a3_2.c(modifier, value, content, composer, flags);
                break;
        }
        return Unit.INSTANCE;
    }
}
