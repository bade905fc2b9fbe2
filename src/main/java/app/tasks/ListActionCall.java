/*
 * Stores six loosely typed arguments plus changed and defaults masks. When invoked with a composer
 * it replays one of three composables picked by the constructor: stepChart (render 0),
 * choiceDialog (render 1) or contentPanel (render 2 or any other value). Each constructor writes
 * its arguments into the shared Object and Function fields in its own order, and the matching
 * branch casts them back, so a constructor and its branch must be changed together. Every branch
 * ORs 1 into journalFilters, passes execute as the defaults mask and returns Unit.
 */
package app.tasks;

import common.LocalizedText;
import composer.Composer;
import composer.ComposerHelpers;
import composition.ContentBlock;
import editors.BuiltinSerializers;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import layout.Layout;
import modifier.Modifier2;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ListActionCall implements Function2 {
    /**
     * The same field holds a different type per render. For example, delay is a Map for render 0,
     * a Function0 dismiss callback for render 1 and a Function2 content block for render 2.
     */
    public final Object delay;
    public final Object expect;
    public final Function handler;
    public final Object invoke;
    public final int journalFilters;
    public final Object notify;
    public final int render;
    public final Object runBlocking;
    public final int execute;

    /**
     * Sets render 1 for choiceDialog. i and i2 are the caller's changed and defaults masks, kept
     * in journalFilters and execute.
     */
    public ListActionCall(String str, ArrayList arrayList, String str2, Function0 function0, Map map, Function1 function1, int i, int i2) {
        this.render = 1;
        this.invoke = str;
        this.expect = arrayList;
        this.notify = str2;
        this.delay = function0;
        this.runBlocking = map;
        this.handler = function1;
        this.journalFilters = i;
        this.execute = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.render) {
            case 0: {
                List steps = (List) this.invoke;
                Modifier2 modifier = (Modifier2) this.notify;
                Map first = (Map) this.runBlocking;
                Map second = (Map) this.delay;
                Function1 onSelect = (Function1) this.handler;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // OR-ing 1 sets the force bit so the replayed chart recomposes even when its
                // inputs look unchanged.
                int flags = ComposerHelpers.updateChangedFlags(this.journalFilters | 1);
                // expect goes to stepChart as a plain Object, typed only by what the render 0
                // constructor received.
                ComponentsKt.stepChart(steps, this.expect, modifier, first, second, onSelect, composer, flags, this.execute);
                break;
            }
            case 1: {
                String title = (String) this.invoke;
                ArrayList options = (ArrayList) this.expect;
                String selected = (String) this.notify;
                Function0 onDismiss = (Function0) this.delay;
                Map labels = (Map) this.runBlocking;
                Function1 onSelect = (Function1) this.handler;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                BuiltinSerializers.choiceDialog(title, options, selected, onDismiss, labels, onSelect, composer, ComposerHelpers.updateChangedFlags(this.journalFilters | 1), this.execute);
                break;
            }
            default: {
                String title = (String) this.invoke;
                Modifier2 modifier = (Modifier2) this.notify;
                // For render 2, expect holds the Layout and runBlocking the click callback. These
                // are different roles from those the same fields play in the other branches.
                Layout layout = (Layout) this.expect;
                Function0 onClick = (Function0) this.runBlocking;
                Function2 content = (Function2) this.delay;
                ContentBlock block = (ContentBlock) this.handler;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                LocalizedText.contentPanel(title, modifier, layout, onClick, content, block, composer, ComposerHelpers.updateChangedFlags(this.journalFilters | 1), this.execute);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Sets render 2 for contentPanel. The ContentBlock is stored in handler, which is typed
     * Function, so ContentBlock must be a Function subtype for this assignment to compile.
     */
    public ListActionCall(String str, Modifier2 modifier2, Layout layout, Function0 function0, Function2 function2, ContentBlock contentBlock, int i, int i2) {
        this.render = 2;
        this.invoke = str;
        this.notify = modifier2;
        this.expect = layout;
        this.runBlocking = function0;
        this.delay = function2;
        this.handler = contentBlock;
        this.journalFilters = i;
        this.execute = i2;
    }

    /**
     * Sets render 0 for stepChart. The second argument is kept as an untyped Object and passed on
     * unchanged.
     */
    public ListActionCall(List list, Object obj, Modifier2 modifier2, Map map, Map map2, Function1 function1, int i, int i2) {
        this.render = 0;
        this.invoke = list;
        this.expect = obj;
        this.notify = modifier2;
        this.runBlocking = map;
        this.delay = map2;
        this.handler = function1;
        this.journalFilters = i;
        this.execute = i2;
    }
}
