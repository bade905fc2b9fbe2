/*
 * Converts Tour to and from a structure of seven elements: a required role, the nullable strings
 * le and texte, the lists blocs and images, and the booleans vocal and voix. The list serializers
 * are not built here; childSerializers, deserialize and serialize all take them from entries 3 and
 * 4 of Tour.childSerializers, so all three use the same ones. Decoding accepts elements in any
 * order and fills absent ones with defaults that match those serialize compares against. Role is
 * the only element that must be present and the only one written unconditionally.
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
object TourSerializer : GeneratedSerializer<Tour> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Tour", this, 7).apply {
            // Marking role non-optional matches serialize writing it without a default check and
            // deserialize rejecting its absence.
            addElement("role", isOptional = false)
            addElement("le", isOptional = true)
            addElement("texte", isOptional = true)
            addElement("blocs", isOptional = true)
            addElement("images", isOptional = true)
            addElement("vocal", isOptional = true)
            addElement("voix", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        val fichier = Tour.childSerializers
        // Positions 3 and 4 reuse the entries of Tour.childSerializers. Because of the !!, those
        // entries must be non-null, or this throws NullPointerException.
        return arrayOf(String.serializer(), String.serializer().nullable, String.serializer().nullable, fichier[3]!!.value, fichier[4]!!.value, Boolean.serializer(), Boolean.serializer())
    }

    override fun deserialize(decoder: Decoder): Tour {
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        val fichier = Tour.childSerializers
        // role stays null when absent, and is then rejected as a missing required field.
        var role: String? = null
        var le: String? = null
        var texte: String? = null
        // The lists start as null rather than empty, so the previous value passed to the first
        // decodeSerializableElement call is null. After the loop, an absent list becomes
        // emptyList, the same default that serialize skips.
        var blocs: List<Bloc>? = null
        var images: List<ImageJointe>? = null
        var vocal = false
        var voix = false
        var seen = 0
        var done = false
        while (!done) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> done = true
                0 -> {
                    role = input.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    le = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), le)
                    seen = seen or 2
                }
                2 -> {
                    texte = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), texte)
                    seen = seen or 4
                }
                3 -> {
                    // Because of type erasure, the cast to KSerializer<List<Bloc>> is not checked
                    // at runtime. Entry 3 must therefore really handle List<Bloc>, since a
                    // mismatch is not caught here.
                    blocs = input.decodeSerializableElement(descriptor, 3, fichier[3]!!.value as KSerializer<List<Bloc>>, blocs)
                    seen = seen or 8
                }
                4 -> {
                    images = input.decodeSerializableElement(descriptor, 4, fichier[4]!!.value as KSerializer<List<ImageJointe>>, images)
                    seen = seen or 16
                }
                5 -> {
                    vocal = input.decodeBooleanElement(descriptor, 5)
                    seen = seen or 32
                }
                6 -> {
                    voix = input.decodeBooleanElement(descriptor, 6)
                    seen = seen or 64
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Example: an input holding only role "x" gives Tour("x", null, null, [], [], false,
        // false). Without role, MissingFieldException names role and the descriptor's serial name.
        return Tour(role ?: throw MissingFieldException("role", descriptor.serialName), le, texte, blocs ?: emptyList(), images ?: emptyList(), vocal, voix)
    }

    override fun serialize(encoder: Encoder, value: Tour) {
        val output = encoder.beginStructure(descriptor)
        val fichier = Tour.childSerializers
        output.encodeStringElement(descriptor, 0, value.role)
        val leDefault: String? = null
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.le != leDefault) {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.le)
        }
        val texteDefault: String? = null
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.texte != texteDefault) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.texte)
        }
        val blocsDefault = emptyList<Bloc>()
        // List equality compares content, so any empty list, not just this instance, counts as the
        // default and is skipped when defaults are off.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.blocs != blocsDefault) {
            output.encodeSerializableElement(descriptor, 3, fichier[3]!!.value as KSerializer<List<Bloc>>, value.blocs)
        }
        val imagesDefault = emptyList<ImageJointe>()
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.images != imagesDefault) {
            // Same cast rule as blocs: entry 4 must serialize List<ImageJointe>.
            output.encodeSerializableElement(descriptor, 4, fichier[4]!!.value as KSerializer<List<ImageJointe>>, value.images)
        }
        val vocalDefault = false
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.vocal != vocalDefault) {
            output.encodeBooleanElement(descriptor, 5, value.vocal)
        }
        val voixDefault = false
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.voix != voixDefault) {
            output.encodeBooleanElement(descriptor, 6, value.voix)
        }
        output.endStructure(descriptor)
    }
}
