/*
 * Converts Bascule values through three elements: a required tache, an optional nullable suivante
 * and an optional deja flag, with both task slots going through TacheSerializer. Decoding gathers
 * elements in any order and fails with MissingFieldException if tache never appeared. Encoding
 * always writes tache and skips the other two while they hold their defaults.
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
object BasculeSerializer : GeneratedSerializer<Bascule> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Bascule", this, 3).apply {
            // false marks tache as required, unlike the two optional elements that follow it.
            addElement("tache", false)
            addElement("suivante", true)
            addElement("deja", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        TacheSerializer,
        TacheSerializer.nullable,
        Boolean.serializer(),
    )

    override fun deserialize(decoder: Decoder): Bascule {
        val composite = decoder.beginStructure(descriptor)
        var tache: Tache? = null
        var suivante: Tache? = null
        // deja starts false, the same value serialize skips, so omitting it and writing false
        // decode alike.
        var deja = false
        while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> tache = composite.decodeSerializableElement(descriptor, index, TacheSerializer, tache)
                1 -> suivante = composite.decodeNullableSerializableElement(descriptor, index, TacheSerializer, suivante)
                2 -> deja = composite.decodeBooleanElement(descriptor, index)
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // tache has no fallback. Input that lacks it, such as a structure holding only deja =
        // true, throws MissingFieldException naming tache and this descriptor's serial name.
        return Bascule(
            tache = tache ?: throw MissingFieldException("tache", descriptor.serialName),
            suivante = suivante,
            deja = deja,
        )
    }

    override fun serialize(encoder: Encoder, value: Bascule) {
        val composite = encoder.beginStructure(descriptor)
        // Written with no default check, because decoding requires tache to be present.
        composite.encodeSerializableElement(descriptor, 0, TacheSerializer, value.tache)
        // suivante = null is skipped unless defaults are requested, and decoding an absent
        // suivante gives null back.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.suivante != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, TacheSerializer, value.suivante)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.deja) {
            composite.encodeBooleanElement(descriptor, 2, value.deja)
        }
        composite.endStructure(descriptor)
    }
}
