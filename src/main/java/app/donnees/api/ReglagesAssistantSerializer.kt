/*
 * Converts ReglagesAssistant values to and from any kotlinx.serialization format through a
 * five-element descriptor of strings, of which only langue is non-nullable. Decoding collects the
 * elements in any order and records which ones appeared in a bit mask. It then passes that mask to
 * the ReglagesAssistant constructor as the first argument, followed by the values. Encoding writes
 * each element unless it equals its default and the format leaves defaults out.
 */
package app.donnees.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object ReglagesAssistantSerializer : GeneratedSerializer<ReglagesAssistant> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.ReglagesAssistant", this, 5).apply {
    addElement("voix", true)
    addElement("langue", true)
    addElement("patience", true)
    addElement("modele", true)
    addElement("profil", true)
  }

  /**
   * langue is the one non-nullable entry, so deserialize reads it with decodeStringElement instead
   * of the nullable call used for the rest.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    StringSerializer.nullable,
    StringSerializer,
    StringSerializer.nullable,
    StringSerializer.nullable,
    StringSerializer.nullable,
  )

  override fun deserialize(decoder: Decoder): ReglagesAssistant {
    val input = decoder.beginStructure(descriptor)

    // Bit n is set when element n is read; input with only langue and profil gives 0x2 or 0x10,
    // which is 0x12.
    var seen = 0
    var voix: String? = null
    // langue stays null when its key is absent, and no fallback is applied here; the constructor
    // can see the absence because bit 0x2 of seen is clear.
    var langue: String? = null
    var patience: String? = null
    var modele: String? = null
    var profil: String? = null
    var more = true
    // Loops until -1; an index above 4 throws UnknownFieldException, and a repeated key overwrites
    // the earlier value while its bit stays set.
    while (more) {
      when (val index = input.decodeElementIndex(descriptor)) {
        -1 -> more = false

        0 -> {
          voix = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, voix)
          seen = seen or 0x1
        }

        1 -> {
          langue = input.decodeStringElement(descriptor, 1)
          seen = seen or 0x2
        }

        2 -> {
          patience = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, patience)
          seen = seen or 0x4
        }

        3 -> {
          modele = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, modele)
          seen = seen or 0x8
        }

        4 -> {
          profil = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer, profil)
          seen = seen or 0x10
        }

        else -> throw UnknownFieldException(index)
      }
    }

    input.endStructure(descriptor)
    // seen comes first, then the values in descriptor order, to match the constructor's
    // parameters.
    return ReglagesAssistant(
      seen, voix, langue, patience, modele, profil,
    )
  }

  override fun serialize(encoder: Encoder, value: ReglagesAssistant) {
    val output = encoder.beginStructure(descriptor)

    if (output.shouldEncodeElementDefault(descriptor, 0) || value.voix != null) output.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.voix)
    // langue is left out only when it equals "fr" and defaults are off; the other elements are
    // left out when null.
    if (output.shouldEncodeElementDefault(descriptor, 1) || value.langue != "fr") output.encodeStringElement(descriptor, 1, value.langue )
    if (output.shouldEncodeElementDefault(descriptor, 2) || value.patience != null) output.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.patience)
    if (output.shouldEncodeElementDefault(descriptor, 3) || value.modele != null) output.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.modele)
    if (output.shouldEncodeElementDefault(descriptor, 4) || value.profil != null) output.encodeNullableSerializableElement(descriptor, 4, StringSerializer, value.profil)
    output.endStructure(descriptor)
  }
}
