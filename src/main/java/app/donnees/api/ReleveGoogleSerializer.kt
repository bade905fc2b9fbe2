/*
 * Converts ReleveGoogle values through five optional elements: two nullable strings, le and
 * erreur, a boolean ok, and two Int counters, recus and envoyes. Decoding starts every local at
 * the same default that encoding skips, so leaving out a default element does not change the
 * decoded result. Encoding writes each element only when it differs from that default or the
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
object ReleveGoogleSerializer : GeneratedSerializer<ReleveGoogle> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.ReleveGoogle", this, 5).apply {
            addElement("le", true)
            addElement("ok", true)
            addElement("erreur", true)
            addElement("recus", true)
            addElement("envoyes", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        Boolean.serializer(),
        String.serializer().nullable,
        Int.serializer(),
        Int.serializer(),
    )

    override fun deserialize(decoder: Decoder): ReleveGoogle {
        val composite = decoder.beginStructure(descriptor)
        var le: String? = null
        // The starting values false, null and 0 double as the constructor arguments when an
        // element is absent.
        var ok = false
        var erreur: String? = null
        var recus = 0
        var envoyes = 0
        while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                // le and erreur use the nullable path, so an explicit null and a missing key both
                // give null.
                0 -> le = composite.decodeNullableSerializableElement(descriptor, index, String.serializer(), le)
                1 -> ok = composite.decodeBooleanElement(descriptor, index)
                2 -> erreur = composite.decodeNullableSerializableElement(descriptor, index, String.serializer(), erreur)
                // The counters are decoded as plain Int and never null.
                3 -> recus = composite.decodeIntElement(descriptor, index)
                4 -> envoyes = composite.decodeIntElement(descriptor, index)
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // For example, input holding only ok = true and recus = 3 yields le and erreur null and
        // envoyes 0.
        return ReleveGoogle(
            le = le,
            ok = ok,
            erreur = erreur,
            recus = recus,
            envoyes = envoyes,
        )
    }

    override fun serialize(encoder: Encoder, value: ReleveGoogle) {
        val composite = encoder.beginStructure(descriptor)
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.le != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.le)
        }
        // ok is written only when true.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.ok) {
            composite.encodeBooleanElement(descriptor, 1, value.ok)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.erreur != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.erreur)
        }
        // A zero counter is skipped. For example, recus = 0 writes nothing for slot 3, while recus
        // = 3 writes 3, and both values decode back unchanged.
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.recus != 0) {
            composite.encodeIntElement(descriptor, 3, value.recus)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.envoyes != 0) {
            composite.encodeIntElement(descriptor, 4, value.envoyes)
        }
        composite.endStructure(descriptor)
    }
}
