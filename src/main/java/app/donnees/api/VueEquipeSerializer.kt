/*
 * Converts VueEquipe through a six-element descriptor whose indices 0 to 5 stand for personnes,
 * admin, places, utilisees, courriels and suspendu, all optional. The member list uses the
 * serializer at VueEquipe.childSerializers index 0, read with !! because that array entry is
 * nullable. Decoding records the elements it sees in a bit mask, which is passed on as seen0, and
 * fills absent elements with defaults. Encoding leaves out each value equal to its default unless
 * the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object VueEquipeSerializer : GeneratedSerializer<VueEquipe> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.VueEquipe", this, 6).apply {
    addElement("personnes", true)
    addElement("admin", true)
    addElement("places", true)
    addElement("utilisees", true)
    addElement("courriels", true)
    addElement("suspendu", true)
  }

  /**
   * Positions follow the descriptor indices: 2 and 3 are nullable Ints, while 1, 4 and 5 are plain
   * Booleans that allow no null.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      VueEquipe.childSerializers[0-0]!!.value,
      Boolean.serializer(),
      Int.serializer().nullable,
      Int.serializer().nullable,
      Boolean.serializer(),
      Boolean.serializer(),
  )

  override fun deserialize(decoder: Decoder): VueEquipe {
    val descriptor = this.descriptor
    val composite = decoder.beginStructure(descriptor)
    val child_serializers = VueEquipe.childSerializers
    // Bit i stands for element i; e.g. input with only personnes and suspendu gives 0b100001, so
    // admin and courriels become false and places and utilisees become null.
    var bitMask0 = 0
    var personnes: List<MembreEquipe>? = null
    var admin = false
    var places: Int? = null
    var utilisees: Int? = null
    var courriels = false
    var suspendu = false
    // Stops when decodeElementIndex returns -1; an index outside 0..5 throws
    // UnknownFieldException.
    Decoding@while (true) {
      val index = composite.decodeElementIndex(descriptor)
      when (index) {
        0 -> {
          // A non-nullable list serializer is used, so once bit 0 is set personnes is non-null and
          // the !! below holds.
          personnes = composite.decodeSerializableElement(descriptor, 0, child_serializers[0]!!.value, personnes) as List<MembreEquipe>?
          bitMask0 = bitMask0 or 0b1
        }
        1 -> {
          admin = composite.decodeBooleanElement(descriptor, 1)
          bitMask0 = bitMask0 or 0b10
        }
        2 -> {
          places = composite.decodeNullableSerializableElement(descriptor, 2, Int.serializer(), places) as Int?
          bitMask0 = bitMask0 or 0b100
        }
        3 -> {
          utilisees = composite.decodeNullableSerializableElement(descriptor, 3, Int.serializer(), utilisees) as Int?
          bitMask0 = bitMask0 or 0b1000
        }
        4 -> {
          courriels = composite.decodeBooleanElement(descriptor, 4)
          bitMask0 = bitMask0 or 0b10000
        }
        5 -> {
          suspendu = composite.decodeBooleanElement(descriptor, 5)
          bitMask0 = bitMask0 or 0b100000
        }
        -1 -> break@Decoding
        else -> throw UnknownFieldException(index)
      }
    }
    composite.endStructure(descriptor)
    // Each default chosen here must equal the one tested in serialize; otherwise an omitted field
    // would not read back as the value that was skipped.
    return VueEquipe(
      seen0 = bitMask0,
      personnes = if ((bitMask0 and 0b1) == 0) emptyList() else personnes!!,
      admin = if ((bitMask0 and 0b10) == 0) false else admin,
      places = if ((bitMask0 and 0b100) == 0) null else places,
      utilisees = if ((bitMask0 and 0b1000) == 0) null else utilisees,
      courriels = if ((bitMask0 and 0b10000) == 0) false else courriels,
      suspendu = if ((bitMask0 and 0b100000) == 0) false else suspendu,
    )
  }

  override fun serialize(encoder: Encoder, `value`: VueEquipe) {
    val personnes = `value`.personnes
    val admin = `value`.admin
    val places = `value`.places
    val utilisees = `value`.utilisees
    val courriels = `value`.courriels
    val suspendu = `value`.suspendu
    val descriptor = this.descriptor
    val output = encoder.beginStructure(descriptor)
    val child_serializers = VueEquipe.childSerializers
    if (output.shouldEncodeElementDefault(descriptor, 0) || personnes != emptyList<MembreEquipe>()) {
      // The cast restores the element type that the array entry lacks; it is not checked at run
      // time.
      output.encodeSerializableElement(descriptor, 0, child_serializers[0]!!.value as KSerializer<List<MembreEquipe>>, personnes)
    }
    if (output.shouldEncodeElementDefault(descriptor, 1) || admin != false) {
      output.encodeBooleanElement(descriptor, 1, admin)
    }
    // places and utilisees are left out when null, so a null count and a missing one decode the
    // same way.
    if (output.shouldEncodeElementDefault(descriptor, 2) || places != null) {
      output.encodeNullableSerializableElement(descriptor, 2, Int.serializer(), places)
    }
    if (output.shouldEncodeElementDefault(descriptor, 3) || utilisees != null) {
      output.encodeNullableSerializableElement(descriptor, 3, Int.serializer(), utilisees)
    }
    if (output.shouldEncodeElementDefault(descriptor, 4) || courriels != false) {
      output.encodeBooleanElement(descriptor, 4, courriels)
    }
    if (output.shouldEncodeElementDefault(descriptor, 5) || suspendu != false) {
      output.encodeBooleanElement(descriptor, 5, suspendu)
    }
    output.endStructure(descriptor)
  }

}
