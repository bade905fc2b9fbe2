/*
 * Renders the Google Calendar card from the AgendaGoogle in sessionState, in one of two layouts:
 * linked and not revoked, or anything else. In the linked layout a status line is built from the
 * last sync and the counts. A dropdown, opened through errorState, offers to unlink; unlinking
 * asks for confirmation through the container, then runs ApiActionCoroutine.runDelier on the same
 * session state so the card recomposes from its result. The other layout shows one button that
 * starts lier.
 */
package app.google

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import app.agenda3.ApiActionCoroutine
import app.agenda3.CardHeader
import app.agenda3.formatDate
import app.agenda3.lier
import app.agenda3.untyped
import app.cockpit.AppContainer
import app.donnees.api.AgendaGoogle
import app.tasks.ScopedTextLauncher
import app.theme2.ColorPalette
import app.ui.PillButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import si.velmelio.app.R

/**
 * The Google Calendar card: linked, with whom, its last sync and what it carries, and a menu to
 * unlink ([labelId] the message once unlinked, [texteId] the confirmation's text); not linked (or
 * revoked), the two-way text and "Lier". [errorState] holds the key of the open menu.
 */
@Composable
internal fun GoogleAgendaSession(
    scope: CoroutineScope,
    apiClient: AppContainer,
    context: Context,
    theme: ColorPalette,
    messenger: ScopedTextLauncher,
    sessionState: MutableState<AgendaGoogle>,
    errorState: MutableState<String?>,
    labelId: String,
    texteId: String,
) {
    val g = sessionState.value
    // A revoked link counts as unlinked even when lie is true, so it gets the re-link text and
    // button instead of the menu.
    if (g.lie && !g.revoque) {
        val dernier = g.dernier
        // Three cases: no sync yet, last sync succeeded (shown with its date), or failed (its date
        // and the error, with an empty string when the error is null).
        val sync = when {
            dernier == null -> stringResource(R.string.g_pas_encore)
            dernier.ok -> stringResource(R.string.g_synchronise, formatDate(dernier.le))
            else -> stringResource(R.string.g_echec, formatDate(dernier.le), dernier.erreur ?: "")
        }
        // The extra g_cinq_minutes sentence is appended only when notifications are off; with them
        // on, an empty string is added.
        val etat = stringResource(
            R.string.g_etat, sync,
            pluralStringResource(R.plurals.g_taches, g.taches, g.taches),
            pluralStringResource(R.plurals.g_rendez_vous, g.occupes, g.occupes),
        ) + if (g.notifications) "" else stringResource(R.string.g_cinq_minutes)
        CardHeader(stringResource(R.string.g_avec, g.email ?: stringResource(R.string.g_votre_compte)), etat)
        // The title and label are read here, during composition, because stringResource is
        // composable and can't be called inside the coroutine that asks for confirmation.
        val titre = stringResource(R.string.g_delier_titre)
        val delier = stringResource(R.string.g_delier)
        Box {
            PillButton(stringResource(R.string.g_gerer), { errorState.value = "google" }, R.drawable.ic_points)
            // The menu is open only while errorState holds "google"; null or any other key keeps
            // it closed, so the state holds at most one open menu key.
            DropdownMenu(errorState.value == "google", { errorState.value = null }) {
                DropdownMenuItem({ Text(delier) }, {
                    // The menu is closed before the confirmation is awaited, so it doesn't stay
                    // open behind the dialog.
                    errorState.value = null
                    scope.launch {
                        // Only a true answer runs the unlink; a refusal leaves the session state
                        // as it is.
                        if (apiClient.askConfirmation(titre, texteId, delier, true)) {
                            ApiActionCoroutine(apiClient, messenger, labelId, sessionState.untyped(), context).runDelier()
                        }
                    }
                })
            }
        }
    } else {
        CardHeader(stringResource(R.string.g_deux_sens), stringResource(if (g.revoque) R.string.g_revoque else R.string.g_texte))
        PillButton(
            stringResource(if (g.revoque) R.string.g_lier_de_nouveau else R.string.g_lier),
            { lier(scope, apiClient, context, theme, messenger) },
            R.drawable.ic_semaine,
        )
    }
}
