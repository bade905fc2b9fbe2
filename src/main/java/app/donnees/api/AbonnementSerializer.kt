/*
 * Converts Abonnement values to and from kotlinx.serialization formats through eleven named
 * elements, and every element is optional on input. The descriptor fixes each element's name and
 * index. childSerializers, deserialize and serialize must list the same eleven elements in the
 * same order, because indices 0 to 10 tie the three together. Decoding collects elements into
 * local variables in whatever order the decoder reports them, then builds the object after
 * endStructure. Encoding skips any element that still holds its default unless the format asks for
 * defaults, so a value with every field at its default encodes as an empty structure.
 */
package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object AbonnementSerializer : GeneratedSerializer<Abonnement> {
    /**
     * The true flag on each element marks it optional, so a missing key keeps the local starting
     * value in deserialize instead of raising MissingFieldException.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Abonnement", this, 11).apply {
            addElement("formule", true)
            addElement("periode", true)
            addElement("etat", true)
            addElement("finEssai", true)
            addElement("joursRestants", true)
            addElement("essaiTermine", true)
            addElement("places", true)
            addElement("utilisees", true)
            addElement("gerer", true)
            addElement("admin", true)
            addElement("admins", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Slot 10 of the class's own lazily built serializer table supplies the list serializer
        // for admins. The other ten slots are built here from primitive serializers and must keep
        // matching the descriptor's order.
        val local = Abonnement.childSerializers
        return arrayOf(
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Int.serializer().nullable,
            Boolean.serializer(),
            Int.serializer().nullable,
            Int.serializer().nullable,
            Boolean.serializer(),
            Boolean.serializer(),
            local[10].value,
        )
    }

    override fun deserialize(decoder: Decoder): Abonnement {
        val composite = decoder.beginStructure(descriptor)
        val local = Abonnement.childSerializers
        var formule: String? = null
        var periode: String? = null
        var etat: String? = null
        var finEssai: String? = null
        var joursRestants: Int? = null
        // The booleans start false, which is the same value serialize treats as default and skips,
        // so an omitted essaiTermine, gerer or admin decodes back as false.
        var essaiTermine = false
        var places: Int? = null
        var utilisees: Int? = null
        var gerer = false
        var admin = false
        // admins stays null until its key is read. The constructor call below turns null into an
        // empty list, so the built object never holds a null list.
        var admins: List<AdminCompte>? = null
        while (true) {
            // Loops until DECODE_DONE. Any index outside 0..10 throws UnknownFieldException. Each
            // decode call also receives the current local value, which is what the decoder gets as
            // the previous value if a key repeats.
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> formule = composite.decodeNullableSerializableElement(descriptor, index, String.serializer(), formule)
                1 -> periode = composite.decodeNullableSerializableElement(descriptor, index, String.serializer(), periode)
                2 -> etat = composite.decodeNullableSerializableElement(descriptor, index, String.serializer(), etat)
                3 -> finEssai = composite.decodeNullableSerializableElement(descriptor, index, String.serializer(), finEssai)
                4 -> joursRestants = composite.decodeNullableSerializableElement(descriptor, index, Int.serializer(), joursRestants)
                5 -> essaiTermine = composite.decodeBooleanElement(descriptor, index)
                6 -> places = composite.decodeNullableSerializableElement(descriptor, index, Int.serializer(), places)
                7 -> utilisees = composite.decodeNullableSerializableElement(descriptor, index, Int.serializer(), utilisees)
                8 -> gerer = composite.decodeBooleanElement(descriptor, index)
                9 -> admin = composite.decodeBooleanElement(descriptor, index)
                10 -> admins = composite.decodeSerializableElement(descriptor, index, local[10].value, admins)
                else -> throw UnknownFieldException(index)
            }
        }
        // Closes the structure before the object is built, so the decoder finishes reading the
        // structure before construction begins.
        composite.endStructure(descriptor)
        // Fields that never appeared keep their starting values. For example, input holding only
        // formule = "x" yields admins as an empty list, the three booleans false and every other
        // field null.
        return Abonnement(
            formule = formule,
            periode = periode,
            etat = etat,
            finEssai = finEssai,
            joursRestants = joursRestants,
            essaiTermine = essaiTermine,
            places = places,
            utilisees = utilisees,
            gerer = gerer,
            admin = admin,
            admins = admins ?: emptyList(),
        )
    }

    override fun serialize(encoder: Encoder, value: Abonnement) {
        val composite = encoder.beginStructure(descriptor)
        val local = Abonnement.childSerializers
        // A nullable field is written only when it is non-null or the format requests defaults.
        // For example, formule = null with default encoding off writes nothing for index 0, and
        // decoding that output gives null back.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.formule != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.formule)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.periode != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.periode)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.etat != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.etat)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.finEssai != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.finEssai)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.joursRestants != null) {
            composite.encodeNullableSerializableElement(descriptor, 4, Int.serializer(), value.joursRestants)
        }
        // Booleans are written only when true or when defaults are requested, which matches the
        // false starting values in deserialize.
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.essaiTermine) {
            composite.encodeBooleanElement(descriptor, 5, value.essaiTermine)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.places != null) {
            composite.encodeNullableSerializableElement(descriptor, 6, Int.serializer(), value.places)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.utilisees != null) {
            composite.encodeNullableSerializableElement(descriptor, 7, Int.serializer(), value.utilisees)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.gerer) {
            composite.encodeBooleanElement(descriptor, 8, value.gerer)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 9) || value.admin) {
            composite.encodeBooleanElement(descriptor, 9, value.admin)
        }
        // Compares admins with an empty list by list equality, so any empty list is skipped, while
        // a list with one AdminCompte is written in slot 10 through the same serializer that
        // deserialize uses.
        if (composite.shouldEncodeElementDefault(descriptor, 10) || value.admins != emptyList<AdminCompte>()) {
            composite.encodeSerializableElement(descriptor, 10, local[10].value, value.admins)
        }
        composite.endStructure(descriptor)
    }
}
