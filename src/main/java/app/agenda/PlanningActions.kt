/*
 * Supplies the planning screen's two top-bar actions, each an icon button that navigates to a
 * fixed route when tapped.
 */
package app.agenda

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.routes.NavController
import app.routes.Screen
import app.tasks.ActionIconButton
import si.velmelio.app.R

/**
 * The search button is emitted before the more-options button, so this call order sets their order
 * in the caller's layout.
 */
@Composable
fun PlanningActions(
    navController: NavController
) {
    ActionIconButton(
        iconRes = R.drawable.ic_recherche,
        contentDescription = stringResource(R.string.rechercher),
        onClick = { navController.navigate(Screen.Recherche.route) },
    )

    ActionIconButton(
        iconRes = R.drawable.ic_points,
        contentDescription = stringResource(R.string.plus_titre),
        onClick = { navController.navigate(Screen.Plus.route) },
    )
}
