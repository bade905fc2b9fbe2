/*
 * Converts VocabulaireAssistant to and from kotlinx.serialization formats with two optional
 * elements, mots and max. deserialize marks each element seen in mask, bit 0x1 for mots and 0x2
 * for max, and hands mask with both values to the constructor; serialize leaves out an empty mots
 * and a null max unless the format asks for defaults.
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
object VocabulaireAssistantSerializer : GeneratedSerializer<VocabulaireAssistant> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.VocabulaireAssistant", this, 2).apply {
            addElement("mots", true); addElement("max", true)
        }

    /**
     * The mots serializer comes from VocabulaireAssistant.serializers slot 0, the same one
     * deserialize and serialize read.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        VocabulaireAssistant.serializers[0].value,
        Int.serializer().nullable,
    )

    override fun deserialize(decoder: Decoder): VocabulaireAssistant {
        val d = decoder.beginStructure(descriptor)
        val s = VocabulaireAssistant.serializers
        var motsV: List<String>? = null; var maxV: Int? = null
        var mask = 0
        loop@ while (true) {
            when (val index = d.decodeElementIndex(descriptor)) {
                0 -> { motsV = d.decodeSerializableElement(descriptor, 0, s[0].value, motsV); mask = mask or 0x1 }
                1 -> { maxV = d.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), maxV); mask = mask or 0x2 }
                -1 -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        d.endStructure(descriptor)
        // Example: input holding only max sets mask to 0x2 and passes motsV as null.
        return VocabulaireAssistant(mask, motsV, maxV)
    }

    override fun serialize(encoder: Encoder, value: VocabulaireAssistant) {
        val e = encoder.beginStructure(descriptor)
        val s = VocabulaireAssistant.serializers
        // Any empty list equals listOf<String>(), so mots with no words is skipped.
        if (e.shouldEncodeElementDefault(descriptor, 0) || value.mots != listOf<String>()) e.encodeSerializableElement(descriptor, 0, s[0].value, value.mots)
        if (e.shouldEncodeElementDefault(descriptor, 1) || value.max != null) e.encodeNullableSerializableElement(descriptor, 1, Int.serializer(), value.max)
        e.endStructure(descriptor)
    }
}
