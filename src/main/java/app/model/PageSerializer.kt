/*
 * Converts Page to and from a seven-field structure with kotlinx.serialization, in the shape of a
 * GeneratedSerializer. The descriptor fixes each field's index and whether it is optional.
 * childSerializers lists the element serializers in that same index order. deserialize and
 * serialize both address fields by those indices. Only id is required; every other field has a
 * default, which deserialize fills in and serialize leaves out.
 */
package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonObject

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object PageSerializer : GeneratedSerializer<Page> {
    /**
     * Element order here is the index used by decodeElementIndex and by every encode call, so
     * reordering or adding a field means renumbering the when branches, the seen bits and the
     * encode indices together. id alone is added as non-optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.Page", this, 7).apply {
        addElement("id", false)
        addElement("projetId", true)
        addElement("genre", true)
        addElement("titre", true)
        addElement("ordre", true)
        addElement("maj", true)
        addElement("contenu", true)
    }

    /**
     * Must match the descriptor index by index: projetId and maj are nullable strings, genre and
     * titre plain strings, ordre a Double and contenu a JsonObject.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        val nullableString = stringSerializer.nullable
        val nullableString2 = stringSerializer.nullable
        val doubleSerializer = Double.serializer()
        val jsonObjectSerializer = JsonObject.serializer()
        return arrayOf(stringSerializer, nullableString, stringSerializer, stringSerializer, doubleSerializer, nullableString2, jsonObjectSerializer)
    }

    override fun deserialize(decoder: Decoder): Page {
        val descriptor: SerialDescriptor = descriptor
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        // Bit n is set when element n is read, from 0x1 for id up to 0x40 for contenu; only 0x1 is
        // checked afterwards.
        var seen = 0
        var projetId: String? = null
        var id: String? = null
        var genre: String? = null
        var titre: String? = null
        var ordre = 0.0
        var maj: String? = null
        var contenu: JsonObject? = null
        var done: Boolean = false
        while (!done) {
            // Elements come in whatever order the input gives them until -1 ends the loop; any
            // index outside 0..6 throws UnknownFieldException.
            when (val index: Int = composite.decodeElementIndex(descriptor)) {
                -1 ->
                    done = true
                0 -> {
                    id = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    projetId = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), projetId) as String?
                    seen = seen or 0x2
                }
                2 -> {
                    genre = composite.decodeStringElement(descriptor, 2)
                    seen = seen or 0x4
                }
                3 -> {
                    titre = composite.decodeStringElement(descriptor, 3)
                    seen = seen or 0x8
                }
                4 -> {
                    ordre = composite.decodeDoubleElement(descriptor, 4)
                    seen = seen or 0x10
                }
                5 -> {
                    maj = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer(), maj) as String?
                    seen = seen or 0x20
                }
                6 -> {
                    contenu = composite.decodeSerializableElement(descriptor, 6, JsonObject.serializer(), contenu) as JsonObject?
                    seen = seen or 0x40
                }

                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure runs before the required-field check, so the whole object is consumed even
        // when id turns out to be missing.
        composite.endStructure(descriptor)
        // "id" est le seul champ obligatoire ; les autres reprennent leur valeur par défaut.
        if ((seen and 0x1) == 0) throwMissingFieldException(seen, 0x1, descriptor)
        // For input {"id":"p1","titre":"A"} this yields Page("p1", null, "doc", "A", 0.0, null,
        // empty JsonObject); id!! cannot fail because the 0x1 check has already thrown.
        return Page(id!!, projetId, genre ?: "doc", titre ?: "", ordre, maj, contenu ?: JsonObject(emptyMap()))
    }

    override fun serialize(encoder: Encoder, value: Page) {
        val descriptor: SerialDescriptor = descriptor
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        val id: String = value.pageId
        val contenu: JsonObject = value.content
        val maj: String? = value.updatedAt
        val ordre: Double = value.order
        val titre: String = value.title
        val genre: String = value.genre
        val projetId: String? = value.projectId
        // id is always written; each later field is written only when the encoder asks for
        // defaults or the value differs from the default deserialize uses, so the two sides must
        // keep their defaults in step.
        composite.encodeStringElement(descriptor, 0, id)
        if (composite.shouldEncodeElementDefault(descriptor, 1) || projetId != null)
            composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), projetId)
        if (composite.shouldEncodeElementDefault(descriptor, 2) || genre != "doc")
            composite.encodeStringElement(descriptor, 2, genre)
        if (composite.shouldEncodeElementDefault(descriptor, 3) || titre != "")
            composite.encodeStringElement(descriptor, 3, titre)
        // Double.compare decides the default, so -0.0 (compare gives -1) and NaN are written while
        // 0.0 is skipped.
        if (composite.shouldEncodeElementDefault(descriptor, 4) || java.lang.Double.compare(ordre, 0.0) != 0)
            composite.encodeDoubleElement(descriptor, 4, ordre)
        if (composite.shouldEncodeElementDefault(descriptor, 5) || maj != null)
            composite.encodeNullableSerializableElement(descriptor, 5, String.serializer(), maj)
        if (composite.shouldEncodeElementDefault(descriptor, 6) || contenu != JsonObject(emptyMap()))
            composite.encodeSerializableElement(descriptor, 6, JsonObject.serializer(), contenu)
        composite.endStructure(descriptor)
    }
}
