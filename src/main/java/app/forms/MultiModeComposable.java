/*
 * Packs the arguments for one of six calls into one object and replays them when invoked with a
 * composer. Each constructor fixes kind and fills the shared Object fields with the types that
 * kind needs, and invoke casts them back in the matching branch. Kind 0 calls
 * SpinnerComposables.spinner, 1 u0.l2.f, 2 u0.i4.b, 3 v0.y_2.c, 4 TaskBoard.taskColumn and 5
 * TaskBoard.taskCard. Because kind is final and set only by constructors, each branch's casts
 * match the values its constructor stored.
 */
package app.forms;

import app.donnees.api.Tache;
import app.spinner.SpinnerComposables;
import app.board.TaskBoard;

import java.util.ArrayList;
import java.util.List;

public final class MultiModeComposable implements i7.e_2 {
    /**
     * items, label, secondary and primary hold different types per kind, for example an ArrayList
     * and a String in kind 0 but a Tache and an i7.e_2 in kind 5.
     */
    public final Object items;
    public final Object label;
    public final Object secondary;
    public final Object primary;
    public final boolean enabled;
    public final v6.e_2 callback;
    /**
     * flags is used in two ways: kinds 1, 2, 3 and 5 pass y0.b_2.B(flags | 1), while kinds 0 and 4
     * pass flags itself as an argument alongside a fixed B constant.
     */
    public final int flags;
    public final int kind;

    /**
     * Builds kind 1, whose invoke forwards these values to u0.l2.f with flags | 1 folded into the
     * first argument.
     */
    public MultiModeComposable(int flags, g1.e_2 callback, i7.a_2 secondary, k1.r_2 primary, r1.m0_2 items,
                               u0.y0_2 label, boolean enabled) {
        this.kind = 1;
        this.flags = flags;
        this.callback = callback;
        this.secondary = secondary;
        this.primary = primary;
        this.items = items;
        this.label = label;
        this.enabled = enabled;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        v6.y_2 unit = v6.y_2.a;
        switch (this.kind) {
            case 0: {
                ArrayList items = (ArrayList) this.items;
                String label = (String) this.label;
                k1.r_2 primary = (k1.r_2) this.primary;
                i7.a_2 secondary = (i7.a_2) this.secondary;
                i7.c_2 callback = (i7.c_2) this.callback;
                y0.r_2 composer = (y0.r_2) composerArg;
                // changedArg must be an Integer: the cast fails otherwise, and a null would fail
                // at intValue; its value is not passed on.
                Integer num = (Integer) changedArg;
                num.intValue();
                SpinnerComposables.spinner(items, label, primary, enabled,
                        secondary, callback, composer,
                        y0.b_2.B(24961), flags);
                return unit;
            }
            case 1: {
                r1.m0_2 items = (r1.m0_2) this.items;
                u0.y0_2 label = (u0.y0_2) this.label;
                k1.r_2 primary = (k1.r_2) this.primary;
                i7.a_2 secondary = (i7.a_2) this.secondary;
                g1.e_2 callback = (g1.e_2) this.callback;
                y0.r_2 composer = (y0.r_2) composerArg;
                Integer num = (Integer) changedArg;
                num.intValue();
                // For flags 6, flags | 1 is 7; the low bit is set whatever flags holds.
                u0.l2.f(y0.b_2.B(flags | 1), callback, secondary, primary, items, label, composer, enabled);
                return unit;
            }
            case 2: {
                j3.c0_2 items = (j3.c0_2) this.items;
                g1.e_2 label = (g1.e_2) this.label;
                u0.l4_2 secondary = (u0.l4_2) this.secondary;
                k1.r_2 primary = (k1.r_2) this.primary;
                g1.e_2 callback = (g1.e_2) this.callback;
                y0.r_2 composer = (y0.r_2) composerArg;
                Integer num = (Integer) changedArg;
                num.intValue();
                u0.i4.b(items, label, secondary, primary, enabled,
                        callback, composer, y0.b_2.B(flags | 1));
                return unit;
            }
            case 3: {
                j3.c0_2 items = (j3.c0_2) this.items;
                u0.l4_2 label = (u0.l4_2) this.label;
                t7.u_2 primary = (t7.u_2) this.primary;
                y0.x0_2 secondary = (y0.x0_2) this.secondary;
                g1.e_2 callback = (g1.e_2) this.callback;
                y0.r_2 composer = (y0.r_2) composerArg;
                Integer num = (Integer) changedArg;
                num.intValue();
                v0.y_2.c(items, label, primary, enabled, secondary,
                        callback, composer, y0.b_2.B(flags | 1));
                return unit;
            }
            case 4: {
                String label = (String) this.label;
                List items = (List) this.items;
                k1.r_2 primary = (k1.r_2) this.primary;
                i7.a_2 secondary = (i7.a_2) this.secondary;
                g1.e_2 callback = (g1.e_2) this.callback;
                y0.r_2 composer = (y0.r_2) composerArg;
                Integer num = (Integer) changedArg;
                num.intValue();
                // Here flags travels as the third argument to taskColumn, and the changed argument
                // is the fixed y0.b_2.B(1572865).
                TaskBoard.taskColumn(label, items, flags, enabled, primary, secondary,
                        callback, composer, y0.b_2.B(1572865));
                return unit;
            }
            default: {
                Tache items = (Tache) this.items;
                i7.e_2 label = (i7.e_2) this.label;
                i7.c_2 callback = (i7.c_2) this.callback;
                i7.a_2 secondary = (i7.a_2) this.secondary;
                g1.e_2 primary = (g1.e_2) this.primary;
                y0.r_2 composer = (y0.r_2) composerArg;
                Integer num = (Integer) changedArg;
                num.intValue();
                TaskBoard.taskCard(items, enabled, label, callback, secondary, primary, composer, y0.b_2.B(flags | 1));
                return unit;
            }
        }
    }

    /**
     * Builds kind 5, the task card; flags later becomes y0.b_2.B(flags | 1).
     */
    public MultiModeComposable(Tache items, boolean enabled, i7.e_2 label, i7.c_2 callback,
                               i7.a_2 secondary, g1.e_2 primary, int flags) {
        this.kind = 5;
        this.items = items;
        this.enabled = enabled;
        this.label = label;
        this.callback = callback;
        this.secondary = secondary;
        this.primary = primary;
        this.flags = flags;
    }

    /**
     * Builds kind 2, replayed through u0.i4.b.
     */
    public MultiModeComposable(j3.c0_2 items, g1.e_2 label, u0.l4_2 secondary, k1.r_2 primary,
                               boolean enabled, g1.e_2 callback, int flags) {
        this.kind = 2;
        this.items = items;
        this.label = label;
        this.secondary = secondary;
        this.primary = primary;
        this.enabled = enabled;
        this.callback = callback;
        this.flags = flags;
    }

    /**
     * Builds kind 3 for v0.y_2.c; here secondary holds a y0.x0_2 rather than an i7.a_2.
     */
    public MultiModeComposable(j3.c0_2 items, u0.l4_2 label, t7.u_2 primary, boolean enabled,
                               y0.x0_2 secondary, g1.e_2 callback, int flags) {
        this.kind = 3;
        this.items = items;
        this.label = label;
        this.primary = primary;
        this.enabled = enabled;
        this.secondary = secondary;
        this.callback = callback;
        this.flags = flags;
    }

    /**
     * Builds kind 4 for taskColumn, storing flags to be passed directly rather than as a mask.
     */
    public MultiModeComposable(String label, List items, int flags, boolean enabled, k1.r_2 primary,
                               i7.a_2 secondary, g1.e_2 callback, int changed) {

        this.kind = 4;
        this.label = label;
        this.items = items;
        this.flags = flags;
        this.enabled = enabled;
        this.primary = primary;
        this.secondary = secondary;
        this.callback = callback;
    }

    /**
     * Builds kind 0 for the spinner; flags becomes spinner's final argument.
     */
    public MultiModeComposable(ArrayList items, String label, k1.r_2 primary, boolean enabled,
                               i7.a_2 secondary, i7.c_2 callback, int changed, int flags) {

        this.kind = 0;
        this.items = items;
        this.label = label;
        this.primary = primary;
        this.enabled = enabled;
        this.secondary = secondary;
        this.callback = callback;
        this.flags = flags;
    }
}
