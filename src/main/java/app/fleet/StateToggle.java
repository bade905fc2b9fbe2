/*
 * Turns one mutable state holder into a no-argument callback whose effect depends on kind. Most
 * kinds store a fixed value: a Boolean, one of several fixed strings, a TaskFieldKind or null. Two
 * kinds clear the state only when it holds a particular TaskFieldKind, and kind 6 reads the state
 * instead of writing it. One class therefore serves as many small event handlers over different
 * states.
 */
package app.fleet;

import app.tasks2.TaskFieldKind;
import compose.MutableState2;
import core.Unit;
import focus.FocusState;
import functions.Function0;

public final class StateToggle implements Function0 {
    public final int kind;
    public final MutableState2 state;

    public StateToggle(MutableState2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 2:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 3:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 4:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 6:
                // Unlike every other kind, this returns the held value cast to FocusState rather
                // than Unit, so it throws ClassCastException if the state holds anything other
                // than a FocusState or null.
                return (FocusState) this.state.getValue();
            case 7:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 8:
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 9:
                state.setValue("statut");
                return Unit.INSTANCE;
            case 10:
                state.setValue("jalon");
                return Unit.INSTANCE;
            case 11:
                state.setValue("rappel");
                return Unit.INSTANCE;
            case 12:
                state.setValue("priorite");
                return Unit.INSTANCE;
            case 13:
                state.setValue("apres");
                return Unit.INSTANCE;
            case 14:
                state.setValue(null);
                return Unit.INSTANCE;
            case 15:
                state.setValue(null);
                return Unit.INSTANCE;
            case 17: {
                MutableState2 current = state;
                // Identity comparison: the state is cleared only while it still holds RAPPEL_JOUR,
                // and any other value is left in place.
                if (current.getValue() == TaskFieldKind.RAPPEL_JOUR) {
                    current.setValue(null);
                }
                return Unit.INSTANCE;
            }
            case 21:
                state.setValue(null);
                return Unit.INSTANCE;
            case 22: {
                MutableState2 current = state;
                // The same guarded clear as kind 17, for LIVRABLE_TITRE, the value that kind 25
                // stores.
                if (current.getValue() == TaskFieldKind.LIVRABLE_TITRE) {
                    current.setValue(null);
                }
                return Unit.INSTANCE;
            }
            case 24:
                state.setValue(null);
                return Unit.INSTANCE;
            case 25:
                state.setValue(TaskFieldKind.LIVRABLE_TITRE);
                return Unit.INSTANCE;
            case 26:
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 27:
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 28:
                state.setValue(null);
                return Unit.INSTANCE;
            // Kinds without a case of their own, such as 5, 16 or 23, land here and clear the
            // state to null.
            default:
                state.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
