@file:JvmName("JsonFields")
package app.donnees.api

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/** The text of field [cle], or null when it is missing or not a string. */
fun getStringValue(obj: JsonObject, cle: String): String? = (obj[cle] as? JsonPrimitive)?.takeIf { it.isString }?.content

/** Whether field [cle] is `true`. */
fun isFlagSet(obj: JsonObject, cle: String): Boolean = (obj[cle] as? JsonPrimitive)?.booleanOrNull == true
