package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ListeProjetsSerializer : GeneratedSerializer<ListeProjets> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.ListeProjets", this, 2).apply {
        addElement("total", true)
        addElement("projets", true)
    }

    /** The projets list serializer, built on first use; slot 0 (total) has none. */
    private val childSerializers = arrayOf(null, lazy { ListSerializer(Projet.serializer()) })

    override fun childSerializers(): Array<KSerializer<*>> {
        val p = childSerializers
        // Element 1 uses the list serializer held in childSerializers; the non-null assertion
        // needs that slot to be filled.
        return arrayOf(Int.serializer(), p[1]!!.value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: ListeProjets) {
        val total = value.total
        val projets = value.projets
        val p = childSerializers
        val compositeEncoder = encoder.beginStructure(descriptor)
        // A total of 0 is omitted unless defaults are requested.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || total != 0) {
            compositeEncoder.encodeIntElement(descriptor, 0, total)
        }
        // An empty list is compared by equality, so any empty list, whatever its type, counts as
        // the default and is skipped.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || projets != emptyList<Any?>()) {
            // The cast assumes the slot's serializer handles the list's element type; a mismatch
            // fails only at runtime.
            compositeEncoder.encodeSerializableElement(descriptor, 1, p[1]!!.value as KSerializer<Any?>, projets)
        }
        compositeEncoder.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ListeProjets {
        val p = childSerializers
        val compositeDecoder = decoder.beginStructure(descriptor)
        var nextOut = 0
        var maskOut = 0
        var total = 0 as Int
        var projets = null as List<Projet>?
        decodeIt@ while (true) {
            nextOut = compositeDecoder.decodeElementIndex(descriptor)
            val indexOut = nextOut
            when (nextOut) {
                -1 -> break@decodeIt
                else -> when (indexOut) {
                    0 -> {
                        total = compositeDecoder.decodeIntElement(descriptor, 0)
                        maskOut = maskOut or 1
                    }
                    1 -> {
                        // The serializer is fetched from childSerializers before the loop, so it is
                        // built at most once per call.
                        projets = compositeDecoder.decodeSerializableElement(descriptor, 1, p[1]!!.value as KSerializer<List<Projet>>, projets)
                        maskOut = maskOut or 2
                    }
                    else -> throw UnknownFieldException(nextOut)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // A missing total keeps 0 and a missing list becomes empty, the class's defaults.
        return ListeProjets(total, projets ?: emptyList())
    }
}
