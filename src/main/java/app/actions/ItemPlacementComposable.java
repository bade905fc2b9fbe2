/*
 * Renders the item at one fixed global index of a provider's interval list, as a composable lambda
 * that takes a Composer and a changed mask.
 */
package app.actions;

import app.functional.SuspendFunction2;

import app.screen.core.Interval;
import app.screen.core.MutableIntervalList;

import composition.ContentBlock;

import runtime.Composer;

import core.Unit;

public final class ItemPlacementComposable implements SuspendFunction2 {
    public final ItemProvider itemScope;
    public final int index;

    public ItemPlacementComposable(ItemProvider lazyItemScopeImpl, int index) {
        this.itemScope = lazyItemScopeImpl;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int flags = ((Number) obj2).intValue();
        // The second argument is false only when the low two bits of the mask are exactly 2: a
        // mask of 2 gives false, 0 or 3 give true. When shouldExecute declines, the group is
        // skipped.
        if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
            ItemProvider lazyItemScopeImpl = this.itemScope;
            MutableIntervalList slots = lazyItemScopeImpl.intervalContent.itemProviders;
            int index = this.index;
            // Example: if the interval found for index 7 starts at 5, its content is called with
            // local index 2 and a changed mask of 0.
            Interval interval = slots.get(index);
            // index relative to the start of the interval holding it
            int localIndex = index - interval.startIndex;
            ((ContentBlock) interval.value.content).accept(lazyItemScopeImpl.itemScope, localIndex, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
