/*
 * Converts Vol to and from a structure of two nullable strings, statut and atterrissage, and a
 * nullable integer, ecartJours. The descriptor built from childSerializers assigns indices 0 to 2,
 * and serialize and deserialize both use these indices to address the fields. Null fields are left
 * out on output unless the format forces defaults.
 */
package app.donnees.api

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object VolSerializer : GeneratedSerializer<Vol> {

    override val descriptor: SerialDescriptor = childSerializers().let { children ->
        buildClassSerialDescriptor("si.velmelio.app.donnees.api.Vol") {
            // All three elements are optional, so a decoder accepts input that is missing any of
            // them.
            element("statut", children[0].descriptor, isOptional = true); element("atterrissage", children[1].descriptor, isOptional = true); element("ecartJours", children[2].descriptor, isOptional = true)
        }
    }

    override fun childSerializers(): Array<KSerializer<*>> { val strings = String.serializer()
        // The order here must match the element order above; index 2 is the only integer slot.
        return arrayOf(strings.nullable, strings.nullable, Int.serializer().nullable) }

    override fun serialize(encoder: Encoder, value: Vol) {
        // beginStructure opens the object before any element is written, and endStructure closes
        // it after the last branch. With defaults off, Vol("x", null, 2) writes statut and
        // ecartJours only.
        val target_ = value; val output_ = encoder; val descriptor_ = descriptor; val composite_ = output_.beginStructure(descriptor_); val v1 = target_.statut; val v2 = target_.atterrissage; val v3 = target_.ecartJours
        if (composite_.shouldEncodeElementDefault(descriptor_, 0) || v1 != null) { composite_.encodeNullableSerializableElement(descriptor_, 0, String.serializer(), v1)}
        if (composite_.shouldEncodeElementDefault(descriptor_, 1) || v2 != null) { composite_.encodeNullableSerializableElement(descriptor_, 1, String.serializer(), v2)}
        if (composite_.shouldEncodeElementDefault(descriptor_, 2) || v3 != null) { composite_.encodeNullableSerializableElement(descriptor_, 2, Int.serializer(), v3)}; composite_.endStructure(descriptor_)
    }

    override fun deserialize(decoder: Decoder): Vol {
        val input_ = decoder; val descriptor_ = descriptor; val composite_ = input_.beginStructure(descriptor_)
        // The loop runs until decodeElementIndex returns -1. Keys may arrive in any order and each
        // lands in its own local, while an unexpected index throws UnknownFieldException.
        var v1: String? = null; var v2: String? = null; var v3: Int? = null; var seenMask = 0; var idx = -1; var reading = true; while (idx != -1 || reading) {  idx = composite_.decodeElementIndex(descriptor_); when (idx) { -1 -> reading=false
           0 -> { v1 = composite_.decodeNullableSerializableElement(descriptor_, 0, String.serializer(), v1); seenMask = seenMask or 1 }
           1 -> { v2 = composite_.decodeNullableSerializableElement(descriptor_, 1, String.serializer(), v2); seenMask = seenMask or 2 }
           2 -> { v3 = composite_.decodeNullableSerializableElement(descriptor_, 2, Int.serializer(), v3); seenMask = seenMask or 4 } else -> throw UnknownFieldException(idx) } }
        // The Vol constructor takes only the three values; absent fields stay null.
        composite_.endStructure(descriptor_); return Vol(v1,v2,v3)
    }
}
