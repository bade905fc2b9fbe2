package app.sources

import app.donnees.api.MesureSource
import app.donnees.api.Sonde
import i18n.tr

/**
 * A reading's summary (as app.model.Utils.summaryText says it): the measures read (or "done") and
 * the detail in brackets on success, else the error or a failure text. [site] and [matching] play
 * no part in the text.
 */
fun summaryText(ok: Boolean, resume: List<MesureSource>, error: String?, warning: String?, site: String?, matching: List<*>): String {
    if (!ok) return error ?: tr("Le relevé a échoué", "The reading failed")
    val mesures = resume.joinToString(", ") { m ->
        listOfNotNull(m.cle, m.valeur?.let { if (it % 1.0 == 0.0) it.toLong().toString() else it.toString() }, m.unite).joinToString(" ")
    }
    return tr("Relevé : ", "Fetched: ") + mesures.ifEmpty { tr("fait", "done") } + (warning?.let { " ($it)" } ?: "")
}

/** A site's state from its address and last check (as app.model.Utils.statusOf says it). */
class EtatSite(val text: String, val detail: String)

fun statusOf(adresse: String?, sonde: Sonde?): EtatSite {
    if (!Regex("^https?://").containsMatchIn(adresse.orEmpty().trim())) return EtatSite(tr("Pas d'adresse", "No address"), "")
    if (sonde?.verifie == null) return EtatSite(tr("Vérification à venir", "Check pending"), "")
    val ms = sonde.ms ?: 0
    return when {
        sonde.ok == true && ms >= 1500 -> EtatSite(tr("Lent", "Slow"), "$ms ms")
        sonde.ok == true -> EtatSite(tr("En ligne", "Online"), "$ms ms")
        else -> EtatSite(tr("Hors ligne", "Offline"), sonde.erreur ?: sonde.statut?.let { tr("répond $it", "returns $it") } ?: "")
    }
}
