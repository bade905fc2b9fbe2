/*
 * Runs two no-argument callbacks one after the other and returns Unit.INSTANCE. Only caseIndex 0
 * runs second before first. Cases 1 to 9 and the default all run first, then second. Both
 * callbacks must be non-null, since each one is invoked unconditionally.
 */
package app.routes;

import app.base.Unit;
import app.functional.Function0;

public final class SequentialAction implements Function0 {
    /**
     * Only 0 changes the order; every other value produces the same first-then-second sequence.
     */
    public final int caseIndex;
    public final Function0 first;
    public final Function0 second;

    public SequentialAction(Function0 first, Function0 second, int caseIndex) {
        this.caseIndex = caseIndex;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                // Reversed order: if second throws here, first never runs, the opposite of every
                // other case.
                second.invoke();
                first.invoke();
                break;
            case 1:
                // From here on, a failure in first stops second from running.
                first.invoke();
                second.invoke();
                break;
            case 2:
                first.invoke();
                second.invoke();
                break;
            case 3:
                first.invoke();
                second.invoke();
                break;
            case 4:
                first.invoke();
                second.invoke();
                break;
            case 5:
                first.invoke();
                second.invoke();
                break;
            case 6:
                first.invoke();
                second.invoke();
                break;
            case 7:
                first.invoke();
                second.invoke();
                break;
            case 8:
                first.invoke();
                second.invoke();
                break;
            case 9:
                first.invoke();
                second.invoke();
                break;
            default:
                first.invoke();
                second.invoke();
                break;
        }
        return Unit.INSTANCE;
    }
}
