/*
 * Holds five untyped slots and a case number, and on each invoke casts the slots back to the types
 * that case expects, then forwards them to one screen composable or, for case 9, filters tasks
 * into a suggestion list. The secondary constructors only decide which argument lands in which
 * slot, so a slot's meaning depends on both caseId and the constructor used, and a mismatch
 * surfaces as a ClassCastException at invoke time. For composable cases arg1 is the composer and
 * arg2 an Int of change bits, while case 9 reads arg1 as typed text. Several cases keep their
 * callbacks through the composer and rebuild them only when an input check returns true or the
 * stored value is the empty marker.
 */
package app.agenda

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.R
import app.account.SettingsScreensKt
import app.agenda3.ConnexionComposables
import app.agenda3.ConnexionHandler
import app.agenda3.State
import app.assistant.AssistantScreens
import app.assistant.AssistantState
import app.assistant.TextFieldDecoration
import app.donnees.api.ApiClient
import app.donnees.api.Credits
import app.donnees.api.EtatComplet
import app.donnees.api.FormState
import app.donnees.api.IndiceEntry
import app.donnees.api.Tache
import app.donnees.api.TeamState
import app.fleet.FleetScreenKt
import app.indices.IndiceScreens
import app.model.AccessMessages
import app.model.AgendaMode
import app.model.AgentLabels
import app.model.Milestone
import app.model.Page
import app.model.ReplyComposables
import app.model.TaskUtils
import app.routes.NavActionHandler
import storage.AppPreferences
import app.session.CoroutineScopeRef
import app.subtasks.SectionColumn
import app.tasks.SubtaskAddLambda
import app.tasks2.FocusChangeLambda
import app.tasks2.ResponseChangeLambda
import app.tasks2.SubtaskActionLambda
import app.tasks2.TaskViewModel
import app.theme2.ColorPalette
import app.theme2.TextStyles
import app.forms.ActionFunction
import app.ui3.ComposeDialogs
import app.tasks.ScopedTextLauncher
import app.ui3.SelectionCallback
import app.ui3.StateSetter
import java.time.LocalDate

/**
 * Shared composable lambda bodies, selected by caseId.
 */
class ComposeScreenLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val caseId: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Puts the arguments in the order agendaHeader takes them and fixes caseId at 0, so this
     * constructor can only feed case 0.
     */
    constructor(
        mode: AgendaMode,
        date: LocalDate,
        onFirst: Function1<*, *>,
        onSecond: Function1<*, *>,
        onClose: Function0<*>,
        flags: Int
    ) : this(first = mode, second = date, third = onFirst, fourth = onSecond, fifth = onClose, caseId = 0)

    /**
     * Stores otherAction in the fourth slot and action in the fifth, the reverse of the parameter
     * order; cases 4 and 8 read action from fifth and otherAction from fourth, so both sides must
     * change together.
     */
    constructor(
        value1: Any?,
        value2: Any?,
        value3: Any?,
        action: Function0<*>,
        otherAction: Function0<*>,
        flags: Int,
        caseId: Int
    ) : this(value1, value2, value3, otherAction, action, caseId)

    /**
     * The callback goes into the third slot and pushes value3 and value4 to fourth and fifth;
     * cases 2 and 3 read their Function1 from third on that basis.
     */
    constructor(
        value1: Any?,
        value2: Any?,
        value3: Any?,
        value4: Any?,
        callback: Function1<*, *>,
        flags: Int,
        caseId: Int
    ) : this(value1, value2, callback, value3, value4, caseId)

    /**
     * Reorders so the date sits in second and the list in third, which is where cases 6 and 7 cast
     * them; case 6 further casts third to ArrayList, so another List implementation fails there.
     */
    constructor(
        value1: Any?,
        list: List<*>,
        value2: Any?,
        date: LocalDate,
        callback: Function1<*, *>,
        flags: Int,
        caseId: Int
    ) : this(value1, date, list, value2, callback, caseId)

    /**
     * Maps to case 1: state in first, otherAction in second, callback in third, otherCallback in
     * fourth and action in fifth, exactly the slots showUsage is fed from.
     */
    constructor(
        state: AssistantState,
        action: Function0<*>,
        otherAction: Function0<*>,
        callback: Function1<*, *>,
        otherCallback: Function1<*, *>,
        flags: Int
    ) : this(state, otherAction, callback, otherCallback, action, 1)

    /**
     * Always returns Unit, whatever the case; arg2 is read only by cases 5, 10, 11 and the final
     * branch, and case 9 ignores it.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        // Each value read back through composer.O() is compared by identity with this marker; a
        // match sends the case down the branch that builds a new callback and passes it to
        // composer.k0.
        val empty = y0.n_2.a
        // Any caseId outside 0 to 11, negatives included, runs the final subtask branch rather
        // than failing.
        when (caseId) {
            0 -> {
                val eMode = first as AgendaMode
                val date = second as LocalDate
                val c1 = third as Function1<*, *>
                val c2 = fourth as Function1<*, *>
                val onClose = fifth as Function0<*>
                val composer = arg1 as y0.r_2
                AgendaUiKt.agendaHeader(eMode, date, c1, c2, onClose, composer, y0.b_2.B(1))
            }
            // The slots are read in a different order than they are passed on: action comes from
            // fifth and otherAction from second, matching the assistant-state constructor.
            1 -> {
                val state = first as AssistantState
                val action = fifth as Function0<*>
                val otherAction = second as Function0<*>
                val callback = third as Function1<*, *>
                val otherCallback = fourth as Function1<*, *>
                val composer = arg1 as y0.r_2
                AssistantScreens.showUsage(state, action, otherAction, callback, otherCallback, composer, y0.b_2.B(9))
            }
            2 -> {
                val credits = first as Credits
                val scope = second as CoroutineScopeRef
                val api = fourth as ApiClient
                val messages = fifth as AccessMessages
                val callback = third as Function1<*, *>
                val composer = arg1 as y0.r_2
                AssistantScreens.showCredits(credits, scope, api, messages, callback, composer, y0.b_2.B(1))
            }
            // The same Function1-in-third layout as case 2; context must be an Android Context or
            // the cast fails before menu is reached.
            3 -> {
                val state = first as State
                val etat = second as EtatComplet
                val handler = fourth as ConnexionHandler
                val context = fifth as Context
                val callback = third as Function1<*, *>
                val composer = arg1 as y0.r_2
                ConnexionComposables.menu(state, etat, handler, context, callback, composer, y0.b_2.B(25161))
            }
            4 -> {
                val indice = first as IndiceEntry
                val etat = second as EtatComplet
                val launcher = third as ScopedTextLauncher
                val action = fifth as Function0<*>
                val otherAction = fourth as Function0<*>
                val composer = arg1 as y0.r_2
                IndiceScreens.indiceCard(indice, etat, launcher, action, otherAction, composer, y0.b_2.B(27649))
            }
            // Builds a status picker for a milestone and writes the choice back through
            // SelectionCallback.
            5 -> {
                val milestone = first as Milestone
                val prefs = second as AppPreferences
                val page = third as Page
                val label = fourth as String
                val selected = fifth as MutableState<*>
                val composer = arg1 as y0.r_2
                val changed = arg2 as Int
                // Only bits 0 and 1 of changed are used: with changed = 2, (changed and 3) is 2
                // and the second argument is false; with 0, 1 or 3 it is true. When the call
                // returns false the body is skipped and composer.U() runs instead.
                if (si.velmelio.app.R(changed and 1, (changed and 3) != 2)) {
                    // Each pair keeps a fixed key next to its localized label, so the selection
                    // works on keys prevu, en_cours and fait while the user sees translated text.
                    val values = listOf(
                        Pair("prevu", a.a_2.p1(R.string.rm_prevu, composer)),
                        Pair("en_cours", a.a_2.p1(R.string.rm_en_cours, composer)),
                        Pair("fait", a.a_2.p1(R.string.rm_fait, composer))
                    )
                    // A null or non-String value in selected fails this cast, so the state must be
                    // initialised with a key before this case runs.
                    val value = selected.value as String
                    // Kotlin's or on Booleans does not short-circuit, so all four composer calls
                    // run on every pass, even after an earlier one returned true.
                    val z1 = composer.f(milestone) or composer.h(prefs) or composer.h(page) or composer.f(label)
                    var o = composer.O()
                    if (z1 || o === empty) {
                        val callback = SelectionCallback(1, milestone, page, prefs, label, selected)
                        composer.k0(callback)
                        o = callback
                    }
                    ComposeDialogs.selectField(values, value, null, null, o as Function1<*, *>, composer, 0, 12)
                } else {
                    composer.U()
                }
            }
            // Forwards a titled fleet section; the title is cast from first, the list from third
            // and the date from second.
            6 -> {
                val title = first as String
                val list = third as ArrayList<*>
                val etat = fourth as EtatComplet
                val date = second as LocalDate
                val handler = fifth as NavActionHandler
                val composer = arg1 as y0.r_2
                FleetScreenKt.fleetSection(title, list, etat, date, handler, composer, y0.b_2.B(1))
            }
            // Like case 6 but the list only needs to be a List, and map and action come from
            // fourth and fifth.
            7 -> {
                val etat = first as EtatComplet
                val list = third as List<*>
                val map = fourth as Map<*, *>
                val date = second as LocalDate
                val action = fifth as ActionFunction
                val composer = arg1 as y0.r_2
                FleetScreenKt.fleetCalendar(etat, list, map, date, action, composer, y0.b_2.B(1))
            }
            // Two strings plus three callbacks for a text edit dialog, with the two Function0
            // values read from fifth and fourth as the second constructor stored them.
            8 -> {
                val s1 = first as String
                val s2 = second as String
                val callback = third as Function1<*, *>
                val action = fifth as Function0<*>
                val otherAction = fourth as Function0<*>
                val composer = arg1 as y0.r_2
                SettingsScreensKt.textEditDialog(s1, s2, callback, action, otherAction, composer, y0.b_2.B(1))
            }
            // Not composable: arg1 is the text typed into a blocker search, and the result feeds
            // either suggestions or a message.
            9 -> {
                val tache = first as Tache
                val messages = second as AccessMessages
                val s1 = third as String
                val etatState = fourth as androidx.compose.runtime.State<*>
                @Suppress("UNCHECKED_CAST")
                val suggestions = fifth as MutableState<Any?>
                val texte = arg1 as String
                // A null etat yields an empty task list, so nothing matches and the message path
                // at the end runs.
                val etat = etatState.value as EtatComplet?
                val taches: Iterable<Tache> = etat?.taches ?: emptyList()
                // Splitting on runs of whitespace can leave empty strings at the ends, for example
                // when the text starts with a space; the next line drops them. Text made only of
                // spaces therefore gives no tokens, and all() is true for every candidate.
                val parts = TaskUtils.slugify(texte).split(Regex("\\s+"))
                val tokens = parts.filter { it.isNotEmpty() }
                // Other open tasks, not already blocking this one, whose title holds every typed word
                val matches = taches.filter { t ->
                    t.id != tache.id && t.statut != "fait" && !tache.bloqueePar.contains(t.id) &&
                        tokens.all { tok -> TaskUtils.slugify(t.titre).contains(tok, false) }
                }
                // At most eight matches are kept, in the order they appear in etat.taches.
                val list2 = matches.take(8)
                // With no match only the message is shown and suggestions keeps whatever it held
                // before; otherwise suggestions is replaced by the new list.
                if (list2.isEmpty()) messages.show(s1, null, null) else suggestions.value = list2
            }
            // Draws an editable body text field whose focus changes go through FocusChangeLambda
            // and whose edits write straight into textState.
            10 -> {
                val palette = first as ColorPalette
                val viewModel = second as TaskViewModel
                val editingState = third as MutableState<*>
                val textState = fourth as MutableState<*>
                val savedState = fifth as MutableState<*>
                val composer = arg1 as y0.r_2
                val changed = arg2 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 3) != 2)) {
                    val value = textState.value as String
                    val base = TextStyles.body
                    // Font size 16 and line height 25.6 give a line spacing of 1.6 times the text
                    // size.
                    val fontSize = b2.c_2.h0(16)
                    val lineHeight = b2.c_2.g0(25.6)
                    val style = u2.o0_2.a(base, palette.text, fontSize, null, null, null, 0L, null, lineHeight, null, 16646140)
                    val cursor = r1.o0_2(palette.accent)
                    val keyboard = h0.z0_2(3, 0, 0, 126)
                    val modifier = androidx.compose.foundation.layout.d_2.h(
                        androidx.compose.foundation.layout.d_2.d(Modifier, 1.0f),
                        90f, 0.0f, 2
                    )
                    // savedState is not among the checked inputs, so a new savedState object alone
                    // keeps the FocusChangeLambda built earlier.
                    val z1 = composer.h(viewModel) or composer.f(editingState) or composer.f(textState)
                    var onFocus = composer.O()
                    if (z1 || onFocus === empty) {
                        onFocus = FocusChangeLambda(viewModel, savedState, editingState, textState, 1)
                        composer.k0(onFocus)
                    }
                    val focusModifier = androidx.compose.ui.focus.a_2.b(modifier, onFocus as Function1<*, *>)
                    // onValueChange depends on textState only; a changed palette or viewModel
                    // reuses the stored setter.
                    val textChanged = composer.f(textState)
                    var onValueChange = composer.O()
                    if (textChanged || onValueChange === empty) {
                        onValueChange = StateSetter(textState, 14)
                        composer.k0(onValueChange)
                    }
                    h0.m_2.a(
                        value, onValueChange as Function1<*, *>, focusModifier, false, style, keyboard, null, false, 0, 0,
                        null, null, null, cursor,
                        g1.k_2.d(-1211548221, TextFieldDecoration(palette, textState, 4), composer),
                        composer, 1572864, 196608, 16280
                    )
                } else {
                    composer.U()
                }
            }
            // Shows either the recorded decision sentence, when the form has a choice, or a prompt
            // with the agent's reply list when it does not.
            11 -> {
                val form = first as FormState
                val palette = second as ColorPalette
                val tache = third as Tache
                val viewModel = fourth as TaskViewModel
                val team = fifth as TeamState
                val composer = arg1 as y0.r_2
                val changed = arg2 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 3) != 2)) {
                    var text = form.choice
                    if (text != null) {
                        composer.a0(206533400)
                        // The value autre stands for a free answer: its typed text is shown
                        // instead, and if none was typed the literal autre stays.
                        if (text == "autre") {
                            text = form.otherText ?: "autre"
                        }
                        var decidedBy = form.decidedBy
                        if (decidedBy != null) {
                            // An empty member name keeps the raw decidedBy value rather than
                            // showing a blank.
                            val name = TaskUtils.memberName(team, decidedBy)
                            if (name.isNotEmpty()) decidedBy = name
                        }
                        composer.a0(-1794445374)
                        val builder = u2.d_2()
                        val template: String
                        // The resource with the decider's name is used only when decidedBy is set;
                        // both receive the same placeholder as their first argument.
                        if (decidedBy != null) {
                            composer.a0(-1341056916)
                            template = a.a_2.q1(R.string.f5_decide_par, arrayOf<Any?>("\u0000", decidedBy), composer)
                        } else {
                            composer.a0(-1341055031)
                            template = a.a_2.q1(R.string.f5_decide_point, arrayOf<Any?>("\u0000"), composer)
                        }
                        composer.p(false)
                        // The placeholder splits the sentence so the choice can be styled on its own
                        val parts = template.split("\u0000")
                        val s2 = parts[0]
                        val s4 = if (1 < parts.size) parts[1] else ""
                        builder.a(s2)
                        builder.f(u2.f0_2(0L, 0L, y2.s_2.l, null, null, null, null, 0L, null, null, null, 0L, null, null, 65531))
                        builder.a(text)
                        builder.c()
                        builder.a(s4)
                        val annotated = builder.g()
                        composer.p(false)
                        val style = TextStyles.body
                        val color = palette.text
                        u0.e4_2.c(
                            annotated,
                            androidx.compose.foundation.layout.a_2.o(Modifier, 0.0f, 0.0f, 0.0f, 6f, 7),
                            color, 0L, 0L, null, 0L, 0, false, 0, 0, null, null, style, composer, 48, 0, 262136
                        )
                        composer.p(false)
                    } else {
                        composer.a0(207499980)
                        // With no agent the generic prompt resource is used; with one, its label
                        // from AgentLabels is inserted.
                        val agent = tache.agent
                        val s: String
                        if (agent != null) {
                            composer.a0(-1794420052)
                            s = a.a_2.q1(R.string.f5_reponses_agent, arrayOf<Any?>(AgentLabels.label(agent)), composer)
                            composer.p(false)
                        } else {
                            s = a0.o0_2.o(composer, -1794416999, R.string.f5_reponses_qui, composer, false)
                        }
                        u0.e4_2.b(
                            s, null, palette.textMuted, 0L, 0L, null, null, 0L, 0, false, 0, 0, TextStyles.caption,
                            composer, 0, 0, 131066
                        )
                        a0.e_2.d(androidx.compose.foundation.layout.d_2.f(Modifier, 2f), composer)
                        val viewModelChanged = composer.h(viewModel)
                        var onReply = composer.O()
                        if (viewModelChanged || onReply === empty) {
                            // The reply callback depends only on viewModel; a new tache is passed
                            // to agentReplies directly without rebuilding it.
                            onReply = ResponseChangeLambda(viewModel, 2)
                            composer.k0(onReply)
                        }
                        ReplyComposables.agentReplies(tache, onReply as Function2<*, *, *>, composer, 8, 0)
                        composer.p(false)
                    }
                } else {
                    composer.U()
                }
            }
            else -> {
                // Lists the task's subtasks in a spaced column, then adds a one-line field whose
                // done action creates a new subtask.
                val tache = first as Tache
                val palette = second as ColorPalette
                val viewModel = third as TaskViewModel
                val focusManager = fourth as p1.i
                val newSubtask = fifth as MutableState<*>
                val composer = arg1 as y0.r_2
                val changed = arg2 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 3) != 2)) {
                    val spacing = 4f
                    val arrangement = a0.k_2.g(spacing)
                    // Bottom padding is 0 when there are no subtasks and 4 otherwise, matching the
                    // spacing between rows.
                    val bottom = if (tache.sousTaches.isEmpty()) 0f else spacing
                    val modifier = androidx.compose.foundation.layout.a_2.o(Modifier, 0.0f, 0.0f, 0.0f, bottom, 7)
                    val measurePolicy = a0.y_2.a(arrangement, k1.c_2.q, composer, 6)
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = k1.a_2.c(modifier, composer)
                    val constructor = j2.i.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.n0()
                    }
                    y0.b_2.y(j2.i.f, measurePolicy, composer)
                    y0.b_2.y(j2.i.e, localMap, composer)
                    val setKeyHash = j2.i.g
                    // The keyHash write runs when composer.S is true or the stored value differs
                    // from keyHash, so an unchanged hash is not written again.
                    if (composer.S || composer.O() != keyHash) {
                        p.e0_2.r(keyHash, composer, keyHash, setKeyHash)
                    }
                    y0.b_2.y(j2.i.d, materialized, composer)
                    composer.a0(700608626)
                    // Each row is keyed by subtask id, or by "i" plus its index when the id is
                    // null, so the second subtask without an id gets the key i1.
                    tache.sousTaches.forEachIndexed { index, subtask ->
                        val key = subtask.id ?: "i$index"
                        composer.Y(1771443501, key)
                        // All three row callbacks check the same inputs, viewModel, tache and
                        // index, so any change rebuilds all three; onFirst and onSecond differ
                        // only in the 0 or 1 given to SubtaskActionLambda.
                        val firstChanged = composer.h(viewModel) or composer.h(tache) or composer.d(index)
                        var onFirst = composer.O()
                        if (firstChanged || onFirst === empty) {
                            onFirst = SubtaskActionLambda(index, 0, tache, viewModel)
                            composer.k0(onFirst)
                        }
                        val secondChanged = composer.h(viewModel) or composer.h(tache) or composer.d(index)
                        var onEdit = composer.O()
                        if (secondChanged || onEdit === empty) {
                            onEdit = h0.k2_2(viewModel, tache, index, 3)
                            composer.k0(onEdit)
                        }
                        val thirdChanged = composer.h(viewModel) or composer.h(tache) or composer.d(index)
                        var onSecond = composer.O()
                        if (thirdChanged || onSecond === empty) {
                            onSecond = SubtaskActionLambda(index, 1, tache, viewModel)
                            composer.k0(onSecond)
                        }
                        SectionColumn.subtaskRow(
                            subtask, onFirst as Function0<*>, onEdit as Function1<*, *>, onSecond as Function0<*>,
                            composer, 0
                        )
                        composer.p(false)
                    }
                    composer.p(false)
                    composer.p(true)
                    // The field shows newSubtask as a String; a null or non-String value fails
                    // this cast.
                    val value = newSubtask.value as String
                    val style = u2.o0_2.a(TextStyles.caption, palette.text, 0L, null, null, null, 0L, null, 0L, null, 16777214)
                    val cursor = r1.o0_2(palette.accent)
                    val keyboard = h0.z0_2(3, 0, 7, 118)
                    // onDone is rebuilt when viewModel, tache or focusManager changes; newSubtask
                    // is not checked, so the lambda keeps the state object it was built with.
                    val z1 = composer.h(viewModel) or composer.h(tache) or composer.h(focusManager)
                    var onDone = composer.O()
                    if (z1 || onDone === empty) {
                        onDone = SubtaskAddLambda(viewModel, tache, focusManager, newSubtask, 22)
                        composer.k0(onDone)
                    }
                    val actions = h0.y0_2(onDone as Function1<*, *>, null, null, null, null, 62)
                    val fieldModifier = androidx.compose.foundation.layout.d_2.d(Modifier, 1.0f)
                    var onValueChange = composer.O()
                    // The setter is built only when the stored value is the empty marker, with no
                    // input check, so it keeps the newSubtask captured on the first pass.
                    if (onValueChange === empty) {
                        onValueChange = StateSetter(newSubtask, 11)
                        composer.k0(onValueChange)
                    }
                    h0.m_2.a(
                        value, onValueChange as Function1<*, *>, fieldModifier, false, style, keyboard, actions, true, 0, 0,
                        null, null, null, cursor,
                        g1.k_2.d(1318595940, TextFieldDecoration(palette, newSubtask, 3), composer),
                        composer, 102236592, 196608, 15896
                    )
                } else {
                    composer.U()
                }
            }
        }
        // Unit is returned even for case 9, so callers get nothing back from the search; its
        // result lives only in suggestions or the shown message.
        return Unit
    }
}
