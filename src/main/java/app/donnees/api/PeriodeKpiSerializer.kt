/*
 * Converts PeriodeKpi to and from a structure of five optional elements: nom and libelle as
 * strings, debut and fin as nullable strings, and enCours as a boolean. Deserialize starts each
 * local at the same default that serialize compares against, so an element skipped on output is
 * rebuilt with the same value on input. Elements may arrive in any order, and an index outside
 * 0..4 ends decoding with UnknownFieldException. Encoding follows descriptor order and writes an
 * element only when it differs from its default or the format asks for defaults.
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
object PeriodeKpiSerializer : GeneratedSerializer<PeriodeKpi> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.PeriodeKpi", this, 5).apply {
            addElement("nom", isOptional = true)
            addElement("debut", isOptional = true)
            addElement("fin", isOptional = true)
            addElement("libelle", isOptional = true)
            addElement("enCours", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The order must match the descriptor. The two nullable entries sit at indices 1 and 2,
        // which are the only ones decoded with decodeNullableSerializableElement.
        return arrayOf(String.serializer(), String.serializer().nullable, String.serializer().nullable, String.serializer(), Boolean.serializer())
    }

    override fun deserialize(decoder: Decoder): PeriodeKpi {
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        // These starting values must stay equal to the defaults in serialize. If nomDefault became
        // "mois" while this stayed "semaine", a period named "mois" written with defaults off
        // would be omitted and then read back as "semaine".
        var nom: String = "semaine"
        var debut: String? = null
        var fin: String? = null
        var libelle: String = ""
        var enCours = false
        // Bit i is set once element i is read; absent fields keep PeriodeKpi's defaults.
        // For example, only nom and enCours present gives 1 or 16 = 17.
        var seen = 0
        var done = false
        while (!done) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> done = true
                0 -> {
                    nom = input.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    debut = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), debut)
                    seen = seen or 2
                }
                2 -> {
                    fin = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), fin)
                    seen = seen or 4
                }
                3 -> {
                    libelle = input.decodeStringElement(descriptor, 3)
                    seen = seen or 8
                }
                4 -> {
                    enCours = input.decodeBooleanElement(descriptor, 4)
                    seen = seen or 16
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // Named arguments tie each local to its constructor parameter, so the order in which the
        // locals are declared above does not matter here.
        return PeriodeKpi(nom = nom, debut = debut, fin = fin, libelle = libelle, enCours = enCours)
    }

    override fun serialize(encoder: Encoder, value: PeriodeKpi) {
        val output = encoder.beginStructure(descriptor)
        val nomDefault = "semaine"
        // Example with defaults off: nom "semaine", libelle "", enCours false and both dates null
        // write an empty structure, which decodes back to the same five values.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.nom != nomDefault) {
            output.encodeStringElement(descriptor, 0, value.nom)
        }
        val debutDefault: String? = null
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.debut != debutDefault) {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.debut)
        }
        val finDefault: String? = null
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.fin != finDefault) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.fin)
        }
        val libelleDefault = ""
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.libelle != libelleDefault) {
            output.encodeStringElement(descriptor, 3, value.libelle)
        }
        val enCoursDefault = false
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.enCours != enCoursDefault) {
            output.encodeBooleanElement(descriptor, 4, value.enCours)
        }
        output.endStructure(descriptor)
    }
}
