/*
 * Groups the widget list, source, weather and team-settings flags.
 */
package app.model

data class Disposition(
    val widgets: List<Any>,
    val source: String?,
    val meteo: VilleMeteo?,
    val peutReglerEquipe: Boolean,
    val equipeARegle: Boolean,
)
