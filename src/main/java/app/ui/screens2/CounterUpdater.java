/*
 * Adjusts an integer counter held in a c1_2 state object each time a value arrives. Kind 0 adds
 * one for every value. Any other kind adds or subtracts one depending on the value's type.
 */
package app.ui.screens2;

import y0.c1_2;

public final class CounterUpdater implements w7.h_2 {
    public final int kind;
    public final c1_2 $lecturesEnCours;

    public CounterUpdater(c1_2 lecturesEnCours, int kind) {
        this.kind = kind;
        this.$lecturesEnCours = lecturesEnCours;
    }

    @Override
    public final Object c(Object value, z6.c_2 continuation) {
        switch (kind) {
            case 0:
                {
                    c1_2 lecturesEnCours = this.$lecturesEnCours;
                    // Reads with h() and writes with i(), so every incoming value, whatever its
                    // type, raises the count by one.
                    lecturesEnCours.i(lecturesEnCours.h() + 1);
                    return v6.y_2.a;
                }
            default:
                {
                    // Counts interactions that start minus those that end
                    boolean started = value instanceof y.m_2;
                    c1_2 lecturesEnCours = this.$lecturesEnCours;
                    if (!started && !(value instanceof y.d_2)) {
                        // Values of type y.n_2, y.e_2 or y.l_2 decrement the counter, and any
                        // other type leaves it unchanged. For example, receiving m_2, then d_2,
                        // then n_2 moves a counter starting at 0 to 1, then 2, then 1.
                        if (value instanceof y.n_2 || value instanceof y.e_2 || value instanceof y.l_2) {
                            lecturesEnCours.i(lecturesEnCours.h() - 1);
                        }
                    } else {
                        lecturesEnCours.i(lecturesEnCours.h() + 1);
                    }
                    return v6.y_2.a;
                }
        }
    }
}
