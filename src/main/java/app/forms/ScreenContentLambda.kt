/*
 * Runs one of many unrelated two-argument bodies, chosen by kind. It casts first, second, p1 and
 * p2 to whatever that body needs. Most kinds treat p1 as a composer and p2 as a changed mask, and
 * emit chips, choice fields, rows, text or themed wrappers. Kind 11 instead fills a builder from a
 * text selection and an Android TextClassification, kind 20 launches an edit coroutine from a
 * string, and any unmatched kind dispatches p2 by its runtime type against holder and slots. The
 * casts do not check kind, so the creator must pair kind with arguments of the expected types, or
 * a ClassCastException is thrown.
 */
package app.forms

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.textclassifier.TextClassification
import androidx.lifecycle.viewModelScope
import app.chips.OptionChip
import app.dashboard.PhoneRow
import app.dashboard.TaskRow
import app.dashboard.TeamSummary
import app.dialogs.AssigneeAvatar
import app.dialogs.EditLambda
import app.dialogs.SelectOptionLambda
import app.donnees.api.DeliverableAssignee
import app.donnees.api.EquipeEtat
import app.donnees.api.FolderRef
import app.donnees.api.Notifier
import app.donnees.api.Phone
import app.donnees.api.TaskItem
import app.icons.IconContents
import app.landmark.Landmark
import app.pages.DateEntries
import app.pages.InsetsSection
import app.pages.PageSectionView
import app.donnees.api.Project
import app.sections.BudgetSection
import app.sections.EditableField
import app.sections.FieldEditor
import app.sections.ObjectivesSection
import app.sections.RoadmapSection
import app.tasks2.TaskViewModel
import app.theme2.AppCompositionLocals
import app.theme2.appShapes
import app.theme2.appTypography
import app.theme2.labelTextStyle
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import si.velmelio.app.R
import si.velmelio.app.donnees.BudgetCategory
import si.velmelio.app.donnees.FleetColor
import si.velmelio.app.donnees.Insets
import si.velmelio.app.donnees.OAuthSession
import si.velmelio.app.donnees.Page
import si.velmelio.app.donnees.PageSection
import app.model.Series
import si.velmelio.app.donnees.YearRange
import si.velmelio.app.donnees.formatCount

// Several two-argument lambdas in one class; [kind] selects which one runs.
class ScreenContentLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?, Any?) -> Unit {

    // The third argument is not used.
    constructor(first: Any?, second: Any?, ignored: Int, kind: Int) : this(kind, first, second)

    /**
     * empty is compared by identity with composer.O() results to tell whether a cached callback
     * has been stored yet.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        val modifier = k1.o.a
        val empty = y0.n_2.a
        when (kind) {
            0 -> {
                val selected = first as String?
                val state = second as y0.x0_2
                val composer = p1 as y0.r_2
                val changed = p2 as Int
                // As in every guarded kind, the body runs only when si.velmelio.app.R accepts the
                // low bit of changed and whether its low two bits differ from 2. Otherwise
                // composer.U() is called.
                if (si.velmelio.app.R(changed and 1, (changed and 3) != 2)) {
                    val measurePolicy = a0.y_2.a(a0.k_2.g(8f), k1.c_2.q, composer, 6)
                    // keyHash is taken from composer.T before the node starts and is compared with
                    // the stored value further down.
                    val keyHash = composer.T.hashCode()
                    val locals = composer.l()
                    val materialized = k1.a_2.c(modifier, composer)
                    val factory = j2.i.b
                    // Emits the layout node
                    composer.d0()
                    // composer.S picks composer.k(factory) or composer.n0(). The same flag also
                    // forces the p.e0_2.r call below.
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.n0()
                    }
                    y0.b_2.y(j2.i.f, measurePolicy, composer)
                    y0.b_2.y(j2.i.e, locals, composer)
                    val setKeyHash = j2.i.g
                    // p.e0_2.r runs when S is set or when the value returned by composer.O() no
                    // longer equals keyHash. An unchanged hash skips the call.
                    if (composer.S || composer.O() != keyHash) {
                        p.e0_2.r(keyHash, composer, keyHash, setKeyHash)
                    }
                    y0.b_2.y(j2.i.d, materialized, composer)
                    // This a0 is closed by the p(false) after the loop. The p(true) that follows
                    // ends the d0 block, the same d0 to p(true) bracket that kind 4 uses.
                    composer.a0(951836655)
                    for (option in BudgetCategory.options as List<String>) {
                        val isSelected = option == state.value as String?
                        val highlighted = selected != null && option == "gros"
                        val optionChanged = composer.f(option)
                        var onClick = composer.O()
                        // The click lambda is rebuilt and stored with k0 only when composer.f
                        // reports a changed option or the slot still holds empty. Otherwise the
                        // stored lambda is reused.
                        if (optionChanged || onClick === empty) {
                            onClick = SelectOptionLambda(option, state, 1)
                            composer.k0(onClick)
                        }
                        OptionChip(option, isSelected, highlighted, onClick as () -> Unit, composer, 0)
                    }
                    composer.p(false)
                    composer.p(true)
                } else {
                    composer.U()
                }
            }
            1 -> {
                // folders is cast to ArrayList, so any other List type fails the cast.
                val folders = first as ArrayList<*>
                val state = second as y0.x0_2
                val composer = p1 as y0.r_2
                val changed = p2 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 3) != 2)) {
                    val rootLabel = a.a_2.p1(R.string.fe_racine, composer)
                    // The root entry has a null id, so choosing it yields null. Example: folders
                    // Docs (id a) and Photos (id b) give (null, root label), (a, Docs) and (b,
                    // Photos).
                    val rootOptions = listOf<Pair<String?, String?>>(Pair(null, rootLabel))
                    val folderOptions = folders.map { item ->
                        val folder = item as FolderRef
                        Pair(folder.id, folder.name)
                    }
                    val options = rootOptions + folderOptions
                    val selectedId = state.value as String?
                    var onSelect = composer.O()
                    // Only the empty check guards creation, so the StateLambda built on the first
                    // pass stays stored from then on.
                    if (onSelect === empty) {
                        onSelect = StateLambda(state, 8)
                        composer.k0(onSelect)
                    }
                    ChoiceField(options, selectedId, null, onSelect as (String?) -> Unit, composer, 3072)
                } else {
                    composer.U()
                }
            }
            2 -> {
                val seriesList = first as List<*>
                val state = second as y0.x0_2
                val composer = p1 as y0.r_2
                val changed = p2 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 3) != 2)) {
                    val options = seriesList.map { item ->
                        val series = item as Series
                        val unit = series.unit
                        // Short units are shown after the name
                        val label = series.name + (if (unit.length > 0 && unit.length <= 3) " (" + unit + ")" else "")
                        // Example: name Poids with unit kg gives Poids (kg). A six-letter unit or
                        // an empty unit gives just Poids.
                        Pair(series.id, label)
                    }
                    val selectedId = state.value as String?
                    var onSelect = composer.O()
                    if (onSelect === empty) {
                        // Same create-once pattern as kind 1, but with StateLambda kind 17.
                        onSelect = StateLambda(state, 17)
                        composer.k0(onSelect)
                    }
                    ChoiceField(options, selectedId, null, onSelect as (String?) -> Unit, composer, 3072)
                } else {
                    composer.U()
                }
            }
            3 -> {
                val left = first as g1.e_2
                val right = second as g1.e_2
                val composer = p1 as y0.r_2
                p2 as Int
                // Kinds 3, 5 to 7, 12, 14 to 17 and 19 only forward first and second to one call,
                // passing y0.b_2.B of a fixed number. They cast p2 to Int but skip the changed
                // check.
                FieldRow(left, right, composer, y0.b_2.B(55))
            }
            4 -> {
                val session = first as OAuthSession
                // status is read once. It feeds the leading a.a_2.i0 call and also picks the label
                // color.
                val status = session.status
                val colors = second as AppCompositionLocals
                val composer = p1 as y0.r_2
                val changed = p2 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 3) != 2)) {
                    val alignment = k1.c_2.o
                    // Row policy with 9f spacing and alignment k1.c_2.o. It is applied to the node
                    // through the same y0.b_2.y sequence as kind 0.
                    val measurePolicy = a0.s1_2.a(a0.k_2.g(9f), alignment, composer, 54)
                    val keyHash = composer.T.hashCode()
                    val locals = composer.l()
                    val materialized = k1.a_2.c(modifier, composer)
                    val factory = j2.i.b
                    // Emits the layout node
                    composer.d0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.n0()
                    }
                    y0.b_2.y(j2.i.f, measurePolicy, composer)
                    y0.b_2.y(j2.i.e, locals, composer)
                    val setKeyHash = j2.i.g
                    if (composer.S || composer.O() != keyHash) {
                        p.e0_2.r(keyHash, composer, keyHash, setKeyHash)
                    }
                    y0.b_2.y(j2.i.d, materialized, composer)
                    a.a_2.i0(status, null, composer, 0)
                    val label = session.label
                    val style = statusTextStyle
                    // The color is colors.alertText only when status equals hors-ligne. Every
                    // other status, including null, gets colors.mutedText.
                    u0.e4_2.b(
                        label,
                        null,
                        if (status == "hors-ligne") colors.alertText else colors.mutedText,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        style,
                        composer,
                        0,
                        12582912,
                        131066,
                    )
                    // Ends the d0 block. Unlike kind 0, no a0 group is opened inside it.
                    composer.p(true)
                } else {
                    composer.U()
                }
            }
            5 -> {
                val text = first as String?
                val onChange = second as (String) -> Unit
                val composer = p1 as y0.r_2
                p2 as Int
                a.a_2.O(text, onChange, composer, y0.b_2.B(1))
            }
            6 -> {
                val insets = first as Insets
                val blockModifier = second as k1.r_2
                val composer = p1 as y0.r_2
                p2 as Int
                InsetsSection(insets, blockModifier, composer, y0.b_2.B(1))
            }
            7 -> {
                val entries = first as List<*>
                val date = second as LocalDate
                val composer = p1 as y0.r_2
                p2 as Int
                DateEntries(entries, date, composer, y0.b_2.B(1))
            }
            8 -> {
                val section = first as PageSection
                val project = second as Project
                val composer = p1 as y0.r_2
                val changed = p2 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 3) != 2)) {
                    // roadmap, budget and objectifs each get a dedicated section, and any other
                    // type falls back to PageSectionView. Each branch opens a0 with its own key
                    // and closes it with p(false).
                    when (section.type) {
                        "roadmap" -> {
                            composer.a0(141182109)
                            RoadmapSection(project, composer, 0)
                            composer.p(false)
                        }
                        "budget" -> {
                            composer.a0(141184220)
                            BudgetSection(project, composer, 0)
                            composer.p(false)
                        }
                        "objectifs" -> {
                            composer.a0(141186399)
                            ObjectivesSection(project, composer, 0)
                            composer.p(false)
                        }
                        else -> {
                            composer.a0(141188453)
                            Page.Companion
                            // Here PageSectionView gets null as its second argument and false as
                            // its fourth.
                            PageSectionView(section, null, project, false, composer, 56, 8)
                            composer.p(false)
                        }
                    }
                } else {
                    composer.U()
                }
            }
            9 -> {
                val fleetColor = first as FleetColor
                val editor = second as FieldEditor
                val composer = p1 as y0.r_2
                val changed = p2 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 3) != 2)) {
                    // Edits the field named nom of fleetColor. The modifier passes 16f as its
                    // first padding value.
                    EditableField(
                        "nom",
                        fleetColor,
                        editor,
                        androidx.compose.foundation.layout.a_2.o(k1.o.a, 16f, 0.0f, 0.0f, 0.0f, 14),
                        composer,
                        3078,
                        0,
                    )
                } else {
                    composer.U()
                }
            }
            10 -> {
                val range = first as YearRange
                val colors = second as AppCompositionLocals
                val composer = p1 as y0.r_2
                val changed = p2 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 3) != 2)) {
                    val count = range.count
                    // range.count chooses the plural form of fl_n_espaces, and formatCount(count)
                    // supplies the inserted number, so the form and the number come from the same
                    // count.
                    val text = a.a_2.d1(R.plurals.fl_n_espaces, count, arrayOf<Any?>(formatCount(count)), composer)
                    val style = labelTextStyle
                    val color = colors.mutedText
                    u0.e4_2.b(
                        text,
                        androidx.compose.foundation.layout.a_2.o(k1.o.a, 16f, 0.0f, 0.0f, 0.0f, 14),
                        color,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        style,
                        composer,
                        48,
                        0,
                        131064,
                    )
                } else {
                    composer.U()
                }
            }
            11 -> {
                // In this kind, p1 is the j0.a_2 builder and p2 an Android Context, not a composer
                // and a mask.
                val manager = first as s0.r0_2
                val scope = second as CoroutineScope
                val builder = p1 as j0.a_2
                val context = p2 as Context
                // editable is the Boolean held in manager.m. It is passed unchanged to i0.b_2.a.
                val editable = manager.m.value as Boolean
                val annotated = manager.l()
                val text: String? = annotated?.f
                val selection = manager.w
                // Selection mapped through the offset mapping
                val transformedSelection: u2.n0_2? = if (selection != null) {
                    // The packed Long holds the start in its high 32 bits and the end in its low
                    // 32. Each half is mapped through offsetMapping.q and then repacked. Example:
                    // (3 shl 32) or 7 gives start 3 and end 7 before mapping.
                    val packed = selection.a
                    val offsetMapping = manager.b
                    u2.n0_2(
                        u2.e0_2.b(
                            offsetMapping.q((packed shr 32).toInt()),
                            offsetMapping.q((packed and 0xffffffffL).toInt()),
                        ),
                    )
                } else {
                    null
                }
                val behaviors = manager.j
                // addDefaultItems captures manager, scope and context. Each path below invokes it
                // exactly once.
                val addDefaultItems = a5.o(manager, scope, context, 18)
                s0.p_2.a
                // The classification path needs API 28 or newer, non-null text and mapped
                // selection, and behaviors being an s0.n_2. Every other case goes to the else
                // branch.
                if (Build.VERSION.SDK_INT >= 28 && text != null && transformedSelection != null &&
                    behaviors != null && behaviors is s0.n_2
                ) {
                    val packedSelection = transformedSelection.a
                    // host is passed to every k0.h_2 entry, and lock decides whether the cached
                    // classification is read.
                    val host = behaviors.h
                    val lock = behaviors.e
                    val classification: TextClassification?
                    if (!lock.e()) {
                        classification = null
                    } else {
                        val cached = behaviors.g.value as s0.h0_2?
                        classification = if (cached != null && u2.n0_2.b(packedSelection, cached.b) &&
                            text == cached.a
                        ) {
                            cached.c
                        } else {
                            null
                        }
                        lock.f(null)
                    }
                    if (classification == null) {
                        addDefaultItems.invoke(builder)
                    } else {
                        // Order of entries: index 0 if actions exist, otherwise index -1 when
                        // there is an icon or a non-empty label together with an intent or a click
                        // listener. Then come the defaults, then the loop adds indices 1 and up.
                        // Example: three actions give 0, the defaults, then 1 and 2.
                        if (!classification.actions.isEmpty()) {
                            builder.a.a(k0.h_2(host, classification, 0))
                        } else if ((classification.icon != null || !TextUtils.isEmpty(classification.label)) &&
                            (classification.intent != null || classification.onClickListener != null)
                        ) {
                            builder.a.a(k0.h_2(host, classification, -1))
                        }
                        addDefaultItems.invoke(builder)
                        val actions = classification.actions
                        val size = actions.size
                        var index = 0
                        // The loop starts at 0 but adds nothing for it, because index 0 was
                        // already added before the defaults.
                        while (index < size) {
                            actions[index]
                            if (index > 0) {
                                builder.a.a(k0.h_2(host, classification, index))
                            }
                            index++
                        }
                    }
                    // Runs after all entries with the mapped selection, whether or not a
                    // classification was found.
                    i0.b_2.a(builder, context, editable, text, transformedSelection.a)
                } else {
                    addDefaultItems.invoke(builder)
                    // On this path the defaults also come first. i0.b_2.a is skipped when either
                    // the text or the mapped selection is null.
                    if (text != null && transformedSelection != null) {
                        i0.b_2.a(builder, context, editable, text, transformedSelection.a)
                    }
                }
            }
            12 -> {
                val task = first as TaskItem
                val onClick = second as () -> Unit
                val composer = p1 as y0.r_2
                p2 as Int
                TaskRow(task, onClick, composer, y0.b_2.B(1))
            }
            13 -> {
                val landmark = first as Landmark
                val state = second as y0.x0_2
                val composer = p1 as y0.r_2
                val changed = p2 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 3) != 2)) {
                    val landmarkChanged = composer.h(landmark)
                    var onClick = composer.O()
                    // The click lambda is rebuilt when composer.h reports a different landmark or
                    // the slot is empty, so the stored one holds the current landmark.
                    if (landmarkChanged || onClick === empty) {
                        onClick = ActionLambda(18, landmark, state)
                        composer.k0(onClick)
                    }
                    u0.l2.k(
                        onClick as () -> Unit,
                        null,
                        false,
                        null,
                        null,
                        null,
                        IconContents.buttonIcon,
                        composer,
                        805306368,
                        510,
                    )
                } else {
                    composer.U()
                }
            }
            14 -> {
                val receiver = first as u0.k0_2
                val argument = second as c2.e_2
                val composer = p1 as y0.r_2
                p2 as Int
                receiver.a(argument, composer, y0.b_2.B(1))
            }
            15 -> {
                val receiver = first as u0.o0_2
                val argument = second as u0.n3
                val composer = p1 as y0.r_2
                p2 as Int
                receiver.a(argument, composer, y0.b_2.B(1))
            }
            16 -> {
                val notifier = first as Notifier
                val team = second as EquipeEtat
                val composer = p1 as y0.r_2
                p2 as Int
                TeamSummary(notifier, team, composer, y0.b_2.B(73))
            }
            17 -> {
                val receiver = first as v.f_2
                val argument = second as v.c_2
                val composer = p1 as y0.r_2
                p2 as Int
                receiver.a(argument, composer, y0.b_2.B(1))
            }
            18 -> {
                val assignee = first as DeliverableAssignee
                val team = second as EquipeEtat
                val composer = p1 as y0.r_2
                val changed = p2 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 3) != 2)) {
                    // Avatar at 18f. The third argument is true when assignee.id differs from
                    // team.memberId and false when they match.
                    AssigneeAvatar(assignee, 18f, assignee.id != team.memberId, composer, 48, 0)
                } else {
                    composer.U()
                }
            }
            19 -> {
                val phone = first as Phone
                val onClick = second as () -> Unit
                val composer = p1 as y0.r_2
                p2 as Int
                PhoneRow(phone, onClick, composer, y0.b_2.B(1))
            }
            20 -> {
                val viewModel = first as TaskViewModel
                // Not a composable body: p1 is the text, p2 is cast but unused, and the title is
                // read from titleState when the call happens.
                val titleState: y0.n2_2 = second as y0.x0_2
                val texte = p1 as String
                p2 as String?
                val titre = titleState.value as String
                // The coroutine runs in viewModelScope, so it is cancelled when the view model is
                // cleared.
                viewModel.viewModelScope.launch(block = EditLambda(viewModel, titre, texte, null, 2))
            }
            21 -> {
                val colorScheme = first as u0.a0_2
                val content = second as g1.e_2
                val composer = p1 as y0.r_2
                val changed = p2 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 3) != 2)) {
                    val typography = appTypography
                    // Wraps content with colorScheme, appShapes and appTypography through
                    // u0.d1_2.b.
                    u0.d1_2.b(colorScheme, appShapes, typography, content, composer, 432)
                } else {
                    composer.U()
                }
            }
            else -> {
                // Any kind without its own branch lands here, including negative values and values
                // above 21. p1 is a slot index and p2 is dispatched on its runtime type. A p2 that
                // matches none of the three types is ignored.
                val holder = first as g1.l_2
                val slots = second as y0.e2_2
                val slotIndex = p1 as Int
                if (p2 is y0.j_2) {
                    holder.f.b(p2)
                } else if (p2 is y0.x1_2) {
                    // A y0.x1_2 whose a is a y0.p_2 is skipped entirely. Otherwise it is written
                    // with y0.s_2.f before holder.e is called.
                    if (p2.a !is y0.p_2) {
                        y0.s_2.f(slots, slotIndex, p2)
                        holder.e(p2)
                    }
                } else if (p2 is y0.p1_2) {
                    // Written at slotIndex first, then p2.d() is called.
                    y0.s_2.f(slots, slotIndex, p2)
                    p2.d()
                }
            }
        }
    }
}
