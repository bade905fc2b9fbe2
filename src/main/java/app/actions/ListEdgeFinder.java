/*
 * Finds the item index just beyond the laid-out items in a given scroll direction.
 */
package app.actions;

import app.screen.core.LazyLayoutScope;

import java.util.List;

import collections.Lists;

public final class ListEdgeFinder {
    public int index;
    public int offset;
    public boolean reverse;
    public float density;
    public LazyLayoutScope measureScope;

    /**
     * With items at indices 3 to 7, forward gives 8 and backward gives 2. Going backward from
     * index 0 gives -1.
     */
    public static int findAdjacentItemIndex(ApiClient result, boolean forward) {
        if (forward) {
            return ((Trend) Lists.last((List) result.items)).index + 1;
        }
        return ((Trend) Lists.first((List) result.items)).index - 1;
    }
}
