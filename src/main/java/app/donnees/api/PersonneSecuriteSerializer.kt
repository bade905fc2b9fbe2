/*
 * Hand-written kotlinx.serialization serializer for PersonneSecurite, with a required id and an
 * optional, nullable nom. deserialize reads the elements in whatever order the decoder yields them
 * and records the ones it sees in a bitmask. It then rejects any input that has no id. serialize
 * always writes id, and writes nom only when it is non-null or the format asks for defaults. The
 * element order in descriptor and childSerializers must match the indexes 0 and 1 used in both
 * methods.
 */
package app.donnees.api

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object PersonneSecuriteSerializer : GeneratedSerializer<PersonneSecurite> {
    /**
     * The serial name is the type name that formats see, and it appears in MissingFieldException
     * messages.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("si.velmelio.app.donnees.api.PersonneSecurite") {
        element("id", String.serializer().descriptor, isOptional = false)
        element("nom", String.serializer().nullable.descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer().nullable)

    override fun deserialize(decoder: Decoder): PersonneSecurite {
        val descriptor = descriptor
        val dec = decoder.beginStructure(descriptor)
        var id: String? = null
        var nom: String? = null
        // Bit 0x1 marks id and bit 0x2 marks nom. Only bit 0x1 is checked once decoding ends.
        var seenDeclaredElements = 0
        loop@ while (true) {
            when (val index = dec.decodeElementIndex(descriptor)) {
                DECODE_DONE -> break@loop
                0 -> {
                    id = dec.decodeStringElement(descriptor, index)
                    seenDeclaredElements = seenDeclaredElements or 0x1
                }
                1 -> {
                    nom = dec.decodeNullableSerializableElement(descriptor, index, String.serializer(), nom)
                    seenDeclaredElements = seenDeclaredElements or 0x2
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        dec.endStructure(descriptor)
        // "id" est obligatoire, "nom" garde sa valeur par défaut s'il manque.
        if (seenDeclaredElements and 0x1 == 0) {
            throw MissingFieldException("id", descriptor.serialName)
        }
        // The id!! cannot throw here, because bit 0x1 is set only right after id receives a
        // decoded non-null string.
        return PersonneSecurite(id = id!!, nom = nom)
    }

    override fun serialize(encoder: Encoder, value: PersonneSecurite) {
        val descriptor = descriptor
        val enc = encoder.beginStructure(descriptor)
        enc.encodeStringElement(descriptor, 0, value.id)
        // For example, nom = null with default encoding off writes only the id element.
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.nom != null) {
            enc.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.nom)
        }
        enc.endStructure(descriptor)
    }
}
