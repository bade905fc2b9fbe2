/*
 * Reads and writes Limites as a structure of two optional integers, parJour at index 0 and
 * restants at index 1. deserialize loops over decodeElementIndex until DECODE_DONE, keeps the last
 * value seen for each field, and sets bit 1 or bit 2 in flags when that field appears. It then
 * passes the mask to the Limites constructor. serialize writes a field only when it is non-null or
 * when the encoder asks for defaults.
 */
package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer of [Limites].
 */
@OptIn(InternalSerializationApi::class)
object LimitesSerializer : GeneratedSerializer<Limites> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Limites", this, 2).apply {
            // The true argument marks each element as optional, so the decoder accepts input where
            // either key is absent.
            addElement("parJour", true)
            addElement("restants", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Int.serializer().nullable, Int.serializer().nullable)

    override fun deserialize(decoder: Decoder): Limites {
        val desc: SerialDescriptor = descriptor
        val dec: CompositeDecoder = decoder.beginStructure(desc)
        var block0: Int? = null
        var block1: Int? = null
        var flags =
            0
        var running: Boolean = true
        while (running) {
            when (val i = dec.decodeElementIndex(desc)) {
                DECODE_DONE -> running = false
                0 -> {
                    // The previous value is passed in, so a repeated key simply replaces it.
                    block0 = dec.decodeNullableSerializableElement(desc, i, Int.serializer(), block0)
                    flags = flags or 1
                }
                1 -> {
                    block1 = dec.decodeNullableSerializableElement(desc, i, Int.serializer(), block1)
                    flags = flags or 2
                }
                else -> throw UnknownFieldException(i)
            }
        }
        dec.endStructure(desc)
        // For example, input {restants: 3} gives flags 2, parJour null and restants 3.
        return Limites(flags, block0, block1)
    }
    override fun serialize(encoder: Encoder, value: Limites) {
        val desc: SerialDescriptor = descriptor
        val enc: CompositeEncoder = encoder.beginStructure(desc)
        // A null field is skipped unless shouldEncodeElementDefault asks for it to be written.
        if ((enc.shouldEncodeElementDefault(desc, 0)) || value.parJour != null) {
            enc.encodeNullableSerializableElement(desc, 0, Int.serializer(), value.parJour)
        }
        if ((enc.shouldEncodeElementDefault(desc, 1)) || value.restants != null) {
            enc.encodeNullableSerializableElement(desc, 1, Int.serializer(), value.restants)
        }
        enc.endStructure(desc)
    }
}
