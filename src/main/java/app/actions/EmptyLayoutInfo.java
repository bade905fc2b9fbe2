/*
 * A layout result with zero width and height, nothing to place and no alignment lines;
 * LazyListDefaults puts one in its default state.
 */
package app.actions;

import collections.EmptyMap;

import layout.Disposable;

import java.util.Map;

public final class EmptyLayoutInfo implements Disposable {
    @Override
    public final void placeChildren() {
    }

    @Override
    public final int width() {
        return 0;
    }

    @Override
    public final int height() {
        return 0;
    }

    @Override
    public final Map alignmentLines() {
        return EmptyMap.INSTANCE;
    }
}
