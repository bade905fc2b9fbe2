/*
 * Converts NoteCarnet values to and from a structured format, by the scheme the serialization
 * plugin generates. The descriptor fixes eight elements by index, with only id required.
 * childSerializers lists their serializers in the same order, and serialize and deserialize
 * address elements by those indices, so all four must change together. On write, optional elements
 * equal to their defaults (empty titre, null for the rest) are left out unless the encoder asks
 * for defaults. On read, absent ones fall back to those defaults, and a missing id fails the whole
 * decode.
 */
package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Sérialiseur généré pour [NoteCarnet].
 */
@OptIn(InternalSerializationApi::class)
object NoteCarnetSerializer : GeneratedSerializer<NoteCarnet> {
    /**
     * Positions 0 to 7 set the order used by childSerializers and by every encode and decode call
     * below; id is the only element not marked optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "si.velmelio.app.donnees.api.NoteCarnet",
        generatedSerializer = this,
        elementsCount = 8,
    ).apply {
        addElement("id", isOptional = false)
        addElement("titre", isOptional = true)
        addElement("cree", isOptional = true)
        addElement("maj", isOptional = true)
        addElement("source", isOptional = true)
        addElement("taille", isOptional = true)
        addElement("extrait", isOptional = true)
        addElement("texte", isOptional = true)
    }

    /**
     * id and titre use the non-null string serializer, the other six nullable ones, with taille
     * the only integer.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        IntSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
    )

    /**
     * Loops over the indices the decoder reports, in input order, until it returns -1; any index
     * above 7 throws UnknownFieldException.
     */
    override fun deserialize(decoder: Decoder): NoteCarnet {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // Bit n is set when element n is read, so a note carrying only id and texte gives 1 or 128
        // = 129.
        var bitMask0 = 0
        // Every field starts null, so after the loop a null id or titre shows that element was
        // never read.
        var field0: String? = null
        var field1: String? = null
        var field2: String? = null
        var field3: String? = null
        var field4: String? = null
        var field5: Int? = null
        var field6: String? = null
        var field7: String? = null
        while (true) {
            val index = composite.decodeElementIndex(descriptor)
            when (index) {
                -1 -> break
                0 -> {
                    // id and titre use the non-null string decoder, unlike the six elements below,
                    // which may decode to null.
                    field0 = composite.decodeStringElement(descriptor, 0)
                    bitMask0 = bitMask0 or 1
                }
                1 -> {
                    field1 = composite.decodeStringElement(descriptor, 1)
                    bitMask0 = bitMask0 or 2
                }
                2 -> {
                    // An explicit null in the input gives the same field value as an absent
                    // element.
                    field2 = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, field2)
                    bitMask0 = bitMask0 or 4
                }
                3 -> {
                    field3 = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, field3)
                    bitMask0 = bitMask0 or 8
                }
                4 -> {
                    field4 = composite.decodeNullableSerializableElement(descriptor, 4, StringSerializer, field4)
                    bitMask0 = bitMask0 or 16
                }
                5 -> {
                    field5 = composite.decodeNullableSerializableElement(descriptor, 5, IntSerializer, field5)
                    bitMask0 = bitMask0 or 32
                }
                6 -> {
                    field6 = composite.decodeNullableSerializableElement(descriptor, 6, StringSerializer, field6)
                    bitMask0 = bitMask0 or 64
                }
                7 -> {
                    field7 = composite.decodeNullableSerializableElement(descriptor, 7, StringSerializer, field7)
                    bitMask0 = bitMask0 or 128
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // A missing id throws SerializationException naming the serial name, a missing titre
        // becomes the empty string, and the other six stay null when absent.
        return NoteCarnet(id = field0 ?: throw SerializationException("Field 'id' is required for type with serial name '${descriptor.serialName}', but it was missing"), titre = field1 ?: "", cree = field2, maj = field3, source = field4, taille = field5, extrait = field6, texte = field7)
    }

    /**
     * Writes elements in index order and always includes id, since it has no default to skip.
     */
    override fun serialize(
        encoder: Encoder,
        value: NoteCarnet,
    ) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        val id = value.id
        val titre = value.titre
        val cree = value.cree
        val maj = value.maj
        val source = value.source
        val taille = value.taille
        val extrait = value.extrait
        val texte = value.texte
        composite.encodeStringElement(descriptor, 0, id)
        // titre is skipped when empty unless defaults are requested, so a note with id "n1" and
        // nothing else writes only id.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || titre != "") {
            composite.encodeStringElement(descriptor, 1, titre)
        }
        // Each nullable element follows the same rule against null: a non-null cree is always
        // written, and a null one only when the encoder asks for defaults, then as a null value.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || cree != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, StringSerializer, cree)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || maj != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, StringSerializer, maj)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || source != null) {
            composite.encodeNullableSerializableElement(descriptor, 4, StringSerializer, source)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || taille != null) {
            composite.encodeNullableSerializableElement(descriptor, 5, IntSerializer, taille)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || extrait != null) {
            composite.encodeNullableSerializableElement(descriptor, 6, StringSerializer, extrait)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 7) || texte != null) {
            composite.encodeNullableSerializableElement(descriptor, 7, StringSerializer, texte)
        }
        composite.endStructure(descriptor)
    }

}
