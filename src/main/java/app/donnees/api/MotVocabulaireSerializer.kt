/*
 * Converts MotVocabulaire through a two-element descriptor: mot at index 0 is required and entendu
 * at index 1 is optional. The list serializer for entendu is taken from
 * MotVocabulaire.childSerializers at index 1. Decoding fills a bit mask of the elements it sees
 * and substitutes an empty list for a missing entendu. Encoding always writes mot, and writes
 * entendu only when it is non-empty or the format asks for defaults.
 */
package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object MotVocabulaireSerializer : GeneratedSerializer<MotVocabulaire> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.MotVocabulaire", this, 2).apply {
    addElement("mot", false)
    addElement("entendu", true)
  }

  /**
   * 1-0 evaluates to 1, so this picks the same entry that deserialize and serialize read at
   * child_serializers[1].
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      String.serializer(),
      MotVocabulaire.childSerializers[1-0].value,
  )

  override fun deserialize(decoder: Decoder): MotVocabulaire {
    val descriptor = this.descriptor
    val composite = decoder.beginStructure(descriptor)
    val child_serializers = MotVocabulaire.childSerializers
    var bitMask0 = 0
    var local0: String? = null
    var local1: List<String>? = null
    Decoding@while (true) {
      val index = composite.decodeElementIndex(descriptor)
      when (index) {
        0 -> {
          local0 = composite.decodeStringElement(descriptor, 0)
          bitMask0 = bitMask0 or 0b1
        }
        1 -> {
          local1 = composite.decodeSerializableElement(descriptor, 1, child_serializers[1].value, local1) as List<String>?
          bitMask0 = bitMask0 or 0b10
        }
        -1 -> break@Decoding
        else -> throw UnknownFieldException(index)
      }
    }
    composite.endStructure(descriptor)
    // Only entendu checks the mask; mot is taken with !!, so input without mot throws a
    // NullPointerException rather than a missing-field error.
    return MotVocabulaire(
      mot = local0!!,
      entendu = if ((bitMask0 and 0b10) == 0) emptyList() else local1!!,
    )
  }

  override fun serialize(encoder: Encoder, `value`: MotVocabulaire) {
    val mot = `value`.mot
    val entendu = `value`.entendu
    val descriptor = this.descriptor
    val output = encoder.beginStructure(descriptor)
    val child_serializers = MotVocabulaire.childSerializers
    output.encodeStringElement(descriptor, 0, mot)
    // For example, entendu = [] is left out, and decoding then restores [] through the bit 1
    // check.
    if (output.shouldEncodeElementDefault(descriptor, 1) || entendu != emptyList<String>()) {
      output.encodeSerializableElement(descriptor, 1, child_serializers[1].value, entendu)
    }
    output.endStructure(descriptor)
  }

}
