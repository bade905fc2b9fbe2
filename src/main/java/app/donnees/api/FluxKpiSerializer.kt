/*
 * Converts FluxKpi values to and from any kotlinx.serialization format through a fourteen-element
 * descriptor. The descriptor order, the child serializer array, the decode branches and the encode
 * lines share the same indices and must change together. Decoding takes elements in whatever order
 * the input gives them, starts each field at its default and overwrites it when the key appears.
 * Encoding writes a field only when it differs from that default or the format asks for defaults.
 */
package app.donnees.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object FluxKpiSerializer : GeneratedSerializer<FluxKpi> {
  /**
   * Every element is added with true, marking it optional, so input may leave out any key and
   * deserialize keeps the starting value for it. The descriptor reports the serial name string
   * given here, not the Kotlin package.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.FluxKpi", this, 14).apply {
    addElement("debut", true)
    addElement("fin", true)
    addElement("libelle", true)
    addElement("creees", true)
    addElement("faites", true)
    addElement("faitesAvecEcheance", true)
    addElement("faitesATemps", true)
    addElement("tauxATemps", true)
    addElement("delaiMoyenJours", true)
    addElement("heuresFaites", true)
    addElement("projetsTermines", true)
    addElement("budgetTermine", true)
    addElement("contactsNouveaux", true)
    addElement("echanges", true)
  }

  /**
   * Entry n describes element n: debut, fin, tauxATemps and delaiMoyenJours are nullable and the
   * others are not, matching the nullable and plain decode calls below.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    StringSerializer.nullable,
    StringSerializer.nullable,
    StringSerializer,
    IntSerializer,
    IntSerializer,
    IntSerializer,
    IntSerializer,
    DoubleSerializer.nullable,
    DoubleSerializer.nullable,
    DoubleSerializer,
    IntSerializer,
    DoubleSerializer,
    IntSerializer,
    IntSerializer,
  )

  override fun deserialize(decoder: Decoder): FluxKpi {
    // The structure opened here is closed by endStructure after the loop, which lets the decoder
    // finish reading the object.
    val input = decoder.beginStructure(descriptor)

    // One bit per element, bit n for index n (e.g. 0x200 for heuresFaites at 9).
    var seen = 0
    // libelle starts as null only so that an absent key can be told apart; the return turns null
    // into "".
    var debut: String? = null
    var fin: String? = null
    var libelle: String? = null
    // These zero values are the defaults that absent fields keep.
    var creees: Int = 0
    var faites: Int = 0
    var faitesAvecEcheance: Int = 0
    var faitesATemps: Int = 0
    var tauxATemps: Double? = null
    var delaiMoyenJours: Double? = null
    var heuresFaites: Double = 0.0
    var projetsTermines: Int = 0
    var budgetTermine: Double = 0.0
    var contactsNouveaux: Int = 0
    var echanges: Int = 0
    var more = true
    // Loops until decodeElementIndex returns -1, meaning no elements remain; an index above 13
    // reaches the else branch and throws UnknownFieldException, and a repeated key overwrites the
    // earlier value.
    while (more) {
      when (val index = input.decodeElementIndex(descriptor)) {
        -1 -> more = false

        0 -> {
          // An explicit null in the input leaves debut null, the same result as a missing key.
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

        5 -> {
          faitesAvecEcheance = input.decodeIntElement(descriptor, 5)
          seen = seen or 0x20
        }

        6 -> {
          faitesATemps = input.decodeIntElement(descriptor, 6)
          seen = seen or 0x40
        }

        7 -> {
          tauxATemps = input.decodeNullableSerializableElement(descriptor, 7, DoubleSerializer, tauxATemps)
          seen = seen or 0x80
        }

        8 -> {
          delaiMoyenJours = input.decodeNullableSerializableElement(descriptor, 8, DoubleSerializer, delaiMoyenJours)
          seen = seen or 0x100
        }

        9 -> {
          heuresFaites = input.decodeDoubleElement(descriptor, 9)
          seen = seen or 0x200
        }

        10 -> {
          projetsTermines = input.decodeIntElement(descriptor, 10)
          seen = seen or 0x400
        }

        11 -> {
          budgetTermine = input.decodeDoubleElement(descriptor, 11)
          seen = seen or 0x800
        }

        12 -> {
          contactsNouveaux = input.decodeIntElement(descriptor, 12)
          seen = seen or 0x1000
        }

        13 -> {
          echanges = input.decodeIntElement(descriptor, 13)
          seen = seen or 0x2000
        }

        else -> throw UnknownFieldException(index)
      }
    }

    input.endStructure(descriptor)
    // Arguments are positional and must follow the FluxKpi constructor order; input holding only
    // creees 4 yields libelle "", null debut, fin and rates, creees 4 and 0 for every other
    // number.
    return FluxKpi(
      debut, fin, libelle ?: "", creees, faites, faitesAvecEcheance, faitesATemps, tauxATemps, delaiMoyenJours,
      heuresFaites, projetsTermines, budgetTermine, contactsNouveaux, echanges,
    )
  }

  override fun serialize(encoder: Encoder, value: FluxKpi) {
    val output = encoder.beginStructure(descriptor)

    // Each line writes its element when shouldEncodeElementDefault reports that the format wants
    // defaults or when the value differs from its default; with defaults off, a null debut is
    // skipped and any non-null one is written.
    if (output.shouldEncodeElementDefault(descriptor, 0) || value.debut != null) output.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.debut)
    if (output.shouldEncodeElementDefault(descriptor, 1) || value.fin != null) output.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.fin)
    // libelle is skipped when it equals the same value deserialize substitutes for an absent key,
    // so an omitted field reads back unchanged.
    if (output.shouldEncodeElementDefault(descriptor, 2) || value.libelle != "") output.encodeStringElement(descriptor, 2, value.libelle )
    if (output.shouldEncodeElementDefault(descriptor, 3) || value.creees != 0) output.encodeIntElement(descriptor, 3, value.creees )
    if (output.shouldEncodeElementDefault(descriptor, 4) || value.faites != 0) output.encodeIntElement(descriptor, 4, value.faites )
    if (output.shouldEncodeElementDefault(descriptor, 5) || value.faitesAvecEcheance != 0) output.encodeIntElement(descriptor, 5, value.faitesAvecEcheance )
    if (output.shouldEncodeElementDefault(descriptor, 6) || value.faitesATemps != 0) output.encodeIntElement(descriptor, 6, value.faitesATemps )
    if (output.shouldEncodeElementDefault(descriptor, 7) || value.tauxATemps != null) output.encodeNullableSerializableElement(descriptor, 7, DoubleSerializer, value.tauxATemps)
    if (output.shouldEncodeElementDefault(descriptor, 8) || value.delaiMoyenJours != null) output.encodeNullableSerializableElement(descriptor, 8, DoubleSerializer, value.delaiMoyenJours)
    // The non-null doubles are tested with compareTo against 0.0, so heuresFaites 0.0 is omitted
    // and 1.5 is written when defaults are off.
    if (output.shouldEncodeElementDefault(descriptor, 9) || value.heuresFaites.compareTo(0.0) != 0) output.encodeDoubleElement(descriptor, 9, value.heuresFaites )
    if (output.shouldEncodeElementDefault(descriptor, 10) || value.projetsTermines != 0) output.encodeIntElement(descriptor, 10, value.projetsTermines )
    if (output.shouldEncodeElementDefault(descriptor, 11) || value.budgetTermine.compareTo(0.0) != 0) output.encodeDoubleElement(descriptor, 11, value.budgetTermine )
    if (output.shouldEncodeElementDefault(descriptor, 12) || value.contactsNouveaux != 0) output.encodeIntElement(descriptor, 12, value.contactsNouveaux )
    if (output.shouldEncodeElementDefault(descriptor, 13) || value.echanges != 0) output.encodeIntElement(descriptor, 13, value.echanges )
    // With defaults off, a value whose fields all hold their defaults is written as an empty
    // structure.
    output.endStructure(descriptor)
  }
}
