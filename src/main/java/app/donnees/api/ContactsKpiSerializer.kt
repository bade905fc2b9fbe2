/*
 * Serializes ContactsKpi by hand with three optional elements: total, parType and aRelancer. The
 * map and list serializers come from ContactsKpi.childSerializersArray, read through .value at
 * indices 1 and 2. deserialize reads element indices until DECODE_DONE, and any field that is
 * absent gets 0 or an empty collection. serialize leaves out each field equal to that default
 * unless the format asks for defaults.
 */
package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object ContactsKpiSerializer : GeneratedSerializer<ContactsKpi> {
    /**
     * The order of the elements fixes the indices 0, 1 and 2 used by childSerializers, deserialize
     * and serialize, so all three must change together.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("si.velmelio.app.donnees.api.ContactsKpi") {
            element<Int>("total", isOptional = true)
            element<Map<String, Int>>("parType", isOptional = true)
            element<List<ContactRelance>>("aRelancer", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        val d = ContactsKpi.childSerializersArray
        // Index 0 uses Int.serializer() directly, and only slots 1 and 2 of the shared array are
        // read.
        return arrayOf(Int.serializer(), d[1].value as KSerializer<*>, d[2].value as KSerializer<*>)
    }

    override fun deserialize(decoder: Decoder): ContactsKpi {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        val d = ContactsKpi.childSerializersArray
        var total = 0
        var parType: Map<String, Int>? = null
        var aRelancer: List<ContactRelance>? = null
        // Bits 0x1, 0x2 and 0x4 mark which of total, parType and aRelancer were present.
        var flags = 0
        var running = true
        while (running) {
            // Any index other than DECODE_DONE, 0, 1 or 2 throws SerializationException.
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> running = false
                0 -> { total = composite.decodeIntElement(descriptor, 0); flags = flags or 0x1 }
                1 -> {
                    parType = composite.decodeSerializableElement(descriptor, 1, d[1].value as KSerializer<Map<String, Int>>, parType); flags = flags or 0x2
                }
                2 -> {
                    aRelancer = composite.decodeSerializableElement(descriptor, 2, d[2].value as KSerializer<List<ContactRelance>>, aRelancer); flags = flags or 0x4
                }
                else -> throw SerializationException("Unknown field index $index")
            }
        }
        composite.endStructure(descriptor)
        // parType and aRelancer may still be null here; missing fields fall back to their
        // defaults instead.
        return ContactsKpi(total, parType ?: emptyMap(), aRelancer ?: emptyList())
    }

    override fun serialize(encoder: Encoder, value: ContactsKpi) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        val d = ContactsKpi.childSerializersArray
        // With default settings, ContactsKpi(0, emptyMap(), emptyList()) encodes as {}, and total
        // 5 alone gives {"total":5}.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.total != 0) {
            composite.encodeIntElement(descriptor, 0, value.total)
        }
        // != compares contents, so any empty map or list counts as the default and is skipped.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.parType != emptyMap<String, Int>()) {
            composite.encodeSerializableElement(descriptor, 1, d[1].value as KSerializer<Map<String, Int>>, value.parType)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.aRelancer != emptyList<ContactRelance>()) {
            composite.encodeSerializableElement(descriptor, 2, d[2].value as KSerializer<List<ContactRelance>>, value.aRelancer)
        }
        composite.endStructure(descriptor)
    }
}
