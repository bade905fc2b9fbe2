/*
 * Every call returns the same store, which is created with the holder, so view models obtained
 * through this owner share it.
 */
package app.tasks2;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

/* Owns a standalone ViewModelStore. */
public final class StoreHolder implements ViewModelStoreOwner {
    public final ViewModelStore store = new ViewModelStore();

    @Override
    public final ViewModelStore getViewModelStore() {
        return this.store;
    }
}
