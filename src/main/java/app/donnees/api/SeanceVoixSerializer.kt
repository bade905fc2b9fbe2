/*
 * Converts SeanceVoix to and from kotlinx.serialization formats through five optional, nullable
 * elements addressed by index: two strings and three integers. The descriptor order,
 * childSerializers and the index branches in both methods correspond one to one. No element is
 * required, so an empty structure decodes to a value with all fields null. Encoding writes only
 * the non-null fields unless the format asks for defaults.
 */
package app.donnees.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object SeanceVoixSerializer : GeneratedSerializer<SeanceVoix> {
    /**
     * All five elements are flagged optional, so the format never reports any of them as missing.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.SeanceVoix", this, 5).apply {
        addElement("id", true)
        addElement("genre", true)
        addElement("silence", true)
        addElement("max", true)
        addElement("battement", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer.nullable,
        StringSerializer.nullable,
        IntSerializer.nullable,
        IntSerializer.nullable,
        IntSerializer.nullable
    )

    /**
     * Every field starts at null and stays so unless its element appears; a repeated element keeps
     * the last value read.
     */
    override fun deserialize(decoder: Decoder): SeanceVoix {
        var bits = 0
        var id: String? = null
        var genre: String? = null
        var silence: Int? = null
        var max: Int? = null
        var battement: Int? = null
        val dec = decoder.beginStructure(descriptor)
        var running = true
        while (running) {
            val index = dec.decodeElementIndex(descriptor)
            // Index -1 is the decoder's end signal; indices 0 to 4 map to the fields in descriptor
            // order, and anything else throws UnknownFieldException.
            when (index) {
                -1 -> running = false
                0 -> {
                    id = dec.decodeNullableSerializableElement(descriptor, 0, StringSerializer, id)
                    bits = bits or (1 shl 0)
                }
                1 -> {
                    genre = dec.decodeNullableSerializableElement(descriptor, 1, StringSerializer, genre)
                    bits = bits or (1 shl 1)
                }
                2 -> {
                    silence = dec.decodeNullableSerializableElement(descriptor, 2, IntSerializer, silence)
                    bits = bits or (1 shl 2)
                }
                3 -> {
                    max = dec.decodeNullableSerializableElement(descriptor, 3, IntSerializer, max)
                    bits = bits or (1 shl 3)
                }
                4 -> {
                    battement = dec.decodeNullableSerializableElement(descriptor, 4, IntSerializer, battement)
                    bits = bits or (1 shl 4)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // The result is built with named arguments, so the class's own defaults are not consulted.
        dec.endStructure(descriptor)
        return SeanceVoix(id = id, genre = genre, silence = silence, max = max, battement = battement)
    }

    override fun serialize(encoder: Encoder, value: SeanceVoix) {
        val enc = encoder.beginStructure(descriptor)
        val self = value
        // Example: a SeanceVoix with only genre and max = 30 set writes two elements, genre then
        // max; all five appear when defaults are encoded.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || self.id != null) enc.encodeNullableSerializableElement(descriptor, 0, StringSerializer, self.id)
        if (enc.shouldEncodeElementDefault(descriptor, 1) || self.genre != null) enc.encodeNullableSerializableElement(descriptor, 1, StringSerializer, self.genre)
        if (enc.shouldEncodeElementDefault(descriptor, 2) || self.silence != null) enc.encodeNullableSerializableElement(descriptor, 2, IntSerializer, self.silence)
        if (enc.shouldEncodeElementDefault(descriptor, 3) || self.max != null) enc.encodeNullableSerializableElement(descriptor, 3, IntSerializer, self.max)
        if (enc.shouldEncodeElementDefault(descriptor, 4) || self.battement != null) enc.encodeNullableSerializableElement(descriptor, 4, IntSerializer, self.battement)
        enc.endStructure(descriptor)
    }
}
