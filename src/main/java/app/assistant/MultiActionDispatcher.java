/*
 * Text-rendering dispatcher shared across screens: kind picks one of ten composables, and each is
 * given the stored string. The targets range from assistant section titles and spinner labels to
 * connection texts, agenda alerts, dashboard error text and banners, risk badges and settings
 * titles or captions. Each branch computes its own flags from updateChangedFlags(1). The incoming
 * changed value is used only for its Integer cast.
 */
package app.assistant;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.account.SettingsScreensKt;
import app.agenda3.AgendaUi;
import app.agenda3.ConnexionComposables;
import app.spinner.SpinnerComposables;
import app.ui3.ComposeDialogs;
import app.ui3.DashboardKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MultiActionDispatcher implements Function2 {

    public final int kind;

    public final String text;

    /**
     * The argument order differs from the field order: the second int becomes kind, and the string
     * comes last.
     */
    public MultiActionDispatcher(int i, int kind, String text) {
        this.kind = kind;
        this.text = text;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        switch (kind) {
            case 0:
                int sectionFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                AssistantScreens.showSectionTitle(this.text, composer, sectionFlags);
                break;
            case 1:
                int spinnerFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                SpinnerComposables.spinnerLabel(this.text, composer, spinnerFlags);
                break;
            case 2:
                int secondaryFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                ConnexionComposables.SecondaryText(this.text, composer, secondaryFlags);
                break;
            case 3:
                int captionFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                ConnexionComposables.Caption(this.text, composer, captionFlags);
                break;
            case 4:
                int alertFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                AgendaUi.alertMessage(this.text, composer, alertFlags);
                break;
            case 5:
                int errorFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                DashboardKt.LastErrorText(this.text, composer, errorFlags);
                break;
            case 6:
                int badgeFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                // RiskBadge is the only target that also takes a Modifier, and it always gets
                // Modifier.Companion, the empty modifier.
                ComposeDialogs.RiskBadge(this.text, Modifier.Companion, composer, badgeFlags);
                break;
            case 7:
                int titleFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                // Kinds 0 and 7 both draw section titles, but from different screen packages, so
                // they must not be swapped.
                SettingsScreensKt.SectionTitle(this.text, composer, titleFlags);
                break;
            case 8:
                int settingsCaptionFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                SettingsScreensKt.Caption(this.text, composer, settingsCaptionFlags);
                break;
            // Kind 9, and any unlisted value including negatives, renders the dashboard alert
            // banner.
            default:
                int bannerFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                DashboardKt.AlertBanner(this.text, composer, bannerFlags);
                break;
        }
        return Unit.INSTANCE;
    }
}
