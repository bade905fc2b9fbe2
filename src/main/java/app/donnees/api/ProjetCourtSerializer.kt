/*
 * Serializes ProjetCourt as three elements: a required id string, a nom string defaulting to
 * empty, and a nullable etat. Decoding reads keys in any order and rejects unknown indices. After
 * the loop it substitutes defaults for absent optional keys and refuses a missing id. Encoding
 * always writes id, and omits nom when empty and etat when null, unless the format encodes
 * defaults.
 */
package app.donnees.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object ProjetCourtSerializer :
    GeneratedSerializer<ProjetCourt> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.ProjetCourt", this, 3).also {
        // The false flag makes id required; nom and etat are optional.
        it.addElement("id", false)
        it.addElement("nom", true)
        it.addElement("etat", true)
    }

    /**
     * Order matches the descriptor. nom uses the non-null string serializer, so only etat accepts
     * null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        StringSerializer.nullable,
    )

    override fun deserialize(decoder: Decoder): ProjetCourt {
        val composite = decoder.beginStructure(descriptor)
        var bitMask0 = 0
        var set0: String? = null
        var set1: String? = null
        var set2: String? = null
        mainLoop@ while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@mainLoop
                0 -> {
                    set0 = composite.decodeStringElement(descriptor, 0)
                    bitMask0 = bitMask0 or 1
                }
                1 -> {
                    // nom is read as a plain string. If its key is absent, set1 stays null and
                    // becomes the empty string at construction.
                    set1 = composite.decodeStringElement(descriptor, 1)
                    bitMask0 = bitMask0 or 2
                }
                2 -> {
                    set2 = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, set2)
                    bitMask0 = bitMask0 or 4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // A missing id leaves bit 1 unset and is rejected as a missing required field.
        return ProjetCourt(set0 ?: throw MissingFieldException("id", descriptor.serialName), set1 ?: "", set2)
    }

    override fun serialize(encoder: Encoder, `value`: ProjetCourt) {
        val elem0 = `value`.id
        val elem1 = `value`.nom
        val elem2 = `value`.etat
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, elem0)
        // For example, nom "" with defaults off is omitted, and decoding that output yields ""
        // again through the fallback, so the round trip keeps the value.
        if (composite.shouldEncodeElementDefault(this.descriptor, 1) || elem1 != "") {
            composite.encodeStringElement(descriptor, 1, elem1)
        }
        // etat is written only when non-null, or as an explicit null when the format encodes
        // defaults.
        if (composite.shouldEncodeElementDefault(this.descriptor, 2) || elem2 != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, StringSerializer, elem2)
        }
        composite.endStructure(descriptor)
    }
}
