/*
 * Converts Contact values to and from any kotlinx.serialization format through a fixed list of
 * eighteen fields. The descriptor sets each field's serial name and index. childSerializers
 * supplies the serializer for each of those indices, and serialize and deserialize address every
 * field by that same index. All four must change together when a field is added, removed or
 * reordered. Writing skips a field equal to its default unless the format asks for defaults.
 * Reading collects fields in whatever order they arrive and records each one seen in a bitmask
 * passed to the Contact constructor.
 */
package app.donnees.api

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ContactSerializer : GeneratedSerializer<Contact> {
    /**
     * The 18 given to the descriptor must equal the number of addElement calls below. Their call
     * order sets indices 0 to 17, and only id is marked non-optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Contact", this, 18).apply {
            addElement("id", isOptional = false)
            addElement("nom", isOptional = true)
            addElement("entreprise", isOptional = true)
            addElement("role", isOptional = true)
            addElement("email", isOptional = true)
            addElement("telephone", isOptional = true)
            addElement("lien", isOptional = true)
            addElement("type", isOptional = true)
            addElement("tags", isOptional = true)
            addElement("responsable", isOptional = true)
            addElement("relance", isOptional = true)
            addElement("dernierEchange", isOptional = true)
            addElement("note", isOptional = true)
            addElement("cree", isOptional = true)
            addElement("maj", isOptional = true)
            addElement("creePar", isOptional = true)
            addElement("majPar", isOptional = true)
            addElement("projets", isOptional = true)
        }
    /**
     * Entry i is the serializer for element i. id and nom are non-null strings, and indices 8 and
     * 17 (tags and projets) are read lazily from Contact.childSerializers through value. Every
     * other entry is a nullable string.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        String.serializer(),
        String.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Contact.childSerializers[8].value,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Contact.childSerializers[17].value,
    )
    /**
     * An optional field is written only when shouldEncodeElementDefault reports that the format
     * wants defaults, or when the value differs from the default tested beside it. That default is
     * an empty string for nom, an empty list for tags and projets, and null otherwise. For
     * example, with a format that omits defaults, a Contact with only id and email set produces
     * just those two elements.
     */
    override fun serialize(encoder: Encoder, value: Contact) {
        encoder.encodeStructure(descriptor) {
            // id is written unconditionally, with no default test, as the one required element.
            encodeStringElement(descriptor, 0, value.id)
            if (shouldEncodeElementDefault(descriptor, 1) || value.nom != "") encodeStringElement(descriptor, 1, value.nom)
            if (shouldEncodeElementDefault(descriptor, 2) || value.entreprise != null) encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.entreprise)
            if (shouldEncodeElementDefault(descriptor, 3) || value.role != null) encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.role)
            if (shouldEncodeElementDefault(descriptor, 4) || value.email != null) encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.email)
            if (shouldEncodeElementDefault(descriptor, 5) || value.telephone != null) encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.telephone)
            if (shouldEncodeElementDefault(descriptor, 6) || value.lien != null) encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.lien)
            if (shouldEncodeElementDefault(descriptor, 7) || value.type != null) encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.type)
            // The comparison uses list equality, so any empty list counts as the default and is
            // skipped, not only one particular instance.
            if (shouldEncodeElementDefault(descriptor, 8) || value.tags != emptyList<String>()) encodeSerializableElement(descriptor, 8, Contact.childSerializers[8].value, value.tags)
            if (shouldEncodeElementDefault(descriptor, 9) || value.responsable != null) encodeNullableSerializableElement(descriptor, 9, String.serializer(), value.responsable)
            if (shouldEncodeElementDefault(descriptor, 10) || value.relance != null) encodeNullableSerializableElement(descriptor, 10, String.serializer(), value.relance)
            if (shouldEncodeElementDefault(descriptor, 11) || value.dernierEchange != null) encodeNullableSerializableElement(descriptor, 11, String.serializer(), value.dernierEchange)
            if (shouldEncodeElementDefault(descriptor, 12) || value.note != null) encodeNullableSerializableElement(descriptor, 12, String.serializer(), value.note)
            if (shouldEncodeElementDefault(descriptor, 13) || value.cree != null) encodeNullableSerializableElement(descriptor, 13, String.serializer(), value.cree)
            if (shouldEncodeElementDefault(descriptor, 14) || value.maj != null) encodeNullableSerializableElement(descriptor, 14, String.serializer(), value.maj)
            if (shouldEncodeElementDefault(descriptor, 15) || value.creePar != null) encodeNullableSerializableElement(descriptor, 15, String.serializer(), value.creePar)
            if (shouldEncodeElementDefault(descriptor, 16) || value.majPar != null) encodeNullableSerializableElement(descriptor, 16, String.serializer(), value.majPar)
            if (shouldEncodeElementDefault(descriptor, 17) || value.projets != emptyList<String>()) encodeSerializableElement(descriptor, 17, Contact.childSerializers[17].value, value.projets)
        }
    }
    /**
     * Every local starts as null so that a field absent from the input reaches the constructor as
     * null with its bit clear. Element i sets bit 1 shl i. For example, input holding id, nom and
     * tags gives seen = 0x1 or 0x2 or 0x100 = 0x103.
     */
    override fun deserialize(decoder: Decoder): Contact = decoder.decodeStructure(descriptor) { var seen = 0; var id: String? = null; var nom: String? = null; var entreprise: String? = null; var role: String? = null; var email: String? = null; var telephone: String? = null; var lien: String? = null; var type: String? = null; var tags: List<String>? = null; var responsable: String? = null; var relance: String? = null; var dernierEchange: String? = null; var note: String? = null; var cree: String? = null; var maj: String? = null; var creePar: String? = null; var majPar: String? = null; var projets: List<String>? = null;
            // Elements are read in the order the decoder reports them until DECODE_DONE, and an
            // index outside 0 to 17 throws UnknownFieldException. A field repeated in the input
            // overwrites the earlier value and sets the same bit again.
            while (true) { when (val index = decodeElementIndex(descriptor)) { CompositeDecoder.DECODE_DONE -> break
            0 -> { id = decodeStringElement(descriptor, 0); seen = seen or 0x1 }
            1 -> { nom = decodeStringElement(descriptor, 1); seen = seen or 0x2 }
            2 -> { entreprise = decodeNullableSerializableElement(descriptor, 2, String.serializer(), entreprise); seen = seen or 0x4 }
            3 -> { role = decodeNullableSerializableElement(descriptor, 3, String.serializer(), role); seen = seen or 0x8 }
            4 -> { email = decodeNullableSerializableElement(descriptor, 4, String.serializer(), email); seen = seen or 0x10 }
            5 -> { telephone = decodeNullableSerializableElement(descriptor, 5, String.serializer(), telephone); seen = seen or 0x20 }
            6 -> { lien = decodeNullableSerializableElement(descriptor, 6, String.serializer(), lien); seen = seen or 0x40 }
            7 -> { type = decodeNullableSerializableElement(descriptor, 7, String.serializer(), type); seen = seen or 0x80 }
            // The current list is passed as the previous value, so a decoder that merges repeated
            // elements can build on it instead of starting over.
            8 -> { tags = decodeSerializableElement(descriptor, 8, Contact.childSerializers[8].value, tags); seen = seen or 0x100 }
            9 -> { responsable = decodeNullableSerializableElement(descriptor, 9, String.serializer(), responsable); seen = seen or 0x200 }
            10 -> { relance = decodeNullableSerializableElement(descriptor, 10, String.serializer(), relance); seen = seen or 0x400 }
            11 -> { dernierEchange = decodeNullableSerializableElement(descriptor, 11, String.serializer(), dernierEchange); seen = seen or 0x800 }
            12 -> { note = decodeNullableSerializableElement(descriptor, 12, String.serializer(), note); seen = seen or 0x1000 }
            13 -> { cree = decodeNullableSerializableElement(descriptor, 13, String.serializer(), cree); seen = seen or 0x2000 }
            14 -> { maj = decodeNullableSerializableElement(descriptor, 14, String.serializer(), maj); seen = seen or 0x4000 }
            15 -> { creePar = decodeNullableSerializableElement(descriptor, 15, String.serializer(), creePar); seen = seen or 0x8000 }
            16 -> { majPar = decodeNullableSerializableElement(descriptor, 16, String.serializer(), majPar); seen = seen or 0x10000 }
            // projets has the highest index, so its bit 0x20000 is the top of the 18-bit mask; an
            // input with every field present gives seen = 0x3FFFF.
            17 -> { projets = decodeSerializableElement(descriptor, 17, Contact.childSerializers[17].value, projets); seen = seen or 0x20000 }
            else -> throw UnknownFieldException(index)
        } }; Contact(seen, id, nom, entreprise, role, email, telephone, lien, type, tags, responsable, relance, dernierEchange, note, cree, maj, creePar, majPar, projets) }
}
