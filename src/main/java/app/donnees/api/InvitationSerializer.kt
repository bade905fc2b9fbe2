/*
 * Converts Invitation to and from a kotlinx.serialization format through four indexed elements:
 * personne, lien, expire and courriel. Only personne is declared required, and it is always
 * written. The other three are optional and are left out while they hold the empty string or null,
 * unless the encoder asks for defaults. Nested values go through PersonneInviteeSerializer and
 * CourrielInvitationSerializer.
 */
package app.donnees.api

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

// généré depuis « class Invitation »
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object InvitationSerializer : kotlinx.serialization.internal.GeneratedSerializer<Invitation> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Invitation", InvitationSerializer, 4).apply {
            addElement("personne", false)
            addElement("lien", true)
            addElement("expire", true)
            addElement("courriel", true)
        }

    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> =
        arrayOf(PersonneInviteeSerializer, String.serializer(), String.serializer().nullable, CourrielInvitationSerializer.nullable)

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): Invitation {
        val dec = decoder.beginStructure(descriptor)
        // Null here only marks personne as not read yet; the constructor call below forces it to
        // be non-null.
        var personne: PersonneInvitee? = null
        var lien = ""
        var expire: String? = null
        var courriel: CourrielInvitation? = null
        var reading = true
        while (reading) {
            when (val i = dec.decodeElementIndex(descriptor)) {
                kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> reading = false
                // The current value is passed as the previous value; what is done with it is up to
                // the decoder.
                0 -> personne = dec.decodeSerializableElement(descriptor, 0, PersonneInviteeSerializer, personne)
                1 -> lien = dec.decodeStringElement(descriptor, 1)
                2 -> expire = dec.decodeNullableSerializableElement(descriptor, 2, String.serializer(), expire)
                3 -> courriel = dec.decodeNullableSerializableElement(descriptor, 3, CourrielInvitationSerializer, courriel)
                else -> throw kotlinx.serialization.UnknownFieldException(i)
            }
        }
        dec.endStructure(descriptor)
        // If the input never held personne, the !! throws NullPointerException here, after
        // endStructure has already run.
        return Invitation(personne = personne!!, lien = lien, expire = expire, courriel = courriel)
    }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: Invitation) {
        val enc = encoder.beginStructure(descriptor)
        enc.encodeSerializableElement(descriptor, 0, PersonneInviteeSerializer, value.personne)
        // lien is compared with the empty string, the value deserialize starts from, so an empty
        // link is omitted and reads back as empty.
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.lien != "") enc.encodeStringElement(descriptor, 1, value.lien)
        if (enc.shouldEncodeElementDefault(descriptor, 2) || value.expire != null) enc.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.expire)
        if (enc.shouldEncodeElementDefault(descriptor, 3) || value.courriel != null) enc.encodeNullableSerializableElement(descriptor, 3, CourrielInvitationSerializer, value.courriel)
        enc.endStructure(descriptor)
    }
}
