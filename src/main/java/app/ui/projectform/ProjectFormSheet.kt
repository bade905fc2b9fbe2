/*
 * Builds the project entry sheet through the composer passed to a: a full-width column with the
 * text field value from analyseState, an analysis card from projectState, an error caption from
 * statusState, one banner per entry of alertsState, then a horizontally scrolling row of chips.
 * The keyboard action is a KeyboardSubmitAction. Typed text goes to a QueryChangeHandler. The
 * chips use InsertSymbolAction, StateAction and MemberChipAction. Each action object is read back
 * with composer.O() and rebuilt and stored with k0 only when its change checks return true or the
 * value read back is the marker y0.n_2.a, so most recompositions reuse the same instances.
 */
package app.ui.projectform

import actions.StateAction
import android.content.Context
import app.cockpit.AppContainer
import components.MemberChipAction
import components.QueryDecoration
import app.ui3.DashboardKt
import drawing.ThemedDraw
import handlers.LocalizedText
import app.model.DateText
import si.velmelio.app.R
import si.velmelio.app.donnees.api.Alerte
import si.velmelio.app.donnees.api.Analyse
import si.velmelio.app.donnees.api.ApiClient
import si.velmelio.app.donnees.api.EquipeEtat
import si.velmelio.app.donnees.api.Personne
import app.tasks.ErrorMessages
import tasks.QueryChangeHandler
import app.tasks.ScopedTextLauncher
import tasks.UiError
import app.theme2.ColorPalette
import app.theme2.TextStyles

/**
 * Contenu de la feuille de saisie : champ de texte, carte d'analyse, message d'erreur,
 * alertes, puis une rangée défilante de puces de raccourcis (aujourd'hui, demain, projet,
 * membres de l'équipe, priorité, durée, jour).
 */
class ProjectFormSheet(
    @JvmField val theme: ColorPalette,
    @JvmField val scope: t7.u_2,
    @JvmField val actions: ApiClient,
    @JvmField val popupState: z1.a_2,
    @JvmField val eventHandler: AppContainer,
    @JvmField val equipe: EquipeEtat?,
    @JvmField val analyseRepository: ScopedTextLauncher,
    @JvmField val context: Context,
    @JvmField val focusManager: p1.n_2,
    @JvmField val analyseState: y0.x0_2,
    @JvmField val dayState: y0.x0_2,
    @JvmField val statusState: y0.x0_2,
    @JvmField val alertsState: y0.x0_2,
    @JvmField val projectState: y0.x0_2,
    @JvmField val tokenState: y0.x0_2,
) : i7.f_2 {
    /**
     * Takes the composer from o2 and the change bits from o3; o1 is never read.
     */
    override fun a(o1: Any?, o2: Any?, o3: Any?): Any? {
        val composer = o2 as y0.r_2
        val changed = o3 as Int
        // The whole sheet is emitted only when this check on the low bits of changed passes;
        // otherwise only composer.U() runs in the else branch.
        if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
            val modifier = k1.o.a
            val columnModifier = androidx.compose.animation.c_2.a(androidx.compose.foundation.layout.d_2.d(modifier, 1.0f))
            // nœud de mise en page de la colonne
            val columnPolicy = a0.y_2.a(a0.k_2.c, k1.c_2.q, composer, 0)
            val columnHash = composer.T.hashCode()
            val columnLocals = composer.l()
            val columnContent = k1.a_2.c(columnModifier, composer)
            val columnFactory = j2.i.b
            composer.d0()
            if (composer.S) {
                composer.k(columnFactory)
            } else {
                composer.n0()
            }
            y0.b_2.y(j2.i.f, columnPolicy, composer)
            y0.b_2.y(j2.i.e, columnLocals, composer)
            val columnSetHash = j2.i.g
            // The hash taken from composer.T is passed to p.e0_2.r only when S is set or the value
            // read back differs from it, so an unchanged hash skips that call.
            if (composer.S || composer.O() != columnHash) {
                p.e0_2.r(columnHash, composer, columnHash, columnSetHash)
            }
            y0.b_2.y(j2.i.d, columnContent, composer)

            // champ de saisie
            val query = analyseState.value as z2.x_2
            val inputStyle = u2.o0_2.a(TextStyles.input, theme.inputText, b2.c_2.h0(16), null, null, null, 0L, null, 0L, null, 16777212)
            val cursorBrush = r1.o0_2(theme.cursor)
            val keyboardOptions = h0.z0_2(3, 0, 7, 118)
            // The submit action depends on seven inputs: scope, actions, popupState, eventHandler,
            // equipe, analyseRepository and context. A change to any of them, or an empty slot,
            // rebuilds it; the state holders are not part of this check.
            var invalid = composer.h(scope)
            invalid = invalid or composer.h(actions)
            invalid = invalid or composer.h(popupState)
            invalid = invalid or composer.h(eventHandler)
            invalid = invalid or composer.h(equipe)
            invalid = invalid or composer.h(analyseRepository)
            invalid = invalid or composer.h(context)
            var submitAction = composer.O()
            val empty = y0.n_2.a
            if (invalid || submitAction === empty) {
                // Arguments bind by position, so analyseState is the query, dayState the
                // in-progress flag, statusState the error, alertsState the value reset to
                // w6.t_2.e, and projectState the value reset to null. A submit therefore sets
                // dayState to true and clears the card, error and alerts shown below.
                submitAction = KeyboardSubmitAction(scope, analyseState, dayState, statusState, alertsState, projectState, actions, popupState, eventHandler, analyseRepository, context, equipe)
                composer.k0(submitAction)
            }
            val keyboardActions = h0.y0_2(submitAction as i7.c_2, null, null, null, null, 62)
            val fieldModifier = androidx.compose.ui.focus.a_2.a(androidx.compose.foundation.layout.d_2.d(modifier, 1.0f), focusManager)
            var changeHandler = composer.O()
            if (changeHandler === empty) {
                // Built only while the slot is empty, so it keeps the analyseState, statusState
                // and alertsState it first received.
                changeHandler = QueryChangeHandler(analyseState, statusState, alertsState, 3)
                composer.k0(changeHandler)
            }
            val decoration = g1.k_2.d(-962078482, QueryDecoration(theme, analyseState, 2), composer)
            h0.m_2.b(query, changeHandler as i7.c_2, fieldModifier, false, inputStyle, keyboardOptions, keyboardActions, true, 0, 0, null, null, cursorBrush, decoration, composer, 102236208, 196608, 15896)

            // carte d'analyse, seulement si le champ n'est pas vide
            val projet = projectState.value as Analyse?
            if (projet != null && !q7.n_2.d1((analyseState.value as z2.x_2).a.f)) {
                // Both branches call a0 with different keys and share the p(false) that follows.
                // Every a0 in this method is paired with a p(false) on the same path, and edits
                // must keep that pairing.
                composer.a0(976894588)
                DashboardKt.TodayCard(projet, equipe, composer, 72)
            } else {
                composer.a0(209403703)
            }
            composer.p(false)

            // A null error still opens and closes its own keyed group, just as the non-null branch
            // does.
            val err = statusState.value as UiError?
            if (err == null) {
                composer.a0(219002449)
                composer.p(false)
            } else {
                composer.a0(219002450)
                val message = ErrorMessages.text(err, composer)
                val padding = 20f
                u0.e4_2.b(message, androidx.compose.foundation.layout.a_2.o(modifier, padding, 0.0f, padding, 12f, 2), theme.text, 0L, 0L, null, null,
                        0L, 0, false, 0, 0, TextStyles.caption, composer, 48, 0, 131064)
                composer.p(false)
            }

            composer.a0(976900999)
            // Any element that is not an Alerte fails the cast at this point. Banners appear in
            // list order.
            for (a in alertsState.value as List<Alerte>) {
                val code = a.code
                val doublon = a.doublon
                val msg: String
                // For example, code "doublon_probable" with doublon "Rapport" uses sa_doublon with
                // "Rapport" as its argument. The same code with a null doublon falls to the else
                // branch and uses a.message instead.
                if (code == "doublon_probable" && doublon != null) {
                    // doublon probable : message localisé avec le nom du doublon
                    composer.a0(1547800954)
                    msg = LocalizedText.stringWithArgs(R.string.sa_doublon, arrayOf<Any>(doublon), composer)
                    composer.p(false)
                } else {
                    composer.a0(1547802793)
                    composer.p(false)
                    // A null message is passed to DateText.describe as "".
                    msg = DateText.describe(a.message ?: "")
                }
                DashboardKt.AlertBanner(msg, composer, 0)
            }
            composer.p(false)

            // rangée défilante des puces de raccourcis
            val rowBase = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
            // The drawer passed to the row background is rebuilt only when the theme check or an
            // empty slot requires it.
            val themeChanged = composer.f(theme)
            var rowDrawer = composer.O()
            if (themeChanged || rowDrawer === empty) {
                rowDrawer = ThemedDraw(theme, 10)
                composer.k0(rowDrawer)
            }
            val rowBackground = androidx.compose.foundation.a_2.b(androidx.compose.ui.draw.a_2.a(rowBase, rowDrawer as i7.c_2), theme.chipBackground,
                    r1.n_2.a)
            val scrollState = s0.g0_2.u(composer)
            // Stays null when equipe or its membres is null, and in that case no member chips are
            // emitted.
            var teamMembers: ArrayList<Any?>? = null
            val rowModifier = androidx.compose.foundation.layout.a_2.l(s0.g0_2.o(rowBackground, scrollState, false, null, 14), 16f, 10f)
            val rowPolicy = a0.s1_2.a(a0.k_2.g(7f), k1.c_2.n, composer, 6)
            val rowHash = composer.T.hashCode()
            val rowLocals = composer.l()
            val rowContent = k1.a_2.c(rowModifier, composer)
            val rowFactory = j2.i.b
            composer.d0()
            if (composer.S) {
                composer.k(rowFactory)
            } else {
                composer.n0()
            }
            y0.b_2.y(j2.i.f, rowPolicy, composer)
            y0.b_2.y(j2.i.e, rowLocals, composer)
            val rowSetHash = j2.i.g
            if (composer.S || composer.O() != rowHash) {
                p.e0_2.r(rowHash, composer, rowHash, rowSetHash)
            }
            y0.b_2.y(j2.i.d, rowContent, composer)

            val todayLabel = LocalizedText.string(R.string.puce_auj, composer)
            val todayChanged = composer.h(popupState)
            var todayAction = composer.O()
            if (todayChanged || todayAction === empty) {
                // These chips differ only in the last argument: 1 for today, 2 for tomorrow, 3 for
                // priority, 4 for duration and 0 for day.
                todayAction = InsertSymbolAction(popupState, analyseState, focusManager, 1)
                composer.k0(todayAction)
            }
            DashboardKt.ClickableLabel(todayLabel, todayAction as i7.a_2, composer, 0)

            val tomorrowLabel = LocalizedText.string(R.string.puce_demain, composer)
            val tomorrowChanged = composer.h(popupState)
            var tomorrowAction = composer.O()
            if (tomorrowChanged || tomorrowAction === empty) {
                tomorrowAction = InsertSymbolAction(popupState, analyseState, focusManager, 2)
                composer.k0(tomorrowAction)
            }
            DashboardKt.ClickableLabel(tomorrowLabel, tomorrowAction as i7.a_2, composer, 0)

            val projectLabel = LocalizedText.localized("@projet", "@project")
            var projectAction = composer.O()
            if (projectAction === empty) {
                // No change check is made here, so the action keeps the tokenState it was first
                // built with.
                projectAction = StateAction(tokenState, 7)
                composer.k0(projectAction)
            }
            DashboardKt.ClickableLabel(projectLabel, projectAction as i7.a_2, composer, 48)

            // membres de l'équipe, sauf l'utilisateur courant
            if (equipe != null) {
                val membres = equipe.membres
                if (membres != null) {
                    teamMembers = ArrayList()
                    for (item in membres) {
                        // Every element must be a Personne. For example, membres named "Ana" and
                        // "Luc" with moi "Luc" give one chip, for Ana; if every member matches
                        // moi, the list stays empty and no chips are emitted.
                        if ((item as Personne).nom != equipe.moi) {
                            teamMembers.add(item)
                        }
                    }
                }
            }
            // A null list opens and closes an empty keyed group. A non-null list, even an empty
            // one, uses the other key.
            if (teamMembers == null) {
                composer.a0(1399374390)
                composer.p(false)
            } else {
                composer.a0(1399374391)
                val count = teamMembers.size
                var index = 0
                while (index < count) {
                    val membre = teamMembers[index] as Personne
                    index++
                    val memberLabel = a0.o0_2.i("&", membre.nom)
                    // Each member chip rebuilds its action when popupState or that member's check
                    // reports a change, so every member keeps its own MemberChipAction.
                    val memberChanged = composer.h(popupState) or composer.f(membre)
                    var memberAction = composer.O()
                    if (memberChanged || memberAction === empty) {
                        memberAction = MemberChipAction(membre, popupState, analyseState, focusManager, 15)
                        composer.k0(memberAction)
                    }
                    DashboardKt.ClickableLabel(memberLabel, memberAction as i7.a_2, composer, 0)
                }
                composer.p(false)
            }

            val highLabel = LocalizedText.localized("!haute", "!high")
            val highChanged = composer.h(popupState)
            var highAction = composer.O()
            if (highChanged || highAction === empty) {
                highAction = InsertSymbolAction(popupState, analyseState, focusManager, 3)
                composer.k0(highAction)
            }
            DashboardKt.ClickableLabel(highLabel, highAction as i7.a_2, composer, 0)

            val durationChanged = composer.h(popupState)
            var durationAction = composer.O()
            if (durationChanged || durationAction === empty) {
                durationAction = InsertSymbolAction(popupState, analyseState, focusManager, 4)
                composer.k0(durationAction)
            }
            // This label is a fixed literal, while the chips around it pass through LocalizedText.
            DashboardKt.ClickableLabel("~30m", durationAction as i7.a_2, composer, 6)

            val dayLabel = LocalizedText.localized(">lun", ">monday")
            val dayChanged = composer.h(popupState)
            var dayAction = composer.O()
            if (dayChanged || dayAction === empty) {
                dayAction = InsertSymbolAction(popupState, analyseState, focusManager, 0)
                composer.k0(dayAction)
            }
            DashboardKt.ClickableLabel(dayLabel, dayAction as i7.a_2, composer, 0)
            // There is one p(true) for each d0 call: the first for the row and the second for the
            // column, in that order.
            composer.p(true)
            composer.p(true)
        } else {
            composer.U()
        }
        return Unit
    }
}
