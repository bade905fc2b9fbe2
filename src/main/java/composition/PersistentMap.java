/*
 * An immutable hash-trie map that also serves as a CompositionContext. Lookups accept only
 * PersistentKey keys and PersistentValue values and answer false, null or the given default for
 * any other object instead of throwing. Changes go through removeKey, which returns a new map, or
 * through a PersistentMapBuilder seeded with this map, so build can return the same instance when
 * nothing changed.
 */
package composition;

import immutable.MapBuilder;
import java.util.Map;
import persistent.HashMapBase;
import persistent.MapBuilderBase;
import persistent.NodeResult;
import persistent.TrieNode;
import runtime.CompositionContext;
import runtime.PersistentKey;
import runtime.PersistentValue;

public final class PersistentMap extends HashMapBase implements CompositionContext {
    /**
     * Shared empty instance built from the empty trie with size 0.
     */
    public static final PersistentMap EMPTY = new PersistentMap(TrieNode.EMPTY, 0);

    public PersistentMap(TrieNode trieNode, int i) {
        super(trieNode, i);
    }

    @Override
    public final boolean containsKey(Object obj) {
        // A key of another type, null included, gives false rather than a ClassCastException.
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
        // With a non-PersistentKey key the default is returned untouched, whatever its type.
        if (obj instanceof PersistentKey) {
            return (PersistentValue) super.getOrDefault((PersistentKey) obj, (PersistentValue) obj2);
        }
        return obj2;
    }

    @Override
    public final MapBuilder builder() {
        PersistentMapBuilder persistentMapBuilder = new PersistentMapBuilder(this);
        // Records this map as the builder's last result, so build returns this very instance if
        // the builder's root is never replaced.
        persistentMapBuilder.builtMap = this;
        return persistentMapBuilder;
    }

    public final PersistentMap removeKey(PersistentKey persistentKey, PersistentValue persistentValue) {
        // modify gets the key, its hashCode, the value and shift 0. A null result means the trie
        // did not change, and this map is returned. Otherwise the new root and size plus delta
        // form a new map: size 5 with delta -1 gives 4.
        NodeResult modify = this.root.modify(persistentKey, persistentKey.hashCode(), persistentValue, 0);
        return modify == null ? this : new PersistentMap((TrieNode) modify.node, this.size + modify.delta);
    }

    @Override
    public final MapBuilderBase createMutableBase() {
        // Same setup as builder, returned as the base builder type.
        PersistentMapBuilder persistentMapBuilder = new PersistentMapBuilder(this);
        persistentMapBuilder.builtMap = this;
        return persistentMapBuilder;
    }
}
