/*
 * Reads and writes LigneBudget through kotlinx.serialization, using a nine-element descriptor
 * whose indices 0 to 8 follow the constructor order of that class. The start values in deserialize
 * and the skip tests in serialize match LigneBudget's defaults: "" for id, libelle, categorie and
 * note, "depense" for sens, "mois" for frequence, 0.0 for montant, and null for date and fin. The
 * descriptor, childSerializers and both methods must change together whenever a field is added,
 * renamed or reordered.
 */
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/** Sérialiseur de [LigneBudget] ; un champ égal à sa valeur par défaut n'est écrit que si l'encodeur le demande. */
@OptIn(InternalSerializationApi::class)
object LigneBudgetSerializer : GeneratedSerializer<LigneBudget> {
    /**
     * All nine elements are optional; date and fin are the only nullable ones.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("si.velmelio.app.donnees.LigneBudget") {
        element("id", String.serializer().descriptor, isOptional = true); element("libelle", String.serializer().descriptor, isOptional = true); element("categorie", String.serializer().descriptor, isOptional = true); element("sens", String.serializer().descriptor, isOptional = true)
        element("montant", Double.serializer().descriptor, isOptional = true); element("frequence", String.serializer().descriptor, isOptional = true); element("date", String.serializer().nullable.descriptor, isOptional = true); element("fin", String.serializer().nullable.descriptor, isOptional = true); element("note", String.serializer().descriptor, isOptional = true)
    }
    /**
     * Same order as the descriptor: index 4 is the Double, and 6 and 7 are the nullable Strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer(), String.serializer(), Double.serializer(), String.serializer(), String.serializer().nullable, String.serializer().nullable, String.serializer())
    override fun deserialize(decoder: Decoder): LigneBudget {
        val dec = decoder.beginStructure(descriptor)
        // Start values equal LigneBudget's parameter defaults, so an input holding only montant
        // 12.5 decodes to sens "depense", frequence "mois", and date and fin null.
        var id = ""; var libelle = ""; var categorie = ""; var sens = "depense"; var montant = 0.0; var frequence = "mois"; var date: String? = null; var fin: String? = null; var note = ""
        // Indices arrive in input order rather than declaration order; a repeated key keeps its
        // last value, and DONE ends the loop.
        loop@ while (true) {
            when (val index = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DONE -> break@loop
                0 -> id = dec.decodeStringElement(descriptor, 0)
                1 -> libelle = dec.decodeStringElement(descriptor, 1)
                2 -> categorie = dec.decodeStringElement(descriptor, 2)
                3 -> sens = dec.decodeStringElement(descriptor, 3)
                4 -> montant = dec.decodeDoubleElement(descriptor, 4)
                5 -> frequence = dec.decodeStringElement(descriptor, 5)
                // An explicit null and an absent date both leave date null; the same holds for fin
                // on the next line.
                6 -> date = dec.decodeNullableSerializableElement(descriptor, 6, String.serializer(), date)
                7 -> fin = dec.decodeNullableSerializableElement(descriptor, 7, String.serializer(), fin)
                8 -> note = dec.decodeStringElement(descriptor, 8)
                else -> throw UnknownFieldException(index)
            }
        }
        // The structure is closed once all elements are read, before the result is built.
        dec.endStructure(descriptor)
        // Named arguments keep the many String parameters from being swapped by position.
        return LigneBudget(id = id, libelle = libelle, categorie = categorie, sens = sens, montant = montant, frequence = frequence, date = date, fin = fin, note = note)
    }
    override fun serialize(encoder: Encoder, value: LigneBudget) {
        // Every field below is written only when it differs from its default or the encoder asks
        // for defaults, which keeps output short.
        val enc = encoder.beginStructure(descriptor)
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.id != "") enc.encodeStringElement(descriptor, 0, value.id)
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.libelle != "") enc.encodeStringElement(descriptor, 1, value.libelle)
        if (enc.shouldEncodeElementDefault(descriptor, 2) || value.categorie != "") enc.encodeStringElement(descriptor, 2, value.categorie)
        // sens is omitted when it is "depense"; any other value is written.
        if (enc.shouldEncodeElementDefault(descriptor, 3) || value.sens != "depense") enc.encodeStringElement(descriptor, 3, value.sens)
        // compareTo is used instead of != on the Double, so -0.0, which compareTo ranks below 0.0,
        // is written while 0.0 is skipped unless defaults are requested.
        if (enc.shouldEncodeElementDefault(descriptor, 4) || value.montant.compareTo(0.0) != 0) enc.encodeDoubleElement(descriptor, 4, value.montant)
        if (enc.shouldEncodeElementDefault(descriptor, 5) || value.frequence != "mois") enc.encodeStringElement(descriptor, 5, value.frequence)
        // A null date is left out rather than written as null; fin follows the same rule.
        if (enc.shouldEncodeElementDefault(descriptor, 6) || value.date != null) enc.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.date)
        if (enc.shouldEncodeElementDefault(descriptor, 7) || value.fin != null) enc.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.fin)
        if (enc.shouldEncodeElementDefault(descriptor, 8) || value.note != "") enc.encodeStringElement(descriptor, 8, value.note)
        // Closes the structure after all nine conditional writes.
        enc.endStructure(descriptor)
    }
}
