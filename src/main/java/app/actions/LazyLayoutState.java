/*
 * Holds the collaborators of a lazy layout together in one immutable object.
 */
package app.actions;

import app.ui.handlers.ItemArrangement;
import app.ui.handlers.ScopeHandle;

import app.functional.Function0;

import app.screen.core.ItemPlacement;

import graphics.GraphicsContext;

import reflection.PropertyAccessor;

import coroutines.CoroutineScopeRef;

import ui.ItemAlignment;

public final class LazyLayoutState {
    public final DraggableScrollState itemProvider;
    public final ScopeHandle density;
    public final Function0 scrollController;
    public final ItemArrangement modifier;
    public final GraphicsContext layoutInfo;
    public final ItemPlacement animator;
    public final ItemAlignment itemsState;
    public final CoroutineScopeRef measurePolicy;

    /**
     * Parameter and field names differ. viewModelStorage goes to density, isInitialized to
     * scrollController, settings to modifier, scope to measurePolicy, info to layoutInfo,
     * function2 to animator, and settings2 to itemsState. A PropertyAccessor is stored where a
     * Function0 is declared.
     */
    public LazyLayoutState(DraggableScrollState itemProvider, ScopeHandle viewModelStorage, PropertyAccessor isInitialized, ItemArrangement settings, CoroutineScopeRef scope, GraphicsContext info, ItemPlacement function2, ItemAlignment settings2) {
        this.itemProvider = itemProvider;
        this.density = viewModelStorage;
        this.scrollController = isInitialized;
        this.modifier = settings;
        this.measurePolicy = scope;
        this.layoutInfo = info;
        this.animator = function2;
        this.itemsState = settings2;
    }
}
