// Stand-in for the app's server (not the real one): the in-memory state of the stand-in server,
// its seed (team, accounts, spaces, tasks, contacts, pages) and the changes it makes.
package stubs

import app.donnees.api.CibleFlux
import app.donnees.api.Contact
import app.donnees.api.EquipeEtat
import app.donnees.api.EtatComplet
import app.donnees.api.EvenementFlux
import app.donnees.api.LigneJournal
import app.donnees.api.ListeProjets
import app.donnees.api.Moi
import app.donnees.api.Personne
import app.donnees.api.PersonneSecurite
import app.donnees.api.Projet
import app.donnees.api.Tache
import app.donnees.api.Vocabulaire
import app.model.Page
import java.security.PublicKey
import java.security.SecureRandom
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

    val personnes = listOf(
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
        etapes.clear()
        defisCle.clear()
        codesExternes.clear()
        val maintenant = Instant.now().toString()
        val demain = LocalDate.now().plusDays(1).toString()
        projets.clear()
        projets += listOf(
            Projet("pr-site", "Site vitrine", couleur = "#4F7CFF", etat = "actif", responsable = "p-camille", echeance = LocalDate.now().plusWeeks(3).toString(), ordre = 1.0, cree = maintenant),
            Projet("pr-salon", "Salon de printemps", couleur = "#E0803A", etat = "actif", responsable = "p-alex", ordre = 2.0, cree = maintenant),
            Projet("pr-interne", "Interne", couleur = "#3AA57A", etat = "actif", ordre = 3.0, cree = maintenant),
        )
        journal.clear()
        fichiers.clear()
        taches.clear()
        taches += listOf(
            Tache("t-1", "Maquette de la page d'accueil", projetId = "pr-site", responsable = "p-camille", statut = "en_cours", echeance = demain, ordre = 1.0, cree = maintenant, creePar = "p-camille"),
            Tache("t-2", "Relire les textes du site", projetId = "pr-site", responsable = "p-ines", ordre = 2.0, cree = maintenant, creePar = "p-camille"),
            Tache("t-3", "Réserver le stand", projetId = "pr-salon", responsable = "p-alex", priorite = "haute", echeance = LocalDate.now().toString(), ordre = 3.0, cree = maintenant, creePar = "p-alex"),
            Tache("t-4", "Commander les kakémonos", projetId = "pr-salon", responsable = "p-alex", statut = "fait", faitLe = maintenant, faitPar = "p-alex", ordre = 4.0, cree = maintenant, creePar = "p-alex"),
            Tache("t-5", "Préparer la réunion d'équipe", projetId = "pr-interne", responsable = "p-camille", focus = true, ordre = 5.0, cree = maintenant, creePar = "p-camille"),
        )
        contacts.clear()
        contacts += listOf(
            Contact("c-1", "Julie Bernard", entreprise = "Boulangerie Bernard", role = "Gérante", email = "julie@bernard.example", type = "client", responsable = "p-camille", projets = listOf("pr-site"), cree = maintenant),
            Contact("c-2", "Marc Lefèvre", entreprise = "Parc des expositions", role = "Commercial", telephone = "+33 1 23 45 67 89", type = "fournisseur", responsable = "p-alex", relance = demain, projets = listOf("pr-salon"), cree = maintenant),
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
        EquipeEtat(personneId, personnes), null,
    )

    fun moi(personneId: String) = Moi(personne = personne(personneId), admin = personneId == "p-camille")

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

    /** Replaces a task by its changed copy, bumps the revision and gives the event to announce. */
    fun modifierTache(changee: Tache, par: String, origine: String?): Pair<Tache, EvenementFlux> {
        val tache = changee.copy(maj = Instant.now().toString(), majPar = par)
        taches[taches.indexOfFirst { it.id == tache.id }] = tache
        revision++
        return tache to EvenementFlux(revision, origine, par, null, "modifier", CibleFlux("tache", tache.id, tache.titre), null)
    }
}
