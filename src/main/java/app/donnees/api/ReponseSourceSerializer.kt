package app.donnees.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

// GENERATED. Do not edit or reference this file directly.
public object ReponseSourceSerializer : GeneratedSerializer<ResponseSource> {
  override val descriptor: SerialDescriptor

  init {
    val pluginDescriptor = PluginGeneratedSerialDescriptor(
      serialName = "si.velmelio.app.donnees.api.ReponseSource", generatedSerializer = this,
      elementsCount = 8)
    pluginDescriptor.addElement("source", true)
    pluginDescriptor.addElement("url", true)
    pluginDescriptor.addElement("adresse", true)
    pluginDescriptor.addElement("portee", true)
    pluginDescriptor.addElement("ok", true)
    pluginDescriptor.addElement("mesures", true)
    pluginDescriptor.addElement("erreur", true)
    pluginDescriptor.addElement("avertissement", true)
    descriptor = pluginDescriptor
  }

  override fun childSerializers(): kotlin.Array<KSerializer<*>> {
    val `reponseSource$childSerializers` = ResponseSource.childSerializers
    return arrayOf(SourceSerializer.nullable, StringSerializer.nullable,
        StringSerializer.nullable, StringSerializer.nullable,
        BooleanSerializer.nullable, `reponseSource$childSerializers`[5].value,
        StringSerializer.nullable, StringSerializer.nullable)
  }

  override fun deserialize(decoder: Decoder): ResponseSource {
    var bitField0 = 0
    var local1: Source? = null
    var local2: String? = null
    var local3: String? = null
    var local4: String? = null
    var local5: Boolean? = null
    var local6: List<Mesure>? = null
    var local7: String? = null
    var local8: String? = null
    var flag = true
    val descriptor = descriptor
    val structureDecoder = decoder.beginStructure(descriptor)
    val `reponseSource$childSerializers` = ResponseSource.childSerializers
    while (flag) {
      var i = structureDecoder.decodeElementIndex(descriptor)
      when (i) {
        CompositeDecoder.DECODE_DONE -> flag = false
        0 -> {
          local1 = structureDecoder.decodeNullableSerializableElement(descriptor, 0, SourceSerializer,
              local1)
          bitField0 = bitField0 or 0x000000001
        }
        1 -> {
          local2 = structureDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer,
              local2)
          bitField0 = bitField0 or 0x000000002
        }
        2 -> {
          local3 = structureDecoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer,
              local3)
          bitField0 = bitField0 or 0x000000004
        }
        3 -> {
          local4 = structureDecoder.decodeNullableSerializableElement(descriptor, 3, StringSerializer,
              local4)
          bitField0 = bitField0 or 0x000000008
        }
        4 -> {
          local5 = structureDecoder.decodeNullableSerializableElement(descriptor, 4, BooleanSerializer,
              local5)
          bitField0 = bitField0 or 0x000000010
        }
        5 -> {
          local6 = structureDecoder.decodeSerializableElement(descriptor, 5,
              `reponseSource$childSerializers`[5].value, local6)
          bitField0 = bitField0 or 0x000000020
        }
        6 -> {
          local7 = structureDecoder.decodeNullableSerializableElement(descriptor, 6, StringSerializer,
              local7)
          bitField0 = bitField0 or 0x000000040
        }
        7 -> {
          local8 = structureDecoder.decodeNullableSerializableElement(descriptor, 7, StringSerializer,
              local8)
          bitField0 = bitField0 or 0x000000080
        }
        else -> throw UnknownFieldException(i)
      }
    }
    structureDecoder.endStructure(descriptor)
    return ResponseSource(bitField0, local1, local2, local3, local4, local5, local6, local7, local8)
  }

  override fun serialize(encoder: Encoder, value: ResponseSource) {
    val descriptor = descriptor
    val structureEncoder = encoder.beginStructure(descriptor)
    val `reponseSource$childSerializers` = ResponseSource.childSerializers
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 0) || value.source != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 0, SourceSerializer,
            value.source)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 1) || value.url != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.url)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 2) || value.adresse != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 2, StringSerializer,
            value.adresse)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 3) || value.portee != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 3, StringSerializer,
            value.portee)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 4) || value.ok != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 4, BooleanSerializer, value.ok)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 5) || value.mesures !=
        emptyList<Mesure>())
        structureEncoder.encodeSerializableElement(descriptor, 5,
            `reponseSource$childSerializers`[5].value, value.mesures)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 6) || value.erreur != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 6, StringSerializer, value.erreur)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 7) || value.avertissement != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 7, StringSerializer,
            value.avertissement)
    structureEncoder.endStructure(descriptor)
  }
}
