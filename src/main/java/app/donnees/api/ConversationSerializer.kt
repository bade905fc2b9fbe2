/*
 * Converts Conversation values to and from kotlinx.serialization formats by hand, over five
 * elements in a fixed index order. deserialize reads elements in whatever order the decoder yields
 * them and records each index it sees as a bit in a mask, which goes to the Conversation
 * constructor with the values. serialize always writes id. It writes the other four only when they
 * are non-null, true or non-empty, or when the format asks for defaults. Both directions take the
 * tours serializer from entry 4 of Conversation.childSerializers.
 */
package app.donnees.api

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object ConversationSerializer : GeneratedSerializer<Conversation> {
    /**
     * The serial name and element order here fix indexes 0 to 4 for both directions; id is the
     * only element not marked optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Conversation", this, 5).also { descriptor ->
        descriptor.addElement("id", false)
        descriptor.addElement("titre", true)
        descriptor.addElement("espace", true)
        descriptor.addElement("enCours", true)
        descriptor.addElement("tours", true)
    }

    /**
     * The order must match the descriptor; the tours serializer comes from the cached entry at
     * index 4.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val cached = Conversation.childSerializers
        return arrayOf(
            String.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            Boolean.serializer(),
            cached[4].value,
        )
    }

    override fun deserialize(decoder: Decoder): Conversation {
        val structure = decoder.beginStructure(descriptor)
        val cached = Conversation.childSerializers
        // Bit mask of decoded elements: id sets 0x1, titre 0x2, espace 0x4, enCours 0x8 and tours
        // 0x10, so reading only id and tours gives 0x11.
        var seen = 0
        var id: String? = null
        var titre: String? = null
        var espace: String? = null
        var enCours = false
        var tours: List<AssistantTour>? = null
        var active = true
        while (active) {
            // Any index outside 0 to 4 throws UnknownFieldException; a repeated index overwrites
            // the earlier value, and titre, espace and tours pass that earlier value to the
            // decoder.
            when (val field = structure.decodeElementIndex(descriptor)) {
                DECODE_DONE -> active = false
                0 -> {
                    id = structure.decodeStringElement(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    titre = structure.decodeNullableSerializableElement(descriptor, 1, String.serializer(), titre)
                    seen = seen or 0x2
                }
                2 -> {
                    espace = structure.decodeNullableSerializableElement(descriptor, 2, String.serializer(), espace)
                    seen = seen or 0x4
                }
                3 -> {
                    enCours = structure.decodeBooleanElement(descriptor, 3)
                    seen = seen or 0x8
                }
                4 -> {
                    tours = structure.decodeSerializableElement(descriptor, 4, cached[4].value, tours)
                    seen = seen or 0x10
                }
                else -> throw UnknownFieldException(field)
            }
        }
        structure.endStructure(descriptor)
        // The constructor takes the mask first and takes tours before enCours, which is not the
        // descriptor order.
        return Conversation(seen, id, titre, espace, tours, enCours)
    }

    override fun serialize(encoder: Encoder, value: Conversation) {
        val structure = encoder.beginStructure(descriptor)
        val cached = Conversation.childSerializers
        structure.encodeStringElement(descriptor, 0, value.id)
        // A null titre is skipped unless the format encodes defaults, and espace follows the same
        // rule below.
        if (structure.shouldEncodeElementDefault(descriptor, 1) || value.titre != null) {
            structure.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.titre)
        }
        if (structure.shouldEncodeElementDefault(descriptor, 2) || value.espace != null) {
            structure.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.espace)
        }
        // A false enCours is written only when defaults are encoded.
        if (structure.shouldEncodeElementDefault(descriptor, 3) || value.enCours) {
            structure.encodeBooleanElement(descriptor, 3, value.enCours)
        }
        // Comparing with emptyList compares contents, so any empty tours list is left out unless
        // defaults are encoded.
        if (structure.shouldEncodeElementDefault(descriptor, 4) || value.tours != emptyList<Any>()) {
            structure.encodeSerializableElement(descriptor, 4, cached[4].value, value.tours)
        }
        structure.endStructure(descriptor)
    }
}
