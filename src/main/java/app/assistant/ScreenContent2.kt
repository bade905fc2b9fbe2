/*
 * Renders one of eight small Compose screen fragments, chosen by the integer kind: the
 * conversation list, a city search, incoming-connection instructions, a sync button, the agenda, a
 * task list, the settings sections and an assignee dropdown. Each public constructor fixes a kind
 * and spreads its arguments over the seven untyped slots capturedA to capturedG in its own order.
 * invoke switches on kind and casts every slot back to the type that branch expects, so
 * constructor order and branch casts must stay in step. The object is itself a one-argument
 * composable function, and invoke ignores that argument. MutableState objects passed in are shared
 * with the caller, so writes made here, such as the city text or the expanded flag, reach the
 * caller's state.
 */
package app.assistant

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.agenda.AgendaContent
import app.connexion.BulletList
import app.connexion.Caption
import app.connexion.SubtitleText
import app.connexion.copyAddress
import app.connexion.synchronize
import app.donnees.AppRepository
import app.donnees.api.Annuaire
import app.donnees.api.ConversationResume
import app.donnees.api.EquipeEtat
import app.donnees.api.EtatComplet
import app.donnees.api.Tache
import app.model.AgentNames
import app.model.Place
import app.navigation.Navigator
import app.settings.ClaritySettings
import app.settings.SettingsIntro
import app.settings.SettingsSection
import app.settings.TeamSettings
import app.tasks.TaskListSection
import app.tasks.edit.AssigneeMenu
import app.tasks.edit.TaskEditorState
import app.theme2.ColorPalette
import app.theme2.TextStyles
import app.theme2.glassSurface
import app.theme2.selectedSurface
import app.ui.LocalizedText
import app.ui.components.ListOptions
import app.ui.components.LoadingPlaceholder
import app.ui.components.OptionButton
import app.ui.components.PrimaryButton
import app.ui.components.Toaster
import app.ui.property.PropertyDropdown
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import si.velmelio.app.R

/**
 * Private so that slots are filled only through the typed constructors below; what each slot holds
 * depends entirely on kind.
 */
class ScreenContent2 private constructor(
    val kind: Int,
    val capturedA: Any?,
    val capturedB: Any?,
    val capturedC: Any?,
    val capturedD: Any?,
    val capturedE: Any?,
    val capturedF: Any?,
    val capturedG: Any?,
) : @Composable (Any?) -> Unit {

    /**
     * Builds kind 7, the assignee dropdown, which invoke reaches through its else branch. onPerson
     * goes to slot A, ahead of etat, so the slot order differs from the parameter order.
     */
    constructor(
        etat: EtatComplet?,
        tache: Tache,
        annuaire: Annuaire?,
        editor: TaskEditorState,
        onAssign: (String?) -> Unit,
        onPerson: () -> Unit,
        expanded: MutableState<Boolean>,
    ) : this(7, onPerson, etat, tache, annuaire, editor, onAssign, expanded)

    /**
     * Builds kind 4, the agenda. onSelect lands in slot F and selectedFilter in slot G. The branch
     * reads G back as State, which works because MutableState extends State.
     */
    constructor(
        etat: EtatComplet?,
        onSelect: (Any?) -> Unit,
        date: LocalDate,
        navigator: Navigator,
        showPicker: MutableState<Boolean>,
        searchQuery: MutableState<String>,
        selectedFilter: MutableState<String>,
    ) : this(4, etat, date, navigator, showPicker, searchQuery, onSelect, selectedFilter)

    /**
     * Builds kind 0, the conversation list. onDelete is stored in slot D and onSelect in slot F,
     * not in parameter order.
     */
    constructor(
        onDismiss: () -> Unit,
        onNewConversation: () -> Unit,
        convs: AssistantView,
        onSelect: (ConversationResume) -> Unit,
        repository: AppRepository,
        onDelete: (ConversationResume) -> Unit,
        colors: ColorPalette,
    ) : this(0, onDismiss, onNewConversation, convs, onDelete, repository, onSelect, colors)

    /**
     * Generic constructor whose kind comes from the caller, used for kinds 3 and 6. toaster, label
     * and repository move to slots B, C and E. For kind 3 the caller must pass a CoroutineScope,
     * Context, String and MutableState<Boolean> as A, D, F and G. For kind 6 the caller must pass
     * a State, CoroutineScope, MutableState<EquipeEtat?> and Context.
     */
    constructor(
        capturedA: Any?,
        repository: AppRepository,
        toaster: Toaster,
        label: String,
        capturedF: Any?,
        capturedD: Any?,
        capturedG: Any?,
        kind: Int,
    ) : this(kind, capturedA, toaster, label, capturedD, repository, capturedF, capturedG)

    /**
     * Builds kind 2, the incoming-connection panel. context is stored in slot F and colors in slot
     * G.
     */
    constructor(
        name: String,
        colors: ColorPalette,
        networkType: String,
        address: String,
        context: Context,
        toaster: Toaster,
        copiedMessage: String,
    ) : this(2, name, networkType, address, toaster, copiedMessage, context, colors)

    /**
     * Builds kind 5, the task list. label is stored in slot D and extra in slot F.
     */
    constructor(
        tasks: List<Tache>,
        date: LocalDate,
        map: LinkedHashMap<String, String>,
        extra: List<*>,
        label: String,
        options: ListOptions,
        navigator: Navigator,
    ) : this(5, tasks, date, map, label, options, extra, navigator)

    /**
     * Builds kind 1, the city search. The CoroutineScope comes first in the slots even though
     * colors is the first parameter.
     */
    constructor(
        colors: ColorPalette,
        scope: CoroutineScope,
        focusManager: FocusManager,
        toaster: Toaster,
        onSelect: (Place) -> Unit,
        city: MutableState<String>,
        results: MutableState<List<Place>?>,
    ) : this(1, scope, focusManager, toaster, city, results, onSelect, colors)

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(p1: Any?) {
        // Kinds 0 to 6 have their own branches. Every other value, including the 7 set by the
        // first constructor, falls into the else branch.
        when (this.kind) {
            0 -> {
                // The casts are unchecked. If a slot holds a value of another type, it fails with
                // ClassCastException at the point of use rather than at construction.
                val onDismiss = capturedA as () -> Unit
                val onNewConversation = capturedB as () -> Unit
                val convs = capturedC as AssistantView
                val onDelete = capturedD as (ConversationResume) -> Unit
                val repository = capturedE as AppRepository
                val onSelect = capturedF as (ConversationResume) -> Unit
                val colors = capturedG as ColorPalette
                // The list scrolls vertically, so any number of conversations fits inside the
                // sheet.
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 14.dp)
                        .padding(bottom = 16.dp),
                ) {
                    // Calls onDismiss before onNewConversation, so the sheet closes first and the
                    // new conversation opens behind it.
                    PrimaryButton(
                        text = LocalizedText("Nouvelle conversation", "New conversation"),
                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 6.dp),
                        icon = R.drawable.ic_plus,
                        onClick = {
                            onDismiss()
                            onNewConversation()
                        },
                    )
                    // Missing data counts as an empty list, so the hint shows both while data is
                    // absent and when there are truly no conversations.
                    val conversations = convs.donnees?.conversations ?: emptyList()
                    if (conversations.isEmpty()) {
                        HintText(
                            LocalizedText("Vos conversations s'afficheront ici.", "Your conversations will show up here."),
                            Modifier.padding(horizontal = 6.dp),
                        )
                    }
                    for (conv in conversations) {
                        // A row counts as selected when its id equals the view's currentTour,
                        // which changes its surface and text colours.
                        val selected = conv.id == convs.currentTour
                        // Name of the agent that owns the conversation, looked up in the synced state
                        val agentName = conv.agentId?.let { agentId ->
                            repository.sync.etat.value?.agents?.firstOrNull { it.id == agentId }?.nom
                        }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 1.dp)
                                .then(
                                    if (selected) {
                                        // Selected rows get the highlighted rounded surface. Other
                                        // rows are only clipped, so the click ripple that follows
                                        // still keeps the 10dp rounded shape.
                                        Modifier.selectedSurface(RoundedCornerShape(10.dp))
                                    } else {
                                        Modifier.clip(RoundedCornerShape(10.dp))
                                    },
                                )
                                .clickable {
                                    // Dismisses the sheet before handing the chosen conversation
                                    // to onSelect.
                                    onDismiss()
                                    onSelect(conv)
                                }
                                .padding(start = 9.dp, top = 7.dp, end = 3.dp, bottom = 7.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Column(modifier = Modifier.weight(1f)) {
                                // A conversation with no title shows an empty line rather than a
                                // placeholder.
                                Text(
                                    text = conv.titre ?: "",
                                    color = if (selected) colors.onAccent else colors.text,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = TextStyles.bodyEmphasis,
                                )
                                // Joins whichever of the agent name and the formatted date are
                                // non-null with a middle dot. An agent named Ava and a date D give
                                // "Ava · D", and with no agent only D shows.
                                Text(
                                    text = listOfNotNull(agentName, formatConversationDate(conv.date))
                                        .joinToString(" \u00b7 "),
                                    color = if (selected) colors.onAccentMuted else colors.textMuted,
                                    maxLines = 1,
                                    style = TextStyles.caption,
                                )
                            }
                            // Delete has its own 36dp circular tap target. Its clickable takes the
                            // tap, so deleting does not also select the row.
                            Box(
                                modifier = Modifier
                                    .size(36.dp)
                                    .clip(CircleShape)
                                    .clickable {
                                        // Like selection, deletion closes the sheet first and then
                                        // calls onDelete with this conversation.
                                        onDismiss()
                                        onDelete(conv)
                                    },
                                contentAlignment = Alignment.Center,
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_corbeille),
                                    contentDescription = LocalizedText("Supprimer la conversation", "Delete conversation"),
                                    modifier = Modifier.size(16.dp),
                                    tint = if (selected) colors.onAccentMuted else colors.textSecondary,
                                )
                            }
                        }
                    }
                }
            }

            // City search: a text field bound to the city state, a search button and a list of
            // matching places.
            1 -> {
                val scope = capturedA as CoroutineScope
                val focusManager = capturedB as FocusManager
                val toaster = capturedC as Toaster
                val city = capturedD as MutableState<String>
                val results = capturedE as MutableState<List<Place>?>
                val onSelect = capturedF as (Place) -> Unit
                val colors = capturedG as ColorPalette
                Column(
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .padding(bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Text(
                        text = LocalizedText("Ville", "City"),
                        color = colors.textSecondary,
                        style = TextStyles.body.copy(fontWeight = FontWeight.SemiBold),
                    )
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(48.dp)
                                .clip(RoundedCornerShape(14.dp))
                                .background(colors.fieldBackground)
                                .border(1.dp, colors.border, RoundedCornerShape(14.dp))
                                .padding(horizontal = 14.dp),
                            contentAlignment = Alignment.CenterStart,
                        ) {
                            // The hint is drawn in the same Box as the field and shows only while
                            // the text is empty, so it vanishes on the first keystroke.
                            if (city.value.isEmpty()) {
                                Text(
                                    text = LocalizedText("Dijon", "London"),
                                    color = colors.textMuted,
                                    style = TextStyles.body,
                                )
                            }
                            // Every edit is written straight into the shared city state. The
                            // keyboard's search action and the button below run the same
                            // searchCity call with the same arguments.
                            BasicTextField(
                                value = city.value,
                                onValueChange = { city.value = it },
                                modifier = Modifier.fillMaxWidth(),
                                textStyle = TextStyles.body.copy(color = colors.text),
                                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                                keyboardActions = KeyboardActions(
                                    onSearch = { searchCity(scope, city, focusManager, toaster, onSelect, results) },
                                ),
                                singleLine = true,
                                cursorBrush = SolidColor(colors.accent),
                            )
                        }
                        PrimaryButton(
                            text = LocalizedText("Chercher", "Search"),
                            emphasized = true,
                            onClick = { searchCity(scope, city, focusManager, toaster, onSelect, results) },
                        )
                    }
                    // While results is null nothing is listed. An empty list also lists nothing,
                    // but it shows that a search has run.
                    val places = results.value
                    if (places != null) {
                        for (place in places) {
                            // Each result shows its non-null name, region and country joined by ",
                            // ". A place with no region shows only its name and country.
                            Text(
                                text = listOfNotNull(place.nom, place.region, place.pays).joinToString(", "),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .glassSurface(RoundedCornerShape(14.dp), false)
                                    .clickable { onSelect(place) }
                                    .padding(horizontal = 16.dp, vertical = 12.dp),
                                color = colors.text,
                                style = TextStyles.body,
                            )
                        }
                    }
                }
            }

            // Incoming-connection panel: explanatory text, the address with a copy button, notes
            // and a sample request.
            2 -> {
                val name = capturedA as String
                val networkType = capturedB as String
                val address = capturedC as String
                val toaster = capturedD as Toaster
                val copiedMessage = capturedE as String
                val context = capturedF as Context
                val colors = capturedG as ColorPalette
                Text(
                    text = stringResource(R.string.cnx_entrant_texte, name),
                    color = colors.textSecondary,
                    style = TextStyles.bodyEmphasis,
                )
                // Only the exact values "tailnet" and "local" add a subtitle. Any other network
                // type shows none.
                if (networkType == "tailnet") {
                    SubtitleText(stringResource(R.string.cnx_entrant_tailnet), colors.info)
                } else if (networkType == "local") {
                    SubtitleText(stringResource(R.string.cnx_entrant_local), colors.info)
                }
                Caption(address)
                // Copying goes through copyAddress, which gets the context, address, toaster and
                // confirmation message.
                OptionButton(
                    text = stringResource(R.string.cnx_copier_adresse),
                    emphasized = true,
                    icon = R.drawable.ic_note,
                    onClick = { copyAddress(context, address, toaster, copiedMessage) },
                )
                BulletList(
                    listOf(
                        stringResource(R.string.cnx_entrant_outils),
                        stringResource(R.string.cnx_entrant_autre_cle),
                        stringResource(R.string.cnx_entrant_plusieurs),
                    ),
                )
                // The sample command embeds the real address and posts a small JSON body, so the
                // user can test the endpoint by hand.
                Caption("curl -X POST $address \\\n  -H \"Content-Type: application/json\" \\\n  -d '{\"valeur\": 42}'")
            }

            // A single sync button. The syncing flag and both labels are handed to synchronize
            // unchanged.
            3 -> {
                val scope = capturedA as CoroutineScope
                val toaster = capturedB as Toaster
                val label = capturedC as String
                val context = capturedD as Context
                val repository = capturedE as AppRepository
                val secondLabel = capturedF as String
                val syncing = capturedG as MutableState<Boolean>
                OptionButton(
                    text = stringResource(R.string.g_synchroniser),
                    icon = R.drawable.ic_repetition,
                    onClick = { synchronize(scope, repository, toaster, label, secondLabel, syncing, context) },
                )
            }

            // Agenda branch: it shows a loading placeholder until the full state exists, then
            // renders the agenda.
            4 -> {
                val etat = capturedA as EtatComplet?
                val date = capturedB as LocalDate
                val navigator = capturedC as Navigator
                val showPicker = capturedD as MutableState<Boolean>
                val searchQuery = capturedE as MutableState<String>
                val onSelect = capturedF as (Any?) -> Unit
                // Only the current filter value is read here, and this branch never writes it.
                val selectedFilter = capturedG as State<String>
                if (etat == null) {
                    LoadingPlaceholder()
                } else {
                    // The last two lambdas open the date picker by setting showPicker, and clear
                    // the search by resetting searchQuery to an empty string.
                    AgendaContent(
                        etat,
                        selectedFilter.value,
                        onSelect,
                        searchQuery.value,
                        date,
                        navigator,
                        { showPicker.value = true },
                        { searchQuery.value = "" },
                    )
                }
            }

            // Task list. With 120 tasks, 50 rows are passed along with a count of 120. With fewer
            // than 50 tasks, all of them are passed.
            5 -> {
                val tasks = capturedA as List<Tache>
                val date = capturedB as LocalDate
                val map = capturedC as LinkedHashMap<String, String>
                val label = capturedD as String
                val options = capturedE as ListOptions
                val navigator = capturedG as Navigator
                // Only the first 50 entries are shown, the total count is passed along
                TaskListSection(tasks.take(50), tasks.size, date, map, capturedF as List<*>, label, options, navigator)
            }

            // Settings branch: the clarity section always shows, and the team section is added
            // below it only when the team state allows.
            6 -> {
                val clarity = capturedA as State<*>
                val toaster = capturedB as Toaster
                val label = capturedC as String
                val scope = capturedD as CoroutineScope
                val repository = capturedE as AppRepository
                val team = capturedF as MutableState<EquipeEtat?>
                val context = capturedG as Context
                Column(verticalArrangement = Arrangement.spacedBy(18.dp)) {
                    SettingsIntro()
                    SettingsSection(stringResource(R.string.rgl_clarte)) {
                        ClaritySettings(clarity, repository, toaster, label)
                    }
                    // The team section needs a non-null team state whose disponible flag is true.
                    // Otherwise it is left out entirely.
                    val equipe = team.value
                    if (equipe != null && equipe.disponible) {
                        // These messages are resolved here and handed to TeamSettings as plain
                        // strings, together with the shared team state.
                        val proposed = stringResource(R.string.rgl_proposee)
                        val failed = stringResource(R.string.rgl_equipe_echec)
                        SettingsSection(stringResource(R.string.rgl_equipe)) {
                            TeamSettings(context, repository, proposed, failed, toaster, scope, team, clarity)
                        }
                    }
                }
            }

            else -> {
                // Assignee dropdown for a task: it builds the label of the current assignee and
                // the menu of possible assignees.
                val onPerson = capturedA as () -> Unit
                val etat = capturedB as EtatComplet?
                val tache = capturedC as Tache
                val annuaire = capturedD as Annuaire?
                val editor = capturedE as TaskEditorState
                val onAssign = capturedF as (String?) -> Unit
                val expanded = capturedG as MutableState<Boolean>
                // Both menu labels are resolved during composition and passed to AssigneeMenu as
                // plain strings.
                val otherAgent = stringResource(R.string.f5_un_autre_agent)
                val person = stringResource(R.string.f5_une_personne)
                // Known agents: the default one plus every agent already assigned to a task, sorted
                val agents = remember(etat) {
                    (listOf("claude") + (etat?.taches ?: emptyList()).mapNotNull { it.agent })
                        .toSortedSet()
                        .toList()
                }
                // The agents list above is rebuilt only when the etat instance changes. It always
                // contains the fixed default id, and toSortedSet removes duplicates and orders the
                // result.
                val agent = tache.agent
                val personId = tache.personneId
                // An agent takes priority over a person. A task with both an agent and a personId
                // shows the agent label. The person's name is used only when the directory and
                // personId are both present, and otherwise the generic label shows.
                val label = when {
                    agent != null -> LocalizedText(
                        "L'agent " + AgentNames.displayName(agent),
                        "The agent " + AgentNames.displayName(agent),
                    )
                    annuaire != null && personId != null -> annuaire.nom(personId)
                    else -> LocalizedText("Une personne", "A person")
                }
                // Clicking the field toggles the shared expanded flag. The same flag goes to
                // AssigneeMenu, so the menu can close itself after a choice.
                PropertyDropdown(
                    label,
                    content = { AssigneeMenu(person, tache, editor, agents, otherAgent, onAssign, onPerson, expanded) },
                    onClick = { expanded.value = !expanded.value },
                )
            }
        }
    }
}
