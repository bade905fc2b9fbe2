/*
 * Converts LigneJournal values for kotlinx.serialization with six optional elements. Five are
 * nullable strings: le, par, via, action and responsable at indices 0 to 4. The sixth is a
 * nullable JsonObject, champs, at index 5. deserialize gathers whatever elements the decoder
 * yields, in any order, sets one bit per element read, and passes that mask with the values to the
 * LigneJournal mask constructor. serialize writes each field only when it is non-null or when the
 * format asks for defaults, so a sparse line produces short output.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.json.JsonObject

/**
 * Sérialiseur de [LigneJournal] : tous les champs sont facultatifs et ne sont
 * écrits que s'ils sont renseignés.
 */
object LigneJournalSerializer :
    GeneratedSerializer<LigneJournal> {
    /**
     * All six elements are optional. A new field needs entries at the same index in several
     * places: an element here, a serializer in childSerializers, a decode branch with the next bit
     * (64), an encode block and a parameter of the mask constructor.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.LigneJournal", this, 6).also {
        it.addElement("le", true)
        it.addElement("par", true)
        it.addElement("via", true)
        it.addElement("action", true)
        it.addElement("responsable", true)
        it.addElement("champs", true)
    }
    /**
     * JsonObject.serializer() works only with the kotlinx Json encoder and decoder, so champs ties
     * this serializer to JSON. The other five elements use nullable string serializers.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        JsonObject.serializer().nullable,
    )
    override fun deserialize(decoder: Decoder): LigneJournal {
        var it_bitField0 = 0
        var le: String? = null
        var par: String? = null
        var via: String? = null
        var action: String? = null
        var responsable: String? = null
        var champs: JsonObject? = null
        val input = decoder.beginStructure(descriptor)
        while (true) {
            val idx = input.decodeElementIndex(descriptor)
            if (idx == DECODE_DONE) break
            when (idx) {
                0 -> {
                    le = (input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, le))
                    it_bitField0 = (it_bitField0 or 1)
                }
                1 -> {
                    par = (input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, par))
                    it_bitField0 = (it_bitField0 or 2)
                }
                2 -> {
                    via = (input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, via))
                    it_bitField0 = (it_bitField0 or 4)
                }
                3 -> {
                    action = (input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, action))
                    it_bitField0 = (it_bitField0 or 8)
                }
                4 -> {
                    responsable = (input.decodeNullableSerializableElement(descriptor, 4, StringSerializer, responsable))
                    it_bitField0 = (it_bitField0 or 16)
                }
                5 -> {
                    champs = (input.decodeNullableSerializableElement(descriptor, 5, JsonObject.serializer(), champs))
                    // The bits are 1, 2, 4, 8, 16 and 32 for indices 0 to 5. For example, input
                    // with par, action and champs gives 2 + 8 + 32 = 42, and the LigneJournal
                    // constructor keeps those three values and sets the rest to null.
                    it_bitField0 = (it_bitField0 or 32)
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        input.endStructure(descriptor)
        // Each local starts as null and is set only in its own branch, so the values and the mask
        // agree. The constructor's mask check only nulls a value whose bit is clear, and such a
        // value is already null here.
        return LigneJournal(it_bitField0, le, par, via, action, responsable, champs)
    }
    override fun serialize(encoder: Encoder, value: LigneJournal) {
        val it = value
        val output = encoder.beginStructure(descriptor)
        if (output.shouldEncodeElementDefault(descriptor, 0) || (it.le != null)) {
            output.encodeNullableSerializableElement(descriptor, 0, StringSerializer, it.le)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || (it.par != null)) {
            output.encodeNullableSerializableElement(descriptor, 1, StringSerializer, it.par)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || (it.via != null)) {
            output.encodeNullableSerializableElement(descriptor, 2, StringSerializer, it.via)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || (it.action != null)) {
            output.encodeNullableSerializableElement(descriptor, 3, StringSerializer, it.action)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || (it.responsable != null)) {
            output.encodeNullableSerializableElement(descriptor, 4, StringSerializer, it.responsable)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || (it.champs != null)) {
            // champs is written as a nested JSON object. A null champs is skipped unless defaults
            // are wanted.
            output.encodeNullableSerializableElement(descriptor, 5, JsonObject.serializer(), it.champs)
        }
        output.endStructure(descriptor)
    }

}
