/*
 * Converts AgendaGoogle to and from any kotlinx.serialization format through nine indexed
 * elements. The descriptor fixes the names and indices 0 to 8, childSerializers lists their
 * element serializers in the same order, and deserialize and serialize address each field by that
 * index, so all three must change together. Reading starts each field at its class default and
 * overwrites it as keys arrive. Writing leaves out any field still at its default unless the
 * encoder asks for defaults.
 */
package app.donnees.api

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

// généré depuis « class AgendaGoogle »
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object AgendaGoogleSerializer : kotlinx.serialization.internal.GeneratedSerializer<AgendaGoogle> {
    /**
     * All nine elements are marked optional, so input that lacks any key still decodes, and the
     * count 9 given to the descriptor must match the number of addElement calls.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.AgendaGoogle", AgendaGoogleSerializer, 9).apply {
            addElement("disponible", true)
            addElement("lie", true)
            addElement("email", true)
            addElement("depuis", true)
            addElement("revoque", true)
            addElement("taches", true)
            addElement("occupes", true)
            addElement("dernier", true)
            addElement("notifications", true)
        }

    /**
     * Entry order mirrors the descriptor: the two nullable String serializers sit at 2 and 3, and
     * ReleveGoogleSerializer.nullable sits at 7.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> =
        arrayOf(Boolean.serializer(), Boolean.serializer(), String.serializer().nullable, String.serializer().nullable, Boolean.serializer(), Int.serializer(), Int.serializer(), ReleveGoogleSerializer.nullable, Boolean.serializer())

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): AgendaGoogle {
        val dec = decoder.beginStructure(descriptor)
        // These starting values equal the defaults of AgendaGoogle, and they must stay equal:
        // serialize omits a field at its default, so if taches is written as 0 and therefore
        // omitted, it has to read back as 0 from here.
        var disponible = false
        var lie = false
        var email: String? = null
        var depuis: String? = null
        var revoque = false
        var taches = 0
        var occupes = 0
        var dernier: ReleveGoogle? = null
        var notifications = false
        var reading = true
        while (reading) {
            // Indices arrive in whatever order the input holds them. DECODE_DONE ends the loop,
            // and any index outside 0..8 throws UnknownFieldException.
            when (val i = dec.decodeElementIndex(descriptor)) {
                kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> reading = false
                0 -> disponible = dec.decodeBooleanElement(descriptor, 0)
                1 -> lie = dec.decodeBooleanElement(descriptor, 1)
                2 -> email = dec.decodeNullableSerializableElement(descriptor, 2, String.serializer(), email)
                3 -> depuis = dec.decodeNullableSerializableElement(descriptor, 3, String.serializer(), depuis)
                4 -> revoque = dec.decodeBooleanElement(descriptor, 4)
                5 -> taches = dec.decodeIntElement(descriptor, 5)
                6 -> occupes = dec.decodeIntElement(descriptor, 6)
                7 -> dernier = dec.decodeNullableSerializableElement(descriptor, 7, ReleveGoogleSerializer, dernier)
                8 -> notifications = dec.decodeBooleanElement(descriptor, 8)
                else -> throw kotlinx.serialization.UnknownFieldException(i)
            }
        }
        dec.endStructure(descriptor)
        return AgendaGoogle(disponible = disponible, lie = lie, email = email, depuis = depuis, revoque = revoque, taches = taches, occupes = occupes, dernier = dernier, notifications = notifications)
    }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: AgendaGoogle) {
        val enc = encoder.beginStructure(descriptor)
        // Each element is written only when the format asks for defaults or the value differs from
        // its default. For example, AgendaGoogle(lie = true) under a format that drops defaults
        // writes only "lie".
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.disponible != false) enc.encodeBooleanElement(descriptor, 0, value.disponible)
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.lie != false) enc.encodeBooleanElement(descriptor, 1, value.lie)
        if (enc.shouldEncodeElementDefault(descriptor, 2) || value.email != null) enc.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.email)
        if (enc.shouldEncodeElementDefault(descriptor, 3) || value.depuis != null) enc.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.depuis)
        if (enc.shouldEncodeElementDefault(descriptor, 4) || value.revoque != false) enc.encodeBooleanElement(descriptor, 4, value.revoque)
        if (enc.shouldEncodeElementDefault(descriptor, 5) || value.taches != 0) enc.encodeIntElement(descriptor, 5, value.taches)
        if (enc.shouldEncodeElementDefault(descriptor, 6) || value.occupes != 0) enc.encodeIntElement(descriptor, 6, value.occupes)
        if (enc.shouldEncodeElementDefault(descriptor, 7) || value.dernier != null) enc.encodeNullableSerializableElement(descriptor, 7, ReleveGoogleSerializer, value.dernier)
        if (enc.shouldEncodeElementDefault(descriptor, 8) || value.notifications != false) enc.encodeBooleanElement(descriptor, 8, value.notifications)
        enc.endStructure(descriptor)
    }
}
