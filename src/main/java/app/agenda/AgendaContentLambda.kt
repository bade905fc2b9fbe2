/*
 * Implements a three-argument function that Compose calls as a content block, passing the receiver
 * scope or modifier, the Composer and the changed flags; the stored kind picks which block invoke
 * draws. Five untyped slots hold that block's inputs, and each branch casts them to the types it
 * needs, so the constructor used must put values in the slots that branch reads. Each branch runs
 * its body only when composer.shouldExecute allows it; otherwise it skips to the group end and
 * keeps its previous output. Callbacks are cached in the composer's remembered slots and rebuilt
 * on first composition or when a compared input changes. Layout nodes are emitted directly through
 * startReusableNode, the Updater setters and endNode.
 */
package app.agenda

import abonnement.AbonnementCells
import actions.EspaceActions
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import apercu.Overview
import apercu.OverviewActions
import champs.FieldOptions
import champs.StateSetter
import commun.Ui
import composants.Chips
import composants.ResourceViews
import composition.ComposableContent
import composition.Lambdas
import connexion.ConnexionHandler
import connexion.ConnexionScreen
import connexion.ConnexionState
import connexion.CurlCopyAction
import connexion.ResetAction
import credits.CreditCell
import disposition.ColumnScopeImpl
import disposition.RowScopeImpl
import disposition.Spacers
import app.donnees.api.Abonnement
import donnees.CreditInfo
import donnees.Espace
import app.donnees.api.EtatComplet
import donnees.TagGroup
import donnees.TagOption
import app.donnees.api.Tache
import echeance.DeadlineSetter
import espace.BudgetFieldContent
import espace.EspaceCallbacks
import espace.EspaceViewModel
import espace.Fields
import espace.IndicatorGrid
import espace.SummaryHandler
import espace.TaskEditor
import focus.FieldFocus
import graphes.Charts
import indicateurs.IndicatorHeader
import jalons.TaskDetailViewModel
import java.time.LocalDate
import materiel.IconViews
import materiel.Texts
import menus.OpenAction
import modele.AgendaDay
import modele.Dates
import modele.Deadline
import modele.Indicateurs
import modele.ProjectChoice
import modele.RhythmData
import modele.SpaceSummaries
import modele.WeekCount
import navigation.ChainedAction
import navigation.ClearSelection
import navigation.NavigateTo
import navigation.Navigator
import navigation.ToggleTag
import outils.Toolkit
import projets.ProjectBadge
import rappels.ItemCallbacks
import selection.Selectors
import si.velmelio.app.R
import theme.AppColors
import theme.AppTypography
import theme.ThemeLocals
import ui.CaptureClient
import ui.Choices
import ui.Controls
import ui.Loading
import ui.Widgets

/**
 * Content lambdas for several sheets and sections; [kind] selects which one [invoke] renders.
 */
@Suppress("UNCHECKED_CAST")
class AgendaContentLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val subject: Any?,
    @JvmField val source: Any?,
    @JvmField val holder: Any?,
    @JvmField val handler: Any?,
    @JvmField val detail: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Builds the indicators section, kind 7. indicateurs goes to subject, actions to source,
     * espace to holder, viewModel to handler and date to detail, which are the slots branch 7
     * casts.
     */
    constructor(
        indicateurs: Indicateurs?,
        actions: EspaceActions,
        espace: Espace,
        viewModel: EspaceViewModel,
        date: LocalDate,
    ) : this(7, indicateurs, actions, espace, viewModel, date)

    /**
     * Takes the kind from the caller and stores first as subject, second as detail, third as
     * source, fourth as holder and action as handler. The argument order differs from the slot
     * order, so callers must match the layout of the branch they ask for. For kind 14 this means
     * the Abonnement goes first, CreditInfo second, colors third, onClose fourth and onCredits as
     * action.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        action: Function0<*>,
        fourth: Any?,
        kind: Int,
    ) : this(kind, first, third, fourth, action, second)

    /**
     * Uses the same slot mapping as the constructor above, with an untyped fifth value as handler.
     * For kind 2, the label goes first, options second, focus third, the text state fourth and
     * onDone fifth.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        kind: Int,
    ) : this(kind, first, third, fourth, fifth, second)

    /**
     * Stores list as source, third as holder, callback as handler and date as detail. This fits
     * kind 12, which reads a list from source, a map from holder and the date from detail.
     */
    constructor(
        first: Any?,
        list: List<*>,
        third: Any?,
        date: LocalDate,
        callback: Function1<*, *>,
        kind: Int,
    ) : this(kind, first, list, third, callback, date)

    /**
     * Builds the project picker, kind 1. selectedId, onSelect, creating, onDismiss and projects
     * land in the subject, source, holder, handler and detail slots that branch 1 casts.
     */
    constructor(
        selectedId: String?,
        onSelect: Function1<*, *>,
        onDismiss: Function0<*>,
        projects: List<*>,
        creating: MutableState<*>,
    ) : this(1, selectedId, onSelect, creating, onDismiss, projects)

    /**
     * Builds the subspace section, kind 6. onAdd may be null, in which case branch 6 leaves out
     * the add button.
     */
    constructor(
        subspaces: List<*>,
        onAdd: Function0<*>?,
        etat: EtatComplet,
        date: LocalDate,
        navigator: Navigator,
    ) : this(6, subspaces, etat, navigator, onAdd, date)

    /**
     * Draws the subscription panel for kind 14. It shows a grid of cells two per row, a status row
     * with icon and text, an optional note about the space key, an optional admin line and an
     * optional credit-details button. subject is the Abonnement, detail the nullable CreditInfo,
     * source the colors, handler onCredits and holder onClose. Every startReplaceGroup is matched
     * by an endReplaceGroup in both branches of each condition, so the group structure stays
     * aligned whichever branch runs.
     */
    private fun abonnementSheet(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val abonnement = subject as Abonnement
        val credits = detail as CreditInfo?
        val colors = source as AppColors
        val onCredits = handler as () -> Unit
        val onClose = holder as () -> Unit
        val composer = composerArg as Composer
        val changed = changedArg as Int
        // The body runs only when the changed flags or the composer require it; otherwise
        // skipToGroupEnd at the bottom keeps the previous output as it was.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            composer.startReplaceGroup(126352332)
            // Builds the cells before any node is emitted; they are only invoked later inside the
            // rows. The two subscription cells with indices 0 and 1 always come first, and the
            // credit cell is added third only when credits exist.
            val cells = buildList<Any?> {
                add(Lambdas.remember(653799090, AbonnementCells(abonnement, 0), composer))
                add(Lambdas.remember(-1270273751, AbonnementCells(abonnement, 1), composer))
                // Each branch opens a group with its own key. When credits switch between null and
                // present, the composer replaces this part instead of reading remembered slots
                // written by the other branch.
                if (credits != null) {
                    composer.startReplaceGroup(2120467004)
                    add(Lambdas.remember(935542349, CreditCell(14, credits), composer))
                } else {
                    composer.startReplaceGroup(2117421533)
                }
                composer.endReplaceGroup()
            }
            composer.endReplaceGroup()
            // One 8 dp gap is shared by the column spacing, the spacing inside each cell row and
            // the status row.
            val gap = 8
            // This column stacks the cell rows and is closed by the endNode after the row loop.
            val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy(gap.dp), Alignment.Start, composer, 6)
            val columnKeyHash = composer.compositeKeyHashCode.hashCode()
            val columnLocals = composer.currentCompositionLocalMap
            val columnModifier = composer.materializeModifier(Modifier)
            val factory = ComposeUiNode.Constructor
            // Emits the layout node: start a reusable node, then create it on first insert or
            // reuse the existing one. The measure policy, composition locals, key hash and
            // modifier are then set in that order, before any child is emitted.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
            val setColumnKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only on insert or when it differs from the remembered one,
            // so an unchanged node is not updated on every recomposition.
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                composer.updateRememberedValue(columnKeyHash)
                composer.apply(columnKeyHash, setColumnKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(columnModifier, ComposeUiNode.SetModifier)
            composer.startReplaceGroup(1200682838)
            // Cells are laid out two per row
            val rows = cells.chunked(2)
            // Each row is its own node inside the column, emitted with the same create-or-reuse
            // sequence and closed by the endNode at the end of the loop body.
            for (rowCells in rows) {
                val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy(gap.dp), Alignment.Top, composer, 6)
                val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                val rowLocals = composer.currentCompositionLocalMap
                val rowModifier = composer.materializeModifier(Modifier)
                val rowFactory = ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(rowFactory)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
                val setRowKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                    composer.updateRememberedValue(rowKeyHash)
                    composer.apply(rowKeyHash, setRowKeyHash)
                }
                Updater<ComposeUiNode>(composer).set(rowModifier, ComposeUiNode.SetModifier)
                composer.startReplaceGroup(-551726349)
                // Each cell is called with a weight-1 layout element as its receiver, so the cells
                // in a row share its width equally.
                for (cell in rowCells) {
                    (cell as Function3<Any?, Any?, Any?, Any?>).invoke(LayoutWeightElement(1.0f, true), composer, 0)
                }
                composer.endReplaceGroup()
                // A row with one cell gets an empty weighted spacer. A row with two cells opens an
                // empty group under another key, so the group count matches in both cases.
                if (rowCells.size == 1) {
                    composer.startReplaceGroup(-551723893)
                    // Keeps a lone cell at half width
                    Spacers.spacer(LayoutWeightElement(1.0f, true), composer)
                } else {
                    composer.startReplaceGroup(72802898)
                }
                composer.endReplaceGroup()
                composer.endNode()
            }
            composer.endReplaceGroup()
            // Closes the cell column; the status row that follows is its sibling, not its child.
            composer.endNode()
            val status = abonnement.statut
            // suspended drives the icon choice, the icon tint and the status text color below.
            val suspended = status == "suspendu"
            val statusPolicy = rowMeasurePolicy(Arrangement.spacedBy(gap.dp), Alignment.CenterVertically, composer, 54)
            val statusKeyHash = composer.compositeKeyHashCode.hashCode()
            val statusLocals = composer.currentCompositionLocalMap
            val statusModifier = composer.materializeModifier(Modifier)
            val statusFactory = ComposeUiNode.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(statusFactory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(statusPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(statusLocals, ComposeUiNode.SetResolvedCompositionLocals)
            val setStatusKeyHash = ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != statusKeyHash) {
                composer.updateRememberedValue(statusKeyHash)
                composer.apply(statusKeyHash, setStatusKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(statusModifier, ComposeUiNode.SetModifier)
            // Picks the icon by status: "suspendu" gives the alert icon, "essai" the duration
            // icon, and any other status the done icon.
            val painter = ResourceViews.painter(
                if (suspended) R.drawable.ic_alerte
                else if (status == "essai") R.drawable.ic_duree else R.drawable.ic_termine,
                0,
                composer,
            )
            // Only a suspended subscription uses the alert color; every other status, "impaye"
            // included, is muted.
            val tint = if (suspended) colors.alert else colors.muted
            IconViews.icon(painter, null, Modifier.size(16.dp), tint, composer, 432, 0)
            val plan = abonnement.plan
            // Chooses the text by status: "essai" shows the trial days, "impaye" a payment
            // warning, and "suspendu" a read-only message whose wording depends on plan. Any other
            // status shows the active text, with a stronger wording for two specific plan values.
            val statusText: String = when (status) {
                "essai" -> {
                    val days = abonnement.joursEssai
                    // With 1 day left, the English text built here reads "Free trial: 1 day left";
                    // with 3 it reads "Free trial: 3 days left", because the plural s is added
                    // only when count is above 1. Without a day count, a generic trial message is
                    // shown.
                    if (days != null) {
                        val count = days.toInt()
                        Ui.tr(
                            "Essai gratuit : " + count + " jour" + (if (count > 1) "s" else "") +
                                " restant" + (if (count > 1) "s" else ""),
                            "Free trial: " + count + " day" + (if (count > 1) "s" else "") + " left",
                        )
                    } else {
                        Ui.tr("Essai gratuit en cours", "Free trial in progress")
                    }
                }
                "impaye" -> Ui.tr(
                    "Le dernier paiement n'est pas pass\u00e9 : tout continue de marcher pour l'instant",
                    "The last payment didn't go through: everything keeps working for now",
                )
                "suspendu" -> if (plan == "appsumo") {
                    // A suspended subscription gets one of two read-only messages, depending on
                    // whether plan equals the value tested above.
                    Ui.tr(
                        "Licence AppSumo d\u00e9sactiv\u00e9e : seule la lecture reste possible",
                        "AppSumo license deactivated: read-only",
                    )
                } else {
                    Ui.tr(
                        "Abonnement suspendu : seule la lecture reste possible",
                        "Subscription suspended: read-only",
                    )
                }
                else -> if (plan != "appsumo" && plan != "solo_vie") {
                    // Plans other than the two tested values get the plain active text; those two
                    // get the "for good" text.
                    Ui.tr("Active", "Active")
                } else {
                    Ui.tr("Active, pour de bon", "Active, for good")
                }
            }
            val body = AppTypography.body
            // Adds a trailing period to the status text and uses the same alert-or-muted color as
            // the icon.
            Texts.text(
                statusText + ".", null, if (suspended) colors.alert else colors.muted, 0L, 0L, null, null, 0L, 0,
                false, 0, 0, body, composer, 0, 0, 131066,
            )
            // Closes the status row.
            composer.endNode()
            // The note appears only when credits exist and report usesSpaceKey; null credits skip
            // it.
            if (credits != null && credits.usesSpaceKey) {
                composer.startReplaceGroup(-376354324)
                Texts.text(
                    Ui.tr(
                        "Le texte de l'assistant passe par la cl\u00e9 API de l'espace : il ne d\u00e9bite pas de cr\u00e9dits.",
                        "The assistant's text goes through the space's API key: it uses no credits.",
                    ),
                    null, colors.muted, 0L, 0L, null, null, 0L, 0, false, 0, 0, body, composer, 0, 0, 131066,
                )
            } else {
                composer.startReplaceGroup(-380783263)
            }
            composer.endReplaceGroup()
            // An empty admin list becomes null, so no admin line is drawn. Two entries give
            // "Admins: " followed by both joined with a comma and space, then a period.
            val admins = abonnement.admins.takeIf { it.isNotEmpty() }
            val adminsLine = if (admins != null) {
                Ui.tr("Administration : ", "Admins: ") + admins.joinToString(", ") + "."
            } else {
                null
            }
            if (adminsLine == null) {
                composer.startReplaceGroup(-376112308)
            } else {
                composer.startReplaceGroup(-376112307)
                Texts.text(
                    adminsLine, null, colors.muted, 0L, 0L, null, null, 0L, 0, false, 0, 0, body, composer, 0, 0,
                    131066,
                )
            }
            composer.endReplaceGroup()
            // The credit-details button appears only when credits exist, in line with the credit
            // cell above.
            if (credits != null) {
                composer.startReplaceGroup(-376032761)
                val label = Ui.tr("D\u00e9tail des cr\u00e9dits", "Credit details")
                // The combined click action is rebuilt when onCredits or onClose changes, or on
                // first composition, when the slot still holds Composer.Empty.
                val invalid = composer.changed(onCredits) or composer.changed(onClose)
                var onClick = composer.rememberedValue()
                if (invalid || onClick === Composer.Empty) {
                    // The cached ChainedAction holds both callbacks, so a change to either would
                    // leave the old one stale; the check above covers that case.
                    onClick = ChainedAction(onCredits, onClose, 9)
                    composer.updateRememberedValue(onClick)
                }
                Widgets.actionButton(label, null, false, false, false, null, false, onClick as () -> Unit, composer, 0, 126)
            } else {
                composer.startReplaceGroup(-380783263)
            }
            composer.endReplaceGroup()
        } else {
            // A skipped composition keeps everything this method drew the last time.
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Dispatches on kind. Each branch casts the five slots, the receiver, the Composer and the
     * changed Int to the types it expects, so a slot holding the wrong type makes the cast throw.
     * Every branch returns Unit.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Composer.Empty marks a remembered slot that has not been written yet; each branch
        // compares against it to detect first composition.
        val empty = Composer.Empty
        when (kind) {
            // Kind 0 passes the AgendaDay from subject, the date from detail and three callbacks
            // on to AgendaDayRow.content.
            0 -> {
                val day = subject as AgendaDay
                val date = detail as LocalDate
                val onSelect = source as (Any?) -> Unit
                val onOpen = holder as (Any?) -> Unit
                val onAdd = handler as () -> Unit
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    AgendaDayRow.content(day, date, onSelect, onOpen, onAdd, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Kind 1 draws a project choice list in a fixed order: a "no project" row, one row per
            // project, then a "new project" row.
            1 -> {
                val selectedId = subject as String?
                val onSelect = source as (Any?) -> Unit
                val onDismiss = handler as () -> Unit
                val projects = detail as List<ProjectChoice>
                val creating = holder as MutableState<*>
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val noProject = Ui.stringRes(R.string.choix_sans_projet, composer)
                    // The "no project" row is selected exactly when selectedId is null.
                    val noneSelected = selectedId == null
                    val noProjectIcon = Widgets.noProjectIcon
                    val clearInvalid = composer.changed(onSelect) or composer.changed(onDismiss)
                    var onClear = composer.rememberedValue()
                    // The clear action is rebuilt when onSelect or onDismiss changes.
                    if (clearInvalid || onClear === empty) {
                        onClear = ClearSelection(onSelect, onDismiss, 7)
                        composer.updateRememberedValue(onClear)
                    }
                    Choices.choiceRow(noProject, noneSelected, null, false, noProjectIcon, onClear as () -> Unit, composer, 24576, 12)
                    // Each loop iteration takes remembered slots in the same order, so a project's
                    // callback sits at a position tied to its index. If a different project lands
                    // at an index, changed(project) rebuilds the callback there.
                    composer.startReplaceGroup(540399314)
                    for (project in projects) {
                        val name = project.name
                        val selected = selectedId == project.id
                        val taskCount = project.taskCount
                        // A count of 0 or less shows no badge; a count of 5 shows the text "5".
                        val badgeCount: Int? = if (taskCount <= 0) null else taskCount
                        val badge = if (badgeCount != null) badgeCount.toString() else null
                        // Each project's icon is a ProjectBadge passed through Lambdas.remember
                        // under one fixed key.
                        val icon = Lambdas.remember(1085718755, ProjectBadge(7, project), composer)
                        // The pick action is rebuilt when onSelect, this project or onDismiss
                        // changes, so it always holds the project of its row.
                        val pickInvalid =
                            composer.changed(onSelect) or composer.changed(project) or composer.changed(onDismiss)
                        var onPick = composer.rememberedValue()
                        if (pickInvalid || onPick === empty) {
                            onPick = ItemCallbacks(onSelect, project, onDismiss, 7)
                            composer.updateRememberedValue(onPick)
                        }
                        Choices.choiceRow(name, selected, badge, false, icon, onPick as () -> Unit, composer, 24576, 8)
                    }
                    composer.endReplaceGroup()
                    val newProject = Ui.stringRes(R.string.choix_nouveau_projet, composer)
                    val newProjectIcon = Widgets.newProjectIcon
                    // This action is remembered once, with no change check, so it stays bound to
                    // the creating state seen on first composition.
                    var onCreate = composer.rememberedValue()
                    if (onCreate === empty) {
                        onCreate = OpenAction(creating, 4)
                        composer.updateRememberedValue(onCreate)
                    }
                    // Only this last row passes true as the fourth argument of choiceRow.
                    Choices.choiceRow(newProject, false, null, true, newProjectIcon, onCreate as () -> Unit, composer, 224304, 4)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Kind 2 draws a single text field bound to a MutableState whose value must be a
            // String.
            2 -> {
                val label = subject as String
                val options = detail as FieldOptions
                val focus = source as FieldFocus
                val onDone = handler as () -> Unit
                val text = holder as MutableState<*>
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val value = text.value as String
                    // The StateSetter is built around the text state once and kept for later
                    // compositions.
                    var onChange = composer.rememberedValue()
                    if (onChange === empty) {
                        onChange = StateSetter(text, 23)
                        composer.updateRememberedValue(onChange)
                    }
                    Widgets.textField(
                        value, onChange as (Any?) -> Unit, null, label, options, 0, 0.0f, focus, false, onDone, false,
                        null, composer, 12582960, 0, 3428,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Kind 3 shows a loading indicator while the full state is null, and the connection
            // screen once it is present.
            3 -> {
                val connexion = subject as ConnexionHandler
                val context = detail as Context
                val etatState = source as State<*>
                val connexionState = holder as State<*>
                val refreshing = handler as MutableState<*>
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // Reading etatState and connexionState here means a change to either one
                    // recomposes this block.
                    val etat = etatState.value as EtatComplet?
                    if (etat == null) {
                        // The loading and content branches use separate group keys, so switching
                        // between them replaces the group.
                        composer.startReplaceGroup(-269019487)
                        Loading.indicator(null, composer, 0)
                    } else {
                        composer.startReplaceGroup(-269018870)
                        val state = connexionState.value as ConnexionState
                        var onRefresh = composer.rememberedValue()
                        if (onRefresh === empty) {
                            // The refresh callback wraps the refreshing state and is created only
                            // once.
                            onRefresh = StateSetter(refreshing, 26)
                            composer.updateRememberedValue(onRefresh)
                        }
                        ConnexionScreen.content(state, etat, connexion, context, onRefresh as (Any?) -> Unit, composer, 25160)
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Kind 4 shows two buttons: one copies a curl command, the other retries.
            4 -> {
                val context = subject as Context
                val client = detail as CaptureClient
                val url = source as String
                val body = holder as String
                val retry = handler as MutableState<*>
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val curlLabel = Ui.stringRes(R.string.cap_curl, composer)
                    // changedInstance compares context and client by identity, while changed
                    // compares url and body with equals. Any difference rebuilds CurlCopyAction so
                    // it carries the current request.
                    val curlInvalid = composer.changedInstance(context) or composer.changedInstance(client) or
                        composer.changed(url) or composer.changed(body)
                    var onCurl = composer.rememberedValue()
                    if (curlInvalid || onCurl === empty) {
                        onCurl = CurlCopyAction(body, context, client, url, 4)
                        composer.updateRememberedValue(onCurl)
                    }
                    Widgets.actionButton(curlLabel, null, false, false, false, null, false, onCurl as () -> Unit, composer, 0, 126)
                    val retryLabel = Ui.stringRes(R.string.cap_refaire, composer)
                    // The retry action wraps the retry state and is created only once.
                    var onRetry = composer.rememberedValue()
                    if (onRetry === empty) {
                        onRetry = ResetAction(retry, 7)
                        composer.updateRememberedValue(onRetry)
                    }
                    Widgets.actionButton(
                        retryLabel, null, false, false, false, null, false, onRetry as () -> Unit, composer, 12582912, 126,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Kind 5 draws the rhythm section: a title, a chart of tasks done per week, then the
            // goals chart.
            5 -> {
                val rythme = subject as RhythmData
                val date = detail as LocalDate
                val espace = source as Espace
                val viewModel = holder as EspaceViewModel
                val navigator = handler as Navigator
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    Ui.sectionTitle(
                        Ui.stringRes(R.string.es_le_rythme, composer), null, Modifier.padding(bottom = 4.dp), composer,
                        384, 2,
                    )
                    val taches = rythme.taches
                    // The week windows are anchored on the start of the week that contains date,
                    // as computed by Dates.startOfWeek.
                    val weekStart = Dates.startOfWeek(date)
                    // Tasks done in each of the last eight weeks, oldest first
                    val weeks = (7 downTo 0).map { weeksAgo ->
                        val start = weekStart.minusDays(weeksAgo * 7L)
                        // weeksAgo 7 gives a window starting 49 days before weekStart and ending 6
                        // days later. weeksAgo 0 is the current week and the only one flagged true
                        // in WeekCount. The list always has eight entries.
                        val from = start.toString()
                        val to = start.plusDays(6L).toString()
                        // A task counts when its statut is "fait", faitLe is present and its first
                        // ten characters fall between from and to, both inclusive. The comparison
                        // is on text, so it holds only when faitLe begins with the same
                        // year-month-day form that LocalDate.toString produces. A task with a null
                        // faitLe or any other status is never counted.
                        val done = taches.count { tache: Tache ->
                            val doneOn = tache.faitLe
                            tache.statut == "fait" && doneOn != null &&
                                doneOn.take(10) >= from && doneOn.take(10) <= to
                        }
                        WeekCount(start, done, weeksAgo == 0)
                    }
                    Charts.weeksChart(weeks, composer, 0)
                    val objectifs = rythme.objectifs
                    // The goal callback is rebuilt when espace, viewModel or navigator changes.
                    val invalid = composer.changedInstance(espace) or composer.changed(viewModel) or
                        composer.changedInstance(navigator)
                    var onGoal = composer.rememberedValue()
                    if (invalid || onGoal === empty) {
                        onGoal = EspaceCallbacks(espace, viewModel, navigator, 0)
                        composer.updateRememberedValue(onGoal)
                    }
                    Charts.goalsChart(objectifs, date, onGoal as (Any?) -> Unit, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Kind 6 draws the subspace section: a titled column of cards with an optional add
            // button, then a note below the column when the list is empty.
            6 -> {
                val onAdd = handler as (() -> Unit)?
                val etat = source as EtatComplet
                val date = detail as LocalDate
                val navigator = holder as Navigator
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val title = Ui.stringRes(R.string.es_sous_espaces, composer)
                    // The title always shows the subspace count, 0 included for an empty list.
                    val count: Int? = (subject as List<*>).size
                    val modifier = Modifier
                    Ui.sectionTitle(title, count, modifier.padding(bottom = 12.dp), composer, 384, 0)
                    val gap = 10
                    // A column with 10 dp spacing holds the cards and the add button. The same gap
                    // is reused as the note's top padding.
                    val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy(gap.dp), Alignment.Start, composer, 6)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(modifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        composer.updateRememberedValue(keyHash)
                        composer.apply(keyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    composer.startReplaceGroup(-477519215)
                    // subject is cast twice, to List for its size and emptiness and to Iterable
                    // here, so it must be a list of Espace.
                    for (subspace in subject as Iterable<Espace>) {
                        // Each card's summary is computed on every composition from the full task
                        // and member lists and the date.
                        val summary = SpaceSummaries.summarize(subspace, etat.taches, etat.membres, date)
                        // Every card gets a NavigateTo over the same navigator, rebuilt only when
                        // the navigator instance changes.
                        val invalid = composer.changedInstance(navigator)
                        var onOpen = composer.rememberedValue()
                        if (invalid || onOpen === empty) {
                            onOpen = NavigateTo(navigator, 13)
                            composer.updateRememberedValue(onOpen)
                        }
                        Ui.spaceCard(summary, date, onOpen as (Any?) -> Unit, null, true, composer, 24576, 8)
                    }
                    composer.endReplaceGroup()
                    // A null onAdd leaves out the add button and opens an empty group in its
                    // place.
                    if (onAdd != null) {
                        composer.startReplaceGroup(-477513649)
                        Ui.addButton(
                            Ui.stringRes(R.string.fl_nouveau_sous_espace, composer), modifier.fillMaxWidth(1.0f), true,
                            onAdd, composer, 432, 0,
                        )
                    } else {
                        composer.startReplaceGroup(-1934903054)
                    }
                    composer.endReplaceGroup()
                    // The column closes before the empty note, so the note sits after the column
                    // and outside its spacing.
                    composer.endNode()
                    // With no subspaces the column holds at most the add button, and this note
                    // explains the empty section.
                    if ((subject as List<*>).isEmpty()) {
                        composer.startReplaceGroup(411889418)
                        val note = Ui.stringRes(R.string.es_sous_espaces_note, composer)
                        val body = AppTypography.body
                        // The note color is read from the ThemeLocals.colors composition local
                        // rather than from a passed colors value.
                        val color = (composer.consume(ThemeLocals.colors) as AppColors).muted
                        Texts.text(
                            note, modifier.padding(top = gap.dp), color, 0L, 0L, null, null, 0L, 0, false, 0, 0, body,
                            composer, 48, 0, 131064,
                        )
                    } else {
                        composer.startReplaceGroup(394823484)
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Kind 7 draws the indicators header, then either a grid of indicator cards or an
            // empty state with a create action.
            7 -> {
                val indicateurs = subject as Indicateurs?
                val actions = source as EspaceActions
                val espace = holder as Espace
                val viewModel = handler as EspaceViewModel
                val date = detail as LocalDate
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    Ui.sectionHeader(
                        Ui.stringRes(R.string.es_indicateurs, composer), null, null,
                        Lambdas.remember(-852307959, IndicatorHeader(16, indicateurs, viewModel), composer), composer,
                        3072, 6,
                    )
                    // Null indicateurs are treated the same as an empty list and lead to the empty
                    // state.
                    val entries = indicateurs?.entries()
                    val shown = entries ?: emptyList()
                    if (shown.isNotEmpty()) {
                        composer.startReplaceGroup(135334860)
                        // The first argument is capped at 4: 2 entries pass 2, and 9 entries pass
                        // 4.
                        Ui.cardGrid(
                            Math.min(4, shown.size), null, 0.0f,
                            Lambdas.remember(-889140125, IndicatorGrid(shown, date, viewModel, indicateurs, 0), composer),
                            composer, 3072, 6,
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(135488372)
                        // The create action is rebuilt when actions, espace or viewModel changes.
                        val invalid = composer.changedInstance(actions) or composer.changedInstance(espace) or
                            composer.changed(viewModel)
                        var onCreate = composer.rememberedValue()
                        if (invalid || onCreate === empty) {
                            onCreate = ItemCallbacks(actions, espace, viewModel, 15)
                            composer.updateRememberedValue(onCreate)
                        }
                        Charts.emptyIndicators(onCreate as () -> Unit, composer, 0)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Kind 8 draws the budget field. Unlike most kinds, it uses the receiver, as a
            // Modifier.
            8 -> {
                val editor = subject as TaskEditor
                val spaceId = detail as String
                val espace = source as Espace
                val amount = holder as MutableState<*>
                val currency = handler as MutableState<*>
                val modifier = receiver as Modifier
                val composer = composerArg as Composer
                var changed = changedArg as Int
                // When the caller has not said whether the modifier changed, the composer is
                // asked, and the answer is added to the flags: 4 for changed, 2 for unchanged.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(modifier)) 4 else 2
                }
                // This wider mask includes the modifier's flag, so a changed modifier makes the
                // body run.
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    // The flags are shifted to pass the modifier's change state on to the matching
                    // parameter of labeledField.
                    Fields.labeledField(
                        Ui.stringRes(R.string.fe_budget, composer), modifier,
                        Lambdas.remember(
                            194423642, BudgetFieldContent(editor, spaceId, espace, amount, currency, 1), composer,
                        ),
                        composer, changed shl 3 and 0x70 or 0x180, 0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Kind 9 draws one filter chip per option of the tag group. A chip is selected when
            // the espace's tagIds contain the option id.
            9 -> {
                val group = subject as TagGroup
                val espace = detail as Espace
                val editor = source as TaskEditor
                val spaceId = holder as String
                val state = handler as MutableState<*>
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    for (option in group.options as List<TagOption>) {
                        val selected = espace.tagIds.contains(option.id)
                        val label = option.label
                        // selected is part of this check, so flipping a tag rebuilds the toggle
                        // with the new selection value.
                        val invalid = composer.changed(selected) or composer.changedInstance(espace) or
                            composer.changed(option) or composer.changedInstance(editor) or composer.changed(spaceId)
                        var onToggle = composer.rememberedValue()
                        if (invalid || onToggle === empty) {
                            // Besides the checked inputs, the toggle also receives the state,
                            // which is not part of the change check above.
                            onToggle = ToggleTag(selected, espace, option, editor, spaceId, state)
                            composer.updateRememberedValue(onToggle)
                        }
                        Chips.filterChip(label, selected, onToggle as () -> Unit, composer, 0)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Kind 10 draws the deadline date field, handling the modifier flags the same way as
            // kind 8.
            10 -> {
                val deadline = subject as Deadline
                val actions = detail as EspaceActions
                val indicateurs = source as Indicateurs
                val spaceId = holder as String
                val dateText = handler as State<*>
                val modifier = receiver as Modifier
                val composer = composerArg as Composer
                var changed = changedArg as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(modifier)) 4 else 2
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    val label = Ui.stringRes(R.string.fe_echeance, composer)
                    // The field's text comes from dateText, which must hold a String.
                    val value = dateText.value as String
                    val invalid = composer.changed(deadline) or composer.changedInstance(actions) or
                        composer.changedInstance(indicateurs) or composer.changed(spaceId)
                    var onChange = composer.rememberedValue()
                    // The setter is rebuilt when the deadline, actions, indicateurs or spaceId
                    // changes; it also receives dateText.
                    if (invalid || onChange === empty) {
                        onChange = DeadlineSetter(dateText, deadline, actions, indicateurs, spaceId, 5)
                        composer.updateRememberedValue(onChange)
                    }
                    ResourceViews.dateField(
                        label, value, null, modifier, onChange as (Any?) -> Unit, composer, changed shl 9 and 0x1c00, 4,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Kind 11 draws a sheet with three parts. A header row holds the title and close
            // button, then a divider, then a scrolling body that runs content. An optional footer
            // row follows after a second divider.
            11 -> {
                val content = subject as ComposableContent
                val footer = detail as Function3<Any?, Any?, Any?, Any?>?
                val colors = source as AppColors
                val title = holder as String
                val onClose = handler as () -> Unit
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // This constant is passed as the changed flags to both content and footer.
                val scopeChanged: Int? = 6
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val modifier = Modifier
                    // The outer column takes its padding from Spacers.insetPadding and has no
                    // spacing between its children.
                    val sheetModifier = Spacers.insetPadding(modifier)
                    val top = Arrangement.Top
                    val start = Alignment.Start
                    val sheetPolicy = columnMeasurePolicy(top, start, composer, 0)
                    val sheetKeyHash = composer.compositeKeyHashCode.hashCode()
                    val sheetLocals = composer.currentCompositionLocalMap
                    val sheetMaterialized = composer.materializeModifier(sheetModifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setPolicy = ComposeUiNode.SetMeasurePolicy
                    Updater<ComposeUiNode>(composer).set(sheetPolicy, setPolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(sheetLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != sheetKeyHash) {
                        composer.updateRememberedValue(sheetKeyHash)
                        composer.apply(sheetKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(composer).set(sheetMaterialized, setModifier)
                    // The header row is full width, with 16 dp start padding, 2 dp top, and 6 dp
                    // end and bottom.
                    val headerBase = modifier.fillMaxWidth(1.0f)
                    val horizontalPadding = 16
                    val endPadding = 6
                    val headerModifier = headerBase.padding(
                        start = horizontalPadding.dp, top = 2.dp, end = endPadding.dp, bottom = endPadding.dp,
                    )
                    val centerVertically = Alignment.CenterVertically
                    val headerPolicy = rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
                    val headerKeyHash = composer.compositeKeyHashCode.hashCode()
                    val headerLocals = composer.currentCompositionLocalMap
                    val headerMaterialized = composer.materializeModifier(headerModifier)
                    // The header node reuses the sheet's factory and setters, and it closes at the
                    // endNode after the close button.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(headerPolicy, setPolicy)
                    Updater<ComposeUiNode>(composer).set(headerLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != headerKeyHash) {
                        composer.updateRememberedValue(headerKeyHash)
                        composer.apply(headerKeyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(headerMaterialized, setModifier)
                    val titleStyle = AppTypography.title
                    val titleColor = colors.onSurface
                    val rowScope = RowScopeImpl.INSTANCE
                    // The title is weighted inside the row, so it takes the space the close button
                    // leaves.
                    Texts.text(
                        title, rowScope.weighted(modifier, true), titleColor, 0L, 0L, null, null, 0L, 2, false, 2, 0,
                        titleStyle, composer, 0, 24960, 110584,
                    )
                    Controls.iconButton(
                        R.drawable.ic_fermer, Ui.stringRes(R.string.fe_fermer, composer), null, 0.0f, 0.0f, 0L, onClose,
                        composer, 0, 60,
                    )
                    composer.endNode()
                    val dividerThickness = 0f
                    Controls.divider(null, dividerThickness, dividerThickness, composer, 432, 1)
                    val columnScope = ColumnScopeImpl.INSTANCE
                    // Weighted with fill false, the scroll area takes the height between header
                    // and footer. Its scroll state is remembered across recompositions.
                    val scrollModifier = Toolkit.verticalScroll(
                        columnScope.weighted(false), Toolkit.rememberScrollState(composer), false, 14,
                    )
                    val bodyGap = 14
                    // The body has 16 dp horizontal and 14 dp vertical padding, with 14 dp between
                    // its children.
                    val bodyModifier = scrollModifier.padding(horizontal = horizontalPadding.dp, vertical = bodyGap.dp)
                    val bodyPolicy = columnMeasurePolicy(Arrangement.spacedBy(bodyGap.dp), start, composer, 6)
                    val bodyKeyHash = composer.compositeKeyHashCode.hashCode()
                    val bodyLocals = composer.currentCompositionLocalMap
                    val bodyMaterialized = composer.materializeModifier(bodyModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(bodyPolicy, setPolicy)
                    Updater<ComposeUiNode>(composer).set(bodyLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != bodyKeyHash) {
                        composer.updateRememberedValue(bodyKeyHash)
                        composer.apply(bodyKeyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(bodyMaterialized, setModifier)
                    // content draws inside the body column, with the column scope as its receiver.
                    content.invoke(columnScope, composer, scopeChanged)
                    composer.endNode()
                    // The footer divider and row appear only when footer is non-null. footer then
                    // runs with the row scope as receiver, inside a row with 18 dp horizontal and
                    // 12 dp vertical padding and 8 dp spacing.
                    if (footer != null) {
                        composer.startReplaceGroup(731727650)
                        Controls.divider(null, dividerThickness, dividerThickness, composer, 432, 1)
                        val footerModifier = modifier.fillMaxWidth(1.0f).padding(horizontal = 18.dp, vertical = 12.dp)
                        val footerPolicy = rowMeasurePolicy(Arrangement.spacedBy(8.dp), centerVertically, composer, 54)
                        val footerKeyHash = composer.compositeKeyHashCode.hashCode()
                        val footerLocals = composer.currentCompositionLocalMap
                        val footerMaterialized = composer.materializeModifier(footerModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(footerPolicy, setPolicy)
                        Updater<ComposeUiNode>(composer).set(footerLocals, setLocals)
                        if (composer.inserting || composer.rememberedValue() != footerKeyHash) {
                            composer.updateRememberedValue(footerKeyHash)
                            composer.apply(footerKeyHash, setKeyHash)
                        }
                        Updater<ComposeUiNode>(composer).set(footerMaterialized, setModifier)
                        footer.invoke(rowScope, composer, scopeChanged)
                        composer.endNode()
                    } else {
                        composer.startReplaceGroup(726782003)
                    }
                    composer.endReplaceGroup()
                    // Closes the outer sheet column opened at the start of this branch, after the
                    // body and the optional footer.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Kind 12 passes the state, list, map, date and handler straight to Overview.summary.
            12 -> {
                val etat = subject as EtatComplet
                val list = source as List<*>
                val map = holder as Map<*, *>
                val date = detail as LocalDate
                val summaryHandler = handler as SummaryHandler
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    Overview.summary(etat, list, map, date, summaryHandler, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Kind 13 passes only the subspace ids to Overview.subspaces, not the Espace objects.
            13 -> {
                val spaceId = subject as String
                val espaces = source as List<Espace>
                val etat = holder as EtatComplet
                val date = detail as LocalDate
                val navigate = handler as NavigateTo
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // The ids keep the same order as espaces.
                    val ids = espaces.map { it.id }
                    Overview.subspaces(spaceId, ids, etat, date, navigate, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Kind 14 is drawn by abonnementSheet, which receives the same three arguments.
            14 -> return abonnementSheet(receiver, composerArg, changedArg)
            else -> {
                // Every other kind, 15 or any unknown value, draws the milestone selector. jalons
                // must hold Pairs whose first value is an id and whose second is a nullable label.
                val jalons = subject as List<*>
                val tache = detail as Tache
                val viewModel = source as TaskDetailViewModel
                val onDismiss = handler as () -> Unit
                val expanded = holder as MutableState<*>
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // Finds the first pair whose first value equals the task's jalonId. When
                    // jalonId is null, a pair whose first value is null would also match.
                    val jalon = jalons.firstOrNull { (it as Pair<*, *>).first == tache.jalonId } as Pair<*, *>?
                    val title = Ui.stringRes(R.string.detail_jalon, composer)
                    val noMilestone = Ui.stringRes(R.string.detail_aucun_jalon, composer)
                    var label: String? = null
                    // label is set as a side effect of also, before the null test. A found pair
                    // with label text keeps that text. A missing pair or a null label falls back
                    // to a stored string: the "other milestone" text when the task has a jalonId,
                    // the "none" text when it has not.
                    if (jalon == null || jalon.second.also { label = it as String? } == null) {
                        val groupKey: Int
                        val labelRes: Int
                        if (tache.jalonId != null) {
                            groupKey = 1053573157
                            labelRes = R.string.detail_jalon_autre
                        } else {
                            groupKey = 1053574712
                            labelRes = R.string.aucun
                        }
                        composer.startReplaceGroup(groupKey)
                        label = Ui.stringRes(labelRes, composer)
                        composer.endReplaceGroup()
                    }
                    // unset depends only on whether a pair was found, so a found pair with a null
                    // label is not unset.
                    val unset = jalon == null
                    // The dropdown content, MilestoneMenu, receives all jalons, the "no milestone"
                    // text, viewModel, onDismiss, title, the expanded state and the task.
                    val menu = Lambdas.remember(
                        -147255513, MilestoneMenu(jalons, noMilestone, viewModel, onDismiss, title, expanded, tache),
                        composer,
                    )
                    // The open action wraps the expanded state and is created only once.
                    var onOpen = composer.rememberedValue()
                    if (onOpen === empty) {
                        onOpen = OverviewActions(expanded, 10)
                        composer.updateRememberedValue(onOpen)
                    }
                    Selectors.selector(label, unset, false, null, null, menu, onOpen as () -> Unit, composer, 1769472, 28)
                    // Returns right after drawing, so the skip below runs only when shouldExecute
                    // returned false.
                    return Unit
                }
                composer.skipToGroupEnd()
                return Unit
            }
        }
    }
}
