/*
 * Picks French or English text from the default locale's language, and only exactly "en" yields
 * English. LocalizedText's three methods all delegate to tr.
 */
package i18n

import java.util.Locale

/** Le texte dans la langue active : anglais si elle l'est, français sinon. */
fun tr(fr: String, en: String): String = if (Locale.getDefault().language == "en") en else fr

/** Le même choix, sous le nom que certains appelants lui donnent. */
object LocalizedText {
    @JvmStatic fun pick(fr: String, en: String): String = tr(fr, en)
    @JvmStatic fun of(fr: String, en: String): String = tr(fr, en)
    @JvmStatic fun choose(fr: String, en: String): String = tr(fr, en)
}
