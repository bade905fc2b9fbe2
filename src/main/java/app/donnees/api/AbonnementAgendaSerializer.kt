/*
 * Converts AbonnementAgenda to and from a structured format with kotlinx.serialization, using a
 * six-element descriptor whose index order both the encode and decode paths rely on. Serializing
 * always writes id and writes each other field only when it differs from its default or the format
 * asks for defaults. Deserializing reads elements in whatever order the decoder yields them and
 * records each one in a bit mask. After the structure ends, that mask is used to reject a missing
 * id and to fill portee with its default.
 */
package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object AbonnementAgendaSerializer : GeneratedSerializer<AbonnementAgenda> {
    /**
     * serialize and deserialize use element indices 0 to 5 as listed here. The second addElement
     * argument marks an element optional, so id is the only element that must appear in input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.AbonnementAgenda", this, 6).apply {
        addElement("id", false)
        addElement("portee", true)
        addElement("cree", true)
        addElement("vu", true)
        addElement("chemin", true)
        addElement("adresse", true)
    }

    /**
     * The types line up with descriptor indices: id and portee are non-null strings and the four
     * others are nullable strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSer = String.serializer()
        return arrayOf(stringSer, stringSer, stringSer.nullable, stringSer.nullable, stringSer.nullable, stringSer.nullable)
    }

    override fun serialize(encoder: Encoder, value: AbonnementAgenda) {
        val id = value.id
        val portee = value.portee
        val cree = value.cree
        val vu = value.vu
        val chemin = value.chemin
        val adresse = value.adresse
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, id)
        // portee is skipped when it equals "moi", the same value deserialize supplies when portee
        // is absent, so a round trip keeps it.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || portee != "moi") {
            compositeEncoder.encodeStringElement(descriptor, 1, portee)
        }
        // Null is the default for the four nullable fields, so each is written only when set or
        // when defaults are requested; in the latter case an explicit null is written.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || cree != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 2, String.serializer(), cree)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || vu != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 3, String.serializer(), vu)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 4) || chemin != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 4, String.serializer(), chemin)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 5) || adresse != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 5, String.serializer(), adresse)
        }
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): AbonnementAgenda {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var nextOut = 0
        var maskOut = 0
        // Every local starts null; the mask, not the value, tells which fields
        // were really read.
        var id = null as String?
        var portee = null as String?
        var cree = null as String?
        var vu = null as String?
        var chemin = null as String?
        var adresse = null as String?
        decodeIt@ while (true) {
            // Returns the next element index, or -1 once the structure has no more elements, which
            // ends the loop.
            nextOut = compositeDecoder.decodeElementIndex(descriptor)
            val indexOut = nextOut
            when (nextOut) {
                -1 -> break@decodeIt
                else -> when (indexOut) {
                    0 -> {
                        id = compositeDecoder.decodeStringElement(descriptor, 0)
                        // Bit 1 marks "id" as seen; it is needed to tell a missing
                        // required field from one that was present.
                        maskOut = maskOut or 1
                    }
                    1 -> {
                        portee = compositeDecoder.decodeStringElement(descriptor, 1)
                        maskOut = maskOut or 2
                    }
                    2 -> {
                        // The current value is passed as the previous one, so a repeated key
                        // decodes again over it.
                        cree = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), cree)
                        maskOut = maskOut or 4
                    }
                    3 -> {
                        vu = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), vu)
                        maskOut = maskOut or 8
                    }
                    4 -> {
                        chemin = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), chemin)
                        maskOut = maskOut or 16
                    }
                    5 -> {
                        adresse = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), adresse)
                        maskOut = maskOut or 32
                    }
                    else -> throw UnknownFieldException(nextOut)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // The mask decides which fields were read; defaults are applied for every bit
        // left unset.
        if ((maskOut and 1) == 0) throw SerializationException("Field 'id' is required for type with serial name '${descriptor.serialName}', but it was missing")
        // Example: input holding only id gives mask 1, so portee becomes "moi" and the rest stay
        // null; with mask 3 the decoded portee is kept. The !! on id cannot fail, because the
        // check above throws whenever bit 1 is unset.
        return AbonnementAgenda(id!!, if ((maskOut and 2) != 0) portee!! else "moi", cree, vu, chemin, adresse)
    }
}
