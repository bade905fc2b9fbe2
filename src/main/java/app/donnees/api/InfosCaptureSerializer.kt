/*
 * Converts InfosCapture with three optional elements: a nested AdresseCapture handled by
 * AdresseCaptureSerializer, a nullable String domaine and a Boolean vocal. Decoding collects them
 * into locals that default to null, null and false until DECODE_DONE. Encoding writes each one
 * only when it differs from that default or the format asks for defaults.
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

// Sérialiseur de InfosCapture : tous les champs sont facultatifs.
@OptIn(InternalSerializationApi::class)
object InfosCaptureSerializer : GeneratedSerializer<InfosCapture> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.InfosCapture", InfosCaptureSerializer, 3).also { descriptor0 ->
            descriptor0.addElement("adresse", true)
            descriptor0.addElement("domaine", true)
            descriptor0.addElement("vocal", true)
        }

    /**
     * The nested AdresseCaptureSerializer is wrapped in nullable so adresse may be absent or null.
     * The index order must match the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(AdresseCaptureSerializer.nullable, String.serializer().nullable, Boolean.serializer())

    override fun deserialize(decoder: Decoder): InfosCapture {
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        var adresse: AdresseCapture? = null
        var domaine: String? = null
        var vocal = false
        var isRunning = true
        while (isRunning) {
            // Reads elements in input order; any index outside 0 to 2 throws
            // UnknownFieldException.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> isRunning = false
                0 -> {
                    // Hands the whole nested object to AdresseCaptureSerializer.deserialize, which
                    // opens and closes its own structure.
                    adresse = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, AdresseCaptureSerializer, adresse)
                }
                1 -> {
                    domaine = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), domaine)
                }
                2 -> {
                    vocal = compositeDecoder.decodeBooleanElement(descriptor, 2)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        return InfosCapture(adresse, domaine, vocal)
    }

    override fun serialize(encoder: Encoder, value: InfosCapture) {
        val compositeOutput = encoder.beginStructure(descriptor)
        // adresse is written through the same nested serializer, so its own fields are filtered
        // again by their defaults. Example: with defaults off, an adresse whose fields are all
        // null with recues 0, plus vocal true, writes adresse as an empty structure and vocal, but
        // not domaine.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 0) || value.adresse != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 0, AdresseCaptureSerializer, value.adresse)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 1) || value.domaine != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.domaine)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 2) || value.vocal) {
            compositeOutput.encodeBooleanElement(descriptor, 2, value.vocal)
        }
        compositeOutput.endStructure(descriptor)
    }
}
