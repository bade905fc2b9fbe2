/*
 * Converts ConversationResume to and from any kotlinx.serialization format through a six-element
 * descriptor whose indices 0 to 5 stand for id, titre, cree, maj, espace and messages. Decoding
 * reads elements in whatever order the format yields them and records each index it sees in a bit
 * mask. It then builds the object, using defaults for the absent elements. Encoding always writes
 * id, and writes the other five only when they differ from their defaults or the format asks for
 * defaults.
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
object ConversationResumeSerializer : GeneratedSerializer<ConversationResume> {
  /**
   * The third argument, 6, is the element count; only id is marked non-optional, so formats may
   * omit the five others.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.ConversationResume", this, 6).apply {
    addElement("id", false)
    addElement("titre", true)
    addElement("cree", true)
    addElement("maj", true)
    addElement("espace", true)
    addElement("messages", true)
  }

  /**
   * The order must match the descriptor indices: positions 1 to 4 are nullable strings and
   * position 5 is a non-null Int for messages.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      String.serializer(),
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      Int.serializer(),
  )

  override fun deserialize(decoder: Decoder): ConversationResume {
    val descriptor = this.descriptor
    val composite = decoder.beginStructure(descriptor)
    // Bit i is set when element i is read; e.g. input holding only id and messages ends with
    // 0b100001 (33), so titre, cree, maj and espace fall back to null.
    var bitMask0 = 0
    var id: String? = null
    var titre: String? = null
    var cree: String? = null
    var maj: String? = null
    var espace: String? = null
    var messages = 0
    // Loops until decodeElementIndex returns -1, meaning no more elements; any other index outside
    // 0..5 throws UnknownFieldException.
    Decoding@while (true) {
      val index = composite.decodeElementIndex(descriptor)
      when (index) {
        0 -> {
          id = composite.decodeStringElement(descriptor, 0)
          bitMask0 = bitMask0 or 0b1
        }
        1 -> {
          // The current titre is passed as the previous value, so a repeated key reaches the
          // serializer along with what was read before.
          titre = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), titre) as String?
          bitMask0 = bitMask0 or 0b10
        }
        2 -> {
          cree = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), cree) as String?
          bitMask0 = bitMask0 or 0b100
        }
        3 -> {
          maj = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), maj) as String?
          bitMask0 = bitMask0 or 0b1000
        }
        4 -> {
          espace = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), espace) as String?
          bitMask0 = bitMask0 or 0b10000
        }
        5 -> {
          messages = composite.decodeIntElement(descriptor, 5)
          bitMask0 = bitMask0 or 0b100000
        }
        -1 -> break@Decoding
        else -> throw UnknownFieldException(index)
      }
    }
    // endStructure must follow the loop so the decoder can close the structure before the object
    // is built.
    composite.endStructure(descriptor)
    // A missing "id" leaves it null and the !! throws a NullPointerException, not a
    // serialization error.
    return ConversationResume(
      seen0 = bitMask0,
      id = id!!,
      titre = if ((bitMask0 and 0b10) == 0) null else titre,
      cree = if ((bitMask0 and 0b100) == 0) null else cree,
      maj = if ((bitMask0 and 0b1000) == 0) null else maj,
      espace = if ((bitMask0 and 0b10000) == 0) null else espace,
      messages = if ((bitMask0 and 0b100000) == 0) 0 else messages,
    )
  }

  /**
   * Each field except id is written only when shouldEncodeElementDefault is true for it or it
   * differs from the default used in deserialize (null for the strings, 0 for messages), so the
   * value reads back the same either way.
   */
  override fun serialize(encoder: Encoder, `value`: ConversationResume) {
    val id = `value`.id
    val titre = `value`.titre
    val cree = `value`.cree
    val maj = `value`.maj
    val espace = `value`.espace
    val messages = `value`.messages
    val descriptor = this.descriptor
    val output = encoder.beginStructure(descriptor)
    output.encodeStringElement(descriptor, 0, id)
    if (output.shouldEncodeElementDefault(descriptor, 1) || titre != null) {
      output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), titre)
    }
    if (output.shouldEncodeElementDefault(descriptor, 2) || cree != null) {
      output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), cree)
    }
    if (output.shouldEncodeElementDefault(descriptor, 3) || maj != null) {
      output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), maj)
    }
    if (output.shouldEncodeElementDefault(descriptor, 4) || espace != null) {
      output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), espace)
    }
    // A messages count of 0 is left out by default and reads back as 0, because deserialize uses
    // the same default.
    if (output.shouldEncodeElementDefault(descriptor, 5) || messages != 0) {
      output.encodeIntElement(descriptor, 5, messages)
    }
    output.endStructure(descriptor)
  }

}
