/*
 * Converts PointKpi values to and from any kotlinx.serialization format using a five-element
 * descriptor: nullable debut and fin strings, a libelle string and the creees and faites counters.
 * Descriptor order, the child serializer array, the decode branches and the encode lines share the
 * same indices and must change together. Decoding accepts keys in any order and keeps the defaults
 * for absent ones; encoding leaves out values equal to their defaults unless the format asks for
 * them.
 */
package app.donnees.api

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

public object PointKpiSerializer : GeneratedSerializer<PointKpi> {
  /**
   * All five elements are optional, so an empty input object decodes to null debut and fin,
   * libelle "" and both counts 0.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.PointKpi", this, 5).apply {
    addElement("debut", true)
    addElement("fin", true)
    addElement("libelle", true)
    addElement("creees", true)
    addElement("faites", true)
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    StringSerializer.nullable,
    StringSerializer.nullable,
    StringSerializer,
    IntSerializer,
    IntSerializer,
  )

  override fun deserialize(decoder: Decoder): PointKpi {
    val input = decoder.beginStructure(descriptor)

    // Bit n marks element index n as present, for example 0x10 for faites; an element that is
    // absent keeps the default value it is given below.
    var seen = 0
    var debut: String? = null
    var fin: String? = null
    var libelle: String? = null
    var creees: Int = 0
    var faites: Int = 0
    var more = true
    while (more) {
      // Runs until decodeElementIndex returns -1; an index above 4 throws UnknownFieldException,
      // and a repeated key replaces the earlier value.
      when (val index = input.decodeElementIndex(descriptor)) {
        -1 -> more = false

        0 -> {
          debut = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, debut)
          seen = seen or 0x1
        }

        1 -> {
          fin = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, fin)
          seen = seen or 0x2
        }

        2 -> {
          libelle = input.decodeStringElement(descriptor, 2)
          seen = seen or 0x4
        }

        3 -> {
          creees = input.decodeIntElement(descriptor, 3)
          seen = seen or 0x8
        }

        4 -> {
          faites = input.decodeIntElement(descriptor, 4)
          seen = seen or 0x10
        }

        else -> throw UnknownFieldException(index)
      }
    }

    input.endStructure(descriptor)
    // Named arguments map each local to its property; libelle falls back to "" when the key never
    // appeared.
    return PointKpi(
      debut = debut, fin = fin, libelle = libelle ?: "", creees = creees, faites = faites,
    )
  }

  override fun serialize(encoder: Encoder, value: PointKpi) {
    val output = encoder.beginStructure(descriptor)

    // Each element is written when the format asks for defaults or when the value differs from its
    // default; with defaults off, creees 0 is skipped and creees 3 is written.
    if (output.shouldEncodeElementDefault(descriptor, 0) || value.debut != null) output.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.debut)
    if (output.shouldEncodeElementDefault(descriptor, 1) || value.fin != null) output.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.fin)
    if (output.shouldEncodeElementDefault(descriptor, 2) || value.libelle != "") output.encodeStringElement(descriptor, 2, value.libelle )
    if (output.shouldEncodeElementDefault(descriptor, 3) || value.creees != 0) output.encodeIntElement(descriptor, 3, value.creees )
    if (output.shouldEncodeElementDefault(descriptor, 4) || value.faites != 0) output.encodeIntElement(descriptor, 4, value.faites )
    output.endStructure(descriptor)
  }
}
