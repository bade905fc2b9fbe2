/*
 * Encodes and decodes CourrielInvitation through kotlinx.serialization's internal serializer API,
 * reading and writing three fields by index: envoye, a and raison. The descriptor marks all three
 * as optional. Decoding therefore starts from false and nulls and overwrites only the fields that
 * arrive. Encoding skips a field holding its default unless the format asks for defaults.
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
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/** Sérialiseur explicite de [CourrielInvitation]. */
object CourrielInvitationSerializer : GeneratedSerializer<CourrielInvitation> {
  /**
   * The order of addElement calls fixes the indices 0, 1 and 2 that deserialize and serialize use.
   * The true flag lets each key be absent without an error.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.CourrielInvitation", this, 3).apply {
    addElement("envoye", true)
    addElement("a", true)
    addElement("raison", true)
  }
  /**
   * Array positions must match the descriptor indices: a Boolean first, then two nullable strings.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    BooleanSerializer,
    StringSerializer.nullable,
    StringSerializer.nullable
  )
  override fun deserialize(decoder: Decoder): CourrielInvitation {
    val composite = decoder.beginStructure(descriptor)
    var envoye: Boolean = false
    var a: String? = null
    var raison: String? = null
    var readAll = true
    while (readAll) {
      // decodeElementIndex returns -1 once the structure ends. A repeated key overwrites the
      // earlier value, and any index outside 0..2 throws UnknownFieldException.
      when (val index = composite.decodeElementIndex(descriptor)) {
        -1 -> { readAll = false }
        0 -> { envoye = composite.decodeBooleanElement(descriptor, 0) }
        1 -> { a = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, a) }
        2 -> { raison = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, raison) }
        else -> throw UnknownFieldException(index)
      }
    }
    // endStructure closes the structure before the object is built. Absent keys keep their
    // starting values, for example an empty object gives CourrielInvitation(false, null, null).
    composite.endStructure(descriptor)
    return CourrielInvitation(envoye, a, raison)
  }
  override fun serialize(encoder: Encoder, value: CourrielInvitation) {
    val composite = encoder.beginStructure(descriptor)
    // With defaults not requested, envoye = false writes nothing, so the output omits that key,
    // while true is always written.
    if (composite.shouldEncodeElementDefault(descriptor, 0) || value.envoye) { composite.encodeBooleanElement(descriptor, 0, value.envoye) }
    if (composite.shouldEncodeElementDefault(descriptor, 1) || value.a != null) { composite.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.a) }
    if (composite.shouldEncodeElementDefault(descriptor, 2) || value.raison != null) { composite.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.raison) }
    composite.endStructure(descriptor)
  }
}
