/*
 * Supplies a default or initial value chosen by kind, one per case from 0 to 28, with any other
 * kind falling to a final branch that builds a u0.q4_2 with every object slot null. Several cases
 * read a static field into a local before returning a different value. Kind 10 throws instead of
 * returning anything.
 */
package app.forms;

import java.util.UUID;

public final class DefaultsSupplier implements i7.a_2 {
    public final int kind;

    public DefaultsSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // i stays 0 and is used only as the argument of u.l1_2 in case 13.
        int i = 0;
        switch (this.kind) {
            case 0:
                // Kinds 0, 1 and 4 each return y0.b_2.s(Boolean.FALSE); the same wrapper is
                // applied to null, 90 and the string in kinds 2, 3 and 5.
                return y0.b_2.s(Boolean.FALSE);
            case 1:
                return y0.b_2.s(Boolean.FALSE);
            case 2:
                return y0.b_2.s(null);
            case 3:
                return y0.b_2.s(90);
            case 4:
                return y0.b_2.s(Boolean.FALSE);
            case 5:
                return y0.b_2.s("espaces");
            case 6: {
                // The i1.z_2 is built around a CourrielInvitation of kind 12, and d() is called on
                // it before it is returned, so callers receive it only after that call.
                i1.z_2 state = new i1.z_2(new CourrielInvitation(12));
                state.d();
                return state;
            }
            case 7: {
                // Static reads below only force class initialization.
                a8.e_2 loaded = t7.e0_2.a;
                return a8.d_2.g;
            }
            case 8: {
                y0.b0_2 loaded = s0.e0_2.a;
                return null;
            }
            case 9:
                return s0.z0_2.b;
            case 10:
                // Kind 10 never yields a value; any caller that invokes it gets this
                // IllegalStateException.
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            case 11: {
                y0.b0_2 loaded = androidx.compose.foundation.c_2.a;
                return u.c0_2.a;
            }
            case 12:
                return new u.a1_2();
            case 13:
                return new u.l1_2(i);
            case 14: {
                float loaded = u0.i.a;
                return u0.k0_2.a;
            }
            case 15: {
                y0.b0_2 loaded = u0.r_2.a;
                return u0.o0_2.a_3;
            }
            case 16: {
                y0.b0_2 loaded = u0.r_2.a;
                return u0.p0_2.a;
            }
            case 17:
                return u0.b0_2.d(0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, -1, 65535);
            case 18: {
                y0.o2_2 loaded = u0.b0_2.a;
                return Boolean.TRUE;
            }
            case 19:
                return Float.valueOf(1.0f);
            case 20: {
                h2.m_2 loaded = u0.c1_2.a;
                return Boolean.TRUE;
            }
            case 21:
                return new g3.f_2(48);
            case 22: {
                y0.o2_2 loaded = u0.d1_2.a;
                return Boolean.FALSE;
            }
            case 23:
                return u0.e2_2.a;
            case 24:
                // Kind 24 returns a new random UUID on each call rather than a cached one.
                UUID randomUUID = UUID.randomUUID();
                return randomUUID;
            case 25:
                return new u0.k2_2();
            case 26:
                return new u0.c3_2(u0.b3_2.a, u0.b3_2.b, u0.b3_2.c, u0.b3_2.d, u0.b3_2.f);
            case 27:
                return new g3.f_2(0);
            case 28:
                return x0.h0_2.a;
            default:
                return new u0.q4_2(null, null, null, null, null, null, null, null, null, null, null, null, null, 32767);
        }
    }
}
