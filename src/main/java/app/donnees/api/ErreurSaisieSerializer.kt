/*
 * Reads and writes ErreurSaisie as a structure of three optional nullable strings: code, jeton and
 * erreur. The descriptor's order fixes their indices 0 to 2, and childSerializers, serialize and
 * deserialize all follow those indices. On write, a null field is left out unless the format
 * encodes defaults. On read, fields may arrive in any order, and a missing one stays null.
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
object ErreurSaisieSerializer : GeneratedSerializer<ErreurSaisie> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.ErreurSaisie", this, 3).apply {
            addElement("code", isOptional = true)
            addElement("jeton", isOptional = true)
            addElement("erreur", isOptional = true)
        }
    /**
     * All three entries are nullable string serializers, in the same order as the descriptor's
     * elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
    )
    override fun serialize(encoder: Encoder, value: ErreurSaisie) {
        encoder.encodeStructure(descriptor) {
            // With a format that omits defaults, an ErreurSaisie whose three fields are all null
            // is written as an empty structure.
            if (shouldEncodeElementDefault(descriptor, 0) || value.code != null) encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.code)
            if (shouldEncodeElementDefault(descriptor, 1) || value.jeton != null) encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.jeton)
            if (shouldEncodeElementDefault(descriptor, 2) || value.erreur != null) encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.erreur)
        }
    }
    /**
     * Only the three values reach the constructor; a field absent from the input is simply null
     * there.
     */
    override fun deserialize(decoder: Decoder): ErreurSaisie = decoder.decodeStructure(descriptor) { var seen = 0; var code: String? = null; var jeton: String? = null; var erreur: String? = null;
            // Reading stops at DECODE_DONE, and any index other than 0, 1 or 2 raises
            // UnknownFieldException.
            while (true) { when (val index = decodeElementIndex(descriptor)) { CompositeDecoder.DECODE_DONE -> break
            0 -> { code = decodeNullableSerializableElement(descriptor, 0, String.serializer(), code); seen = seen or 0x1 }
            1 -> { jeton = decodeNullableSerializableElement(descriptor, 1, String.serializer(), jeton); seen = seen or 0x2 }
            2 -> { erreur = decodeNullableSerializableElement(descriptor, 2, String.serializer(), erreur); seen = seen or 0x4 }
            else -> throw UnknownFieldException(index)
        } }; ErreurSaisie(code, jeton, erreur) }
}
