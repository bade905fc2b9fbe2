/*
 * Mutable builder over a persistent hash trie that produces PersistentMap snapshots. Lookups and
 * remove accept only PersistentKey keys and PersistentValue values, answering false, null or the
 * given default otherwise. builtMap holds the source map or the last one built, and build compares
 * roots by identity to decide whether it can reuse it.
 */
package composition;

import ownership.OwnershipToken;
import persistent.HashMapBase;
import persistent.MapBuilderBase;
import runtime.PersistentKey;
import runtime.PersistentValue;

public final class PersistentMapBuilder extends MapBuilderBase {
    /**
     * Must be set before build runs, since build reads its root; PersistentMap sets it right after
     * constructing the builder.
     */
    public PersistentMap builtMap;

    public PersistentMapBuilder(HashMapBase hashMapBase) {
        super(hashMapBase);
    }

    @Override
    public final boolean containsKey(Object obj) {
        if (obj instanceof PersistentKey) {
            return super.containsKey((PersistentKey) obj);
        }
        return false;
    }

    @Override
    public final boolean containsValue(Object obj) {
        if (obj instanceof PersistentValue) {
            return super.containsValue((PersistentValue) obj);
        }
        return false;
    }

    @Override
    public final Object get(Object obj) {
        if (obj instanceof PersistentKey) {
            return (PersistentValue) super.get((PersistentKey) obj);
        }
        return null;
    }

    @Override
    public final Object getOrDefault(Object obj, Object obj2) {
        if (obj instanceof PersistentKey) {
            return (PersistentValue) super.getOrDefault((PersistentKey) obj, (PersistentValue) obj2);
        }
        return obj2;
    }

    @Override
    public final Object remove(Object obj) {
        if (obj instanceof PersistentKey) {
            return (PersistentValue) super.remove((PersistentKey) obj);
        }
        return null;
    }

    @Override
    public final PersistentMap build() {
        PersistentMap persistentMap;
        // Unchanged root: the previous map is handed back instead of allocating a new one.
        if (this.root == this.builtMap.root) {
            persistentMap = this.builtMap;
        } else {
            // A new OwnershipToken replaces the old one each time a new map is built, so edits
            // after this build do not reuse the token that built the returned trie.
            this.ownership = new OwnershipToken();
            persistentMap = new PersistentMap(this.root, this.size);
        }
        // The result becomes the reference for the next build, so two builds with no edit between
        // them return the same map.
        this.builtMap = persistentMap;
        return persistentMap;
    }
}
