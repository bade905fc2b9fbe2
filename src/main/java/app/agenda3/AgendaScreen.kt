/*
 * Builds the agenda-connection sheet from two state holders: `sessionState` decides whether the
 * Google part is shown, and `itemsState` holds the loaded calendar subscriptions. While
 * `itemsState` is null only a spinner follows the intro. Once a list is there, each agenda option
 * gets the subscription whose `portee` matches its key. The shared scope, client, messenger and
 * the `itemsState` and `errorState` holders themselves, not their values, are handed down to the
 * child cards.
 */
package app.agenda3

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.cockpit.AppContainer
import app.google.GoogleAgendaSession
import app.theme2.ColorPalette
import app.theme2.TextStyles
import app.tasks.LoadingIndicator
import app.tasks.ScopedTextLauncher
import kotlinx.coroutines.CoroutineScope
import si.velmelio.app.R
import app.donnees.api.AbonnementAgenda
import app.donnees.api.AgendaGoogle

// Sheet content: Google session when offered, then one card per agenda option ("moi", and "equipe" in team mode).
@Composable
internal fun AgendaScreen(
    theme: ColorPalette,
    isPrivate: Boolean,
    ownerName: String,
    teamMode: Boolean,
    sessionState: MutableState<AgendaGoogle>,
    scope: CoroutineScope,
    apiClient: AppContainer,
    context: Context,
    messenger: ScopedTextLauncher,
    errorState: MutableState<String?>,
    labelId: String,
    texteId: String,
    itemsState: MutableState<List<AbonnementAgenda>?>,
    id: String,
    linkLabel: String,
    fallbackMessage: String,
) {
    // The Google session and the "or read-only" label appear only when the server offers Google Calendar.
    if (sessionState.value.disponible) {
        Section {
            GoogleAgendaSession(scope, apiClient, context, theme, messenger, sessionState, errorState, labelId, texteId)
        }
        Text(
            stringResource(R.string.g_ou_lecture),
            modifier = Modifier.padding(top = 20.dp, bottom = 6.dp),
            color = theme.subtitle,
            style = TextStyles.label.copy(fontWeight = FontWeight.SemiBold)
        )
    }
    IntroText(stringResource(R.string.cnx_agenda_intro), null)
    // The notice naming `ownerName` appears only when `isPrivate` is false.
    if (!isPrivate) {
        PrivateNotice(stringResource(R.string.cnx_agenda_prive, ownerName))
    }
    // Null means the subscriptions are not loaded yet. An empty list is different: it still draws
    // every option card, each with a null subscription.
    val items = itemsState.value
    if (items == null) {
        Box(Modifier.fillMaxWidth().height(80.dp), contentAlignment = Alignment.Center) {
            LoadingIndicator()
        }
    } else {
        // `listOfNotNull` drops the null team entry, so there is one option outside team mode and
        // two in it. Each `Triple` is key, title and help text.
        val options = listOfNotNull(
            Triple(
                "moi",
                stringResource(if (teamMode) R.string.cnx_agenda_mes_taches else R.string.cnx_agenda_mon_agenda),
                stringResource(if (teamMode) R.string.cnx_agenda_mes_taches_aide else R.string.cnx_agenda_toutes_datees)
            ),
            if (teamMode) {
                Triple("equipe", stringResource(R.string.cnx_agenda_equipe), stringResource(R.string.cnx_agenda_equipe_aide))
            } else {
                null
            }
        )
        for ((cle, titre, aide) in options) {
            // If several subscriptions share a `portee`, only the first is used. If none matches,
            // the card receives null.
            val abonnement = items.firstOrNull { it.portee == cle }
            Section {
                // The card gets the whole `itemsState` and `errorState` holders rather than just
                // its own subscription.
                AgendaSubscription(
                    abonnement, titre, aide, scope, apiClient, context, id, messenger,
                    linkLabel, cle, fallbackMessage, itemsState, errorState
                )
            }
        }
        // The setup steps appear only after loading, below the option cards.
        StepsList(
            listOf(
                stringResource(R.string.cnx_agenda_etape1),
                stringResource(R.string.cnx_agenda_etape2),
                stringResource(R.string.cnx_agenda_etape3)
            )
        )
    }
}
