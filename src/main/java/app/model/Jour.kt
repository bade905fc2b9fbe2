package app.model

/**
 * A day holds its tasks, day place marks and busy slots as three separate lists.
 */
data class Jour(
    val taches: List<app.donnees.api.Task>,
    val journee: List<DayPlaceMark>,
    val occupes: List<BusySlot>,
)
