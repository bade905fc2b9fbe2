/*
 * Encodes and decodes Restauration with four optional, nullable fields: restaure, type,
 * tachesRendues and projetsRendus. restaure is a JSON object, type is a string, and the last two
 * are integer counts. Each field starts as null on decoding, so an absent key and an explicit null
 * both yield null. On encoding, a null field is left out unless the format asks for defaults, so
 * the written object carries only fields that hold values.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectSerializer

/** Sérialiseur explicite de [Restauration]. */
object RestaurationSerializer : GeneratedSerializer<Restauration> {
  /**
   * Element order fixes indices 0 to 3 for the two methods below. Each true flag marks a key that
   * may be missing.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Restauration", this, 4).apply {
    addElement("restaure", true)
    addElement("type", true)
    addElement("tachesRendues", true)
    addElement("projetsRendus", true)
  }
  /**
   * Slot 0 uses JsonObjectSerializer, which works only with the Json format, so this serializer is
   * tied to Json input and output.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    JsonObjectSerializer.nullable,
    StringSerializer.nullable,
    IntSerializer.nullable,
    IntSerializer.nullable
  )
  override fun deserialize(decoder: Decoder): Restauration {
    val composite = decoder.beginStructure(descriptor)
    var restaure: JsonObject? = null
    var type: String? = null
    var tachesRendues: Int? = null
    var projetsRendus: Int? = null
    var readAll = true
    while (readAll) {
      // Index -1 ends the loop, and any index above 3 throws UnknownFieldException. A repeated key
      // overwrites the earlier value.
      when (val index = composite.decodeElementIndex(descriptor)) {
        -1 -> { readAll = false }
        // restaure stays a raw JsonObject, so its inner fields are not checked here.
        0 -> { restaure = composite.decodeNullableSerializableElement(descriptor, 0, JsonObjectSerializer, restaure) }
        1 -> { type = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, type) }
        // The counts are nullable Int values. Input without tachesRendues leaves it null, not
        // zero, so a caller can tell a missing count from 0.
        2 -> { tachesRendues = composite.decodeNullableSerializableElement(descriptor, 2, IntSerializer, tachesRendues) }
        3 -> { projetsRendus = composite.decodeNullableSerializableElement(descriptor, 3, IntSerializer, projetsRendus) }
        else -> throw UnknownFieldException(index)
      }
    }
    composite.endStructure(descriptor)
    // The constructor takes arguments by position, so their order must match restaure, type,
    // tachesRendues, projetsRendus.
    return Restauration(restaure, type, tachesRendues, projetsRendus)
  }
  override fun serialize(encoder: Encoder, value: Restauration) {
    val composite = encoder.beginStructure(descriptor)
    // For example, a Restauration with only type set writes just the type key when defaults are
    // not requested.
    if (composite.shouldEncodeElementDefault(descriptor, 0) || value.restaure != null) { composite.encodeNullableSerializableElement(descriptor, 0, JsonObjectSerializer, value.restaure) }
    if (composite.shouldEncodeElementDefault(descriptor, 1) || value.type != null) { composite.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.type) }
    if (composite.shouldEncodeElementDefault(descriptor, 2) || value.tachesRendues != null) { composite.encodeNullableSerializableElement(descriptor, 2, IntSerializer, value.tachesRendues) }
    // Each of the four checks stands alone, so any mix of present and absent fields round-trips
    // back to the same nulls and values.
    if (composite.shouldEncodeElementDefault(descriptor, 3) || value.projetsRendus != null) { composite.encodeNullableSerializableElement(descriptor, 3, IntSerializer, value.projetsRendus) }
    composite.endStructure(descriptor)
  }
}
