/*
 * Renders one of three composables that take only a Modifier, chosen by kind:
 * ComposeUtils.dataPanel for 0, DayScreenKt.LoadingOrbit for 1 and
 * TaskComposables.LoadingIndicator for any other value.
 */
package app.assistant;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.common.ComposeUtils;
import app.tasks.TaskComposables;
import app.ui.screens2.DayScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DataDispatcher implements Function2 {

    public final int kind;

    public final Modifier modifier;

    public DataDispatcher(Modifier modifier, int i, int kind) {
        this.kind = kind;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        // The incoming changed value is only cast to Integer, which throws for null or for another
        // type. The flags passed on are always computed from the constant 1.
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        switch (kind) {
            case 0:
                int panelFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                ComposeUtils.dataPanel(this.modifier, composer, panelFlags);
                break;
            case 1:
                int orbitFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                DayScreenKt.LoadingOrbit(this.modifier, composer, orbitFlags);
                break;
            default:
                int indicatorFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                // Any kind other than 0 and 1, negatives included, shows the loading indicator.
                TaskComposables.LoadingIndicator(this.modifier, composer, indicatorFlags);
                break;
        }
        return Unit.INSTANCE;
    }
}
