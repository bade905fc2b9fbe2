/*
 * Reads and writes EcouteVoix as a structure of four elements: adresse, frequence, calme and
 * suite. The descriptor fixes each element's name and index, and childSerializers, deserialize and
 * serialize all address elements by those same indices, so the four must change together. Decoding
 * starts from the defaults (16000 for frequence, null for calme and suite) and overwrites only the
 * elements present in the input. Serializing always writes adresse and skips the others while they
 * equal those defaults, unless the format asks for defaults.
 */
package app.donnees.api

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object EcouteVoixSerializer : GeneratedSerializer<EcouteVoix> {

    /**
     * The names given here are the keys formats read and write, so renaming one changes the
     * serialized form; only adresse is marked required.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.EcouteVoix", this, 4).apply {
        addElement("adresse", isOptional = false)
        addElement("frequence", isOptional = true)
        addElement("calme", isOptional = true)
        addElement("suite", isOptional = true)
    }

    /**
     * Order follows the descriptor indices: index 1 is a plain Int, while indices 2 and 3 accept
     * null.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), Int.serializer(), Int.serializer().nullable, Int.serializer().nullable)

    override fun deserialize(decoder: Decoder): EcouteVoix {
        var adresse: String? = null
        // Starting at the default means input without frequence still yields 16000.
        var frequence = 16000
        var calme: Int? = null
        var suite: Int? = null
        val input = decoder.beginStructure(descriptor)
        var i = -1
        decode@ while (true) {
            // Elements may arrive in any order; the loop stops only on DECODE_DONE, and any index
            // outside 0 to 3 throws UnknownFieldException.
            when (input.decodeElementIndex(descriptor).also { i = it }) {
                CompositeDecoder.DECODE_DONE -> break@decode
                0 -> adresse = input.decodeStringElement(descriptor, 0)
                1 -> frequence = input.decodeIntElement(descriptor, 1)
                // The current value is passed as the previous one, so a repeated calme element is
                // decoded over the earlier value.
                2 -> calme = input.decodeNullableSerializableElement(descriptor, 2, Int.serializer(), calme)
                3 -> suite = input.decodeNullableSerializableElement(descriptor, 3, Int.serializer(), suite)
                else -> throw UnknownFieldException(i);
            }
        }
        input.endStructure(descriptor)
        // adresse has no default, so input lacking it fails here with MissingFieldException naming
        // the field and the serial name.
        return EcouteVoix(adresse ?: throw MissingFieldException("adresse", descriptor.serialName), frequence, calme, suite)
    }

    override fun serialize(encoder: Encoder, value: EcouteVoix) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.adresse)
        // Values equal to their defaults are written only when the format asks for defaults.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.frequence != 16000) {
            output.encodeIntElement(descriptor, 1, value.frequence)
        }
        // When calme is written, a null value is encoded as an explicit null rather than left out.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.calme != null) {
            output.encodeNullableSerializableElement(descriptor, 2, Int.serializer(), value.calme)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.suite != null) {
            output.encodeNullableSerializableElement(descriptor, 3, Int.serializer(), value.suite)
        }
        output.endStructure(descriptor)
    }
}
