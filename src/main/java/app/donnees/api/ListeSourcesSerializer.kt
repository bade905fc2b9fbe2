/*
 * Converts ListeSources, whose only field is an optional sources list, to and from a
 * kotlinx.serialization format. childSerializers, deserialize and serialize all take the list
 * serializer from ListeSources.serializers()[0].value, and the descriptor's single element at
 * index 0 is the only one read or written.
 */
package app.donnees.api

// généré depuis « class ListeSources »
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object ListeSourcesSerializer : kotlinx.serialization.internal.GeneratedSerializer<ListeSources> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.ListeSources", ListeSourcesSerializer, 1).apply {
            addElement("sources", true)
        }

    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> =
        arrayOf(ListeSources.serializers()[0].value)

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): ListeSources {
        val dec = decoder.beginStructure(descriptor)
        var sources: List<Source> = emptyList<Source>()
        var reading = true
        while (reading) {
            when (val i = dec.decodeElementIndex(descriptor)) {
                kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> reading = false
                // Any index other than 0 or DECODE_DONE throws UnknownFieldException. A missing
                // sources key leaves the empty list set above.
                0 -> sources = dec.decodeSerializableElement(descriptor, 0, ListeSources.serializers()[0].value, sources)
                else -> throw kotlinx.serialization.UnknownFieldException(i)
            }
        }
        dec.endStructure(descriptor)
        return ListeSources(sources = sources)
    }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: ListeSources) {
        val enc = encoder.beginStructure(descriptor)
        // An empty sources list equals emptyList(), so it is written only when the encoder asks
        // for defaults.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.sources != emptyList<Source>()) enc.encodeSerializableElement(descriptor, 0, ListeSources.serializers()[0].value, value.sources)
        enc.endStructure(descriptor)
    }
}
