/*
 * Converts ClientCourt values to and from any kotlinx.serialization format. The descriptor fixes
 * three optional elements by index: 0 is id, 1 is nom and 2 is entreprise. The same index order
 * must be kept in childSerializers, in the decode branches and in the encode calls. deserialize
 * reads elements in whatever order the decoder yields them and records each one it sees in a bit
 * mask. serialize writes each field only when it is non-null or when the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Sérialiseur de [ClientCourt] : identifiant, nom et entreprise, tous facultatifs.
 */
object ClientCourtSerializer :
    GeneratedSerializer<ClientCourt> {
    /**
     * The count 3 must equal the number of addElement calls. The true flag marks each element
     * optional, so a decoder may leave it out.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.ClientCourt", this, 3).also {
        it.addElement("id", true)
        it.addElement("nom", true)
        it.addElement("entreprise", true)
    }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
    )
    override fun deserialize(decoder: Decoder): ClientCourt {
        var it_bitField0 = 0
        var id: String? = null
        var nom: String? = null
        var entreprise: String? = null
        val input = decoder.beginStructure(descriptor)
        while (true) {
            // Elements can arrive in any order. Each index goes to its branch, and DECODE_DONE
            // ends the loop.
            val idx = input.decodeElementIndex(descriptor)
            if (idx == DECODE_DONE) break
            when (idx) {
                0 -> {
                    id = (input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, id))
                    // Bits 1, 2 and 4 record id, nom and entreprise. For example, input holding
                    // only nom and entreprise yields the mask 2 + 4 = 6, which is handed with the
                    // values to the ClientCourt constructor.
                    it_bitField0 = (it_bitField0 or 1)
                }
                1 -> {
                    nom = (input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, nom))
                    it_bitField0 = (it_bitField0 or 2)
                }
                2 -> {
                    entreprise = (input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, entreprise))
                    it_bitField0 = (it_bitField0 or 4)
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        input.endStructure(descriptor)
        return ClientCourt(it_bitField0, id, nom, entreprise)
    }
    override fun serialize(encoder: Encoder, value: ClientCourt) {
        val it = value
        val output = encoder.beginStructure(descriptor)
        // With a format that skips defaults, a null id is left out entirely. A reader then gets it
        // back as null with its bit clear.
        if (output.shouldEncodeElementDefault(descriptor, 0) || (it.id != null)) {
            output.encodeNullableSerializableElement(descriptor, 0, StringSerializer, it.id)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || (it.nom != null)) {
            output.encodeNullableSerializableElement(descriptor, 1, StringSerializer, it.nom)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || (it.entreprise != null)) {
            output.encodeNullableSerializableElement(descriptor, 2, StringSerializer, it.entreprise)
        }
        output.endStructure(descriptor)
    }

}
