/*
 * Converts OuvertureEcoute to and from kotlinx.serialization formats as a four-element structure
 * in which ecoute is the only required element. The descriptor's indices tie childSerializers,
 * deserialize and serialize together. Index 0 uses EcouteVoixSerializer, 1 a nullable string, 2 a
 * nullable JsonElement kept as an untyped JSON tree, and 3 a nullable SeanceVoix. Decoding accepts
 * keys in any order and fails after the loop if ecoute never appeared. Encoding always writes
 * ecoute and drops the other elements while null, unless the format encodes defaults.
 */
package app.donnees.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonElementSerializer

object OuvertureEcouteSerializer :
    GeneratedSerializer<OuvertureEcoute> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.OuvertureEcoute", this, 4).also {
        // The false flag makes ecoute required, while langue, voix and seance are optional.
        it.addElement("ecoute", false)
        it.addElement("langue", true)
        it.addElement("voix", true)
        it.addElement("seance", true)
    }

    /**
     * The order must match the descriptor. Only index 0 has a non-nullable serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        EcouteVoixSerializer,
        StringSerializer.nullable,
        JsonElementSerializer.nullable,
        SeanceVoixSerializer.nullable,
    )

    override fun deserialize(decoder: Decoder): OuvertureEcoute {
        val composite = decoder.beginStructure(descriptor)
        var bitMask0 = 0
        var set0: EcouteVoix? = null
        var set1: String? = null
        var set2: JsonElement? = null
        var set3: SeanceVoix? = null
        mainLoop@ while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@mainLoop
                0 -> {
                    set0 = composite.decodeSerializableElement(descriptor, 0, EcouteVoixSerializer, set0)
                    bitMask0 = bitMask0 or 1
                }
                1 -> {
                    set1 = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, set1)
                    bitMask0 = bitMask0 or 2
                }
                2 -> {
                    // voix is decoded through JsonElementSerializer, so any JSON value, object or
                    // array included, is accepted as-is.
                    set2 = composite.decodeNullableSerializableElement(descriptor, 2, JsonElementSerializer, set2)
                    bitMask0 = bitMask0 or 4
                }
                3 -> {
                    set3 = composite.decodeNullableSerializableElement(descriptor, 3, SeanceVoixSerializer, set3)
                    bitMask0 = bitMask0 or 8
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Bit 1 is the ecoute flag. For example, input with only langue gives bitMask0 = 2, and 2
        // and 1 = 0, so throwMissingFieldException reports ecoute as missing, using the mask and
        // the descriptor.
        if ((bitMask0 and 1) != 1) throwMissingFieldException(bitMask0, 1, descriptor)
        // set0!! cannot fail here: the check above guarantees index 0 was decoded, and
        // decodeSerializableElement returns a non-null EcouteVoix.
        return OuvertureEcoute(ecoute = set0!!, langue = set1, voix = set2, seance = set3)
    }

    override fun serialize(encoder: Encoder, `value`: OuvertureEcoute) {
        val elem0 = `value`.ecoute
        val elem1 = `value`.langue
        val elem2 = `value`.voix
        val elem3 = `value`.seance
        val composite = encoder.beginStructure(descriptor)
        // ecoute has no default, so it is written unconditionally and first.
        composite.encodeSerializableElement(descriptor, 0, EcouteVoixSerializer, elem0)
        if (composite.shouldEncodeElementDefault(this.descriptor, 1) || elem1 != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, StringSerializer, elem1)
        }
        if (composite.shouldEncodeElementDefault(this.descriptor, 2) || elem2 != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, JsonElementSerializer, elem2)
        }
        if (composite.shouldEncodeElementDefault(this.descriptor, 3) || elem3 != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, SeanceVoixSerializer, elem3)
        }
        composite.endStructure(descriptor)
    }
}
