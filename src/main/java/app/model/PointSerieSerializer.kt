/*
 * Reads and writes PointSerie as a structure of two optional fields, jour (a string) and valeur (a
 * double). Reading loops over element indexes until DECODE_DONE. Writing leaves out any field
 * still equal to its default unless the format asks for defaults.
 */
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/** Serializer of [PointSerie]: `jour` and `valeur`, both optional. */
@OptIn(InternalSerializationApi::class)
object PointSerieSerializer : GeneratedSerializer<PointSerie> {
    /**
     * The element order sets the indexes that deserialize and serialize rely on: 0 is jour and 1
     * is valeur.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.PointSerie", this, 2).apply {
            // `true` marks the element as optional, so input without it is still accepted.
            addElement("jour", true)
            addElement("valeur", true)
        }

    /**
     * This order must match the descriptor indexes.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), Double.serializer())

    override fun deserialize(decoder: Decoder): PointSerie {
        val composite = decoder.beginStructure(descriptor)
        // These starting values stay in place for absent fields, so {"valeur":2.5} gives
        // PointSerie("", 2.5).
        var jour = ""
        var valeur = 0.0
        var reading = true
        while (reading) {
            // Any index other than 0 or 1 ends decoding with UnknownFieldException.
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> jour = composite.decodeStringElement(descriptor, 0)
                1 -> valeur = composite.decodeDoubleElement(descriptor, 1)
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        return PointSerie(jour, valeur)
    }

    override fun serialize(encoder: Encoder, value: PointSerie) {
        val valeur = value.valeur
        val jour = value.jour
        val composite = encoder.beginStructure(descriptor)
        // Defaults ("" and 0.0) are written only when the format asks for them.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || jour != "") {
            composite.encodeStringElement(descriptor, 0, jour)
        }
        // A valeur of 0.0 is omitted unless defaults are required, which matches the 0.0 that
        // deserialize assumes when the field is absent.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || valeur.compareTo(0.0) != 0) {
            composite.encodeDoubleElement(descriptor, 1, valeur)
        }
        composite.endStructure(descriptor)
    }
}
