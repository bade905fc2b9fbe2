/*
 * Records the arguments of one of four screen composables together with changed and defaults
 * masks, and replays that composable when invoked with a composer. Render 0 is titleBar with
 * trailing content, 1 is editField, 2 is multiSelectField, and 3 or any other value is
 * ComposeDialogs.TitleBar with a NavController. Each constructor stores its arguments in shared
 * Object fields in its own order, and the branch with the same render casts them back, so both
 * must stay in step. Every branch ORs 1 into save, passes go as the defaults mask and returns
 * Unit.
 */
package app.tasks;

import app.routes.NavController;
import app.ui3.ComposeDialogs;
import composer.Composer;
import composer.ComposerHelpers;
import editors.FieldEditorKt;
import app.forms.FormWidgets;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import modifier.Modifier2;
import java.util.List;
import java.util.Set;

public final class ScreenActionCall implements Function2 {
    /**
     * handler, invoke and message change type per render. For example, handler is a click callback
     * for render 0 and 3, a string for 1 and a Set for 2.
     */
    public final Object handler;
    public final Object invoke;
    public final Object message;
    public final Modifier2 notify;
    public final int render;
    public final int save;
    public final String start;
    public final int go;

    /**
     * Sets render 3. invoke carries the NavController and handler the click callback.
     */
    public ScreenActionCall(String str, String str2, NavController navController, Modifier2 modifier2, Function0 onClick, int i, int i2) {
        this.render = 3;
        this.start = str;
        this.message = str2;
        this.invoke = navController;
        this.notify = modifier2;
        this.handler = onClick;
        this.save = i;
        this.go = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.render) {
            case 0: {
                String str = (String) this.message;
                Function0 onClick = (Function0) this.handler;
                Function2 content = (Function2) this.invoke;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The OR with 1 forces the replayed title bar to recompose, and go passes through
                // unchanged as the defaults mask.
                int flags = ComposerHelpers.updateChangedFlags(this.save | 1);
                ComponentsKt.titleBar(this.start, str, this.notify, onClick, content, composer, flags, this.go);
                break;
            }
            case 1: {
                String str3 = (String) this.message;
                String str4 = (String) this.handler;
                Function1 onChange = (Function1) this.invoke;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int flags = ComposerHelpers.updateChangedFlags(this.save | 1);
                FieldEditorKt.editField(this.start, str3, str4, this.notify, onChange, composer, flags, this.go);
                break;
            }
            case 2: {
                List items = (List) this.message;
                Set visible = (Set) this.handler;
                Function1 onToggle = (Function1) this.invoke;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int flags = ComposerHelpers.updateChangedFlags(this.save | 1);
                FormWidgets.multiSelectField(items, this.start, this.notify, visible, onToggle, composer, flags, this.go);
                break;
            }
            default: {
                String subtitle = (String) this.message;
                NavController navController = (NavController) this.invoke;
                Function0 onClick = (Function0) this.handler;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int flags = ComposerHelpers.updateChangedFlags(this.save | 1);
                ComposeDialogs.TitleBar(this.start, subtitle, navController, this.notify, onClick, composer, flags, this.go);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Sets render 1. The second and third strings go to message and handler, and the change
     * callback to invoke.
     */
    public ScreenActionCall(String str, String str2, String str3, Modifier2 modifier2, Function1 onChange, int i, int i2) {
        this.render = 1;
        this.start = str;
        this.message = str2;
        this.handler = str3;
        this.notify = modifier2;
        this.invoke = onChange;
        this.save = i;
        this.go = i2;
    }

    /**
     * Sets render 0. The trailing Function2 content is stored in invoke and the click callback in
     * handler.
     */
    public ScreenActionCall(String str, String str2, Modifier2 modifier2, Function0 function0, Function2 function2, int i, int i2) {
        this.render = 0;
        this.start = str;
        this.message = str2;
        this.notify = modifier2;
        this.handler = function0;
        this.invoke = function2;
        this.save = i;
        this.go = i2;
    }

    /**
     * Sets render 2. Unlike the other constructors, the item list comes first and is stored in
     * message, and the label string comes second.
     */
    public ScreenActionCall(List list, String str, Modifier2 modifier2, Set set, Function1 function1, int i, int i2) {
        this.render = 2;
        this.message = list;
        this.start = str;
        this.notify = modifier2;
        this.handler = set;
        this.invoke = function1;
        this.save = i;
        this.go = i2;
    }
}
