/*
 * Zero-argument action that returns b_2.s applied to the boolean captured at construction, on
 * every invocation.
 */
package app.forms;

import i7.Function0;
import y0.b_2;

public final class BooleanProviderAction implements Function0 {
    public final boolean flag;

    public BooleanProviderAction(boolean flag) {
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        return b_2.s(this.flag);
    }
}
