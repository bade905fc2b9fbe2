/*
 * Pairs a string with a no-argument callback and, when invoked with a composer, renders one of six
 * composables chosen by render. Five branches discard the incoming integer and replay a composable
 * with updateChangedFlags(1). Branch 3, set by the two-argument constructor, has its own body
 * instead. That body may skip, and otherwise shows an empty-search message that embeds the string
 * and uses the callback as the clear action.
 */
package app.tasks;

import app.account.SettingsScreensKt;
import app.agenda3.AgendaUi;
import app.ui3.DashboardKt;
import common.LocalizedText;
import composer.Composer;
import composer.ComposerHelpers;
import dialogs.DialogsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import si.velmelio.app.R;
import text.TextKt;

public final class EmptySearchResultCall implements Function2 {
    public final Function0 animateChange;
    public final String push;
    public final int render;

    public EmptySearchResultCall(String str, Function0 function0, int i, int i2) {
        this.render = i2;
        this.push = str;
        this.animateChange = function0;
    }

    /**
     * Fixes render at 3. Of all the branches, only this one reads the incoming changed value
     * rather than discarding it.
     */
    public EmptySearchResultCall(String str, Function0 function0) {
        this.render = 3;
        this.push = str;
        this.animateChange = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.render) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                ActionRows.textAction(this.push, this.animateChange, composer, ComposerHelpers.updateChangedFlags(1));
                break;
            }
            case 1: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                TacheComposables.DialogHeader(this.push, this.animateChange, composer, ComposerHelpers.updateChangedFlags(1));
                break;
            }
            case 2: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                AgendaUi.copyLinkButton(this.push, this.animateChange, composer, ComposerHelpers.updateChangedFlags(1));
                break;
            }
            case 3: {
                Composer $composer = (Composer) obj;
                int $changed = (Integer) obj2;
                // The body is skipped only when the low two bits of $changed equal 2 (inputs
                // unchanged) and bit 1 is clear. skipToGroupEnd then keeps the earlier output.
                if ($composer.shouldExecute(1 & $changed, ($changed & 3) != 2)) {
                    // The push text goes through toAnnotatedString and back to a plain string
                    // before filling the message template's placeholder. The trailing 0 and 8 are
                    // the changed and defaults masks for showEmptySearch.
                    DialogsKt.showEmptySearch(LocalizedText.stringResource(R.string.cts_aucun, $composer), LocalizedText.stringResource(R.string.recherche_aucun_texte, new Object[]{TextKt.toAnnotatedString(this.push).toString()}, $composer), LocalizedText.stringResource(R.string.recherche_effacer, $composer), false, this.animateChange, $composer, 0, 8);
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                DashboardKt.ErrorState(this.push, this.animateChange, composer, ComposerHelpers.updateChangedFlags(1));
                break;
            }
            // Any render outside 0 to 4 draws SettingsActionRow.
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                SettingsScreensKt.SettingsActionRow(this.push, this.animateChange, composer, ComposerHelpers.updateChangedFlags(1));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
