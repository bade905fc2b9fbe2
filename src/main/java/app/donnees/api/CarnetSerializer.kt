/*
 * Converts Carnet, whose only field is an optional notes list, to and from a kotlinx.serialization
 * format. childSerializers, deserialize and serialize all take the list serializer from
 * Carnet.serializers()[0].value, which keeps them in step.
 */
package app.donnees.api

// généré depuis « class Carnet »
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object CarnetSerializer : kotlinx.serialization.internal.GeneratedSerializer<Carnet> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Carnet", CarnetSerializer, 1).apply {
            addElement("notes", true)
        }

    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> =
        arrayOf(Carnet.serializers()[0].value)

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): Carnet {
        val dec = decoder.beginStructure(descriptor)
        // Starts at the empty list, the same value serialize compares against, so omitted notes
        // decode back to an empty list instead of failing.
        var notes: List<NoteCarnet> = emptyList<NoteCarnet>()
        var reading = true
        while (reading) {
            when (val i = dec.decodeElementIndex(descriptor)) {
                kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> reading = false
                0 -> notes = dec.decodeSerializableElement(descriptor, 0, Carnet.serializers()[0].value, notes)
                else -> throw kotlinx.serialization.UnknownFieldException(i)
            }
        }
        dec.endStructure(descriptor)
        return Carnet(notes = notes)
    }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: Carnet) {
        val enc = encoder.beginStructure(descriptor)
        // The comparison is by list equality, so an empty notes list is skipped unless the encoder
        // asks for defaults.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.notes != emptyList<NoteCarnet>()) enc.encodeSerializableElement(descriptor, 0, Carnet.serializers()[0].value, value.notes)
        enc.endStructure(descriptor)
    }
}
