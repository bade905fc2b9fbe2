/*
 * Converts Sonde to and from kotlinx.serialization formats using nine optional elements, from url
 * through historique. deserialize gathers elements in whatever order the decoder gives them, sets
 * bit 1 shl index in mask for each one seen, and passes mask with the decoded values to the Sonde
 * constructor. serialize writes an element only when the format requests defaults or the value
 * differs from its default. The historique serializer is read from Sonde.serializers slot 8,
 * shared by childSerializers, deserialize and serialize, so all three must agree with the
 * descriptor's index order.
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
object SondeSerializer : GeneratedSerializer<Sonde> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Sonde", this, 9).apply {
            addElement("url", true); addElement("ok", true); addElement("statut", true); addElement("ms", true); addElement("certJours", true); addElement("erreur", true); addElement("verifie", true); addElement("dispo30", true); addElement("historique", true)
        }

    /**
     * Entry i serves element i; the first eight are nullable booleans, numbers or strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        Boolean.serializer().nullable,
        Int.serializer().nullable,
        Int.serializer().nullable,
        Int.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Double.serializer().nullable,
        Sonde.serializers[8].value,
    )

    override fun deserialize(decoder: Decoder): Sonde {
        val d = decoder.beginStructure(descriptor)
        val s = Sonde.serializers
        var urlV: String? = null; var okV: Boolean? = null; var statutV: Int? = null; var msV: Int? = null; var certJoursV: Int? = null; var erreurV: String? = null; var verifieV: String? = null; var dispo30V: Double? = null; var historiqueV: List<Int?>? = null
        // Nine elements need bits 0x1 to 0x100, which fit easily in an Int.
        var mask = 0
        loop@ while (true) {
            // Any index outside 0 to 8 other than -1 throws UnknownFieldException.
            when (val index = d.decodeElementIndex(descriptor)) {
                0 -> { urlV = d.decodeNullableSerializableElement(descriptor, 0, String.serializer(), urlV); mask = mask or 0x1 }
                1 -> { okV = d.decodeNullableSerializableElement(descriptor, 1, Boolean.serializer(), okV); mask = mask or 0x2 }
                2 -> { statutV = d.decodeNullableSerializableElement(descriptor, 2, Int.serializer(), statutV); mask = mask or 0x4 }
                3 -> { msV = d.decodeNullableSerializableElement(descriptor, 3, Int.serializer(), msV); mask = mask or 0x8 }
                4 -> { certJoursV = d.decodeNullableSerializableElement(descriptor, 4, Int.serializer(), certJoursV); mask = mask or 0x10 }
                5 -> { erreurV = d.decodeNullableSerializableElement(descriptor, 5, String.serializer(), erreurV); mask = mask or 0x20 }
                6 -> { verifieV = d.decodeNullableSerializableElement(descriptor, 6, String.serializer(), verifieV); mask = mask or 0x40 }
                7 -> { dispo30V = d.decodeNullableSerializableElement(descriptor, 7, Double.serializer(), dispo30V); mask = mask or 0x80 }
                // Only the List type is checked by this cast at runtime; element types are erased.
                8 -> { historiqueV = d.decodeSerializableElement(descriptor, 8, s[8].value, historiqueV) as List<Int?>?; mask = mask or 0x100 }
                -1 -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        d.endStructure(descriptor)
        // Example: input holding url, ok and historique sets bits 0x1, 0x2 and 0x100, giving mask
        // 0x103, while the other six values stay null.
        return Sonde(mask, urlV, okV, statutV, msV, certJoursV, erreurV, verifieV, dispo30V, historiqueV)
    }

    override fun serialize(encoder: Encoder, value: Sonde) {
        val e = encoder.beginStructure(descriptor)
        val s = Sonde.serializers
        if (e.shouldEncodeElementDefault(descriptor, 0) || value.url != null) e.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.url)
        // A false ok or a zero statut, ms or certJours is still written; only null is treated as
        // the default for these elements.
        if (e.shouldEncodeElementDefault(descriptor, 1) || value.ok != null) e.encodeNullableSerializableElement(descriptor, 1, Boolean.serializer(), value.ok)
        if (e.shouldEncodeElementDefault(descriptor, 2) || value.statut != null) e.encodeNullableSerializableElement(descriptor, 2, Int.serializer(), value.statut)
        if (e.shouldEncodeElementDefault(descriptor, 3) || value.ms != null) e.encodeNullableSerializableElement(descriptor, 3, Int.serializer(), value.ms)
        if (e.shouldEncodeElementDefault(descriptor, 4) || value.certJours != null) e.encodeNullableSerializableElement(descriptor, 4, Int.serializer(), value.certJours)
        if (e.shouldEncodeElementDefault(descriptor, 5) || value.erreur != null) e.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.erreur)
        if (e.shouldEncodeElementDefault(descriptor, 6) || value.verifie != null) e.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.verifie)
        if (e.shouldEncodeElementDefault(descriptor, 7) || value.dispo30 != null) e.encodeNullableSerializableElement(descriptor, 7, Double.serializer(), value.dispo30)
        // historique is compared with an empty String list; list equality ignores element type, so
        // an empty historique is skipped unless defaults are requested.
        if (e.shouldEncodeElementDefault(descriptor, 8) || value.historique != listOf<String>()) e.encodeSerializableElement(descriptor, 8, s[8].value, value.historique)
        e.endStructure(descriptor)
    }
}
