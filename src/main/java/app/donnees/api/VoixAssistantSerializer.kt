/*
 * Converts VoixAssistant to and from a five-element structure of optional fields: branchee,
 * modele, restants, garde and raison. garde is a VoiceGuard handled by GardeVoixSerializer, while
 * the other fields use the built-in Boolean, String and Int serializers. Writing omits each field
 * equal to its default unless the format encodes defaults. Reading collects fields in any order,
 * then passes them with a bitmask of the ones seen to the VoixAssistant constructor.
 */
package app.donnees.api

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object VoixAssistantSerializer : GeneratedSerializer<VoixAssistant> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.VoixAssistant", this, 5).apply {
            addElement("branchee", isOptional = true)
            addElement("modele", isOptional = true)
            addElement("restants", isOptional = true)
            addElement("garde", isOptional = true)
            addElement("raison", isOptional = true)
        }
    /**
     * GardeVoixSerializer is wrapped with nullable here. serialize and deserialize pass it bare to
     * the nullable element calls, which handle null themselves.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        Boolean.serializer(),
        String.serializer().nullable,
        Int.serializer().nullable,
        GardeVoixSerializer.nullable,
        String.serializer().nullable,
    )
    override fun serialize(encoder: Encoder, value: VoixAssistant) {
        encoder.encodeStructure(descriptor) {
            // branchee is written only when true, unless the format encodes defaults.
            if (shouldEncodeElementDefault(descriptor, 0) || value.branchee != false) encodeBooleanElement(descriptor, 0, value.branchee)
            if (shouldEncodeElementDefault(descriptor, 1) || value.modele != null) encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.modele)
            if (shouldEncodeElementDefault(descriptor, 2) || value.restants != null) encodeNullableSerializableElement(descriptor, 2, Int.serializer(), value.restants)
            if (shouldEncodeElementDefault(descriptor, 3) || value.garde != null) encodeNullableSerializableElement(descriptor, 3, GardeVoixSerializer, value.garde)
            if (shouldEncodeElementDefault(descriptor, 4) || value.raison != null) encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.raison)
        }
    }
    /**
     * branchee starts as false and the rest start as null. Bit i marks element i, so input
     * containing branchee and garde gives seen = 0x1 or 0x8 = 0x9.
     */
    override fun deserialize(decoder: Decoder): VoixAssistant = decoder.decodeStructure(descriptor) { var seen = 0; var branchee = false; var modele: String? = null; var restants: Int? = null; var garde: VoiceGuard? = null; var raison: String? = null;
            // Decoding loops until DECODE_DONE and rejects any index past 4 with
            // UnknownFieldException; a repeated element overwrites the earlier value.
            while (true) { when (val index = decodeElementIndex(descriptor)) { CompositeDecoder.DECODE_DONE -> break
            0 -> { branchee = decodeBooleanElement(descriptor, 0); seen = seen or 0x1 }
            1 -> { modele = decodeNullableSerializableElement(descriptor, 1, String.serializer(), modele); seen = seen or 0x2 }
            2 -> { restants = decodeNullableSerializableElement(descriptor, 2, Int.serializer(), restants); seen = seen or 0x4 }
            3 -> { garde = decodeNullableSerializableElement(descriptor, 3, GardeVoixSerializer, garde); seen = seen or 0x8 }
            4 -> { raison = decodeNullableSerializableElement(descriptor, 4, String.serializer(), raison); seen = seen or 0x10 }
            else -> throw UnknownFieldException(index)
        } }; VoixAssistant(seen, branchee, modele, restants, garde, raison) }
}
