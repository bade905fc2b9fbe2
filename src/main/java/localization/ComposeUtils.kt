/*
 * Resolves and applies the app language. chosen wins over the system's first locale, and anything
 * other than English maps to French. applyLocale sets the default locale, which tr reads, and
 * points the date settings at Locale.US or Locale.FRANCE.
 */
package localization

import android.content.res.Resources
import app.model.DateFormatSettings
import java.util.Locale

/** La langue de l'application : l'anglais si le système le demande, le français sinon. */
object ComposeUtils {
    /** La langue choisie dans les réglages ("fr" ou "en"), ou null : celle du système. */
    var chosen: String? = null

    fun resolveLocale(resources: Resources): Locale {
        // For example, with chosen null and a system language of "de", the result is French.
        val language = chosen ?: resources.configuration.locales[0].language
        return if (language == "en") Locale.ENGLISH else Locale.FRENCH
    }

    /** Applique la langue : locale par défaut et réglages de dates (anglais ou français). */
    fun applyLocale(resources: Resources) {
        val locale = resolveLocale(resources)
        Locale.setDefault(locale)
        DateFormatSettings.enabled = locale.language == "en"
        DateFormatSettings.locale = if (DateFormatSettings.enabled) Locale.US else Locale.FRANCE
    }
}
