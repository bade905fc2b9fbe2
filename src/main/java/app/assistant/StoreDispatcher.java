/*
 * Renders a Bloc through ComposeUtils: showStore for kind 0 and showStoreDetail for any other
 * kind.
 */
package app.assistant;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.common.ComposeUtils;
import app.donnees.api.Bloc;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StoreDispatcher implements Function2 {

    public final int kind;

    public final Bloc bloc;

    public StoreDispatcher(Bloc bloc, int i, int kind) {
        this.kind = kind;
        this.bloc = bloc;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        switch (kind) {
            case 0:
                // Both branches take their flags from updateChangedFlags(1); changed is only cast.
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                ComposeUtils.showStore(this.bloc, composer, flags);
                break;
            default:
                int detailFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                ComposeUtils.showStoreDetail(this.bloc, composer, detailFlags);
                break;
        }
        return Unit.INSTANCE;
    }
}
