/*
 * Converts EvenementFlux to and from kotlinx.serialization formats through seven optional,
 * nullable elements addressed by index. The file-level suppressions and opt-in give it access to
 * the library's internal serializer classes and descriptor type. The descriptor order,
 * childSerializers and the index branches in deserialize and serialize line up one to one, so
 * reordering one means reordering all. Nothing is required: decoding an empty structure yields an
 * event whose fields are all null. Encoding omits each null field unless the format asks for
 * defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object EvenementFluxSerializer : GeneratedSerializer<EvenementFlux> {
    /**
     * Every element is flagged optional (true), which matches the null starting values in
     * deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.EvenementFlux", this, 7).apply {
        addElement("revision", true)
        addElement("origine", true)
        addElement("par", true)
        addElement("via", true)
        addElement("action", true)
        addElement("cible", true)
        addElement("responsable", true)
    }

    /**
     * cible goes through CibleFluxSerializer, so its shape comes from that serializer; revision is
     * the only numeric element and is handled as a Long.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        LongSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        CibleFluxSerializer.nullable,
        StringSerializer.nullable
    )

    override fun deserialize(decoder: Decoder): EvenementFlux {
        var bits = 0
        var revision: Long? = null
        var origine: String? = null
        var par: String? = null
        var via: String? = null
        var action: String? = null
        var cible: CibleFlux? = null
        var responsable: String? = null
        val dec = decoder.beginStructure(descriptor)
        var running = true
        // Reads element indices until the decoder reports -1 for the end; an index outside 0..6
        // raises UnknownFieldException, and a repeated element keeps its last value.
        while (running) {
            val index = dec.decodeElementIndex(descriptor)
            when (index) {
                -1 -> running = false
                0 -> {
                    revision = dec.decodeNullableSerializableElement(descriptor, 0, LongSerializer, revision)
                    bits = bits or (1 shl 0)
                }
                1 -> {
                    origine = dec.decodeNullableSerializableElement(descriptor, 1, StringSerializer, origine)
                    bits = bits or (1 shl 1)
                }
                2 -> {
                    par = dec.decodeNullableSerializableElement(descriptor, 2, StringSerializer, par)
                    bits = bits or (1 shl 2)
                }
                3 -> {
                    via = dec.decodeNullableSerializableElement(descriptor, 3, StringSerializer, via)
                    bits = bits or (1 shl 3)
                }
                4 -> {
                    action = dec.decodeNullableSerializableElement(descriptor, 4, StringSerializer, action)
                    bits = bits or (1 shl 4)
                }
                5 -> {
                    // The current cible is handed to the decoder as the previous value for this
                    // element.
                    cible = dec.decodeNullableSerializableElement(descriptor, 5, CibleFluxSerializer, cible)
                    bits = bits or (1 shl 5)
                }
                6 -> {
                    responsable = dec.decodeNullableSerializableElement(descriptor, 6, StringSerializer, responsable)
                    bits = bits or (1 shl 6)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure must follow the loop before the event is built; the constructor receives
        // every field by name, so the class's own defaults play no part here.
        dec.endStructure(descriptor)
        return EvenementFlux(revision = revision, origine = origine, par = par, via = via, action = action, cible = cible, responsable = responsable)
    }

    override fun serialize(encoder: Encoder, value: EvenementFlux) {
        val enc = encoder.beginStructure(descriptor)
        val self = value
        // Example: an event with only revision = 42 and action set writes just those two elements;
        // with a format that encodes defaults, all seven are written, nulls included.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || self.revision != null) enc.encodeNullableSerializableElement(descriptor, 0, LongSerializer, self.revision)
        if (enc.shouldEncodeElementDefault(descriptor, 1) || self.origine != null) enc.encodeNullableSerializableElement(descriptor, 1, StringSerializer, self.origine)
        if (enc.shouldEncodeElementDefault(descriptor, 2) || self.par != null) enc.encodeNullableSerializableElement(descriptor, 2, StringSerializer, self.par)
        if (enc.shouldEncodeElementDefault(descriptor, 3) || self.via != null) enc.encodeNullableSerializableElement(descriptor, 3, StringSerializer, self.via)
        if (enc.shouldEncodeElementDefault(descriptor, 4) || self.action != null) enc.encodeNullableSerializableElement(descriptor, 4, StringSerializer, self.action)
        if (enc.shouldEncodeElementDefault(descriptor, 5) || self.cible != null) enc.encodeNullableSerializableElement(descriptor, 5, CibleFluxSerializer, self.cible)
        if (enc.shouldEncodeElementDefault(descriptor, 6) || self.responsable != null) enc.encodeNullableSerializableElement(descriptor, 6, StringSerializer, self.responsable)
        enc.endStructure(descriptor)
    }
}
