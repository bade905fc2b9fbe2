/*
 * Runs one of many small handlers behind a single callable type: the integer tag picks the body,
 * and the two captured values plus the call argument supply its inputs. The bodies fall into a few
 * groups: placing measured children, installing listeners, reducing EtatComplet snapshots into new
 * copies, filtering tasks, styling and outlining text links, registering navigation routes, taking
 * in image attachments and parsing lightweight markup into an AnnotatedString. Each branch casts
 * capture, secondCapture and p1 to its own expected types, so the code that builds an instance
 * must pair each tag with matching values. Most branches act for their side effects and return
 * Unit; the reducers, predicates and the markup parser return the value they compute.
 */
package app.ui.handlers

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import app.donnees.api.AssistantState
import app.donnees.api.Contact
import app.donnees.api.EquipeEtat
import app.donnees.api.EtatComplet
import app.donnees.api.Execution
import app.donnees.api.FluxEvent
import app.donnees.api.Tache
import app.assistant.AssistantViewModel
import app.ui.assistant.Liens
import app.ui.assistant.OuvertureLien
import app.ui.assistant.PieceJointe
import app.ui.ecrans.EditeurMessage
import app.ui.ecrans.SuiviAffichage
import app.ui.ecrans.appliquerModification
import app.ui.flux.FluxSource
import app.ui.flux.FluxViewModel
import app.ui.lanceur.LanceurViewModel
import app.ui.langue.selonLangue
import app.ui.navigation.ContenuRoute
import app.ui.navigation.ContenuRouteAssistant
import app.ui.navigation.ContenuRouteInsets
import app.ui.navigation.Navigateur
import app.ui.navigation.RouteContactDetail
import app.ui.navigation.RouteDetail
import app.ui.navigation.RouteSecondaire
import app.ui.navigation.TransitionRoute
import app.ui.navigation.ouvrirLienInterne
import app.ui.theme.Palette
import app.ui.theme.policeCode
import java.time.Instant
import kotlinx.coroutines.flow.update
import si.velmelio.app.R
import si.velmelio.app.ui.RouteAgenda
import si.velmelio.app.ui.RouteAssistant
import si.velmelio.app.ui.RouteConnexions
import si.velmelio.app.ui.RouteContacts
import si.velmelio.app.ui.RouteFlotte
import si.velmelio.app.ui.RouteJour
import si.velmelio.app.ui.RoutePilotage
import si.velmelio.app.ui.RouteRecherche
import si.velmelio.app.ui.RouteReglages
import si.velmelio.app.ui.RouteRevue
import si.velmelio.app.ui.RouteSuppression
import si.velmelio.app.ui.RouteTableau
import si.velmelio.app.ui.RouteTermine

// Lambda à un argument partagée par plusieurs écrans : [tag] choisit le corps
// exécuté, [capture] et [secondCapture] sont les valeurs capturées.
class TaggedLambda(
    val tag: Int,
    val capture: Any?,
    val secondCapture: Any?,
) : (Any?) -> Any? {

    /**
     * Builds the tag-14 handler: plage becomes capture and observateur becomes secondCapture,
     * which are the two values that branch casts back.
     */
    constructor(etatTexte: h0.e2_2, plage: u2.e_2, observateur: h0.c1_2) : this(14, plage, observateur)

    /**
     * A value of the wrong type for its tag is only detected here, when invoke runs, as a
     * ClassCastException. Casts to generic types such as List<Uri> check only the outer type, so a
     * bad element fails later, when it is used. Any tag missing from the list below, including
     * negative ones, falls through to the final branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (tag) {
        // Places one child. The node's u flag chooses between the two placement calls, and both
        // receive node.s and node.t after conversion through scope.S.
        0 -> {
            val node = capture as a0.k1_2
            val placeable = secondCapture as h2.d1_2
            val scope = p1 as h2.c1_2
            if (node.u) {
                h2.c1_2.m(scope, placeable, scope.S(node.s), scope.S(node.t))
            } else {
                scope.j(placeable, scope.S(node.s), scope.S(node.t), 0.0f)
            }
            Unit
        }
        // The node's s function returns a packed Long, which is split into two Int arguments for
        // the placement call that node.t selects.
        1 -> {
            val node = capture as a0.l1_2
            val placeable = secondCapture as h2.d1_2
            val scope = p1 as h2.c1_2
            // Example: offset = (3L shl 32) or 0xFFFFFFFEL gives 3 from the upper word and -2 from
            // the lower word. Masking and then calling toInt keeps the lower word's bits, so
            // negative values survive.
            val offset = (node.s.invoke(scope) as g3.j_2).a
            if (node.t) {
                h2.c1_2.p(scope, placeable, (offset shr 32).toInt(), (offset and 0xffffffffL).toInt())
            } else {
                h2.c1_2.r(scope, placeable, (offset shr 32).toInt(), (offset and 0xffffffffL).toInt(), null, 12)
            }
            Unit
        }
        // Same pattern as tag 0, except that the node's w flag picks the placement call.
        2 -> {
            val node = capture as a0.m1_2
            val placeable = secondCapture as h2.d1_2
            val scope = p1 as h2.c1_2
            if (node.w) {
                h2.c1_2.m(scope, placeable, scope.S(node.s), scope.S(node.t))
            } else {
                scope.j(placeable, scope.S(node.s), scope.S(node.t), 0.0f)
            }
            Unit
        }
        // holder.t counts how many callers share the listener. Only the transition from zero
        // installs it, so a second caller does not register it twice.
        3 -> {
            val holder = capture as a0.e2_2
            val view = secondCapture as View
            val listener = holder.u
            // Le premier utilisateur installe l'écouteur d'insets sur la vue.
            if (holder.t == 0) {
                x3.s_2.g(view, listener)
                // Insets are only requested for a view that is already attached. For a view that
                // is not, the attach-state listener added on the next line sees the later attach.
                if (view.isAttachedToWindow) {
                    view.requestApplyInsets()
                }
                view.addOnAttachStateChangeListener(listener)
                x3.y_2.g(view, listener)
            }
            // The count goes up on every call, including the first. The object built from holder
            // and view is what the caller gets back.
            holder.t++
            a0.d2_2(0, holder, view)
        }
        // Returns the value built from the state and the entry, with kind 2. Nothing is read or
        // changed here.
        4 -> {
            val etat = capture as State<*>
            val entree = secondCapture as a5.i
            a0.d2_2(2, etat, entree)
        }
        // Moves the shared observer from the previous lifecycle owner to the new one. The removal
        // is skipped when there was no previous owner, which is the case on the first call.
        5 -> {
            val navigateur = capture as z4.z_2
            val owner = secondCapture as androidx.lifecycle.u_2
            val impl = navigateur.b
            val observer = impl.r
            // If the owner is unchanged, nothing happens, so the observer is never added twice to
            // the same owner.
            if (owner != impl.n) {
                impl.n?.i()?.f(observer)
                impl.n = owner
                owner.i().a(observer)
            }
            a5.k0_2()
        }
        // Hands secondCapture to holder.g, then returns the value built from holder and
        // secondCapture.
        6 -> {
            val holder = capture as d0.y0_2
            holder.g.i(secondCapture)
            a0.d2_2(3, holder, secondCapture)
        }
        // Rebuilds a d0.y0_2 from the registry, the restored map passed in p1 and the parent. The
        // map is keyed by String, and each key holds a list of values.
        7 -> {
            val registre = capture as h1.f_2
            val parent = secondCapture as h1.d_2
            val restaure = p1 as Map<String, List<Any?>>
            d0.y0_2(registre, restaure, parent)
        }
        8 -> {
            // Statut null : la tâche est retirée ; sinon son statut est changé.
            val statut = capture as String?
            val tacheId = secondCapture as String
            // A pure reducer: the input snapshot is never modified, and a new copy is returned.
            // Every task with a matching id is affected, so duplicate ids are all removed or all
            // updated.
            val etat = p1 as EtatComplet
            val taches = if (statut == null) {
                etat.taches.filter { it.id != tacheId }
            } else {
                etat.taches.map { tache ->
                    if (tache.id == tacheId) {
                        // Example: statut "fait" stamps faitLe with the current instant as an
                        // ISO-8601 string. Any other status, such as reopening a task, clears
                        // faitLe to null.
                        tache.copy(
                            statut = statut,
                            faitLe = if (statut == "fait") Instant.now().toString() else null,
                        )
                    } else {
                        tache
                    }
                }
            }
            // If no task has tacheId, the returned copy has an unchanged task list.
            etat.copy(taches = taches)
        }
        // Task filter: a task passes only if it is followed, and it must also belong to
        // responsableId whenever a team state exists.
        9 -> {
            val equipe = capture as EquipeEtat?
            val responsableId = secondCapture as String?
            val tache = p1 as Tache
            // The comparison runs on nullable values. With a team present and a null
            // responsableId, only tasks that have no responsable pass.
            tache.suivie && (equipe == null || tache.responsableId == responsableId)
        }
        // Predicate: true only for a task that is due today or earlier and whose recurrence and
        // owner both qualify.
        10 -> {
            val aujourdhui = capture as String
            val etat = secondCapture as EtatComplet
            val tache = p1 as Tache
            val echeance = tache.echeance
            // Due dates are compared as strings, which is lexicographic. This orders dates
            // correctly only if both strings share a fixed-width, zero-padded format. A task with
            // no due date never passes.
            if (echeance != null && echeance <= aujourdhui) {
                val projetId = tache.projetId
                val recurrence = tache.recurrence
                // Seules les récurrences quotidiennes, ou hebdomadaires avec des jours choisis, comptent.
                val recurrente = if (recurrence == null) {
                    // Example: frequence "semaine" with an empty or null jours list is rejected
                    // here. Frequence "jour" passes, whatever its jours.
                    false
                } else if (recurrence.frequence != "jour" &&
                    (recurrence.frequence != "semaine" || recurrence.jours.isNullOrEmpty())
                ) {
                    false
                } else {
                    // A task linked to a project passes only if that project exists and its etat
                    // is "vie". If the project is missing, the comparison is null == "vie", which
                    // is false.
                    val projet = if (projetId != null) etat.projets.firstOrNull { it.id == projetId } else null
                    if (projetId != null) {
                        projet?.etat == "vie"
                    } else {
                        // A task without a project must belong to a series instead.
                        tache.serieId != null
                    }
                }
                recurrente
            } else {
                false
            }
        }
        // Calls surChangement with the new value only when it differs from courant under equals.
        // courant is the value captured when this handler was built, not the last value forwarded.
        11 -> {
            val courant = capture as z2.x_2
            val surChangement = secondCapture as (Any?) -> Any?
            val nouveau = p1 as z2.x_2
            if (courant != nouveau) {
                surChangement(nouveau)
            }
            Unit
        }
        12 -> {
            val plages = capture as List<Any?>
            val texte = secondCapture as h0.d1_2
            val scope = p1 as h2.c1_2
            // The placement list is computed from plages and texte.a. When it is null, no child is
            // placed.
            val placements = h0.w0_2.k(plages, texte.a)
            if (placements != null) {
                for (i in 0 until placements.size) {
                    val paire = placements[i] as Pair<*, *>
                    val placeable = paire.first as h2.d1_2
                    // The position is computed lazily, when the child is placed. A null provider
                    // places the child at the packed value 0L.
                    val position = paire.second as (() -> Any?)?
                    h2.c1_2.l(scope, placeable, if (position != null) (position.invoke() as g3.j_2).a else 0L)
                }
            }
            Unit
        }
        // Returns the value built from the mutable state and the source, with kind 4, and changes
        // nothing.
        13 -> {
            val etat = capture as MutableState<*>
            val source = secondCapture as y.k_2
            a0.d2_2(4, etat, source)
        }
        // The interaction bits are 1 for focus, 2 for hover and 4 for press, and each one enables
        // the matching style from the link's styles.
        14 -> {
            val plage = capture as u2.e_2
            val interaction = (secondCapture as h0.c1_2).b
            val scope = p1 as h0.i1_2
            val lien = plage.a as LinkAnnotation
            // Fusionne le style du lien selon l'état focus / survol / pression.
            val style = lien.styles?.style
            // Styles are merged in the order base, focused, hovered, then pressed. Each merge lets
            // the later style's set properties win. Example: intValue 5 gives base.merge(focused),
            // skips hover, then merges pressed on top.
            var focus = if ((interaction.intValue and 1) != 0) lien.styles?.focusedStyle else null
            if (style != null) {
                focus = style.merge(focus)
            }
            var survol = if ((interaction.intValue and 2) != 0) lien.styles?.hoveredStyle else null
            if (focus != null) {
                survol = focus.merge(survol)
            }
            val presse = if ((interaction.intValue and 4) != 0) lien.styles?.pressedStyle else null
            // When no earlier style exists, the chain starts from the first state that is active,
            // and fusion may be null.
            val fusion = if (survol != null) survol.merge(presse) else presse
            val reference = kotlin.jvm.internal.q_2()
            // Replaces scope.b with a value derived from scope.a, so repeated calls rebuild the
            // style entry rather than stacking new ones.
            scope.b = scope.a.b(a5.o(reference, plage, fusion, 6))
            Unit
        }
        // Outlines a link range with a path, or leaves the layer untouched when no path can be
        // built.
        15 -> {
            val etatTexte = capture as h0.e2_2
            val plage = secondCapture as u2.e_2
            val couche = p1 as r1.j0_2
            val texte = etatTexte.b
            val resultat = etatTexte.a
            val mise = resultat.getValue() as u2.k0_2?
            val source = mise?.a?.a
            var chemin: r1.h_2? = null
            // The layout is used only if it was computed for the current text. A stale layout
            // result yields no outline at all.
            if (texte == source) {
                val miseCourante = resultat.getValue() as u2.k0_2?
                if (miseCourante != null) {
                    val paragraphes = miseCourante.b
                    // The range is fitted to the current layout. A null result means there is no
                    // drawable span, and nothing is drawn.
                    val plageAjustee = h0.e2_2.c(plage, miseCourante)
                    if (plageAjustee != null) {
                        val fin = plageAjustee.c
                        val debut = plageAjustee.b
                        val trace = miseCourante.h(debut, fin)
                        val rectDebut = miseCourante.b(debut)
                        val derniere = fin - 1
                        val rectFin = miseCourante.b(derniere)
                        // When the first and last characters sit in the same paragraph, the left
                        // edge is the smaller of their two rect values. When the range spans
                        // paragraphs, the left edge is 0.
                        val gauche = if (paragraphes.d(debut) == paragraphes.d(derniere)) {
                            Math.min(rectFin.a, rectDebut.a)
                        } else {
                            0.0f
                        }
                        // The offset packs the raw float bits of gauche into the upper 32 bits and
                        // those of haut into the lower 32 bits. The xor flips the sign bit of each
                        // half, which negates both values.
                        val haut = rectDebut.b
                        // Ramène le tracé à l'origine (décalage négatif gauche / haut).
                        trace.j(
                            ((haut.toRawBits().toLong() and 0xffffffffL) or (gauche.toRawBits().toLong() shl 32)) xor
                                0x8000000080000000uL.toLong()
                        )
                        chemin = trace
                    }
                }
            }
            // The shape is set on the layer first, and only then is the flag turned on, both only
            // when a path exists.
            val forme = if (chemin != null) h0.d2_2(chemin) else null
            if (forme != null) {
                couche.l(forme)
                couche.e(true)
            }
            Unit
        }
        // Places children in two passes. Children in the first list have fixed packed positions,
        // while those in the second list get their positions from providers that run at placement
        // time.
        16 -> {
            val placements = capture as List<*>?
            val placementsDifferes = secondCapture as List<*>?
            val scope = p1 as h2.c1_2
            if (placements != null) {
                for (i in 0 until placements.size) {
                    val paire = placements[i] as Pair<*, *>
                    h2.c1_2.l(scope, paire.first as h2.d1_2, (paire.second as g3.j_2).a)
                }
            }
            // A null provider in this list places the child at 0L. A null list skips the pass
            // entirely.
            if (placementsDifferes != null) {
                for (i in 0 until placementsDifferes.size) {
                    val paire = placementsDifferes[i] as Pair<*, *>
                    val placeable = paire.first as h2.d1_2
                    val position = paire.second as (() -> Any?)?
                    h2.c1_2.l(scope, placeable, if (position != null) (position.invoke() as g3.j_2).a else 0L)
                }
            }
            Unit
        }
        // Builds a handler from the view model, the source and the event, and hands it to t7.w_2.s
        // with flux.portee. The call's result is dropped, and Unit is returned.
        17 -> {
            val flux = capture as FluxViewModel
            val source = secondCapture as FluxSource
            val evenement = p1 as FluxEvent
            t7.w_2.s(flux.portee, null, a5.r_2(flux, source, evenement, null, 2), 3)
            Unit
        }
        // Registers every route on graphe through t8.d_2.K, keyed by route class, with optional
        // transitions and content. The insets value is created once and shared by all inset-aware
        // routes and by the assistant route.
        18 -> {
            val navigateur = capture as Navigateur
            val compteur = secondCapture as MutableIntState
            val graphe = p1 as z4.x_2
            val insets = androidx.compose.foundation.layout.a_2.a()
            // The first six routes register with no transitions. Only the assistant route also
            // gets compteur.
            val contenuJour = g1.e_2(1809921047, ContenuRouteInsets(0, navigateur, insets), true)
            t8.d_2.K(graphe, RouteJour::class, null, null, null, null, contenuJour)
            val contenuAgenda = g1.e_2(1497139342, ContenuRouteInsets(1, navigateur, insets), true)
            t8.d_2.K(graphe, RouteAgenda::class, null, null, null, null, contenuAgenda)
            val contenuFlotte = g1.e_2(-634525745, ContenuRouteInsets(2, navigateur, insets), true)
            t8.d_2.K(graphe, RouteFlotte::class, null, null, null, null, contenuFlotte)
            val contenuTableau = g1.e_2(1528776464, ContenuRouteInsets(3, navigateur, insets), true)
            t8.d_2.K(graphe, RouteTableau::class, null, null, null, null, contenuTableau)
            val contenuRevue = g1.e_2(-602888623, ContenuRoute(navigateur, 10), true)
            t8.d_2.K(graphe, RouteRevue::class, null, null, null, null, contenuRevue)
            val contenuAssistant = g1.e_2(1560413586, ContenuRouteAssistant(navigateur, insets, compteur), true)
            t8.d_2.K(graphe, RouteAssistant::class, null, null, null, null, contenuAssistant)
            // Among the routes with transitions, RouteDetail is the only one that gets four
            // distinct transition objects.
            val entreeDetail = TransitionRoute(5)
            val sortieDetail = TransitionRoute(6)
            val retourEntreeDetail = TransitionRoute(7)
            val retourSortieDetail = TransitionRoute(8)
            val contenuDetail = g1.e_2(-571251501, ContenuRoute(navigateur, 0), true)
            t8.d_2.K(graphe, RouteDetail::class, entreeDetail, sortieDetail, retourEntreeDetail, retourSortieDetail, contenuDetail)
            // From Contacts onward, each route passes the same enter object in the first and third
            // transition slots, leaves the second slot null and gives the fourth slot its own exit
            // object.
            val entreeContacts = h0.b2_2(16)
            val sortieContacts = h0.b2_2(17)
            val contenuContacts = g1.e_2(1592050708, ContenuRoute(navigateur, 1), true)
            t8.d_2.K(graphe, RouteContacts::class, entreeContacts, null, entreeContacts, sortieContacts, contenuContacts)
            val entreeContact = h0.b2_2(18)
            val sortieContact = h0.b2_2(19)
            val contenuContact = g1.e_2(-539614379, ContenuRoute(navigateur, 2), true)
            t8.d_2.K(graphe, RouteContactDetail::class, entreeContact, null, entreeContact, sortieContact, contenuContact)
            val entreeReglages = h0.b2_2(20)
            val sortieReglages = h0.b2_2(21)
            val contenuReglages = g1.e_2(1623687830, ContenuRoute(navigateur, 3), true)
            t8.d_2.K(graphe, RouteReglages::class, entreeReglages, null, entreeReglages, sortieReglages, contenuReglages)
            val entreeSuppression = h0.b2_2(22)
            val sortieSuppression = h0.b2_2(23)
            val contenuSuppression = g1.e_2(1546744676, ContenuRoute(navigateur, 4), true)
            t8.d_2.K(graphe, RouteSuppression::class, entreeSuppression, null, entreeSuppression, sortieSuppression, contenuSuppression)
            val entreeTermine = h0.b2_2(24)
            val sortieTermine = h0.b2_2(25)
            val contenuTermine = g1.e_2(-584920411, ContenuRoute(navigateur, 5), true)
            t8.d_2.K(graphe, RouteTermine::class, entreeTermine, null, entreeTermine, sortieTermine, contenuTermine)
            val entreeSecondaire = h0.b2_2(27)
            val sortieSecondaire = h0.b2_2(28)
            val contenuSecondaire = g1.e_2(1578381798, ContenuRoute(navigateur, 6), true)
            t8.d_2.K(graphe, RouteSecondaire::class, entreeSecondaire, null, entreeSecondaire, sortieSecondaire, contenuSecondaire)
            val entreeRecherche = h0.b2_2(29)
            val sortieRecherche = TransitionRoute(0)
            val contenuRecherche = g1.e_2(-553283289, ContenuRoute(navigateur, 7), true)
            t8.d_2.K(graphe, RouteRecherche::class, entreeRecherche, null, entreeRecherche, sortieRecherche, contenuRecherche)
            val entreePilotage = TransitionRoute(1)
            val sortiePilotage = TransitionRoute(2)
            val contenuPilotage = g1.e_2(1610018920, ContenuRoute(navigateur, 8), true)
            t8.d_2.K(graphe, RoutePilotage::class, entreePilotage, null, entreePilotage, sortiePilotage, contenuPilotage)
            val entreeConnexions = TransitionRoute(3)
            val sortieConnexions = TransitionRoute(4)
            val contenuConnexions = g1.e_2(-521646167, ContenuRoute(navigateur, 9), true)
            t8.d_2.K(graphe, RouteConnexions::class, entreeConnexions, null, entreeConnexions, sortieConnexions, contenuConnexions)
            Unit
        }
        // Passes 1.0f to the layer once the execution has a status other than "en_cours". While it
        // is running, or while its status is null, the layer instead follows the opacite state.
        19 -> {
            val execution = capture as Execution
            val opacite = secondCapture as State<*>
            val couche = p1 as r1.j0_2
            val statut = execution.statut
            couche.a(if (statut != "en_cours" && statut != null) 1.0f else (opacite.value as Number).toFloat())
            Unit
        }
        // Takes in picked images as attachments, while respecting the assistant's connection state
        // and its per-message image limit.
        20 -> {
            val viewModel = capture as AssistantViewModel
            val context = secondCapture as Context
            val uris = p1 as List<Uri>
            // An empty pick does nothing. A null assistant also does nothing, and shows no
            // message.
            if (!uris.isEmpty()) {
                val messages = viewModel.messages
                val etat = viewModel.etat
                val assistant = etat.value.assistant
                if (assistant != null) {
                    val branche = assistant.branche
                    val images = assistant.images
                    // The limit is 0 when the assistant is not connected, or when it is connected
                    // but has no image settings. Either case shows a message and adds nothing.
                    val maxImages = if (branche && images != null) images.maximum else 0
                    if (maxImages == 0) {
                        val fr: String
                        val en: String
                        if (branche) {
                            fr = "Ce branchement ne re\u00e7oit pas d'image"
                            en = "This connection doesn't accept images"
                        } else {
                            fr = "L'assistant n'est pas branch\u00e9"
                            en = "The assistant isn't connected"
                        }
                        messages.q(selonLangue(fr, en))
                    } else {
                        // Example: with a maximum of 4, 3 pieces already attached and 3 picked
                        // images, restant is 1. The warning is shown and only the first image is
                        // added.
                        val restant = Math.max(0, maxImages - etat.value.pieces.size)
                        if (uris.size > restant) {
                            messages.q(
                                selonLangue(
                                    "$maxImages images au plus par message",
                                    "$maxImages images at most per message",
                                )
                            )
                        }
                        // restant is computed once, before the loop, so the pieces appended inside
                        // the loop do not shrink it further.
                        for (uri in uris.take(restant)) {
                            // The counter is pre-incremented, so each piece gets the next number
                            // after the previous one for this view model.
                            val piece = PieceJointe(++viewModel.compteurPieces, uri, "envoi", null, null)
                            // The piece goes into state with status "envoi" before its upload work
                            // is handed to t7.w_2.s on the view model's scope.
                            etat.update { it.copy(pieces = it.pieces + piece) }
                            t7.w_2.s(
                                androidx.lifecycle.u0_2.g(viewModel), null,
                                a5.h0_2(viewModel, context, uri, piece, null, 9), 3,
                            )
                        }
                    }
                }
            }
            Unit
        }
        // Opens a link from rendered text, either inside the app or through the system.
        21 -> {
            val navigateur = capture as Navigateur
            val context = secondCapture as Context
            val url = p1 as String
            // Les liens « #/... » restent dans l'application.
            if (url.startsWith("#/")) {
                ouvrirLienInterne(navigateur, url)
            } else {
                // External links use the standard ACTION_VIEW intent. Any exception from
                // startActivity, for example when no app can handle the link, is swallowed and
                // nothing is shown.
                runCatching {
                    context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                }
            }
            Unit
        }
        // Caps the input at the assistant's character limit, or at 4000 when no limit is set. take
        // counts UTF-16 chars, so a pair such as an emoji can be split at the boundary.
        22 -> {
            val assistant = capture as AssistantState
            val texte = secondCapture as MutableState<String>
            val saisie = p1 as String
            texte.value = saisie.take(assistant.limites?.maxCaracteres ?: 4000)
            Unit
        }
        // Parses a lightweight markup into styled text, with link taps routed through ouvrir.
        23 -> {
            val palette = capture as Palette
            val ouvrir = secondCapture as (Any?) -> Any?
            val texte = p1 as String
            val couleurLien = palette.lien
            val fondCode = palette.fondCode
            // Text between matches is copied unchanged, and each match is replaced by its inner
            // text with a style or link applied.
            val builder = AnnotatedString.Builder()
            // Code `x`, lien [texte](url), URL nue, **gras**, *italique*.
            val motif = Regex("`([^`]+)`|\\[([^\\]]+)\\]\\(([^)\\s]+)\\)|(?<=^|[\\s(])(https?://[^\\s<)]+[^\\s<).,;:!?])|\\*\\*([^*\\n]+)\\*\\*|(?<![*\\w])\\*([^*\\s][^*\\n]*?)\\*(?![*\\w])")
            // findAll scans from left to right. When two alternatives could match at the same
            // position, the earlier alternative in the pattern wins, so backticked code takes
            // priority over links, bare URLs and emphasis.
            var debut = 0
            for (correspondance in motif.findAll(texte)) {
                builder.append(texte.substring(debut, correspondance.range.first))
                // groupValues holds "" for groups that did not take part in the match. Because
                // every alternative requires at least one character, a non-empty group shows which
                // alternative matched.
                val groupes = correspondance.groupValues
                if (groupes[1].isNotEmpty()) {
                    val index = builder.pushStyle(
                        SpanStyle(fontSize = 13.sp, fontFamily = policeCode, background = fondCode)
                    )
                    try {
                        builder.append(groupes[1])
                    } finally {
                        builder.pop(index)
                    }
                } else if (groupes[2].isNotEmpty()) {
                    val url = groupes[3]
                    // A labeled link becomes tappable only if its URL is allowed. Otherwise only
                    // the label is kept and the URL is dropped from the text.
                    if (Liens.estAutorise(url)) {
                        val index = builder.pushLink(
                            LinkAnnotation.Url(
                                url,
                                TextLinkStyles(
                                    SpanStyle(color = couleurLien, textDecoration = TextDecoration.Underline),
                                    null, null, null,
                                ),
                                OuvertureLien(0, ouvrir, url),
                            )
                        )
                        try {
                            builder.append(groupes[2])
                        } finally {
                            builder.pop(index)
                        }
                    } else {
                        // Without a link, the label appears as plain text with no link styling.
                        builder.append(groupes[2])
                    }
                } else if (groupes[4].isNotEmpty()) {
                    // A bare URL may start only at the beginning of the text, after whitespace or
                    // after "(". Its last character cannot be punctuation, so a full stop that
                    // ends a sentence stays outside the link.
                    val index = builder.pushLink(
                        LinkAnnotation.Url(
                            groupes[4],
                            TextLinkStyles(
                                SpanStyle(color = couleurLien, textDecoration = TextDecoration.Underline),
                                null, null, null,
                            ),
                            OuvertureLien(1, ouvrir, groupes),
                        )
                    )
                    try {
                        builder.append(groupes[4])
                    } finally {
                        builder.pop(index)
                    }
                } else if (groupes[5].isNotEmpty()) {
                    // Bold requires text without stars or newlines between the double stars.
                    // Example: "a **b** c" yields "a ", bold "b", then " c".
                    val index = builder.pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
                    try {
                        builder.append(groupes[5])
                    } finally {
                        builder.pop(index)
                    }
                } else if (groupes[6].isNotEmpty()) {
                    // The lookarounds refuse a star that touches a word character or another star,
                    // which keeps stars inside words and the stars of bold text from starting
                    // italics.
                    val index = builder.pushStyle(SpanStyle(fontStyle = FontStyle.Italic))
                    try {
                        builder.append(groupes[6])
                    } finally {
                        builder.pop(index)
                    }
                }
                // Resumes copying just after the match. The try/finally blocks above pop each
                // pushed style, so the builder's style stack stays balanced even if an append
                // throws.
                debut = correspondance.range.last + 1
            }
            // Copies the tail after the last match. Text with no matches is copied whole, and
            // empty text yields an empty result.
            builder.append(texte.substring(debut))
            builder.toAnnotatedString()
        }
        24 -> {
            val lanceur = capture as LanceurViewModel
            val navigateur = secondCapture as Navigateur
            val texte = p1 as String
            // The request is queued with a "texte:" prefix before navigation. The assistant screen
            // is opened only after the request has been added.
            lanceur.requetes.j("texte:$texte")
            navigateur.naviguer(RouteAssistant)
            Unit
        }
        25 -> {
            val envoyer = capture as (Any?) -> Any?
            val texte = secondCapture as MutableState<String>
            // Whitespace-only input is neither sent nor cleared. Other input is sent trimmed, so "
            // hi  " goes out as "hi", and then the field is emptied.
            if (!texte.value.isBlank()) {
                envoyer(texte.value.trim())
                texte.value = ""
            }
            Unit
        }
        // A pure reducer that applies the modification to every task with tacheId and leaves all
        // other tasks as they are.
        26 -> {
            val tacheId = capture as String
            val modification = secondCapture as i8.y_2
            val etat = p1 as EtatComplet
            etat.copy(
                taches = etat.taches.map { tache ->
                    if (tache.id == tacheId) appliquerModification(tache, modification) else tache
                }
            )
        }
        27 -> {
            val suivi = capture as SuiviAffichage
            val numero = secondCapture as MutableIntState
            val compteur = suivi.compteur
            // Example: a shared counter at 4 becomes 5, and numero records 5. Each call therefore
            // records a new, higher number from the same SuiviAffichage.
            compteur.intValue = compteur.intValue + 1
            numero.intValue = compteur.intValue
            d.c_2(12, suivi)
        }
        28 -> {
            val editeur = capture as EditeurMessage
            val context = secondCapture as Context
            val contact = p1 as Contact
            // Formats the note resource with the contact's name and hands it to the editor. The
            // other two arguments are left null.
            val note = context.getString(R.string.contact_echange_note, contact.nom)
            editeur.preparer(note, null, null)
            Unit
        }
        else -> {
            // Any tag without its own branch ends up here.
            val preferences = capture as SharedPreferences
            val choix = secondCapture as MutableState<String>
            val type = p1 as String
            choix.value = type
            // The UI state is set first. apply() then writes the choice under "typeContact"
            // asynchronously, so the stored value may lag briefly behind the state.
            preferences.edit().putString("typeContact", type).apply()
            Unit
        }
    }
}
