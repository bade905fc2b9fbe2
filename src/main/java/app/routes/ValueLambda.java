/*
 * Sets the dialog flag held in a ConfirmationDialog. caseIndex 0 or 1 sets it to FALSE, and any
 * other value sets it to TRUE. The state must be non-null.
 */
package app.routes;

import app.base.Unit;
import app.cockpit.ConfirmationDialog;
import app.functional.Function0;

public final class ValueLambda implements Function0 {
    public final ConfirmationDialog state;
    public final int caseIndex;

    public ValueLambda(ConfirmationDialog state, int caseIndex) {
        this.caseIndex = caseIndex;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                state.dialog.setValue(Boolean.FALSE);
                break;
            case 1:
                state.dialog.setValue(Boolean.FALSE);
                break;
            // Every index other than 0 and 1, negative ones included, sets the flag to TRUE.
            default:
                state.dialog.setValue(Boolean.TRUE);
                break;
        }
        return Unit.INSTANCE;
    }
}
