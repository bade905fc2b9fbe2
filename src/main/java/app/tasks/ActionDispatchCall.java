/*
 * Holds a string and a modifier and, when called with a composer and a changed-flags integer,
 * passes both to one of several text or action composables picked by the render index set at
 * construction. Each branch passes updateChangedFlags(1) so the target runs again with the same
 * arguments, and every branch returns Unit.
 */
package app.tasks;

import app.agenda3.AgendaUi;
import app.ui3.ComposeDialogs;
import common.LocalizedText;
import composer.Composer;
import composer.ComposerHelpers;
import app.forms.FormWidgets;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import modifier.Modifier2;

public final class ActionDispatchCall implements Function2 {
    public final Modifier2 invoke;
    public final int render;
    public final String runBlocking;

    /**
     * i2 becomes the render selector. The string and modifier go unchanged to whichever branch
     * runs.
     */
    public ActionDispatchCall(String str, Modifier2 modifier2, int i, int i2) {
        this.render = i2;
        this.runBlocking = str;
        this.invoke = modifier2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int render = this.render;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The render value picks the target. 0 draws Heading, 1 textLabel, 2 label, 3 and 4 both
        // actionButton, and 5 actionIcon. Any other value draws RiskBadge.
        switch (render) {
            case 0:
                TacheComposables.Heading(this.runBlocking, this.invoke, composer, ComposerHelpers.updateChangedFlags(1));
                break;
            case 1:
                AgendaUi.textLabel(this.runBlocking, this.invoke, composer, ComposerHelpers.updateChangedFlags(1));
                break;
            case 2:
                FormWidgets.label(this.runBlocking, this.invoke, composer, ComposerHelpers.updateChangedFlags(1));
                break;
            case 3:
                LocalizedText.actionButton(this.runBlocking, this.invoke, composer, ComposerHelpers.updateChangedFlags(1));
                break;
            case 4:
                LocalizedText.actionButton(this.runBlocking, this.invoke, composer, ComposerHelpers.updateChangedFlags(1));
                break;
            case 5:
                LocalizedText.actionIcon(this.runBlocking, this.invoke, composer, ComposerHelpers.updateChangedFlags(1));
                break;
            default:
                ComposeDialogs.RiskBadge(this.runBlocking, this.invoke, composer, ComposerHelpers.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
