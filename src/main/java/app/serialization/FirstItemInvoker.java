/*
 * Function that resolves the TypeRefImpl at position 0 of its list, and both kinds do the same. An
 * empty list makes get throw IndexOutOfBoundsException.
 */
package app.serialization;

import functions.Function0;

import platform.TypeRefImpl;

import java.util.List;

public final class FirstItemInvoker implements Function0 {
    public final int kind;
    public final List items;

    public FirstItemInvoker(int kind, List items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ((TypeRefImpl) this.items.get(0)).resolve();
            default:
                return ((TypeRefImpl) this.items.get(0)).resolve();
        }
    }
}
