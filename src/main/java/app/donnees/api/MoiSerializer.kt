/*
 * Converts Moi to and from a seven-element structure: nullable strings for mode, via, droits and
 * exposition, a nested Personne and Abonnement handled by their own serializers, and a non-null
 * admin flag. The descriptor, built once from childSerializers, fixes indices 0 to 6, and
 * serialize, deserialize and the constructor call all follow that order. Nulls and a false admin
 * are omitted on output unless the format asks for defaults, and on input missing keys leave null
 * or false.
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
object MoiSerializer : GeneratedSerializer<Moi> {

    override val descriptor: SerialDescriptor = childSerializers().let { children ->
        buildClassSerialDescriptor("si.velmelio.app.donnees.api.Moi") {
            element("mode", children[0].descriptor, isOptional = true); element("personne", children[1].descriptor, isOptional = true); element("via", children[2].descriptor, isOptional = true); element("admin", children[3].descriptor, isOptional = true); element("droits", children[4].descriptor, isOptional = true); element("exposition", children[5].descriptor, isOptional = true); element("abonnement", children[6].descriptor, isOptional = true)
        }
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val strings = String.serializer()
        // Array positions must match the element indices in the descriptor; only admin, at index
        // 3, is non-nullable.
        return arrayOf(strings.nullable, PersonneSerializer.nullable, strings.nullable, Boolean.serializer(), strings.nullable, strings.nullable, AbonnementSerializer.nullable)
    }

    override fun serialize(encoder: Encoder, value: Moi) {
        val target_ = value; var output_ = encoder; val descriptor_ = descriptor; val composite_ = output_.beginStructure(descriptor_); val v1 = target_.mode; val v2 = target_.personne; val v3 = target_.via; val v4 = target_.admin; val v5 = target_.droits; val v6 = target_.exposition; val v7 = target_.abonnement
        if (composite_.shouldEncodeElementDefault(descriptor_, 0) || v1 != null) { composite_.encodeNullableSerializableElement(descriptor_, 0, String.serializer(), v1)}
        // Nested objects go through PersonneSerializer and AbonnementSerializer directly, so their
        // inner shape is decided by those serializers.
        if (composite_.shouldEncodeElementDefault(descriptor_, 1) || v2 != null) { composite_.encodeNullableSerializableElement(descriptor_, 1, PersonneSerializer, v2)}
        if (composite_.shouldEncodeElementDefault(descriptor_, 2) || v3 != null) { composite_.encodeNullableSerializableElement(descriptor_, 2, String.serializer(), v3)}
        // admin is a plain Boolean, so the test is its value: true is written, and false is
        // dropped unless defaults are forced, after which decoding restores false.
        if (composite_.shouldEncodeElementDefault(descriptor_, 3) || v4) { composite_.encodeBooleanElement(descriptor_, 3, v4)}
        if (composite_.shouldEncodeElementDefault(descriptor_, 4) || v5 != null) { composite_.encodeNullableSerializableElement(descriptor_, 4, String.serializer(), v5)}
        if (composite_.shouldEncodeElementDefault(descriptor_, 5) || v6 != null) { composite_.encodeNullableSerializableElement(descriptor_, 5, String.serializer(), v6)}
        if (composite_.shouldEncodeElementDefault(descriptor_, 6) || v7 != null) { composite_.encodeNullableSerializableElement(descriptor_, 6, AbonnementSerializer, v7)}; composite_.endStructure(descriptor_)
    }

    override fun deserialize(decoder: Decoder): Moi {
        val input_ = decoder; val descriptor_ = descriptor; val composite_ = input_.beginStructure(descriptor_)
        // Locals start at the values the constructor receives when a key is missing; admin starts
        // at false because a Boolean element has no null form.
        var v1: String? = null; var v2: Personne? = null; var v3: String? = null; var v4 = false; var v5: String? = null; var v6: String? = null; var v7: Abonnement? = null; var seenMask = 0; var idx = -1; var reading = true; while (idx != -1 || reading) {  idx = composite_.decodeElementIndex(descriptor_); when (idx) { -1 -> reading=false
           0 -> { v1 = composite_.decodeNullableSerializableElement(descriptor_, 0, String.serializer(), v1); seenMask = seenMask or 1 }
           1 -> { v2 = composite_.decodeNullableSerializableElement(descriptor_, 1, PersonneSerializer, v2); seenMask = seenMask or 2 }
           2 -> { v3 = composite_.decodeNullableSerializableElement(descriptor_, 2, String.serializer(), v3); seenMask = seenMask or 4 }
           // Unlike the string fields, admin is read with decodeBooleanElement, which expects an
           // actual boolean rather than null.
           3 -> { v4 = composite_.decodeBooleanElement(descriptor_, 3); seenMask = seenMask or 8 }
           4 -> { v5 = composite_.decodeNullableSerializableElement(descriptor_, 4, String.serializer(), v5); seenMask = seenMask or 16 }
           5 -> { v6 = composite_.decodeNullableSerializableElement(descriptor_, 5, String.serializer(), v6); seenMask = seenMask or 32 }
           // Any other index a decoder reports raises UnknownFieldException; the loop stops only
           // when decodeElementIndex returns -1.
           6 -> { v7 = composite_.decodeNullableSerializableElement(descriptor_, 6, AbonnementSerializer, v7); seenMask = seenMask or 64 } else -> throw UnknownFieldException(idx) } }
        // Arguments are passed positionally in descriptor order: mode, personne, via, admin,
        // droits, exposition, abonnement.
        composite_.endStructure(descriptor_); return Moi(v1,v2,v3,v4,v5,v6,v7)
    }
}
