package app.model

import app.donnees.api.MesureSource
import app.donnees.api.Projet
import app.donnees.api.SondeSite
import i18n.LocalizedText
import java.text.Collator
import java.text.Normalizer
import java.util.Locale

object Utils {
    /**
     * SECONDARY strength compares accents but ignores case, so "éte" and "Ete" sort apart while
     * "Ete" and "ete" tie.
     */
    val collator = Collator.getInstance(Locale.FRENCH).apply { strength = Collator.SECONDARY }

    val URL_PATTERN = Regex("^https?://")
    fun isUrl(value: String?): Boolean = URL_PATTERN.containsMatchIn(value.orEmpty().trim())

    /**
     * Slug d'un nom affiché : accents retirés, minuscules, chaque suite de
     * caractères hors [a-z0-9] remplacée par un tiret, tirets de bord retirés,
     * 40 caractères max ; « indicateur » si rien ne reste.
     */
    fun slugify(texte: String): String {
        val sansAccents = Normalizer.normalize(texte, Normalizer.Form.NFD)
            .replace(Regex("[\\u0300-\\u036f]"), "")
        val lower = sansAccents.lowercase()
        val dashed = lower.replace(Regex("[^a-z0-9]+"), "-")
        // The cut to 40 happens after trimming, so a slug can end with a dash when character 40
        // falls on one.
        val slug = dashed.trim('-').take(40)
        // A name made only of symbols, like "€ / %", yields an empty slug and falls back here.
        return slug.ifEmpty { "indicateur" }
    }

    // Commande et configuration JSON pour brancher le serveur MCP avec la clé donnée.
    fun claudeCommand(mcp: String, cle: String): String =
        "claude mcp add --transport http --scope user velmelio $mcp " +
            "--header \"Authorization: Bearer $cle\""

    fun mcpJson(mcp: String, cle: String): String =
        "{\"mcpServers\":{\"velmelio\":{\"type\":\"http\",\"url\":\"$mcp\"," +
            "\"headers\":{\"Authorization\":\"Bearer $cle\"}}}}"

    // Résumé d'un relevé : les mesures relevées (ou « fait ») et le détail entre
    // parenthèses en cas de succès, sinon l'erreur ou un message d'échec.
    fun summaryText(
        succes: Boolean, mesures: List<MesureSource>, erreur: String?, detail: String?,
        slug: String?, pages: List<Page>,
    ): String {
        if (succes) {
            // Each measure gives label, optional latest value with one decimal, then unit, e.g.
            // "MRR 1200.0€".
            val libel = mesures.joinToString(", ") { m ->
                m.cle.orEmpty() + m.valeur?.let { " " + fmtNum(it, 1) }.orEmpty() + m.unite.orEmpty()
            }
            return LocalizedText.of("Relevé : ", "Fetched: ") +
                libel.ifEmpty { LocalizedText.of("fait", "done") } + (detail?.let { " ($it)" } ?: "")
        }
        // On failure the error text wins; slug and pages play no part in the result.
        return erreur ?: LocalizedText.of("Le relevé a échoué", "The reading failed")
    }

    // Disponibilité en pourcentage : deux décimales de 99,5 % à 100 % exclu, une sinon.
    fun uptimeText(sonde: SondeSite?): String {
        val dispo = sonde?.dispo30 ?: return ""
        val pct = 100.0 * dispo
        // Two decimals only in the band just under 100 %, so 0.9987 reads as 99.87 rather than
        // rounding up to a misleading 100.0; exactly 1.0 falls back to one decimal.
        val d = if (dispo >= 0.995 && dispo < 1.0) 2 else 1
        return fmtNum(pct, d) + LocalizedText.of(" ", "") + "%"
    }

    // Projets actifs ou en veille, triés par libellé selon la collation française.
    fun activeProjects(projets: List<Projet>): List<Projet> {
        val vivants = projets.filter { it.etat == "actif" || it.etat == "veille" }
        return vivants.sortedWith(compareBy(collator) { it.nom })
    }

    // État en ligne d'un site d'après son adresse et sa dernière vérification :
    // hors ligne avec l'erreur ou le code reçu, « Lent » dès 1500 ms.
    fun statusOf(adresse: String?, sonde: SondeSite?): State {
        // Without an http or https address no probe result is consulted, even if one exists.
        if (!isUrl(adresse)) return State(StateCategory.SANS_ADRESSE, LocalizedText.of("Pas d'adresse", "No address"), "")
        val verif = sonde ?: return State(StateCategory.INCONNU, LocalizedText.of("Vérification à venir", "Check pending"), "")
        val ms = verif.ms
        return when {
            // A probe object that exists but was never run is treated like no probe at all.
            verif.verifie == null -> State(StateCategory.INCONNU, LocalizedText.of("Vérification à venir", "Check pending"), "")
            verif.ok == true -> {
                // A missing response time counts as 0 ms, so a successful check without timing is
                // shown as online, never slow; the threshold is inclusive, 1500 ms is already
                // slow.
                if ((ms ?: 0) >= 1500) State(StateCategory.LENT, LocalizedText.of("Lent", "Slow"), fmtInt(ms) + " ms")
                else State(StateCategory.EN_LIGNE, LocalizedText.of("En ligne", "Online"), fmtInt(ms) + " ms")
            }
            else -> State(StateCategory.HORS_LIGNE, LocalizedText.of("Hors ligne", "Offline"), verif.erreur ?: verif.statut?.let { LocalizedText.of("répond $it", "returns $it") } ?: "")
        }
    }

    // Les trois façons d'alimenter une mesure, par clé.
    fun sourceTypes(): LinkedHashMap<String, TypeSource> = linkedMapOf(
        "json" to TypeSource(
            LocalizedText.of("Une adresse JSON", "A JSON URL"), LocalizedText.of("Adresse JSON", "JSON URL"), "lien",
            LocalizedText.of("L'API d'un outil, un tableau de bord, un script publié : Velmelio va lire le nombre à intervalle régulier.", "A tool's API, a dashboard, a published script: Velmelio reads the number at regular intervals."),
        ),
        "entrant" to TypeSource(
            LocalizedText.of("Une adresse qui reçoit", "A receiving URL"), LocalizedText.of("Reçoit", "Receives"), "envoyer",
            LocalizedText.of("Zapier, Make, n8n, un script ou un cron envoient leurs valeurs à une adresse secrète de Velmelio, sans jeton.", "Zapier, Make, n8n, a script or a cron job send their values to a secret Velmelio URL, without a token."),
        ),
        "stripe" to TypeSource(
            "Stripe", "Stripe", "indicateur",
            LocalizedText.of("Le MRR, l'encaissé du jour et les nouveaux clients, relevés toutes les heures avec une clé restreinte en lecture.", "MRR, the day's cash collected and new customers, fetched every hour with a read-only restricted key."),
        ),
    )

    // A number with [decimales] digits after the point ("1200.0", "99.87"); a missing count reads empty.
    private fun fmtNum(x: Double, decimales: Int): String = String.format(Locale.ROOT, "%.${decimales}f", x)
    private fun fmtInt(n: Int?): String = n?.toString().orEmpty()
}
