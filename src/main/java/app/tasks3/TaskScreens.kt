/*
 * Three Compose screens (search, review and completed) collect the container's currentSpace flow
 * and show LoadingIndicator while it is null. Once it holds a value, each screen derives its lists
 * through TaskUtils inside remember blocks keyed on that state, plus the query or the savedUser
 * scope, so the work reruns only when those inputs change. Every screen gets one row renderer from
 * taskCallback and passes each Tache to it inside a LazyColumn. taskItem draws a project line that
 * opens the project when tapped and starts a prefilled creation from its plus button.
 */
package app.tasks3

import app.cockpit.AppContainer
import app.donnees.api.EtatComplet
import app.donnees.api.Projet
import app.donnees.api.Tache
import app.model.DateLabels
import app.model.TaskUtils
import app.routes.NavController
import app.tasks.BackHeader
import app.tasks.IconAction
import app.tasks.ListContentPadding
import app.tasks.LoadingIndicator
import app.tasks.ScreenHeader
import app.tasks.TaskRow
import app.tasks.getContainer
import app.tasks.taskController
import app.theme2.LocalColorPalette
import app.theme2.Outline
import app.theme2.TextStyles
import app.theme2.colorFromHex
import app.theme2.outlined
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import si.velmelio.app.R

@Composable
fun searchScreen(navigation: NavController) {
    val colors = LocalColorPalette.current
    // A null value means the space is not loaded yet, and every new emission recomposes the
    // screen.
    val state by getContainer().currentSpace.collectAsState()

    // State
    var query by rememberSaveable { mutableStateOf("") }
    // The requester is remembered so the same instance stays attached to the text field.
    // LaunchedEffect(Unit) runs once when the screen enters composition, after the modifier is
    // applied, so focus goes to the field on opening rather than on every recomposition.
    val focusRequester = remember { FocusRequester() }
    LaunchedEffect(Unit) { focusRequester.requestFocus() }

    Column(modifier = Modifier.fillMaxSize()) {
        // The status bar insets are applied before the fixed padding, so the bar always sits below
        // the status bar.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(WindowInsets.statusBars.asPaddingValues())
                .padding(start = 6.dp, top = 14.dp, end = 16.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconAction(
                R.drawable.ic_retour,
                stringResource(R.string.retour),
                onClick = { navigation.goBack() },
            )
            Spacer(Modifier.width(4.dp))
            // weight(1f) gives this field all the width left after the back button and spacer. A
            // 999.dp corner radius is more than half the 42.dp height, so the ends are fully
            // rounded.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .height(42.dp)
                    .outlined(RoundedCornerShape(999.dp), Outline.FIN)
                    .padding(horizontal = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painterResource(R.drawable.ic_recherche),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = colors.textMuted,
                )
                // The Box stacks the placeholder under the BasicTextField, which draws no
                // placeholder of its own. The hint shows only while the query is empty.
                Box(modifier = Modifier.weight(1f)) {
                    if (query.isEmpty()) {
                        Text(
                            stringResource(R.string.recherche_champ),
                            color = colors.textMuted,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = TextStyles.body,
                        )
                    }
                    BasicTextField(
                        value = query,
                        onValueChange = { query = it },
                        modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
                        textStyle = TextStyles.body.copy(color = colors.text),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                        singleLine = true,
                        cursorBrush = SolidColor(colors.accent),
                    )
                }
                // The clear button appears only when there is text. Setting query to an empty
                // string brings the hint back and hides the results label.
                if (query.isNotEmpty()) {
                    IconAction(
                        R.drawable.ic_fermer,
                        stringResource(R.string.recherche_effacer),
                        size = 30.dp,
                        iconSize = 16.dp,
                        tint = colors.textMuted,
                        onClick = { query = "" },
                    )
                }
            }
        }

        // The delegated state is copied into a local value so the null check smart-casts it inside
        // the else branch.
        val current = state
        if (current == null) {
            LoadingIndicator()
        } else {
            // Filtered results
            val results = remember(current, query) {
                // This runs only when the state object or the raw query changes. The query is
                // passed untrimmed, while the label below uses the trimmed text.
                TaskUtils.searchProjects(current, query)
            }
            val taskRow = taskCallback(current, navigation)
            val resultsLabel = stringResource(R.string.recherche_resultats, query.trim())
            LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = ListContentPadding) {
                // The label is added only when the query has non-whitespace text. The results
                // themselves are always listed.
                if (query.isNotBlank()) {
                    item { Text(resultsLabel, style = TextStyles.caption) }
                }
                items(results) { task -> taskRow(task) }
            }
        }
    }
}

@Composable
fun reviewScreen(navigation: NavController) {
    val state by getContainer().currentSpace.collectAsState()

    Column(modifier = Modifier.fillMaxSize()) {
        // The title, navigation and subtitle are passed positionally, followed by two nulls.
        ScreenHeader(
            stringResource(R.string.revue_titre),
            navigation,
            stringResource(R.string.revue_sous_titre),
            null,
            null,
        )
        val current = state
        if (current == null) {
            LoadingIndicator()
        } else {
            // The scope is collected only after the state has loaded, because this call sits
            // inside the else branch.
            val scope by getContainer().savedUser.collectAsState()
            // The review is rebuilt only when the space state or the saved scope changes.
            val revue = remember(current, scope) {
                TaskUtils.buildRevue(current, scope)
            }
            val taskRow = taskCallback(current, navigation)
            // The order of these titles must match the sections list below, since each section's
            // heading is looked up by its index.
            val titles = listOf(
                stringResource(R.string.revue_en_retard),
                stringResource(R.string.revue_a_attribuer),
                stringResource(R.string.revue_en_attente),
                stringResource(R.string.revue_immobiles),
                stringResource(R.string.revue_a_classer),
            )
            val noFollowUp = stringResource(R.string.revue_sans_suite)
            val nothingLeft = stringResource(R.string.revue_plus_rien)
            // The count is passed both as the quantity that selects the plural form and as the
            // format argument. For example, 3 selects the form for three and fills in the number
            // 3.
            val doneSummary = pluralStringResource(
                R.plurals.revue_faites7,
                revue.faites7,
                revue.faites7,
            )
            val intro = stringResource(R.string.revue_intro)
            LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = ListContentPadding) {
                item { Text(intro, style = TextStyles.body) }
                val sections = listOf(revue.enRetard, revue.aAttribuer, revue.enAttente, revue.immobiles, revue.aClasser)
                // A section that is null or empty is skipped entirely, heading included, so no
                // empty headings appear.
                sections.forEachIndexed { index, tasks ->
                    if (!tasks.isNullOrEmpty()) {
                        item { Text(titles[index], style = TextStyles.caption) }
                        items(tasks) { task -> taskRow(task) }
                    }
                }
                // Projects without follow-up have no heading. Each one is drawn by taskItem with
                // the same muted label.
                items(revue.sansSuite) { project -> taskItem(project, noFollowUp, navigation) }
                // The "nothing left" text appears only when all five sections and the project list
                // are empty.
                if (sections.all { it.isNullOrEmpty() } && revue.sansSuite.isEmpty()) {
                    item { Text(nothingLeft, style = TextStyles.body) }
                }
                // The completed-count summary is always the last item, even when nothing else is
                // shown.
                item { Text(doneSummary, style = TextStyles.caption) }
            }
        }
    }
}

@Composable
fun completedScreen(navigation: NavController) {
    val state by getContainer().currentSpace.collectAsState()

    Column(modifier = Modifier.fillMaxSize()) {
        BackHeader(
            title = stringResource(R.string.termine_titre),
            subtitle = stringResource(R.string.termine_sous_titre),
            onBack = { navigation.goBack() },
        )
        val current = state
        if (current == null) {
            LoadingIndicator()
        } else {
            val scope by getContainer().savedUser.collectAsState()
            // The result is destructured as (day, tasks) pairs. It is recomputed only when the
            // state or the scope changes.
            val groups = remember(current, scope) {
                TaskUtils.groupCompleted(current, scope)
            }
            val taskRow = taskCallback(current, navigation)
            // Today is read on each composition and becomes the reference date for the relative
            // day headings.
            val today = DateLabels.today()
            // This fallback heading is used for any group whose day key parseDate cannot turn into
            // a date.
            val noDate = stringResource(R.string.termine_sans_date)
            // One heading per completion day, capitalized
            val labels = groups.map { (day, _) ->
                DateLabels.parseDate(day)?.let { date ->
                    DateLabels.relativeDay(date, today).replaceFirstChar { it.uppercase() }
                } ?: noDate
            }
            // The labels were built by mapping over groups in the same order, so labels[index] is
            // the heading for the group at that index.
            LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = ListContentPadding) {
                groups.forEachIndexed { index, (_, tasks) ->
                    item { Text(labels[index], style = TextStyles.caption) }
                    items(tasks) { task -> taskRow(task) }
                }
            }
        }
    }
}

@Composable
fun taskItem(task: Projet, label: String, navigation: NavController) {
    val colors = LocalColorPalette.current
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // A fixed 46 by 52 dp slot centers an 8.dp dot. The dot uses the project's hex colour, or
        // the palette's neutral colour when colorFromHex returns null.
        Box(modifier = Modifier.size(46.dp, 52.dp), contentAlignment = Alignment.Center) {
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(colorFromHex(task.couleur) ?: colors.neutral)
            )
        }
        // Only the text column is clickable and opens the project by id. The plus button beside it
        // handles its own clicks.
        Column(
            modifier = Modifier
                .weight(1f)
                .clickable(onClick = { navigation.openProject(task.id) })
                .padding(vertical = 8.dp)
        ) {
            // The name is limited to two lines and ellipsized, which keeps the row height bounded.
            Text(
                task.nom,
                color = colors.text,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = TextStyles.body,
            )
            Spacer(Modifier.height(3.dp))
            Text(label, color = colors.textMuted, style = TextStyles.caption)
        }
        // The creation screen opens with an @ mention of the project name followed by a space, so
        // the user can type straight after it.
        IconAction(
            R.drawable.ic_plus,
            stringResource(R.string.revue_ajouter_dans, task.nom),
            size = 40.dp,
            iconSize = 18.dp,
            tint = colors.textMuted,
            onClick = { navigation.ouvrirCreation("@${task.nom} ") },
        )
    }
}

/** Builds the row renderer for a task, remembered for the current state. */
@Composable
fun taskCallback(value: EtatComplet, navigation: NavController): @Composable (Tache) -> Unit {
    // A null team gives an empty member list and a null teamId, so TaskRow still gets valid
    // arguments.
    val team = value.equipe
    val store: AppContainer = getContainer()
    // The controller is built around the container's tacheLocale reference.
    val controller = taskController(store::tacheLocale)
    val members = team?.personnes ?: emptyList()
    val teamId = team?.moi
    // Project ids are mapped to their colours so TaskRow can colour a task by its project. If two
    // projects share an id, the later one wins.
    val projectColors = value.projets.associate { it.id to it.couleur }
    val today = DateLabels.today()
    // The same lambda is returned while every key is equal. Maps and lists compare by content, so
    // a freshly built map with the same entries keeps the cached renderer.
    return remember(today, projectColors, members, teamId, controller, navigation) {
        @Composable { task: Tache ->
            TaskRow(task, today, projectColors, members, teamId, controller, navigation)
        }
    }
}
