/*
 * Draws one of three Compose screen sections from a single function object: an agenda link
 * section, a form sheet body, or a dashboard with tabs. Each constructor stores its arguments in
 * the same loosely typed slots and sets kind, and invoke reads kind to cast the slots back and
 * pick a branch. Every branch draws only when si.velmelio.app.R accepts the changed flags, and
 * otherwise calls composer.U(). Click handlers and dashboard content are kept through composer.O
 * and composer.k0, and are rebuilt only when a tracked argument changes or the stored value is the
 * one held in empty.
 */
package app.agenda3

import agenda.CreateAgendaLink
import android.content.Context
import components.Buttons
import components.FieldContent
import app.tasks.ScopedTextLauncher
import app.tasks.TaskComposables
import dashboard.DashboardContent
import data.AgendaRepository
import app.forms.ClickOnceListener
import form.FormFieldContent
import form.FormState
import app.forms.FormWidgets
import app.forms.NameFieldContent
import java.time.LocalDate
import links.LinkActions
import app.donnees.api.AbonnementAgenda
import app.donnees.api.EtatComplet
import app.donnees.api.Project
import navigation.Navigator
import app.model.Page
import pages.PageCatalog
import pages.PageTab
import session.Profile
import si.velmelio.app.R
import theme.AppColors
import theme.AppTypography
import theme.ThemeLocals
import y0.n2_2

/**
 * Contenus composables partagés : section agenda ([kind] 0), feuille de formulaire ([kind] 1)
 * et accueil sous pull-to-refresh (autres valeurs).
 */
class ScreenContent2 : (Any?, Any?, Any?) -> Unit {
    /**
     * Picks the branch of invoke. The first constructor sets 0, the third sets 1 and the second
     * sets 2. Any value other than 0 and 1 runs the dashboard branch.
     */
    val kind: Int
    /**
     * Each slot from here down is reused with a different type and role per kind. invoke casts it
     * back to the type its constructor took, so a constructor and its branch must keep the same
     * slot mapping or the casts fail at run time.
     */
    val subscription: Any?
    val today: Any?
    val managed: Any?
    val managedBy: y0.x0_2
    /**
     * Holds the agenda base URL for kind 0, the p1.n_2 focus value for kind 1 and the filter state
     * for kind 2.
     */
    val refresh: Any?
    val renew: Any?
    val refreshing: Any?
    val agendaText: Any?
    val linkTitle: Any?
    val showReasons: y0.x0_2
    /**
     * Holds the coroutine scope for kind 0, the save callback for kind 1 and the first dashboard
     * state for kind 2.
     */
    val reasonLabel: Any?
    val reasons: Any?
    val renewPrompt: Any?

    constructor(
        subscription: AbonnementAgenda?,
        today: String?,
        managed: String,
        reasonLabel: t7.u_2,
        reasons: AgendaRepository,
        refreshing: Context,
        refresh: String,
        renewPrompt: ScopedTextLauncher,
        renew: String?,
        agendaText: String?,
        linkTitle: String?,
        managedBy: y0.x0_2,
        showReasons: y0.x0_2
    ) {
        // A nullable subscription here decides, in invoke, between the create button and the link
        // rows.
        kind = 0
        this.subscription = subscription
        this.today = today
        this.managed = managed
        this.reasonLabel = reasonLabel
        this.reasons = reasons
        this.refreshing = refreshing
        this.refresh = refresh
        this.renewPrompt = renewPrompt
        this.renew = renew
        this.agendaText = agendaText
        this.linkTitle = linkTitle
        this.managedBy = managedBy
        this.showReasons = showReasons
    }

    /**
     * Dashboard constructor. invoke draws a loading view while the EtatComplet in subscription or
     * the Profile in today is null.
     */
    constructor(
        subscription: EtatComplet?,
        today: Profile?,
        managed: List<Page>,
        managedBy: y0.x0_2,
        refresh: y0.x0_2,
        renew: LocalDate?,
        refreshing: Context?,
        agendaText: Navigator?,
        linkTitle: y0.x0_2,
        showReasons: y0.x0_2,
        reasonLabel: y0.x0_2,
        reasons: y0.x0_2,
        renewPrompt: y0.x0_2
    ) {
        // The value 2 only needs to differ from 0 and 1, because the else branch of invoke takes
        // every other value.
        kind = 2
        this.subscription = subscription
        this.today = today
        this.managed = managed
        this.managedBy = managedBy
        this.refresh = refresh
        this.renew = renew
        this.refreshing = refreshing
        this.agendaText = agendaText
        this.linkTitle = linkTitle
        this.showReasons = showReasons
        this.reasonLabel = reasonLabel
        this.reasons = reasons
        this.renewPrompt = renewPrompt
    }

    /**
     * Form sheet constructor. The containers list goes into subscription and the current size text
     * into today, and invoke uses that size text to decide whether the help text appears.
     */
    constructor(
        subscription: ArrayList<*>,
        today: String?,
        managed: EtatComplet,
        refresh: p1.n_2,
        renew: FormState,
        agendaText: Project?,
        linkTitle: () -> Unit,
        reasonLabel: (Any?) -> Unit,
        managedBy: y0.x0_2,
        showReasons: y0.x0_2,
        reasons: y0.x0_2,
        refreshing: y0.x0_2,
        renewPrompt: y0.x0_2
    ) {
        kind = 1
        this.subscription = subscription
        this.today = today
        this.managed = managed
        this.refresh = refresh
        this.renew = renew
        this.agendaText = agendaText
        this.linkTitle = linkTitle
        this.reasonLabel = reasonLabel
        this.managedBy = managedBy
        this.showReasons = showReasons
        this.reasons = reasons
        this.refreshing = refreshing
        this.renewPrompt = renewPrompt
    }

    /**
     * Ignores receiver and takes the composer and the changed flags from the second and third
     * arguments. It then draws the branch chosen by kind, and the casts fail if the arguments or
     * slots hold other types.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?) {
        // Compared by identity with what composer.O() returns, so that a handler is built when the
        // stored value is this one.
        val empty: y0.t0_2 = y0.n_2.a
        when (kind) {
            0 -> {
                val abonnement = subscription as AbonnementAgenda?
                val titre = today as String?
                var sousTitre = managed as String
                val coroutineScope = reasonLabel as t7.u_2
                val repository = reasons as AgendaRepository
                val context = refreshing as Context
                val baseUrl = refresh as String
                val launcher = renewPrompt as ScopedTextLauncher
                val renewValue = renew as String?
                val agendaValue = agendaText as String?
                val titreLien = linkTitle as String?
                val composer = composerArg as y0.r_2
                val changed = changedArg as Int
                // Worked flags: changed = 0x10 gives (0x10 and 0x11) = 16, so the second argument
                // is false. changed = 0x11 gives 17, so it is true. When R returns false, the
                // whole section is skipped through composer.U() below.
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    // Date de lecture de l'agenda, absente si vide.
                    val lueLe = AgendaUi.formatDate(abonnement?.readAt).ifEmpty { null }
                    // With no subscription, the subtitle stays as passed. A read date wraps it in
                    // cnx_agenda_lue together with that date; otherwise it is wrapped in
                    // cnx_agenda_pas_lue. Each branch passes its own key to composer.a0 and ends
                    // with composer.p(false).
                    if (abonnement == null) {
                        composer.a0(201338710)
                        composer.p(false)
                    } else if (lueLe != null) {
                        composer.a0(201340259)
                        sousTitre = a.a_2.q1(R.string.cnx_agenda_lue, arrayOf<Any?>(sousTitre, lueLe), composer)
                        composer.p(false)
                    } else {
                        composer.a0(201343011)
                        sousTitre = a.a_2.q1(R.string.cnx_agenda_pas_lue, arrayOf<Any?>(sousTitre), composer)
                        composer.p(false)
                    }
                    AgendaUi.Header(titre, sousTitre, composer, 0)
                    // Without a subscription, a full-width create button is shown. With one, its
                    // link row and action row are shown.
                    if (abonnement == null) {
                        composer.a0(1946803253)
                        val libelle = a.a_2.p1(R.string.cnx_agenda_creer, composer)
                        val modifier = androidx.compose.foundation.layout.d_2.d(k1.o.a, 1.0f)
                        val icon: Int? = R.drawable.ic_lien
                        // Seven inputs are checked. The create handler is rebuilt when any of them
                        // changed or nothing usable is stored, so a new base URL or launcher
                        // reaches CreateAgendaLink on the next composition.
                        val argsChanged = composer.h(coroutineScope) or composer.h(repository) or composer.h(context) or
                            composer.f(baseUrl) or composer.h(launcher) or composer.f(renewValue) or composer.f(agendaValue)
                        var onClick = composer.O()
                        if (argsChanged || onClick === empty) {
                            onClick = CreateAgendaLink(agendaValue, coroutineScope, repository, context, launcher, renewValue, managedBy, baseUrl)
                            composer.k0(onClick)
                        }
                        Buttons.ActionButton(libelle, modifier, true, false, false, icon, false, onClick as () -> Unit, composer, 432, 88)
                        composer.p(false)
                    } else {
                        composer.a0(1947022082)
                        val path = abonnement.path
                        // A null path leaves the bare base URL. For example, base "base/" with
                        // path "a1" gives "base/a1".
                        val url = baseUrl + (path ?: "")
                        val argsChanged = composer.h(context) or composer.f(url) or composer.h(launcher) or composer.f(titreLien)
                        var onClick = composer.O()
                        if (argsChanged || onClick === empty) {
                            // The same url feeds the click handler, the shown row and LinkActions,
                            // so all three use one address.
                            onClick = LinkClick(context, url, launcher, titreLien, 1)
                            composer.k0(onClick)
                        }
                        AgendaUi.LinkRow(url, onClick as () -> Unit, composer, 0)
                        // Both row slots wrap their content with g1.k_2.d under fixed keys.
                        // showReasons goes both to the a0.v_2 content of the first slot and to
                        // LinkActions.
                        AgendaUi.ActionRow(
                            g1.k_2.d(-84257540, a0.v_2(25, abonnement, showReasons), composer),
                            g1.k_2.d(-588052621, LinkActions(context, url, abonnement, showReasons, 6), composer),
                            composer,
                            54
                        )
                        composer.p(false)
                    }
                } else {
                    composer.U()
                }
            }
            1 -> {
                // Form branch. The slots hold, in order: containers, size text, full state, focus,
                // form, project, the dismiss and save callbacks, and then the size, container and
                // type states.
                val conteneurs = subscription as ArrayList<*>
                val taille = today as String?
                val etat = managed as EtatComplet
                val focus = refresh as p1.n_2
                val form = renew as FormState
                val project = agendaText as Project?
                val onDismiss = linkTitle as () -> Unit
                val onSave = reasonLabel as (Any?) -> Unit
                val sizeState = reasons as y0.x0_2
                val containerState = refreshing as y0.x0_2
                val typeState = renewPrompt as y0.x0_2
                val composer = composerArg as y0.r_2
                val changed = changedArg as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    val nomLabel = a.a_2.p1(R.string.fe_nom, composer)
                    val h = showReasons
                    // The name field content receives nearly every form input, including managedBy
                    // and showReasons (as h).
                    val nameContent = NameFieldContent(focus, form, etat, project, onDismiss, onSave, managedBy, h, sizeState, containerState, typeState)
                    // The same object as sizeState, used through n2_2 so that getValue can be read
                    // below.
                    val size: n2_2 = sizeState
                    FormWidgets.Field(nomLabel, null, g1.k_2.d(489157044, nameContent, composer), composer, 384, 2)
                    FormWidgets.Field(
                        a.a_2.p1(R.string.fe_taille, composer), null,
                        g1.k_2.d(1889004701, FormFieldContent(0, taille, size), composer), composer, 384, 2
                    )
                    FormWidgets.Field(
                        a.a_2.p1(R.string.f5_type, composer), null,
                        g1.k_2.d(-694684228, FieldContent(typeState, 4), composer), composer, 384, 2
                    )
                    // Le choix du contenant n'a pas de sens pour la taille « gros ».
                    if (!conteneurs.isEmpty() && (size.getValue() as String?) != "gros") {
                        // Worked case: containers [c] with a null size gives null != "gros", so
                        // the field shows. A size of "gros" or an empty list hides it. Either
                        // branch calls composer.a0, and both share the composer.p(false) that
                        // follows.
                        composer.a0(70035723)
                        FormWidgets.Field(
                            a.a_2.p1(R.string.fe_dans, composer), null,
                            g1.k_2.d(-256791559, FormFieldContent(1, conteneurs, containerState), composer), composer, 384, 2
                        )
                    } else {
                        composer.a0(62984060)
                    }
                    composer.p(false)
                    // Aide avec lien vers les domaines tant qu'aucun projet « vie » n'existe.
                    if (taille == null && etat.projects.none { it.category == "vie" }) {
                        // An empty project list also counts as having no "vie" project, since none
                        // returns true on an empty list.
                        composer.a0(70431407)
                        val colors = composer.j(ThemeLocals.LocalAppColors) as AppColors
                        val lienTexte = a.a_2.p1(R.string.vie_aide_lien, composer)
                        // This inner composer.a0 call is matched by the composer.p(false) right
                        // after builder.g(), before the text is drawn.
                        composer.a0(-1937385740)
                        val builder = u2.d_2()
                        builder.a(a.a_2.p1(R.string.vie_aide_avant, composer))
                        val linkStyles = u2.l0_2(
                            u2.f0_2(colors.link, 0L, null, null, null, null, null, 0L, null, null, null, 0L, f3.l_2.c, null, 61438),
                            null, null, null
                        )
                        val argsChanged = composer.h(form) or composer.f(onDismiss)
                        var listener = composer.O()
                        // The listener is kept across compositions. It is rebuilt only when form
                        // or onDismiss changed or nothing usable is stored.
                        if (argsChanged || listener === empty) {
                            listener = ClickOnceListener(form, onDismiss, h)
                            composer.k0(listener)
                        }
                        val linkListener = listener as u2.o
                        // The text runs in this order: vie_aide_avant, then lienTexte tagged with
                        // the "domaines" link and linkStyles, then vie_aide_apres.
                        val index = builder.e(u2.l_2("domaines", linkStyles, linkListener))
                        // The finally block hands the index from builder.e to builder.d even if
                        // the append throws, so that call runs before vie_aide_apres is appended.
                        try {
                            builder.a(lienTexte)
                        } finally {
                            builder.d(index)
                        }
                        builder.a(a.a_2.p1(R.string.vie_aide_apres, composer))
                        val texte = builder.g()
                        composer.p(false)
                        val style = AppTypography.body
                        // Only the tagged part gets colors.link through linkStyles. The rest of
                        // the text uses colors.text and AppTypography.body.
                        u0.e4_2.c(texte, null, colors.text, 0L, 0L, null, 0L, 0, false, 0, 0, null, null, style, composer, 0, 0, 262138)
                    } else {
                        composer.a0(62984060)
                    }
                    composer.p(false)
                } else {
                    composer.U()
                }
            }
            else -> {
                // Dashboard branch. subscription holds the state, today the profile and managed
                // the page list, while the y0.x0_2 slots hold the selected tab and the other UI
                // states.
                val etat = subscription as EtatComplet?
                val profile = today as Profile?
                val pages = managed as List<Page>
                val filterState = refresh as n2_2
                val date = renew as LocalDate?
                val context = refreshing as Context?
                val navigator = agendaText as Navigator?
                val secondaryState = linkTitle as n2_2
                val firstState = reasonLabel as y0.x0_2
                val secondState = reasons as y0.x0_2
                val thirdState = renewPrompt as y0.x0_2
                val composer = composerArg as y0.r_2
                val changed = changedArg as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    // Both the state and the profile must be present. Otherwise a loading view is
                    // drawn under its own key.
                    if (etat != null && profile != null) {
                        composer.a0(847669043)
                        val fixedKeys = PageCatalog.fixedKeys
                        // Only pages whose key is in allowedKeys and not in fixedKeys become page
                        // tabs, so a fixed key does not appear twice.
                        val visibles = PageCatalog.visiblePages(null, pages).filter { page: Page ->
                            PageCatalog.allowedKeys.contains(page.key) && !fixedKeys.contains(page.key)
                        }
                        // Onglets : espaces, clés fixes, pages visibles, puis « doc » s'il manque.
                        val fixedTabs = listOf(PageTab("espaces")) + fixedKeys.map { key -> PageTab(key, key, null) }
                        val withPages = fixedTabs + visibles.map { page -> PageTab(page.title, page.key, page) }
                        // Worked case: fixed keys [a] with visible pages keyed [x, doc] give the
                        // tabs espaces, a, x, doc, with no extra doc tab. Visible pages [x] alone
                        // give espaces, a, x and then a trailing doc tab.
                        val docTabs = if (visibles.any { page -> page.key == "doc" }) {
                            emptyList()
                        } else {
                            listOf(PageTab("doc", "doc", null))
                        }
                        val tabs = withPages + docTabs
                        val selected = managedBy
                        // The key stored in managedBy picks the current tab from tabs through
                        // PageCatalog.selectTab. A null key is passed through as it is.
                        val currentTab = PageCatalog.selectTab(selected.getValue() as String?, tabs)
                        val fill = androidx.compose.foundation.layout.d_2.c
                        val padding: a0.o1_2 = TaskComposables.contentPadding
                        // DashboardContent is rebuilt when tabs, the current tab or any of the
                        // listed inputs change, or when nothing usable is stored. Otherwise the
                        // stored instance is reused.
                        val argsChanged = composer.h(tabs) or composer.h(currentTab) or composer.f(selected) or composer.h(etat) or
                            composer.h(pages) or composer.f(filterState) or composer.h(date) or composer.h(context) or
                            composer.h(navigator) or composer.f(secondaryState) or composer.h(profile)
                        var content = composer.O()
                        if (argsChanged || content === empty) {
                            content = DashboardContent(
                                currentTab, etat, pages, date, tabs, selected, showReasons, filterState, firstState,
                                secondState, context, navigator, secondaryState, thirdState, profile
                            )
                            composer.k0(content)
                        }
                        // The stored content lambda goes to t8.d_2.q together with
                        // TaskComposables.contentPadding and the fill modifier.
                        t8.d_2.q(390, 506, null, padding, null, content as (Any?) -> Unit, null, fill, null, null, composer, false)
                        composer.p(false)
                    } else {
                        composer.a0(442983382)
                        TaskComposables.Loading(null, composer, 0)
                        composer.p(false)
                    }
                } else {
                    composer.U()
                }
            }
        }
    }
}
