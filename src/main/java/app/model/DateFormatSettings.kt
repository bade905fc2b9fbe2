package app.model

import java.util.Locale

/**
 * Format de date de l'app. Défauts : désactivé, Locale.FRANCE, motif "MMM d".
 */
internal object DateFormatSettings {
    /**
     * Each field is volatile on its own, so a reader may see a new locale with an old pattern.
     */
    @Volatile var enabled = false
    @Volatile var locale: Locale = Locale.FRANCE
    @Volatile var datePattern: String = "MMM d"

    /** English dates (the name some callers use for [enabled]). */
    val isEnglish get() = enabled
}
