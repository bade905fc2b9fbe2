/*
 * Converts ReleveSource to and from a four-element structure in which every element is optional.
 * deserialize starts each field at the value serialize treats as its default: le and erreur null,
 * ok false and mesures empty. That is why omitted elements read back as the same values. The
 * mesures serializer comes from ReleveSource.childSerializers and is shared by all three methods.
 */
package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
public object ReleveSourceSerializer : GeneratedSerializer<ReleveSource> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
    serialName="si.velmelio.app.donnees.api.ReleveSource",
    generatedSerializer = this,
    elementsCount = 4,
  ).apply {
    addElement("le", isOptional = true)
    addElement("ok", isOptional = true)
    addElement("mesures", isOptional = true)
    addElement("erreur", isOptional = true)
  }

  /**
   * Entry positions match descriptor indexes 0 to 3, and only ok and mesures are non-null.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    String.serializer().nullable,
    Boolean.serializer(),
    ReleveSource.childSerializers[2].value,
    String.serializer().nullable,
  )

  override fun deserialize(decoder: Decoder): ReleveSource = decoder.decodeStructure(descriptor) {
    var le: String? = null
    var ok: Boolean = false
    // mesures stays null until read, and its absence is turned into emptyList() when the object is
    // built.
    var mesures: List<MesureSource>? = null
    var erreur: String? = null
    while (true) {
      // Elements are taken in decoder order until DECODE_DONE, and an index outside 0 to 3 raises
      // UnknownFieldException.
      when (val index = decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> break
        0 -> le = decodeNullableSerializableElement(descriptor, 0, String.serializer(), le)
        // A missing ok keeps false. Example: input with only le "x" gives ok false, mesures empty
        // and erreur null.
        1 -> ok = decodeBooleanElement(descriptor, 1)
        2 -> mesures = decodeSerializableElement(descriptor, 2, ReleveSource.childSerializers[2].value, mesures)
        3 -> erreur = decodeNullableSerializableElement(descriptor, 3, String.serializer(), erreur)
        else -> throw UnknownFieldException(index)
      }
    }
    return@decodeStructure ReleveSource(
      le = le,
      ok = ok,
      mesures = mesures ?: emptyList(),
      erreur = erreur,
    )
  }

  override fun serialize(encoder: Encoder, value: ReleveSource) {
    encoder.encodeStructure(descriptor) {
      // Each element is written only when it differs from its default, unless the format requires defaults.
      if (shouldEncodeElementDefault(descriptor, 0) || value.le != null) {
        encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.le)
      }
      // ok is written only when true, because false is the value deserialize assumes when the
      // element is absent.
      if (shouldEncodeElementDefault(descriptor, 1) || value.ok) {
        encodeBooleanElement(descriptor, 1, value.ok)
      }
      // This is a structural comparison, so any empty list is treated as the default and skipped.
      if (shouldEncodeElementDefault(descriptor, 2) || value.mesures != emptyList<MesureSource>()) {
        encodeSerializableElement(descriptor, 2, ReleveSource.childSerializers[2].value, value.mesures)
      }
      if (shouldEncodeElementDefault(descriptor, 3) || value.erreur != null) {
        encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.erreur)
      }
    }
  }
}
