/*
 * Draws task-dialog sections: a titled wrapper (ShowText) that ShowDecisionAndDeliverables and
 * ShowSubtasks fill with their content, a clickable labeled row with optional leading and trailing
 * slots, and a pill-shaped choice list whose indicator is sized from stored per-index positions.
 * Every function follows the same path: build dirty from changed and per-parameter checks, then
 * either emit its layout nodes or call composer.U(). In both cases it finishes by handing
 * composer.t() a restart object built from the original changed. Each node is emitted in a fixed
 * order: measure policy, locals, key hash when needed, then the materialized modifier.
 */
package app.ui3

import app.screen.core.TaskSectionLambda
import app.donnees.api.EquipeEtat
import app.donnees.api.Tache
import h0.ChoicePositionsMeasurePolicy
import app.agenda.ChoiceClick
import app.agenda.SectionContent
import app.tasks.ChoiceListRestart
import si.velmelio.app.R
import app.account.SectionRestart
import app.tasks2.LabeledItemRestart
import app.tasks2.SubtasksRestart
import app.tasks2.TaskViewModel
import app.theme2.ColorPalette
import app.theme2.LocalColorPalette
import app.theme2.StandardEasing
import app.theme2.SurfaceTone
import app.theme2.TextStyles
import app.theme2.indicatorBackground
import app.theme2.tonedBackground
import y0.r_2

/**
 * Only state setters and a filter are abstract here; all drawing lives in companion functions that
 * take no instance, so subclasses cannot change it.
 */
abstract class ComposeDialogs {

    abstract fun setExpanded(expanded: Boolean)
    abstract fun setEditable(editable: Boolean)

    abstract fun filterItems(query: String, allItems: List<*>): List<*>

    companion object {

        // Titre de section suivi de son contenu en colonne
        @JvmStatic
        fun ShowText(text: String, content: g1.e_2, composer: r_2, changed: Int) {
            composer.b0(-1879675489)
            // Only text is checked; content adds no bits, so bit 0x10 can come only from changed.
            // With changed 0 and composer.f(text) true, dirty is 4, and 4 and 0x13 is 4, not 18.
            val dirty = changed or (if (composer.f(text)) 4 else 2)
            // 18 is 0x12, the text slot holding 2 together with bit 0x10 from changed; R receives
            // that comparison and the low bit, and its result chooses between drawing and
            // composer.U().
            if (si.velmelio.app.R(dirty and 1, (dirty and 0x13) != 18)) {
                val root = k1.o.a
                val fillWidth = androidx.compose.foundation.layout.d_2.d(root, 1.0f)
                val horizontalPadding = 16f
                val padded = androidx.compose.foundation.layout.a_2.n(fillWidth, horizontalPadding, 14f, horizontalPadding, 4f)
                val measurePolicy = a0.y_2.a(a0.k_2.c, k1.c_2.q, composer, 0)
                val keyHash = composer.T.hashCode()
                val locals = composer.l()
                val materialized = k1.a_2.c(padded, composer)
                val factory = j2.i.b
                composer.d0()
                if (composer.S) {
                    composer.k(factory)
                } else {
                    composer.n0()
                }
                y0.b_2.y(j2.i.f, measurePolicy, composer)
                y0.b_2.y(j2.i.e, locals, composer)
                val setKeyHash = j2.i.g
                // The key hash is written only on the composer.S path or when the stored value
                // differs, so an unchanged hash costs no write.
                if (composer.S || composer.O() != keyHash) {
                    p.e0_2.r(keyHash, composer, keyHash, setKeyHash)
                }
                y0.b_2.y(j2.i.d, materialized, composer)
                val titleStyle = u2.o0_2.a(TextStyles.body, 0L, 0L, y2.s_2.k, null, null, 0L, null, b2.c_2.g0(16.25), null, 16646139)
                val titleColor = (composer.j(LocalColorPalette) as ColorPalette).text
                // dirty and 0xe passes text's own bits on; with dirty 4 the flags become 4 or
                // 0x30, which is 0x34.
                u0.e4_2.b(text, androidx.compose.foundation.layout.a_2.o(root, 0.0f, 0.0f, 0.0f, 8f, 7), titleColor, 0L, 0L, null, null, 0L,
                        0, false, 0, 0, titleStyle, composer, (dirty and 0xe) or 0x30, 0, 131064)
                // Content is invoked after the title, so it follows it inside the node built with
                // measurePolicy.
                a0.o0_2.v(6, content, composer, true)
            } else {
                composer.U()
            }
            val scope = composer.t()
            if (scope != null) {
                // The restart object gets changed rather than dirty, plus content and text, so a
                // rerun recomputes the checks itself.
                scope.d = SectionRestart(changed, 2, content, text)
            }
        }

        @JvmStatic
        fun ShowDecisionAndDeliverables(
            tache: Tache,
            viewModel: TaskViewModel,
            currentUser: EquipeEtat,
            ajouterLivrable: () -> Unit,
            composer: r_2,
            changed: Int
        ) {
            composer.b0(36780837)
            // ajouterLivrable is never checked. With changed 0 and all three checks false, dirty
            // is 2 or 16 or 128, which is 146.
            val dirty = changed or (if (composer.h(tache)) 4 else 2) or (if (composer.h(viewModel)) 32 else 16) or
                    (if (composer.h(currentUser)) 256 else 128)
            // 1170 is 0x492; its 0x400 bit can only come from changed, because no check here sets
            // it.
            if (si.velmelio.app.R(dirty and 1, (dirty and 0x493) != 1170)) {
                val colors = composer.j(LocalColorPalette) as ColorPalette
                val decision = tache.decision
                // The decision section exists only for a non-null decision; both branches open a
                // group with a different key, and the single composer.p(false) after them follows
                // either one.
                if (decision != null) {
                    composer.a0(521504108)
                    ShowText(a.a_2.p1(R.string.f5_decision, composer),
                            g1.k_2.d(-1867279, SectionContent(decision, colors, tache, viewModel, currentUser, 11), composer),
                            composer, 48)
                } else {
                    composer.a0(496925789)
                }
                composer.p(false)
                // The deliverables section is always drawn, after any decision section, and it is
                // the only section that gets ajouterLivrable.
                ShowText(a.a_2.p1(R.string.f5_livrables, composer),
                        g1.k_2.d(219965740, TaskSectionLambda(tache, colors, ajouterLivrable, viewModel), composer),
                        composer, 48)
            } else {
                composer.U()
            }
            val scope = composer.t()
            if (scope != null) {
                // The same TaskSectionLambda class is reused here with the restart arguments
                // (currentUser included) and the original changed.
                scope.d = TaskSectionLambda(tache, viewModel, currentUser, ajouterLivrable, changed, 21)
            }
        }

        @JvmStatic
        fun ShowSubtasks(tache: Tache, viewModel: TaskViewModel, composer: r_2, changed: Int) {
            composer.b0(-1593729496)
            // Only tache (4 or 2) and viewModel (32 or 16) are checked; the mask 0x13 and value 18
            // match ShowText's pattern.
            val dirty = (if (composer.h(tache)) 4 else 2) or changed or (if (composer.h(viewModel)) 32 else 16)
            if (si.velmelio.app.R(dirty and 1, (dirty and 0x13) != 18)) {
                val colors = composer.j(LocalColorPalette) as ColorPalette
                val focusManager = composer.j(k2.s1_2.i) as p1.i
                var draftSlot = composer.O()
                // The draft holder is built from an empty string only when the slot read back
                // equals y0.n_2.a; otherwise the earlier object is reused, so typed text is not
                // reset on each call.
                if (draftSlot == y0.n_2.a) {
                    draftSlot = y0.b_2.s("")
                    composer.k0(draftSlot)
                }
                // Texte de la nouvelle sous-tâche en cours de saisie
                val nouvelleSubtask = draftSlot as y0.x0_2
                ShowText(a.a_2.p1(R.string.tache_sous_taches, composer),
                        g1.k_2.d(1990037057, SectionContent(tache, colors, viewModel, focusManager, nouvelleSubtask, 12), composer),
                        composer, 48)
            } else {
                composer.U()
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = SubtasksRestart(changed, 1, tache, viewModel)
            }
        }

        @JvmStatic
        fun ShowLabeledItem(
            text: String,
            isEditable: Boolean,
            isExpanded: Boolean,
            modifier: k1.r_2,
            leadingContent: ((r_2, Int) -> Unit)?,
            trailingContent: ((r_2, Int) -> Unit)?,
            onClick: () -> Unit,
            composer: r_2,
            changed: Int,
            defaults: Int
        ) {
            composer.b0(-1609434679)
            val withText = changed or (if (composer.f(text)) 4 else 2)
            // Masque des paramètres laissés à leur valeur par défaut
            val editableDefault = defaults and 2
            // A defaulted parameter gets both bits of its slot (0x30) without being checked, so
            // its value never counts as changed.
            val withEditable = if (editableDefault != 0) {
                withText or 0x30
            } else {
                withText or (if (composer.g(isEditable)) 32 else 16)
            }
            val expandedDefault = defaults and 4
            val withExpanded = if (expandedDefault != 0) {
                withEditable or 0x180
            } else {
                withEditable or (if (composer.g(isExpanded)) 256 else 128)
            }
            // modifier is never checked: its slot is always forced to 0xc00.
            val withModifier = withExpanded or 0xc00
            val leadingDefault = defaults and 0x10
            var leading = leadingContent
            var dirty: Int
            if (leadingDefault != 0) {
                // 0x6c00 is leading's forced 0x6000 together with modifier's 0xc00, so this path
                // replaces withModifier rather than extending it.
                dirty = withExpanded or 0x6c00
            } else {
                dirty = withModifier or (if (composer.h(leadingContent)) 16384 else 8192)
            }
            val trailingDefault = defaults and 0x20
            var trailing = trailingContent
            if (trailingDefault != 0) {
                dirty = dirty or 0x30000
            } else if ((changed and 0x30000) == 0) {
                dirty = dirty or (if (composer.h(trailingContent)) 131072 else 65536)
            }
            // onClick is likewise checked only when changed leaves 0x180000 clear; it has no
            // default bit.
            if ((changed and 0x180000) == 0) {
                dirty = dirty or (if (composer.h(onClick)) 1048576 else 524288)
            }
            var editable = isEditable
            var expanded = isExpanded
            val resultModifier: k1.r_2
            // 599186 is 0x92492, one pattern bit per slot from text through onClick; the mask
            // 0x92493 also brings in bit 1.
            if (si.velmelio.app.R(dirty and 1, (dirty and 0x92493) != 599186)) {
                // Defaults are applied only on the drawing path. With defaults 2 and isEditable
                // true, this path draws with editable false, while the else path passes true on to
                // the restart object.
                if (editableDefault != 0) {
                    editable = false
                }
                if (expandedDefault != 0) {
                    expanded = false
                }
                if (leadingDefault != 0) {
                    leading = null
                }
                if (trailingDefault != 0) {
                    trailing = null
                }
                val colors = composer.j(LocalColorPalette) as ColorPalette
                // The outer box is built on root, not on the modifier parameter.
                val boxPolicy = a0.q_2.d(k1.c_2.e, false)
                val keyHash = composer.T.hashCode()
                val locals = composer.l()
                val root = k1.o.a
                val materialized = k1.a_2.c(root, composer)
                val factory = j2.i.b
                composer.d0()
                if (composer.S) {
                    composer.k(factory)
                } else {
                    composer.n0()
                }
                val setMeasurePolicy = j2.i.f
                y0.b_2.y(setMeasurePolicy, boxPolicy, composer)
                val setLocals = j2.i.e
                y0.b_2.y(setLocals, locals, composer)
                val setKeyHash = j2.i.g
                if (composer.S || composer.O() != keyHash) {
                    p.e0_2.r(keyHash, composer, keyHash, setKeyHash)
                }
                val setModifier = j2.i.d
                y0.b_2.y(setModifier, materialized, composer)
                // onClick is attached to the row's modifier, which is then padded with 8 and 5;
                // the row's children are spaced by 7 and vertically centred.
                val rowModifier = androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.a_2.e(a.a_2.D0(root,
                        g0.e_2.a(6f)), false, null, null, onClick, 15), 8f, 5f)
                val centerVertically = k1.c_2.o
                val rowPolicy = a0.s1_2.a(a0.k_2.g(7f), centerVertically, composer, 54)
                val rowKeyHash = composer.T.hashCode()
                val rowLocals = composer.l()
                val rowMaterialized = k1.a_2.c(rowModifier, composer)
                composer.d0()
                if (composer.S) {
                    composer.k(factory)
                } else {
                    composer.n0()
                }
                y0.b_2.y(setMeasurePolicy, rowPolicy, composer)
                y0.b_2.y(setLocals, rowLocals, composer)
                if (composer.S || composer.O() != rowKeyHash) {
                    p.e0_2.r(rowKeyHash, composer, rowKeyHash, setKeyHash)
                }
                y0.b_2.y(setModifier, rowMaterialized, composer)
                // A null slot still opens and closes an empty group, so both branches leave the
                // same group structure.
                if (leading == null) {
                    composer.a0(1647051610)
                    composer.p(false)
                } else {
                    composer.a0(2131340679)
                    // Leading's bits sit at 0x6000; with dirty holding 0x4000, shr 12 gives 4 and
                    // and 0xe keeps 4.
                    p.e0_2.q((dirty shr 12) and 0xe, leading, composer, false)
                }
                val itemStyle = TextStyles.body
                // expanded wins over editable: expanded true and editable true gives accent; only
                // editable gives textActive; neither gives text.
                val itemColor = when {
                    expanded -> colors.accent
                    editable -> colors.textActive
                    else -> colors.text
                }
                u0.e4_2.b(text, null, itemColor, 0L, 0L, null, null, 0L, 2, false, 1, 0, itemStyle, composer, dirty and 0xe,
                        24960, 110586)
                composer.p(true)
                if (trailing == null) {
                    composer.a0(459566230)
                    composer.p(false)
                } else {
                    composer.a0(2093034699)
                    // Trailing's bits sit at 0x30000; 0x20000 shr 15 gives 4.
                    p.e0_2.q((dirty shr 15) and 0xe, trailing, composer, false)
                }
                composer.p(true)
                // On the drawing path root, not the received modifier, goes to the restart object.
                resultModifier = root
            } else {
                composer.U()
                resultModifier = modifier
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = LabeledItemRestart(text, editable, expanded, resultModifier, leading, trailing, onClick, changed, defaults)
            }
        }

        @JvmStatic
        fun ShowChoiceList(
            items: List<*>,
            currentValue: Any?,
            modifier: k1.r_2,
            choisir: (Any?) -> Unit,
            composer: r_2,
            changed: Int
        ) {
            composer.b0(1896035705)
            // Le modificateur reçu n'est pas suivi : le contenu part toujours de Modifier
            val dirty = changed or (if (composer.h(items)) 4 else 2) or (if (composer.f(currentValue)) 32 else 16) or 0x180 or
                    (if (composer.h(choisir)) 2048 else 1024)
            val resultModifier: k1.r_2
            if (si.velmelio.app.R(dirty and 1, (dirty and 0x493) != 1170)) {
                val colors = composer.j(LocalColorPalette) as ColorPalette
                val haptics = composer.j(k2.s1_2.l) as z1.a_2
                val density = composer.j(k2.s1_2.h) as g3.c_2
                // One positions object is created once and shared by the measure policy and the
                // indicator code below.
                var positionsSlot = composer.O()
                val empty = y0.n_2.a
                if (positionsSlot == empty) {
                    positionsSlot = i1.w_2()
                    composer.k0(positionsSlot)
                }
                // Position (x, largeur) mesurée de chaque choix, par index
                val positions = positionsSlot as i1.w_2
                // Each item must be a v6.i, or the cast throws. If no e equals currentValue the
                // index is -1; with duplicate values only the first match counts.
                val selectedIndex = items.indexOfFirst { (it as v6.i).e == currentValue }
                val root = k1.o.a
                val fillWidth = androidx.compose.foundation.layout.d_2.d(root, 1.0f)
                val cornerRadius = 999f
                val container = androidx.compose.foundation.layout.a_2.k(tonedBackground(fillWidth, g0.e_2.a(cornerRadius),
                        SurfaceTone.FIN, 4), 5f)
                val boxPolicy = a0.q_2.d(k1.c_2.e, false)
                val keyHash = composer.T.hashCode()
                val locals = composer.l()
                val materialized = k1.a_2.c(container, composer)
                val factory = j2.i.b
                composer.d0()
                if (composer.S) {
                    composer.k(factory)
                } else {
                    composer.n0()
                }
                val setMeasurePolicy = j2.i.f
                y0.b_2.y(setMeasurePolicy, boxPolicy, composer)
                val setLocals = j2.i.e
                y0.b_2.y(setLocals, locals, composer)
                val setKeyHash = j2.i.g
                if (composer.S || composer.O() != keyHash) {
                    p.e0_2.r(keyHash, composer, keyHash, setKeyHash)
                }
                val setModifier = j2.i.d
                y0.b_2.y(setModifier, materialized, composer)
                val selected = positions.get(selectedIndex) as v6.i?
                val offsetTarget = if (selected != null) (selected.e as g3.f_2).e else 0f
                val easing = StandardEasing
                // Offset and width are built with the same 420, 0 and StandardEasing parameters,
                // differing only in target and label.
                val offset = s.e_2.a(offsetTarget, s.d_2.r(420, 0, easing, 2), "x", composer, 384)
                val width = s.e_2.a(if (selected != null) (selected.f as g3.f_2).e else 0f, s.d_2.r(420, 0, easing, 2), "l",
                        composer, 384)
                // Indicateur animé sous le choix sélectionné
                if (selected != null) {
                    composer.a0(61407318)
                    // The indicator's height 34 is the same 34 used for each chip below, and it
                    // uses the same cornerRadius shape.
                    a0.q_2.a(indicatorBackground(androidx.compose.foundation.layout.d_2.f(androidx.compose.foundation.layout.d_2.n(
                            androidx.compose.foundation.layout.a_2.i(root, (offset.value as g3.f_2).e, 0.0f, 2),
                            (width.value as g3.f_2).e), 34f), g0.e_2.a(cornerRadius), null, 6), composer, 0)
                } else {
                    composer.a0(1898223715)
                }
                composer.p(false)
                val densityChanged = composer.f(density)
                var policySlot = composer.O()
                // The measure policy is rebuilt when density changes, still writing into the same
                // positions object.
                if (densityChanged || policySlot == empty) {
                    policySlot = ChoicePositionsMeasurePolicy(2, density, positions)
                    composer.k0(policySlot)
                }
                val rowPolicy = policySlot as h2.p0_2
                val rowKeyHash = composer.T.hashCode()
                val rowLocals = composer.l()
                val rowMaterialized = k1.a_2.c(root, composer)
                composer.d0()
                if (composer.S) {
                    composer.k(factory)
                } else {
                    composer.n0()
                }
                y0.b_2.y(setMeasurePolicy, rowPolicy, composer)
                y0.b_2.y(setLocals, rowLocals, composer)
                if (composer.S || composer.O() != rowKeyHash) {
                    p.e0_2.r(rowKeyHash, composer, rowKeyHash, setKeyHash)
                }
                val iterator = a0.o0_2.s(composer, rowMaterialized, setModifier, 641016208, items)
                var index = 0
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    val nextIndex = index + 1
                    val item = entry as v6.i
                    val value = item.e
                    val label = item.f as String
                    // Selection is decided by index, not by value, consistently with
                    // selectedIndex.
                    val isSelected = index == selectedIndex
                    val chipShape = a.a_2.D0(androidx.compose.foundation.layout.d_2.f(root, 34f), g0.e_2.a(cornerRadius))
                    val role = r2.h_2(4)
                    // The click holder is rebuilt on a change to isSelected, haptics or value, or
                    // when the choisir check set 2048 and changed adds no other bit inside 0x1c00.
                    val clickChanged = composer.g(isSelected) or composer.h(haptics) or ((dirty and 0x1c00) == 2048) or
                            composer.h(value)
                    var clickSlot = composer.O()
                    if (clickChanged || clickSlot == empty) {
                        // ChoiceClick receives isSelected and haptics along with choisir and the
                        // item's value.
                        val click = ChoiceClick(isSelected, haptics, choisir, value, 2)
                        composer.k0(click)
                        clickSlot = click
                    }
                    @Suppress("UNCHECKED_CAST")
                    val chipModifier = androidx.compose.foundation.layout.a_2.m(androidx.compose.foundation.a_2.e(chipShape, false,
                            null, role, clickSlot as () -> Unit, 11), 14f, 0.0f, 2)
                    val centerPolicy = a0.q_2.d(k1.c_2.i, false)
                    val chipKeyHash = composer.T.hashCode()
                    val chipLocals = composer.l()
                    val chipMaterialized = k1.a_2.c(chipModifier, composer)
                    val chipFactory = j2.i.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(chipFactory)
                    } else {
                        composer.n0()
                    }
                    y0.b_2.y(j2.i.f, centerPolicy, composer)
                    y0.b_2.y(j2.i.e, chipLocals, composer)
                    val chipSetKeyHash = j2.i.g
                    if (composer.S || composer.O() != chipKeyHash) {
                        p.e0_2.r(chipKeyHash, composer, chipKeyHash, chipSetKeyHash)
                    }
                    y0.b_2.y(j2.i.d, chipMaterialized, composer)
                    val labelStyle = TextStyles.label
                    // Only the chip at selectedIndex uses textSelected; every other label uses
                    // textSecondary.
                    val labelColor = if (isSelected) {
                        colors.textSelected
                    } else {
                        colors.textSecondary
                    }
                    u0.e4_2.b(label, null, labelColor, 0L, 0L, null, null, 0L, 0, false, 1, 0, labelStyle, composer, 0, 24576, 114682)
                    composer.p(true)
                    index = nextIndex
                }
                resultModifier = root
                p.e0_2.v(composer, false, true, true)
            } else {
                composer.U()
                // When drawing is skipped, the received modifier is handed on unchanged.
                resultModifier = modifier
            }
            val scope = composer.t()
            if (scope != null) {
                scope.d = ChoiceListRestart(items, currentValue, resultModifier, choisir, changed, 2)
            }
        }
    }
}
