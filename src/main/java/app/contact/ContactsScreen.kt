/*
 * Holds the contact screens. The contact list filters the synced contacts by type, groups them
 * under type headers, and opens a contact on tap. A bottom sheet creates a contact and opens it
 * once it is created. The chosen type filter is kept in the preferences. The per-contact screen
 * gets a view model keyed by the contact id, shows its connection errors as notifier messages, and
 * draws the detail once the contact has arrived.
 */
package app.contact

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.donnees.api.Contact
import app.model.ContactUtils
import app.model.DateLabels
import app.routes.NavController
import app.tasks.getContainer
import app.tasks.toText
import app.theme2.AppTheme
import app.theme2.TextStyles
import app.ui.base.UiKit
import app.ui.components.BottomSheet
import app.ui.components.LocalNotifier
import i18n.tr
import kotlinx.coroutines.launch
import si.velmelio.app.R

/**
 * The contacts of the synced state, by type: the chosen type ("tous" for all) is kept in the
 * preferences under "typeContact"; each row shows the follow-up date and opens the contact.
 */
@Composable
fun ContactsScreen(navigator: NavController) {
    val container = getContainer()
    val etat by container.currentSpace.collectAsState()
    // The saved filter is read only when this screen enters the composition. After that, the chips
    // update the state and the preferences together.
    val filtre = remember { mutableStateOf(container.prefs.getString("typeContact", null) ?: "tous") }
    val creation = remember { mutableStateOf(false) }
    // A missing space counts as no contacts, which shows the empty state.
    val contacts = etat?.contacts.orEmpty()
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(navigator::goBack) { Text(stringResource(R.string.cts_retour)) }
            Text(stringResource(R.string.ecran_contacts), Modifier.weight(1f), style = TextStyles.heading)
            TextButton({ creation.value = true }) { Text(stringResource(R.string.cts_ajouter)) }
        }
        if (contacts.isEmpty()) {
            ContactsEmptyState { creation.value = true }
        } else {
            // "tous" comes first, then one chip per type in ContactUtils.contactTypes order. A
            // type with no plural label shows an empty chip text.
            Row(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 20.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                (listOf("tous" to stringResource(R.string.cts_tous)) + ContactUtils.contactTypes.map { it to ContactUtils.contactTypeLabelsPlural()[it].orEmpty() })
                    .forEach { (type, libelle) ->
                        FilterChip(filtre.value == type, {
                            filtre.value = type
                            // apply() writes the preference asynchronously, so the chip responds
                            // at once without waiting for the disk.
                            container.prefs.edit().putString("typeContact", type).apply()
                        }, { Text(libelle) })
                    }
            }
            // Contacts are sorted by lowercased name before grouping, and groupBy keeps that order
            // inside each group. A contact with no type goes under "autre". Groups follow their
            // position in contactTypes, and keys not in that list come after, in alphabetical
            // order. Example: with contactTypes [a, b] and groups b, x and autre, the order is b,
            // autre, x.
            val groupes = contacts.filter { filtre.value == "tous" || it.type == filtre.value }
                .sortedBy { it.nom.lowercase() }
                .groupBy { it.type ?: "autre" }
                .toSortedMap(compareBy<String>({ ContactUtils.contactTypes.indexOf(it).let { i -> if (i < 0) Int.MAX_VALUE else i } }, { it }))
            // This can happen only with a specific type chosen, because "tous" keeps every contact
            // and the list here is not empty.
            if (groupes.isEmpty()) {
                val type = filtre.value
                Column(Modifier.padding(20.dp)) {
                    Text(stringResource(R.string.cts_aucun_ici), style = TextStyles.title)
                    Text(tr(
                        "Aucun ${ContactUtils.contactTypeLabels()[type].orEmpty().lowercase()} pour ce filtre.",
                        "No ${ContactUtils.contactTypeLabelsPlural()[type].orEmpty().lowercase()} for this filter.",
                    ), style = TextStyles.caption)
                }
            }
            // The LazyColumn is still placed when groupes is empty; it then simply has no items.
            LazyColumn(Modifier.fillMaxSize()) {
                groupes.forEach { (type, membres) ->
                    item(type) {
                        Text(
                            "${ContactUtils.contactTypeLabelsPlural()[type] ?: type} · ${membres.size}",
                            Modifier.padding(start = 20.dp, top = 14.dp, bottom = 4.dp), style = TextStyles.label,
                            color = AppTheme.LocalColors.current.soft,
                        )
                    }
                    // Rows are keyed by contact id, so a row keeps its state when the filter or
                    // sort order changes.
                    items(membres, key = { it.id }) { ContactRow(it) { navigator.openContact(it.id) } }
                }
            }
        }
    }
    // The sheet is drawn outside the column, so it opens over either the list or the empty state.
    // On success it opens the new contact.
    if (creation.value) NewContactSheet({ creation.value = false }) { navigator.openContact(it.id) }
}

/**
 * A contact row: the name, the non-blank company and role joined with " · ", and the follow-up
 * date when one parses.
 */
@Composable
private fun ContactRow(contact: Contact, onClick: () -> Unit) {
    val palette = AppTheme.LocalColors.current
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(contact.nom, style = TextStyles.body, color = palette.text)
            val detail = listOfNotNull(contact.entreprise, contact.role).filter { it.isNotBlank() }.joinToString(" · ")
            if (detail.isNotEmpty()) Text(detail, style = TextStyles.caption, color = palette.soft)
        }
        // A follow-up before today is shown in red; today or later is shown in the accent color.
        DateLabels.parseDate(contact.relance)?.let { relance ->
            Text(
                stringResource(R.string.contact_relance) + " " + DateLabels.relativeDay(relance, DateLabels.today()),
                style = TextStyles.label, color = if (relance < DateLabels.today()) palette.red else palette.accent,
            )
        }
    }
}

/** No contact yet: what the list is for, and the way to add one. */
@Composable
private fun ContactsEmptyState(onAdd: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(R.string.contacts_vide), style = TextStyles.title)
        Text(stringResource(R.string.cts_vide_texte), Modifier.padding(vertical = 8.dp), style = TextStyles.caption)
        Button(onAdd) { Text(stringResource(R.string.cts_ajouter)) }
    }
}

/**
 * The new-contact sheet: name, company, type, e-mail, phone. The name is always sent (the server
 * refuses a blank one, and answers `doublon_probable` for a probable duplicate); other fields only
 * when not blank. A refusal is shown and the sheet stays open.
 */
@Composable
private fun NewContactSheet(onDismiss: () -> Unit, onCreated: (Contact) -> Unit) {
    val container = getContainer()
    val context = LocalContext.current
    val notifier = LocalNotifier.current
    val nom = remember { mutableStateOf("") }
    // The type starts at the first entry of contactTypes, so one is always selected.
    val type = remember { mutableStateOf(ContactUtils.contactTypes.first()) }
    val entreprise = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val telephone = remember { mutableStateOf("") }
    // envoi disables the create button once it is pressed, so a second tap cannot send another
    // request while the first is under way.
    val envoi = remember { mutableStateOf(false) }
    BottomSheet(onDismiss, stringResource(R.string.cts_nouveau), expanded = true) {
        Column(Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 20.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Saisie(R.string.contact_nom, nom)
            Saisie(R.string.contact_entreprise, entreprise)
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                ContactUtils.contactTypes.forEach { t ->
                    FilterChip(type.value == t, { type.value = t }, { Text(ContactUtils.contactTypeLabels()[t].orEmpty()) })
                }
            }
            Saisie(R.string.contact_email, email, KeyboardType.Email)
            Saisie(R.string.contact_telephone, telephone, KeyboardType.Phone)
            Spacer(Modifier.padding(4.dp))
            Button({
                envoi.value = true
                // The request runs on container.scope, not on a composition scope, so closing the
                // sheet does not cancel it.
                container.scope.launch { createContactEntry(container, onDismiss, onCreated, notifier, context, nom, type, entreprise, email, telephone, envoi) }
            }, Modifier.fillMaxWidth(), enabled = !envoi.value) { Text(stringResource(R.string.cts_creer)) }
        }
    }
}

/**
 * A single-line text field bound to a string state. The keyboard type only changes the keyboard
 * that is offered, not what the field accepts.
 */
@Composable
private fun Saisie(label: Int, etat: MutableState<String>, clavier: KeyboardType = KeyboardType.Text) =
    OutlinedTextField(etat.value, { etat.value = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(label)) },
        singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = clavier))

/** A contact's page (RouteContactDetail): its view model, its errors as messages, its body. */
@Composable
fun ContactScreen(id: String, navigator: NavController) {
    val container = getContainer()
    val context = LocalContext.current
    val notifier = LocalNotifier.current
    // key = id gives each contact id its own view model, so moving to another contact does not
    // reuse the previous one's state.
    val viewModel = viewModel(key = id) { ContactViewModel(container, id) }
    LaunchedEffect(viewModel) {
        // Only ConnectionInfo values become messages; other values from resultFlow are ignored
        // here.
        viewModel.resultFlow.collect { erreur -> if (erreur is app.tasks.ConnectionInfo) notifier.submitText(erreur.toText(context), null) {} }
    }
    val contact by viewModel.contactFlow.collectAsState()
    // Nothing is drawn until contactFlow holds a contact.
    contact?.let { UiKit.contactDetail(it, viewModel, navigator) }
}
