/*
 * Converts PersonneInvitee to and from any kotlinx.serialization format by hand, through a
 * descriptor with three elements: id, which is required, and nom and nouvelle, which are optional.
 * serialize writes the elements by index and leaves out nom and nouvelle when they hold their
 * defaults, unless the format asks for defaults. deserialize reads the elements in whatever order
 * the decoder gives them and fills in absent optional ones with the data class's defaults.
 * childSerializers must list its serializers in the same order as the descriptor's elements.
 */
package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object PersonneInviteeSerializer : GeneratedSerializer<PersonneInvitee> {
    /**
     * The indexes 0, 1 and 2 used by serialize and deserialize follow the order of the addElement
     * calls, and the boolean marks an element as optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "si.velmelio.app.donnees.api.PersonneInvitee",
            this,
            3
        ).also {
            it.addElement("id", false)
            it.addElement("nom", true)
            it.addElement("nouvelle", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), String.serializer(), Boolean.serializer())

    override fun serialize(
        encoder: Encoder,
        value: PersonneInvitee,
    ) {
        val descriptor = descriptor
        val structure = encoder.beginStructure(descriptor)
        val id = value.id
        val nouvelle = value.nouvelle
        val nom = value.nom
        structure.encodeStringElement(descriptor, 0, id)
        // Les valeurs par défaut ne sont écrites que si le format le demande.
        if (structure.shouldEncodeElementDefault(descriptor, 1) || nom != "") {
            structure.encodeStringElement(descriptor, 1, nom)
        }
        // Since false is the default, a false nouvelle produces no key when the format skips
        // defaults, and only true is written.
        if (structure.shouldEncodeElementDefault(descriptor, 2) || nouvelle) {
            structure.encodeBooleanElement(descriptor, 2, nouvelle)
        }
        structure.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PersonneInvitee {
        val descriptor = descriptor
        val structure = decoder.beginStructure(descriptor)
        var id: String? = null
        var nom: String? = null
        var nouvelle = false
        // Masque des champs lus.
        var seen = 0
        var running = true
        while (running) {
            // The value -1 (DECODE_DONE) ends the loop, and any index outside 0 to 2 raises
            // UnknownFieldException.
            when (val index = structure.decodeElementIndex(descriptor)) {
                -1 -> {
                    running = false
                }

                0 -> {
                    id = structure.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }

                1 -> {
                    nom = structure.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }

                2 -> {
                    nouvelle = structure.decodeBooleanElement(descriptor, 2)
                    seen = seen or 4
                }

                else -> throw UnknownFieldException(index)
            }
        }
        structure.endStructure(descriptor)
        // If the input has no id, id stays null and the !! throws NullPointerException, while a
        // missing nom becomes "".
        return PersonneInvitee(
            id = id!!,
            nom = nom ?: "",
            nouvelle = nouvelle
        )
    }
}
