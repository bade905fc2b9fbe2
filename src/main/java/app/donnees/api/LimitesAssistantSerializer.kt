/*
 * Maps LimitesAssistant to and from a structure of four optional nullable Ints: parJour, restants,
 * toursMax and maxCaracteres. The descriptor order gives them indices 0 to 3. The serializer list
 * and both conversion methods use those indices directly, so any change must be made in all four
 * places. Writing omits a null limit unless the format asks for defaults. Reading accepts the
 * elements in any order and leaves absent ones null.
 */
package app.donnees.api

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object LimitesAssistantSerializer : GeneratedSerializer<LimitesAssistant> {
    /**
     * The count of four must match the number of addElement calls below.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.LimitesAssistant", this, 4).apply {
            addElement("parJour", isOptional = true)
            addElement("restants", isOptional = true)
            addElement("toursMax", isOptional = true)
            addElement("maxCaracteres", isOptional = true)
        }
    /**
     * Each entry is a nullable Int serializer, so an explicit null limit is a valid encoded value,
     * not only an omitted one.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf<KSerializer<*>>(
        Int.serializer().nullable,
        Int.serializer().nullable,
        Int.serializer().nullable,
        Int.serializer().nullable,
    )
    override fun serialize(encoder: Encoder, value: LimitesAssistant) {
        encoder.encodeStructure(descriptor) {
            // A limit of 0 is not null, so it is always written; only null counts as the default
            // in these tests.
            if (shouldEncodeElementDefault(descriptor, 0) || value.parJour != null) encodeNullableSerializableElement(descriptor, 0, Int.serializer(), value.parJour)
            if (shouldEncodeElementDefault(descriptor, 1) || value.restants != null) encodeNullableSerializableElement(descriptor, 1, Int.serializer(), value.restants)
            if (shouldEncodeElementDefault(descriptor, 2) || value.toursMax != null) encodeNullableSerializableElement(descriptor, 2, Int.serializer(), value.toursMax)
            if (shouldEncodeElementDefault(descriptor, 3) || value.maxCaracteres != null) encodeNullableSerializableElement(descriptor, 3, Int.serializer(), value.maxCaracteres)
        }
    }
    /**
     * Each present field sets one bit in seen (parJour 0x1, restants 0x2, toursMax 0x4,
     * maxCaracteres 0x8); the mask records which fields were decoded rather than defaulted.
     * Example: only restants present gives seen = 0x2.
     */
    override fun deserialize(decoder: Decoder): LimitesAssistant = decoder.decodeStructure(descriptor) { var parJour: Int? = null; var restants: Int? = null; var toursMax: Int? = null; var maxCaracteres: Int? = null; var seen = 0;
            // Elements are decoded until DECODE_DONE. Any index past 3 throws
            // UnknownFieldException, and a repeated element overwrites the earlier value.
            while (true) { when (val index = decodeElementIndex(descriptor)) { CompositeDecoder.DECODE_DONE -> break
            0 -> { parJour = decodeNullableSerializableElement(descriptor, 0, Int.serializer(), parJour); seen = seen or 0x1 }
            1 -> { restants = decodeNullableSerializableElement(descriptor, 1, Int.serializer(), restants); seen = seen or 0x2 }
            2 -> { toursMax = decodeNullableSerializableElement(descriptor, 2, Int.serializer(), toursMax); seen = seen or 0x4 }
            3 -> { maxCaracteres = decodeNullableSerializableElement(descriptor, 3, Int.serializer(), maxCaracteres); seen = seen or 0x8 }
            else -> throw UnknownFieldException(index)
        } }; LimitesAssistant(parJour, restants, toursMax, maxCaracteres) }
}
