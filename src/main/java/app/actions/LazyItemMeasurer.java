/*
 * Builds measured items for a lazy list. measureItem resolves an index to a key and content type,
 * gets the item's measurables by subcomposition and measures them. It then wraps the placeables,
 * with spacing, padding, alignment and the state's item animator, into a Trend. Two caches are
 * involved: the measure scope's placeablesCache keeps subcomposed measurables per index, and this
 * instance's own map keeps measured placeables. A repeated index is therefore neither recomposed
 * nor remeasured while this measurer lives.
 */
package app.actions;

import app.functional.SuspendFunction2;

import app.screen.core.ItemMeasureScope;

import androidx.compose.foundation.lazy.layout.LazyLayoutItemAnimator;

import intmaps.IntMaps;
import intmaps.MutableIntMap;

import layout.Measurable;

import ui.ItemAlignment;

import units.Constraints;
import units.ConstraintsFactory;
import units.LayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * Measures lazy list items and caches their placeables by index.
 */
public final class LazyItemMeasurer {
    public final ItemMeasureScope itemSource;
    public final DraggableScrollState itemsProviderState;
    public final ItemMeasureScope measureScope;
    public final int itemCount;
    public final int spacing;
    public final ItemAlignment arrangement;
    public final int beforeContentPadding;
    public final int afterContentPadding;
    public final long crossAxisConstraints;
    public final long constraints;
    public final ItemProvider itemProvider;
    /**
     * Measured placeables keyed by item index. An entry is filled by the first measureItem call
     * for that index and is not cleared by this class.
     */
    public final MutableIntMap cache;

    public LazyItemMeasurer(long containerSize, ItemProvider itemsProvider, ItemMeasureScope measureScope, int itemCount, int spacing, ItemAlignment arrangement, int beforeContentPadding, int afterContentPadding, long crossAxisConstraints, DraggableScrollState itemsProviderState) {
        this.measureScope = measureScope;
        this.itemCount = itemCount;
        this.spacing = spacing;
        this.arrangement = arrangement;
        this.beforeContentPadding = beforeContentPadding;
        this.afterContentPadding = afterContentPadding;
        this.crossAxisConstraints = crossAxisConstraints;
        this.itemsProviderState = itemsProviderState;
        MutableIntMap emptyMap = IntMaps.EMPTY;
        this.cache = new MutableIntMap();
        this.itemProvider = itemsProvider;
        // The same object as measureScope. Subcomposition reads it through this field, and the
        // layout direction is read through the other.
        this.itemSource = measureScope;
        this.constraints = ConstraintsFactory.create(Constraints.maxWidth(containerSize), Integer.MAX_VALUE, 5);
    }

    /**
     * Inside this method, the parameter crossAxisConstraints shadows the field of the same name.
     * Placeables are measured with the parameter, and the Trend receives both the field and the
     * parameter.
     */
    public final Trend measureItem(int index, long crossAxisConstraints) {
        int spacing;
        ItemProvider itemProvider = this.itemProvider;
        Object key = itemProvider.getKey(index);
        Object contentType = itemProvider.getContentType(index);
        MutableIntMap cache = this.cache;
        List list = (List) cache.get(index);
        // On a cache hit the stored placeables are returned, even if this call's constraints
        // differ from the ones they were measured with.
        if (list == null) {
            ItemMeasureScope itemsScopeImpl = this.itemSource;
            ItemProvider itemsProvider = itemsScopeImpl.itemProvider;
            MutableIntMap itemContentCache = itemsScopeImpl.placeablesCache;
            List item = (List) itemContentCache.get(index);
            // Subcomposition runs only when the scope's placeablesCache lacks the index. The
            // result is stored there before measuring, so a later measurer built on the same scope
            // reuses it.
            if (item == null) {
                Object key2 = itemsProvider.getKey(index);
                Object contentType2 = itemsProvider.getContentType(index);
                SuspendFunction2 itemContent = itemsScopeImpl.itemContentFactory.getContent(index, key2, contentType2);
                item = itemsScopeImpl.subcomposeScope.subcompose(itemContent, key2);
                itemContentCache.set(index, item);
            }
            int numPlaceables = item.size();
            // Holds one placeable per measurable, in the same order as the subcomposed list.
            ArrayList result = new ArrayList(numPlaceables);
            for (int i2 = 0; i2 < numPlaceables; i2++) {
                Measurable measurable = (Measurable) item.get(i2);
                result.add(measurable.measure(crossAxisConstraints));
            }
            cache.set(index, result);
            list = result;
        }
        // The last item gets no trailing spacing. With itemCount 5 and spacing 8, indices 0 to 3
        // get 8 and index 4 gets 0.
        spacing = index != this.itemCount - 1 ? this.spacing : 0;
        LayoutDirection layoutDirection = this.measureScope.subcomposeScope.getLayoutDirection();
        LazyLayoutItemAnimator lazyLayoutMeasuredItem = this.itemsProviderState.itemAnimator;
        return new Trend(index, list, this.arrangement, layoutDirection, this.beforeContentPadding, this.afterContentPadding, spacing, this.crossAxisConstraints, key, contentType, lazyLayoutMeasuredItem, crossAxisConstraints);
    }
}
