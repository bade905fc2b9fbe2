/*
 * Wraps one MutableState2 and a kind code so that a single no-argument Function0 can serve many
 * callbacks. invoke switches on kind to either read the state or write to it. Kinds 0 to 3 and the
 * default branch return something built from or read from the state. Kinds 4 to 28 write TRUE,
 * FALSE, null or the negated current Boolean, then return Unit.INSTANCE. The state is read on
 * every call and never kept in a field, so each invocation sees the current value.
 */
package app.actions;

import app.functional.Function0;
import app.functional.Function1;

import java.util.List;

import layout.LayoutCoordinates;

import runtime.MutableState;
import runtime.MutableState2;

import debug.DebugLog;

import app.startup.UnreachableBranchException;

import core.Unit;

/**
 * Reads or updates the wrapped state; the action depends on the kind.
 */
public final class ClickHandler implements Function0 {
    /**
     * Selects the branch of invoke and is fixed at construction. Values 0 to 28 have explicit
     * cases; any other value, negative ones included, falls to the default branch.
     */
    public final int kind;
    public final MutableState2 state;

    public ClickHandler(MutableState2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0 -> {
                // The state must hold a Function1. It goes to LazyLayoutItemBuilder, whose
                // constructor runs it against the new builder, so the items are registered before
                // this returns.
                return new LazyLayoutItemBuilder((Function1) state.getValue());
            }
            case 1 -> {
                // The state holds a Function0 factory rather than the provider itself. The factory
                // is invoked on every call, and its result is cast to ItemProvider.
                return (ItemProvider) ((Function0) state.getValue()).invoke();
            }
            case 2 -> {
                MutableState current = state;
                // Only this case checks the state reference for null, and it returns null in that
                // case instead of a List.
                return current != null ? (List) current.getValue() : null;
            }
            case 3 -> {
                Boolean firstVisibleItemScrollOffset = (Boolean) state.getValue();
                // Unboxing throws NullPointerException if the stored value is null, so a non-null
                // Boolean is the only thing this case returns.
                firstVisibleItemScrollOffset.booleanValue();
                return firstVisibleItemScrollOffset;
            }
            case 4 -> {
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 5 -> {
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 6 -> {
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 7 -> {
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 8 -> {
                state.setValue(null);
                return Unit.INSTANCE;
            }
            case 9 -> {
                state.setValue(null);
                return Unit.INSTANCE;
            }
            case 10 -> {
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 11 -> {
                // Toggles the stored flag, as kind 22 does. The cast and unboxing throw if the
                // state holds null, so it must already hold a Boolean.
                state.setValue(!(Boolean) state.getValue());
                return Unit.INSTANCE;
            }
            case 12 -> {
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 13 -> {
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 14 -> {
                state.setValue(null);
                return Unit.INSTANCE;
            }
            case 15 -> {
                state.setValue(null);
                return Unit.INSTANCE;
            }
            case 16 -> {
                state.setValue(null);
                return Unit.INSTANCE;
            }
            case 17 -> {
                state.setValue(null);
                return Unit.INSTANCE;
            }
            case 18 -> {
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 19 -> {
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 20 -> {
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 21 -> {
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 22 -> {
                state.setValue(!(Boolean) state.getValue());
                return Unit.INSTANCE;
            }
            case 23 -> {
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 24 -> {
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 25 -> {
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 26 -> {
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 27 -> {
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 28 -> {
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            default -> {
                // Reached for every kind not listed above; the state must hold LayoutCoordinates.
                LayoutCoordinates value = (LayoutCoordinates) state.getValue();
                if (value == null) {
                    // A null value is logged and then thrown as UnreachableBranchException, so
                    // this branch never returns null.
                    DebugLog.log("Required value was null.");
                    throw new UnreachableBranchException();
                }
                return value;
            }
        }
    }
}
