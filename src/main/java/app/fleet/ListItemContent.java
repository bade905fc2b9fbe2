/*
 * Draws one entry of a project list. Given an item scope, a position, a composer and change flags,
 * it looks up the project at that position in items. It summarises that project against the view
 * model's full project and task lists for today, and renders the resulting card with the shared
 * navigation callbacks. The four captured fields are set once at construction and shared by every
 * invocation.
 */
package app.fleet;

import app.actions.ItemState;
import app.donnees.api.EtatComplet;
import app.donnees.api.Project;
import app.model.Card;
import app.model.ProjectSummaries;
import app.routes.NavActionHandler;
import compose.Composer;
import core.Unit;
import functions.Function4;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import widgets.LocalizedText;

public final class ListItemContent implements Function4 {
    public final NavActionHandler callbacks;
    public final ArrayList items;
    public final EtatComplet viewModel;
    public final LocalDate today;

    public ListItemContent(ArrayList items, EtatComplet viewModel, LocalDate today, NavActionHandler callbacks) {
        this.items = items;
        this.viewModel = viewModel;
        this.today = today;
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke(Object itemArg, Object indexArg, Object composerArg, Object changedArg) {
        ItemState itemScope = (ItemState) itemArg;
        int index = ((Number) indexArg).intValue();
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // When the caller left the item-scope bits (mask 6) unset, 4 is recorded if the composer
        // reports the scope changed and 2 otherwise; the index bits (mask 48) get 32 or 16 the
        // same way below.
        if ((changed & 6) == 0) {
            changed |= composer.changed(itemScope) ? 4 : 2;
        }
        if ((changed & 48) == 0) {
            changed |= composer.changed(index) ? 32 : 16;
        }
        if (composer.shouldExecute(changed & 1, (changed & 147) != 146)) {
            // ArrayList.get throws IndexOutOfBoundsException when index lies outside items.
            Project project = (Project) items.get(index);
            composer.startGroup(790359265);
            List projectSizes = ProjectSummaries.projectSizes;
            List projets = viewModel.projets;
            List taches = viewModel.taches;
            Card card = ProjectSummaries.buildSummary(project, projets, taches, today);
            float padding = 12;
            LocalizedText.render(card, today, callbacks, androidx.compose.foundation.layout.a_2.o(ItemState.toModifier(itemScope), padding, 0.0f, padding, 8, 2), false, composer, 0, 16);
            // Closes the group opened above, so the start and end calls stay paired on the
            // executing path.
            composer.endGroup(false);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
