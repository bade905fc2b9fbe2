/*
 * Converts AdresseCapture to and from any kotlinx.serialization format by hand, field by field.
 * The descriptor lists seven optional elements whose indices 0 to 6 are shared by
 * childSerializers, deserialize and serialize, so all three must change together if a field is
 * added or moved. Decoding fills locals that start at null, or 0 for recues, and builds the object
 * once the decoder reports DECODE_DONE. Encoding writes each field only when it differs from that
 * default or the format asks for defaults.
 */
package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

// Sérialiseur de AdresseCapture : tous les champs sont facultatifs et
// ne sont écrits que s'ils diffèrent de leur valeur par défaut.
@OptIn(InternalSerializationApi::class)
object AdresseCaptureSerializer : GeneratedSerializer<AdresseCapture> {
    /**
     * Element order fixes the index of each field. The true flag marks every element optional, so
     * an input may omit any of them and the matching local keeps its default.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.AdresseCapture", AdresseCaptureSerializer, 7).also { descriptor0 ->
            descriptor0.addElement("id", true)
            descriptor0.addElement("cree", true)
            descriptor0.addElement("vu", true)
            descriptor0.addElement("recues", true)
            descriptor0.addElement("chemin", true)
            descriptor0.addElement("url", true)
            descriptor0.addElement("courriel", true)
        }

    /**
     * Returns one serializer per element in index order. Only index 3, recues, is a non-null Int;
     * every other slot is a nullable String serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer: KSerializer<String?> = String.serializer().nullable
        return arrayOf(stringSerializer, stringSerializer, stringSerializer, Int.serializer(), stringSerializer, stringSerializer, stringSerializer)
    }

    override fun deserialize(decoder: Decoder): AdresseCapture {
        var index: Int
        var binaryDecoder: Decoder
        binaryDecoder = decoder
        val descriptor = descriptor
        val compositeDecoder: CompositeDecoder = binaryDecoder.beginStructure(descriptor)
        var id: String? = null
        var cree: String? = null
        var vu: String? = null
        // recues starts at 0, the same value serialize treats as the default, so an input without
        // "recues" comes back as 0.
        var recues = 0
        var chemin: String? = null
        var url: String? = null
        var courriel: String? = null
        var isRunning = true
        while (isRunning) {
            // decodeElementIndex returns the next element present in the input, in whatever order
            // the input has them, until DECODE_DONE ends the loop. Any other index that reaches
            // the when throws UnknownFieldException.
            index = compositeDecoder.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> isRunning = false
                0 -> {
                    // Each nullable string is decoded with the value read so far passed in as the
                    // previous value. If the same element appears twice, the later read replaces
                    // the earlier one in the local.
                    id = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), id)
                }
                1 -> {
                    cree = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), cree)
                }
                2 -> {
                    vu = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), vu)
                }
                3 -> {
                    recues = compositeDecoder.decodeIntElement(descriptor, 3)
                }
                4 -> {
                    chemin = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), chemin)
                }
                5 -> {
                    url = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), url)
                }
                6 -> {
                    courriel = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, String.serializer(), courriel)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure closes the structure opened by beginStructure before the object is built.
        // Fields never seen stay null, or 0 for recues.
        compositeDecoder.endStructure(descriptor)
        return AdresseCapture(id, cree, vu, recues, chemin, url, courriel)
    }

    override fun serialize(encoder: Encoder, value: AdresseCapture) {
        var requiresDefaults: Boolean
        val self = value
        val descriptor = descriptor
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        // For each field, shouldEncodeElementDefault lets the format force defaults out; otherwise
        // a null string is skipped. Example: with defaults off, an AdresseCapture with id "a",
        // recues 0 and everything else null writes only id.
        requiresDefaults = compositeOutput.shouldEncodeElementDefault(descriptor, 0)
        if (requiresDefaults || self.id != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 0, String.serializer(), self.id)
        }
        requiresDefaults = compositeOutput.shouldEncodeElementDefault(descriptor, 1)
        if (requiresDefaults || self.cree != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 1, String.serializer(), self.cree)
        }
        requiresDefaults = compositeOutput.shouldEncodeElementDefault(descriptor, 2)
        if (requiresDefaults || self.vu != null) {
            val stringSerializer2 = String.serializer()
            compositeOutput.encodeNullableSerializableElement(descriptor, 2, stringSerializer2, value.vu)
        }
        requiresDefaults = compositeOutput.shouldEncodeElementDefault(descriptor, 3)
        // recues is compared with 0 rather than null because it is a plain Int. A value of 0 is
        // omitted unless the format asks for defaults, and decoding then restores it as 0.
        if (requiresDefaults || value.recues != 0) {
            compositeOutput.encodeIntElement(descriptor, 3, value.recues)
        }
        requiresDefaults = compositeOutput.shouldEncodeElementDefault(descriptor, 4)
        if (requiresDefaults || value.chemin != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.chemin)
        }
        requiresDefaults = compositeOutput.shouldEncodeElementDefault(descriptor, 5)
        if (requiresDefaults || value.url != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.url)
        }
        requiresDefaults = compositeOutput.shouldEncodeElementDefault(descriptor, 6)
        if (requiresDefaults || value.courriel != null) {
            val stringSerializer3 = String.serializer()
            compositeOutput.encodeNullableSerializableElement(descriptor, 6, stringSerializer3, value.courriel)
        }
        // Must follow every element write so the format can close the structure it opened in
        // beginStructure.
        compositeOutput.endStructure(descriptor)
    }
}
