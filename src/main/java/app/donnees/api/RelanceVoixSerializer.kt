/*
 * Converts RelanceVoix to and from four optional, non-nullable string elements: "genre", "texte",
 * "type" and "audio". Decoding collects the values and a presence bitmask for the RelanceVoix
 * constructor. Encoding leaves out each string that equals its comparison constant unless the
 * encoder asks for defaults.
 */
package app.donnees.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object RelanceVoixSerializer : GeneratedSerializer<RelanceVoix> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.RelanceVoix", this, 4).apply {
        addElement("genre", isOptional = true)
        addElement("texte", isOptional = true)
        addElement("type", isOptional = true)
        addElement("audio", isOptional = true)
    }

    /**
     * The plain string serializers make an explicit null at any of the four keys fail to decode.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        StringSerializer,
        StringSerializer,
    )

    override fun deserialize(decoder: Decoder): RelanceVoix {
        val descriptor = descriptor
        val c = decoder.beginStructure(descriptor)
        // The bit for index i is set when that key is read, so input with only "texte" and "audio"
        // gives 2 or 8 = 10. Keys that are not present leave their local at null.
        var bp = 0
        var p0: String? = null
        var p1: String? = null
        var p2: String? = null
        var p3: String? = null
        while (true) {
            // -1 ends the loop, and an index above 3 throws UnknownFieldException.
            when (val i = c.decodeElementIndex(descriptor)) {
                0 -> {
                    p0 = c.decodeStringElement(descriptor, 0)
                    bp = bp or 1
                }
                1 -> {
                    p1 = c.decodeStringElement(descriptor, 1)
                    bp = bp or 2
                }
                2 -> {
                    p2 = c.decodeStringElement(descriptor, 2)
                    bp = bp or 4
                }
                3 -> {
                    p3 = c.decodeStringElement(descriptor, 3)
                    bp = bp or 8
                }
                -1 -> break
                else -> throw UnknownFieldException(i)
            }
        }
        c.endStructure(descriptor)
        return RelanceVoix(bp, p0, p1, p2, p3)
    }

    override fun serialize(encoder: Encoder, value: RelanceVoix) {
        val p3 = value.audio
        val p2 = value.type
        val p1 = value.texte
        val p0 = value.genre
        val descriptor = descriptor
        val e = encoder.beginStructure(descriptor)
        // Each value is compared with a literal, so a RelanceVoix with genre "ecoute", type
        // "audio/mpeg", texte "bonjour" and an empty audio writes only "texte" when defaults are
        // not encoded.
        if (e.shouldEncodeElementDefault(descriptor, 0) || p0 != "ecoute") {
            e.encodeStringElement(descriptor, 0, p0)
        }
        if (e.shouldEncodeElementDefault(descriptor, 1) || p1 != "") {
            e.encodeStringElement(descriptor, 1, p1)
        }
        if (e.shouldEncodeElementDefault(descriptor, 2) || p2 != "audio/mpeg") {
            e.encodeStringElement(descriptor, 2, p2)
        }
        if (e.shouldEncodeElementDefault(descriptor, 3) || p3 != "") {
            e.encodeStringElement(descriptor, 3, p3)
        }
        e.endStructure(descriptor)
    }
}
