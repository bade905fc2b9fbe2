// Stand-in for the app's server (not the real one): a small HTTPS server on this machine that
// answers for app.server.example (the app's server) and compte.service.example (the workspace
// directory) on the in-memory state of StubData. The run points both names here with
// -Djdk.net.hosts.file=stubs/hosts and trusts its self-signed certificate with
// -Djavax.net.ssl.trustStore=target/stub-server.p12 (see pom.xml), which the build makes
// (build/android.groovy) before the first TLS client of a test JVM reads it.
package stubs

import app.donnees.api.AgendaGoogle
import app.donnees.api.Analyse
import app.donnees.api.AbonnementAgenda
import app.donnees.api.AdresseCapture
import app.donnees.api.InfosCapture
import app.donnees.api.ListeAbonnements
import app.donnees.api.ApiClient
import app.donnees.api.ListeSources
import app.donnees.api.Kpi
import app.donnees.api.ReponseSource
import app.donnees.api.Bascule
import app.donnees.api.Contact
import app.donnees.api.Corbeille
import app.donnees.api.ElementCorbeille
import app.donnees.api.ApparenceServeur
import app.donnees.api.CibleFlux
import app.donnees.api.Credits
import app.donnees.api.JetonCree
import app.donnees.api.JetonPersonnel
import app.donnees.api.Menage
import app.donnees.api.ModeleEquipe
import app.donnees.api.Preferences
import app.donnees.api.PreferencesMoi
import app.donnees.api.Projet
import app.donnees.api.Sondes
import app.donnees.api.Securite
import app.donnees.api.PersonneSecurite
import app.donnees.api.VueEquipe
import app.model.Page
import kotlinx.serialization.builtins.ListSerializer
import java.time.Instant
import app.donnees.api.EtatComplet
import app.donnees.api.EvenementFlux
import app.donnees.api.FichierDepose
import app.donnees.api.Journal
import app.donnees.api.LigneJournal
import app.donnees.api.ListeOccupes
import app.donnees.api.ListeProjets
import app.donnees.api.Moi
import app.donnees.api.Personne
import app.donnees.api.Restauration
import app.donnees.api.Tache
import app.donnees.api.TacheCreee
import app.donnees.api.Vocabulaire
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.security.MessageDigest
import java.security.PublicKey
import java.security.Signature
import java.util.Base64
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

object StubServer {
    private const val MOT_DE_PASSE = "stubstub"
    private val fichierCles = File("target/stub-server.p12")
    private const val CLE_ARRET = "stubs.StubServer.arret"
    private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

    private var arret: Runnable? = null

    /** Open event streams: session token and exchange. */
    private val flux = mutableListOf<Pair<String, HttpExchange>>()

    init {
        Executors.newSingleThreadScheduledExecutor { Thread(it, "stub-flux-ping").apply { isDaemon = true } }
            .scheduleAtFixedRate({ synchronized(StubData) { diffuser(": ping\n\n") } }, 30, 30, TimeUnit.SECONDS)
    }

    /** Starts the server once per JVM. */
    @Synchronized
    fun start() {
        val proprietes = System.getProperties()
        if (arret != null && proprietes[CLE_ARRET] === arret) return
        // Robolectric loads this class again in each sandbox: the server of another class loader gives way.
        (proprietes[CLE_ARRET] as? Runnable)?.run()
        val cles = KeyStore.getInstance("PKCS12")
        fichierCles.inputStream().use { cles.load(it, MOT_DE_PASSE.toCharArray()) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(cles, MOT_DE_PASSE.toCharArray())
        val ssl = SSLContext.getInstance("TLS")
        ssl.init(kmf.keyManagers, null, null)
        val serveur = HttpsServer.create(InetSocketAddress(java.net.InetAddress.getByName("app.server.example"), 443), 0)
        serveur.httpsConfigurator = HttpsConfigurator(ssl)
        serveur.executor = Executors.newCachedThreadPool()
        serveur.createContext("/", ::traiter)
        serveur.start()
        arret = Runnable { serveur.stop(0) }
        proprietes[CLE_ARRET] = arret
        // The weather and place service's addresses (settings of the app) point at this stand-in.
        System.setProperty("velmelio.meteo.lieux", "${StubData.ADRESSE}/meteo")
        System.setProperty("velmelio.meteo.previsions", "${StubData.ADRESSE}/meteo")
    }

    /** Restores the seed; sessions and event streams end. Registered passkeys stay. */
    fun reset() = synchronized(StubData) {
        StubData.reset()
        StubJour.reset()
        StubAssistant.reset()
        StubSources.sources.clear()
        fermerFlux(null)
    }

    /** Every session becomes invalid; their event streams end. */
    fun expireSessions() = synchronized(StubData) {
        StubData.sessions.clear()
        fermerFlux(null)
    }

    /** Registers the passkey [credentialId] (base64url) of [personneId]. */
    fun registerPasskey(credentialId: String, publicKey: PublicKey, personneId: String) = synchronized(StubData) {
        StubData.cles[credentialId] = publicKey to personneId
    }

    /** A change made by another client: a task created by Alex, announced on the flux. */
    fun changeFromOtherClient(titre: String) = synchronized(StubData) {
        annoncer(StubData.creerTache(titre, null, null, "p-alex", "autre-client").second)
    }

    /** A change made by another client: Alex renames the task [id], announced on the flux. */
    fun renameFromOtherClient(id: String, titre: String) = synchronized(StubData) {
        val tache = StubData.taches.first { it.id == id }
        annoncer(StubData.modifierTache(tache.copy(titre = titre), "p-alex", "autre-client").second)
    }

    private class Reponse(
        val statut: Int,
        val corps: String,
        val type: String = "application/json; charset=utf-8",
        val entetes: Map<String, String> = emptyMap(),
    )

    private fun traiter(e: HttpExchange) {
        try {
            val hote = e.requestHeaders.getFirst("Host").orEmpty().substringBefore(':')
            // null: the exchange stays open as an event stream.
            val reponse = synchronized(StubData) {
                if (hote == "compte.service.example") annuaire(e) else application(e)
            } ?: return
            envoyer(e, reponse)
        } catch (t: Throwable) {
            t.printStackTrace()
            runCatching { envoyer(e, erreur(500, "erreur_serveur", t.toString())) }
        }
    }

    private fun envoyer(e: HttpExchange, r: Reponse) {
        val octets = r.corps.toByteArray()
        e.responseHeaders.set("Content-Type", r.type)
        r.entetes.forEach { (nom, valeur) -> e.responseHeaders.set(nom, valeur) }
        e.sendResponseHeaders(r.statut, if (octets.isEmpty()) -1 else octets.size.toLong())
        e.responseBody.use { it.write(octets) }
    }

    private fun erreur(statut: Int, code: String, message: String) =
        Reponse(statut, buildJsonObject { put("code", code); put("message", message) }.toString())

    private fun <T> json(serializer: KSerializer<T>, valeur: T) = Reponse(200, ApiClient.json.encodeToString(serializer, valeur))

    private fun corps(e: HttpExchange): JsonObject {
        val texte = e.requestBody.readBytes().decodeToString()
        return if (texte.isBlank()) JsonObject(emptyMap()) else ApiClient.json.parseToJsonElement(texte).jsonObject
    }

    private fun texte(obj: JsonObject, cle: String): String? = (obj[cle] as? JsonPrimitive)?.takeIf { it.isString }?.content

    private fun cookie(e: HttpExchange, nom: String): String? =
        e.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }.map { it.trim() }
            .firstOrNull { it.startsWith("$nom=") }?.substringAfter('=')

    private fun sha256Base64Url(octets: ByteArray): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(octets))

    /* ——— compte.service.example ——— */

    private fun annuaire(e: HttpExchange): Reponse {
        if (e.requestMethod != "POST" || e.requestURI.path != "/api/espaces") return erreur(404, "introuvable", "Introuvable")
        val email = texte(corps(e), "email").orEmpty().trim()
        if (!EMAIL.matches(email)) return erreur(400, "email_invalide", "Adresse e-mail invalide")
        return Reponse(200, buildJsonObject {
            putJsonArray("espaces") {
                if (StubData.compteDe(email) != null) addJsonObject { put("adresse", StubData.ADRESSE); put("nom", StubData.NOM_ESPACE) }
            }
        }.toString())
    }

    /* ——— app.server.example ——— */

    private fun application(e: HttpExchange): Reponse? {
        val chemin = e.requestURI.path
        val methode = e.requestMethod
        when {
            methode == "GET" && chemin == "/connexion" -> return Reponse(200, PAGE_CONNEXION, "text/html; charset=utf-8")
            methode == "POST" && chemin == "/api/connexion" -> return connexion(corps(e))
            methode == "POST" && chemin == "/api/connexion/code" -> return code(cookie(e, "cockpit_etape"), corps(e))
            methode == "POST" && chemin == "/api/connexion/cle/options" -> return optionsCle()
            methode == "POST" && chemin == "/api/connexion/cle" -> return cle(corps(e))
            methode == "POST" && chemin == "/api/connexion/echange" -> return echange(corps(e))
            methode == "GET" && chemin.startsWith("/api/connexion/") -> return externe(chemin.removePrefix("/api/connexion/"), requete(e))
            methode == "GET" && chemin == "/meteo/v1/search" -> return Reponse(200, StubJour.recherche(requete(e)["name"].orEmpty()).toString())
            // Only latitude and forecast_days are read here, with 5 days when forecast_days is
            // missing. Open-Meteo's forecast also uses the longitude and defaults to 7 days.
            methode == "GET" && chemin == "/meteo/v1/forecast" ->
                return Reponse(200, StubJour.previsions(requete(e)["latitude"]!!.toDouble(), requete(e)["forecast_days"]?.toInt() ?: 5).toString())
            methode == "GET" && chemin == "/agenda/google" -> return google(requete(e)["etat"])
            methode == "GET" && chemin.startsWith("/voix/") -> { StubAssistant.apercu(e); return null }
            !chemin.startsWith("/api/") -> return erreur(404, "introuvable", "Introuvable")
        }
        val jeton = cookie(e, "cockpit_session")
        val moi = jeton?.let { StubData.sessions[it] } ?: return erreur(401, "session_expiree", "Session expirée")
        return when {
            methode == "GET" && chemin == "/api/moi" -> json(Moi.serializer(), StubData.moi(moi))
            methode == "POST" && chemin == "/api/deconnexion" -> {
                StubData.sessions.remove(jeton)
                fermerFlux(jeton)
                Reponse(200, """{"ok":true}""")
            }
            methode == "GET" && chemin == "/api/etat" -> json(EtatComplet.serializer(), StubData.etat(moi))
            methode == "GET" && chemin == "/api/agenda/occupe" -> requete(e).let { q ->
                json(ListeOccupes.serializer(), ListeOccupes(StubData.occupesEntre(q["du"].orEmpty(), q["au"].orEmpty()), Instant.now().toString()))
            }
            methode == "GET" && chemin == "/api/vocabulaire" -> json(Vocabulaire.serializer(), StubData.vocabulaire())
            chemin.startsWith("/api/pages/") && chemin.contains("/elements") -> elementPage(methode, chemin.removePrefix("/api/pages/"), corps(e), moi)
            methode == "POST" && chemin == "/api/pages" -> creerPage(corps(e), moi)
            methode == "POST" && chemin == "/api/mesures" -> corps(e).let { c -> StubMesures.enregistrer(c)?.let { (page, serie) ->
                annoncer(evenementPage("modifier", page, moi, c)); Reponse(200, buildJsonObject { put("serie", serie) }.toString()) } ?: erreur(404, "introuvable", "Indicateur introuvable") }
            methode == "PATCH" && chemin.startsWith("/api/pages/") -> modifierPage(chemin.removePrefix("/api/pages/"), corps(e), moi)
            methode == "DELETE" && chemin.startsWith("/api/pages/") -> supprimerPage(chemin.removePrefix("/api/pages/"), corps(e), moi)
            methode == "GET" && chemin == "/api/projets" -> json(ListeProjets.serializer(), StubData.listeProjets())
            methode == "POST" && chemin == "/api/projets" -> creerProjet(corps(e), moi)
            methode == "PATCH" && chemin.startsWith("/api/projets/") -> modifierProjet(chemin.removePrefix("/api/projets/"), corps(e), moi)
            methode == "DELETE" && chemin.startsWith("/api/projets/") -> supprimerProjet(chemin.removePrefix("/api/projets/"), corps(e), moi)
            methode == "GET" && chemin == "/api/sondes" -> json(Sondes.serializer(), StubData.sondes())
            methode == "GET" && chemin == "/api/kpi" -> requete(e).let { q ->
                json(Kpi.serializer(), StubKpi.kpi(q["periode"] ?: "semaine", q["decalage"]?.toIntOrNull() ?: 0, StubData.taches.toList()))
            }
            methode == "GET" && chemin == "/api/sources" -> json(ListeSources.serializer(), ListeSources(StubSources.sources.toList()))
            methode == "POST" && chemin == "/api/sources/essayer" -> json(ReponseSource.serializer(), StubSources.essayer(corps(e)))
            methode == "POST" && chemin == "/api/sources" -> corps(e).let { c ->
                val (source, refus) = StubSources.creer(c)
                if (source == null) return erreur(400, "source_invalide", refus!!)
                annoncer(StubData.evenementLien("source", source.id, moi, texte(c, "client")))
                json(ReponseSource.serializer(), ReponseSource(source, url = source.adresse, portee = source.adresse?.let { source.projetId ?: "flotte" }, ok = source.dernier?.ok, mesures = source.dernier?.mesures.orEmpty(), erreur = source.dernier?.erreur))
            }
            methode == "POST" && chemin.startsWith("/api/sources/") && chemin.endsWith("/renouveler") -> {
                val source = StubSources.renouveler(chemin.removePrefix("/api/sources/").removeSuffix("/renouveler")) ?: return erreur(404, "introuvable", "Source introuvable")
                annoncer(StubData.evenementLien("source", source.id, moi, null))
                json(ReponseSource.serializer(), ReponseSource(source, ok = source.dernier?.ok, mesures = source.dernier?.mesures.orEmpty(), erreur = source.dernier?.erreur))
            }
            methode == "PATCH" && chemin.startsWith("/api/sources/") -> corps(e).let { c ->
                val source = StubSources.modifier(chemin.removePrefix("/api/sources/"), c) ?: return erreur(404, "introuvable", "Source introuvable")
                annoncer(StubData.evenementLien("source", source.id, moi, texte(c, "client")))
                json(ReponseSource.serializer(), ReponseSource(source, ok = true))
            }
            methode == "DELETE" && chemin.startsWith("/api/sources/") -> {
                val id = chemin.removePrefix("/api/sources/")
                if (!StubSources.sources.removeAll { it.id == id }) return erreur(404, "introuvable", "Source introuvable")
                annoncer(StubData.evenementLien("source", id, moi, null))
                Reponse(200, "{}")
            }
            methode == "POST" && chemin == "/api/capture" -> capture(corps(e), moi)
            methode == "POST" && chemin == "/api/analyser" -> json(Analyse.serializer(), StubData.analyser(texte(corps(e), "saisie").orEmpty(), moi))
            methode == "POST" && chemin == "/api/taches" -> creer(corps(e), moi)
            methode == "GET" && chemin.startsWith("/api/taches/") -> {
                val tache = StubData.taches.firstOrNull { it.id == chemin.removePrefix("/api/taches/") }
                if (tache == null) erreur(404, "introuvable", "Tâche introuvable") else json(Tache.serializer(), tache)
            }
            methode == "PATCH" && chemin.startsWith("/api/taches/") -> modifier(chemin.removePrefix("/api/taches/"), corps(e), moi)
            methode == "GET" && chemin == "/api/journal" -> journal(requete(e))
            methode == "POST" && chemin == "/api/fichiers" -> deposer(e)
            methode == "GET" && chemin.startsWith("/api/fichiers/") -> { StubFichiers.envoyer(e, chemin.removePrefix("/api/fichiers/")); null }
            methode == "POST" && chemin.startsWith("/api/taches/") && chemin.endsWith("/terminer") ->
                basculer(chemin.removePrefix("/api/taches/").removeSuffix("/terminer"), true, corps(e), moi)
            methode == "POST" && chemin.startsWith("/api/taches/") && chemin.endsWith("/rouvrir") ->
                basculer(chemin.removePrefix("/api/taches/").removeSuffix("/rouvrir"), false, corps(e), moi)
            methode == "DELETE" && chemin.startsWith("/api/taches/") -> {
                val (ok, evenement) = StubData.supprimerTache(chemin.removePrefix("/api/taches/"), moi, texte(corps(e), "client"))
                    ?: return erreur(404, "introuvable", "Tâche introuvable")
                annoncer(evenement)
                Reponse(200, buildJsonObject { put("ok", true); put("id", ok.id) }.toString())
            }
            methode == "GET" && chemin == "/api/corbeille" -> json(Corbeille.serializer(), Corbeille(StubData.corbeille.size, 30,
                StubData.corbeille.map { ElementCorbeille(it.id, "tache", it.titre, it.maj, it.majPar) }))
            methode == "POST" && chemin.startsWith("/api/corbeille/") && chemin.endsWith("/restaurer") -> {
                val (tache, evenement) = StubData.restaurer(chemin.removePrefix("/api/corbeille/").removeSuffix("/restaurer"), moi, texte(corps(e), "client"))
                    ?: return erreur(404, "introuvable", "Élément introuvable dans la corbeille")
                annoncer(evenement)
                json(Restauration.serializer(), Restauration(ApiClient.json.encodeToJsonElement(Tache.serializer(), tache).jsonObject, "tache", 1))
            }
            methode == "POST" && chemin == "/api/contacts" -> creerContact(corps(e), moi)
            methode == "PATCH" && chemin.startsWith("/api/contacts/") -> modifierContact(chemin.removePrefix("/api/contacts/"), corps(e), moi)
            methode == "DELETE" && chemin.startsWith("/api/contacts/") -> supprimerContact(chemin.removePrefix("/api/contacts/"), corps(e), moi)
            methode == "GET" && chemin == "/api/preferences" ->
                Reponse(200, StubJour.avecTableau(ApiClient.json.encodeToJsonElement(Preferences.serializer(), preferences(moi)).jsonObject, moi, requete(e)["tableau"]).toString())
            methode == "PATCH" && chemin == "/api/preferences" -> corps(e).let { c ->
                if ("apparence" in c || ("meteo" !in c && "tableaux" !in c)) apparence(c, moi, equipe = false)
                else jour(c, moi) { StubJour.preferences(c, moi); json(Preferences.serializer(), preferences(moi)) }
            }
            methode == "POST" && chemin == "/api/preferences/widgets" -> corps(e).let { c -> jour(c, moi) { Reponse(200, StubJour.widgets(c, moi).toString()) } }
            methode == "PATCH" && chemin == "/api/preferences/equipe" -> apparence(corps(e), moi, equipe = true)
            methode == "GET" && chemin == "/api/equipe" -> json(VueEquipe.serializer(), StubData.equipe(moi))
            methode == "GET" && chemin == "/api/agenda/abonnements" ->
                json(ListeAbonnements.serializer(), ListeAbonnements(StubData.abonnementsAgenda[moi].orEmpty()))
            methode == "POST" && chemin == "/api/agenda/abonnements" -> corps(e).let { c ->
                val portee = texte(c, "portee")
                if (portee != "moi" && portee != "equipe") return erreur(400, "portee_invalide", "Portée inconnue")
                val abonnement = StubData.creerAbonnement(moi, portee)
                annoncer(StubData.evenementLien("abonnement", abonnement.id, moi, texte(c, "client")))
                json(AbonnementAgenda.serializer(), abonnement)
            }
            methode == "DELETE" && chemin.startsWith("/api/agenda/abonnements/") -> {
                val id = chemin.removePrefix("/api/agenda/abonnements/")
                if (StubData.abonnementsAgenda[moi]?.removeAll { it.id == id } != true) return erreur(404, "introuvable", "Abonnement introuvable")
                annoncer(StubData.evenementLien("abonnement", id, moi, null))
                Reponse(200, "{}")
            }
            methode == "GET" && chemin == "/api/agenda/google" -> json(AgendaGoogle.serializer(), StubData.agendaGoogle(moi))
            methode == "POST" && chemin == "/api/agenda/google/lier" -> {
                val etat = StubData.jeton()
                StubData.liaisonsGoogle[etat] = moi
                Reponse(200, buildJsonObject { put("url", "${StubData.ADRESSE}/agenda/google?etat=$etat") }.toString())
            }
            methode == "POST" && chemin == "/api/agenda/google/delier" -> {
                StubData.agendasGoogle[moi] = AgendaGoogle(disponible = true)
                annoncer(StubData.evenementLien("agenda", "google", moi, texte(corps(e), "client")))
                Reponse(200, "{}")
            }
            methode == "GET" && chemin == "/api/capture/adresse" -> json(InfosCapture.serializer(), InfosCapture(StubData.adressesCapture[moi]))
            methode == "POST" && chemin == "/api/capture/adresse" -> {
                val chemin = "/api/capture/${StubData.jeton()}"
                val adresse = AdresseCapture("cap-${StubData.jeton().take(6)}", Instant.now().toString(), chemin = chemin, url = StubData.ADRESSE + chemin)
                StubData.adressesCapture[moi] = adresse
                annoncer(StubData.evenementLien("capture", adresse.id!!, moi, texte(corps(e), "client")))
                json(InfosCapture.serializer(), InfosCapture(adresse))
            }
            methode == "DELETE" && chemin == "/api/capture/adresse" -> {
                StubData.adressesCapture.remove(moi) ?: return erreur(404, "introuvable", "Pas d'adresse de capture")
                annoncer(StubData.evenementLien("capture", "adresse", moi, null))
                Reponse(200, "{}")
            }
            methode == "GET" && chemin == "/api/credits" -> json(Credits.serializer(), StubData.credits)
            methode == "GET" && chemin == "/api/securite" -> json(Securite.serializer(), securite(moi))
            methode == "POST" && chemin == "/api/jetons" -> {
                val jeton = JetonCree(StubData.jeton(), "jt-" + StubData.jeton().take(8), Instant.now().toString())
                StubData.jetons.getOrPut(moi) { mutableListOf() } += JetonPersonnel(jeton.id, jeton.cree)
                json(JetonCree.serializer(), jeton)
            }
            methode == "DELETE" && chemin.startsWith("/api/jetons/") -> {
                val retire = StubData.jetons[moi]?.removeAll { it.id == chemin.removePrefix("/api/jetons/") } == true
                if (retire) json(Securite.serializer(), securite(moi)) else erreur(404, "introuvable", "Jeton introuvable")
            }
            methode == "GET" && chemin == "/api/export" -> Reponse(200, exporter().toString(), entetes = mapOf("Content-Disposition" to "attachment; filename=export.json"))
            methode == "POST" && chemin == "/api/import" -> importer(corps(e), moi, texte(corps(e), "client"))
            methode == "POST" && chemin == "/api/menage" -> {
                val retirees = StubData.menage()
                if (retirees > 0) annoncer(EvenementFlux(StubData.revision, texte(corps(e), "client"), moi, null, "menage", null, null))
                json(Menage.serializer(), Menage(retirees))
            }
            methode == "PATCH" && chemin == "/api/moi" -> {
                val nom = texte(corps(e), "nom")?.trim().orEmpty()
                if (nom.isEmpty()) return erreur(400, "nom_requis", "Le nom ne peut pas être vide")
                val i = StubData.personnes.indexOfFirst { it.id == moi }
                StubData.personnes[i] = StubData.personnes[i].copy(nom = nom, initiale = nom.take(1).uppercase())
                StubData.revision++
                annoncer(EvenementFlux(StubData.revision, null, moi, null, "modifier", CibleFlux("personne", moi, nom), null))
                json(Moi.serializer(), StubData.moi(moi))
            }
            methode == "DELETE" && chemin == "/api/moi" -> {
                StubData.supprimerCompte(moi)
                fermerFlux(jeton)
                Reponse(200, """{"ok":true}""")
            }
            chemin.startsWith("/api/assistant") ->
                StubAssistant.traiter(e, methode, chemin, moi, { corps(e) }, ::annoncer)
                    ?.let { (statut, corps) -> Reponse(statut, corps) }
            methode == "GET" && chemin == "/api/flux" -> {
                ouvrirFlux(e, jeton)
                null
            }
            else -> erreur(404, "introuvable", "Introuvable")
        }
    }

    private fun requete(e: HttpExchange): Map<String, String> =
        e.requestURI.rawQuery?.split('&')?.associate {
            it.substringBefore('=') to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }.orEmpty()

    private fun session(personneId: String): Reponse {
        val jeton = StubData.ouvrirSession(personneId)
        val corps = buildJsonObject { put("personne", ApiClient.json.encodeToJsonElement(Personne.serializer(), StubData.personne(personneId))) }
        return Reponse(200, corps.toString(), entetes = mapOf("Set-Cookie" to "cockpit_session=$jeton; Path=/; HttpOnly"))
    }

    private fun connexion(corps: JsonObject): Reponse {
        val compte = StubData.compteDe(texte(corps, "identifiant").orEmpty())
        if (compte == null || compte.motDePasse != texte(corps, "motDePasse")) return erreur(401, "mot_de_passe_refuse", "Mot de passe refusé")
        if (compte.code == null) return session(compte.personneId)
        val etape = StubData.jeton()
        StubData.etapes[etape] = compte.personneId
        return Reponse(200, """{"etape":true,"methodes":["code","secours"]}""", entetes = mapOf("Set-Cookie" to "cockpit_etape=$etape; Path=/; HttpOnly"))
    }

    private fun code(etape: String?, corps: JsonObject): Reponse {
        val personneId = etape?.let { StubData.etapes[it] } ?: return erreur(401, "etape_expiree", "Étape expirée : reconnectez-vous")
        val compte = StubData.comptes.first { it.personneId == personneId }
        val code = texte(corps, "code").orEmpty().trim()
        // A wrong code leaves the step usable; a backup code serves once.
        if (code != compte.code && !compte.secours.remove(code)) return erreur(401, "code_refuse", "Code refusé")
        StubData.etapes.remove(etape)
        return session(personneId)
    }

    private fun optionsCle(): Reponse {
        val defi = StubData.jeton()
        StubData.defisCle += defi
        return Reponse(200, buildJsonObject {
            put("challenge", defi)
            put("rpId", "app.server.example")
            putJsonArray("allowCredentials") {}
            put("userVerification", "preferred")
            put("timeout", 60000)
        }.toString())
    }

    /** Checks a WebAuthn assertion: an issued challenge, a registered key, a valid signature. */
    private fun cle(corps: JsonObject): Reponse {
        val refus = erreur(401, "cle_refusee", "Clé d'accès refusée")
        return runCatching {
            val reponse = corps["reponse"]!!.jsonObject
            val r = reponse["response"]!!.jsonObject
            val base64 = Base64.getUrlDecoder()
            val donneesClient = base64.decode(texte(r, "clientDataJSON"))
            val client = ApiClient.json.parseToJsonElement(donneesClient.decodeToString()).jsonObject
            if (texte(client, "type") != "webauthn.get" || !StubData.defisCle.remove(texte(client, "challenge"))) return refus
            val (cle, personneId) = StubData.cles[texte(reponse, "id")] ?: return refus
            // Only ES256 keys (SHA256withECDSA) are checked here. Neither the client data's origin
            // nor the rpIdHash, user-present flag or sign count in authenticatorData is looked at,
            // as a WebAuthn relying party would.
            val signature = Signature.getInstance("SHA256withECDSA")
            signature.initVerify(cle)
            signature.update(base64.decode(texte(r, "authenticatorData")))
            signature.update(MessageDigest.getInstance("SHA-256").digest(donneesClient))
            if (signature.verify(base64.decode(texte(r, "signature")))) session(personneId) else refus
        }.getOrDefault(refus)
    }

    /**
     * The browser's trip to the provider: the stand-in has no user to ask, so the provider's account
     * is taken as signed in and the app gets a one-time code, or a refusal when it opens no account.
     */
    private fun externe(fournisseur: String, requete: Map<String, String>): Reponse {
        val compte = StubData.comptes.firstOrNull { fournisseur in it.fournisseurs }
        val lieu = if (compte == null) {
            "exempleapp://connexion#refus=externe_inconnu&fournisseur=$fournisseur"
        } else {
            val code = StubData.jeton()
            StubData.codesExternes[code] = compte.personneId to requete["defi"].orEmpty()
            // MainActivity reads a fragment without '=' as the code itself.
            "exempleapp://connexion#$code"
        }
        return Reponse(302, "", entetes = mapOf("Location" to lieu))
    }

    /**
     * Google's consent page for a Google Calendar link: the stand-in has no one to ask, so an account
     * that signs in with Google is linked at once; another one is refused. Either way the browser is
     * sent back to the app's return link.
     */
    private fun google(etat: String?): Reponse {
        val personneId = etat?.let { StubData.liaisonsGoogle.remove(it) } ?: return erreur(400, "etat_invalide", "Lien expiré")
        val compte = StubData.comptes.firstOrNull { it.personneId == personneId && "google" in it.fournisseurs }
        val lieu = if (compte == null) {
            "cockpilot://agenda#google=refus&raison=aucun_compte_google"
        } else {
            StubData.agendasGoogle[personneId] = AgendaGoogle(true, true, compte.identifiant, Instant.now().toString())
            annoncer(StubData.evenementLien("agenda", "google", personneId, null))
            "cockpilot://agenda#google="
        }
        return Reponse(302, "", entetes = mapOf("Location" to lieu))
    }

    private fun echange(corps: JsonObject): Reponse {
        val refus = erreur(401, "externe_invalide", "Connexion externe invalide")
        val (personneId, defi) = StubData.codesExternes.remove(texte(corps, "code")) ?: return refus
        return if (sha256Base64Url(texte(corps, "verifieur").orEmpty().toByteArray()) == defi) session(personneId) else refus
    }

    private fun capture(corps: JsonObject, moi: String): Reponse {
        val morceaux = listOf("titre", "texte", "lien").mapNotNull { texte(corps, it)?.trim()?.takeIf(String::isNotEmpty) }
        if (morceaux.isEmpty()) return erreur(400, "titre_requis", "Rien à capturer")
        val notes = morceaux.drop(1).joinToString("\n").takeIf(String::isNotEmpty)
        val (tache, evenement) = StubData.creerTache(morceaux.first(), notes, texte(corps, "canal"), moi, texte(corps, "client"))
        annoncer(evenement)
        return Reponse(200, buildJsonObject { put("tache", ApiClient.json.encodeToJsonElement(Tache.serializer(), tache)) }.toString())
    }

    /**
     * Creates a task from a typed entry (`saisie`, read as `/api/analyser` reads it; refused when it
     * leaves no title or has a marker it can't read), or from the task sent (a copy). The answer
     * carries the probable duplicates.
     */
    private fun creer(corps: JsonObject, moi: String): Reponse {
        val saisie = texte(corps, "saisie")
        val modele = if (saisie != null) {
            val a = StubData.analyser(saisie, moi)
            if (a.erreurs.isNotEmpty()) return erreur(400, "saisie_invalide", a.erreurs.joinToString(" ; "))
            Tache(
                "", a.titre.orEmpty(), projetId = StubData.projets.firstOrNull { it.nom == a.projet }?.id, responsable = a.responsable ?: moi,
                priorite = a.priorite, echeance = a.echeance, reveil = a.reveil, duree = a.duree, creeVia = "saisie",
            )
        } else {
            runCatching { ApiClient.json.decodeFromJsonElement(Tache.serializer(), JsonObject(corps + ("id" to JsonPrimitive("")))) }.getOrNull()
        }
        if (modele == null || modele.titre.isBlank()) return erreur(400, "titre_requis", "Il faut un titre")
        val avertissements = StubData.doublons(modele.titre)
        val (tache, evenement) = StubData.ajouterTache(modele, moi, texte(corps, "client"))
        annoncer(evenement)
        return json(TacheCreee.serializer(), TacheCreee(tache, avertissements))
    }

    /**
     * Changes a task. Someone with limited access sees only the tasks given to her: a change that
     * takes one away answers 409 `confirmation_requise` naming her, unless it carries `confirmer`.
     */
    private fun modifier(id: String, corps: JsonObject, moi: String): Reponse {
        val avant = StubData.taches.firstOrNull { it.id == id } ?: return erreur(404, "introuvable", "Tâche introuvable")
        conflit(avant, corps)?.let { return it }
        val responsable = if ("responsable" in corps) texte(corps, "responsable") else avant.responsable
        val perdent = StubData.personnes.filter { it.limite && it.id == avant.responsable && it.id != responsable }
        if (perdent.isNotEmpty() && corps["confirmer"] != JsonPrimitive(true)) {
            return Reponse(409, buildJsonObject {
                put("code", "confirmation_requise")
                put("message", "Confirmation requise")
                put("details", buildJsonObject { putJsonArray("perdent") { perdent.forEach { addJsonObject { put("id", it.id); put("nom", it.nom) } } } })
            }.toString())
        }
        // Every field sent replaces the task's (new deliverables and subtasks get an id); the others stay.
        val champs = JsonObject(corps - setOf("siMaj", "confirmer", "client", "id"))
        val avantJson = ApiClient.json.encodeToJsonElement(Tache.serializer(), avant).jsonObject
        val apres = JsonObject(avantJson + champs.mapValues { (cle, valeur) -> avecIds(cle, valeur, moi) })
        val changee = ApiClient.json.decodeFromJsonElement(Tache.serializer(), apres)
            .let { if (it.fait) it else it.copy(faitLe = null, faitPar = null) }
        val (tache, evenement) = StubData.modifierTache(changee, moi, texte(corps, "client"))
        StubData.journal += tache.id to LigneJournal(
            tache.maj, moi, null, if (champs.keys == setOf("responsable")) "attribuer" else "modifier", tache.responsable,
            JsonObject(champs.mapValues { (cle, valeur) -> JsonArray(listOf(avantJson[cle] ?: JsonNull, valeur)) }),
        )
        annoncer(evenement)
        return json(Tache.serializer(), tache)
    }

    /** The change sent on a copy older than the task: 409 `conflit` with the task as it is and who changed it. */
    private fun conflit(avant: Tache, corps: JsonObject): Reponse? {
        val siMaj = texte(corps, "siMaj") ?: return null
        if (siMaj == avant.maj) return null
        return Reponse(409, buildJsonObject {
            put("code", "conflit")
            put("message", "La tâche a changé entre-temps")
            put("details", buildJsonObject {
                put("actuelle", ApiClient.json.encodeToJsonElement(Tache.serializer(), avant))
                avant.majPar?.let { put("par", it) }
            })
        }.toString())
    }

    private fun avecIds(cle: String, valeur: JsonElement, moi: String): JsonElement {
        if ((cle != "livrables" && cle != "sousTaches") || valeur !is JsonArray) return valeur
        return JsonArray(valeur.map { element ->
            val o = element as? JsonObject ?: return@map element
            if ("id" in o) o else JsonObject(o + ("id" to JsonPrimitive(StubData.jeton().take(10))) +
                (if (cle == "livrables") mapOf("le" to JsonPrimitive(java.time.Instant.now().toString()), "par" to JsonPrimitive(moi)) else emptyMap()))
        })
    }

    /** The task's history, newest first, at most `limite` lines. */
    private fun journal(requete: Map<String, String>): Reponse {
        val lignes = StubData.journal.filter { it.first == requete["tache"] }.map { it.second }.reversed()
        val limite = requete["limite"]?.toIntOrNull() ?: 30
        return json(Journal.serializer(), Journal(lignes.size, lignes.size > limite, lignes.take(limite)))
    }

    /** Keeps the bytes sent and gives the file's record. */
    private fun deposer(e: HttpExchange): Reponse {
        val octets = e.requestBody.readBytes()
        if (octets.size > 10 * 1024 * 1024) return erreur(413, "trop_lourd", "Fichier trop lourd : 10 Mo au plus")
        val id = "f-" + StubData.jeton().take(10)
        StubData.fichiers[id] = octets
        val fiche = FichierDepose(id, e.requestHeaders.getFirst("Content-Type"), octets.size.toLong())
        StubAssistant.fichiers[id] = fiche
        return json(FichierDepose.serializer(), fiche)
    }

    /** Done ([fait]) or reopened; a recurring task done gets its next occurrence. */
    private fun basculer(id: String, fait: Boolean, corps: JsonObject, moi: String): Reponse {
        val avant = StubData.taches.firstOrNull { it.id == id } ?: return erreur(404, "introuvable", "Tâche introuvable")
        if (avant.fait == fait) return json(Bascule.serializer(), Bascule(avant, deja = true))
        val (bascule, evenements) = StubData.basculer(avant, fait, moi, texte(corps, "client"))
        evenements.forEach(::annoncer)
        return json(Bascule.serializer(), bascule)
    }

    /* ——— contacts ——— */

    private val CHAMPS_CONTACT = setOf(
        "nom", "entreprise", "role", "email", "telephone", "lien", "type", "tags", "responsable", "relance", "dernierEchange", "note", "projets",
    )

    /** Creates a contact: a name is required, and a name already taken answers 409 `doublon_probable` unless `confirmer`. */
    private fun creerContact(corps: JsonObject, moi: String): Reponse {
        val nom = texte(corps, "nom")?.trim().orEmpty()
        if (nom.isEmpty()) return erreur(400, "nom_requis", "Le nom est requis")
        val double = StubData.contacts.firstOrNull { it.nom.equals(nom, ignoreCase = true) }
        if (double != null && corps["confirmer"] != JsonPrimitive(true)) {
            return Reponse(409, buildJsonObject {
                put("code", "doublon_probable")
                put("message", "Un contact porte déjà ce nom : ${double.nom}")
                put("details", buildJsonObject { put("id", double.id); put("nom", double.nom) })
            }.toString())
        }
        val valeurs = JsonObject(corps.filterKeys { it in CHAMPS_CONTACT } + mapOf("nom" to JsonPrimitive(nom), "id" to JsonPrimitive(StubData.nouvelId("c"))))
        val contact = ApiClient.json.decodeFromJsonElement(Contact.serializer(), valeurs).copy(cree = Instant.now().toString(), creePar = moi)
        StubData.contacts += contact
        annoncer(StubData.evenementContact("creer", contact, moi, texte(corps, "client")))
        return json(Contact.serializer(), contact)
    }

    /** Changes the fields the body names (null clears one); a blank name is refused. */
    private fun modifierContact(id: String, corps: JsonObject, moi: String): Reponse {
        val i = StubData.contacts.indexOfFirst { it.id == id }
        if (i < 0) return erreur(404, "introuvable", "Contact introuvable")
        val champs = corps.filterKeys { it in CHAMPS_CONTACT }
        if ("nom" in champs && texte(corps, "nom").isNullOrBlank()) return erreur(400, "nom_requis", "Le nom est requis")
        val avant = ApiClient.json.encodeToJsonElement(Contact.serializer(), StubData.contacts[i]).jsonObject
        val contact = ApiClient.json.decodeFromJsonElement(Contact.serializer(), JsonObject(avant + champs))
            .copy(maj = Instant.now().toString(), majPar = moi)
        StubData.contacts[i] = contact
        annoncer(StubData.evenementContact("modifier", contact, moi, texte(corps, "client")))
        return json(Contact.serializer(), contact)
    }

    /**
     * Deletes a contact. One that is the client of spaces or linked to them answers 409
     * `contact_client` naming them, unless `confirmer`: then it is detached first.
     */
    private fun supprimerContact(id: String, corps: JsonObject, moi: String): Reponse {
        val contact = StubData.contacts.firstOrNull { it.id == id } ?: return erreur(404, "introuvable", "Contact introuvable")
        val lies = StubData.projets.filter { it.clientId == id || it.id in contact.projets }
        if (lies.isNotEmpty() && corps["confirmer"] != JsonPrimitive(true)) {
            return Reponse(409, buildJsonObject {
                put("code", "contact_client")
                put("message", "Ce contact est rattaché à des espaces")
                put("details", buildJsonObject { putJsonArray("projets") { lies.forEach { addJsonObject { put("id", it.id); put("nom", it.nom) } } } })
            }.toString())
        }
        StubData.projets.replaceAll { if (it.clientId == id) it.copy(clientId = null) else it }
        StubData.contacts.remove(contact)
        annoncer(StubData.evenementContact("supprimer", contact, moi, texte(corps, "client")))
        return Reponse(200, buildJsonObject { put("projetsDetaches", lies.size) }.toString())
    }

    /* ——— espaces ——— */

    private val CHAMPS_PROJET = setOf(
        "nom", "couleur", "etat", "clientId", "responsable", "echeance", "budget", "lien", "taille", "type", "parentId", "dossier", "visibilite", "membres",
    )

    /** Checks a space's fields: a name, a known parent, a link in http(s) only; null when they are right. */
    private fun refusProjet(champs: Map<String, kotlinx.serialization.json.JsonElement>, id: String?): Reponse? {
        if ("nom" in champs && (champs["nom"] as? JsonPrimitive)?.contentOrNull.isNullOrBlank()) return erreur(400, "nom_requis", "Le nom est requis")
        val lien = (champs["lien"] as? JsonPrimitive)?.contentOrNull
        if (!lien.isNullOrBlank() && !Regex("^https?://\\S+$", RegexOption.IGNORE_CASE).matches(lien.trim())) return erreur(400, "lien_invalide", "Le lien doit commencer par http:// ou https://")
        val parent = (champs["parentId"] as? JsonPrimitive)?.contentOrNull
        if (parent != null && (parent == id || StubData.projets.none { it.id == parent })) return erreur(400, "parent_inconnu", "Espace parent introuvable")
        return null
    }

    /** Creates a space from the fields sent (a name is required); with `strict`, unknown fields are refused. */
    private fun creerProjet(corps: JsonObject, moi: String): Reponse {
        if (corps["strict"] == JsonPrimitive(true)) {
            corps.keys.firstOrNull { it !in CHAMPS_PROJET && it != "strict" && it != "client" }?.let { return erreur(400, "champ_inconnu", "Champ inconnu : $it") }
        }
        val champs = corps.filterKeys { it in CHAMPS_PROJET }
        if (texte(corps, "nom").isNullOrBlank()) return erreur(400, "nom_requis", "Le nom est requis")
        refusProjet(champs, null)?.let { return it }
        val valeurs = JsonObject(mapOf("etat" to JsonPrimitive("actif"), "responsable" to JsonPrimitive(moi)) + champs +
            mapOf("id" to JsonPrimitive(StubData.nouvelId("pr")), "ordre" to JsonPrimitive((StubData.projets.maxOfOrNull { it.ordre } ?: 0.0) + 1)))
        val projet = ApiClient.json.decodeFromJsonElement(Projet.serializer(), valeurs).copy(cree = Instant.now().toString())
        StubData.projets += projet
        annoncer(StubData.evenementProjet("creer", projet, moi, texte(corps, "client")))
        return json(Projet.serializer(), projet)
    }

    /** Changes the fields the body names (null clears one). */
    private fun modifierProjet(id: String, corps: JsonObject, moi: String): Reponse {
        val i = StubData.projets.indexOfFirst { it.id == id }
        if (i < 0) return erreur(404, "introuvable", "Espace introuvable")
        val champs = corps.filterKeys { it in CHAMPS_PROJET }
        refusProjet(champs, id)?.let { return it }
        val avant = ApiClient.json.encodeToJsonElement(Projet.serializer(), StubData.projets[i]).jsonObject
        val projet = ApiClient.json.decodeFromJsonElement(Projet.serializer(), JsonObject(avant + champs)).copy(maj = Instant.now().toString())
        StubData.projets[i] = projet
        annoncer(StubData.evenementProjet("modifier", projet, moi, texte(corps, "client")))
        return json(Projet.serializer(), projet)
    }

    /** Deletes a space: its tasks and pages go with it, its sub-spaces lose their parent. */
    private fun supprimerProjet(id: String, corps: JsonObject, moi: String): Reponse {
        val projet = StubData.projets.firstOrNull { it.id == id } ?: return erreur(404, "introuvable", "Espace introuvable")
        StubData.projets.remove(projet)
        StubData.projets.replaceAll { if (it.parentId == id) it.copy(parentId = null) else it }
        StubData.taches.removeAll { it.projetId == id }
        StubData.pages.removeAll { it.projetId == id }
        annoncer(StubData.evenementProjet("supprimer", projet, moi, texte(corps, "client")))
        return Reponse(200, buildJsonObject { put("ok", true) }.toString())
    }

    /* ——— Pages d'un espace ——— */

    private fun evenementPage(action: String, page: Page, moi: String, corps: JsonObject): EvenementFlux {
        StubData.revision++
        return EvenementFlux(StubData.revision, texte(corps, "client"), moi, null, action, CibleFlux("page", page.id, page.titre), null)
    }

    /** Creates a page of a genre in a space, after its last page. */
    private fun creerPage(corps: JsonObject, moi: String): Reponse {
        val projetId = texte(corps, "projetId") ?: return erreur(400, "invalide", "Espace manquant")
        if (StubData.projets.none { it.id == projetId }) return erreur(404, "introuvable", "Espace introuvable")
        val page = Page(StubData.nouvelId("pg"), projetId, texte(corps, "genre") ?: "doc", texte(corps, "titre").orEmpty(),
            (StubData.pages.maxOfOrNull { it.ordre } ?: 0.0) + 1, Instant.now().toString(), corps["contenu"] as? JsonObject ?: JsonObject(emptyMap()))
        StubData.pages += page
        annoncer(evenementPage("creer", page, moi, corps))
        return json(Page.serializer(), page)
    }

    /** Renames a page or saves its content; a `siMaj` older than the page answers 409 `conflit` with the page as it is. */
    private fun modifierPage(id: String, corps: JsonObject, moi: String): Reponse {
        val i = StubData.pages.indexOfFirst { it.id == id }
        if (i < 0) return erreur(404, "introuvable", "Page introuvable")
        val avant = StubData.pages[i]
        val siMaj = texte(corps, "siMaj")
        if (siMaj != null && siMaj != avant.maj) return Reponse(409, buildJsonObject {
            put("code", "conflit")
            put("message", "La page a changé entre-temps")
            put("details", buildJsonObject { put("actuelle", ApiClient.json.encodeToJsonElement(Page.serializer(), avant)) })
        }.toString())
        var maj = Instant.now().toString()
        if (maj == avant.maj) maj = Instant.now().plusNanos(1000).toString()
        val page = avant.copy(titre = texte(corps, "titre") ?: avant.titre, contenu = corps["contenu"] as? JsonObject ?: avant.contenu, maj = maj)
        StubData.pages[i] = page
        annoncer(evenementPage("modifier", page, moi, corps))
        return json(Page.serializer(), page)
    }

    /** Adds, changes or removes an element of the list of the page's genre (jalons, lignes…). */
    private fun elementPage(methode: String, reste: String, corps: JsonObject, moi: String): Reponse {
        val pageId = reste.substringBefore("/elements")
        val eid = reste.substringAfter("/elements").removePrefix("/").ifEmpty { null }
        val i = StubData.pages.indexOfFirst { it.id == pageId }
        if (i < 0) return erreur(404, "introuvable", "Page introuvable")
        val avant = StubData.pages[i]
        val cle = Page.SECTION_LABELS[avant.genre] ?: return erreur(400, "invalide", "Page sans éléments")
        val liste = (avant.contenu[cle] as? JsonArray)?.map { it.jsonObject }.orEmpty()
        val champs = JsonObject(corps.filterKeys { it != "client" })
        val element: JsonObject?
        val nouvelle = when (methode) {
            "POST" -> { element = JsonObject(champs + ("id" to JsonPrimitive(texte(champs, "id") ?: StubData.nouvelId("el")))); liste + element }
            "PATCH" -> { val a = liste.firstOrNull { texte(it, "id") == eid } ?: return erreur(404, "introuvable", "Élément introuvable")
                element = JsonObject(a + champs); liste.map { if (it === a) element else it } }
            "DELETE" -> { element = null; if (liste.none { texte(it, "id") == eid }) return erreur(404, "introuvable", "Élément introuvable"); liste.filter { texte(it, "id") != eid } }
            else -> return erreur(405, "methode", "Méthode refusée")
        }
        val page = avant.copy(contenu = JsonObject(avant.contenu + (cle to JsonArray(nouvelle))), maj = Instant.now().toString())
        StubData.pages[i] = page
        annoncer(evenementPage("modifier", page, moi, corps))
        return Reponse(200, buildJsonObject { element?.let { put("element", it) } ?: put("ok", true) }.toString())
    }

    private fun supprimerPage(id: String, corps: JsonObject, moi: String): Reponse {
        val page = StubData.pages.firstOrNull { it.id == id } ?: return erreur(404, "introuvable", "Page introuvable")
        StubData.pages.remove(page)
        annoncer(evenementPage("supprimer", page, moi, corps))
        return Reponse(200, buildJsonObject { put("ok", true) }.toString())
    }

    /* ——— Réglages et compte ——— */

    private fun preferences(moi: String) = Preferences(
        PreferencesMoi(StubData.apparences[moi]), ModeleEquipe(StubData.apparenceEquipe), true, moi in StubData.abonnement.admins,
    )

    /** Sets the fields given of {apparence: {style, theme, densite}}, one's own or the team's (admins only). */
    private fun apparence(corps: JsonObject, moi: String, equipe: Boolean): Reponse {
        if (equipe && moi !in StubData.abonnement.admins) return erreur(403, "admin_requis", "Réservé aux administrateurs")
        val a = corps["apparence"] as? JsonObject ?: return erreur(400, "apparence_requise", "Apparence attendue")
        val avant = (if (equipe) StubData.apparenceEquipe else StubData.apparences[moi]) ?: ApparenceServeur()
        val apres = ApparenceServeur(texte(a, "style") ?: avant.style, texte(a, "theme") ?: avant.theme, texte(a, "densite") ?: avant.densite)
        if (equipe) StubData.apparenceEquipe = apres else StubData.apparences[moi] = apres
        StubData.revision++
        annoncer(EvenementFlux(StubData.revision, texte(corps, "client"), moi, null, "preferences", null, null))
        return json(Preferences.serializer(), preferences(moi))
    }

    /** A change of the Jour tab's preferences: [change], announced on the flux. */
    private fun jour(corps: JsonObject, moi: String, change: () -> Reponse): Reponse {
        val reponse = change()
        StubData.revision++
        annoncer(EvenementFlux(StubData.revision, texte(corps, "client"), moi, null, "preferences", null, null))
        return reponse
    }

    private fun securite(moi: String) = Securite(
        PersonneSecurite(moi, StubData.personne(moi).nom), StubData.jetons[moi].orEmpty().toList(),
        "${StubData.ADRESSE}/mcp",
    )

    /** The stored state as one JSON document: what import reads back. */
    private fun exporter() = buildJsonObject {
        put("revision", StubData.revision)
        put("taches", ApiClient.json.encodeToJsonElement(ListSerializer(Tache.serializer()), StubData.taches))
        put("projets", ApiClient.json.encodeToJsonElement(ListSerializer(Projet.serializer()), StubData.projets))
        put("contacts", ApiClient.json.encodeToJsonElement(ListSerializer(Contact.serializer()), StubData.contacts))
        put("pages", ApiClient.json.encodeToJsonElement(ListSerializer(Page.serializer()), StubData.pages))
    }

    /** Replaces the lists an export holds by the file's; a file with none of them is refused. */
    private fun importer(corps: JsonObject, moi: String, origine: String?): Reponse {
        val cles = listOf("taches", "projets", "contacts", "pages").filter { corps[it] is kotlinx.serialization.json.JsonArray }
        if (cles.isEmpty()) return erreur(400, "import_invalide", "Ce fichier n'est pas un export Velmelio")
        val lus = runCatching {
            fun <T> liste(cle: String, s: KSerializer<T>) = corps[cle]?.let { ApiClient.json.decodeFromJsonElement(ListSerializer(s), it) }
            listOf(liste("taches", Tache.serializer()), liste("projets", Projet.serializer()), liste("contacts", Contact.serializer()), liste("pages", Page.serializer()))
        }.getOrElse { return erreur(400, "import_invalide", "Ce fichier n'est pas un export Velmelio") }
        lus[0]?.let { StubData.taches.clear(); StubData.taches += it.filterIsInstance<Tache>() }
        lus[1]?.let { StubData.projets.clear(); StubData.projets += it.filterIsInstance<Projet>() }
        lus[2]?.let { StubData.contacts.clear(); StubData.contacts += it.filterIsInstance<Contact>() }
        lus[3]?.let { StubData.pages.clear(); StubData.pages += it.filterIsInstance<Page>() }
        StubData.revision++
        annoncer(EvenementFlux(StubData.revision, origine, moi, null, "importer", CibleFlux("espace", null, null), null))
        return Reponse(200, buildJsonObject { put("importees", lus.sumOf { it?.size ?: 0 }) }.toString())
    }

    /* ——— /api/flux ——— */

    private fun ouvrirFlux(e: HttpExchange, jeton: String) {
        e.responseHeaders.set("Content-Type", "text/event-stream; charset=utf-8")
        e.responseHeaders.set("Cache-Control", "no-cache")
        e.sendResponseHeaders(200, 0)
        flux += jeton to e
        diffuser("data: {\"revision\":${StubData.revision}}\n\n", listOf(jeton to e))
    }

    private fun annoncer(evenement: EvenementFlux) =
        diffuser("data: ${ApiClient.json.encodeToString(EvenementFlux.serializer(), evenement)}\n\n")

    /** Writes [texte] to the streams; a closed one is dropped. */
    private fun diffuser(texte: String, vers: List<Pair<String, HttpExchange>> = flux.toList()) {
        for (f in vers) {
            try {
                f.second.responseBody.write(texte.toByteArray())
                f.second.responseBody.flush()
            } catch (t: Exception) {
                flux -= f
                runCatching { f.second.close() }
            }
        }
    }

    /** Ends the streams of session [jeton], or all of them. */
    private fun fermerFlux(jeton: String?) {
        flux.filter { jeton == null || it.first == jeton }.forEach {
            flux -= it
            runCatching { it.second.close() }
        }
    }

    private val PAGE_CONNEXION = """
        <!doctype html>
        <html lang="fr">
        <head><meta charset="utf-8"><title>Connexion · ${StubData.NOM_ESPACE}</title></head>
        <body>
        <h1>Connexion</h1>
        <form data-method="motdepasse" method="post" action="/api/connexion">
          <input name="identifiant" type="email" placeholder="Adresse e-mail">
          <input name="motDePasse" type="password" placeholder="Mot de passe">
          <button>Se connecter</button>
        </form>
        <button data-method="cle">Clé d'accès</button>
        <div data-method="externe">
          <a data-fournisseur="google" href="/api/connexion/google">Continuer avec Google</a>
          <a data-fournisseur="microsoft" href="/api/connexion/microsoft">Continuer avec Microsoft</a>
        </div>
        </body>
        </html>
    """.trimIndent()
}
