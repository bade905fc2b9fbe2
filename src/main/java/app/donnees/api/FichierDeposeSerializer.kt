/*
 * Converts FichierDepose values for kotlinx.serialization. id at index 0 is a required plain
 * string, type at index 1 is a nullable string and taille at index 2 is a nullable Long.
 * deserialize reads elements in any order and sets bits 1, 2 and 4 as each one arrives. It then
 * passes the mask with the values to the FichierDepose constructor. serialize always writes id
 * first, then writes type and taille only when they are non-null or the format wants defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Sérialiseur de [FichierDepose] : l'identifiant est obligatoire et toujours
 * écrit, le type et la taille sont facultatifs.
 */
object FichierDeposeSerializer :
    GeneratedSerializer<FichierDepose> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.FichierDepose", this, 3).also {
        it.addElement("id", false)
        it.addElement("type", true)
        it.addElement("taille", true)
    }
    /**
     * The order here is a non-null string followed by two nullable serializers, and it must stay
     * aligned with the descriptor indices.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer.nullable,
        LongSerializer.nullable,
    )
    override fun deserialize(decoder: Decoder): FichierDepose {
        var it_bitField0 = 0
        var id: String? = null
        var type: String? = null
        var taille: Long? = null
        val input = decoder.beginStructure(descriptor)
        while (true) {
            val idx = input.decodeElementIndex(descriptor)
            if (idx == DECODE_DONE) break
            when (idx) {
                0 -> {
                    // decodeStringElement reads a non-null string, which is why id uses it instead
                    // of the nullable path used for type and taille.
                    id = (input.decodeStringElement(descriptor, 0))
                    it_bitField0 = (it_bitField0 or 1)
                }
                1 -> {
                    type = (input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, type))
                    it_bitField0 = (it_bitField0 or 2)
                }
                2 -> {
                    // For example, input with id and taille but no type gives the mask 1 or 4 = 5,
                    // and type stays null.
                    taille = (input.decodeNullableSerializableElement(descriptor, 2, LongSerializer, taille))
                    it_bitField0 = (it_bitField0 or 4)
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        input.endStructure(descriptor)
        return FichierDepose(it_bitField0, id, type, taille)
    }
    override fun serialize(encoder: Encoder, value: FichierDepose) {
        val it = value
        val output = encoder.beginStructure(descriptor)
        // id is written every time, even when the format omits defaults, because its descriptor
        // element is not optional.
        output.encodeStringElement(descriptor, 0, it.id)
        if (output.shouldEncodeElementDefault(descriptor, 1) || (it.type != null)) {
            output.encodeNullableSerializableElement(descriptor, 1, StringSerializer, it.type)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || (it.taille != null)) {
            output.encodeNullableSerializableElement(descriptor, 2, LongSerializer, it.taille)
        }
        output.endStructure(descriptor)
    }

}
