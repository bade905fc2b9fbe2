/*
 * Converts Vocabulaire for kotlinx.serialization with one optional element, personnes, a list at
 * index 0 whose serializer is read from Vocabulaire.childSerializers. When the element is absent,
 * deserialize leaves personnes null and the mask at 0. When the element is read, it sets bit 1.
 * Both are then passed to the Vocabulaire constructor. serialize writes the list only when it is
 * non-empty or when the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Sérialiseur de [Vocabulaire] : la liste des personnes n'est écrite que si
 * elle n'est pas vide.
 */
object VocabulaireSerializer :
    GeneratedSerializer<Vocabulaire> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Vocabulaire", this, 1).also {
        it.addElement("personnes", true)
    }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Vocabulaire.childSerializers[0].value,
    )
    override fun deserialize(decoder: Decoder): Vocabulaire {
        var it_bitField0 = 0
        var personnes: List<PersonneEntree>? = null
        val input = decoder.beginStructure(descriptor)
        while (true) {
            val idx = input.decodeElementIndex(descriptor)
            if (idx == DECODE_DONE) break
            when (idx) {
                0 -> {
                    // The same childSerializers entry is used in childSerializers(), here and in
                    // serialize, so the list's element type is defined in one place.
                    personnes = (input.decodeSerializableElement(descriptor, 0, Vocabulaire.childSerializers[0].value, personnes))
                    it_bitField0 = (it_bitField0 or 1)
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        input.endStructure(descriptor)
        return Vocabulaire(it_bitField0, personnes)
    }
    override fun serialize(encoder: Encoder, value: Vocabulaire) {
        val it = value
        val output = encoder.beginStructure(descriptor)
        // The comparison is by content, so an empty list of any kind is skipped. For example, a
        // list with one PersonneEntree is written, while an empty list writes a structure with no
        // elements.
        if (output.shouldEncodeElementDefault(descriptor, 0) || (it.personnes != emptyList<PersonneEntree>())) {
            output.encodeSerializableElement(descriptor, 0, Vocabulaire.childSerializers[0].value, it.personnes)
        }
        output.endStructure(descriptor)
    }

}
