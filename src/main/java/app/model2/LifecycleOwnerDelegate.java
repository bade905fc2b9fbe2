/*
 * Concrete LifecycleOwnerBase that only passes its parent and lifecycle registry to the
 * superclass.
 */
package app.model2;

import androidx.lifecycle.t0_2;

public final class LifecycleOwnerDelegate extends LifecycleOwnerBase {
    public LifecycleOwnerDelegate(LifecycleParent parent, t0_2 lifecycleRegistry) {
        super(parent, lifecycleRegistry);
    }
}
