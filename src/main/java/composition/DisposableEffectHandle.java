/*
 * Disposes a batch of EffectEntry records together. dispose walks pendingEntries from index 0 to
 * size - 1, takes each entry's handle, removes it from the shared trackedSet and then disposes it.
 * The list starts with room for 16 entries, and onRemembered and onAbandoned do nothing.
 */
package composition;

import collection.ObjectList;
import java.util.Set;
import runtime.EffectEntry;
import runtime.EffectObserver;

public final class DisposableEffectHandle implements EffectObserver {
    public final Set trackedSet;
    public final ObjectList pendingEntries;

    public DisposableEffectHandle(Set set) {
        this.trackedSet = set;
        this.pendingEntries = new ObjectList(new EffectEntry[16]);
    }

    @Override
    public final void dispose() {
        ObjectList objectList = this.pendingEntries;
        Object[] objArr = objectList.elements;
        int size = objectList.size;
        for (int i = 0; i < size; i++) {
            EffectObserver effectObserver = ((EffectEntry) objArr[i]).handle;
            // Removal happens before dispose, so the set no longer lists a handle while that
            // handle runs its own dispose.
            this.trackedSet.remove(effectObserver);
            effectObserver.dispose();
        }
    }

    @Override
    public final void onRemembered() {
    }

    @Override
    public final void onAbandoned() {
    }
}
