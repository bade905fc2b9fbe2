/*
 * Serializes PointSonde by hand as three optional elements: a nullable Long t, a nullable Int ms
 * and a Boolean ok. deserialize starts from null, null and false and overwrites only the fields it
 * finds before DECODE_DONE. serialize writes each field only when it differs from that starting
 * value or when the format asks for defaults, so decoding its output gives the same values back.
 */
package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object ProbePointSerializer : GeneratedSerializer<PointSonde> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("si.velmelio.app.donnees.api.PointSonde") {
            // The element order fixes the indices 0, 1 and 2 matched in both deserialize and
            // serialize.
            element<Long?>("t", isOptional = true)
            element<Int?>("ms", isOptional = true)
            element<Boolean>("ok", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            Long.serializer().nullable,
            Int.serializer().nullable,
            Boolean.serializer(),
        )

    override fun deserialize(decoder: Decoder): PointSonde {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        var t: Long? = null
        var ms: Int? = null
        var ok = false
        // Bits 0x1, 0x2 and 0x4 record which of t, ms and ok were read; unread fields keep the
        // defaults they were initialised with above.
        var flags = 0
        var running = true
        while (running) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> running = false
                // Because the nullable decode accepts an explicit null, "t":null gives the same
                // result as a missing t.
                0 -> { t = composite.decodeNullableSerializableElement(descriptor, 0, Long.serializer(), t); flags = flags or 0x1 }
                1 -> { ms = composite.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), ms); flags = flags or 0x2 }
                2 -> { ok = composite.decodeBooleanElement(descriptor, 2); flags = flags or 0x4 }
                else -> throw SerializationException("Unknown field index $index")
            }
        }
        composite.endStructure(descriptor)
        // For example {"ms":12} decodes to PointSonde(null, 12, false).
        return PointSonde(t, ms, ok)
    }

    override fun serialize(encoder: Encoder, value: PointSonde) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.t != null) {
            // Null is written only when defaults are requested, and then it is encoded as an
            // explicit null.
            composite.encodeNullableSerializableElement(descriptor, 0, Long.serializer(), value.t)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.ms != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, Int.serializer(), value.ms)
        }
        // PointSonde(null, null, false) encodes as {} by default, or as
        // {"t":null,"ms":null,"ok":false} when defaults are encoded.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.ok) {
            composite.encodeBooleanElement(descriptor, 2, value.ok)
        }
        composite.endStructure(descriptor)
    }
}
