/*
 * Reads and writes BlocNote through kotlinx.serialization, using a five-element descriptor whose
 * indices 0 to 4 tie descriptor, childSerializers, deserialize and serialize together. The start
 * values in deserialize are the same values serialize leaves out, so a field omitted on write
 * comes back with that value on read. Adding or reordering a field means changing all four in
 * step.
 */
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/** Sérialiseur de [BlocNote] ; un champ égal à sa valeur par défaut n'est écrit que si l'encodeur le demande. */
@OptIn(InternalSerializationApi::class)
object BlocNoteSerializer : GeneratedSerializer<BlocNote> {
    /**
     * Every element is optional, so a payload may end without ever yielding some indices.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("si.velmelio.app.donnees.BlocNote") {
        element("id", String.serializer().descriptor, isOptional = true); element("type", String.serializer().descriptor, isOptional = true); element("texte", String.serializer().descriptor, isOptional = true); element("fait", Boolean.serializer().descriptor, isOptional = true); element("fichier", String.serializer().nullable.descriptor, isOptional = true)
    }
    /**
     * Order must follow the descriptor indices: entry 4 is the nullable String serializer for
     * fichier.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer(), Boolean.serializer(), String.serializer().nullable)
    override fun deserialize(decoder: Decoder): BlocNote {
        val d = decoder.beginStructure(descriptor)
        // These start values are the fallbacks for absent fields: a payload holding only texte
        // yields id "", type "p", fait false and fichier null.
        var id = ""; var type = "p"; var texte = ""; var fait = false; var fichier: String? = null
        // decodeElementIndex returns indices in whatever order the input holds them, a repeated
        // key overwrites the earlier value, and DONE ends the loop.
        loop@ while (true) {
            when (val index = d.decodeElementIndex(descriptor)) {
                CompositeDecoder.DONE -> break@loop
                0 -> id = d.decodeStringElement(descriptor, 0)
                1 -> type = d.decodeStringElement(descriptor, 1)
                2 -> texte = d.decodeStringElement(descriptor, 2)
                3 -> fait = d.decodeBooleanElement(descriptor, 3)
                // The current fichier is passed as the previous value; an explicit null in the
                // input gives null, the same as leaving the field out.
                4 -> fichier = d.decodeNullableSerializableElement(descriptor, 4, String.serializer(), fichier)
                else -> throw UnknownFieldException(index)
            }
        }
        // The structure is closed before the object is built, once every element has been read.
        d.endStructure(descriptor)
        return BlocNote(id = id, type = type, texte = texte, fait = fait, fichier = fichier)
    }
    override fun serialize(encoder: Encoder, value: BlocNote) {
        val e = encoder.beginStructure(descriptor)
        // Each field is written only when it differs from its decode start value or the encoder
        // asks for defaults: type "p" is skipped unless asked, any other type is written.
        if (e.shouldEncodeElementDefault(descriptor, 0) || value.id != "") e.encodeStringElement(descriptor, 0, value.id)
        if (e.shouldEncodeElementDefault(descriptor, 1) || value.type != "p") e.encodeStringElement(descriptor, 1, value.type)
        if (e.shouldEncodeElementDefault(descriptor, 2) || value.texte != "") e.encodeStringElement(descriptor, 2, value.texte)
        // For a Boolean whose start value is false, the value itself is the differs-from-default
        // test, so only fait = true is written by default.
        if (e.shouldEncodeElementDefault(descriptor, 3) || value.fait) e.encodeBooleanElement(descriptor, 3, value.fait)
        // A null fichier is left out rather than written as null unless defaults are requested.
        if (e.shouldEncodeElementDefault(descriptor, 4) || value.fichier != null) e.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.fichier)
        e.endStructure(descriptor)
    }
}
