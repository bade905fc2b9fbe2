package app.tasks

import java.time.LocalDate
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.donnees.api.Tache

// variant 0 sets the deadline (and clears the hour when the deadline is removed), otherwise the reminder
suspend fun ProjectSaver.deadlineSync(variant: Int, item: Tache, date: LocalDate?) {
    saveChanges(
        item,
        buildJsonObject {
            when (variant) {
                0 -> {
                    put("echeance", resolveElement(date?.toString()))
                    // An hour without a deadline is cleared in the same save, but only when one
                    // was set.
                    if (date == null && item.heure != null)
                        put("heure", JsonNull)
                }

                else -> {
                    put("reveil", resolveElement(date?.toString()))
                    // Setting or clearing a reminder always turns focus off.
                    put("focus", false)
                }
            }
        },
    )
}
