/*
 * Converts SondesSites values through one optional element, espaces, which is a map from string to
 * a map from string to SondeViolation. The serializer for that nested map comes from slot 0 of the
 * class's own lazy serializer table, and childSerializers, deserialize and serialize all reuse it.
 * Absent input decodes to an empty map, and encoding skips an empty map unless defaults are
 * requested.
 */
package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object SondesSitesSerializer : GeneratedSerializer<SondesSites> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.SondesSites", this, 1).apply {
            addElement("espaces", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        SondesSites.childSerializers[0].value,
    )

    override fun deserialize(decoder: Decoder): SondesSites {
        val composite = decoder.beginStructure(descriptor)
        // espaces stays null until its key is read, and the constructor call turns null into
        // emptyMap(), so the built object never holds a null map.
        var espaces: Map<String, Map<String, SondeViolation>>? = null
        while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                // Any index other than 0 throws UnknownFieldException.
                0 -> espaces = composite.decodeSerializableElement(descriptor, index, SondesSites.childSerializers[0].value, espaces)
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        return SondesSites(espaces = espaces ?: emptyMap())
    }

    override fun serialize(encoder: Encoder, value: SondesSites) {
        val composite = encoder.beginStructure(descriptor)
        // Compares espaces with an empty map by map equality, so any empty map is skipped, and
        // decoding the resulting empty structure gives an empty map again.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.espaces != emptyMap<String, Map<String, SondeViolation>>()) {
            composite.encodeSerializableElement(descriptor, 0, SondesSites.childSerializers[0].value, value.espaces)
        }
        composite.endStructure(descriptor)
    }
}
