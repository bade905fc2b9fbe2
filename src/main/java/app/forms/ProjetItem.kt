/*
 * Draws one clickable project row in a lazy list, showing the project name and the index it was
 * built with. Tapping the row navigates to the projects route built from the project's id and the
 * fixed argument 2.
 */
package app.forms

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.donnees.api.Project
import app.routes.NavController
import app.routes.NavigationRoutes
import app.theme.AppTypography
import app.theme.LocalAppColors

class ProjetItem(
    private val onAction: NavController,
    private val projet: Project,
    private val index: Int
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        int: Int
    ) {
        // Padding comes before clip, so the rounded clip and the click area cover only the inner
        // row, not the start and top spacing.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 12.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickable {
                    onAction.navigate(
                        NavigationRoutes.Projects.withArgs(projet.id, 2)
                    )
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = projet.nom,
                color = LocalAppColors.current.textPrimary,
                style = AppTypography.body.copy(
                    fontWeight = FontWeight.k
                )
            )

            // index is shown exactly as passed, with no offset added, so the caller decides
            // whether numbering starts at 0 or 1.
            Text(
                text = index.toString(),
                color = LocalAppColors.current.textSecondary,
                style = AppTypography.label
            )
        }
    }
}
