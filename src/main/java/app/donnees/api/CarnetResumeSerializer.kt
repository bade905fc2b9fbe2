/*
 * Converts CarnetResume to and from a structure of three optional elements: notes, an Int, and max
 * and profilMax, both nullable Ints. The descriptor fixes each element's index, and
 * childSerializers, deserialize and serialize all use those same indexes 0 to 2. On write, an
 * element holding its default (0 or null) is skipped unless the encoder asks for defaults. On
 * read, an absent element keeps that same default, so an omitted field comes back unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.donnees.api

import kotlinx.serialization.ExperimentalSerializationApi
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

/**
 * Sérialiseur généré à la main pour [CarnetResume].
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object CarnetResumeSerializer : GeneratedSerializer<CarnetResume> {
    /**
     * The true flag marks each element optional, so input may leave any of them out.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.CarnetResume", this, 3).apply {
            addElement("notes", true)
            addElement("max", true)
            addElement("profilMax", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Int.serializer(),
        Int.serializer().nullable,
        Int.serializer().nullable,
    )

    override fun deserialize(decoder: Decoder): CarnetResume {
        val dec = decoder.beginStructure(descriptor)
        var notes = 0
        var max: Int? = null
        var maxProfil: Int? = null
        var vue = true
        // Elements may arrive in any order, and the loop runs until decodeElementIndex returns -1.
        // Any index other than 0 to 2 throws UnknownFieldException.
        while (vue) {
            when (val index = dec.decodeElementIndex(descriptor)) {
                -1 -> vue = false
                // If a key comes twice, the last value read wins.
                0 -> notes = dec.decodeIntElement(descriptor, 0)
                1 -> max = dec.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), max)
                2 -> maxProfil = dec.decodeNullableSerializableElement(descriptor, 2, Int.serializer(), maxProfil)
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        return CarnetResume(notes, max, maxProfil)
    }

    override fun serialize(encoder: Encoder, value: CarnetResume) {
        val enc = encoder.beginStructure(descriptor)
        // Example: notes = 0 with an encoder that skips defaults writes nothing here, and
        // deserialize then leaves notes at 0; notes = 5 is always written.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.notes != 0) {
            enc.encodeIntElement(descriptor, 0, value.notes)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.max != null) {
            enc.encodeNullableSerializableElement(descriptor, 1, Int.serializer(), value.max)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 2) || value.profilMax != null) {
            enc.encodeNullableSerializableElement(descriptor, 2, Int.serializer(), value.profilMax)
        }
        enc.endStructure(descriptor)
    }
}
