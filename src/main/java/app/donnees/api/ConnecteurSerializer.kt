/*
 * Converts Connecteur to and from any kotlinx.serialization format by hand, element by element.
 * The descriptor fixes five optional elements whose index order is shared by childSerializers,
 * deserialize and serialize, so reordering one means reordering all. deserialize collects elements
 * in whatever order the decoder yields them, then builds the object; serialize writes each element
 * only when it differs from its default or the format asks for defaults. The etapes list
 * serializer comes from Connecteur.serializers slot 3.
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
object ConnecteurSerializer : GeneratedSerializer<Connecteur> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Connecteur", this, 5).apply {
            addElement("disponible", true); addElement("adresse", true); addElement("raison", true); addElement("etapes", true); addElement("mention", true)
        }

    /**
     * Entry i must be the serializer for descriptor element i; slot 3 reuses the same lazy list
     * serializer that deserialize and serialize read.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Boolean.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
        Connecteur.serializers[3].value,
        String.serializer().nullable,
    )

    override fun deserialize(decoder: Decoder): Connecteur {
        val d = decoder.beginStructure(descriptor)
        val s = Connecteur.serializers
        // Locals start at the property defaults, so an element missing from the input keeps false
        // or null.
        var disponibleV: Boolean = false; var adresseV: String? = null; var raisonV: String? = null; var etapesV: List<String>? = null; var mentionV: String? = null
        var mask = 0
        loop@ while (true) {
            // decodeElementIndex returns -1 once the structure is exhausted; any index beyond 4
            // throws UnknownFieldException.
            when (val index = d.decodeElementIndex(descriptor)) {
                0 -> { disponibleV = d.decodeBooleanElement(descriptor, 0); mask = mask or 0x1 }
                1 -> { adresseV = d.decodeNullableSerializableElement(descriptor, 1, String.serializer(), adresseV); mask = mask or 0x2 }
                2 -> { raisonV = d.decodeNullableSerializableElement(descriptor, 2, String.serializer(), raisonV); mask = mask or 0x4 }
                3 -> { etapesV = d.decodeSerializableElement(descriptor, 3, s[3].value, etapesV); mask = mask or 0x8 }
                4 -> { mentionV = d.decodeNullableSerializableElement(descriptor, 4, String.serializer(), mentionV); mask = mask or 0x10 }
                -1 -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        d.endStructure(descriptor)
        // Arguments follow the constructor's parameter order, which is the element order; absent
        // etapes are an empty list.
        return Connecteur(disponibleV, adresseV, raisonV, etapesV ?: emptyList(), mentionV)
    }

    override fun serialize(encoder: Encoder, value: Connecteur) {
        val e = encoder.beginStructure(descriptor)
        val s = Connecteur.serializers
        // Example: a Connecteur with disponible false, every string null and no etapes, encoded by
        // a format that skips defaults, produces an empty structure.
        if (e.shouldEncodeElementDefault(descriptor, 0) || value.disponible != false) e.encodeBooleanElement(descriptor, 0, value.disponible)
        if (e.shouldEncodeElementDefault(descriptor, 1) || value.adresse != null) e.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.adresse)
        if (e.shouldEncodeElementDefault(descriptor, 2) || value.raison != null) e.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.raison)
        // List equality compares contents, so any empty etapes counts as the default.
        if (e.shouldEncodeElementDefault(descriptor, 3) || value.etapes != listOf<String>()) e.encodeSerializableElement(descriptor, 3, s[3].value, value.etapes)
        if (e.shouldEncodeElementDefault(descriptor, 4) || value.mention != null) e.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.mention)
        e.endStructure(descriptor)
    }
}
