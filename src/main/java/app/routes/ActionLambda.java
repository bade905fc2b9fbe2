/*
 * Wraps a snackbar item in a no-argument callback whose behaviour is chosen by kind: kinds 0 and 1
 * resume the item's continuation with ActionPerformed, and any other kind dismisses the item and
 * returns Boolean.TRUE.
 */
package app.routes;

import i7.Function0;
import t7.ResumableContinuation;
import u0.SnackbarItem;
import u0.SnackbarResult;
import v6.Unit;

public final class ActionLambda implements Function0 {
    public final int kind;
    public final SnackbarItem $app;

    public ActionLambda(SnackbarItem snackbarItem, int i10) {
        this.kind = i10;
        this.$app = snackbarItem;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                ResumableContinuation continuation = this.$app.continuation;
                // The isActive check means a continuation that has already finished is never
                // resumed a second time, so a repeated tap does nothing.
                if (continuation.isActive()) {
                    continuation.resume(SnackbarResult.ActionPerformed);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ResumableContinuation continuation = this.$app.continuation;
                if (continuation.isActive()) {
                    continuation.resume(SnackbarResult.ActionPerformed);
                }
                return Unit.INSTANCE;
            }
            default:
                this.$app.dismiss();
                return Boolean.TRUE;
        }
    }
}
