/*
 * Callback tagged with an integer kind that is set at construction; onEvent reads that kind and
 * returns.
 */
package app.cockpit;

import runtime.Callback;

public final class CockpitTask implements Callback {
    public final int kind;

    public CockpitTask(int i) {
        this.kind = i;
    }

    @Override
    public final void onEvent() {
        int i = this.kind;
    }

    private final void onAttached() {
    }

    private final void onDetached() {
    }
}
