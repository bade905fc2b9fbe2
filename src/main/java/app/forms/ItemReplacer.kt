/*
 * Returns an updated copy in which every item whose key matches has the replacement's fields
 * merged on top, with replacement values winning on clashing names. Kind 0 updates the pages of an
 * EtatComplet, matched through extractIdFromMap. Other kinds update a plain JsonElement list,
 * matched through extractFromMap; non-matching items are kept as they are.
 */
package app.forms

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import app.donnees.api.EtatComplet

class ItemReplacer(
    val owner: PageViewModel,
    val key: String,
    val replacement: JsonObject,
    val kind: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            val etat = value as EtatComplet
            etat.copy(
                pages = etat.pages.map { item ->
                    if (owner.extractIdFromMap(item) == key) {
                        JsonObject(item + replacement)
                    } else item
                }
            )
        }
        else -> {
            val items = value as List<JsonElement>
            items.map { item ->
                if (owner.extractFromMap(item) == key) JsonObject(item.jsonObject + replacement) else item
            }
        }
    }
}
