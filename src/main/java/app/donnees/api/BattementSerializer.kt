/*
 * Converts Battement to and from a structured format with kotlinx.serialization, using a
 * three-element descriptor in which every element is optional. On output each field is written
 * only when it differs from its default or when the format asks for defaults; the default is true
 * for continuer and null for the others. On input each element read sets one bit of a mask. The
 * mask goes to the Battement constructor together with the decoded values.
 */
package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object BattementSerializer : GeneratedSerializer<Battement> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Battement", this, 3).apply {
        addElement("continuer", true)
        addElement("raison", true)
        addElement("reste", true)
    }

    /**
     * The order matches descriptor indices: a non-null Boolean, then a nullable String and a
     * nullable Int.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer(), String.serializer().nullable, Int.serializer().nullable)

    override fun serialize(encoder: Encoder, value: Battement) {
        val continuer = value.continuer
        val raison = value.raison
        val reste = value.reste
        val compositeEncoder = encoder.beginStructure(descriptor)
        // true is treated as the default for "continuer", so it is written only when false or when
        // defaults are requested.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || continuer != true) {
            compositeEncoder.encodeBooleanElement(descriptor, 0, continuer)
        }
        // raison and reste default to null, so they are left out when unset.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || raison != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 1, String.serializer(), raison)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || reste != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 2, Int.serializer(), reste)
        }
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): Battement {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var nextOut = 0
        var maskOut = 0
        // false is only a placeholder; whether continuer was actually read is known from bit 1 of
        // the mask.
        var continuer = false as Boolean
        var raison = null as String?
        var reste = null as Int?
        decodeIt@ while (true) {
            // -1 marks the end of the structure; any other index outside 0 to 2 raises
            // UnknownFieldException.
            nextOut = compositeDecoder.decodeElementIndex(descriptor)
            val indexOut = nextOut
            when (nextOut) {
                -1 -> break@decodeIt
                else -> when (indexOut) {
                    0 -> {
                        continuer = compositeDecoder.decodeBooleanElement(descriptor, 0)
                        maskOut = maskOut or 1
                    }
                    1 -> {
                        raison = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), raison)
                        maskOut = maskOut or 2
                    }
                    2 -> {
                        // Passing the current value as the previous one lets a repeated key
                        // overwrite it.
                        reste = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, Int.serializer(), reste)
                        maskOut = maskOut or 4
                    }
                    else -> throw UnknownFieldException(nextOut)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Example: input holding only raison "x" gives mask 2, with continuer false and reste
        // null. The mask is passed first, so the constructor receives which fields were read
        // alongside the values.
        return Battement(maskOut, continuer, raison, reste)
    }
}
