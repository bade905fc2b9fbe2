/*
 * Encodes and decodes MaintenantKpi as a structure of eleven optional elements: nine Int counts,
 * where two are nullable, plus one Double. The descriptor order, the childSerializers array, the
 * decode switch and the encode sequence all use the indices 0 to 10. The constructor call takes
 * the values positionally, so adding or moving a field means editing all five places together.
 * Decoding starts from 0, 0.0 or null and overwrites only the elements present; encoding skips any
 * element equal to those starting values unless the format asks for defaults.
 */
package app.donnees.api

import kotlinx.serialization.ExperimentalSerializationApi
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

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object MaintenantKpiSerializer : GeneratedSerializer<MaintenantKpi> {

    /**
     * Every element is optional, so an empty object decodes to zero counts, 0.0 for budgetEnCours
     * and null for echeancesAVenir and relancesAVenir.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.MaintenantKpi", this, 11).apply {
        addElement("ouvertes", isOptional = true)
        addElement("enRetard", isOptional = true)
        addElement("enAttente", isOptional = true)
        addElement("echeancesAVenir", isOptional = true)
        addElement("projetsActifs", isOptional = true)
        addElement("projetsEnRetard", isOptional = true)
        addElement("projetsARisque", isOptional = true)
        addElement("projetsSansProchaineAction", isOptional = true)
        addElement("budgetEnCours", isOptional = true)
        addElement("relancesEnRetard", isOptional = true)
        addElement("relancesAVenir", isOptional = true)
    }

    /**
     * Indices 3 and 10 are nullable Ints and index 8 is a Double; every other index is a plain
     * Int.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Int.serializer(), Int.serializer(), Int.serializer(), Int.serializer().nullable, Int.serializer(), Int.serializer(), Int.serializer(), Int.serializer(), Double.serializer(), Int.serializer(), Int.serializer().nullable)

    override fun deserialize(decoder: Decoder): MaintenantKpi {
        var ouvertes = 0
        var enRetard = 0
        var enAttente = 0
        // Null when the element is missing, which stays distinct from an explicit 0 in the input.
        var echeancesAVenir: Int? = null
        var projetsActifs = 0
        var projetsEnRetard = 0
        var projetsARisque = 0
        var projetsSansProchaineAction = 0
        // Index 8 is the only element read with decodeDoubleElement.
        var budgetEnCours = 0.0
        var relancesEnRetard = 0
        var relancesAVenir: Int? = null
        val input = decoder.beginStructure(descriptor)
        var i = -1
        decode@ while (true) {
            // Elements may arrive in any order; a repeated element overwrites the earlier value,
            // and an index above 10 throws UnknownFieldException.
            when (input.decodeElementIndex(descriptor).also { i = it }) {
                CompositeDecoder.DECODE_DONE -> break@decode
                0 -> ouvertes = input.decodeIntElement(descriptor, 0)
                1 -> enRetard = input.decodeIntElement(descriptor, 1)
                2 -> enAttente = input.decodeIntElement(descriptor, 2)
                3 -> echeancesAVenir = input.decodeNullableSerializableElement(descriptor, 3, Int.serializer(), echeancesAVenir)
                4 -> projetsActifs = input.decodeIntElement(descriptor, 4)
                5 -> projetsEnRetard = input.decodeIntElement(descriptor, 5)
                6 -> projetsARisque = input.decodeIntElement(descriptor, 6)
                7 -> projetsSansProchaineAction = input.decodeIntElement(descriptor, 7)
                8 -> budgetEnCours = input.decodeDoubleElement(descriptor, 8)
                9 -> relancesEnRetard = input.decodeIntElement(descriptor, 9)
                10 -> relancesAVenir = input.decodeNullableSerializableElement(descriptor, 10, Int.serializer(), relancesAVenir)
                else -> throw UnknownFieldException(i);
            }
        }
        input.endStructure(descriptor)
        // Arguments are positional, so their order must match the constructor's parameters,
        // whatever the descriptor order.
        return MaintenantKpi(ouvertes, enRetard, enAttente, echeancesAVenir, projetsActifs, projetsEnRetard, projetsARisque, projetsSansProchaineAction, budgetEnCours, relancesEnRetard, relancesAVenir)
    }

    override fun serialize(encoder: Encoder, value: MaintenantKpi) {
        val output = encoder.beginStructure(descriptor)
        
        // Values equal to their defaults are written only when the format asks for defaults.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.ouvertes != 0) {
            output.encodeIntElement(descriptor, 0, value.ouvertes)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.enRetard != 0) {
            output.encodeIntElement(descriptor, 1, value.enRetard)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.enAttente != 0) {
            output.encodeIntElement(descriptor, 2, value.enAttente)
        }
        // When written, a null echeancesAVenir is encoded as an explicit null.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.echeancesAVenir != null) {
            output.encodeNullableSerializableElement(descriptor, 3, Int.serializer(), value.echeancesAVenir)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.projetsActifs != 0) {
            output.encodeIntElement(descriptor, 4, value.projetsActifs)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.projetsEnRetard != 0) {
            output.encodeIntElement(descriptor, 5, value.projetsEnRetard)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.projetsARisque != 0) {
            output.encodeIntElement(descriptor, 6, value.projetsARisque)
        }
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.projetsSansProchaineAction != 0) {
            output.encodeIntElement(descriptor, 7, value.projetsSansProchaineAction)
        }
        // compareTo orders Double totally rather than by IEEE equality, so -0.0 compares below 0.0
        // and is written, and NaN compares above 0.0 and is written too.
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.budgetEnCours.compareTo(0.0) != 0) {
            output.encodeDoubleElement(descriptor, 8, value.budgetEnCours)
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.relancesEnRetard != 0) {
            output.encodeIntElement(descriptor, 9, value.relancesEnRetard)
        }
        // As at index 3, a null value is written as an explicit null only when the format asks for
        // defaults.
        if (output.shouldEncodeElementDefault(descriptor, 10) || value.relancesAVenir != null) {
            output.encodeNullableSerializableElement(descriptor, 10, Int.serializer(), value.relancesAVenir)
        }
        
        output.endStructure(descriptor)
    }
}
