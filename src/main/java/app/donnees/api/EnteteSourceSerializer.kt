/*
 * Reads and writes EnteteSource values for kotlinx.serialization with two optional nullable string
 * elements: nom at index 0 and valeur at index 1. deserialize collects whichever elements the
 * decoder yields, in any order, and then builds the value from the two locals, so an absent
 * element stays null. serialize leaves out each null field unless the format asks for defaults to
 * be written, which keeps the output short for partly filled headers.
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
 * Sérialiseur de [EnteteSource] : un nom et une valeur, tous deux facultatifs.
 */
object EnteteSourceSerializer :
    GeneratedSerializer<EnteteSource> {
    /**
     * The indices given by the addElement order must match the branches in deserialize and the
     * calls in serialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.EnteteSource", this, 2).also {
        it.addElement("nom", true)
        it.addElement("valeur", true)
    }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer.nullable,
        StringSerializer.nullable,
    )
    override fun deserialize(decoder: Decoder): EnteteSource {
        var it_bitField0 = 0
        var nom: String? = null
        var valeur: String? = null
        val input = decoder.beginStructure(descriptor)
        while (true) {
            val idx = input.decodeElementIndex(descriptor)
            // DECODE_DONE marks the end of the structure. An index outside 0..1 throws
            // UnknownFieldException instead of being skipped.
            if (idx == DECODE_DONE) break
            when (idx) {
                0 -> {
                    nom = (input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, nom))
                    it_bitField0 = (it_bitField0 or 1)
                }
                1 -> {
                    valeur = (input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, valeur))
                    it_bitField0 = (it_bitField0 or 2)
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        input.endStructure(descriptor)
        return EnteteSource(nom, valeur)
    }
    override fun serialize(encoder: Encoder, value: EnteteSource) {
        val it = value
        val output = encoder.beginStructure(descriptor)
        // For example, nom = "Accept" with valeur = null writes only nom under a format that omits
        // defaults. Decoding that output gives valeur back as null.
        if (output.shouldEncodeElementDefault(descriptor, 0) || (it.nom != null)) {
            output.encodeNullableSerializableElement(descriptor, 0, StringSerializer, it.nom)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || (it.valeur != null)) {
            output.encodeNullableSerializableElement(descriptor, 1, StringSerializer, it.valeur)
        }
        output.endStructure(descriptor)
    }

}
