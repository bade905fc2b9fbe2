/*
 * Binds a text, a modifier and a click handler. When invoked with a composer it draws either
 * linkButton (render 0) or showDialog (any other render), passing updateChangedFlags(1), and
 * returns Unit.
 */
package app.tasks;

import composer.Composer;
import composer.ComposerHelpers;
import dialogs.DialogsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import modifier.Modifier2;

public final class DialogActionCall implements Function2 {
    public final Function0 handler;
    public final String invoke;
    public final Modifier2 journalFilters;
    public final int render;

    /**
     * i2 picks the branch. The text, modifier and handler go to the chosen composable as they are.
     */
    public DialogActionCall(int i, int i2, Function0 onClick, String str, Modifier2 modifier2) {
        this.render = i2;
        this.invoke = str;
        this.journalFilters = modifier2;
        this.handler = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int render = this.render;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (render) {
            case 0:
                ComponentsKt.linkButton(this.invoke, this.journalFilters, this.handler, composer, ComposerHelpers.updateChangedFlags(1));
                break;
            default:
                DialogsKt.showDialog(this.invoke, this.journalFilters, this.handler, composer, ComposerHelpers.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
