/*
 * Collects lazy layout items into an interval list by running a builder block against itself
 * during construction; each added item becomes its own one-item interval.
 */
package app.actions;

import app.functional.Function1;

import app.screen.core.MutableIntervalList;

import nodes.FontFallbackNode;

import intmaps.IntList;

import composition.ContentBlock;

public final class LazyLayoutItemBuilder {
    public final MutableIntervalList itemProviders = new MutableIntervalList();
    public IntList state;

    /**
     * Field initializers run before this body, so itemProviders already exists when the block adds
     * items.
     */
    public LazyLayoutItemBuilder(Function1 block) {
        block.invoke(this);
    }

    public static void addItemDefault(LazyLayoutItemBuilder lazyLayoutItemProviderBuilder, Object key, ContentBlock lambda, int mask) {
        // Bit 1 of mask means the key argument was omitted, so the key is replaced by null.
        if ((mask & 1) != 0) {
            key = null;
        }
        lazyLayoutItemProviderBuilder.addItem(key, null, lambda);
    }

    public final void addItem(Object key, String contentType, ContentBlock composable) {
        Adresse obj2;
        // A null key stays null rather than being wrapped. The content type, even when null, is
        // always wrapped in an Adresse.
        if (key != null) {
            obj2 = new Adresse(0, key);
        } else {
            obj2 = null;
        }
        Adresse adresse = new Adresse(0, contentType);
        ItemsComposable composableWithIndex = new ItemsComposable(composable);
        ContentBlock lambda = new ContentBlock(-857469575, composableWithIndex, true);
        FontFallbackNode contentSlot = new FontFallbackNode(obj2, adresse, lambda, 1);
        this.itemProviders.addInterval(1, contentSlot);
    }
}
