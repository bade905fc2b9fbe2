package app.donnees.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for Sondes, whose single optional element "espaces" holds a map of string keys to
 * probes.
 */
object SondesSerializer : GeneratedSerializer<Sondes> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Sondes", this, 1).apply {
        addElement("espaces", isOptional = true)
    }

    /** The espaces map serializer, built on first use. */
    private val childSerializers = arrayOf(lazy { MapSerializer(String.serializer(), Sonde.serializer()) })

    /**
     * The map serializer comes from childSerializers so encode, decode and this array share
     * one instance.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        childSerializers[0].value,
    )

    override fun deserialize(decoder: Decoder): Sondes {
        val descriptor = descriptor
        val c = decoder.beginStructure(descriptor)
        val s = childSerializers
        var bp = 0
        var p0: Map<String, Sonde>? = null
        while (true) {
            when (val i = c.decodeElementIndex(descriptor)) {
                0 -> {
                    // The previous value is passed back in so a repeated "espaces" key is handled
                    // by the map serializer instead of silently starting from null.
                    p0 = c.decodeSerializableElement(descriptor, 0, s[0].value, p0)
                    bp = bp or 1
                }
                -1 -> break
                else -> throw UnknownFieldException(i)
            }
        }
        c.endStructure(descriptor)
        // With no "espaces" key bp stays 0 and the map is empty, the Sondes default.
        return Sondes(p0 ?: emptyMap())
    }

    override fun serialize(encoder: Encoder, value: Sondes) {
        val p0 = value.espaces
        val descriptor = descriptor
        val e = encoder.beginStructure(descriptor)
        val s = childSerializers
        // An empty map is omitted on output unless defaults are requested, so an empty map and an
        // absent key read back the same.
        if (e.shouldEncodeElementDefault(descriptor, 0) || p0 != emptyMap<String, Sonde>()) {
            e.encodeSerializableElement(descriptor, 0, s[0].value, p0)
        }
        e.endStructure(descriptor)
    }
}
