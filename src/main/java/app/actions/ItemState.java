/*
 * Item scope for lazy lists that builds the item-animation modifier from three spring specs.
 */
package app.actions;

import app.runtime.tasks.AnimationSpecs;
import app.runtime.tasks.SpringSpec;

import androidx.compose.foundation.lazy.layout.LazyLayoutAnimateItemElement;

import ui.Modifier2;

import units.IntOffset;

import runtime.LayoutSpec;

public final class ItemState {
    public LayoutSpec placementSpec;
    public LayoutSpec fadeSpec;

    public static Modifier2 animateItemElement(ItemState lazyItemScope) {
        SpringSpec animationSpec = AnimationSpecs.spring(0.0f, 400.0f, (IntOffset) null, 5);
        long j = 1;
        // The offset long holds 1 in both its upper and lower 32 bits, 4294967297 in total. Only
        // this spec gets an offset and a last argument of 1; the other two share identical
        // arguments.
        SpringSpec animationSpec2 = AnimationSpecs.spring(0.0f, 400.0f, new IntOffset(j << 32 | (j & 4294967295L)), 1);
        SpringSpec animationSpec3 = AnimationSpecs.spring(0.0f, 400.0f, (IntOffset) null, 5);
        // Throws if the scope is null; none of the scope's fields feed into the modifier.
        lazyItemScope.getClass();
        return new LazyLayoutAnimateItemElement(animationSpec, animationSpec2, animationSpec3);
    }
}
