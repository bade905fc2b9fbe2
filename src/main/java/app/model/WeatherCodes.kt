package app.model

import i18n.LocalizedText

/** Weather codes mapped to an icon and a localized label. */
object WeatherCodes {
    /** Weekday names, Monday first. */
    val DAY_NAMES = listOf("lun", "mar", "mer", "jeu", "ven", "sam", "dim")

    /** Icon and label for a weather code; when it is not [day], the sun icon becomes the moon. */
    fun weatherFor(code: Int?, day: Boolean): Temps {
        // Searched in order and the first group holding the code wins; each code appears in only
        // one group.
        val wmo = listOf(
            listOf(0) to ("soleil" to LocalizedText.pick("Ciel dégagé", "Clear sky")),
            listOf(1) to ("soleil" to LocalizedText.pick("Peu nuageux", "Mostly clear")),
            listOf(2) to ("eclaircie" to LocalizedText.pick("Éclaircies", "Partly cloudy")),
            listOf(3) to ("nuage" to LocalizedText.pick("Couvert", "Overcast")),
            listOf(45, 48) to ("brume" to LocalizedText.pick("Brouillard", "Fog")),
            listOf(51, 53, 55, 56, 57) to ("pluie" to LocalizedText.pick("Bruine", "Drizzle")),
            listOf(61, 63, 65, 66, 67) to ("pluie" to LocalizedText.pick("Pluie", "Rain")),
            listOf(71, 73, 75, 77, 85, 86) to ("neige" to LocalizedText.pick("Neige", "Snow")),
            listOf(80, 81, 82) to ("pluie" to LocalizedText.pick("Averses", "Showers")),
            listOf(95, 96, 99) to ("orage" to LocalizedText.pick("Orage", "Thunderstorm")),
        )
        // A null code never matches, so it gets the cloud icon with the unknown label, as does any
        // code outside the table.
        val hit = wmo.firstOrNull { code != null && code in it.first }?.second
            ?: return Temps("nuage", LocalizedText.pick("Temps inconnu", "Unknown weather"))
        // Only "soleil" has a night variant, so codes 0 and 1 become "lune"; other icons stay the
        // same at night.
        val icon = if (!day && hit.first == "soleil") "lune" else hit.first
        return Temps(icon, hit.second)
    }
}
