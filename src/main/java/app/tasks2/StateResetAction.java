/*
 * Writes one preset value into a MutableState each time it is invoked. kind chooses the value:
 * true, null, one of five fixed strings, or an empty string.
 */
package app.tasks2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/* Sets a fixed value on a state, selected by kind. */
public final class StateResetAction implements Function0 {
    public final int kind;
    public final MutableState state;

    public StateResetAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // The state is untyped here, so nothing checks that a value suits the state it is written
        // into.
        switch (this.kind) {
            case 0:
                this.state.setValue(Boolean.TRUE);
                break;
            case 1:
                // Kinds 1 and 7 both write null.
                this.state.setValue(null);
                break;
            case 2:
                // Kinds 2 to 6 select the strings written here, e.g. kind 4 writes "heure".
                this.state.setValue("duree");
                break;
            case 3:
                this.state.setValue("agent");
                break;
            case 4:
                this.state.setValue("heure");
                break;
            case 5:
                this.state.setValue("visibilite");
                break;
            case 6:
                this.state.setValue("recurrence");
                break;
            case 7:
                this.state.setValue(null);
                break;
            case 8:
                // Kind 8 and every other kind, negatives included, write the empty string.
                this.state.setValue("");
                break;
            default:
                this.state.setValue("");
                break;
        }
        return Unit.INSTANCE;
    }
}
