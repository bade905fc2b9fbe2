/*
 * Converts Securite values for kotlinx.serialization. It has three elements: a required personne
 * at index 0 handled by PersonneSecuriteSerializer, an optional list jetons at index 1 whose
 * serializer comes from Securite.childSerializers, and an optional string mcp at index 2.
 * deserialize collects elements in any order and then builds Securite directly, using an empty
 * list and an empty string for an absent jetons and mcp. serialize always writes personne, and
 * writes jetons and mcp only when they differ from those empty values or the format asks for
 * defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Sérialiseur de [Securite] : la personne est toujours écrite, les jetons
 * seulement s'ils ne sont pas vides et le mcp seulement s'il n'est pas vide.
 */
object SecuriteSerializer :
    GeneratedSerializer<Securite> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Securite", this, 3).also {
        it.addElement("personne", false)
        it.addElement("jetons", true)
        it.addElement("mcp", true)
    }
    /**
     * The list serializer is taken from entry 1 of Securite.childSerializers here, in deserialize
     * and in serialize, so all three places read the same entry.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        PersonneSecuriteSerializer,
        Securite.childSerializers[1].value,
        StringSerializer,
    )
    override fun deserialize(decoder: Decoder): Securite {
        // Bit 1 records "personne", 2 "jetons" and 4 "mcp". A missing "personne" is rejected as a
        // required field; absent "jetons" and "mcp" take their defaults.
        var it_bitField0 = 0
        var personne: PersonneSecurite? = null
        var jetons: List<JetonPersonnel>? = null
        var mcp: String? = null
        val input = decoder.beginStructure(descriptor)
        while (true) {
            val idx = input.decodeElementIndex(descriptor)
            if (idx == DECODE_DONE) break
            when (idx) {
                0 -> {
                    personne = (input.decodeSerializableElement(descriptor, 0, PersonneSecuriteSerializer, personne))
                    it_bitField0 = (it_bitField0 or 1)
                }
                1 -> {
                    jetons = (input.decodeSerializableElement(descriptor, 1, Securite.childSerializers[1].value, jetons))
                    it_bitField0 = (it_bitField0 or 2)
                }
                2 -> {
                    // mcp is decoded as a non-null string. An empty mcp is shown by leaving the
                    // element out, which becomes "" after the loop.
                    mcp = (input.decodeStringElement(descriptor, 2))
                    it_bitField0 = (it_bitField0 or 4)
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        input.endStructure(descriptor)
        return Securite(personne ?: throw MissingFieldException("personne", descriptor.serialName), jetons ?: emptyList(), mcp ?: "")
    }
    override fun serialize(encoder: Encoder, value: Securite) {
        val it = value
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, PersonneSecuriteSerializer, it.personne)
        // The != test compares contents, so any empty list is left out, not only emptyList().
        // Reading that output back then yields an empty list.
        if (output.shouldEncodeElementDefault(descriptor, 1) || (it.jetons != emptyList<JetonPersonnel>())) {
            output.encodeSerializableElement(descriptor, 1, Securite.childSerializers[1].value, it.jetons)
        }
        // For example, with mcp = "" and an empty jetons under a format that omits defaults, only
        // personne is written, and that output decodes to an equal Securite.
        if (output.shouldEncodeElementDefault(descriptor, 2) || (it.mcp != "")) {
            output.encodeStringElement(descriptor, 2, it.mcp)
        }
        output.endStructure(descriptor)
    }

}
