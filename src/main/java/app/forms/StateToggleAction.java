/*
 * Zero-argument action that changes one held state value according to kind and returns Unit. Most
 * kinds write a fixed Boolean. Kinds 2, 3, 22 and 25 invert the current Boolean, and kinds 15 and
 * 16 move a YearMonth back or forward one month. Kinds 0 and 1 go through IndiceApi.setFlag, kind
 * 26 writes null and kind 27 writes "espaces". Kind 28, larger kinds and negative kinds write
 * false.
 */
package app.forms;

import i7.Function0;
import indices.IndiceApi;
import u2.o0_2;
import v6.Unit;
import y0.x0_2;

import java.time.YearMonth;

public final class StateToggleAction implements Function0 {
    public final int kind;
    /**
     * Its content type depends on kind: the invert kinds cast it to Boolean and unbox it, so a
     * null throws NullPointerException, while kinds 15 and 16 cast it to YearMonth.
     */
    public final x0_2 valueState;

    public StateToggleAction(x0_2 valueState, int kind) {
        this.kind = kind;
        this.valueState = valueState;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        x0_2 valueState = this.valueState;

        // Each variant sets, clears, toggles or shifts the held state.
        switch (kind) {
            // Kinds 0 and 1 pass true or false to IndiceApi.setFlag instead of writing the value
            // directly.
            case 0: IndiceApi.setFlag(valueState, true); return unit;
            case 1: IndiceApi.setFlag(valueState, false); return unit;
            case 2: valueState.setValue(!((Boolean) valueState.getValue()).booleanValue()); return unit;
            case 3: valueState.setValue(!((Boolean) valueState.getValue()).booleanValue()); return unit;
            case 4: valueState.setValue(Boolean.TRUE); return unit;
            case 5: valueState.setValue(Boolean.FALSE); return unit;
            case 6: valueState.setValue(Boolean.FALSE); return unit;
            case 7: valueState.setValue(Boolean.FALSE); return unit;
            case 8: valueState.setValue(Boolean.TRUE); return unit;
            case 9: valueState.setValue(Boolean.TRUE); return unit;
            case 10: valueState.setValue(Boolean.TRUE); return unit;
            case 11: valueState.setValue(Boolean.FALSE); return unit;
            case 12: valueState.setValue(Boolean.FALSE); return unit;
            case 13: valueState.setValue(Boolean.TRUE); return unit;
            case 14: valueState.setValue(Boolean.TRUE); return unit;
            // minusMonths rolls over the year, so January steps back to December of the previous
            // year; plusMonths in kind 16 does the reverse.
            case 15: valueState.setValue(((YearMonth) valueState.getValue()).minusMonths(1L)); return unit;
            case 16: valueState.setValue(((YearMonth) valueState.getValue()).plusMonths(1L)); return unit;
            case 17: valueState.setValue(Boolean.TRUE); return unit;
            case 18: valueState.setValue(Boolean.FALSE); return unit;
            case 19: { o0_2 style = FormStyles.defaultStyle; valueState.setValue(Boolean.TRUE); return unit; }
            case 20: valueState.setValue(Boolean.TRUE); return unit;
            case 21: valueState.setValue(Boolean.FALSE); return unit;
            case 22: valueState.setValue(!((Boolean) valueState.getValue()).booleanValue()); return unit;
            case 23: valueState.setValue(Boolean.TRUE); return unit;
            case 24: valueState.setValue(Boolean.FALSE); return unit;
            case 25: valueState.setValue(!((Boolean) valueState.getValue()).booleanValue()); return unit;
            case 26: valueState.setValue(null); return unit;
            case 27: valueState.setValue("espaces"); return unit;
            case 28: valueState.setValue(Boolean.FALSE); return unit;
            default: valueState.setValue(Boolean.FALSE); return unit;
        }
    }
}
