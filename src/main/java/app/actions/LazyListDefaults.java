/*
 * Provides a remembered, saveable DraggableScrollState and a shared defaultState that is built
 * once at class load.
 */
package app.actions;

import app.ui4.ComposeUtils;

import app.functional.Function0;

import app.ui.handlers.Corbeille;

import saveable.SaveableStateKt;

import savers.Saver;

import gestures.Orientation;

import coroutines.Delays;

import context.EmptyCoroutineContext;

import scopes.ContextScope;

import units.ConstraintsFactory;
import units.Density;

import collections.EmptyList;

import runtime.Composer;
import runtime.ComposerEmpty;

public abstract class LazyListDefaults {
    /**
     * Built once in the static initializer and shared by every user of the class.
     */
    public static final ApiClient defaultState;

    /**
     * A Corbeille factory is remembered across recompositions and handed, together with
     * DraggableScrollState.SAVER, to rememberSaveable2. Its result is cast to
     * DraggableScrollState.
     */
    public static DraggableScrollState rememberItemProvider(Composer $composer) {
        Saver saver = DraggableScrollState.SAVER;
        boolean changedInstance = $composer.changedInt(0) | $composer.changedInt(0);
        Object rememberedValue = $composer.rememberedValue();
        // The factory is recreated when either changedInt check reports a change, or when the slot
        // still holds ComposerEmpty.VALUE, the marker for nothing remembered.
        if (changedInstance || rememberedValue == ComposerEmpty.VALUE) {
            rememberedValue = new Corbeille(1);
            $composer.updateRememberedValue(rememberedValue);
        }
        Object[] objArr = new Object[0];
        DraggableScrollState itemProviderState = (DraggableScrollState) SaveableStateKt.rememberSaveable2(objArr, saver, (Function0) rememberedValue, $composer, 0);
        return itemProviderState;
    }

    static {
        Orientation scrollDirection = Orientation.Vertical;
        int firstVisibleItemIndex = 0;
        boolean isScrolling = false;
        float scrollOffset = 0.0f;
        EmptyLayoutInfo layoutInfo = new EmptyLayoutInfo();
        float scrollToItemOffset = 0.0f;
        boolean canScrollForward = false;
        ContextScope scrollController = Delays.scope(EmptyCoroutineContext.INSTANCE);
        Density scrollState = ComposeUtils.defaultDensity();
        long itemsBeingScrolled = ConstraintsFactory.create(0, 0, 15);
        EmptyList emptyList = EmptyList.INSTANCE;
        // An empty placeholder: no items, index and offsets of 0, vertical orientation and an
        // EmptyLayoutInfo. It also holds a coroutine scope on EmptyCoroutineContext, the default
        // density, and constraints created from 0, 0 and 15.
        defaultState = new ApiClient(null, firstVisibleItemIndex, isScrolling, scrollOffset, layoutInfo, scrollToItemOffset, canScrollForward, scrollController, scrollState, itemsBeingScrolled, emptyList, 0, 0, 0, scrollDirection, 0, 0);
    }
}
