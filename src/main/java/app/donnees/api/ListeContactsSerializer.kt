/*
 * Converts ListeContacts to and from a structure of a non-null Int total, a nullable Long revision
 * and a contacts list whose serializer is taken from slot 2 of ListeContacts.serializers. Decoding
 * records which keys were present in a bit mask, and that mask goes to the constructor together
 * with the raw values.
 */
package app.donnees.api

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ListeContactsSerializer : GeneratedSerializer<ListeContacts> {

    override val descriptor: SerialDescriptor = childSerializers().let { children ->
        buildClassSerialDescriptor("si.velmelio.app.donnees.api.ListeContacts") {
            element("total", children[0].descriptor, isOptional = true); element("revision", children[1].descriptor, isOptional = true); element("contacts", children[2].descriptor, isOptional = true)
        }
    }

    override fun childSerializers(): Array<KSerializer<*>> { val s = ListeContacts.serializers
        // Slot 2 of ListeContacts.serializers supplies the list serializer, while the serializers
        // for total and revision are built directly here.
        return arrayOf(Int.serializer(), Long.serializer().nullable, s[2].value) }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: ListeContacts) {
        val target_ = value; var output_ = encoder; val descriptor_ = descriptor; val composite_ = output_.beginStructure(descriptor_); val cached = ListeContacts.serializers; val v1 = target_.contacts; val v2 = target_.revision; val v3 = target_.total
        // Each field is skipped at its default-looking value (0 for total, null for revision, an
        // empty contacts list) unless the format forces defaults. Elements are written in index
        // order even though the locals were read in a different order.
        if (composite_.shouldEncodeElementDefault(descriptor_, 0) || v3 != 0) { composite_.encodeIntElement(descriptor_, 0, v3)}
        if (composite_.shouldEncodeElementDefault(descriptor_, 1) || v2 != null) { composite_.encodeNullableSerializableElement(descriptor_, 1, Long.serializer(), v2)}
        if (composite_.shouldEncodeElementDefault(descriptor_, 2) || v1 != emptyList<Contact>()) { composite_.encodeSerializableElement(descriptor_, 2, cached[2].value as KSerializer<List<Contact>>, v1)}; composite_.endStructure(descriptor_)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ListeContacts {
        val input_ = decoder; val descriptor_ = descriptor; val composite_ = input_.beginStructure(descriptor_); val cached = ListeContacts.serializers
        var revision: Long? = null; var seenMask = 0; var reading = true; var total = 0; var contacts: List<Contact>? = null; var idx = -1; while (idx != -1 || reading) {  idx = composite_.decodeElementIndex(descriptor_); when (idx) { -1 -> reading=false
           0 -> { total = composite_.decodeIntElement(descriptor_, 0); seenMask = seenMask or 1 }
           1 -> { revision = composite_.decodeNullableSerializableElement(descriptor_, 1, Long.serializer(), revision); seenMask = seenMask or 2 }
           // The unchecked cast relies on slot 2 holding the List<Contact> serializer, the same
           // one serialize uses.
           2 -> { contacts = composite_.decodeSerializableElement(descriptor_, 2, cached[2].value as KSerializer<List<Contact>>, contacts); seenMask = seenMask or 4 } else -> throw UnknownFieldException(idx) } }
        // Bits 1, 2 and 4 mark total, revision and contacts, so input with only total and contacts
        // gives seenMask 5, and contacts stays null when its key is absent.
        composite_.endStructure(descriptor_); return ListeContacts(seenMask,total,revision,contacts)
    }
}
