/*
 * Adapts a ContentBlock into a four-argument item function. It receives a scope, an index, a
 * Composer and a changed mask, ignores the index value and renders the block with the scope.
 */
package app.actions;

import app.functional.Function4;

import composition.ContentBlock;

import runtime.Composer;

import core.Unit;

public final class ItemsComposable implements Function4 {
    public final ContentBlock contentLambda;

    public ItemsComposable(ContentBlock lambda) {
        this.contentLambda = lambda;
    }

    @Override
    public final Object accept(Object obj, Object obj2, Object obj3, Object obj4) {
        ItemState itemState = (ItemState) obj;
        ((Number) obj2).intValue();
        Composer composer = (Composer) obj3;
        int changedFlags = ((Number) obj4).intValue();
        if ((changedFlags & 6) == 0) {
            // When bits 2 and 4 are both clear, the mask carries no change state for the scope.
            // The composer is asked, and 4 is added if it reports a change, 2 otherwise.
            changedFlags |= composer.changed(itemState) ? 4 : 2;
        }
        // The hint is false only when the masked value is 130, that is, bits 2 and 128 set and bit
        // 1 clear.
        if (composer.shouldExecute(changedFlags & 1, (changedFlags & 131) != 130)) {
            // Only bits 2, 4 and 8 are forwarded to the block.
            Integer changed = changedFlags & 14;
            contentLambda.renderContent(itemState, composer, changed);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
