/*
 * Click handler that turns a page into a request sent through the preferences object. Kinds 0 to 9
 * each build a request object from the page's project id and hand it to the session-state
 * function. Kind 10, set by the two-argument Page-first constructor, and any other unlisted kind
 * instead pass the page id and project id to the appearance-state function.
 */
package app.forms;

import app.model.Page;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import storage.AppPreferences;

public final class ClickActionDispatcher implements Function0 {

    public final Page $draft;
    public final AppPreferences $host;
    public final int kind;

    /**
     * The Page-first constructor always yields kind 10, which takes the default branch.
     */
    public ClickActionDispatcher(Page page, AppPreferences appPreferences) {
        this.kind = 10;
        this.$draft = page;
        this.$host = appPreferences;
    }

    /**
     * Here the caller chooses the kind, and values 0 to 9 each pick a fixed request type.
     */
    public ClickActionDispatcher(AppPreferences appPreferences, Page page, int i) {
        this.kind = i;
        this.$host = appPreferences;
        this.$draft = page;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function1) this.$host.getSessionState()).invoke(new SerieKey(this.$draft.getProjectId(), null));
                break;
            case 1:
                ((Function1) this.$host.getSessionState()).invoke(new ChampLambda(this.$draft.getProjectId(), null));
                break;
            case 2:
                ((Function1) this.$host.getSessionState()).invoke(new RenamePage(this.$draft.getProjectId()));
                break;
            case 3:
                ((Function1) this.$host.getSessionState()).invoke(new Moodboard(this.$draft.getProjectId(), "couleur", null));
                break;
            case 4:
                ((Function1) this.$host.getSessionState()).invoke(new Moodboard(this.$draft.getProjectId(), "texte", null));
                break;
            case 5:
                ((Function1) this.$host.getSessionState()).invoke(new Moodboard(this.$draft.getProjectId(), "lien", null));
                break;
            case 6:
                ((Function1) this.$host.getSessionState()).invoke(new Objective(this.$draft.getProjectId(), null));
                break;
            case 7:
                ((Function1) this.$host.getSessionState()).invoke(new ChampLambda(this.$draft.getProjectId(), null));
                break;
            case 8:
                ((Function1) this.$host.getSessionState()).invoke(new SerieKey(this.$draft.getProjectId(), null));
                break;
            case 9:
                ((Function1) this.$host.getSessionState()).invoke(new JalonRoute(this.$draft.getProjectId(), null));
                break;
            default:
                Page draft = this.$draft;
                String pageId = draft.getPageId();
                // Without a page id nothing is sent, and the click returns Unit with no effect.
                if (pageId != null) {
                    ((Function2) this.$host.getAppearanceState()).invoke(pageId, draft.getProjectId());
                }
                return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
