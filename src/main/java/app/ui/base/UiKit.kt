/*
 * Screen bodies that routes show. Each editable field keeps its own local state, reset whenever
 * the contact's stored value changes. The text and date fields save through TextInputField, so
 * they save only on Done or focus loss and only when the value changed. Chips, checkboxes and the
 * date of last exchange send their updates at once. Deletion first runs unconfirmed; a refusal
 * listing projects opens a dialog whose confirmation runs it again confirmed.
 */
package app.ui.base

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.contact.ContactInfoUpdater
import app.contact.ContactSyncCoroutine
import app.contact.ContactViewModel
import app.contact.FieldBuilder
import app.contact.FieldUpdater
import app.contact.IdMapper
import app.contact.TagUpdater
import app.donnees.api.Contact
import app.model.ContactUtils
import app.model.DateLabels
import app.routes.NavController
import app.tasks.TextInputField
import app.theme2.TextStyles
import app.ui.components.LocalNotifier
import app.ui.handlers.Champ
import i18n.tr
import java.time.LocalDate
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import si.velmelio.app.R

/** Screen bodies that their routes show. */
object UiKit {
    /**
     * A contact's page: each field is saved on its own when it is left, through the view model;
     * the e-mail opens the mail app; deleting a contact that is a space's client shows the
     * server's refusal and offers to detach it first.
     */
    @Composable
    fun contactDetail(contact: Contact, viewModel: ContactViewModel, navigator: NavController) {
        val context = LocalContext.current
        val notifier = LocalNotifier.current
        // Null while no space is loaded. The responsible-person chips then offer only the no-one
        // choice, and no project checkboxes appear.
        val etat by viewModel.session.currentSpace.collectAsState()
        // Null hides the refusal dialog. A list shows the dialog, naming those projects.
        val refus = remember { mutableStateOf<List<String>?>(null) }
        // Launched in the session's scope. Success builds the message and goes back, and a refusal
        // stores the project list that opens the dialog.
        fun supprimer(confirmer: Boolean) = viewModel.session.scope.launch {
            // The suffix depends on the detached count. With 1 it reads ", 1 projet sans client",
            // with 3 ", 3 projets sans client", and with null or 0 it is empty.
            ContactSyncCoroutine(viewModel, confirmer, { detaches ->
                val orphelins = detaches?.takeIf { it > 0 }?.let { n ->
                    tr(", $n projet${if (n > 1) "s" else ""} sans client", ", $n project${if (n > 1) "s" else ""} without a client")
                }.orEmpty()
                // The message gets no action and an empty callback. goBack runs right after,
                // without waiting for the message.
                notifier.submitText(context.getString(R.string.contact_supprime, contact.nom) + orphelins, null) {}
                navigator.goBack()
            }, { refus.value = it })()
        }
        // Scrolls vertically, with 24 dp of bottom padding so the last buttons clear the edge.
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(bottom = 24.dp)) {
            TextButton(navigator::goBack, Modifier.padding(horizontal = 8.dp)) { Text(stringResource(R.string.cts_retour)) }
            // Only the name is trimmed here before saving under the "nom" key; the other text
            // fields pass their value on as typed.
            TexteChamp(R.string.contact_nom, contact.nom, { viewModel.updateField("nom", it.trim()) })
            TexteChamp(R.string.contact_entreprise, contact.entreprise, FieldUpdater(viewModel, 5))
            // FieldBuilder gets the field's local state, and Build runs with it as receiver.
            Champ(stringResource(R.string.contact_role)) { with(FieldBuilder(etatDe(contact.role), viewModel, 0)) { Build() } }
            TexteChamp(R.string.contact_email, contact.email, FieldUpdater(viewModel, 2), KeyboardType.Email)
            // The mail button appears only when an e-mail is present and not blank.
            if (!contact.email.isNullOrBlank()) {
                TextButton({
                    // runCatching swallows any failure to start the activity, for example when no
                    // app handles mailto, so the tap then does nothing.
                    runCatching { context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + contact.email)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
                }, Modifier.padding(horizontal = 8.dp)) { Text(stringResource(R.string.contact_ecrire)) }
            }
            // Phone and e-mail keyboards get no auto-capitalization; only the plain text keyboard
            // capitalizes sentences.
            TexteChamp(R.string.contact_telephone, contact.telephone, FieldUpdater(viewModel, 7), KeyboardType.Phone)
            Champ(stringResource(R.string.contact_lien)) { with(FieldBuilder(etatDe(contact.lien), viewModel, 1)) { Build() } }
            Champ(stringResource(R.string.contact_type)) {
                // Each type key is paired with its label. A key with no label gets an empty chip
                // text.
                Puces(ContactUtils.contactTypes.map { it to ContactUtils.contactTypeLabels()[it].orEmpty() }, contact.type, ContactInfoUpdater(contact, viewModel, 0))
            }
            // Tags are shown as "#a #b", joined by spaces.
            val tags = contact.tags.joinToString(" ") { "#$it" }
            Champ(stringResource(R.string.contact_tags)) { with(FieldBuilder(etatDe(tags), viewModel, 2)) { Build() } }
            Champ(stringResource(R.string.contact_responsable)) {
                // Both the people list and nomDe come from the current space's team.
                val equipe = etat?.equipe
                val nomDe = IdMapper(equipe, 0)
                // The empty key comes first. Because the current value is responsable.orEmpty(), a
                // contact with no responsable has the no-one chip selected.
                val choix = listOf("" to stringResource(R.string.contact_personne)) + equipe?.personnes.orEmpty().map { it.id to nomDe(it.id).toString() }
                Puces(choix, contact.responsable.orEmpty(), ContactInfoUpdater(contact, viewModel, 1))
            }
            // The stored value is shown only up to its first ten characters; DateChamp trims it.
            DateChamp(R.string.contact_relance, contact.relance, FieldUpdater(viewModel, 0))
            // The date is sent as its ISO text (yyyy-MM-dd), or as JSON null when the field is
            // emptied.
            DateChamp(R.string.contact_dernier_echange, contact.dernierEchange) { date ->
                viewModel.saveUpdate(JsonObject(mapOf("dernierEchange" to (date?.let { JsonPrimitive(it.toString()) } ?: JsonNull))), null)
            }
            // Multi-line, so there is no Done action; the note saves only when it loses focus.
            TexteChamp(R.string.contact_note, contact.note, FieldUpdater(viewModel, 1), singleLine = false)
            Champ(stringResource(R.string.contact_espaces)) {
                // One row per project of the current space.
                etat?.projets.orEmpty().forEach { projet ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The checked state comes from the contact as last composed.
                        Checkbox(projet.id in contact.projets, { lie ->
                            val projets = if (lie) contact.projets + projet.id else contact.projets - projet.id
                            // The whole new project list is sent, not just the change.
                            viewModel.saveUpdate(JsonObject(mapOf("projets" to JsonArray(projets.map(::JsonPrimitive)))), null)
                        })
                        // The project's name is a button whose action is TagUpdater.
                        TextButton(TagUpdater(projet, navigator)) { Text(projet.nom) }
                    }
                }
            }
            Row(Modifier.padding(horizontal = 20.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Opens creation prefilled with a note text built from the contact's name.
                OutlinedButton({ navigator.ouvrirCreation(context.getString(R.string.contact_echange_note, contact.nom)) }) {
                    Text(stringResource(R.string.contact_noter_echange))
                }
                // The first attempt always goes unconfirmed; only the dialog sends the confirmed
                // one.
                OutlinedButton({ supprimer(false) }) { Text(stringResource(R.string.contact_supprimer)) }
            }
        }
        // Every button clears refus before acting, so the dialog closes. Confirming then runs the
        // deletion again with confirmation.
        refus.value?.let { projets ->
            AlertDialog(
                { refus.value = null },
                confirmButton = { TextButton({ refus.value = null; supprimer(true) }) { Text(stringResource(R.string.contact_detacher)) } },
                dismissButton = { TextButton({ refus.value = null }) { Text(stringResource(R.string.annuler)) } },
                title = { Text(stringResource(R.string.contact_lie_titre)) },
                text = { Text(stringResource(R.string.contact_lie_texte, contact.nom, projets.joinToString(", "))) },
            )
        }
    }

    /** The field's state, from the value the contact holds (reset when that value changes). */
    @Composable
    private fun etatDe(valeur: String?): MutableState<String> = remember(valeur) { mutableStateOf(valeur.orEmpty()) }

    /**
     * A labelled text field that saves through save. The keyboard type also decides
     * capitalization: sentences for Text, none otherwise.
     */
    @Composable
    private fun TexteChamp(
        label: Int,
        valeur: String?,
        save: (String) -> Unit,
        clavier: KeyboardType = KeyboardType.Text,
        singleLine: Boolean = true,
    ) = Champ(stringResource(label)) {
        // Keyed on the stored value, so a saved change that comes back in a new contact resets the
        // edited text to it.
        val etat = etatDe(valeur)
        TextInputField(
            etat.value, { etat.value = it },
            options = KeyboardOptions(if (clavier == KeyboardType.Text) KeyboardCapitalization.Sentences else KeyboardCapitalization.None, keyboardType = clavier),
            singleLine = singleLine, updater = save,
        )
    }

    /** A date typed as AAAA-MM-JJ; emptied, it is cleared; a date that doesn't read is not saved. */
    @Composable
    private fun DateChamp(label: Int, valeur: String?, save: (LocalDate?) -> Unit) = Champ(stringResource(label)) {
        // Only the first ten characters of the stored value, the length of a yyyy-MM-dd date, are
        // edited.
        val etat = etatDe(valeur?.take(10))
        // Blank or whitespace text saves null. Otherwise the trimmed text is parsed, and a null
        // parse result saves nothing while the typed text stays in the field.
        TextInputField(
            etat.value, { etat.value = it }, label = stringResource(R.string.cts_date_indice),
            options = KeyboardOptions(keyboardType = KeyboardType.Number),
        ) { texte -> if (texte.isBlank()) save(null) else DateLabels.parseDate(texte.trim())?.let(save) }
    }

    /**
     * Shows one chip per choice, selected when its key equals actuel. A null actuel selects none,
     * because keys are never null. A tap sends that chip's key, even when the chip is already
     * selected.
     */
    @Composable
    private fun Puces(choix: List<Pair<String, String>>, actuel: String?, onSelect: (String) -> Unit) {
        // Scrolls horizontally, so a long list stays on one line.
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            choix.forEach { (cle, libelle) ->
                FilterChip(cle == actuel, { onSelect(cle) }, { Text(libelle, style = TextStyles.label) })
            }
        }
    }
}
