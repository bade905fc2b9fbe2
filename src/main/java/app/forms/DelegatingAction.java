/*
 * Wraps another zero-argument action and runs it once per invocation. The result it reports
 * depends on kind: kinds 7 and 8 give Boolean.TRUE. Every other kind gives Unit, including values
 * outside 0 to 9, which reach default.
 */
package app.forms;

import i7.Function0;
import v6.Unit;

public final class DelegatingAction implements Function0 {
    public final int kind;
    /**
     * Whatever the wrapped action returns is discarded in every branch.
     */
    public final Function0 action;

    public DelegatingAction(Function0 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        // Every variant runs the wrapped action; only the result differs.
        switch (kind) {
            case 0:
                this.action.invoke();
                return Unit.INSTANCE;
            case 1:
                this.action.invoke();
                return Unit.INSTANCE;
            case 2:
                this.action.invoke();
                return Unit.INSTANCE;
            case 3:
                this.action.invoke();
                return Unit.INSTANCE;
            case 4:
                this.action.invoke();
                return Unit.INSTANCE;
            case 5:
                this.action.invoke();
                return Unit.INSTANCE;
            case 6:
                this.action.invoke();
                return Unit.INSTANCE;
            case 7:
                this.action.invoke();
                // Kinds 7 and 8 are the only ones whose caller receives a Boolean, so a caller
                // that needs one must build this action with one of them.
                return Boolean.TRUE;
            case 8:
                this.action.invoke();
                return Boolean.TRUE;
            case 9:
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                this.action.invoke();
                return Unit.INSTANCE;
        }
    }
}
