/*
 * A no-argument action that pairs a side-effect callback, before, with a selector, after. Cases 0
 * to 5 run before and then pass after a ClientDraft constant, one per case. Case 6, fixed by the
 * two-argument constructor, passes the plain string "note". From case 7 upward the order flips:
 * after gets null first and before runs last. Both callbacks must be non-null, because every
 * branch invokes both.
 */
package app.routes;

import app.account.ClientDraft;
import app.base.Unit;
import app.functional.Function0;
import app.functional.Function1;

public final class SwitchTabAction implements Function0 {
    public final Function0 before;
    public final Function1 after;
    /**
     * 0 to 5 map to ClientDraft constants, 6 to "note", and anything higher to null with the
     * reversed order.
     */
    public final int caseIndex;

    /**
     * Fixes caseIndex at 6, so objects built this way always send "note" after running before.
     */
    public SwitchTabAction(Function0 before, Function1 after) {
        this.caseIndex = 6;
        this.before = before;
        this.after = after;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                before.invoke();
                after.invoke(ClientDraft.AIDE);
                break;
            case 1:
                before.invoke();
                after.invoke(ClientDraft.CORBEILLE);
                break;
            case 2:
                before.invoke();
                after.invoke(ClientDraft.DONNEES);
                break;
            case 3:
                before.invoke();
                after.invoke(ClientDraft.NOTIFICATIONS);
                break;
            case 4:
                before.invoke();
                after.invoke(ClientDraft.FORMULE);
                break;
            case 5:
                before.invoke();
                after.invoke(ClientDraft.APPARENCE);
                break;
            case 6:
                before.invoke();
                // The only branch that passes a bare string rather than a ClientDraft constant or
                // null.
                after.invoke("note");
                break;
            case 7:
                // Cases 7 and 8 and the default are identical: a failure in after here prevents
                // before from running.
                after.invoke(null);
                before.invoke();
                break;
            case 8:
                after.invoke(null);
                before.invoke();
                break;
            default:
                after.invoke(null);
                before.invoke();
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Stores caseIndex as given, so any branch can be chosen.
     */
    public SwitchTabAction(Function1 after, Function0 before, int caseIndex) {
        this.caseIndex = caseIndex;
        this.after = after;
        this.before = before;
    }
}
