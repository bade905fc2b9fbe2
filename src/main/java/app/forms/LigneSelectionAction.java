/*
 * Action for a budget line chosen within a page, where the constructor's argument order fixes what
 * invoke does. Line-first construction (kind 0) calls renamePage for the page's project with the
 * line's label and the fe_el_ligne string. Preferences-first construction (kind 1) sends a
 * ChampLambda built from the project id and line id to the session-state function.
 */
package app.forms;

import app.model.LigneBudget;
import app.model.Page;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import si.velmelio.app.R;
import storage.AppPreferences;

public final class LigneSelectionAction implements Function0 {
    public final LigneBudget $ligne;
    public final AppPreferences $host;
    public final Page $draft;
    public final int kind;

    public LigneSelectionAction(LigneBudget ligneBudget, AppPreferences appPreferences, Page page) {
        this.kind = 0;
        this.$ligne = ligneBudget;
        this.$host = appPreferences;
        this.$draft = page;
    }

    public LigneSelectionAction(AppPreferences appPreferences, Page page, LigneBudget ligneBudget) {
        this.kind = 1;
        this.$host = appPreferences;
        this.$draft = page;
        this.$ligne = ligneBudget;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                LigneBudget ligneBudget = this.$ligne;
                // A null budget line makes kind 0 do nothing.
                if (ligneBudget != null) {
                    AppPreferences appPreferences = this.$host;
                    PageViewModel pageViewModel = (PageViewModel) appPreferences.getAppearance();
                    String projectId = this.$draft.getProjectId();
                    // The label comes from FormHelpers.labelOf, and the extra text comes from the
                    // view model's string resources.
                    pageViewModel.renamePage(projectId, FormHelpers.labelOf(ligneBudget), ((PageViewModel) appPreferences.getAppearance()).getString(R.string.fe_el_ligne));
                    break;
                }
                break;
            default:
                AppPreferences appPreferences2 = this.$host;
                ((Function1) appPreferences2.getSessionState()).invoke(new ChampLambda(this.$draft.getProjectId(), this.$ligne.getId()));
                break;
        }
        return Unit.INSTANCE;
    }
}
