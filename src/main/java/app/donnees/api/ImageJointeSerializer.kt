/*
 * Converts ImageJointe values through two elements: a required id string and an optional nullable
 * type. Decoding raises MissingFieldException if id never arrives. Encoding always writes id, and
 * writes type only when it is non-null or the format asks for defaults.
 */
package app.donnees.api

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

@OptIn(InternalSerializationApi::class)
object ImageJointeSerializer : GeneratedSerializer<ImageJointe> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.ImageJointe", this, 2).apply {
            addElement("id", false)
            addElement("type", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer().nullable,
    )

    override fun deserialize(decoder: Decoder): ImageJointe {
        val composite = decoder.beginStructure(descriptor)
        // id starts null to mark "not yet seen". The elvis at construction turns that state into
        // the missing-field error.
        var id: String? = null
        var type: String? = null
        while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> id = composite.decodeStringElement(descriptor, index)
                // type goes through the nullable path, so an explicit null and an absent key both
                // leave it null.
                1 -> type = composite.decodeNullableSerializableElement(descriptor, index, String.serializer(), type)
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        return ImageJointe(
            id = id ?: throw MissingFieldException("id", descriptor.serialName),
            type = type,
        )
    }

    override fun serialize(encoder: Encoder, value: ImageJointe) {
        val composite = encoder.beginStructure(descriptor)
        // Always written, because the descriptor marks id as required.
        composite.encodeStringElement(descriptor, 0, value.id)
        // With type = null and default encoding off, only id is emitted. In JSON this gives just
        // {"id":"a"} for id "a", and decoding that output restores type as null.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.type != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.type)
        }
        composite.endStructure(descriptor)
    }
}
