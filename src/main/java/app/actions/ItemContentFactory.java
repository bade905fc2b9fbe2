/*
 * Captures the arguments of an expandable composable so it can be re-run later as a function of a
 * Composer and an Integer. Two constructors fill the same fields from differently ordered
 * parameters and set kind. invoke uses kind to call BuiltinSerializers.ExpandableSection (kind 0)
 * or AppUiHelpers.ExpandableRow (kind 1). The Integer argument is only checked for null; the
 * changed mask comes from the stored flags instead.
 */
package app.actions;

import app.flow.ScrollHandle;

import app.functional.Function1;
import app.functional.SuspendFunction2;

import app.ui.handlers.ItemArrangement;
import app.ui.handlers.ScopeHandle;

import app.ui6.AppUiHelpers;
import app.ui6.BuiltinSerializers;

import ui.ItemAlignment;
import ui.Modifier2;

import gestures.FlingConfig;

import runtime.Composer;
import runtime.ComposerHelpers;

import core.Unit;

public final class ItemContentFactory implements SuspendFunction2 {
    public final Modifier2 modifier;
    public final DraggableScrollState contentFactory;
    public final ScopeHandle composer;
    public final ItemArrangement itemSpec;
    public final ItemAlignment itemLookup;
    public final FlingConfig state;
    public final boolean reverseLayout;
    public final ScrollHandle scrollState;
    public final Function1 lookup;
    /**
     * Changed mask captured at creation. invoke sets bit 1 on it before passing it through
     * ComposerHelpers.updateChangedFlags.
     */
    public final int flags;
    /**
     * Second mask captured at creation. Kind 0 forwards it unchanged, while kind 1 first runs it
     * through updateChangedFlags.
     */
    public final int size;

    /**
     * Kind 0 constructor. Parameter names do not match the fields they fill, so the assignments
     * below are the reference for which value lands where.
     */
    public ItemContentFactory(Modifier2 modifier2, DraggableScrollState $this$collectAsState, ScopeHandle composable, ItemArrangement alignmentContext, ItemAlignment extraContent, FlingConfig contentPadding, boolean reverseLayout, ScrollHandle viewModel, Function1 currentPageIndex, int $changed, int $default) {
        this.kind = 0;
        this.modifier = modifier2;
        this.contentFactory = $this$collectAsState;
        this.composer = composable;
        this.itemSpec = alignmentContext;
        this.itemLookup = extraContent;
        this.state = contentPadding;
        this.reverseLayout = reverseLayout;
        this.scrollState = viewModel;
        this.lookup = currentPageIndex;
        this.flags = $changed;
        this.size = $default;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        ((Integer) obj2).getClass();
        ItemArrangement alignmentContext = this.itemSpec;
        ScopeHandle composable = this.composer;
        DraggableScrollState $this$collectAsState = this.contentFactory;
        Function1 currentPageIndex = this.lookup;
        ItemAlignment extraContent = this.itemLookup;
        Modifier2 modifier2 = this.modifier;
        ScrollHandle viewModel = this.scrollState;
        FlingConfig contentPadding = this.state;
        boolean reverseLayout = this.reverseLayout;
        int $changed = ComposerHelpers.updateChangedFlags(this.flags | 1);
        // Both targets receive the same values in the same argument order; only the callee and the
        // handling of size differ.
        if (this.kind == 0) {
            BuiltinSerializers.ExpandableSection($changed, size, alignmentContext, composable, $this$collectAsState, currentPageIndex, extraContent, modifier2, viewModel, contentPadding, $composer, reverseLayout);
        } else {
            int $default = ComposerHelpers.updateChangedFlags(size);
            AppUiHelpers.ExpandableRow($changed, $default, alignmentContext, composable, $this$collectAsState, currentPageIndex, extraContent, modifier2, viewModel, contentPadding, $composer, reverseLayout);
        }
        return Unit.INSTANCE;
    }
    /**
     * Set only by the constructors: 0 when the fourth constructor argument is an ItemArrangement,
     * 1 when it is a FlingConfig.
     */
    public final int kind;

    /**
     * Kind 1 constructor. It fills the same fields, taking FlingConfig, the reverse flag and the
     * scroll handle before alignment and arrangement.
     */
    public ItemContentFactory(Modifier2 modifier2, DraggableScrollState draggableScrollState, ScopeHandle scopeHandle, FlingConfig flingConfig, boolean reverse, ScrollHandle scrollHandle, ItemAlignment alignment, ItemArrangement arrangement, Function1 function1, int changed, int defaults) {
        this.kind = 1;
        this.modifier = modifier2;
        this.contentFactory = draggableScrollState;
        this.composer = scopeHandle;
        this.state = flingConfig;
        this.reverseLayout = reverse;
        this.scrollState = scrollHandle;
        this.itemLookup = alignment;
        this.itemSpec = arrangement;
        this.lookup = function1;
        this.flags = changed;
        this.size = defaults;
    }
}
