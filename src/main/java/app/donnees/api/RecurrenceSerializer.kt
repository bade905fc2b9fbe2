/*
 * Hand-written serializer for Recurrence in which every field is optional: n defaults to 1, unite
 * to "semaine" and jours to null. deserialize starts from those defaults and overwrites only the
 * elements that are present. serialize leaves out each field that equals its default, unless the
 * format asks for defaults. The defaults are written twice, as the starting locals and in the
 * serialize checks, and the two must agree for a round trip to return an equal value.
 */
package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object RecurrenceSerializer : GeneratedSerializer<Recurrence> {
    /**
     * Built on first use. With PUBLICATION, concurrent threads may each build it, but the first
     * stored result is the one kept.
     */
    private val joursSerializer: KSerializer<List<Int>> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        ListSerializer(Int.serializer())
    }

    /**
     * The order n, unite, jours fixes the indexes 0, 1 and 2 that deserialize and serialize both
     * use.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("si.velmelio.app.donnees.api.Recurrence") {
        element("n", Int.serializer().descriptor, isOptional = true)
        element("unite", String.serializer().descriptor, isOptional = true)
        element("jours", joursSerializer.nullable.descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Int.serializer(), String.serializer(), joursSerializer.nullable)

    override fun deserialize(decoder: Decoder): Recurrence {
        val descriptor = descriptor
        val dec = decoder.beginStructure(descriptor)
        // For example, input {"n":2} yields n = 2, unite = "semaine" and jours = null.
        var n = 1
        var unite = "semaine"
        var jours: List<Int>? = null
        loop@ while (true) {
            when (val index = dec.decodeElementIndex(descriptor)) {
                DECODE_DONE -> break@loop
                0 -> {
                    n = dec.decodeIntElement(descriptor, index)
                }
                1 -> {
                    unite = dec.decodeStringElement(descriptor, index)
                }
                2 -> {
                    // An explicit null for jours is accepted and leaves it null.
                    jours = dec.decodeNullableSerializableElement(descriptor, index, joursSerializer, jours)
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        dec.endStructure(descriptor)
        return Recurrence(n = n, unite = unite, jours = jours)
    }

    override fun serialize(encoder: Encoder, value: Recurrence) {
        val descriptor = descriptor
        val enc = encoder.beginStructure(descriptor)
        // For example, Recurrence(1, "semaine", null) with default encoding off is written as an
        // empty object.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.n != 1) {
            enc.encodeIntElement(descriptor, 0, value.n)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.unite != "semaine") {
            enc.encodeStringElement(descriptor, 1, value.unite)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 2) || value.jours != null) {
            enc.encodeNullableSerializableElement(descriptor, 2, joursSerializer, value.jours)
        }
        enc.endStructure(descriptor)
    }
}
