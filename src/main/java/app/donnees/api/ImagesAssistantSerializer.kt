/*
 * Converts ImagesAssistant to and from a structured format with kotlinx.serialization, using a
 * two-element descriptor in which both elements are optional: max as an Int and poids as a
 * nullable Long. On output max is written only when non-zero and poids only when non-null, unless
 * the format asks for defaults. On input the loop reads elements in any order into locals that
 * start at those same defaults.
 */
package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ImagesAssistantSerializer : GeneratedSerializer<ImagesAssistant> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.ImagesAssistant", this, 2).apply {
        addElement("max", true)
        addElement("poids", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Int.serializer(), Long.serializer().nullable)

    override fun serialize(encoder: Encoder, value: ImagesAssistant) {
        val max = value.max
        val poids = value.poids
        val compositeEncoder = encoder.beginStructure(descriptor)
        // 0 is treated as the default for max, so a zero max is left out of the output and read
        // back as 0 through the starting value in deserialize.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || max != 0) {
            compositeEncoder.encodeIntElement(descriptor, 0, max)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || poids != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 1, Long.serializer(), poids)
        }
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ImagesAssistant {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var nextOut = 0
        var maskOut = 0
        var max = 0 as Int
        var poids = null as Long?
        decodeIt@ while (true) {
            // Each returned index selects one branch; -1 ends the loop, and any other index
            // outside 0 and 1 throws UnknownFieldException.
            nextOut = compositeDecoder.decodeElementIndex(descriptor)
            val indexOut = nextOut
            when (nextOut) {
                -1 -> break@decodeIt
                else -> when (indexOut) {
                    0 -> {
                        max = compositeDecoder.decodeIntElement(descriptor, 0)
                        maskOut = maskOut or 1
                    }
                    1 -> {
                        // Example: input holding only poids 5 leaves max at 0 and sets poids to 5;
                        // a repeated poids key decodes over the earlier value.
                        poids = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), poids)
                        maskOut = maskOut or 2
                    }
                    else -> throw UnknownFieldException(nextOut)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Builds through the primary constructor; unset fields keep their starting defaults.
        return ImagesAssistant(max, poids)
    }
}
