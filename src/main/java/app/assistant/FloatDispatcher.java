/*
 * Replays ComposeUtils.floatRow with a stored float and callback as a (Composer, changed)
 * function.
 */
package app.assistant;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.common.ComposeUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FloatDispatcher implements Function2 {

    public final float value;

    public final Function0 callback;

    public FloatDispatcher(float value, Function0 callback, int i) {
        this.value = value;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        // Flags come from the constant 1, not from the incoming changed value. That value only
        // passes the non-null Integer check of the cast above.
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        ComposeUtils.floatRow(this.value, this.callback, composer, flags);
        return Unit.INSTANCE;
    }
}
