/*
 * Converts ListeOccupes through a two-element descriptor, with occupes at index 0 and le at index
 * 1, both optional. The list serializer comes from ListeOccupes.childSerializers at index 0, and
 * childSerializers, deserialize and serialize all read that same entry. Absent elements decode to
 * an empty list and to null. Encoding skips values equal to those defaults unless the format asks
 * for defaults.
 */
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
object ListeOccupesSerializer : GeneratedSerializer<ListeOccupes> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.ListeOccupes", this, 2).apply {
    addElement("occupes", true)
    addElement("le", true)
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      ListeOccupes.childSerializers[0-0].value,
      String.serializer().nullable,
  )

  override fun deserialize(decoder: Decoder): ListeOccupes {
    val descriptor = this.descriptor
    val composite = decoder.beginStructure(descriptor)
    val child_serializers = ListeOccupes.childSerializers
    // Bit 0 marks occupes as read and bit 1 marks le; only bit 0 is checked when the object is
    // built.
    var bitMask0 = 0
    var local0: List<*>? = null
    var local1: String? = null
    Decoding@while (true) {
      val index = composite.decodeElementIndex(descriptor)
      when (index) {
        0 -> {
          // The element serializer is non-nullable, so a present occupes yields a list, and the
          // later !! holds once bit 0 is set.
          local0 = composite.decodeSerializableElement(descriptor, 0, child_serializers[0].value, local0) as List<*>?
          bitMask0 = bitMask0 or 0b1
        }
        1 -> {
          local1 = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), local1) as String?
          bitMask0 = bitMask0 or 0b10
        }
        -1 -> break@Decoding
        else -> throw UnknownFieldException(index)
      }
    }
    composite.endStructure(descriptor)
    // le needs no bit check: it starts as null, which is its default, so an absent value and an
    // explicit null give the same result.
    return ListeOccupes(
      occupes = if ((bitMask0 and 0b1) == 0) emptyList() else uncheckedList(local0!!),
      le = local1,
    )
  }

  override fun serialize(encoder: Encoder, `value`: ListeOccupes) {
    val occupes = `value`.occupes
    val le = `value`.le
    val descriptor = this.descriptor
    val output = encoder.beginStructure(descriptor)
    val child_serializers = ListeOccupes.childSerializers
    // The check compares by list equality, so any empty list is skipped when defaults are not
    // encoded; e.g. occupes = [] with le = null writes an empty structure.
    if (output.shouldEncodeElementDefault(descriptor, 0) || occupes != emptyList<String>()) {
      output.encodeSerializableElement(descriptor, 0, child_serializers[0].value, occupes)
    }
    if (output.shouldEncodeElementDefault(descriptor, 1) || le != null) {
      output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), le)
    }
    output.endStructure(descriptor)
  }

  /**
   * Casts to whatever type the call site infers; the elements are not checked, so a wrong element
   * type shows up only when a caller reads them.
   */
  @Suppress("UNCHECKED_CAST")
  private fun <T> uncheckedList(list: List<*>): T = list as T

}
