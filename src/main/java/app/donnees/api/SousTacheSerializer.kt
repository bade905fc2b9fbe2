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
public object SousTacheSerializer : GeneratedSerializer<Subtask> {
  override val descriptor: SerialDescriptor

  init {
    val pluginDescriptor = PluginGeneratedSerialDescriptor(
      serialName = "si.velmelio.app.donnees.api.SousTache", generatedSerializer = this,
      elementsCount = 3)
    pluginDescriptor.addElement("id", true)
    pluginDescriptor.addElement("titre", true)
    pluginDescriptor.addElement("fait", true)
    descriptor = pluginDescriptor
  }

  override fun childSerializers(): kotlin.Array<KSerializer<*>> = arrayOf(StringSerializer.nullable,
          StringSerializer, BooleanSerializer)

  override fun deserialize(decoder: Decoder): Subtask {
    var bitField0 = 0
    var local1: String? = null
    var local2: String? = null
    var local3: Boolean = false
    var flag = true
    val descriptor = descriptor
    val structureDecoder = decoder.beginStructure(descriptor)
    while (flag) {
      var i = structureDecoder.decodeElementIndex(descriptor)
      when (i) {
        CompositeDecoder.DECODE_DONE -> flag = false
        0 -> {
          local1 = structureDecoder.decodeNullableSerializableElement(descriptor, 0, StringSerializer,
              local1)
          bitField0 = bitField0 or 0x000000001
        }
        1 -> {
          local2 = structureDecoder.decodeStringElement(descriptor, 1)
          bitField0 = bitField0 or 0x000000002
        }
        2 -> {
          local3 = structureDecoder.decodeBooleanElement(descriptor, 2)
          bitField0 = bitField0 or 0x000000004
        }
        else -> throw UnknownFieldException(i)
      }
    }
    structureDecoder.endStructure(descriptor)
    return Subtask(bitField0, local1, local2, local3)
  }

  override fun serialize(encoder: Encoder, value: Subtask) {
    val descriptor = descriptor
    val structureEncoder = encoder.beginStructure(descriptor)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 0) || value.id != null)
        structureEncoder.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.id)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 1) || value.titre != "")
        structureEncoder.encodeStringElement(descriptor, 1, value.titre)
    if (structureEncoder.shouldEncodeElementDefault(descriptor, 2) || value.fait)
        structureEncoder.encodeBooleanElement(descriptor, 2, value.fait)
    structureEncoder.endStructure(descriptor)
  }
}
