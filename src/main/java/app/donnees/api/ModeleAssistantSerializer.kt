/*
 * Converts ModeleAssistant to and from a five-element structure: a required string id, followed by
 * nom, note, parDefaut and fois. Writing always emits id and skips any other field equal to the
 * default tested beside it, unless the format encodes defaults. Reading fills locals in arrival
 * order, then passes them to the ModeleAssistant constructor together with a bitmask of the
 * elements seen.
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
object ModeleAssistantSerializer : GeneratedSerializer<ModeleAssistant> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.ModeleAssistant", this, 5).apply {
            addElement("id", isOptional = false)
            addElement("nom", isOptional = true)
            addElement("note", isOptional = true)
            addElement("parDefaut", isOptional = true)
            addElement("fois", isOptional = true)
        }
    /**
     * nom and parDefaut use non-null serializers, matching the direct string and boolean calls
     * used for indices 1 and 3. note and fois are nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        String.serializer(),
        String.serializer(),
        String.serializer().nullable,
        Boolean.serializer(),
        Int.serializer().nullable,
    )
    override fun serialize(encoder: Encoder, value: ModeleAssistant) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            if (shouldEncodeElementDefault(descriptor, 1) || value.nom != "") encodeStringElement(descriptor, 1, value.nom)
            if (shouldEncodeElementDefault(descriptor, 2) || value.note != null) encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.note)
            // parDefaut is written only when true, or when the format encodes defaults, because
            // false is the default it is tested against.
            if (shouldEncodeElementDefault(descriptor, 3) || value.parDefaut != false) encodeBooleanElement(descriptor, 3, value.parDefaut)
            if (shouldEncodeElementDefault(descriptor, 4) || value.fois != null) encodeNullableSerializableElement(descriptor, 4, Int.serializer(), value.fois)
        }
    }
    /**
     * parDefaut starts as false rather than null, so input without it yields false with bit 0x8
     * clear. For example, id plus parDefaut true gives seen = 0x1 or 0x8 = 0x9.
     */
    override fun deserialize(decoder: Decoder): ModeleAssistant = decoder.decodeStructure(descriptor) { var seen = 0; var id: String? = null; var nom: String? = null; var note: String? = null; var parDefaut = false; var fois: Int? = null;
            // Reading ends at DECODE_DONE, and any index beyond 4 throws UnknownFieldException.
            while (true) { when (val index = decodeElementIndex(descriptor)) { CompositeDecoder.DECODE_DONE -> break
            0 -> { id = decodeStringElement(descriptor, 0); seen = seen or 0x1 }
            1 -> { nom = decodeStringElement(descriptor, 1); seen = seen or 0x2 }
            2 -> { note = decodeNullableSerializableElement(descriptor, 2, String.serializer(), note); seen = seen or 0x4 }
            3 -> { parDefaut = decodeBooleanElement(descriptor, 3); seen = seen or 0x8 }
            4 -> { fois = decodeNullableSerializableElement(descriptor, 4, Int.serializer(), fois); seen = seen or 0x10 }
            else -> throw UnknownFieldException(index)
        } }; ModeleAssistant(seen, id, nom, note, parDefaut, fois) }
}
