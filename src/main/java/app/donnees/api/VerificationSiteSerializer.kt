/*
 * Converts VerificationSite to and from kotlinx.serialization formats through three optional
 * elements, t, ok and ms, addressed by index. Decoding starts from t = 0, ok = false and ms = null
 * and overwrites whichever elements appear. Encoding leaves out each element that still equals its
 * starting value, unless the format encodes defaults.
 */
package app.donnees.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object VerificationSiteSerializer : GeneratedSerializer<VerificationSite> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.VerificationSite", this, 3).apply {
        addElement("t", true)
        addElement("ok", true)
        addElement("ms", true)
    }

    /**
     * The order matches the descriptor; t and ok use non-nullable serializers, and only ms is read
     * and written as nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        LongSerializer,
        BooleanSerializer,
        IntSerializer.nullable
    )

    /**
     * Any element may be missing, so the zero and false starting values are what an absent t or ok
     * reads back as.
     */
    override fun deserialize(decoder: Decoder): VerificationSite {
        var bits = 0
        var t: Long = 0L
        var ok: Boolean = false
        var ms: Int? = null
        val dec = decoder.beginStructure(descriptor)
        var running = true
        while (running) {
            val index = dec.decodeElementIndex(descriptor)
            // -1 ends the loop; any index beyond 2 throws UnknownFieldException.
            when (index) {
                -1 -> running = false
                0 -> {
                    t = dec.decodeLongElement(descriptor, 0)
                    bits = bits or (1 shl 0)
                }
                1 -> {
                    ok = dec.decodeBooleanElement(descriptor, 1)
                    bits = bits or (1 shl 1)
                }
                2 -> {
                    ms = dec.decodeNullableSerializableElement(descriptor, 2, IntSerializer, ms)
                    bits = bits or (1 shl 2)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        return VerificationSite(t = t, ok = ok, ms = ms)
    }

    override fun serialize(encoder: Encoder, value: VerificationSite) {
        val enc = encoder.beginStructure(descriptor)
        val self = value
        // Example: t = 0, ok = true and ms = 120 writes only ok and ms; a check with t = 0, ok =
        // false and ms = null writes an empty structure.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || self.t != 0L) enc.encodeLongElement(descriptor, 0, self.t)
        if (enc.shouldEncodeElementDefault(descriptor, 1) || self.ok != false) enc.encodeBooleanElement(descriptor, 1, self.ok)
        if (enc.shouldEncodeElementDefault(descriptor, 2) || self.ms != null) enc.encodeNullableSerializableElement(descriptor, 2, IntSerializer, self.ms)
        enc.endStructure(descriptor)
    }
}
