/*
 * Reads and writes MesureSource through kotlinx.serialization with four optional, nullable
 * elements: cle, valeur, unite and jour. deserialize records each element it meets as a bit in
 * mask and passes that mask, with the decoded values, to the MesureSource constructor; serialize
 * skips every element that is null unless the format asks for defaults. Element indices tie
 * together the descriptor, childSerializers, the mask bits and the encode calls.
 */
package app.donnees.api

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

@OptIn(InternalSerializationApi::class)
object MesureSourceSerializer : GeneratedSerializer<MesureSource> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.MesureSource", this, 4).apply {
            addElement("cle", true); addElement("valeur", true); addElement("unite", true); addElement("jour", true)
        }

    /**
     * Order must match descriptor indices 0 to 3; all four are nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        Double.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
    )

    override fun deserialize(decoder: Decoder): MesureSource {
        val d = decoder.beginStructure(descriptor)
        var cleV: String? = null; var valeurV: Double? = null; var uniteV: String? = null; var jourV: String? = null
        var mask = 0
        // Elements may arrive in any order or be absent; the loop ends when decodeElementIndex
        // returns -1.
        loop@ while (true) {
            when (val index = d.decodeElementIndex(descriptor)) {
                0 -> { cleV = d.decodeNullableSerializableElement(descriptor, 0, String.serializer(), cleV); mask = mask or 0x1 }
                1 -> { valeurV = d.decodeNullableSerializableElement(descriptor, 1, Double.serializer(), valeurV); mask = mask or 0x2 }
                2 -> { uniteV = d.decodeNullableSerializableElement(descriptor, 2, String.serializer(), uniteV); mask = mask or 0x4 }
                3 -> { jourV = d.decodeNullableSerializableElement(descriptor, 3, String.serializer(), jourV); mask = mask or 0x8 }
                -1 -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        d.endStructure(descriptor)
        // Example: input holding only cle and jour sets bits 0x1 and 0x8, so mask is 0x9 while
        // valeurV and uniteV stay null.
        return MesureSource(mask, cleV, valeurV, uniteV, jourV)
    }

    override fun serialize(encoder: Encoder, value: MesureSource) {
        val e = encoder.beginStructure(descriptor)
        if (e.shouldEncodeElementDefault(descriptor, 0) || value.cle != null) e.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.cle)
        // A valeur of 0.0 is not null and is written; only a null valeur is skipped.
        if (e.shouldEncodeElementDefault(descriptor, 1) || value.valeur != null) e.encodeNullableSerializableElement(descriptor, 1, Double.serializer(), value.valeur)
        if (e.shouldEncodeElementDefault(descriptor, 2) || value.unite != null) e.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.unite)
        if (e.shouldEncodeElementDefault(descriptor, 3) || value.jour != null) e.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.jour)
        e.endStructure(descriptor)
    }
}
