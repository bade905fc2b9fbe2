/*
 * Encodes and decodes Journal as a structure of three optional elements: total, tronquee and
 * lignes. The list serializer is not built here but taken from slot 2 of Journal.childSerializers,
 * which creates it on first use, so that slot must stay non-null or the `!!` calls throw. Decoding
 * starts every field at its default, so an empty object gives Journal(0, false, emptyList()).
 * Encoding skips fields still at their defaults unless the format requests defaults.
 */
package app.donnees.api

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object JournalSerializer : GeneratedSerializer<Journal> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Journal", this, 3).apply {
        addElement("total", isOptional = true)
        addElement("tronquee", isOptional = true)
        addElement("lignes", isOptional = true)
    }

    /**
     * Reading .value forces the lazy list serializer; the entries line up with the descriptor
     * indices.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Int.serializer(), Boolean.serializer(), Journal.childSerializers[2]!!.value)

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): Journal {
        var total = 0
        var tronquee = false
        var lignes = emptyList<LigneJournal>()
        val input = decoder.beginStructure(descriptor)
        // Fetched once so each lignes element reuses the same lazy instance.
        val childSerializers = Journal.childSerializers
        var i = -1
        decode@ while (true) {
            when (input.decodeElementIndex(descriptor).also { i = it }) {
                CompositeDecoder.DECODE_DONE -> break@decode
                0 -> total = input.decodeIntElement(descriptor, 0)
                1 -> tronquee = input.decodeBooleanElement(descriptor, 1)
                // The cast is unchecked because the array holds star-projected serializers; the
                // list decoded so far is passed in as the previous value.
                2 -> lignes = input.decodeSerializableElement(descriptor, 2, childSerializers[2]!!.value as KSerializer<List<LigneJournal>>, lignes)
                else -> throw UnknownFieldException(i);
            }
        }
        input.endStructure(descriptor)
        return Journal(total, tronquee, lignes)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: Journal) {
        val output = encoder.beginStructure(descriptor)
        
        // Values equal to their defaults are written only when the format asks for defaults.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.total != 0) {
            output.encodeIntElement(descriptor, 0, value.total)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.tronquee) {
            output.encodeBooleanElement(descriptor, 1, value.tronquee)
        }
        // Lists compare by content, so any empty list, not only emptyList(), counts as the default
        // and is left out.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.lignes != emptyList<LigneJournal>()) {
            output.encodeSerializableElement(descriptor, 2, Journal.childSerializers[2]!!.value as KSerializer<List<LigneJournal>>, value.lignes)
        }
        
        output.endStructure(descriptor)
    }
}
