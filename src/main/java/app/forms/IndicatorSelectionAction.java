/*
 * Action for a series chosen within a page, where the constructor's argument order fixes what
 * invoke does. Series-first construction (kind 0) calls renamePage for the page's project with the
 * series label and the fe_el_indicateur string. Preferences-first construction (kind 1) sends a
 * SerieKey built from the project id and series id to the session-state function.
 */
package app.forms;

import app.model.Page;
import app.model.Series;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import si.velmelio.app.R;
import storage.AppPreferences;

public final class IndicatorSelectionAction implements Function0 {
    public final Series $indicator;
    public final AppPreferences $host;
    public final Page $draft;
    public final int kind;

    public IndicatorSelectionAction(Series series, AppPreferences appPreferences, Page page) {
        this.kind = 0;
        this.$indicator = series;
        this.$host = appPreferences;
        this.$draft = page;
    }

    public IndicatorSelectionAction(AppPreferences appPreferences, Page page, Series series) {
        this.kind = 1;
        this.$host = appPreferences;
        this.$draft = page;
        this.$indicator = series;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Series series = this.$indicator;
                // A null series makes kind 0 do nothing.
                if (series != null) {
                    AppPreferences appPreferences = this.$host;
                    PageViewModel pageViewModel = (PageViewModel) appPreferences.getAppearance();
                    String projectId = this.$draft.getProjectId();
                    // The view model is fetched from getAppearance twice, once to call renamePage
                    // and once to resolve the string resource.
                    pageViewModel.renamePage(projectId, FormHelpers.labelOf(series), ((PageViewModel) appPreferences.getAppearance()).getString(R.string.fe_el_indicateur));
                    break;
                }
                break;
            default:
                AppPreferences appPreferences2 = this.$host;
                ((Function1) appPreferences2.getSessionState()).invoke(new SerieKey(this.$draft.getProjectId(), this.$indicator.getId()));
                break;
        }
        return Unit.INSTANCE;
    }
}
