// Stand-in for the app's server (not the real one): the in-memory state of the stand-in server,
// its seed (team, accounts, spaces, tasks, contacts, pages) and the changes it makes.
package stubs

import app.donnees.api.Bascule
import app.donnees.api.Analyse
import app.donnees.api.Avertissement
import app.donnees.api.Abonnement
import app.donnees.api.AbonnementAgenda
import app.donnees.api.AdresseCapture
import app.donnees.api.AgendaGoogle
import app.donnees.api.ApparenceServeur
import app.donnees.api.CibleFlux
import app.donnees.api.CleAPerso
import app.donnees.api.Credits
import app.donnees.api.JetonPersonnel
import app.donnees.api.MembreEquipe
import app.donnees.api.Recharge
import app.donnees.api.VueEquipe
import app.donnees.api.Contact
import app.donnees.api.EquipeEtat
import app.donnees.api.EtatComplet
import app.donnees.api.EvenementFlux
import app.donnees.api.LigneJournal
import app.donnees.api.ListeProjets
import app.donnees.api.Occupe
import app.donnees.api.Moi
import app.donnees.api.Personne
import app.donnees.api.PersonneSecurite
import app.donnees.api.Projet
import app.donnees.api.Sonde
import app.donnees.api.Sondes
import app.donnees.api.Recurrence
import app.donnees.api.Tache
import app.donnees.api.Vocabulaire
import app.model.Page
import java.security.PublicKey
import java.security.SecureRandom
import java.text.Normalizer
import java.time.Instant
import java.time.LocalDate
import java.util.Base64
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/** An account of the team: how it signs in. */
class Compte(
    val identifiant: String,
    val motDePasse: String,
    val personneId: String,
    /** The second-factor code, or null for an account without a second factor. */
    val code: String? = null,
    /** Backup codes of the second factor, each usable once. */
    val secours: MutableSet<String> = mutableSetOf(),
    /** External providers linked to the account. */
    val fournisseurs: Set<String> = emptySet(),
)

/** All of the stand-in's state; every call is made under its lock. */
object StubData {
    const val ADRESSE = "https://app.server.example"
    const val NOM_ESPACE = "Atelier Velmelio"

    private val random = SecureRandom()

    val personnes = mutableListOf(
        Personne("p-camille", "Camille Martin", "C"),
        Personne("p-alex", "Alex Morel", "A"),
        Personne("p-ines", "Inès Dubois", "I", limite = true),
    )

    var revision = 0L
    lateinit var comptes: List<Compte>
    val taches = mutableListOf<Tache>()
    /** The history of the tasks: task id and line. */
    val journal = mutableListOf<Pair<String, LigneJournal>>()
    /** Files uploaded, by id. */
    val fichiers = mutableMapOf<String, ByteArray>()
    val projets = mutableListOf<Projet>()
    val contacts = mutableListOf<Contact>()
    val pages = mutableListOf<Page>()
    /** Busy slots of the team's calendars: timed (jourLocal, heure, heureFin) or whole days (jour to finJour, excluded). */
    val occupes = mutableListOf<Occupe>()
    /** Deleted tasks, restorable. */
    val corbeille = mutableListOf<Tache>()
    private var prochainId = 0

    /** Session token → person id. */
    val sessions = mutableMapOf<String, String>()
    /** Second-factor step token → person id. */
    val etapes = mutableMapOf<String, String>()
    /** Passkey challenges issued and not used yet. */
    val defisCle = mutableSetOf<String>()
    /** One-time codes of the external sign-in → (person id, PKCE challenge). */
    val codesExternes = mutableMapOf<String, Pair<String, String>>()

    /**
     * Passkeys registered by the passkey provider stand-in: credential id → (key, person id). They
     * belong to the device, so [reset] keeps them.
     */
    val cles = mutableMapOf<String, Pair<PublicKey, String>>()

    val abonnement = Abonnement(formule = "team", periode = "an", etat = "actif", places = 5, utilisees = 3, admin = true, admins = listOf("p-camille"))
    /** E-mail addresses of the team, Inès's included (she signs in through no account here). */
    val emails = mapOf("p-camille" to "camille@exemple.fr", "p-alex" to "alex@exemple.fr", "p-ines" to "ines@exemple.fr")
    /** Own appearance per person, and the team's. */
    val apparences = mutableMapOf<String, ApparenceServeur>()
    var apparenceEquipe = ApparenceServeur("verre", "systeme", "confortable")
    var credits = Credits()
    /** Personal access tokens per person. */
    val jetons = mutableMapOf<String, MutableList<JetonPersonnel>>()
    val supprimes = mutableSetOf<String>()
    /** Calendar feeds per person (one per scope), Google Calendar links, pending Google link pages, capture addresses. */
    val abonnementsAgenda = mutableMapOf<String, MutableList<AbonnementAgenda>>()
    val agendasGoogle = mutableMapOf<String, AgendaGoogle>()
    val liaisonsGoogle = mutableMapOf<String, String>()
    val adressesCapture = mutableMapOf<String, AdresseCapture>()

    init {
        reset()
    }

    @Synchronized
    fun reset() {
        revision = 1
        prochainId = 100
        comptes = listOf(
            Compte("camille@exemple.fr", "velmelio", "p-camille", fournisseurs = setOf("google")),
            Compte("alex@exemple.fr", "velmelio", "p-alex", code = "246810", secours = mutableSetOf("secours-1357")),
        )
        sessions.clear()
        reglagesSeed()
        etapes.clear()
        defisCle.clear()
        codesExternes.clear()
        val maintenant = Instant.now().toString()
        val demain = LocalDate.now().plusDays(1).toString()
        projets.clear()
        projets += listOf(
            Projet("pr-site", "Site vitrine", couleur = "#4F7CFF", etat = "actif", lien = "https://vitrine.example", type = "site", responsable = "p-camille", echeance = LocalDate.now().plusWeeks(3).toString(), ordre = 1.0, cree = maintenant),
            Projet("pr-salon", "Salon de printemps", couleur = "#E0803A", etat = "actif", responsable = "p-alex", ordre = 2.0, cree = maintenant),
            Projet("pr-interne", "Interne", couleur = "#3AA57A", etat = "actif", ordre = 3.0, cree = maintenant),
        )
        journal.clear()
        fichiers.clear()
        taches.clear()
        corbeille.clear()
        taches += listOf(
            Tache("t-1", "Maquette de la page d'accueil", projetId = "pr-site", responsable = "p-camille", statut = "en_cours", echeance = demain, ordre = 1.0, cree = maintenant, creePar = "p-camille"),
            Tache("t-2", "Relire les textes du site", projetId = "pr-site", responsable = "p-ines", echeance = LocalDate.now().minusDays(1).toString(), ordre = 2.0, cree = maintenant, creePar = "p-camille"),
            Tache("t-3", "Réserver le stand", projetId = "pr-salon", responsable = "p-alex", priorite = "haute", echeance = LocalDate.now().toString(), ordre = 3.0, cree = maintenant, creePar = "p-alex"),
            Tache("t-4", "Commander les kakémonos", projetId = "pr-salon", responsable = "p-alex", statut = "fait", faitLe = maintenant, faitPar = "p-alex", ordre = 4.0, cree = maintenant, creePar = "p-alex"),
            Tache("t-5", "Préparer la réunion d'équipe", projetId = "pr-interne", responsable = "p-camille", focus = true, echeance = LocalDate.now().toString(), heure = "14:30", duree = 45, recurrence = Recurrence(1, "semaine"), ordre = 5.0, cree = maintenant, creePar = "p-camille"),
            Tache("t-6", "Choisir l'imprimeur", projetId = "pr-salon", ordre = 6.0, cree = maintenant, creePar = "p-alex"),
        )
        contacts.clear()
        contacts += listOf(
            Contact("c-1", "Julie Bernard", entreprise = "Boulangerie Bernard", role = "Gérante", email = "julie@bernard.example", type = "client", responsable = "p-camille", projets = listOf("pr-site"), cree = maintenant),
            Contact("c-2", "Marc Lefèvre", entreprise = "Parc des expositions", role = "Commercial", telephone = "+33 1 23 45 67 89", type = "fournisseur", responsable = "p-alex", relance = demain, projets = listOf("pr-salon"), cree = maintenant),
            Contact("c-3", "Sophie Laurent", entreprise = "Studio Laurent", role = "Photographe", type = "partenaire", cree = maintenant),
        )
        val auj = LocalDate.now()
        occupes.clear()
        occupes += listOf(
            Occupe("Rendez-vous banque", "${auj}T10:00:00", "${auj}T11:30:00", auj.toString(), "10:00", "11:30"),
            Occupe("Congés", jour = auj.plusDays(2).toString(), finJour = auj.plusDays(4).toString()),
        )
        pages.clear()
        pages += listOf(
            Page("pg-1", "pr-site", "doc", "Notes de lancement", 1.0, maintenant, buildJsonObject {
                putJsonArray("blocs") {
                    addJsonObject { put("id", "b-1"); put("type", "p"); put("texte", "Un site simple, trois pages, livré avant le salon.") }
                }
            }),
            Page("pg-2", "pr-salon", "roadmap", "Étapes du salon", 2.0, maintenant, buildJsonObject {
                putJsonArray("jalons") {
                    addJsonObject { put("id", "j-1"); put("titre", "Stand réservé"); put("fin", LocalDate.now().plusDays(7).toString()) }
                    addJsonObject { put("id", "j-2"); put("titre", "Salon"); put("debut", LocalDate.now().plusDays(30).toString()) }
                }
            }),
        )
    }

    /** The busy slots that touch the days from [du] to [au] (ISO dates). */
    fun occupesEntre(du: String, au: String): List<Occupe> = occupes.filter {
        val debut = it.jourLocal ?: it.jour ?: return@filter false
        debut <= au && (it.finJour ?: debut) >= du
    }

    fun jeton(): String {
        val octets = ByteArray(24)
        random.nextBytes(octets)
        return Base64.getUrlEncoder().withoutPadding().encodeToString(octets)
    }

    fun personne(id: String): Personne = personnes.first { it.id == id }

    fun compteDe(identifiant: String): Compte? = comptes.firstOrNull { it.identifiant.equals(identifiant.trim(), ignoreCase = true) }

    fun ouvrirSession(personneId: String): String = jeton().also { sessions[it] = personneId }

    /** Projects with their counts of open and done tasks. */
    private fun projetsComptes(): List<Projet> = projets.map { p ->
        val siens = taches.filter { it.projetId == p.id }
        p.copy(ouvertes = siens.count { !it.fait }, faites = siens.count { it.fait })
    }

    fun etat(personneId: String) = EtatComplet(
        revision, LocalDate.now().toString(), taches.toList(), projetsComptes(), contacts.toList(), pages.toList(),
        EquipeEtat(personneId, personnes), abonnement,
    )

    fun moi(personneId: String) = Moi(personne = personne(personneId), admin = personneId == "p-camille", abonnement = abonnement)

    fun vocabulaire() = Vocabulaire(personnes.map { PersonneSecurite(it.id, it.nom) })

    fun listeProjets() = projetsComptes().let { ListeProjets(it.size, it) }

    /** Creates a task, bumps the revision and gives the event to announce. */
    fun creerTache(titre: String, notes: String?, via: String?, par: String, origine: String?): Pair<Tache, EvenementFlux> {
        val tache = Tache(
            "t-${prochainId++}", titre, notes = notes, responsable = par, ordre = (taches.maxOfOrNull { it.ordre } ?: 0.0) + 1,
            cree = Instant.now().toString(), creePar = par, creeVia = via,
        )
        taches += tache
        revision++
        return tache to EvenementFlux(revision, origine, par, null, "creer", CibleFlux("tache", tache.id, tache.titre), null)
    }

    /** A new id for a created item. */
    fun nouvelId(prefixe: String) = "$prefixe-${prochainId++}"

    /** A change of the contacts (creer, modifier, supprimer): bumps the revision and gives the event to announce. */
    fun evenementProjet(action: String, projet: Projet, par: String, origine: String?): EvenementFlux {
        revision++
        return EvenementFlux(revision, origine, par, null, action, CibleFlux("projet", projet.id, projet.nom), null)
    }

    /** The site checks of the spaces with a web address: Site vitrine answers, any other address is unreachable. */
    fun sondes() = Sondes(projets.filter { !it.lien.isNullOrBlank() }.associate { p ->
        val enLigne = p.lien!!.contains("vitrine.example")
        p.id to Sonde(p.lien, enLigne, if (enLigne) 200 else null, if (enLigne) 320 else null, erreur = if (enLigne) null else "injoignable",
            verifie = Instant.now().toString(), dispo30 = if (enLigne) 0.998 else 0.0,
            historique = if (enLigne) listOf(310, 295, 340, null, 300, 320) else listOf(null, null, null))
    })

    fun evenementContact(action: String, contact: Contact, par: String, origine: String?): EvenementFlux {
        revision++
        return EvenementFlux(revision, origine, par, null, action, CibleFlux("contact", contact.id, contact.nom), null)
    }

    /** Replaces a task by its changed copy, bumps the revision and gives the event to announce. */
    fun modifierTache(changee: Tache, par: String, origine: String?): Pair<Tache, EvenementFlux> {
        val tache = changee.copy(maj = Instant.now().toString(), majPar = par)
        taches[taches.indexOfFirst { it.id == tache.id }] = tache
        revision++
        return tache to EvenementFlux(revision, origine, par, null, "modifier", CibleFlux("tache", tache.id, tache.titre), null)
    }

    /** Moves a task to the trash. */
    fun supprimerTache(id: String, par: String, origine: String?): Pair<Tache, EvenementFlux>? {
        val tache = taches.firstOrNull { it.id == id } ?: return null
        taches -= tache
        // The trash keeps who deleted it and when, the latest first.
        corbeille.add(0, tache.copy(maj = Instant.now().toString(), majPar = par))
        revision++
        return tache to EvenementFlux(revision, origine, par, null, "supprimer", CibleFlux("tache", tache.id, tache.titre), null)
    }

    /** Takes a task out of the trash. */
    fun restaurer(id: String, par: String, origine: String?): Pair<Tache, EvenementFlux>? {
        val tache = corbeille.firstOrNull { it.id == id } ?: return null
        corbeille -= tache
        taches += tache
        revision++
        return tache to EvenementFlux(revision, origine, par, null, "restaurer", CibleFlux("tache", tache.id, tache.titre), null)
    }

    /** Marks a task done or open; done, a recurring task gets its next occurrence, due one period later. */
    fun basculer(avant: Tache, fait: Boolean, par: String, origine: String?): Pair<Bascule, List<EvenementFlux>> {
        val r = avant.recurrence
        val suivante = if (fait && r != null) {
            val depuis = avant.echeance?.let(LocalDate::parse) ?: LocalDate.now()
            val echeance = when (r.unite) {
                "jour" -> depuis.plusDays(r.n.toLong())
                "mois" -> depuis.plusMonths(r.n.toLong())
                "an" -> depuis.plusYears(r.n.toLong())
                else -> depuis.plusWeeks(r.n.toLong())
            }
            creerTache(avant.titre, avant.notes, null, par, origine).first
                .copy(projetId = avant.projetId, responsable = avant.responsable, echeance = echeance.toString(), heure = avant.heure, recurrence = r)
                .also { taches[taches.indexOfFirst { t -> t.id == it.id }] = it }
        } else null
        val (tache, evenement) = modifierTache(
            avant.copy(
                statut = if (fait) "fait" else "a_faire", faitLe = if (fait) Instant.now().toString() else null,
                faitPar = if (fait) par else null, suivanteId = suivante?.id ?: avant.suivanteId,
            ),
            par, origine,
        )
        return Bascule(tache, suivante) to listOfNotNull(evenement, suivante?.let { EvenementFlux(revision, origine, par, null, "creer", CibleFlux("tache", it.id, it.titre), null) })
    }

    /* ——— Quick capture: what the stand-in understands of a typed entry ——— */

    private val AUJOURDHUI = setOf("aujourd'hui", "auj", "today")
    private val DEMAIN = setOf("demain", "tomorrow")
    private val PRIORITES = mapOf(
        "haute" to "haute", "high" to "haute", "moyenne" to "moyenne", "medium" to "moyenne",
        "normale" to "moyenne", "basse" to "basse", "low" to "basse",
    )
    private val JOURS = listOf(listOf("lun", "mar", "mer", "jeu", "ven", "sam", "dim"), listOf("mon", "tue", "wed", "thu", "fri", "sat", "sun"))

    /** Lower case, no accents, straight apostrophes: "Inès" and "ines" compare equal. */
    fun simple(s: String): String =
        Normalizer.normalize(s.lowercase(), Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "").replace('’', '\'').trim()

    /**
     * The item [mots] name at [i] after its marker: a whole name (its words may follow), else the
     * first whose name has a word starting with the marker's word. Gives the item and the words used.
     */
    private fun <T> nommer(mots: List<String>, i: Int, items: List<T>, nom: (T) -> String): Pair<T, Int>? {
        val debut = mots[i].drop(1)
        items.map { it to nom(it).split(' ').size }.sortedByDescending { it.second }.forEach { (item, n) ->
            if (i + n <= mots.size && simple((listOf(debut) + mots.subList(i + 1, i + n)).joinToString(" ")) == simple(nom(item))) return item to n
        }
        return items.firstOrNull { item -> simple(nom(item)).split(' ').any { it.startsWith(simple(debut)) } }?.let { it to 1 }
    }

    /** "30", "30m", "45min", "1h", "1h30" in minutes; null for anything else or zero. */
    private fun minutes(s: String): Int? {
        Regex("^(\\d+)(m|min)?$").find(s)?.let { return it.groupValues[1].toInt().takeIf { m -> m > 0 } }
        return Regex("^(\\d+)h(\\d{1,2})?$").find(s)?.let { m ->
            (m.groupValues[1].toInt() * 60 + (m.groupValues[2].toIntOrNull() ?: 0)).takeIf { it > 0 }
        }
    }

    /** The next day (after today) of the weekday [s] names in French or English, by its first three letters. */
    private fun prochainJour(s: String, auj: LocalDate): LocalDate? {
        val index = JOURS.map { it.indexOf(simple(s).take(3)) }.firstOrNull { it >= 0 } ?: return null
        return auj.plusDays(((index + 1 - auj.dayOfWeek.value + 6) % 7 + 1).toLong())
    }

    /**
     * Reads [saisie]: "aujourd'hui"/"demain" set the due date, @project, &member, !priority,
     * ~duration, >weekday (not before); the other words are the title. A marker it can't read is
     * named in `erreurs`.
     */
    fun analyser(saisie: String, moi: String): Analyse {
        val mots = saisie.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
        val auj = LocalDate.now()
        val titre = mutableListOf<String>()
        val erreurs = mutableListOf<String>()
        var projet: Projet? = null
        var responsable: String? = null
        var priorite: String? = null
        var echeance: String? = null
        var reveil: String? = null
        var duree: Int? = null
        var i = 0
        while (i < mots.size) {
            val mot = mots[i]
            val reste = mot.drop(1)
            val marque = if (mot.length > 1) mot[0] else ' '
            when {
                simple(mot) in AUJOURDHUI -> echeance = auj.toString()
                simple(mot) in DEMAIN -> echeance = auj.plusDays(1).toString()
                marque == '@' -> nommer(mots, i, projets) { it.nom }?.let { (p, n) -> projet = p; i += n - 1 } ?: run { erreurs += "Projet inconnu : $reste" }
                marque == '&' -> nommer(mots, i, personnes) { it.nom }?.let { (p, n) -> responsable = p.id; i += n - 1 } ?: run { erreurs += "Personne inconnue : $reste" }
                marque == '!' -> priorite = PRIORITES[simple(reste)] ?: null.also { erreurs += "Priorité inconnue : $reste" }
                marque == '~' -> duree = minutes(simple(reste)) ?: null.also { erreurs += "Durée illisible : $reste" }
                marque == '>' -> reveil = prochainJour(reste, auj)?.toString() ?: null.also { erreurs += "Jour inconnu : $reste" }
                else -> titre += mot
            }
            i++
        }
        return Analyse(
            titre = titre.joinToString(" "), projet = projet?.nom, priorite = priorite, echeance = echeance, reveil = reveil,
            duree = duree, responsable = responsable, responsableParDefaut = moi, erreurs = erreurs,
        )
    }

    /** Open tasks of the same title, accents and case aside: probable duplicates. */
    fun doublons(titre: String): List<Avertissement> = taches.filter { !it.fait && simple(it.titre) == simple(titre) }
        .map { Avertissement("doublon_probable", "Doublon probable : ${it.titre}", id = it.id, titre = it.titre) }

    /** Adds [modele] under a new id, bumps the revision and gives the event to announce. */
    fun ajouterTache(modele: Tache, par: String, origine: String?): Pair<Tache, EvenementFlux> {
        val tache = modele.copy(
            id = "t-${prochainId++}", ordre = (taches.maxOfOrNull { it.ordre } ?: 0.0) + 1,
            cree = Instant.now().toString(), creePar = par, maj = null, majPar = null,
        )
        taches += tache
        revision++
        return tache to EvenementFlux(revision, origine, par, null, "creer", CibleFlux("tache", tache.id, tache.titre), null)
    }

    /* ——— Réglages et compte ——— */

    private fun reglagesSeed() {
        // A name changed in the settings goes back to the seed's.
        personnes.replaceAll { it.copy(nom = mapOf("p-camille" to "Camille Martin", "p-alex" to "Alex Morel", "p-ines" to "Inès Dubois").getValue(it.id)) }
        apparences.clear()
        apparenceEquipe = ApparenceServeur("verre", "systeme", "confortable")
        credits = Credits(actif = true, soldeCentimes = 1250, consoMoisCentimes = 340, recharges = listOf(Recharge(2000, "carte", "2026-11-02")), admin = true, cle = CleAPerso())
        jetons.clear()
        jetons["p-camille"] = mutableListOf(JetonPersonnel("jt-1", "2026-10-01T09:00:00Z"))
        supprimes.clear()
        abonnementsAgenda.clear()
        agendasGoogle.clear()
        liaisonsGoogle.clear()
        adressesCapture.clear()
    }

    fun evenementLien(type: String, id: String, par: String, origine: String?): EvenementFlux {
        revision++
        return EvenementFlux(revision, origine, par, null, "modifier", CibleFlux(type, id, null), null)
    }

    /** A new feed of [portee] for [moi], replacing the one it had (a new secret address). */
    fun creerAbonnement(moi: String, portee: String): AbonnementAgenda {
        val liste = abonnementsAgenda.getOrPut(moi) { mutableListOf() }
        liste.removeAll { it.portee == portee }
        val chemin = "/agenda/${jeton()}.ics"
        return AbonnementAgenda("ab-${prochainId++}", portee, Instant.now().toString(), null, chemin, ADRESSE + chemin).also { liste += it }
    }

    /** Google Calendar as [moi] sees it: linked once the link page was passed, with the tasks and busy slots it carries. */
    fun agendaGoogle(moi: String): AgendaGoogle = agendasGoogle[moi]?.let { g ->
        if (!g.lie) g else g.copy(taches = taches.count { it.responsable == moi && it.echeance != null && it.statut != "fait" }, occupes = occupes.size)
    } ?: AgendaGoogle(disponible = true)

    fun equipe(personneId: String) = VueEquipe(
        63,
        personnes.filter { it.id !in supprimes }.map {
            MembreEquipe(it.id, it.nom, it.initiale, emails[it.id], admin = it.id in abonnement.admins, moi = it.id == personneId, etat = "actif")
        },
        personneId in abonnement.admins, abonnement.places, abonnement.utilisees, true, false,
    )

    /** Deletes the account of [personneId]: it can no longer sign in and its sessions end. */
    fun supprimerCompte(personneId: String) {
        comptes = comptes.filter { it.personneId != personneId }
        sessions.values.removeAll { it == personneId }
        supprimes += personneId
    }

    /** Removes the tasks done more than 30 days ago; gives how many went. */
    fun menage(): Int {
        val limite = Instant.now().minusSeconds(30L * 24 * 3600).toString()
        val avant = taches.size
        taches.removeAll { it.fait && (it.faitLe ?: it.cree.orEmpty()) < limite }
        if (taches.size != avant) revision++
        return avant - taches.size
    }
}
