/*
 * Converts a ModeleEquipe to and from a structure whose one optional field, "apparence", is an
 * ApparenceServeur that may be null. Decoding loops over field indexes until the end marker. It
 * keeps null when the field is absent or explicitly null. Encoding writes the field only when it
 * is non-null or the format asks for defaults.
 */
package app.donnees.api

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ModeleEquipeSerializer : GeneratedSerializer<ModeleEquipe> {
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        ApparenceServeurSerializer.nullable
    )

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "si.velmelio.app.donnees.api.ModeleEquipe",
        this,
        1
    ).apply {
        addElement("apparence", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): ModeleEquipe {
        val dec = decoder.beginStructure(descriptor)
        var f0: ApparenceServeur? = null

        var idx = dec.decodeElementIndex(descriptor)
        while (idx != CompositeDecoder.DECODE_DONE) {
            f0 = when (idx) {
                // Accepts either an object or an explicit null for apparence.
                0 -> dec.decodeNullableSerializableElement(descriptor, 0, ApparenceServeurSerializer, f0)
                else -> throw UnknownFieldException(idx)
            }
            idx = dec.decodeElementIndex(descriptor)
        }
        dec.endStructure(descriptor)

        // No further check is made, so an absent field simply leaves apparence null.
        return ModeleEquipe(
            apparence = f0
        )
    }

    override fun serialize(encoder: Encoder, value: ModeleEquipe) {
        val enc = encoder.beginStructure(descriptor)
        // For example, a null apparence with default encoding off writes no key at all, which
        // decodes back to null.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.apparence != null)
            enc.encodeNullableSerializableElement(descriptor, 0, ApparenceServeurSerializer, value.apparence)
        enc.endStructure(descriptor)
    }
}
