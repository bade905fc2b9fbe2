/*
 * Like ItemsComposable, but it takes no index argument and passes an index fixed at construction
 * instead, binding one ContentBlock to one position.
 */
package app.actions;

import app.functional.ComposeFunction3;

import composition.ContentBlock;

import runtime.Composer;

import core.Unit;

public final class ItemsComposableWithIndex implements ComposeFunction3 {
    public final ContentBlock content;
    public final int index;

    public ItemsComposableWithIndex(ContentBlock composable, int index) {
        this.content = composable;
        this.index = index;
    }

    @Override
    public final Object renderContent(Object obj, Object obj2, Object obj3) {
        ItemState itemScope = (ItemState) obj;
        Composer $composer = (Composer) obj2;
        int $changed = ((Number) obj3).intValue();
        if (($changed & 6) == 0) {
            // Same probing as in ItemsComposable: with bits 2 and 4 clear, composer.changed
            // decides whether 4 or 2 is added.
            $changed |= $composer.changed(itemScope) ? 4 : 2;
        }
        // Here the hint uses mask 19 and is false only at 18, meaning bits 2 and 16 set and bit 1
        // clear.
        if ($composer.shouldExecute($changed & 1, ($changed & 19) != 18)) {
            Integer valueOf = index;
            Integer changed = $changed & 14;
            this.content.accept(itemScope, valueOf, $composer, changed);
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
