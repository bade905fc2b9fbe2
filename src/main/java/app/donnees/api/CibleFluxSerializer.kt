/*
 * Converts CibleFlux to and from any kotlinx.serialization format as a structure of three
 * optional, nullable strings: type, id and titre, at indices 0, 1 and 2. The descriptor fixes
 * these names and indices, and childSerializers, deserialize and serialize must all follow the
 * same order. Decoding takes elements in whatever order the format yields them and records in a
 * bit mask which ones appeared. Encoding writes each non-null element, or every element when the
 * format asks for defaults.
 */
package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object CibleFluxSerializer : GeneratedSerializer<CibleFlux> {
    /**
     * The indices given here are the keys matched in deserialize and written in serialize.
     * Renaming an element changes the field name seen by the format.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.CibleFlux", this, 3).apply {
            addElement("type", isOptional = true)
            addElement("id", isOptional = true)
            addElement("titre", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer().nullable, String.serializer().nullable, String.serializer().nullable)
    }

    override fun deserialize(decoder: Decoder): CibleFlux {
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        var type: String? = null
        var id: String? = null
        var titre: String? = null
        // Bit 1 marks type, 2 marks id and 4 marks titre. A field sent as an explicit null still
        // sets its bit, so an input holding only "id": null gives 2, while an empty object gives
        // 0.
        var seen = 0
        var done = false
        while (!done) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> done = true
                0 -> {
                    type = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), type)
                    seen = seen or 1
                }
                1 -> {
                    id = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), id)
                    seen = seen or 2
                }
                2 -> {
                    titre = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), titre)
                    seen = seen or 4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // The mask is handed to CibleFlux as its first argument, ahead of the three values.
        return CibleFlux(seen, type, id, titre)
    }

    override fun serialize(encoder: Encoder, value: CibleFlux) {
        val output = encoder.beginStructure(descriptor)
        val typeDefault: String? = null
        // With defaults off, a null element is left out. Because each local in deserialize starts
        // as null, it reads back as the same null.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.type != typeDefault) {
            output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.type)
        }
        val idDefault: String? = null
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.id != idDefault) {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.id)
        }
        val titreDefault: String? = null
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.titre != titreDefault) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.titre)
        }
        output.endStructure(descriptor)
    }
}
