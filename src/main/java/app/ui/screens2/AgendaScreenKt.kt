/*
 * Draws about two dozen small pieces of UI from one three-argument function class: agenda menus,
 * weather, contact follow-ups, task chips, form footers, menus, account deletion and tag editing.
 * Each instance fixes kind and four untyped values when it is built. invoke switches on kind,
 * casts arg1 to arg4 to the types that body expects, and draws with the composer argument. Click,
 * edit and focus handlers are read back from composer.O(). A new one is built and handed to k0
 * only when O() returns the marker y0.n_2.a or a checked input changed. The class holds no mutable
 * fields; values that change live in the x0_2 and n2_2 holders passed in.
 */
package app.ui.screens2

import app.ui.handlers.s1_2
import app.ui.handlers.v1_2
import app.ui.handlers.w1_2
import android.content.Context
import androidx.compose.foundation.layout.LayoutWeightElement
import app.actions.EditAction
import app.actions.ItemContent
import app.agenda3.AgendaUi
import app.agenda3.ConnexionComposables
import app.agenda3.CopyAction
import app.agenda3.IntentLauncher
import app.agenda3.ResetAction
import app.agenda3.StateSetter2
import app.contact.OpenContact
import app.donnees.api.AbonnementAgenda
import app.donnees.api.Analyse
import app.donnees.api.Contact
import app.donnees.api.EquipeEtat
import app.donnees.api.Fiche
import app.donnees.api.Profile
import app.donnees.api.Securite
import app.donnees.api.Tache
import app.donnees.api.Workspace
import app.editing.SyncTagsEffect
import app.editing.TagEditor
import app.forms.AddIndicatorAction
import app.forms.AddValueAction
import app.forms.DeleteAction
import app.forms.EntryActions
import app.forms.FormState
import app.forms.FormWidgets
import app.forms.TitleChoice
import app.forms.ValueSetterHandler
import app.lambdas.AssigneeIcon
import app.lambdas.BoundAction
import app.lambdas.ContextLauncher
import app.lambdas.FocusHandler
import app.login.KeyboardDoneAction
import app.model.City
import app.model.ContactUtils
import app.model.DateText
import app.model.Entry
import app.model.Figures
import app.model.ModuleRef
import app.model.Page
import app.model.PageTitles
import app.model.WeatherReport
import app.modules.ModuleUi
import app.navigation.ConfirmDelete
import app.navigation.Navigator
import app.routes.NavController
import app.settings.ClearButton
import app.account.DeleteAccountState
import app.account.DeleteAccountViewModel
import app.account.SettingsScreensKt
import app.tabs.ToggleAction
import app.tasks.ActionItem
import app.tasks.Buttons
import app.tasks.ComponentsKt
import app.tasks.ConfirmAction
import app.tasks.MenuSeparator
import app.tasks.Messenger
import app.theme2.ColorPalette
import app.theme2.GlassStyle
import app.theme2.Surfaces
import app.theme2.TextStyles
import app.widgets.Avatars
import app.widgets.Chips
import h0.z0_2
import java.time.LocalDate
import java.util.Locale
import app.compose.util.u0_2
import si.velmelio.app.R
import u0.e4_2
import u2.o0_2
import y0.n2_2
import y0.x0_2

/**
 * Holds the captured values of several composable lambdas; [kind] selects which body [invoke] runs.
 */
@Suppress("UNCHECKED_CAST")
class AgendaScreenKt : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Selects the body that invoke runs. Kinds 0 to 3, 5 and 7 are drawn inline in invoke. Kinds
     * 4, 6 and 8 to 23 forward to the private methods. Every other value, negative ones included,
     * falls into the default branch, which reads arg1 as a Fiche. It is set once in a constructor
     * and never reassigned, so an instance always draws the same body.
     */
    val kind: Int

    /**
     * None of the four captured values has a fixed type; each kind gives them its own meaning. The
     * constructor used must put every value in the slot that kind's body casts it from. A value of
     * the wrong type fails at the cast when invoke runs, not when the object is built. For
     * example, kind 11 reads arg2 as the confirm callback and arg1 as the close callback.
     */
    val arg1: Any?

    val arg2: Any?

    val arg3: Any?

    val arg4: Any?

    constructor(arg2: Function0<*>, arg1: Function0<*>, arg4: ColorPalette, arg3: x0_2) {
        // Fixes kind 11, the delete footer. The parameter order differs from the field order: the
        // first argument lands in arg2 and the last in arg3. This matches the casts in
        // deleteFooter, which reads arg2 as onConfirm, arg1 as onClose, arg4 as the palette and
        // arg3 as the saved-count holder.
        kind = 11
        this.arg2 = arg2
        this.arg1 = arg1
        this.arg4 = arg4
        this.arg3 = arg3
    }

    /**
     * Kind 4: a full-width glass column with a small handle bar centred in a padded box, then an
     * optional title, then the caller's content. arg1 is the shape and arg3 the content, which is
     * called last with a0.b0_2.a, the composer and 6. So caller content always follows the handle
     * and title. Each d0 block opened here is closed by one p(true): the box at the first p(true),
     * the column at the last. The title branch calls a0 once on either path, and a single p(false)
     * follows it.
     */
    private fun bottomSheet(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val shape = arg1 as g0.d_2
        val title = arg2 as String?
        val colors = arg4 as ColorPalette
        val content = arg3 as g1.e_2
        val composer = composerValue as y0.r_2
        val changed = changedValue as Int
        // The body runs only when R is true for two inputs: the lowest bit of changed, and whether
        // the bits under 0x11 differ from 16. Otherwise only composer.U() is called. Worked
        // values: changed 16 gives changed and 1 = 0 and changed and 0x11 = 16, so R gets (0,
        // false). Changed 0 gives (0, true), and changed 17 gives (1, false). The same gate opens
        // most bodies in this class.
        if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
            val modifier = k1.o.a
            val glass = Surfaces.glass(androidx.compose.foundation.layout.d_2.d(modifier, 1.0f), shape, GlassStyle.EPAIS, 8)
            val padded = androidx.compose.foundation.layout.a_2.j(glass, a0.e_2.f(a0.d_2.e(composer).e, composer))
            val columnPolicy = a0.y_2.a(a0.k_2.c, k1.c_2.q, composer, 0)
            val hash = composer.T.hashCode()
            val locals = composer.l()
            val materialized = k1.a_2.c(padded, composer)
            val nodeFactory = j2.i.b
            // This block recurs throughout the class. d0() comes first. Then k(nodeFactory) is
            // called when S is set, and n0() otherwise. Next the layout policy, the locals from
            // l() and the materialized modifier are passed through y0.b_2.y with the j2.i setters
            // f, e and d. The hash from composer.T goes to p.e0_2.r only when S is set or O()
            // returns something other than that hash.
            composer.d0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.n0()
            }
            val setPolicy = j2.i.f
            y0.b_2.y(setPolicy, columnPolicy, composer)
            val setLocals = j2.i.e
            y0.b_2.y(setLocals, locals, composer)
            val setHash = j2.i.g
            if (composer.S || composer.O() != hash) {
                p.e0_2.r(hash, composer, hash, setHash)
            }
            val setModifier = j2.i.d
            y0.b_2.y(setModifier, materialized, composer)
            // The handle's box spans the full width of its parent, with the values 10f and 6f
            // given to a_2.o. It is laid out by a box policy built from k1.c_2.i, and that d0
            // block is closed by the p(true) right after the handle is drawn.
            val handleArea = androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.layout.d_2.d(modifier, 1.0f),
                    0.0f, 10f, 0.0f, 6f, 5)
            val boxPolicy = a0.q_2.d(k1.c_2.i, false)
            val boxHash = composer.T.hashCode()
            val boxLocals = composer.l()
            val boxModifier = k1.a_2.c(handleArea, composer)
            composer.d0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.n0()
            }
            y0.b_2.y(setPolicy, boxPolicy, composer)
            y0.b_2.y(setLocals, boxLocals, composer)
            if (composer.S || composer.O() != boxHash) {
                p.e0_2.r(boxHash, composer, boxHash, setHash)
            }
            y0.b_2.y(setModifier, boxModifier, composer)
            // The handle bar is sized from 38f and smallGap (4f) through d_2.n and d_2.f, clipped
            // to g0.e_2.a(2f) and filled with colors.handle. smallGap is reused as the top padding
            // of the title below. Changing it moves both the bar height and the title spacing.
            val handleWidth = androidx.compose.foundation.layout.d_2.n(modifier, 38f)
            val smallGap = 4f
            a0.q_2.a(androidx.compose.foundation.a_2.b(a.a_2.D0(androidx.compose.foundation.layout.d_2.f(handleWidth, smallGap),
                    g0.e_2.a(2f)), colors.handle, r1.n_2.a), composer, 0)
            composer.p(true)
            // A null title skips the text but still calls a0, with a different key. The title,
            // when present, is padded 20f on both sides and uses TextStyles.sheetTitle in
            // colors.text.
            if (title != null) {
                composer.a0(-110890320)
                val style = TextStyles.sheetTitle
                val color = colors.text
                val horizontal = 20f
                e4_2.b(title, androidx.compose.foundation.layout.a_2.n(modifier, horizontal, smallGap, horizontal, 8f), color, 0L, 0L, null, null, 0L, 0,
                        false, 0, 0, style, composer, 0, 0, 131064)
            } else {
                composer.a0(-132631116)
            }
            composer.p(false)
            content.a(a0.b0_2.a, composer, 6)
            composer.p(true)
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 6: three menu actions for an agenda subscription, labelled from the Google, Apple and
     * redo resources. The first two show ic_semaine; the redo entry passes a null icon and a
     * different final mask. The Google action depends only on context, and the Apple one on
     * context and feedUrl. ResetAction depends only on subscription. state is captured in
     * ResetAction but not checked, so a new state holder with the same subscription keeps the
     * earlier action.
     */
    private fun agendaActions(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val context = arg1 as Context
        val feedUrl = arg2 as String?
        val subscription = arg3 as AbonnementAgenda
        val state = arg4 as x0_2
        val composer = composerValue as y0.r_2
        val changed = changedValue as Int
        val icon: Int? = R.drawable.ic_semaine
        if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
            val googleLabel = a.a_2.p1(R.string.cnx_agenda_google, composer)
            val contextChanged = composer.h(context)
            var openGoogle = composer.O()
            val emptyMarker = y0.n_2.a
            // If context changed or O() returned the marker, a new ContextLauncher(context, 2) is
            // built and handed to k0. Otherwise the object O() returned is reused as the click
            // action. The same check-build-store shape guards every cached handler in this class;
            // only the inputs tested with h or f differ.
            if (contextChanged || openGoogle == emptyMarker) {
                openGoogle = ContextLauncher(context, 2)
                composer.k0(openGoogle)
            }
            ComponentsKt.menuAction(googleLabel, null, false, false, false, icon, false, openGoogle as Function0<*>, composer, 0, 94)
            val appleLabel = a.a_2.p1(R.string.cnx_agenda_apple, composer)
            val appleChanged = composer.h(context) or composer.f(feedUrl)
            var openApple = composer.O()
            if (appleChanged || openApple == emptyMarker) {
                openApple = IntentLauncher(1, context, feedUrl)
                composer.k0(openApple)
            }
            ComponentsKt.menuAction(appleLabel, null, false, false, false, icon, false, openApple as Function0<*>, composer, 0, 94)
            val resetLabel = a.a_2.p1(R.string.cnx_agenda_refaire, composer)
            val subscriptionChanged = composer.f(subscription)
            var reset = composer.O()
            if (subscriptionChanged || reset == emptyMarker) {
                reset = ResetAction(subscription, state, 1)
                composer.k0(reset)
            }
            ComponentsKt.menuAction(resetLabel, null, false, false, false, null, false, reset as Function0<*>, composer, 0, 126)
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 8: a value row showing profile.name. Its click runs EditAction(profile, context,
     * messenger, label, 4), rebuilt when context, messenger, label or profile changes. Kind 7 in
     * invoke draws the same row for Securite.code, with final argument 5.
     */
    private fun profileField(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val profile = arg1 as Profile
        val context = arg2 as Context
        val messenger = arg3 as Messenger
        val label = arg4 as String
        val composer = composerValue as y0.r_2
        val changed = changedValue as Int
        if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
            val value = profile.name
            val invalid = composer.h(context) or composer.h(messenger) or composer.f(label) or composer.f(profile)
            var action = composer.O()
            if (invalid || action == y0.n_2.a) {
                val edit = EditAction(profile, context, messenger, label, 4)
                composer.k0(edit)
                action = edit
            }
            AgendaUi.valueRow(0, 2, action as Function0<*>, value, composer, false)
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 9: a field row for a contact's next follow-up. The text is derived from
     * contact.nextFollowUp, while the missing and overdue flags come only from arg3, so the two
     * are computed independently. The click action StateSetter2(state, 11) is checked only against
     * the marker. Later passes therefore keep the state holder it was first built with, even if
     * arg4 changes.
     */
    private fun followUpField(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val contact = arg1 as Contact
        val today = arg2 as LocalDate
        val followUpDate = arg3 as LocalDate?
        val state = arg4 as x0_2
        val composer = composerValue as y0.r_2
        val changed = changedValue as Int
        if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
            val date = DateText.parse(contact.nextFollowUp)
            var text: String
            // Three text cases. An unparseable or absent date gives the None wording, which v1
            // receives as French first and English second. A date before today gives
            // DateText.format, a comma and DateText.relative. Today or later gives
            // DateText.describe with its first character upper-cased.
            if (date == null) {
                text = a.a_2.v1("Aucune", "None")
            } else if (date.isBefore(today)) {
                text = a0.o0_2.j(DateText.format(date), ", ", DateText.relative(date, today))
            } else {
                text = DateText.describe(date, today)
                // An empty describe result is left as is, since text[0] would throw on it.
                // Otherwise the first character is upper-cased with Locale.ROOT and the remainder
                // from index 1 is appended after it, so "in 3 days" becomes "In 3 days".
                if (text.length > 0) {
                    // Capitalizes the first letter.
                    val builder = StringBuilder()
                    val first = text[0].toString()
                    a0.o0_2.y(first, Locale.ROOT, "toUpperCase(...)", builder)
                    text = a0.o0_2.h(text, 1, "substring(...)", builder)
                }
            }
            val icon: Int? = R.drawable.ic_semaine
            // missing is true only for a null arg3. overdue is true only for a non-null arg3
            // strictly before today. A date equal to today sets neither flag, and a date after
            // today sets neither.
            val missing = followUpDate == null
            val overdue = followUpDate != null && followUpDate.isBefore(today)
            var action = composer.O()
            if (action == y0.n_2.a) {
                action = StateSetter2(state, 11)
                composer.k0(action)
            }
            ComponentsKt.fieldRow(text, null, icon, missing, overdue, action as Function0<*>, composer, 1572864)
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 10: wraps ItemContent(entry, formState, page, 19) in g1.k_2.d with a fixed key. It
     * passes that as a one-element list, with arg1 as the modifier, to a.a_2.h0. Nothing here is
     * cached through O() or k0.
     */
    private fun entryItem(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val modifier = arg1 as k1.r_2
        val entry = arg2 as Entry
        val formState = arg3 as FormState
        val page = arg4 as Page
        val composer = composerValue as y0.r_2
        val changed = changedValue as Int
        if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
            a.a_2.h0(listOf(g1.k_2.d(-1724737193, ItemContent(entry, formState, page, 19), composer)), modifier, composer, 54)
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 11: a footer drawn in the row scope from the receiver. It shows a delete button with
     * ic_corbeille, then a spacer from scope.a(modifier, true), then a saved label while the saved
     * count is above zero. The delete action is ConfirmDelete(onConfirm, onClose, 6), rebuilt when
     * either callback changes.
     */
    private fun deleteFooter(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val onConfirm = arg2 as Function0<*>
        val onClose = arg1 as Function0<*>
        val colors = arg4 as ColorPalette
        val savedCount: n2_2 = arg3 as x0_2
        val scope = receiver as v1_2
        val composer = composerValue as y0.r_2
        var changed = changedValue as Int
        // When bits 6 of changed are clear, the scope's own change is folded in: 4 if
        // composer.f(scope) is true, 2 otherwise. The gate then tests bits 0x13 against 18 instead
        // of 0x11 against 16. Worked values: changedValue 16 with f false becomes 18; 18 and 0x13
        // is 18, so R gets (0, false). changedValue 0 becomes 2, so R gets (0, true).
        if ((changed and 6) == 0) {
            changed = changed or if (composer.f(scope)) 4 else 2
        }
        if (si.velmelio.app.R(changed and 1, (changed and 0x13) != 18)) {
            val label = a.a_2.p1(R.string.es_supprimer, composer)
            val icon: Int? = R.drawable.ic_corbeille
            val invalid = composer.f(onConfirm) or composer.f(onClose)
            var action = composer.O()
            if (invalid || action == y0.n_2.a) {
                action = ConfirmDelete(onConfirm, onClose, 6)
                composer.k0(action)
            }
            a.a_2.K(24576, 10, action as Function0<*>, icon, label, null, composer, false, true)
            a0.e_2.d(scope.a(k1.o.a, true), composer)
            // The count is read from n2_2.value as a Number and truncated with toInt. Zero or a
            // negative value hides the label. A value of 1 or more shows R.string.fe_enregistre in
            // small textSecondary text. Each path calls a0 with its own key, and one shared
            // p(false) follows.
            if ((savedCount.value as Number).toInt() > 0) {
                composer.a0(792522329)
                val savedLabel = a.a_2.p1(R.string.fe_enregistre, composer)
                val style = TextStyles.small
                e4_2.b(savedLabel, null, colors.textSecondary, 0L, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131066)
            } else {
                composer.a0(781558280)
            }
            composer.p(false)
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 12: hands the row scope, the cancel callback and the label to FormWidgets.footer. The
     * confirm action ConfirmAction(onCancel, onSave, state, 1) is rebuilt when onCancel or onSave
     * changes, but not when state changes. Only changed and 0xe is forwarded, after the scope bit
     * has been folded in as in deleteFooter.
     */
    private fun formFooter(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val onCancel = arg2 as Function0<*>
        val label = arg1 as String
        val onSave = arg3 as Function1<*, *>
        val state = arg4 as x0_2
        val scope = receiver as v1_2
        val composer = composerValue as y0.r_2
        var changed = changedValue as Int
        if ((changed and 6) == 0) {
            changed = changed or if (composer.f(scope)) 4 else 2
        }
        if (si.velmelio.app.R(changed and 1, (changed and 0x13) != 18)) {
            val invalid = composer.f(onCancel) or composer.f(onSave)
            var action = composer.O()
            if (invalid || action == y0.n_2.a) {
                action = ConfirmAction(onCancel, onSave, state, 1)
                composer.k0(action)
            }
            FormWidgets.footer(scope, onCancel, label, false, action as Function0<*>, composer, changed and 0xe, 4)
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 13: one menu option per element of arg1. Each element must be a Pair of key and label
     * Strings; anything else fails at the cast. The option whose key equals selected gets
     * ic_coche. A null selected marks none, and every duplicate key equal to selected is marked.
     * Each action is c0.n_2(onSelect, key, state, 17), rebuilt when onSelect or that option's key
     * changes.
     */
    private fun glassMenu(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val options = arg1 as ArrayList<*>
        val selected = arg2 as String?
        val onSelect = arg3 as Function1<*, *>
        val state = arg4 as x0_2
        val composer = composerValue as y0.r_2
        val changed = changedValue as Int
        if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
            for (option in options) {
                val pair = option as Pair<*, *>
                val key = pair.first as String
                val label = pair.second as String
                val icon: Int? = if (key == selected) R.drawable.ic_coche else null
                val invalid = composer.f(onSelect) or composer.f(key)
                var action = composer.O()
                if (invalid || action == y0.n_2.a) {
                    action = c0.n_2(onSelect, key, state, 17)
                    composer.k0(action)
                }
                ComponentsKt.menuOption(label, icon, false, action as Function0<*>, composer, 0, 4)
            }
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 14: an add-indicator button that is always shown, then an add-value button only when
     * values is non-empty. Both use ic_plus. AddIndicatorAction depends on nav and page.
     * AddValueAction also depends on state, so a new state holder rebuilds only the second action.
     */
    private fun moduleBar(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val nav = arg1 as NavController
        val page = arg2 as Page
        val values = arg3 as Collection<*>
        val state = arg4 as x0_2
        val composer = composerValue as y0.r_2
        val changed = changedValue as Int
        val icon: Int? = R.drawable.ic_plus
        if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
            val indicatorLabel = a.a_2.p1(R.string.in_indicateur, composer)
            val invalid = composer.h(nav) or composer.h(page)
            var addIndicator = composer.O()
            val emptyMarker = y0.n_2.a
            if (invalid || addIndicator == emptyMarker) {
                addIndicator = AddIndicatorAction(nav, page, 8)
                composer.k0(addIndicator)
            }
            a.a_2.K(0, 26, addIndicator as Function0<*>, icon, indicatorLabel, null, composer, false, false)
            // An empty collection skips the value button. The two branches call a0 with different
            // keys, and the single p(false) after them closes whichever was taken.
            if (!values.isEmpty()) {
                composer.a0(1177557853)
                val valueLabel = a.a_2.p1(R.string.in_valeur, composer)
                val valueChanged = composer.h(nav) or composer.h(page) or composer.f(state)
                var addValue = composer.O()
                if (valueChanged || addValue == emptyMarker) {
                    addValue = AddValueAction(nav, page, state, 2)
                    composer.k0(addValue)
                }
                a.a_2.K(3072, 18, addValue as Function0<*>, icon, valueLabel, null, composer, true, false)
            } else {
                composer.a0(2110564631)
            }
            composer.p(false)
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 15: a menu of every key from PageTitles.all(), with current first and marked with
     * ic_etoile and the rest in the map's key order. Each label comes from ModuleUi.pageTitle.
     * Choosing one runs TitleChoice(nav, page, title, state), rebuilt when nav, page or that title
     * changes.
     */
    private fun titleMenu(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val current = arg1 as String
        val nav = arg2 as NavController
        val page = arg3 as Page
        val state = arg4 as x0_2
        val composer = composerValue as y0.r_2
        val changed = changedValue as Int
        if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
            // current is filtered out of the other keys, so it is listed exactly once, even when
            // it is not one of the keys. Keys [a, b, c] with current b give [b, a, c]; with
            // current x they give [x, a, b, c].
            val others = ArrayList<Any?>()
            for (key in PageTitles.all().keys) {
                if ((key as String) != current) {
                    others.add(key)
                }
            }
            // The current title comes first.
            val titles = listOf(current) + others
            for (item in titles) {
                val title = item as String
                val label = ModuleUi.pageTitle(title, composer)
                val icon: Int? = if (title == current) R.drawable.ic_etoile else null
                val invalid = composer.h(nav) or composer.h(page) or composer.f(title)
                var action = composer.O()
                if (invalid || action == y0.n_2.a) {
                    action = TitleChoice(nav, page, title, state)
                    composer.k0(action)
                }
                ComponentsKt.menuOption(label, icon, false, action as Function0<*>, composer, 0, 4)
            }
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 16: one button per Triple of key, label and selected flag in arg1; a differently typed
     * element fails at the cast. Each click runs EditAction(key, nav, moduleKey, pageKey, 8),
     * rebuilt when nav, moduleKey, pageKey or that tab's key changes. The selected flag is only
     * passed to a.a_2.K and is not part of the action.
     */
    private fun tabRow(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val tabs = arg1 as List<Triple<*, *, *>>
        val nav = arg2 as NavController
        val moduleKey = arg3 as String
        val pageKey = arg4 as String
        val composer = composerValue as y0.r_2
        val changed = changedValue as Int
        if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
            for (tab in tabs) {
                val key = tab.first as String
                val label = tab.second as String
                val selected = tab.third as Boolean
                val invalid = composer.h(nav) or composer.f(moduleKey) or composer.f(pageKey) or composer.f(key)
                var action = composer.O()
                if (invalid || action == y0.n_2.a) {
                    action = EditAction(key, nav, moduleKey, pageKey, 8)
                    composer.k0(action)
                }
                a.a_2.K(0, 22, action as Function0<*>, null, label, null, composer, selected, false)
            }
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 17: gives the tab list, the module's title and the 12f-padded modifier to b2.c_2.c. The
     * toggle ToggleAction(expandedState, 1) is checked only against the marker, so it keeps the
     * first expandedState holder. The setter ValueSetterHandler(selectionState, 6) is rebuilt when
     * selectionState changes.
     */
    private fun moduleTabs(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val tabs = arg1 as ArrayList<*>
        val module = arg2 as ModuleRef
        val selectionState = arg3 as x0_2
        val expandedState = arg4 as x0_2
        val composer = composerValue as y0.r_2
        val changed = changedValue as Int
        if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
            val title = module.title
            val horizontal = 12f
            val padding = androidx.compose.foundation.layout.a_2.o(k1.o.a, horizontal, 0.0f, horizontal, 18f, 2)
            var toggle = composer.O()
            val emptyMarker = y0.n_2.a
            if (toggle == emptyMarker) {
                toggle = ToggleAction(expandedState, 1)
                composer.k0(toggle)
            }
            val onToggle = toggle as Function0<*>
            val selectionChanged = composer.f(selectionState)
            var setter = composer.O()
            if (selectionChanged || setter == emptyMarker) {
                setter = ValueSetterHandler(selectionState, 6)
                composer.k0(setter)
            }
            b2.c_2.c(tabs, title, padding, false, onToggle, setter as Function1<*, *>, composer, 24960, 8)
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 18: draws an entry through a.a_2.p0, with the receiver as modifier, after resolving the
     * linked project's name. The lookup follows entry.link, then its target's projectId, then the
     * first project in workspace.projects with that id. A missing link, a null id or an id
     * matching no project leaves projectName null. With duplicate ids, the earlier project wins.
     */
    private fun entryRow(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val entry = arg1 as Entry
        val today = arg2 as LocalDate
        val actions = arg3 as EntryActions
        val workspace = arg4 as Workspace
        val modifier = receiver as k1.r_2
        val composer = composerValue as y0.r_2
        var changed = changedValue as Int
        // The receiver's change is folded into changed as in deleteFooter: 4 when f(modifier) is
        // true, 2 otherwise, but only if bits 6 were clear.
        if ((changed and 6) == 0) {
            changed = changed or if (composer.f(modifier)) 4 else 2
        }
        if (si.velmelio.app.R(changed and 1, (changed and 0x13) != 18)) {
            val link = entry.link
            var projectName: String? = null
            if (link != null) {
                val projectId = link.target.projectId
                if (projectId != null) {
                    val project = workspace.projects.firstOrNull { it.id == projectId }
                    if (project != null) {
                        projectName = project.name
                    }
                }
            }
            // The low bits of changed are moved up nine places and masked with 0x1c00. Changed 4
            // gives 4 shl 9 = 0x800, which survives the mask, and changed 2 gives 0x400. Bits
            // above 0x8 in changed are shifted past the mask and dropped.
            a.a_2.p0(entry, projectName, today, modifier, actions, composer, (changed shl 9) and 0x1c00)
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 19: a section header with the title, then a module card for moduleId. The card's name
     * is page.name when a page is given and moduleId otherwise, so a null page still yields a
     * card.
     */
    private fun moduleSection(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val title = arg1 as String
        val page = arg2 as Page?
        val moduleId = arg3 as String
        val nav = arg4 as NavController
        val composer = composerValue as y0.r_2
        val changed = changedValue as Int
        if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
            ModuleUi.sectionHeader(title, null, null, composer, 0, 6)
            val name = page?.name ?: moduleId
            val module = ModuleRef(name, moduleId, page)
            ModuleUi.moduleCard(module, null, nav, true, composer, 3128, 0)
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 20: the follow-up card of an Analyse. It shows a header with the total and a per-type
     * breakdown, then one clickable row per contact or an empty-state line, then a link to all
     * contacts. Each row shows initials, name, an optional company and, when the date parses, a
     * relative-date badge. today may be null only when no contact has a parseable nextFollowUp,
     * because daysBetween and relative both use today!!.
     */
    private fun followUpCard(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val analyse = arg1 as Analyse
        val colors = arg4 as ColorPalette
        val navigator = arg2 as Navigator
        val today = arg3 as LocalDate?
        val composer = composerValue as y0.r_2
        val changed = changedValue as Int
        if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
            val title = a.a_2.p1(R.string.chf_relances_titre, composer)
            val summary = analyse.followUps
            val byType = summary.byType
            val types = ArrayList<String>()
            // Types are taken in this fixed order, not in byType's order. A type missing from
            // byType, or counted zero or less, is left out of the breakdown.
            for (type in listOf("client", "prospect", "partenaire", "fournisseur", "autre")) {
                val count = byType[type]
                if ((count ?: 0) > 0) {
                    types.add(type)
                }
            }
            val parts = ArrayList<String>(types.size)
            for (type in types) {
                // Each kept type becomes the text of Figures.number for its count, a space, and
                // the label lower-cased with Locale.ROOT, plus "s" when the count exceeds 1. A
                // client count of 3 gives the number text, " client" and "s"; a prospect count of
                // 1 gets no "s". The label map is rebuilt on each loop pass.
                val count = (byType.getValue(type) as Number).toInt()
                val countText = Figures.number(count)
                val labels = mapOf(
                        "prospect" to "Prospect",
                        "client" to "Client",
                        "partenaire" to a.a_2.v1("Partenaire", "Partner"),
                        "fournisseur" to a.a_2.v1("Fournisseur", "Supplier"),
                        "autre" to a.a_2.v1("Autre", "Other"))
                val label = labels.getValue(type).lowercase(Locale.ROOT)
                parts.add(countText + " " + label + (if (count > 1) "s" else ""))
            }
            // The subtitle is Figures.count of the total, followed by the v1 colon wording and the
            // parts joined with ", ", but only when parts is non-empty. With byType holding client
            // 2 and autre 1, the breakdown lists clients first, then autre, because the fixed
            // order puts client before autre.
            ComponentsKt.cardHeader(0, 4, title,
                    a0.o0_2.B(Figures.count(summary.total, "contact", "contacts"),
                    if (!parts.isEmpty()) a0.o0_2.B(a.a_2.v1(" : ", ": "), parts.joinToString(", "))
                    else ""), composer)
            val contacts = analyse.followUps.contacts
            val empty = contacts.isEmpty()
            val modifier = k1.o.a
            val emptyMarker = y0.n_2.a
            // An empty contact list shows R.string.chf_relances_vide instead of rows. Both
            // branches call a0 with different keys; the non-empty branch closes its a0 with the
            // p(false) after the loop.
            if (empty) {
                composer.a0(1768226032)
                val emptyText = a.a_2.p1(R.string.chf_relances_vide, composer)
                val style = TextStyles.body
                val color = colors.textSecondary
                e4_2.b(emptyText, androidx.compose.foundation.layout.a_2.o(modifier, 0.0f, 4f, 0.0f, 8f, 5), color, 0L, 0L, null, null,
                        0L, 0, false, 0, 0, style, composer, 48, 0, 131064)
                composer.p(false)
            } else {
                composer.a0(1768427377)
                for ((index, contact) in contacts.withIndex()) {
                    val date = DateText.parse(contact.nextFollowUp)
                    val days: Long
                    // A null date gives days = 1, which selects the later colours. The badge for
                    // that row is skipped below, so those colours are never drawn.
                    if (date != null) {
                        days = DateText.daysBetween(today!!, date)
                    } else {
                        days = 1L
                    }
                    // Badge colors: overdue, due today, or later.
                    val badgeColors = if (days < 0L) {
                        // Worked values: days -2 gives danger on dangerSoft, days 0 gives accent
                        // on accentSoft, and days 5 gives text on surface. Only the sign and zero
                        // matter, not the size of the gap.
                        Pair(r1.s_2(colors.danger), r1.s_2(colors.dangerSoft))
                    } else if (days == 0L) {
                        Pair(r1.s_2(colors.accent), r1.s_2(colors.accentSoft))
                    } else {
                        Pair(r1.s_2(colors.text), r1.s_2(colors.surface))
                    }
                    val badgeColor = badgeColors.first.a
                    val badgeBackground = badgeColors.second.a
                    val fullWidth = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                    // The open action is rebuilt when navigator or this row's contact changes, so
                    // each row's OpenContact is bound to its own contact.
                    val invalid = composer.h(navigator) or composer.h(contact)
                    var open = composer.O()
                    if (invalid || open == emptyMarker) {
                        open = OpenContact(navigator, contact, 1)
                        composer.k0(open)
                    }
                    val clickable = androidx.compose.foundation.a_2.e(fullWidth, false, null, null, open as Function0<*>, 15)
                    val gap = 7f
                    val rowModifier = androidx.compose.foundation.layout.a_2.m(clickable, 0.0f, gap, 1)
                    val centerVertically = k1.c_2.o
                    // Each row is a clickable full-width row with 10f spacing and vertical
                    // centring. Its d0 block is closed by the second p(true), after the badge
                    // branch. The text column inside it is closed by the first p(true), after the
                    // company branch.
                    val rowPolicy = s1_2.a(a0.k_2.g(10f), centerVertically, composer, 54)
                    val rowHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val rowMaterialized = k1.a_2.c(rowModifier, composer)
                    val nodeFactory = j2.i.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    val setPolicy = j2.i.f
                    y0.b_2.y(setPolicy, rowPolicy, composer)
                    val setLocals = j2.i.e
                    y0.b_2.y(setLocals, rowLocals, composer)
                    val setHash = j2.i.g
                    if (composer.S || composer.O() != rowHash) {
                        p.e0_2.r(rowHash, composer, rowHash, setHash)
                    }
                    val setModifier = j2.i.d
                    y0.b_2.y(setModifier, rowMaterialized, composer)
                    Avatars.avatar(ContactUtils.initials(contact.name), 26f, gap, composer, 432, 0)
                    val rowScope = w1_2.a
                    val textModifier = rowScope.a(modifier, true)
                    val textPolicy = s1_2.a(a0.k_2.a, centerVertically, composer, 48)
                    val textHash = composer.T.hashCode()
                    val textLocals = composer.l()
                    val textMaterialized = k1.a_2.c(textModifier, composer)
                    composer.d0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    y0.b_2.y(setPolicy, textPolicy, composer)
                    y0.b_2.y(setLocals, textLocals, composer)
                    if (composer.S || composer.O() != textHash) {
                        p.e0_2.r(textHash, composer, textHash, setHash)
                    }
                    y0.b_2.y(setModifier, textMaterialized, composer)
                    val name = contact.name
                    val nameStyle = TextStyles.body
                    val nameColor = colors.text
                    e4_2.b(name, rowScope.a(modifier, false), nameColor, 0L, 0L, null, null, 0L, 2, false, 1, 0, nameStyle, composer, 0, 24960, 110584)
                    var company = contact.company
                    // A blank company counts as none: null, "" and "   " all skip the company
                    // line. A present company is drawn in small textMuted text, padded by gap on
                    // the start side.
                    if (company == null || company.isBlank()) {
                        company = null
                    }
                    if (company == null) {
                        composer.a0(-927441601)
                    } else {
                        composer.a0(-927441600)
                        val companyStyle = TextStyles.small
                        val companyColor = colors.textMuted
                        e4_2.b(company, rowScope.a(androidx.compose.foundation.layout.a_2.o(modifier, gap, 0.0f, 0.0f, 0.0f, 14), false),
                                companyColor, 0L, 0L, null, null, 0L, 2, false, 1, 0, companyStyle, composer, 0, 24960, 110584)
                    }
                    composer.p(false)
                    composer.p(true)
                    // The badge appears only when the date parses, and its text is
                    // DateText.relative(date, today!!). Each path calls a0 with its own key before
                    // the shared p(false).
                    if (date != null) {
                        composer.a0(1266648719)
                        Avatars.badge(DateText.relative(date, today!!), badgeColor, badgeBackground, null, composer, 0)
                    } else {
                        composer.a0(592384515)
                    }
                    composer.p(false)
                    composer.p(true)
                    // A separator follows every row except the last. With three contacts, rows 0
                    // and 1 get one and row 2 does not. With one contact, no separator is drawn.
                    if (index < contacts.lastIndex) {
                        composer.a0(2114987322)
                        Buttons.separator(null, 0f, 0f, composer, 432, 1)
                    } else {
                        composer.a0(1120970823)
                    }
                    composer.p(false)
                }
                composer.p(false)
            }
            // The link to all contacts is drawn after either branch, so it appears even when the
            // list is empty.
            val linkText = a.a_2.p1(R.string.chf_tous_contacts, composer)
            val linkStyle = TextStyles.small
            val linkColor = colors.textSecondary
            val linkModifier = a.a_2.D0(androidx.compose.foundation.layout.a_2.o(modifier, 0.0f, 10f, 0.0f, 0.0f, 13), g0.e_2.a(6f))
            val role = r2.h_2(0)
            val navigatorChanged = composer.h(navigator)
            var openAll = composer.O()
            // NavigateAction(navigator, 12) is rebuilt only when navigator changes and is passed
            // as the click action of the link's clickable modifier.
            if (navigatorChanged || openAll == emptyMarker) {
                openAll = NavigateAction(navigator, 12)
                composer.k0(openAll)
            }
            e4_2.b(linkText, androidx.compose.foundation.a_2.e(linkModifier, false, null, role, openAll as Function0<*>, 11), linkColor, 0L, 0L, null, null,
                    0L, 0, false, 0, 0, linkStyle, composer, 0, 0, 131064)
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 21: forwards value, onValueChange, the focus requester and onDone to
     * ComponentsKt.textField, with fixed options from z0_2. No handler is cached here, so the
     * callbacks used are the ones captured at construction.
     */
    private fun textFieldContent(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val value = arg1 as String
        val onValueChange = arg3 as Function1<*, *>
        val focusRequester = arg4 as p1.n_2
        val onDone = arg2 as Function0<*>
        val composer = composerValue as y0.r_2
        val changed = changedValue as Int
        if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
            ComponentsKt.textField(value, onValueChange, null, null, z0_2(0, 7, 7, 113), 0, 0.0f, focusRequester, false, onDone, true, null, composer, 12582912, 6,
                    2412)
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 22: the permanent-delete button and a cancel button for account removal. enabled comes
     * from canDelete() and busy from busy on the DeleteAccountState in uiState; both are read
     * again on each pass. DeleteAction(20, focusManager, viewModel) is rebuilt when either input
     * changes. NavigateAction(navigator, 18) is rebuilt when navigator changes.
     */
    private fun deleteButtons(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val focusManager = arg1 as p1.i
        val viewModel = arg2 as DeleteAccountViewModel
        val navigator = arg3 as Navigator
        val uiState: n2_2 = arg4 as x0_2
        val composer = composerValue as y0.r_2
        val changed = changedValue as Int
        if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
            val deleteLabel = a.a_2.p1(R.string.sup_definitif, composer)
            val enabled = (uiState.value as DeleteAccountState).canDelete()
            val busy = (uiState.value as DeleteAccountState).busy
            val invalid = composer.h(focusManager) or composer.h(viewModel)
            var confirm = composer.O()
            val emptyMarker = y0.n_2.a
            if (invalid || confirm == emptyMarker) {
                confirm = DeleteAction(20, focusManager, viewModel)
                composer.k0(confirm)
            }
            SettingsScreensKt.dangerButton(deleteLabel, enabled, busy, confirm as Function0<*>, composer, 0)
            val cancelLabel = a.a_2.p1(R.string.annuler, composer)
            val navigatorChanged = composer.h(navigator)
            var cancel = composer.O()
            if (navigatorChanged || cancel == emptyMarker) {
                cancel = NavigateAction(navigator, 18)
                composer.k0(cancel)
            }
            SettingsScreensKt.cancelButton(cancelLabel, cancel as Function0<*>, composer, 0)
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Kind 23: the chips describing a task, in this order: project, field chips and assignee when
     * team is given, mention, priority, due date, not-before date, duration, recurrence,
     * waiting-for, a note excerpt, then every tag. Each optional chip is skipped when its value is
     * null; project and note are also skipped when blank. Each optional chip calls a0 with a key
     * for its present or absent case, followed by one p(false).
     */
    private fun taskDetails(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val task = arg1 as Tache
        val team = arg2 as EquipeEtat?
        val colors = arg4 as ColorPalette
        val today = arg3 as LocalDate
        val composer = composerValue as y0.r_2
        val changed = changedValue as Int
        if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
            var project = task.project
            val fields = task.fields
            if (project == null || project.isBlank()) {
                project = null
            }
            if (project == null) {
                composer.a0(-2145845836)
                composer.p(false)
            } else {
                composer.a0(-2145845835)
                Chips.meta(project, null, 0L, false, null, composer, 0, 30)
                composer.p(false)
            }
            // Field chips and the assignee chip need team. With a null team both are skipped, and
            // a single a0 is closed by the p(false) shared with the non-null path.
            if (team != null) {
                composer.a0(-2145775062)
                composer.a0(-1731786302)
                for (field in fields) {
                    // Missing field labels and values become empty strings. A field with only a
                    // value therefore shows the separator and the value, and is drawn in
                    // colors.danger.
                    val label = field.label ?: ""
                    val separator = a.a_2.v1(" : ", ": ")
                    val value = field.value ?: ""
                    Chips.meta(a0.o0_2.j(label, separator, value), null, colors.danger, false, null, composer, 0, 26)
                }
                composer.p(false)
                // Assignee fallback: task.assignee when set; otherwise task.author when the task
                // has no fields; otherwise none. A task with two fields and no assignee shows no
                // assignee chip, even if it has an author.
                var assignee = task.assignee
                if (assignee == null) {
                    if (fields.isEmpty()) {
                        assignee = task.author
                    } else {
                        assignee = null
                    }
                }
                if (assignee != null) {
                    composer.a0(-2145526473)
                    val person = team.person(assignee)
                    val label: String
                    // The assignee equal to team.me gets the saisie_pour_vous text. Anyone else
                    // gets saisie_pour filled with team.nameOf(assignee).
                    if (assignee == team.me) {
                        label = a0.o0_2.o(composer, -1731775041, R.string.saisie_pour_vous, composer, false)
                    } else {
                        composer.a0(-1731773515)
                        label = a.a_2.q1(R.string.saisie_pour, arrayOf<Any?>(team.nameOf(assignee)), composer)
                        composer.p(false)
                    }
                    val icon: g1.e_2?
                    if (person == null) {
                        composer.a0(-2145274754)
                        composer.p(false)
                        icon = null
                    } else {
                        composer.a0(-2145274753)
                        icon = g1.k_2.d(-1645084791, AssigneeIcon(person, assignee, team, 19), composer)
                        composer.p(false)
                    }
                    Chips.meta(label, null, 0L, false, icon, composer, 0, 14)
                } else {
                    composer.a0(2135065100)
                }
                composer.p(false)
            } else {
                composer.a0(2135065100)
            }
            composer.p(false)
            val mention = task.mention
            if (mention == null) {
                composer.a0(-2145137858)
            } else {
                composer.a0(-2145137857)
                Chips.meta("@" + mention, null, colors.accent, false, null, composer, 0, 26)
            }
            composer.p(false)
            var priority = task.priority
            if (priority == null) {
                composer.a0(-2145071208)
            } else {
                composer.a0(-2145071207)
                // Only the three known values moyenne, haute and basse are reworded through v1.
                // Any other value is placed unchanged into saisie_priorite.
                when (priority) {
                    "moyenne" -> priority = a.a_2.v1("moyenne", "normal")
                    "haute" -> priority = a.a_2.v1("haute", "high")
                    "basse" -> priority = a.a_2.v1("basse", "low")
                }
                Chips.meta(a.a_2.q1(R.string.saisie_priorite, arrayOf<Any?>(priority), composer), null, 0L, false, null, composer, 0, 30)
            }
            composer.p(false)
            val due = DateText.parse(task.due)
            if (due == null) {
                composer.a0(-2144954028)
            } else {
                composer.a0(-2144954027)
                val dayText = DateText.describe(due, today)
                // A present dueTime follows the day text after one space: a time of 14:30 appends
                // " 14:30". A null time appends nothing.
                val timeText = task.dueTime?.let { " " + it } ?: ""
                Chips.meta(a0.o0_2.B(dayText, timeText), null, 0L, false, null, composer, 0, 30)
            }
            composer.p(false)
            val notBefore = DateText.parse(task.notBefore)
            if (notBefore == null) {
                composer.a0(-2144834213)
            } else {
                composer.a0(-2144834212)
                Chips.meta(a.a_2.q1(R.string.pas_avant, arrayOf<Any?>(DateText.describe(notBefore, today)), composer), R.drawable.ic_sommeil, 0L,
                        false, null, composer, 0, 28)
            }
            composer.p(false)
            val duration = task.duration
            if (duration == null) {
                composer.a0(-2144706896)
            } else {
                composer.a0(-2144706895)
                Chips.meta(DateText.duration(duration.toInt()), R.drawable.ic_duree, 0L, false, null, composer, 0, 28)
            }
            composer.p(false)
            val recurrence = task.recurrence
            if (recurrence == null) {
                composer.a0(-2144625242)
            } else {
                composer.a0(-2144625241)
                Chips.meta(DateText.recurrence(recurrence), R.drawable.ic_repetition, 0L, false, null, composer, 0, 28)
            }
            composer.p(false)
            val waitingFor = task.waitingFor
            if (waitingFor == null) {
                composer.a0(-2144534319)
            } else {
                composer.a0(-2144534318)
                Chips.meta(a.a_2.q1(R.string.attend, arrayOf<Any?>(waitingFor), composer), null, colors.textSecondary, true, null, composer, 3072, 18)
            }
            composer.p(false)
            var note = task.note
            // Blank notes are dropped; others are cut to their first 32 characters. A 50-character
            // note shows characters 0 to 31, and a 10-character note shows in full.
            if (note == null || note.isBlank()) {
                note = null
            }
            if (note == null) {
                composer.a0(-2144400585)
            } else {
                composer.a0(-2144400584)
                Chips.meta(note.take(32), R.drawable.ic_note, 0L, false, null, composer, 0, 28)
            }
            composer.p(false)
            for (tag in task.tags) {
                // Tag text with a faded "#" prefix.
                val builder = u2.d_2()
                // The index returned by f is passed to d in a finally block around the "#". d
                // therefore runs even if appending throws, and the tag text appended after it
                // falls outside that span.
                val styleIndex = builder.f(u2.f0_2(r1.s_2.b(0.5f, colors.textMuted), 0L, null, null, null, null, null, 0L, null, null, null,
                        0L, null, null, 65534))
                try {
                    builder.a("#")
                } finally {
                    builder.d(styleIndex)
                }
                builder.a(tag)
                val text = builder.g()
                val style = TextStyles.small
                val color = colors.textMuted
                val shape = g0.e_2.a(20f)
                // Each tag is drawn with e4_2.c on colors.surface, clipped to a 20f rounded shape,
                // padded 7f and 1f. It is set in small textMuted text.
                e4_2.c(text,
                        androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.a_2.b(a.a_2.D0(k1.o.a, shape),
                        colors.surface, r1.n_2.a), 7f, 1f), color, 0L, 0L, null, 0L, 0, false, 0, 0, null, null, style, composer, 0, 0, 262136)
            }
        } else {
            composer.U()
        }
        return Unit
    }

    /**
     * Entry point for every kind. modifier and emptyMarker are read once for the inline branches.
     * The when on kind either draws inline (kinds 0, 1, 2, 3, 5, 7 and the default branch) or
     * returns the matching private method's result. Every branch ends by returning Unit.
     */
    override fun invoke(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val modifier = k1.o.a
        val emptyMarker = y0.n_2.a
        when (kind) {
            // Kind 0: the weather card. The detailed layout is drawn only when both city and a
            // report exist. Otherwise the code falls through to a compact row with a heading, a
            // status message and a choose-or-change-city button. onClick serves as the detailed
            // row's click action and as the fallback button's action.
            0 -> {
                val city = arg1 as City?
                val onClick = arg2 as Function0<*>
                val weatherState = arg3 as n2_2
                val colors = arg4 as ColorPalette
                val composer = composerValue as y0.r_2
                val changed = changedValue as Int
                val alignTop = k1.c_2.n
                val alignStart = k1.c_2.q
                val alignCenter = k1.c_2.o
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    // weatherState holds a nullable Result. getOrNull yields the report on
                    // success, and null on failure or while no result is held, which sends those
                    // cases to the fallback.
                    val result = weatherState.value as Result<*>?
                    val report = result?.getOrNull() as WeatherReport?
                    if (city != null) {
                        val cityName = city.name
                        if (report != null) {
                            val wind = report.wind
                            val feelsLike = report.feelsLike
                            val condition = report.condition
                            // This branch calls a0 and p(false) back to back. It then draws a
                            // clickable, rounded full-width row with the condition icon, the
                            // rounded temperature and a weighted column of condition label and
                            // details. It returns early, so the fallback below never runs in the
                            // same pass.
                            composer.a0(2110419826)
                            composer.p(false)
                            val rowModifier = androidx.compose.foundation.layout.a_2.m(androidx.compose.foundation.a_2.e(a.a_2.D0(androidx.compose.foundation.layout.d_2.d(modifier,
                                    1.0f), g0.e_2.a(14f)), false, null, null, onClick, 15), 0.0f, 4f, 1)
                            val rowPolicy = s1_2.a(a0.k_2.g(13f), alignCenter, composer, 54)
                            val rowHash = composer.T.hashCode()
                            val rowLocals = composer.l()
                            val rowMaterialized = k1.a_2.c(rowModifier, composer)
                            val nodeFactory = j2.i.b
                            composer.d0()
                            if (composer.S) {
                                composer.k(nodeFactory)
                            } else {
                                composer.n0()
                            }
                            val setPolicy = j2.i.f
                            y0.b_2.y(setPolicy, rowPolicy, composer)
                            val setLocals = j2.i.e
                            y0.b_2.y(setLocals, rowLocals, composer)
                            val setHash = j2.i.g
                            if (composer.S || composer.O() != rowHash) {
                                p.e0_2.r(rowHash, composer, rowHash, setHash)
                            }
                            val setModifier = j2.i.d
                            y0.b_2.y(setModifier, rowMaterialized, composer)
                            val conditionPainter = t8.l_2.D0(WeatherIcons.icon(condition.code), 0, composer)
                            val accent = colors.accent
                            u0.z0_2.a(conditionPainter, null, androidx.compose.foundation.layout.d_2.j(modifier, 36f), accent, composer, 432, 0)
                            // Math.round rounds half up, so 21.6 gives "22°", 21.5 gives "22°" and
                            // -0.4 gives "0°". The same rounding is used for feels-like, wind and
                            // each day's maximum and minimum.
                            val temperature = "${Math.round(report.temperature)}\u00b0"
                            val display = TextStyles.display
                            val fontSize = b2.c_2.h0(36)
                            val lineHeight = b2.c_2.h0(36)
                            // The display style is copied with font size and line height both from
                            // b2.c_2.h0(36) and weight y2.s_2.k. Changing one size without the
                            // other alters the line height relative to the text.
                            val temperatureStyle = o0_2.a(display, 0L, fontSize, y2.s_2.k, null, null, 0L, null, lineHeight, null, 16646137)
                            e4_2.b(temperature, null, colors.text, 0L, 0L, null, null, 0L, 0, false, 0, 0, temperatureStyle, composer, 0, 0, 131066)
                            if (!(1.0f > 0.0)) {
                                b0.a_2.a("invalid weight; must be greater than zero")
                            }
                            val weight = LayoutWeightElement(1.0f, true)
                            val columnPolicy = a0.y_2.a(a0.k_2.c, alignStart, composer, 0)
                            val columnHash = composer.T.hashCode()
                            val columnLocals = composer.l()
                            val columnMaterialized = k1.a_2.c(weight, composer)
                            composer.d0()
                            if (composer.S) {
                                composer.k(nodeFactory)
                            } else {
                                composer.n0()
                            }
                            y0.b_2.y(setPolicy, columnPolicy, composer)
                            y0.b_2.y(setLocals, columnLocals, composer)
                            if (composer.S || composer.O() != columnHash) {
                                p.e0_2.r(columnHash, composer, columnHash, setHash)
                            }
                            y0.b_2.y(setModifier, columnMaterialized, composer)
                            val conditionLabel = condition.label
                            val titleStyle = TextStyles.title
                            e4_2.b(conditionLabel, null, colors.text, 0L, 0L, null, null, 0L, 0, false, 1, 0, titleStyle, composer, 0, 24576, 114682)
                            // The details join the city, the rounded feels-like value and the
                            // rounded wind in km/h. City Lyon, feels-like 18.5 and wind 12.2 give
                            // "Lyon, feels like 19°, wind 12 km/h" in the English wording.
                            val details = a.a_2.v1(cityName + ", ressenti " + Math.round(feelsLike) + "\u00b0, vent "
                                    + Math.round(wind) + " km/h",
                                    cityName + ", feels like " + Math.round(feelsLike) + "\u00b0, wind " + Math.round(wind)
                                    + " km/h")
                            val bodyStyle = TextStyles.body
                            e4_2.b(details, null, colors.textSecondary, 0L, 0L, null, null, 0L, 2, false, 1, 0, bodyStyle, composer, 0, 24960, 110586)
                            // These two p(true) calls close the weighted column and then the
                            // clickable row, in the reverse order of their d0 blocks.
                            composer.p(true)
                            composer.p(true)
                            // A 10f spacer separates the current conditions from the days row,
                            // which fills the width with a k0_2.f arrangement and top alignment.
                            a0.e_2.d(androidx.compose.foundation.layout.d_2.f(modifier, 10f), composer)
                            val daysModifier = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                            val daysPolicy = s1_2.a(a0.k_2.f, alignTop, composer, 6)
                            val daysHash = composer.T.hashCode()
                            val daysLocals = composer.l()
                            val daysMaterialized = k1.a_2.c(daysModifier, composer)
                            composer.d0()
                            if (composer.S) {
                                composer.k(nodeFactory)
                            } else {
                                composer.n0()
                            }
                            y0.b_2.y(setPolicy, daysPolicy, composer)
                            y0.b_2.y(setLocals, daysLocals, composer)
                            if (composer.S || composer.O() != daysHash) {
                                p.e0_2.r(daysHash, composer, daysHash, setHash)
                            }
                            y0.b_2.y(setModifier, daysMaterialized, composer)
                            composer.a0(-858646889)
                            // One column of width 48f per forecast day holds the label, the
                            // condition icon with its label as description, a max/min row and the
                            // precipitation line. The loop sits between the a0 above and the
                            // p(false) after it. Each day opens two d0 blocks and closes both with
                            // p(true).
                            for (day in report.days) {
                                val dayModifier = androidx.compose.foundation.layout.d_2.p(modifier, 48f, 0.0f, 2)
                                val centerHorizontally = k1.c_2.r
                                val dayPolicy = a0.y_2.a(a0.k_2.g(3f), centerHorizontally, composer, 54)
                                val dayHash = composer.T.hashCode()
                                val dayLocals = composer.l()
                                val dayMaterialized = k1.a_2.c(dayModifier, composer)
                                val dayFactory = j2.i.b
                                composer.d0()
                                if (composer.S) {
                                    composer.k(dayFactory)
                                } else {
                                    composer.n0()
                                }
                                val daySetPolicy = j2.i.f
                                y0.b_2.y(daySetPolicy, dayPolicy, composer)
                                val daySetLocals = j2.i.e
                                y0.b_2.y(daySetLocals, dayLocals, composer)
                                val daySetHash = j2.i.g
                                if (composer.S || composer.O() != dayHash) {
                                    p.e0_2.r(dayHash, composer, dayHash, daySetHash)
                                }
                                val daySetModifier = j2.i.d
                                y0.b_2.y(daySetModifier, dayMaterialized, composer)
                                val dayLabel = day.label
                                val dayCondition = day.condition
                                val smallStyle = TextStyles.small
                                e4_2.b(dayLabel, null, colors.textMuted, 0L, 0L, null, null, 0L, 0, false, 0, 0, smallStyle, composer, 0, 0, 131066)
                                val dayPainter = t8.l_2.D0(WeatherIcons.icon(dayCondition.code), 0, composer)
                                val dayConditionLabel = dayCondition.label
                                val iconTint = colors.textSecondary
                                u0.z0_2.a(dayPainter, dayConditionLabel, androidx.compose.foundation.layout.d_2.j(modifier, 19f), iconTint, composer, 384, 0)
                                val rangePolicy = s1_2.a(a0.k_2.a, alignTop, composer, 0)
                                val rangeHash = composer.T.hashCode()
                                val rangeLocals = composer.l()
                                val rangeMaterialized = k1.a_2.c(modifier, composer)
                                composer.d0()
                                if (composer.S) {
                                    composer.k(dayFactory)
                                } else {
                                    composer.n0()
                                }
                                y0.b_2.y(daySetPolicy, rangePolicy, composer)
                                y0.b_2.y(daySetLocals, rangeLocals, composer)
                                if (composer.S || composer.O() != rangeHash) {
                                    p.e0_2.r(rangeHash, composer, rangeHash, daySetHash)
                                }
                                y0.b_2.y(daySetModifier, rangeMaterialized, composer)
                                val maxText = "${Math.round(day.max)}\u00b0"
                                val boldStyle = TextStyles.bodyBold
                                e4_2.b(maxText, null, colors.text, 0L, 0L, null, null, 0L, 0, false, 0, 0, boldStyle, composer, 0, 0, 131066)
                                val minText = " " + Math.round(day.min) + "\u00b0"
                                val minStyle = TextStyles.body
                                e4_2.b(minText, null, colors.textMuted, 0L, 0L, null, null, 0L, 0, false, 0, 0, minStyle, composer, 0, 0, 131066)
                                composer.p(true)
                                // Precipitation is only shown from 20 %.
                                val precipitation = day.precipitation?.takeIf { it.toDouble() >= 20.0 }
                                        ?.let { Math.round(it.toDouble()).toString() + a.a_2.v1(" ", "") + "%" } ?: ""
                                // Below 20 or when null, the empty string is still passed to
                                // e4_2.b, so every day column makes the same calls. A value of
                                // 35.4 gives "35", then the v1 spacing, then "%".
                                e4_2.b(precipitation, null, colors.accent, 0L, 0L, null, null, 0L, 0, false, 0, 0, smallStyle, composer, 0, 0, 131066)
                                composer.p(true)
                            }
                            composer.p(false)
                            composer.p(true)
                            return Unit
                        }
                    }
                    // Reached when city is null, or when city is set but no report could be taken
                    // from weatherState. The row holds a weighted column of heading and message,
                    // then the text button. Its a0 is closed by the final p(false).
                    composer.a0(2116026703)
                    val rowModifier = androidx.compose.foundation.layout.d_2.h(androidx.compose.foundation.layout.d_2.d(modifier,
                            1.0f), 54f, 0.0f, 2)
                    val rowPolicy = s1_2.a(a0.k_2.a, alignCenter, composer, 48)
                    val rowHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val rowMaterialized = k1.a_2.c(rowModifier, composer)
                    val nodeFactory = j2.i.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    val setPolicy = j2.i.f
                    y0.b_2.y(setPolicy, rowPolicy, composer)
                    val setLocals = j2.i.e
                    y0.b_2.y(setLocals, rowLocals, composer)
                    val setHash = j2.i.g
                    if (composer.S || composer.O() != rowHash) {
                        p.e0_2.r(rowHash, composer, rowHash, setHash)
                    }
                    val setModifier = j2.i.d
                    y0.b_2.y(setModifier, rowMaterialized, composer)
                    if (!(1.0f > 0.0)) {
                        b0.a_2.a("invalid weight; must be greater than zero")
                    }
                    val weight = LayoutWeightElement(1.0f, true)
                    val columnPolicy = a0.y_2.a(a0.k_2.c, alignStart, composer, 0)
                    val columnHash = composer.T.hashCode()
                    val columnLocals = composer.l()
                    val columnMaterialized = k1.a_2.c(weight, composer)
                    composer.d0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    y0.b_2.y(setPolicy, columnPolicy, composer)
                    y0.b_2.y(setLocals, columnLocals, composer)
                    if (composer.S || composer.O() != columnHash) {
                        p.e0_2.r(columnHash, composer, columnHash, setHash)
                    }
                    y0.b_2.y(setModifier, columnMaterialized, composer)
                    // The heading is the city name, or the generic weather wording when no city is
                    // set.
                    val heading = city?.name ?: a.a_2.v1("La m\u00e9t\u00e9o", "Weather")
                    val titleStyle = TextStyles.title
                    e4_2.b(heading, null, colors.text, 0L, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131066)
                    val message: String
                    // Message cases. No city gives the prompt about weather at the top of the day.
                    // A city with a failed Result gives the not-responding wording. A city with no
                    // result yet, or with a successful one holding null, gives the on-its-way
                    // wording.
                    if (city == null) {
                        message = a.a_2.v1("Le temps qu'il fait, en haut de votre journ\u00e9e.",
                                "The weather, at the top of your day.")
                    } else {
                        val latest = weatherState.value as Result<*>?
                        message = if (latest != null && latest.isFailure)
                            a.a_2.v1("La m\u00e9t\u00e9o ne r\u00e9pond pas pour le moment.",
                                    "The weather service isn't responding right now.")
                        else a.a_2.v1("Le temps arrive.", "The weather is on its way.")
                    }
                    val bodyStyle = TextStyles.body
                    e4_2.b(message, null, colors.textSecondary, 0L, 0L, null, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 131066)
                    composer.p(true)
                    val frenchLabel: String
                    val englishLabel: String
                    // With no city the button offers to choose one; with a city it offers to
                    // change it. Both call onClick.
                    if (city == null) {
                        frenchLabel = "Choisir une ville"
                        englishLabel = "Choose a city"
                    } else {
                        frenchLabel = "Changer de ville"
                        englishLabel = "Change city"
                    }
                    Buttons.textButton(a.a_2.v1(frenchLabel, englishLabel), null, false, false, null, false, 0.0f, onClick, composer, 0, 126)
                    composer.p(true)
                    composer.p(false)
                } else {
                    composer.U()
                }
                return Unit
            }
            // Kind 1: a decoration box around innerTextField, taken from the receiver. When
            // focusedState is true, the background is surfaceActive and the 1f border is accent.
            // Otherwise they are surface and r1.s_2.f, both on a 12f rounded shape. The
            // placeholder is drawn before the inner field, only while the text reached through
            // valueState's .a.f is empty and the placeholder itself is not.
            1 -> {
                val colors = arg4 as ColorPalette
                val focusedState: n2_2 = arg1 as x0_2
                val placeholder = arg2 as String
                val valueState: n2_2 = arg3 as x0_2
                val innerTextField = receiver as Function2<*, *, *>
                val composer = composerValue as y0.r_2
                var changed = changedValue as Int
                // Same folding as deleteFooter, except the receiver is tested with h rather than f
                // before adding 4 or 2.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.h(innerTextField)) 4 else 2
                }
                if (si.velmelio.app.R(changed and 1, (changed and 0x13) != 18)) {
                    val fullWidth = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                    val radius = 12f
                    val boxModifier = androidx.compose.foundation.layout.a_2.l(u0_2.e(androidx.compose.foundation.a_2.b(a.a_2.D0(fullWidth,
                            g0.e_2.a(radius)), if (focusedState.value as Boolean) colors.surfaceActive else colors.surface, r1.n_2.a), 1f,
                            if (focusedState.value as Boolean) colors.accent else r1.s_2.f, g0.e_2.a(radius)), 11f, 9f)
                    val boxPolicy = a0.q_2.d(k1.c_2.e, false)
                    val hash = composer.T.hashCode()
                    val locals = composer.l()
                    val materialized = k1.a_2.c(boxModifier, composer)
                    val nodeFactory = j2.i.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    y0.b_2.y(j2.i.f, boxPolicy, composer)
                    y0.b_2.y(j2.i.e, locals, composer)
                    val setHash = j2.i.g
                    if (composer.S || composer.O() != hash) {
                        p.e0_2.r(hash, composer, hash, setHash)
                    }
                    y0.b_2.y(j2.i.d, materialized, composer)
                    if ((valueState.value as z2.x_2).a.f.length == 0 && placeholder.length > 0) {
                        composer.a0(1348321105)
                        val style = TextStyles.field
                        e4_2.b(placeholder, null, colors.textMuted, 0L, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131066)
                    } else {
                        composer.a0(1327395237)
                    }
                    composer.p(false)
                    // The inner field is handed over last, after the placeholder branch has
                    // closed, with changed masked to 0xe.
                    p.e0_2.q(changed and 0xe, innerTextField, composer, true)
                } else {
                    composer.U()
                }
                return Unit
            }
            // Kind 2: a scrollable glass menu inside a box scope, with an optional title, listing
            // arg3. Every entry must be MenuSeparator or an ActionItem. Anything else throws
            // NoWhenBranchMatchedException right after its a0 is closed with p(false).
            2 -> {
                val title = arg1 as String?
                val colors = arg4 as ColorPalette
                val entries = arg3 as List<*>
                val onSelect = arg2 as Function0<*>
                val boxScope = receiver as androidx.compose.foundation.layout.c_2
                val composer = composerValue as y0.r_2
                var changed = changedValue as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.f(boxScope)) 4 else 2
                }
                if (si.velmelio.app.R(changed and 1, (changed and 0x13) != 18)) {
                    val spacing = 8f
                    // The menu width is boxScope.b() minus 16: a b() of 300 gives 284. iconSize
                    // doubles as the radius of the glass shape, so changing it also reshapes the
                    // menu.
                    val menuWidth = androidx.compose.foundation.layout.d_2.n(androidx.compose.foundation.layout.a_2.k(modifier,
                            spacing), boxScope.b() - 16)
                    val iconSize = 18f
                    val scrolling = s0.g0_2.E(Surfaces.glass(menuWidth, g0.e_2.a(iconSize), GlassStyle.OPAQUE, 12), s0.g0_2.u(composer), false, 14)
                    val inner = 6f
                    val columnModifier = androidx.compose.foundation.layout.a_2.k(scrolling, inner)
                    val columnPolicy = a0.y_2.a(a0.k_2.c, k1.c_2.q, composer, 0)
                    val hash = composer.T.hashCode()
                    val locals = composer.l()
                    val materialized = k1.a_2.c(columnModifier, composer)
                    val nodeFactory = j2.i.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    y0.b_2.y(j2.i.f, columnPolicy, composer)
                    y0.b_2.y(j2.i.e, locals, composer)
                    val setHash = j2.i.g
                    if (composer.S || composer.O() != hash) {
                        p.e0_2.r(hash, composer, hash, setHash)
                    }
                    y0.b_2.y(j2.i.d, materialized, composer)
                    // The title shows only when it is neither null nor empty, in small textMuted
                    // text padded 10f sideways.
                    if (title != null && title.length != 0) {
                        composer.a0(239465308)
                        val style = TextStyles.small
                        val color = colors.textMuted
                        val horizontal = 10f
                        e4_2.b(title, androidx.compose.foundation.layout.a_2.n(modifier, horizontal, inner, horizontal, 5f), color, 0L, 0L, null,
                                null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131064)
                    } else {
                        composer.a0(214115554)
                    }
                    composer.p(false)
                    composer.a0(-1377742494)
                    for (entry in entries) {
                        // A separator is a full-width line of height 1f in colors.outline, padded
                        // 5f vertically; it has no click action.
                        if (entry == MenuSeparator) {
                            composer.a0(1638906586)
                            a0.q_2.a(androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.d_2.f(androidx.compose.foundation.layout.d_2.d(androidx.compose.foundation.layout.a_2.m(modifier,
                                    0.0f, 5f, 1), 1.0f), 1f), colors.outline, r1.n_2.a), composer, 0)
                            composer.p(false)
                        } else {
                            if (entry !is ActionItem) {
                                composer.a0(1638905714)
                                composer.p(false)
                                throw NoWhenBranchMatchedException()
                            }
                            composer.a0(-733344664)
                            val itemShape = a.a_2.D0(androidx.compose.foundation.layout.d_2.d(modifier, 1.0f), g0.e_2.a(11f))
                            // Each item's BoundAction(21, onSelect, entry) is rebuilt when
                            // onSelect or that entry changes, so every row's action is bound to
                            // its own item.
                            val invalid = composer.f(onSelect) or composer.h(entry)
                            var action = composer.O()
                            if (invalid || action == emptyMarker) {
                                action = BoundAction(21, onSelect, entry)
                                composer.k0(action)
                            }
                            val itemModifier = androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.a_2.e(itemShape,
                                    false, null, null, action as Function0<*>, 15), 10f, spacing)
                            val centerVertically = k1.c_2.o
                            val rowPolicy = s1_2.a(a0.k_2.g(9f), centerVertically, composer, 54)
                            val rowHash = composer.T.hashCode()
                            val rowLocals = composer.l()
                            val rowMaterialized = k1.a_2.c(itemModifier, composer)
                            val itemFactory = j2.i.b
                            composer.d0()
                            if (composer.S) {
                                composer.k(itemFactory)
                            } else {
                                composer.n0()
                            }
                            val setPolicy = j2.i.f
                            y0.b_2.y(setPolicy, rowPolicy, composer)
                            val setLocals = j2.i.e
                            y0.b_2.y(setLocals, rowLocals, composer)
                            val itemSetHash = j2.i.g
                            if (composer.S || composer.O() != rowHash) {
                                p.e0_2.r(rowHash, composer, rowHash, itemSetHash)
                            }
                            val setModifier = j2.i.d
                            y0.b_2.y(setModifier, rowMaterialized, composer)
                            val iconBox = androidx.compose.foundation.layout.d_2.j(modifier, iconSize)
                            val boxPolicy = a0.q_2.d(k1.c_2.e, false)
                            val boxHash = composer.T.hashCode()
                            val boxLocals = composer.l()
                            val boxMaterialized = k1.a_2.c(iconBox, composer)
                            composer.d0()
                            if (composer.S) {
                                composer.k(itemFactory)
                            } else {
                                composer.n0()
                            }
                            y0.b_2.y(setPolicy, boxPolicy, composer)
                            y0.b_2.y(setLocals, boxLocals, composer)
                            if (composer.S || composer.O() != boxHash) {
                                p.e0_2.r(boxHash, composer, boxHash, itemSetHash)
                            }
                            y0.b_2.y(setModifier, boxMaterialized, composer)
                            // danger switches both the icon tint and the label colour to
                            // colors.danger. Without an icon, the 18f icon box is still laid out,
                            // so labels stay aligned.
                            val danger = entry.danger
                            val icon = entry.icon
                            if (icon != null) {
                                composer.a0(-549850087)
                                val painter = t8.l_2.D0(icon, 0, composer)
                                val tint = if (danger) colors.danger else colors.textSecondary
                                u0.z0_2.a(painter, null, androidx.compose.foundation.layout.d_2.j(modifier, iconSize), tint, composer, 432,
                                        0)
                            } else {
                                composer.a0(-576173272)
                            }
                            composer.p(false)
                            composer.p(true)
                            val label = entry.label
                            val style = TextStyles.body
                            e4_2.b(label, null, if (danger) colors.danger else colors.text, 0L, 0L, null, null, 0L, 2, false, 1, 0, style, composer, 0,
                                    24960, 110586)
                            composer.p(true)
                            composer.p(false)
                        }
                    }
                    composer.p(false)
                    composer.p(true)
                } else {
                    composer.U()
                }
                return Unit
            }
            // Kind 3: one suggestion per string in arg1, each with its own BoundAction(22, onPick,
            // suggestion). A fixed "other" suggestion in textSecondary follows. The other
            // suggestion's action m0.p_2(otherState, 21) is checked only against the marker, so it
            // keeps the first otherState.
            3 -> {
                val suggestions = arg1 as List<String>
                val colors = arg4 as ColorPalette
                val onPick = arg2 as Function2<*, *, *>
                val otherState = arg3 as x0_2
                val composer = composerValue as y0.r_2
                val changed = changedValue as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    composer.a0(1924629985)
                    for (suggestion in suggestions) {
                        val color = colors.text
                        val invalid = composer.f(onPick) or composer.f(suggestion)
                        var action = composer.O()
                        if (invalid || action == emptyMarker) {
                            action = BoundAction(22, onPick, suggestion)
                            composer.k0(action)
                        }
                        ComponentsKt.suggestion(suggestion, color, action as Function0<*>, composer, 0)
                    }
                    composer.p(false)
                    val otherLabel = a.a_2.p1(R.string.f5_autre, composer)
                    val otherColor = colors.textSecondary
                    var openOther = composer.O()
                    if (openOther == emptyMarker) {
                        openOther = m0.p_2(otherState, 21)
                        composer.k0(openOther)
                    }
                    ComponentsKt.suggestion(otherLabel, otherColor, openOther as Function0<*>, composer, 384)
                } else {
                    composer.U()
                }
                return Unit
            }
            4 -> return bottomSheet(receiver, composerValue, changedValue)
            // Kind 5: a section title for the e-mail address, then a copy field showing it.
            // CopyAction(address, context, messenger, label, 3) is rebuilt when context,
            // messenger, label or address changes.
            5 -> {
                val address = arg1 as String
                val context = arg2 as Context
                val messenger = arg3 as Messenger
                val label = arg4 as String
                val composer = composerValue as y0.r_2
                val changed = changedValue as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    ConnexionComposables.sectionTitle(a.a_2.p1(R.string.cap_courriel, composer), a.a_2.p1(R.string.cap_courriel_texte, composer), composer, 0)
                    val invalid = composer.h(context) or composer.h(messenger) or composer.f(label) or composer.f(address)
                    var copy = composer.O()
                    if (invalid || copy == emptyMarker) {
                        copy = CopyAction(address, context, messenger, label, 3)
                        composer.k0(copy)
                    }
                    ConnexionComposables.copyField(address, copy as Function0<*>, composer, 0)
                } else {
                    composer.U()
                }
                return Unit
            }
            6 -> return agendaActions(receiver, composerValue, changedValue)
            // Kind 7: a value row for securite.code, following the same pattern as profileField.
            // EditAction's final argument here is 5, and securite is tested with h.
            7 -> {
                val securite = arg1 as Securite
                val context = arg2 as Context
                val messenger = arg3 as Messenger
                val label = arg4 as String
                val composer = composerValue as y0.r_2
                val changed = changedValue as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    val code = securite.code
                    val invalid = composer.h(context) or composer.h(messenger) or composer.f(label) or composer.h(securite)
                    var action = composer.O()
                    if (invalid || action == emptyMarker) {
                        val edit = EditAction(securite, context, messenger, label, 5)
                        composer.k0(edit)
                        action = edit
                    }
                    AgendaUi.valueRow(0, 2, action as Function0<*>, code, composer, false)
                } else {
                    composer.U()
                }
                return Unit
            }
            8 -> return profileField(receiver, composerValue, changedValue)
            9 -> return followUpField(receiver, composerValue, changedValue)
            10 -> return entryItem(receiver, composerValue, changedValue)
            11 -> return deleteFooter(receiver, composerValue, changedValue)
            12 -> return formFooter(receiver, composerValue, changedValue)
            13 -> return glassMenu(receiver, composerValue, changedValue)
            14 -> return moduleBar(receiver, composerValue, changedValue)
            15 -> return titleMenu(receiver, composerValue, changedValue)
            16 -> return tabRow(receiver, composerValue, changedValue)
            17 -> return moduleTabs(receiver, composerValue, changedValue)
            18 -> return entryRow(receiver, composerValue, changedValue)
            19 -> return moduleSection(receiver, composerValue, changedValue)
            20 -> return followUpCard(receiver, composerValue, changedValue)
            21 -> return textFieldContent(receiver, composerValue, changedValue)
            22 -> return deleteButtons(receiver, composerValue, changedValue)
            23 -> return taskDetails(receiver, composerValue, changedValue)
            else -> {
                val fiche = arg1 as Fiche
                val colors = arg4 as ColorPalette
                val focusManager = arg2 as p1.i
                val tagEditor = arg3 as TagEditor
                val scope = receiver as v1_2
                val composer = composerValue as y0.r_2
                var changed = changedValue as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.f(scope)) 4 else 2
                }
                if (si.velmelio.app.R(changed and 1, (changed and 0x13) != 18)) {
                    // The text holder is rebuilt from the current tags joined by single spaces
                    // whenever fiche.id changes. Tags [urgent, devis] start as "urgent devis", and
                    // no tags start as "". The same id keeps the holder and whatever it now
                    // contains.
                    val idChanged = composer.f(fiche.id)
                    var text = composer.O()
                    if (idChanged || text == emptyMarker) {
                        text = y0.b_2.s(fiche.tags.joinToString(" "))
                        composer.k0(text)
                    }
                    val textState = text as x0_2
                    // The editing flag starts false and is checked only against the marker, so it
                    // survives a change of fiche.
                    var editing = composer.O()
                    if (editing == emptyMarker) {
                        editing = y0.b_2.s(false)
                        composer.k0(editing)
                    }
                    val editingState = editing as x0_2
                    val tags = fiche.tags
                    val invalid = composer.f(textState) or composer.h(fiche)
                    var effect = composer.O()
                    // SyncTagsEffect(fiche, editingState, textState, null, 2) is rebuilt when
                    // textState or fiche changes. It is passed with the tag list to y0.b_2.f.
                    if (invalid || effect == emptyMarker) {
                        effect = SyncTagsEffect(fiche, editingState, textState, null, 2)
                        composer.k0(effect)
                    }
                    y0.b_2.f(effect as Function2<*, *, *>, tags, composer)
                    val value = textState.value as String
                    val style = o0_2.a(TextStyles.body, colors.text, 0L, null, null, null, 0L, null, 0L, null, 16777214)
                    val cursorBrush = r1.o0_2(colors.accent)
                    val keyboardOptions = z0_2(0, 0, 7, 119)
                    val focusManagerChanged = composer.h(focusManager)
                    var done = composer.O()
                    if (focusManagerChanged || done == emptyMarker) {
                        done = KeyboardDoneAction(focusManager, 4)
                        composer.k0(done)
                    }
                    val onDone = done as Function1<*, *>
                    // The keyboard done action KeyboardDoneAction(focusManager, 4) is rebuilt when
                    // focusManager changes and is given to h0.y0_2 as its first argument.
                    val keyboardActions = h0.y0_2(onDone, null, null, null, null, 62)
                    val fieldModifier = scope.a(modifier, true)
                    val editorChanged = composer.h(tagEditor) or composer.f(textState)
                    var focusHandler = composer.O()
                    // FocusHandler(tagEditor, editingState, textState, 28) is rebuilt when
                    // tagEditor or textState changes. It is attached through focus a_2.b to the
                    // field, which takes its weight from scope.a(modifier, true).
                    if (editorChanged || focusHandler == emptyMarker) {
                        focusHandler = FocusHandler(tagEditor, editingState, textState, 28)
                        composer.k0(focusHandler)
                    }
                    val focusModifier = androidx.compose.ui.focus.a_2.b(fieldModifier, focusHandler as Function1<*, *>)
                    val textChanged = composer.f(textState)
                    var setter = composer.O()
                    if (textChanged || setter == emptyMarker) {
                        setter = ValueSetterHandler(textState, 15)
                        composer.k0(setter)
                    }
                    // The field receives the current text, a setter bound to textState, the accent
                    // cursor brush and a ClearButton. The ClearButton shares the same palette,
                    // editing and text holders, so clearing and focus handling act on one state.
                    h0.m_2.a(value, setter as Function1<*, *>, focusModifier, false, style, keyboardOptions, keyboardActions, true, 0, 0, null, null, null, cursorBrush,
                            g1.k_2.d(516987263, ClearButton(colors, editingState, textState, 1), composer), composer, 102236160, 196608, 15896)
                } else {
                    composer.U()
                }
                return Unit
            }
        }
    }

    /**
     * Fixes kind 12. arg2 takes the cancel callback, arg1 the label, arg3 the save callback and
     * arg4 the state, matching the casts in formFooter.
     */
    constructor(arg2: Function0<*>, arg1: String, arg3: Function1<*, *>, arg4: x0_2) {
        kind = 12
        this.arg2 = arg2
        this.arg1 = arg1
        this.arg3 = arg3
        this.arg4 = arg4
    }

    /**
     * General form: stores the four values in the order given, under any kind. The caller must
     * match the casts of that kind's body.
     */
    constructor(arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, kind: Int) {
        this.kind = kind
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
        this.arg4 = arg4
    }

    /**
     * Chosen over the general form when the third argument is statically a ColorPalette, as the
     * more specific overload. That palette goes to arg4 and the fourth argument to arg3, matching
     * bottomSheet and taskDetails.
     */
    constructor(arg1: Any?, arg2: Any?, arg4: ColorPalette, arg3: Any?, kind: Int) {
        this.kind = kind
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg4 = arg4
        this.arg3 = arg3
    }

    /**
     * Chosen when the second argument is a ColorPalette: it goes to arg4, the third to arg2 and
     * the fourth to arg3. followUpCard, kind 3 and the default tag-editor branch all read their
     * slots in this order.
     */
    constructor(arg1: Any?, arg4: ColorPalette, arg2: Any?, arg3: Any?, kind: Int) {
        this.kind = kind
        this.arg1 = arg1
        this.arg4 = arg4
        this.arg2 = arg2
        this.arg3 = arg3
    }

    /**
     * Fixes kind 21. The text goes to arg1, the change callback to arg3, the focus requester to
     * arg4 and the done callback to arg2, as textFieldContent reads them.
     */
    constructor(arg1: String, arg3: Function1<*, *>, arg4: p1.n_2, arg2: Function0<*>) {
        kind = 21
        this.arg1 = arg1
        this.arg3 = arg3
        this.arg4 = arg4
        this.arg2 = arg2
    }

    /**
     * Fixes kind 2. The title goes to arg1, the palette to arg4, the entries to arg3 and the
     * selection callback to arg2.
     */
    constructor(arg1: String?, arg4: ColorPalette, arg3: List<*>, arg2: Function0<*>) {
        kind = 2
        this.arg1 = arg1
        this.arg4 = arg4
        this.arg3 = arg3
        this.arg2 = arg2
    }

    /**
     * Fixes kind 1. The palette goes to arg4, the focus holder to arg1, the placeholder to arg2
     * and the value holder to arg3.
     */
    constructor(arg4: ColorPalette, arg1: x0_2, arg2: String, arg3: x0_2) {
        kind = 1
        this.arg4 = arg4
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }
}
