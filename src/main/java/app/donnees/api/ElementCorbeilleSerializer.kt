/*
 * Converts ElementCorbeille to and from kotlinx.serialization formats by hand, through six
 * elements addressed by index. The descriptor fixes the names and order, and childSerializers
 * gives the matching element serializers. Deserialize and serialize both use the same indices, so
 * all four must change together. Decoding takes elements in any order, keeps starting values for
 * missing ones and fails only when id never appears. Encoding always writes id and skips every
 * other element while it holds its default, unless the format asks for defaults.
 */
package app.donnees.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

object ElementCorbeilleSerializer : GeneratedSerializer<ElementCorbeille> {
    /**
     * Position in this list is the element index used below; only id is marked required (false),
     * so the rest may be absent.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.ElementCorbeille", this, 6).apply {
        addElement("id", false)
        addElement("type", true)
        addElement("titre", true)
        addElement("le", true)
        addElement("par", true)
        addElement("restaurable", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        BooleanSerializer
    )

    /**
     * These starting values fill absent elements and must match the defaults that serialize
     * compares against, or a value dropped on writing would read back differently.
     */
    override fun deserialize(decoder: Decoder): ElementCorbeille {
        var bits = 0
        var id: String = ""
        var type: String = "tache"
        var titre: String? = null
        var le: String? = null
        var par: String? = null
        var restaurable: Boolean = true
        val dec = decoder.beginStructure(descriptor)
        var running = true
        // Each pass handles one element in input order, and a repeated element overwrites the
        // earlier value; element n sets bit n of bits.
        while (running) {
            val index = dec.decodeElementIndex(descriptor)
            when (index) {
                -1 -> running = false
                0 -> {
                    id = dec.decodeStringElement(descriptor, 0)
                    bits = bits or (1 shl 0)
                }
                1 -> {
                    type = dec.decodeStringElement(descriptor, 1)
                    bits = bits or (1 shl 1)
                }
                2 -> {
                    titre = dec.decodeNullableSerializableElement(descriptor, 2, StringSerializer, titre)
                    bits = bits or (1 shl 2)
                }
                3 -> {
                    le = dec.decodeNullableSerializableElement(descriptor, 3, StringSerializer, le)
                    bits = bits or (1 shl 3)
                }
                4 -> {
                    par = dec.decodeNullableSerializableElement(descriptor, 4, StringSerializer, par)
                    bits = bits or (1 shl 4)
                }
                5 -> {
                    restaurable = dec.decodeBooleanElement(descriptor, 5)
                    bits = bits or (1 shl 5)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Example: input with only type and titre leaves bits at 0b110, so bits and 1 is 0 and the
        // check below throws for id.
        dec.endStructure(descriptor)
        // « id » est obligatoire
        if ((bits and 1) != 1) throwMissingFieldException(bits, 1, descriptor)
        return ElementCorbeille(id = id, type = type, titre = titre, le = le, par = par, restaurable = restaurable)
    }

    override fun serialize(encoder: Encoder, value: ElementCorbeille) {
        val enc = encoder.beginStructure(descriptor)
        val self = value
        enc.encodeStringElement(descriptor, 0, self.id)
        // Writes type only when it differs from tache or the encoder wants defaults; restaurable
        // follows the same rule against true, so only a false value is written.
        if (enc.shouldEncodeElementDefault(descriptor, 1) || self.type != "tache") enc.encodeStringElement(descriptor, 1, self.type)
        if (enc.shouldEncodeElementDefault(descriptor, 2) || self.titre != null) enc.encodeNullableSerializableElement(descriptor, 2, StringSerializer, self.titre)
        if (enc.shouldEncodeElementDefault(descriptor, 3) || self.le != null) enc.encodeNullableSerializableElement(descriptor, 3, StringSerializer, self.le)
        if (enc.shouldEncodeElementDefault(descriptor, 4) || self.par != null) enc.encodeNullableSerializableElement(descriptor, 4, StringSerializer, self.par)
        if (enc.shouldEncodeElementDefault(descriptor, 5) || self.restaurable != true) enc.encodeBooleanElement(descriptor, 5, self.restaurable)
        enc.endStructure(descriptor)
    }
}
