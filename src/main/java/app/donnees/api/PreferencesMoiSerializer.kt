/*
 * Converts PreferencesMoi to and from a structure with one optional element, apparence, whose
 * value is handled by ApparenceServeurSerializer. A missing element decodes to null, and null is
 * left out on encoding, so both directions agree on null as the default.
 */
package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
public object PreferencesMoiSerializer : GeneratedSerializer<PreferencesMoi> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
    serialName="si.velmelio.app.donnees.api.PreferencesMoi",
    generatedSerializer = this,
    elementsCount = 1,
  ).apply {
    addElement("apparence", isOptional = true)
  }

  /**
   * The nullable wrapper lets childSerializers report that apparence accepts null. deserialize and
   * serialize instead call ApparenceServeurSerializer directly through their nullable element
   * methods.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    ApparenceServeurSerializer.nullable,
  )

  override fun deserialize(decoder: Decoder): PreferencesMoi = decoder.decodeStructure(descriptor) {
    var apparence: ApparenceServeur? = null
    while (true) {
      when (val index = decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> break
        // Index 0 is the only element known, and every other index besides DECODE_DONE throws
        // UnknownFieldException. An absent key leaves apparence null.
        0 -> apparence = decodeNullableSerializableElement(descriptor, 0, ApparenceServeurSerializer, apparence)
        else -> throw UnknownFieldException(index)
      }
    }
    return@decodeStructure PreferencesMoi(
      apparence = apparence,
    )
  }

  override fun serialize(encoder: Encoder, value: PreferencesMoi) {
    encoder.encodeStructure(descriptor) {
      // Written only when set, unless the format requires defaults.
      if (shouldEncodeElementDefault(descriptor, 0) || value.apparence != null) {
        encodeNullableSerializableElement(descriptor, 0, ApparenceServeurSerializer, value.apparence)
      }
    }
  }
}
