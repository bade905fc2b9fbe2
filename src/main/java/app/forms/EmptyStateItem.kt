/*
 * Renders one of two empty-state placeholders as a lazy-list item, choosing the icon, texts and
 * button target from kind. Both variants show a button, and its click goes through a RouteSelector
 * built from the navigator and a fixed number.
 */
package app.forms

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.ui.screens2.RouteSelector
import app.routes.NavController
import app.tasks.EmptyState
import si.velmelio.app.R

/**
 * Implements the composable function type directly, so an instance can be passed wherever
 * lazy-list item content is expected.
 */
class EmptyStateItem(
    private val navigator: NavController,
    private val kind: Int
) : @Composable (LazyItemScope, Composer, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // Kind 0 picks the first variant. Every other value, including negatives, falls to the
        // second variant, which also supplies a description.
        when (kind) {
            0 -> {
                EmptyState(
                    icon = R.drawable.ic_flotte,
                    title = stringResource(R.string.es_inexistant),
                    buttonLabel = stringResource(R.string.es_voir_flotte),
                    showButton = true,
                    onClick = RouteSelector(
                        navigator,
                        8
                    )
                )
            }

            else -> {
                EmptyState(
                    icon = R.drawable.ic_termine,
                    title = stringResource(R.string.termine_vide),
                    description = stringResource(R.string.termine_vide_texte),
                    buttonLabel = stringResource(R.string.termine_vide_bouton),
                    showButton = true,
                    onClick = RouteSelector(
                        navigator,
                        23
                    )
                )
            }
        }
    }
}
