/*
 * Converts Recharge to and from a structure holding an amount in centimes as a Long plus two
 * nullable strings, motif and le. All three elements are optional: deserialize starts from 0, null
 * and null and overwrites only what the input carries. Serialize omits any element equal to those
 * same values unless the format asks for defaults. Constructor arguments are passed by position,
 * so their order here must match the parameters of Recharge.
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
object RechargeSerializer : GeneratedSerializer<Recharge> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Recharge", this, 3).apply {
            addElement("centimes", isOptional = true)
            addElement("motif", isOptional = true)
            addElement("le", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(Long.serializer(), String.serializer().nullable, String.serializer().nullable)
    }

    override fun deserialize(decoder: Decoder): Recharge {
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        // Zero is both the starting value for decoding and the default for encoding. So a recharge
        // of 0 centimes written with defaults off comes back as 0, and the returned Recharge is
        // the same whether the input omits centimes or holds 0.
        var centimes = 0L
        var motif: String? = null
        var le: String? = null
        // One bit per element read. For example, centimes and
        // le present gives 1 or 4 = 5.
        var seen = 0
        var done = false
        while (!done) {
            // An index outside 0..2 throws UnknownFieldException. Which input keys reach this
            // branch at all depends on the format's own settings.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> done = true
                0 -> {
                    centimes = input.decodeLongElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    motif = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), motif)
                    seen = seen or 2
                }
                2 -> {
                    le = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), le)
                    seen = seen or 4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return Recharge(centimes, motif, le)
    }

    override fun serialize(encoder: Encoder, value: Recharge) {
        val output = encoder.beginStructure(descriptor)
        val centimesDefault = 0L
        // For example, Recharge(500, null, null) written with defaults off produces only centimes,
        // and decoding that gives 500 with both strings null.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.centimes != centimesDefault) {
            output.encodeLongElement(descriptor, 0, value.centimes)
        }
        val motifDefault: String? = null
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.motif != motifDefault) {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.motif)
        }
        val leDefault: String? = null
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.le != leDefault) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.le)
        }
        output.endStructure(descriptor)
    }
}
