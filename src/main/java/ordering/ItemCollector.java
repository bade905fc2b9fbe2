/*
 * Flattens a tree of items into an ordered list. collectItems walks the tree and picks the items
 * that pass the filters. buildSortedItems groups the picked items into rows by vertical overlap,
 * sorts the rows and their items for the layout direction, then splices in each group's separately
 * sorted children. The two methods call each other, with one nested buildSortedItems call per
 * expanded item, and share a GroupMap that links a group's key to its sorted children.
 */
package ordering;

import app.compose.util.ListBuilders;
import app.model.ChainedComparator;
import app.model.ComparatorChain;
import collections.GroupMap;
import collections.Groups;
import core.KeyValue;
import geometry.Rect;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import predicates.Function1;
import sorting.Sorts;
import units.LayoutDirection;

/** Builds position-sorted item lists. */
public abstract class ItemCollector {

    /**
     * Recursively collects the items that pass the filters.
     * A group stores its own sorted children in the map under its key.
     */
    public static final void collectItems(
            final ParcelErrorEnum item,
            final ArrayList<ParcelErrorEnum> result,
            final Function1 isVisible,
            final Function1 shouldExpand,
            final GroupMap groupMap
    ) {
        // A missing EXPANDED entry counts as false, so plain items need no flag.
        final Object expandedValue = item.info.values.get(Trend.EXPANDED);
        final boolean expanded = (Boolean) (expandedValue == null ? Boolean.FALSE : expandedValue);
        // An item is kept only if it is expanded or accepted by shouldExpand, and also accepted by
        // isVisible; the children of a rejected item are still visited.
        if (expanded || (Boolean) shouldExpand.invoke(item)) {
            if ((Boolean) isVisible.invoke(item)) {
                result.add(item);
            }
        }

        if (expanded) {
            // Item is a group: its children are sorted on their own and inserted later
            groupMap.put(item.key, buildSortedItems(item, isVisible, shouldExpand, ParcelErrorEnum.children(7, item)));
        } else {
            // Non-expanded items add their descendants straight into the caller's result and
            // groupMap.
            for (final Object child : ParcelErrorEnum.children(7, item)) {
                collectItems((ParcelErrorEnum) child, result, isVisible, shouldExpand, groupMap);
            }
        }
    }

    /**
     * Collects the items, groups them into rows, sorts the rows and their items,
     * then inserts each group's sorted children.
     */
    public static final ArrayList buildSortedItems(
            final ParcelErrorEnum item,
            final Function1 isVisible,
            final Function1 shouldExpand,
            final List children
    ) {
        final GroupMap emptyMap = Groups.EMPTY;
        final GroupMap groupMap = new GroupMap();
        final ArrayList<ParcelErrorEnum> result = new ArrayList();
        for (final Object child : children) {
            collectItems((ParcelErrorEnum) child, result, isVisible, shouldExpand, groupMap);
        }
        // Taken from the parent item passed in, so every row in this call uses one direction.
        final boolean reverseChildren = item.style.direction == LayoutDirection.Rtl;
        // First group the items into rows whose vertical extents overlap.
        final ArrayList<KeyValue> groupedItems = new ArrayList(result.size() / 2);
        // lastIndex is -1 for an empty result, which skips the grouping loop.
        int index = ListBuilders.lastIndex(result);
        if (index >= 0) {
            int i = 0;
            while (true) {
                final ParcelErrorEnum gridItem = result.get(i);
                boolean appended = false;
                if (i != 0) {
                    final Rect bounds = gridItem.bounds();
                    final boolean empty = bounds.top >= bounds.bottom;
                    final int lastIndex = ListBuilders.lastIndex(groupedItems);
                    if (lastIndex >= 0) {
                        int index2 = 0;
                        boolean hasVisibleFraction;
                        while (true) {
                            final KeyValue keyValue = groupedItems.get(index2);
                            final Rect rect = (Rect) keyValue.key;
                            final boolean empty2 = rect.top >= rect.bottom;
                            if (!empty && !empty2) {
                                // Items overlap only when the larger top is strictly above the
                                // smaller bottom, so rows that merely touch stay apart; an item
                                // with zero or negative height never joins a row.
                                hasVisibleFraction = Math.max(bounds.top, rect.top) < Math.min(bounds.bottom, rect.bottom);
                            } else {
                                hasVisibleFraction = false;
                            }
                            if (hasVisibleFraction) {
                                // The row's rect shrinks to the vertical intersection. A row
                                // spanning 0 to 50 that takes an item spanning 40 to 80 becomes 40
                                // to 50. A later item from 45 to 60 still joins it, while one from
                                // 50 to 70 opens a new row.
                                final Rect rect2 = new Rect(
                                        Math.max(rect.left, 0.0f),
                                        Math.max(rect.top, bounds.top),
                                        Math.min(rect.right, Float.POSITIVE_INFINITY),
                                        Math.min(rect.bottom, bounds.bottom)
                                );
                                groupedItems.set(index2, new KeyValue(rect2, groupedItems.get(index2).value));
                                ((List) groupedItems.get(index2).value).add(gridItem);
                                // The first overlapping row wins; later rows are not tried.
                                appended = true;
                                break;
                            }
                            if (index2 == lastIndex) {
                                break;
                            }
                            index2++;
                        }
                    }
                }
                if (!appended) {
                    // The first item always lands here, since no rows exist yet.
                    groupedItems.add(new KeyValue(gridItem.bounds(), ListBuilders.listOf(new ParcelErrorEnum[]{gridItem})));
                }
                if (i == index) {
                    break;
                }
                i++;
            }
        }
        // Sort the groups from top to bottom.
        Sorts.sort(groupedItems, Adresse.TOP_BOTTOM_ORDER);

        // Within each group, sort the items with the comparator for the layout direction
        final List groupedGridItems = new ArrayList();
        final Comparator comparator = COMPARATORS[reverseChildren ? 0 : 1];

        for (final KeyValue group : groupedItems) {
            Sorts.sort((List) group.value, comparator);
            groupedGridItems.addAll((Collection) group.value);
        }
        // Then sort all items by the default order
        Sorts.sort(groupedGridItems, new ComparatorChain(3, DEFAULT_ORDER));

        // Insert each group's sorted children after the group item, or in its place when it is dropped.
        int groupIndex = 0;
        // The bound is recomputed on each pass because removals and insertions change the list
        // size.
        while (groupIndex <= ListBuilders.lastIndex(groupedGridItems)) {
            final List childList = (List) groupMap.get(((ParcelErrorEnum) groupedGridItems.get(groupIndex)).key);
            // Children stored under a key are inserted only if an item with that key reached this
            // list. For example, [A, G, B] with G mapped to [c1, c2] becomes [A, G, c1, c2, B], or
            // [A, c1, c2, B] when shouldExpand rejects G.
            if (childList != null) {
                if (!(Boolean) shouldExpand.invoke(groupedGridItems.get(groupIndex))) {
                    groupedGridItems.remove(groupIndex);
                } else {
                    groupIndex++;
                }
                groupedGridItems.addAll(groupIndex, childList);
                // Skipping past the inserted children keeps them from being looked up again; their
                // own groups were already spliced in by the nested call.
                groupIndex += childList.size();
                continue;
            }
            groupIndex++;
        }

        return (ArrayList) groupedGridItems;
    }

    /** Index 0 holds the right-to-left order, index 1 the left-to-right order. */
    public static final Comparator[] COMPARATORS;

    public static final ApiClient DEFAULT_ORDER;

    static {
        final Comparator[] comparators = new Comparator[2];
        for (int i = 0; i < 2; i++) {
            final Adresse boundsOrder = i == 0 ? Adresse.RTL_ORDER : Adresse.LTR_ORDER;
            final ChainedComparator inner = new ChainedComparator(boundsOrder);
            comparators[i] = new ChainedComparator(5, inner);
        }
        COMPARATORS = comparators;
        DEFAULT_ORDER = ApiClient.DEFAULT;
    }
}
