/*
 * Converts SuppressionContact, which holds the nullable count projetsDetaches, to and from a
 * kotlinx.serialization format through a single optional element at index 0. Reading starts from
 * null and keeps null when the key is absent. Writing skips a null count unless the encoder asks
 * for defaults.
 */
package app.donnees.api

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

// généré depuis « class SuppressionContact »
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object SuppressionContactSerializer : kotlinx.serialization.internal.GeneratedSerializer<SuppressionContact> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.SuppressionContact", SuppressionContactSerializer, 1).apply {
            addElement("projetsDetaches", true)
        }

    /**
     * The element serializer is nullable, so an explicit null in the input decodes without error.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> =
        arrayOf(Int.serializer().nullable)

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): SuppressionContact {
        val dec = decoder.beginStructure(descriptor)
        var projetsDetaches: Int? = null
        var reading = true
        while (reading) {
            when (val i = dec.decodeElementIndex(descriptor)) {
                kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> reading = false
                0 -> projetsDetaches = dec.decodeNullableSerializableElement(descriptor, 0, Int.serializer(), projetsDetaches)
                else -> throw kotlinx.serialization.UnknownFieldException(i)
            }
        }
        dec.endStructure(descriptor)
        return SuppressionContact(projetsDetaches = projetsDetaches)
    }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: SuppressionContact) {
        val enc = encoder.beginStructure(descriptor)
        // Only null counts as the default. A count of 0 is not null, so it is always written:
        // projetsDetaches = 3 writes 3, while null writes nothing.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.projetsDetaches != null) enc.encodeNullableSerializableElement(descriptor, 0, Int.serializer(), value.projetsDetaches)
        enc.endStructure(descriptor)
    }
}
