// Stand-in for the server's assistant (not the real one, and no outside AI service): a small
// working assistant of the stand-in server, on the in-memory state of StubData. A question sent to
// POST /api/assistant/message is answered as server-sent events built from the question and the
// stored state: "note : …" writes a note in the notebook; a question naming a space (a project,
// by a word of its name) lists its open tasks; "semaine"/"week" lists the tasks due within seven
// days with a #/semaine link; anything else sums up the open tasks. The team vocabulary's misheard
// forms are read as their word first. The reply streams a word every 100 ms, so a stop
// (…/arreter) ends it mid-way. It also keeps the conversations, the notebook (shared into a space
// as a page), the vocabulary, the settings, the voices and the uploaded files.
package stubs

import app.donnees.api.ApiClient
import app.donnees.api.Bloc
import app.donnees.api.Carnet
import app.donnees.api.CarnetResume
import app.donnees.api.CatalogueVoix
import app.donnees.api.CibleFlux
import app.donnees.api.Conversation
import app.donnees.api.CreditsResume
import app.donnees.api.EtatAssistant
import app.donnees.api.EvenementFlux
import app.donnees.api.FichierDepose
import app.donnees.api.ImageJointe
import app.donnees.api.ImagesAssistant
import app.donnees.api.LimitesAssistant
import app.donnees.api.ModeleAssistant
import app.donnees.api.MotVocabulaire
import app.donnees.api.NoteCarnet
import app.donnees.api.ReglagesAssistant
import app.donnees.api.Tour
import app.donnees.api.VocabulaireAssistant
import app.donnees.api.VoixAssistant
import app.donnees.api.VoixDisponible
import app.model.Page
import com.sun.net.httpserver.HttpExchange
import java.text.Normalizer
import java.time.Instant
import java.time.LocalDate
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

internal object StubAssistant {
    /** The voice sessions opened (`POST /api/assistant/voix`): who, what kind, heartbeats, how it ended. */
    class Seance(val id: String, val personne: String, val genre: String, var battements: Int = 0, var fin: String? = null, var prolongee: Boolean = false)
    val seances = mutableListOf<Seance>()

    private const val PAR_JOUR = 30
    private const val MAX_MOTS = 200
    private const val MAX_IMAGES = 3
    private const val POIDS_MAX = 5_000_000L

    private class Conv(val id: String, val personne: String, var titre: String, val espace: String?) {
        val tours = mutableListOf<Tour>()
        var enCours = false
        var arret = false
    }

    private val conversations = mutableListOf<Conv>()
    private val notes = mutableMapOf<String, MutableList<NoteCarnet>>()
    private val reglages = mutableMapOf<String, ReglagesAssistant>()
    private val restants = mutableMapOf<String, Int>()
    /** The uploaded files' records, kept by the server's `POST /api/fichiers` (StubServer). */
    val fichiers = mutableMapOf<String, FichierDepose>()
    private var mots = listOf<MotVocabulaire>()

    init {
        reset()
    }

    fun reset() {
        seances.clear()
        conversations.clear(); notes.clear(); reglages.clear(); restants.clear(); fichiers.clear()
        mots = listOf(MotVocabulaire("Velmelio", listOf("vel melio", "velmélio")))
    }

    private fun etat(moi: String) = EtatAssistant(
        branche = true, fournisseur = "stand-in", nom = "Assistant Velmelio", modele = reglagesDe(moi).modele ?: "rapide",
        modeles = listOf(ModeleAssistant("rapide", "Rapide", parDefaut = true), ModeleAssistant("reflechi", "Réfléchi")),
        limites = LimitesAssistant(PAR_JOUR, restants[moi] ?: PAR_JOUR, 40, 4000),
        voix = VoixAssistant(true, modele = "stand-in"),
        images = ImagesAssistant(MAX_IMAGES, POIDS_MAX),
        reglages = reglagesDe(moi),
        credits = CreditsResume(StubData.credits.soldeCentimes ?: 0, epuises = (restants[moi] ?: PAR_JOUR) == 0),
        carnet = CarnetResume(notes[moi].orEmpty().size, 50),
        vocabulaire = VocabulaireAssistant(mots, MAX_MOTS),
        langues = listOf("fr", "en"),
        enCours = conversations.firstOrNull { it.personne == moi && it.enCours }?.id,
        conversations = conversations.filter { it.personne == moi }.reversed().map { Conversation(it.id, it.titre, it.espace, it.enCours) },
    )

    private fun reglagesDe(moi: String) = reglages[moi] ?: ReglagesAssistant()

    private fun vue(c: Conv) = Conversation(c.id, c.titre, c.espace, c.enCours, c.tours.toList())

    private fun <T> json(s: kotlinx.serialization.KSerializer<T>, v: T) = 200 to ApiClient.json.encodeToString(s, v)
    private fun erreur(statut: Int, code: String, message: String, details: JsonObject? = null) =
        statut to buildJsonObject { put("code", code); put("message", message); details?.let { put("details", it) } }.toString()

    private fun texte(o: JsonObject, cle: String) = (o[cle] as? JsonPrimitive)?.takeIf { it.isString }?.content

    /** Answers [chemin] for [moi] with (status, JSON), or null when it has opened the event stream itself. */
    fun traiter(e: HttpExchange, methode: String, chemin: String, moi: String, corps: () -> JsonObject,
                annoncer: (EvenementFlux) -> Unit): Pair<Int, String>? {
        val conv = Regex("^/api/assistant/conversations/([^/]+)(/arreter)?$").find(chemin)
        val note = Regex("^/api/assistant/carnet/([^/]+)(/partager)?$").find(chemin)
        return when {
            methode == "GET" && chemin == "/api/assistant" -> json(EtatAssistant.serializer(), etat(moi))
            methode == "POST" && chemin == "/api/assistant/message" -> envoyer(e, corps(), moi)
            methode == "POST" && chemin == "/api/assistant/choix" -> {
                val c = conversations.lastOrNull { it.personne == moi } ?: return erreur(404, "introuvable", "Aucune conversation")
                c.tours += Tour("personne", Instant.now().toString(), corps().entries.joinToString(", ") { "${it.key} : ${(it.value as? JsonPrimitive)?.content}" })
                200 to """{"ok":true}"""
            }
            conv != null -> {
                val c = conversations.firstOrNull { it.id == conv.groupValues[1] && it.personne == moi }
                    ?: return erreur(404, "introuvable", "Conversation introuvable")
                if (methode == "POST" && conv.groupValues[2].isNotEmpty()) { if (c.enCours) c.arret = true; 200 to """{"ok":true}""" }
                else json(Conversation.serializer(), vue(c))
            }
            methode == "GET" && chemin == "/api/assistant/carnet" ->
                json(Carnet.serializer(), Carnet(notes[moi].orEmpty().map { it.copy(texte = null, extrait = it.texte.orEmpty().take(80)) }))
            methode == "POST" && chemin == "/api/assistant/carnet" -> {
                val c = corps()
                json(NoteCarnet.serializer(), ecrireNote(moi, texte(c, "titre").orEmpty(), texte(c, "texte").orEmpty(), "carnet"))
            }
            note != null -> {
                val liste = notes[moi].orEmpty().toMutableList()
                val i = liste.indexOfFirst { it.id == note.groupValues[1] }
                if (i < 0) return erreur(404, "introuvable", "Note introuvable")
                val n = liste[i]
                when {
                    methode == "GET" -> json(NoteCarnet.serializer(), n)
                    methode == "PATCH" -> {
                        val c = corps()
                        val t = texte(c, "texte") ?: n.texte.orEmpty()
                        val maj = n.copy(titre = texte(c, "titre") ?: n.titre, texte = t, taille = t.length, maj = Instant.now().toString())
                        notes[moi]!![i] = maj
                        json(NoteCarnet.serializer(), maj)
                    }
                    methode == "POST" && note.groupValues[2].isNotEmpty() -> {
                        val espace = texte(corps(), "espace")
                        val projet = StubData.projets.firstOrNull { it.id == espace } ?: return erreur(404, "espace_introuvable", "Espace introuvable")
                        val page = Page(StubData.nouvelId("pg"), projet.id, "doc", n.titre, (StubData.pages.maxOfOrNull { it.ordre } ?: 0.0) + 1,
                            Instant.now().toString(), buildJsonObject {
                                putJsonArray("blocs") {
                                    n.texte.orEmpty().split("\n").filter { it.isNotBlank() }.forEachIndexed { k, l ->
                                        addJsonObject { put("id", "b-$k"); put("type", "p"); put("texte", l) }
                                    }
                                }
                            })
                        StubData.pages += page
                        StubData.revision++
                        annoncer(EvenementFlux(StubData.revision, null, moi, null, "creer", CibleFlux("page", page.id, page.titre), null))
                        200 to buildJsonObject { put("ok", true); put("page", page.id) }.toString()
                    }
                    else -> erreur(405, "methode", "Méthode refusée")
                }
            }
            methode == "PUT" && chemin == "/api/assistant/vocabulaire" -> {
                val lus = runCatching {
                    ApiClient.json.decodeFromJsonElement(ListSerializer(MotVocabulaire.serializer()), corps()["mots"] ?: JsonArray(emptyList()))
                }.getOrElse { return erreur(400, "vocabulaire_invalide", "Vocabulaire illisible") }
                    .map { MotVocabulaire(it.mot.trim(), it.entendu.map(String::trim).filter(String::isNotEmpty)) }.filter { it.mot.isNotEmpty() }
                if (lus.size > MAX_MOTS) return erreur(400, "vocabulaire_plein", "$MAX_MOTS mots au plus")
                mots = lus
                json(VocabulaireAssistant.serializer(), VocabulaireAssistant(mots, MAX_MOTS))
            }
            methode == "PATCH" && chemin == "/api/assistant/reglages" -> {
                val c = corps()
                val avant = reglagesDe(moi)
                val langue = texte(c, "langue") ?: avant.langue
                if (langue !in listOf("fr", "en")) return erreur(400, "langue_inconnue", "Langue inconnue")
                val apres = ReglagesAssistant(texte(c, "voix") ?: avant.voix, langue, texte(c, "patience") ?: avant.patience,
                    texte(c, "modele") ?: avant.modele, texte(c, "profil") ?: avant.profil)
                reglages[moi] = apres
                200 to buildJsonObject { put("reglages", ApiClient.json.encodeToJsonElement(ReglagesAssistant.serializer(), apres)) }.toString()
            }
            methode == "GET" && chemin == "/api/assistant/voix" -> json(CatalogueVoix.serializer(), CatalogueVoix(listOf(
                VoixDisponible("v-claire", "Claire", genre = "female", langues = listOf("fr"), apercu = "${StubData.ADRESSE}/voix/v-claire.wav"),
                VoixDisponible("v-hugo", "Hugo", genre = "male", langues = listOf("fr", "en"), apercu = "${StubData.ADRESSE}/voix/v-hugo.wav"))))
            methode == "POST" && chemin == "/api/assistant/voix" -> {
                val genre = texte(corps(), "genre") ?: return erreur(400, "genre_manquant", "Genre de séance manquant")
                val s = Seance(StubData.nouvelId("sv"), moi, genre)
                seances += s
                200 to buildJsonObject {
                    put("ecoute", buildJsonObject { put("adresse", StubEcoute.adresse(s.id)); put("frequence", 16000); put("calme", 1500); put("suite", 800) })
                    put("langue", reglagesDe(moi).langue); put("voix", reglagesDe(moi).voix ?: "v-claire")
                    put("seance", buildJsonObject { put("id", s.id); put("genre", genre); put("silence", 30); put("max", 600); put("battement", 1) })
                }.toString()
            }
            methode == "POST" && chemin == "/api/assistant/voix/vie" -> {
                val c = corps()
                val s = seances.firstOrNull { it.id == texte(c, "seance") && it.personne == moi }
                    ?: return erreur(404, "seance_inconnue", "Séance inconnue")
                if (s.fin != null) return 200 to buildJsonObject { put("continuer", false); put("raison", "terminee") }.toString()
                s.battements++
                if (c["prolonger"] == JsonPrimitive(true)) s.prolongee = true
                c["fin"]?.let { s.fin = (it as? JsonPrimitive)?.content ?: "fin" }
                200 to buildJsonObject { put("continuer", s.fin == null); put("reste", if (s.prolongee) 1200 else 600) }.toString()
            }
            else -> erreur(404, "introuvable", "Introuvable")
        }
    }

    private fun ecrireNote(moi: String, titre: String, texte: String, source: String): NoteCarnet {
        val maintenant = Instant.now().toString()
        val n = NoteCarnet(StubData.nouvelId("n"), titre.ifBlank { "Note" }, maintenant, maintenant, source, texte.length, null, texte)
        notes.getOrPut(moi) { mutableListOf() } += n
        return n
    }

    private fun sansAccents(s: String) = Normalizer.normalize(s, Normalizer.Form.NFD).replace(Regex("\\p{M}+"), "").lowercase()

    /** Opens the reply stream of a question; the events are written by a thread of their own. */
    private fun envoyer(e: HttpExchange, corps: JsonObject, moi: String): Pair<Int, String>? {
        val brut = texte(corps, "texte").orEmpty().trim()
        val images = (corps["images"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.content }
        if (brut.isEmpty() && images.isEmpty()) return erreur(400, "message_vide", "Message vide")
        val joints = images.mapNotNull { fichiers[it] }
        if (joints.any { it.type?.startsWith("image/") != true }) return erreur(415, "type_refuse", "Seules les images sont acceptées")
        if (joints.any { (it.taille ?: 0) > POIDS_MAX }) return erreur(413, "trop_lourd", "Image trop lourde")
        val reste = restants[moi] ?: PAR_JOUR
        if (reste <= 0) return erreur(402, "credits_epuises", "Crédits épuisés pour aujourd'hui.",
            buildJsonObject { put("indice", "Rechargez dans Réglages › Crédits.") })
        val demandee = texte(corps, "conversation")
        val c = if (demandee != null) conversations.firstOrNull { it.id == demandee && it.personne == moi }
            ?: return erreur(404, "introuvable", "Conversation introuvable")
        else Conv(StubData.nouvelId("cv"), moi, brut.take(40).ifEmpty { "Images" }, texte(corps, "espace")).also { conversations += it }
        if (c.enCours) return erreur(409, "deja_en_cours", "L'assistant répond déjà")
        restants[moi] = reste - 1
        c.enCours = true
        c.arret = false
        c.tours += Tour("personne", Instant.now().toString(), brut, images = images.map { ImageJointe(it, fichiers[it]?.type) })
        c.tours += Tour("assistant", Instant.now().toString())
        // A question asked by voice is answered aloud too: after each piece of text its "voice"
        // (`audio`, base64 PCM at 24 kHz: a tone of 100 ms per character, not speech).
        val evenements = repondre(brut, images, moi).flatMap { ev ->
            if (corps["voix"] != JsonPrimitive(true) || texte(ev, "type") != "texte") listOf(ev)
            else listOf(ev, buildJsonObject { put("type", "audio"); put("pcm", voixDe(texte(ev, "texte").orEmpty())) })
        }
        e.responseHeaders.set("Content-Type", "text/event-stream; charset=utf-8")
        e.responseHeaders.set("Cache-Control", "no-cache")
        e.sendResponseHeaders(200, 0)
        Thread({ diffuser(e, c, evenements) }, "stub-assistant").apply { isDaemon = true }.start()
        return null
    }

    /** A voice's sample (`GET /voix/{id}.wav`, public like a provider's): a one-second tone as WAV, not speech. */
    fun apercu(e: HttpExchange) {
        val pcm = java.util.Base64.getDecoder().decode(voixDe("0123456789"))
        val tete = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + pcm.size).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            .putInt(24000).putInt(48000).putShort(2).putShort(16).put("data".toByteArray()).putInt(pcm.size).array()
        e.responseHeaders.set("Content-Type", "audio/wav")
        e.sendResponseHeaders(200, (tete.size + pcm.size).toLong())
        e.responseBody.use { it.write(tete); it.write(pcm) }
    }

    private fun voixDe(texte: String): String {
        val n = texte.trim().length * 2400
        val octets = ByteArray(n * 2)
        for (i in 0 until n) {
            val s = (Math.sin(2 * Math.PI * 440 * i / 24000.0) * 8000).toInt()
            octets[2 * i] = s.toByte(); octets[2 * i + 1] = (s shr 8).toByte()
        }
        return java.util.Base64.getEncoder().encodeToString(octets)
    }

    /** Writes the reply's events one by one, keeping them in the conversation, until the end or a stop. */
    private fun diffuser(e: HttpExchange, c: Conv, evenements: List<JsonObject>) {
        fun ecrire(o: JsonObject) = runCatching {
            e.responseBody.write("data: $o\n\n".toByteArray()); e.responseBody.flush()
        }.isSuccess
        val debut = buildJsonObject { put("type", "conversation"); put("id", c.id); put("titre", c.titre); c.espace?.let { put("espace", it) } }
        var ouvert = ecrire(debut)
        for (ev in evenements) {
            val arret = synchronized(StubData) {
                if (c.arret || !ouvert) true
                else {
                    ajouter(c, ev)
                    false
                }
            }
            if (arret) break
            ouvert = ecrire(ev)
            if (texte(ev, "type") == "texte") Thread.sleep(100)
        }
        val arrete = synchronized(StubData) {
            val a = c.arret || !ouvert
            if (a) ajouter(c, buildJsonObject { put("type", "note"); put("code", "arrete"); put("texte", "Arrêté à votre demande") })
            c.enCours = false
            c.arret = false
            a
        }
        if (arrete) ecrire(buildJsonObject { put("type", "note"); put("code", "arrete"); put("texte", "Arrêté à votre demande") })
        ecrire(buildJsonObject { put("type", "fin"); if (arrete) put("arrete", true) })
        runCatching { e.close() }
    }

    /** Keeps event [ev] in the conversation's last reply, as the client shows it. */
    private fun ajouter(c: Conv, ev: JsonObject) {
        val tour = c.tours.last()
        val blocs = tour.blocs.toMutableList()
        when (texte(ev, "type")) {
            "texte" -> if (blocs.lastOrNull()?.type == "texte") blocs[blocs.size - 1] = blocs.last().copy(texte = blocs.last().texte + texte(ev, "texte"))
                else blocs += Bloc("texte", texte = texte(ev, "texte"))
            "outil" -> blocs += Bloc("outil", titre = texte(ev, "titre"), nom = texte(ev, "nom"), lecture = ev["lecture"] == JsonPrimitive(true), id = texte(ev, "id"))
            "resultat" -> blocs += Bloc("resultat", etat = texte(ev, "etat"), phrase = texte(ev, "phrase"), id = texte(ev, "id"))
            "note" -> blocs += Bloc("note", texte = texte(ev, "texte"), code = texte(ev, "code"))
        }
        c.tours[c.tours.size - 1] = tour.copy(blocs = blocs)
    }

    /** The reply's events, computed from the question (vocabulary applied), the images and the stored state. */
    private fun repondre(brut: String, images: List<String>, moi: String): List<JsonObject> {
        val evenements = mutableListOf<JsonObject>()
        val compris = mutableListOf<String>()
        var question = brut
        for (m in mots) for (entendu in m.entendu) {
            val r = Regex("\\b" + Regex.escape(entendu) + "\\b", RegexOption.IGNORE_CASE)
            if (r.containsMatchIn(question)) { question = r.replace(question, m.mot); compris += "« $entendu » compris comme « ${m.mot} »" }
        }
        val q = sansAccents(question)
        val texte = StringBuilder()
        if (compris.isNotEmpty()) texte.append("(").append(compris.joinToString(", ")).append(")\n")
        if (images.isNotEmpty()) texte.append("J'ai bien reçu ${images.size} image(s) : ")
            .append(images.joinToString(", ") { i -> fichiers[i]?.let { "${it.type}, ${it.taille} octets" } ?: i }).append(".\n")
        val ouvertes = StubData.taches.filter { it.statut != "fait" }
        val projet = StubData.projets.firstOrNull { p -> sansAccents(p.nom).split(Regex("\\W+")).any { it.length >= 4 && Regex("\\b$it\\b").containsMatchIn(q) } }
        fun ligne(t: app.donnees.api.Tache) = "- ${t.titre} (${t.statut.replace('_', ' ')}${t.echeance?.let { ", pour le $it" } ?: ""})"
        when {
            Regex("^(note|notez|retiens|retenez|remember)\\b").containsMatchIn(q) -> {
                val contenu = question.substringAfter(':', question.substringAfter(' ', "")).trim()
                val titre = contenu.split(Regex("\\s+")).take(5).joinToString(" ")
                evenements += outil("o-1", "carnet_ecrire", "Écrire dans le carnet", false)
                val n = ecrireNote(moi, titre, contenu, "assistant")
                evenements += resultat("o-1", "fait", "Note « ${n.titre} » ajoutée au carnet")
                texte.append("C'est noté dans le carnet : **${n.titre}**.")
            }
            projet != null -> {
                val siennes = ouvertes.filter { it.projetId == projet.id }
                evenements += outil("o-1", "lister_taches", "Tâches de ${projet.nom}", true)
                evenements += resultat("o-1", "fait", "${siennes.size} tâche(s) ouverte(s)")
                texte.append("# ${projet.nom}\n")
                if (siennes.isEmpty()) texte.append("Aucune tâche ouverte dans cet espace.")
                else texte.append(siennes.joinToString("\n") { ligne(it) })
                if (siennes.any { it.echeance != null }) texte.append("\nVoir [la semaine](#/semaine).")
            }
            Regex("\\b(semaine|week|agenda)\\b").containsMatchIn(q) -> {
                val limite = LocalDate.now().plusDays(7).toString()
                val dues = ouvertes.filter { it.echeance != null && it.echeance!! <= limite }.sortedBy { it.echeance }
                evenements += outil("o-1", "lister_echeances", "Échéances des 7 jours", true)
                evenements += resultat("o-1", "fait", "${dues.size} échéance(s)")
                texte.append(if (dues.isEmpty()) "Rien d'attendu dans les sept jours." else "À faire d'ici sept jours :\n" + dues.joinToString("\n") { ligne(it) })
                texte.append("\nOuvrir [la semaine](#/semaine).")
            }
            else -> {
                val aujourdhui = LocalDate.now().toString()
                val mes = ouvertes.filter { it.responsable == moi }
                texte.append("Vous avez ${mes.size} tâche(s) ouverte(s), dont ${mes.count { it.statut == "en_cours" }} en cours et ")
                    .append("${mes.count { it.echeance != null && it.echeance!! <= aujourdhui }} pour aujourd'hui ou avant. ")
                    .append("Nommez un espace (${StubData.projets.joinToString(", ") { it.nom }}) pour ses tâches, ")
                    .append("ou commencez par « note : » pour écrire dans le carnet.")
            }
        }
        // The text goes out a few words at a time.
        Regex("\\S+\\s*|\\s+").findAll(texte.toString()).map { it.value }.chunked(1).forEach { morceau ->
            evenements += buildJsonObject { put("type", "texte"); put("texte", morceau.joinToString("")) }
        }
        return evenements
    }

    private fun outil(id: String, nom: String, titre: String, lecture: Boolean) =
        buildJsonObject { put("type", "outil"); put("id", id); put("nom", nom); put("titre", titre); put("lecture", lecture) }

    private fun resultat(id: String, etat: String, phrase: String) =
        buildJsonObject { put("type", "resultat"); put("id", id); put("etat", etat); put("phrase", phrase) }
}
