/*
 * Converts Warning to and from a structure of seven optional, nullable string elements whose
 * serial names differ from the Kotlin property names; for example, title is written as "titre" and
 * identifier as "id". The descriptor, childSerializers and both loops all use the same index
 * order, so an element that is added, moved or removed must change at the same index in every one
 * of them. Decoding fills local values and a presence bitmask and hands both to the Warning
 * constructor. Encoding leaves out null values unless the encoder asks for defaults.
 */
package app.donnees.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object AvertissementSerializer : GeneratedSerializer<Warning> {

    /**
     * All seven elements are marked optional, so input missing any of them still decodes, and the
     * count 7 passed here must equal the number of addElement calls.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Avertissement", this, 7).apply {
        addElement("code", isOptional = true)
        addElement("message", isOptional = true)
        addElement("champ", isOptional = true)
        addElement("jeton", isOptional = true)
        addElement("compris", isOptional = true)
        addElement("id", isOptional = true)
        addElement("titre", isOptional = true)
    }

    /**
     * One nullable string serializer per element, in descriptor order, so an explicit null is
     * accepted for any of the seven keys.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
    )

    override fun deserialize(decoder: Decoder): Warning {
        val descriptor = descriptor
        val c = decoder.beginStructure(descriptor)
        // bp collects one bit per element seen, bit i for index i; input holding only "message"
        // and "titre" leaves it at 2 or 64 = 66, while missing elements keep their null start
        // value and a clear bit.
        var bp = 0
        var p0: String? = null
        var p1: String? = null
        var p2: String? = null
        var p3: String? = null
        var p4: String? = null
        var p5: String? = null
        var p6: String? = null
        while (true) {
            // decodeElementIndex returns -1 once the structure has no more elements, which ends
            // the loop; any index outside 0..6 throws UnknownFieldException instead of being
            // skipped.
            when (val i = c.decodeElementIndex(descriptor)) {
                0 -> {
                    // The current value is passed as the previous one, so a key repeated in the
                    // input overwrites the earlier value while its bit stays set.
                    p0 = c.decodeNullableSerializableElement(descriptor, 0, StringSerializer, p0)
                    bp = bp or 1
                }
                1 -> {
                    p1 = c.decodeNullableSerializableElement(descriptor, 1, StringSerializer, p1)
                    bp = bp or 2
                }
                2 -> {
                    p2 = c.decodeNullableSerializableElement(descriptor, 2, StringSerializer, p2)
                    bp = bp or 4
                }
                3 -> {
                    p3 = c.decodeNullableSerializableElement(descriptor, 3, StringSerializer, p3)
                    bp = bp or 8
                }
                4 -> {
                    p4 = c.decodeNullableSerializableElement(descriptor, 4, StringSerializer, p4)
                    bp = bp or 16
                }
                5 -> {
                    p5 = c.decodeNullableSerializableElement(descriptor, 5, StringSerializer, p5)
                    bp = bp or 32
                }
                6 -> {
                    p6 = c.decodeNullableSerializableElement(descriptor, 6, StringSerializer, p6)
                    bp = bp or 64
                }
                -1 -> break
                else -> throw UnknownFieldException(i)
            }
        }
        // endStructure must run after the loop so the decoder consumes the end of the structure
        // before the object is built.
        c.endStructure(descriptor)
        // bp goes first, then the seven values in index order.
        return Warning(bp, p0, p1, p2, p3, p4, p5, p6)
    }

    /**
     * The locals are read in reverse index order, but the writes below still go from index 0 to 6.
     */
    override fun serialize(encoder: Encoder, value: Warning) {
        val p6 = value.title
        val p5 = value.identifier
        val p4 = value.included
        val p3 = value.token
        val p2 = value.field
        val p1 = value.message
        val p0 = value.code
        val descriptor = descriptor
        val e = encoder.beginStructure(descriptor)
        // An element is written only when it is non-null or the encoder asks for defaults. For
        // example, a Warning with only code set produces just "code" under a format that leaves
        // defaults out.
        if (e.shouldEncodeElementDefault(descriptor, 0) || p0 != null) {
            e.encodeNullableSerializableElement(descriptor, 0, StringSerializer, p0)
        }
        if (e.shouldEncodeElementDefault(descriptor, 1) || p1 != null) {
            e.encodeNullableSerializableElement(descriptor, 1, StringSerializer, p1)
        }
        if (e.shouldEncodeElementDefault(descriptor, 2) || p2 != null) {
            e.encodeNullableSerializableElement(descriptor, 2, StringSerializer, p2)
        }
        if (e.shouldEncodeElementDefault(descriptor, 3) || p3 != null) {
            e.encodeNullableSerializableElement(descriptor, 3, StringSerializer, p3)
        }
        if (e.shouldEncodeElementDefault(descriptor, 4) || p4 != null) {
            e.encodeNullableSerializableElement(descriptor, 4, StringSerializer, p4)
        }
        if (e.shouldEncodeElementDefault(descriptor, 5) || p5 != null) {
            e.encodeNullableSerializableElement(descriptor, 5, StringSerializer, p5)
        }
        if (e.shouldEncodeElementDefault(descriptor, 6) || p6 != null) {
            e.encodeNullableSerializableElement(descriptor, 6, StringSerializer, p6)
        }
        e.endStructure(descriptor)
    }
}
