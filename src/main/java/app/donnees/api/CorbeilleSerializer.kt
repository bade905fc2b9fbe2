/*
 * Converts Corbeille values to and from a structured format by hand, in the form the serialization
 * plugin generates. The descriptor fixes three optional elements by index, and childSerializers
 * gives a serializer per index. Serialize and deserialize both address elements by those same
 * indices, so any change to one index must be made in all of them. Elements equal to their
 * defaults are left out on write and restored with the same defaults on read.
 */
package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Sérialiseur généré pour [Corbeille].
 */
@OptIn(InternalSerializationApi::class)
object CorbeilleSerializer : GeneratedSerializer<Corbeille> {
    /**
     * Index order here (0 total, 1 retenuJours, 2 elements) is the one every encode and decode
     * call below uses; all three are optional, so input may omit any of them.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "si.velmelio.app.donnees.api.Corbeille",
        generatedSerializer = this,
        elementsCount = 3,
    ).apply {
        addElement("total", isOptional = true)
        addElement("retenuJours", isOptional = true)
        addElement("elements", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        IntSerializer,
        IntSerializer,
        Corbeille.childSerializers[2].value,
    )

    override fun serialize(
        encoder: Encoder,
        value: Corbeille,
    ) {
        val elements = value.elements
        val retenuJours = value.retenuJours
        val total = value.total
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        val childSerializers = Corbeille.childSerializers
        // Each element is written only when the encoder asks for defaults or the value differs
        // from its default; with defaults off, Corbeille(0, 30, emptyList()) writes an empty
        // structure, and total 5 alone writes only total.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || total != 0) {
            composite.encodeIntElement(descriptor, 0, total)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || retenuJours != 30) {
            composite.encodeIntElement(descriptor, 1, retenuJours)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || elements != emptyList<app.donnees.api.Element>()) {
            composite.encodeSerializableElement(descriptor, 2, childSerializers[2].value, elements)
        }
        composite.endStructure(descriptor)
    }

    /**
     * Reads elements in the order the decoder reports them until it returns -1; an index outside 0
     * to 2 throws UnknownFieldException.
     */
    override fun deserialize(decoder: Decoder): Corbeille {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        val childSerializers = Corbeille.childSerializers
        var bitMask0 = 0
        // Absent elements keep these starting values; bitMask0 (1 total, 2 retenuJours, 4
        // elements) records which were read.
        var field0 = 0
        var field1 = 30
        var field2: List<app.donnees.api.Element>? = null
        while (true) {
            val index = composite.decodeElementIndex(descriptor)
            when (index) {
                -1 -> break
                0 -> {
                    field0 = composite.decodeIntElement(descriptor, 0)
                    bitMask0 = bitMask0 or 1
                }
                1 -> {
                    field1 = composite.decodeIntElement(descriptor, 1)
                    bitMask0 = bitMask0 or 2
                }
                2 -> {
                    field2 = composite.decodeSerializableElement(descriptor, 2, childSerializers[2].value, field2) as List<app.donnees.api.Element>?
                    bitMask0 = bitMask0 or 4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // A list never read stays null through the loop and becomes an empty list here, the same
        // default serialize skips.
        return Corbeille(total = field0, retenuJours = field1, elements = field2 ?: emptyList())
    }

}
