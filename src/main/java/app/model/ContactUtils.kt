/*
 * Provides display and search helpers for contacts: type labels, an optional author clause, dates,
 * initials, accent-insensitive search keys and phone digits. Labels and the clause choose French
 * or English through LocalizedText.pick, and formatInstantDate hands the parsed date to
 * DateLabels.formatShortDate. The functions keep no state between calls, so they can be called in
 * any order.
 */
package app.model

import app.donnees.api.Contact
import app.donnees.api.EquipeEtat
import app.screen.core.ObjectPool
import java.text.Collator
import java.text.Normalizer
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import i18n.LocalizedText

object ContactUtils {

  // ── Libellés types contacts ──────────────────────────────────────────────────
  val contactTypes = listOf("client", "prospect", "partenaire", "fournisseur", "autre")
  fun contactTypeLabels(): Map<String, String> = mapOf(
      "prospect" to "Prospect", "client" to "Client", "partenaire" to LocalizedText.pick("Partenaire", "Partner"),
      "fournisseur" to LocalizedText.pick("Fournisseur", "Supplier"), "autre" to LocalizedText.pick("Autre", "Other"),
  )
  fun contactTypeLabelsPlural(): Map<String, String> = mapOf(
      "prospect" to "Prospects", "client" to "Clients", "partenaire" to LocalizedText.pick("Partenaires", "Partners"),
      "fournisseur" to LocalizedText.pick("Fournisseurs", "Suppliers"), "autre" to LocalizedText.pick("Autres", "Others"),
  )

  /**
   * Returns an empty string when equipe is null or s is null or empty; otherwise it returns a
   * leading-space clause built from nameOf(s).
   */
  fun formatByClause(equipe: EquipeEtat?, nameOf: (String) -> String, s: String?): String =
      if (equipe == null || s.isNullOrEmpty()) "" else LocalizedText.pick(" par ${nameOf(s)}", " by ${nameOf(s)}")

  // ── Formatage ────────────────────────────────────────────────────────────────
  fun formatInstantDate(s: String?, id: ZoneId): String =
      s?.runCatching { DateLabels.formatShortDate(Instant.parse(this).atZone(id).toLocalDate()) }?.getOrNull() ?: "Invalid Date"

  /**
   * Splits on whitespace and hyphens and keeps the first letters of the first and last words, so
   * "Jean-Paul Martin" gives "JM", "anne" gives "A", and a null or blank value gives "?".
   */
  fun initials(s: String?): String {
    val mots = (s ?: "").trim().split(Regex("[\\s-]+")).filter { !it.isEmpty() }
    return if (mots.isEmpty()) "?" else (mots.first().take(1) + if (mots.size > 1) mots.last().take(1) else "").uppercase()
  }

  private val collator = Collator.getInstance(Locale.FRENCH).apply { strength = Collator.SECONDARY }

  val poolOfTwo = ObjectPool(2)
  val poolOfThree = ObjectPool(3)

  private val dateFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")

  /**
   * NFD splits accented letters into a base letter plus combining marks, and the regex removes
   * those marks, so "Élodie" becomes "elodie".
   */
  fun normalizeForSearch(s: String?): String =
      Normalizer.normalize(s ?: "", Normalizer.Form.NFD).replace("[\u0300-\u036f]".toRegex(), "").lowercase()

  /** Chiffres et « + » du téléphone. */
  fun phoneDigits(ct: Contact): String = (ct.telephone ?: "").replace(Regex("[^+0-9]"), "")
}
