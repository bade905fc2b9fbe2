/*
 * Converts PersonneKpi to and from any kotlinx.serialization format by hand, field by field. The
 * descriptor fixes eleven element names and indices, and childSerializers, deserialize and
 * serialize must all use that same order, so index 6 always means heuresPrevues. Decoding reads
 * elements in whatever order the format yields them into locals preset to defaults, then builds
 * the object once the structure ends. Encoding always writes id and skips any other field still at
 * its default unless the format asks for defaults.
 */
package app.donnees.api

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * Sérialiseur de PersonneKpi : seul id (position 0) est obligatoire,
 * les autres champs ne sont écrits que s'ils diffèrent de leur valeur par défaut.
 */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object PersonneKpiSerializer : kotlinx.serialization.internal.GeneratedSerializer<PersonneKpi> {
    /**
     * The element count passed to the constructor must equal the number of addElement calls below,
     * and this serial name is the one MissingFieldException reports.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.PersonneKpi", this, 11).apply {
            addElement("id", false)
            addElement("nom", true)
            addElement("initiale", true)
            addElement("faites", true)
            addElement("ouvertes", true)
            addElement("enRetard", true)
            addElement("heuresPrevues", true)
            addElement("sansDuree", true)
            addElement("capacite", true)
            addElement("capaciteRestante", true)
            addElement("charge", true)
        }

    /**
     * Element serializers in descriptor index order; the nullable wrappers line up with the
     * nullable fields, so index 2 (initiale) accepts null while index 1 (nom) does not.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> =
        arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer().nullable,
            Int.serializer(),
            Int.serializer(),
            Int.serializer(),
            Double.serializer().nullable,
            Int.serializer().nullable,
            Double.serializer().nullable,
            Double.serializer().nullable,
            Double.serializer().nullable,
        )

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): PersonneKpi {
        val dec = decoder.beginStructure(descriptor)
        // id starts null so its absence can be detected after the loop; the other locals start at
        // the same defaults that serialize compares against, so an omitted field round-trips
        // unchanged.
        var id: String? = null
        var nom: String = ""
        var initiale: String? = null
        var faites: Int = 0
        var ouvertes: Int = 0
        var enRetard: Int = 0
        var heuresPrevues: Double? = null
        var sansDuree: Int? = null
        var capacite: Double? = null
        var capaciteRestante: Double? = null
        var charge: Double? = null
        do {
            // Loops until the decoder returns -1 for end of structure; any index outside 0 to 10
            // raises UnknownFieldException, and a field that appears twice keeps its last value.
            when (val i = dec.decodeElementIndex(descriptor)) {
                0 -> id = dec.decodeStringElement(descriptor, 0)
                1 -> nom = dec.decodeStringElement(descriptor, 1)
                // The current local is passed as the previous value for this nullable element.
                2 -> initiale = dec.decodeNullableSerializableElement(descriptor, 2, String.serializer(), initiale)
                3 -> faites = dec.decodeIntElement(descriptor, 3)
                4 -> ouvertes = dec.decodeIntElement(descriptor, 4)
                5 -> enRetard = dec.decodeIntElement(descriptor, 5)
                6 -> heuresPrevues = dec.decodeNullableSerializableElement(descriptor, 6, Double.serializer(), heuresPrevues)
                7 -> sansDuree = dec.decodeNullableSerializableElement(descriptor, 7, Int.serializer(), sansDuree)
                8 -> capacite = dec.decodeNullableSerializableElement(descriptor, 8, Double.serializer(), capacite)
                9 -> capaciteRestante = dec.decodeNullableSerializableElement(descriptor, 9, Double.serializer(), capaciteRestante)
                10 -> charge = dec.decodeNullableSerializableElement(descriptor, 10, Double.serializer(), charge)
                -1 -> break
                else -> throw kotlinx.serialization.UnknownFieldException(i)
            }
        } while (true)
        // endStructure runs before the id check, so a missing id is reported only after the whole
        // structure has been read.
        dec.endStructure(descriptor)
        // Arguments are positional, so they must follow the PersonneKpi constructor order.
        return PersonneKpi(
            id ?: throw kotlinx.serialization.MissingFieldException("id", descriptor.serialName),
            nom,
            initiale,
            faites,
            ouvertes,
            enRetard,
            heuresPrevues,
            sansDuree,
            capacite,
            capaciteRestante,
            charge,
        )
    }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: PersonneKpi) {
        val enc = encoder.beginStructure(descriptor)
        enc.encodeStringElement(descriptor, 0, value.id)
        // Each optional field is written when the format requests defaults or the value differs
        // from its default; with defaults off, faites = 0 is omitted while faites = 3 is written.
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.nom != "")
            enc.encodeStringElement(descriptor, 1, value.nom)
        if (enc.shouldEncodeElementDefault(descriptor, 2) || value.initiale != null)
            enc.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.initiale)
        if (enc.shouldEncodeElementDefault(descriptor, 3) || value.faites != 0)
            enc.encodeIntElement(descriptor, 3, value.faites)
        if (enc.shouldEncodeElementDefault(descriptor, 4) || value.ouvertes != 0)
            enc.encodeIntElement(descriptor, 4, value.ouvertes)
        if (enc.shouldEncodeElementDefault(descriptor, 5) || value.enRetard != 0)
            enc.encodeIntElement(descriptor, 5, value.enRetard)
        if (enc.shouldEncodeElementDefault(descriptor, 6) || value.heuresPrevues != null)
            enc.encodeNullableSerializableElement(descriptor, 6, Double.serializer(), value.heuresPrevues)
        if (enc.shouldEncodeElementDefault(descriptor, 7) || value.sansDuree != null)
            enc.encodeNullableSerializableElement(descriptor, 7, Int.serializer(), value.sansDuree)
        if (enc.shouldEncodeElementDefault(descriptor, 8) || value.capacite != null)
            enc.encodeNullableSerializableElement(descriptor, 8, Double.serializer(), value.capacite)
        if (enc.shouldEncodeElementDefault(descriptor, 9) || value.capaciteRestante != null)
            enc.encodeNullableSerializableElement(descriptor, 9, Double.serializer(), value.capaciteRestante)
        if (enc.shouldEncodeElementDefault(descriptor, 10) || value.charge != null)
            enc.encodeNullableSerializableElement(descriptor, 10, Double.serializer(), value.charge)
        enc.endStructure(descriptor)
    }
}
