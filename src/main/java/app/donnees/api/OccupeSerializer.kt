/*
 * Converts Occupe with eight optional String elements. titre at index 0 is non-null and defaults
 * to an empty string, while the seven after it are nullable and default to null. deserialize
 * collects them into null-initialised locals until DECODE_DONE and substitutes the empty string
 * for a missing titre. serialize writes each field only when it differs from its default or the
 * format asks for defaults. The descriptor, childSerializers and both methods share the same index
 * order.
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

// Sérialiseur de Occupe : « titre » vaut "" par défaut, les autres champs null.
@OptIn(InternalSerializationApi::class)
object OccupeSerializer : GeneratedSerializer<Occupe> {
    /**
     * All eight elements are flagged optional, including titre, which is why deserialize needs its
     * own fallback for it.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Occupe", OccupeSerializer, 8).also { descriptor0 ->
            descriptor0.addElement("titre", true)
            descriptor0.addElement("debut", true)
            descriptor0.addElement("fin", true)
            descriptor0.addElement("jourLocal", true)
            descriptor0.addElement("heure", true)
            descriptor0.addElement("heureFin", true)
            descriptor0.addElement("jour", true)
            descriptor0.addElement("finJour", true)
        }

    /**
     * Index 0 gets the plain String serializer for the non-null titre; indices 1 to 7 get its
     * nullable form.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer: KSerializer<String> = String.serializer()
        val stringSerializer2: KSerializer<String?> = stringSerializer.nullable
        return arrayOf(stringSerializer, stringSerializer2, stringSerializer2, stringSerializer2, stringSerializer2, stringSerializer2, stringSerializer2, stringSerializer2)
    }

    override fun deserialize(decoder: Decoder): Occupe {
        // titre is held as String? only so the code can tell it was never read; it is replaced
        // with "" when the object is built.
        var titre: String? = null
        var debut: String? = null
        var fin: String? = null
        var jourLocal: String? = null
        var heure: String? = null
        var heureFin: String? = null
        var jour: String? = null
        var finJour: String? = null
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        var isRunning = true
        while (isRunning) {
            // Reads elements in input order. An index outside 0 to 7 throws UnknownFieldException,
            // and a repeated element overwrites its local.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> isRunning = false
                0 -> {
                    // titre is read as a non-null String, unlike the nullable path used for
                    // indices 1 to 7.
                    titre = compositeDecoder.decodeStringElement(descriptor, 0)
                }
                1 -> {
                    debut = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), debut)
                }
                2 -> {
                    fin = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), fin)
                }
                3 -> {
                    jourLocal = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), jourLocal)
                }
                4 -> {
                    heure = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), heure)
                }
                5 -> {
                    heureFin = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), heureFin)
                }
                6 -> {
                    jour = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, String.serializer(), jour)
                }
                7 -> {
                    finJour = compositeDecoder.decodeNullableSerializableElement(descriptor, 7, String.serializer(), finJour)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // A missing titre becomes "", matching the default that serialize skips. Example: an input
        // holding only heure "x" yields titre "", heure "x" and the other six fields null.
        return Occupe(titre ?: "", debut, fin, jourLocal, heure, heureFin, jour, finJour)
    }

    override fun serialize(encoder: Encoder, value: Occupe) {
        val compositeOutput = encoder.beginStructure(descriptor)
        // titre is compared with "" because it is non-null. An empty titre is omitted unless
        // defaults are requested, and decoding restores it as "".
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 0) || value.titre != "") {
            compositeOutput.encodeStringElement(descriptor, 0, value.titre)
        }
        // Indices 1 to 7 follow the null rule. Example: with defaults off, an Occupe with titre
        // "t", fin "x" and everything else null writes only titre and fin.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 1) || value.debut != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.debut)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 2) || value.fin != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.fin)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 3) || value.jourLocal != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.jourLocal)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 4) || value.heure != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.heure)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 5) || value.heureFin != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.heureFin)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 6) || value.jour != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.jour)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 7) || value.finJour != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.finJour)
        }
        // Closes the structure after the last conditional write; omitted fields leave nothing in
        // the output.
        compositeOutput.endStructure(descriptor)
    }
}
