/*
 * Converts a ListeAbonnements to and from a structure whose one optional field, "abonnements",
 * holds a list of AbonnementAgenda. Decoding reads field indexes until the decoder reports the
 * end, then falls back to an empty list if the field never appeared. Encoding skips the field when
 * the list is empty, unless the format asks for defaults.
 */
package app.donnees.api

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ListeAbonnementsSerializer : GeneratedSerializer<ListeAbonnements> {
    /**
     * Built once, then shared by childSerializers, deserialize and serialize.
     */
    private val abonnementsSerializer: KSerializer<List<AbonnementAgenda>> = ListSerializer(AbonnementAgenda.serializer())

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        abonnementsSerializer
    )

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "si.velmelio.app.donnees.api.ListeAbonnements",
        this,
        1
    ).apply {
        // This must stay index 0 to match the when branch and the encode call below.
        addElement("abonnements", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): ListeAbonnements {
        val dec = decoder.beginStructure(descriptor)
        var f0: List<AbonnementAgenda>? = null

        var idx = dec.decodeElementIndex(descriptor)
        while (idx != CompositeDecoder.DECODE_DONE) {
            // f0 is passed back as the previous value, so a repeated field goes through the
            // decoder again; any index other than 0 throws.
            f0 = when (idx) {
                0 -> dec.decodeSerializableElement(descriptor, 0, abonnementsSerializer, f0)
                else -> throw UnknownFieldException(idx)
            }
            idx = dec.decodeElementIndex(descriptor)
        }
        dec.endStructure(descriptor)

        // A missing field leaves f0 null, so the list becomes empty here.
        return ListeAbonnements(
            abonnements = f0 ?: emptyList()
        )
    }

    override fun serialize(encoder: Encoder, value: ListeAbonnements) {
        val enc = encoder.beginStructure(descriptor)
        // For example, an empty list with default encoding off writes no "abonnements" key, and
        // decoding that output gives back an empty list.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.abonnements != emptyList<AbonnementAgenda>())
            enc.encodeSerializableElement(descriptor, 0, abonnementsSerializer, value.abonnements)
        enc.endStructure(descriptor)
    }
}
