/*
 * Captures a page, a project and preferences and replays one of two project composables when
 * invoked with a Composer. Kinds 0 and 1 both render ComposeUtils.ProjectItem, while kind 2 and
 * any other value render ProjectPanel, so the kind only chooses between those two.
 */
package app.forms;

import androidx.compose.runtime.Composer;
import app.donnees.api.Project;
import app.model.Page;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import storage.AppPreferences;

public final class ButtonActionLauncher implements Function2 {

    public final Page $draft;
    public final Project $options;
    public final AppPreferences $host;
    public final int $$changed;
    /**
     * Selects the composable: 0 or 1 for ProjectItem, anything else for ProjectPanel.
     */
    public final int kind;

    public ButtonActionLauncher(Page page, Project project, AppPreferences appPreferences, int i, int i2) {
        this.kind = i2;
        this.$draft = page;
        this.$options = project;
        this.$host = appPreferences;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (i) {
            case 0:
                // Each branch passes the saved $$changed, with its lowest bit set, through
                // updateChangedFlags; the incoming int is unboxed but not used.
                ComposeUtils.ProjectItem(this.$draft, this.$options, this.$host, composer, ComposerHelpers.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 1:
                ComposeUtils.ProjectItem(this.$draft, this.$options, this.$host, composer, ComposerHelpers.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 2:
                ComposeUtils.ProjectPanel(this.$draft, this.$options, this.$host, composer, ComposerHelpers.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                ComposeUtils.ProjectPanel(this.$draft, this.$options, this.$host, composer, ComposerHelpers.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
