/*
 * Keeps six untyped slots, an editable flag and a mode, and in render casts the slots back to the
 * types of the chosen mode before drawing it. The slot names fit only mode 0; the other modes
 * reuse them for unrelated values, so each constructor call and the matching render branch must
 * agree on what goes where. Two constructors fix the mode at 0 and 3, while the general one leaves
 * it to the caller.
 */
package app.tasks

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.Entry
import app.home.HomeState
import app.home.HomeViewModel
import app.navigation.AppNavigator
import app.settings.DisplayPrefs
import app.theme2.ColorPalette
import app.theme.LocalColorPalette
import app.theme2.TextStyles
import app.theme.cardSurface
import app.ui.CardStack
import app.ui.EntryRow
import app.ui.ModuleHeader
import si.velmelio.app.R
import si.velmelio.app.donnees.api.Member
import si.velmelio.app.donnees.api.Tache
import si.velmelio.app.donnees.api.TaskList
import si.velmelio.app.donnees.api.Workspace
import java.io.Serializable
import java.time.LocalDate

/**
 * Composable contents selected by [mode]: 0 the member choice sheet, 1 a list card item,
 * 2 an entry row, 3 the "up next" home module.
 */
class TaskSectionContent {
    /**
     * Values other than 0, 1 and 2 all take the mode 3 branch of render.
     */
    val mode: Int
    /**
     * render casts this slot per mode, so the stored value must have the type that branch expects.
     */
    val selected: Any?
    val editable: Boolean
    /**
     * Holds the current user's id in mode 0, the task list in mode 1, the day in mode 2 and the
     * HomeViewModel in mode 3.
     */
    val currentUser: Any?
    val onSelect: Any?
    val onConfirm: Any?
    val items: Any?
    val theme: Any?

    constructor(
        selected: Any?,
        editable: Boolean,
        currentUser: Serializable?,
        onSelect: TaskList?,
        onConfirm: Any?,
        items: Any?,
        theme: Any?,
        mode: Int,
    ) {
        // Its Serializable? and TaskList? parameters admit the ArrayList of mode 1, the LocalDate
        // of mode 2 and the TaskList both modes read from onSelect.
        this.mode = mode
        this.selected = selected
        this.editable = editable
        this.currentUser = currentUser
        this.onSelect = onSelect
        this.onConfirm = onConfirm
        this.items = items
        this.theme = theme
    }

    /**
     * Fixes mode 3; the HomeViewModel lands in currentUser, the day in onSelect and the
     * AppNavigator in theme, as the last render branch expects.
     */
    constructor(
        items: List<*>,
        selected: Workspace,
        currentUser: HomeViewModel,
        onSelect: LocalDate,
        onConfirm: TaskCardHandler,
        theme: AppNavigator,
        editable: Boolean,
    ) {
        this.mode = 3
        this.items = items
        this.selected = selected
        this.currentUser = currentUser
        this.onSelect = onSelect
        this.onConfirm = onConfirm
        this.theme = theme
        this.editable = editable
    }

    /**
     * Mode 0 is the only one whose slots hold what their names say.
     */
    constructor(
        editable: Boolean,
        selected: String?,
        onSelect: (String?) -> Unit,
        onConfirm: () -> Unit,
        items: List<*>,
        theme: ColorPalette,
        currentUser: String?,
    ) {
        this.mode = 0
        this.editable = editable
        this.selected = selected
        this.onSelect = onSelect
        this.onConfirm = onConfirm
        this.items = items
        this.theme = theme
        this.currentUser = currentUser
    }

    /**
     * receiver is read only in mode 2, as the row's Modifier; mode 1 takes its Modifier from
     * selected.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun render(receiver: Any) {
        when (mode) {
            // A 'free' option comes first and clears the choice; each option reports its pick
            // before calling onDone, and shows as chosen only when editable.
            0 -> {
                val chosen = selected as String?
                val onPick = onSelect as (String?) -> Unit
                val onDone = onConfirm as () -> Unit
                val members = items as List<Member>
                val palette = theme as ColorPalette
                val me = currentUser as String?
                ChoiceOption(
                    stringResource(R.string.libre),
                    editable && chosen == null,
                    stringResource(R.string.choix_personne_ne_la_prend),
                    leading = { NobodyIcon(palette) },
                    onClick = { onPick(null); onDone() },
                )
                // Only the last member gets true in the fourth argument, and only the entry whose
                // id equals me gets the 'you' caption.
                members.forEachIndexed { index, member ->
                    ChoiceOption(
                        member.name,
                        editable && chosen == member.id,
                        if (member.id == me) stringResource(R.string.choix_vous) else null,
                        index == members.lastIndex,
                        { MemberAvatar(member, me) },
                        { onPick(member.id); onDone() },
                    )
                }
            }
            1 -> {
                val modifier = selected as Modifier
                // The cast needs an ArrayList, not merely a List.
                val tasks = currentUser as ArrayList<*>
                val list = onSelect as TaskList
                val colors = onConfirm as Map<*, *>
                val homeState = items as HomeState
                val prefs = theme as DisplayPrefs
                // One ListCard in a CardStack placed by the Modifier from selected; editable is
                // passed through as ListCard's first argument.
                CardStack(
                    listOf<@Composable () -> Unit>({ ListCard(editable, tasks, list, colors, homeState, prefs) }),
                    modifier,
                )
            }
            2 -> {
                val entry = selected as Entry
                val day = currentUser as LocalDate
                val list = onSelect as TaskList
                val homeViewModel = onConfirm as HomeViewModel
                val navigator = items as AppNavigator
                val workspace = theme as Workspace
                val m = receiver as Modifier
                // Name of the list the entry comes from, shown only when enabled.
                var listName: String? = null
                // listName stays null when the entry has no linked listId or no workspace list has
                // that id.
                if (editable) {
                    val listId = entry.link?.source?.listId
                    if (listId != null) {
                        listName = workspace.lists.firstOrNull { it.id == listId }?.name
                    }
                }
                // A click hands the list from onSelect, the clicked item and the navigator to
                // onEntryClick.
                EntryRow(entry, listName, day, m) { item -> homeViewModel.onEntryClick(list, item, navigator) }
            }
            else -> {
                val tasks = items as List<Tache>
                val workspace = selected as Workspace
                val homeViewModel = currentUser as HomeViewModel
                val day = onSelect as LocalDate
                val handler = onConfirm as TaskCardHandler
                val navigator = theme as AppNavigator
                ModuleHeader(stringResource(R.string.es_a_faire_ensuite), action = { SeeAllButton(homeViewModel) })
                // With no tasks, only the muted 'nothing to do' text follows the header.
                if (tasks.isEmpty()) {
                    Text(
                        stringResource(R.string.es_rien_a_faire),
                        color = LocalColorPalette.current.textMuted,
                        style = TextStyles.meta
                    )
                } else {
                    val team = workspace.team
                    // Colours are keyed by list id for TaskRow; with duplicate ids the last list
                    // wins.
                    val colors = workspace.lists.associate { it.id to it.color }
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        tasks.forEach { task ->
                            Box(Modifier.fillMaxWidth().cardSurface(RoundedCornerShape(16), false)) {
                                // Without a team, every row gets an empty member list and a null
                                // myId.
                                val members = team?.members() ?: emptyList()
                                val myId = team?.myId
                                // Tapping a row opens the task through navigator.openTask.
                                TaskRow(
                                    task,
                                    day,
                                    colors,
                                    members,
                                    myId,
                                    handler,
                                    { opened -> navigator.openTask(opened) },
                                    editable = editable,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
