/*
 * Converts Credits values to and from kotlinx.serialization formats through an eight-element
 * descriptor. Its indices drive childSerializers, deserialize and serialize alike, so all three
 * must keep the same order. Four elements are Booleans defaulting to false, two are nullable Long
 * amounts, one is a Recharge list and one a nullable CleAPerso, and every element is optional.
 * Decoding accepts any subset of keys in any order, and encoding omits values equal to their
 * defaults unless the format requests defaults.
 */
package app.donnees.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object CreditsSerializer :
    GeneratedSerializer<Credits> {
    /**
     * The eight addElement calls match the count passed in. Every flag is true, so no key is
     * required on input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Credits", this, 8).also {
        it.addElement("actif", true)
        it.addElement("soldeCentimes", true)
        it.addElement("consoMoisCentimes", true)
        it.addElement("cleAPerso", true)
        it.addElement("recharges", true)
        it.addElement("admin", true)
        it.addElement("recharge", true)
        it.addElement("cle", true)
    }

    /**
     * The recharges list serializer at index 4, built on first use; the other slots are never
     * read.
     */
    private val listSerializers = List(8) { lazy { ListSerializer(Recharge.serializer()) } }

    /**
     * Booleans are non-nullable; balances are nullable Longs; recharges uses the cached list
     * serializer at index 4.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = listSerializers
        return arrayOf(
            BooleanSerializer,
            LongSerializer.nullable,
            LongSerializer.nullable,
            BooleanSerializer,
            childSerializers[4].value,
            BooleanSerializer,
            BooleanSerializer,
            CleAPersoSerializer.nullable,
        )
    }

    override fun deserialize(decoder: Decoder): Credits {
        val composite = decoder.beginStructure(descriptor)
        val childSerializers = listSerializers
        // Bit n marks element n as decoded. For example, actif and recharges present give 1 or 16
        // = 17.
        var bitMask0 = 0
        // Each Boolean starts at false, the value an absent key leaves. This matches the != false
        // test that decides whether serialize writes it.
        var set0: Boolean = false
        var set1: Long? = null
        var set2: Long? = null
        var set3: Boolean = false
        var set4: List<Recharge>? = null
        var set5: Boolean = false
        var set6: Boolean = false
        var set7: CleAPerso? = null
        mainLoop@ while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@mainLoop
                0 -> {
                    // decodeBooleanElement reads a plain Boolean, so actif, cleAPerso, admin and
                    // recharge have no null path, unlike the two Long amounts.
                    set0 = composite.decodeBooleanElement(descriptor, 0)
                    bitMask0 = bitMask0 or 1
                }
                1 -> {
                    // The centimes amounts stay nullable: an explicit null in input keeps them
                    // null rather than turning them into zero.
                    set1 = composite.decodeNullableSerializableElement(descriptor, 1, LongSerializer, set1)
                    bitMask0 = bitMask0 or 2
                }
                2 -> {
                    set2 = composite.decodeNullableSerializableElement(descriptor, 2, LongSerializer, set2)
                    bitMask0 = bitMask0 or 4
                }
                3 -> {
                    set3 = composite.decodeBooleanElement(descriptor, 3)
                    bitMask0 = bitMask0 or 8
                }
                4 -> {
                    // recharges uses the cached list serializer at slot 4. If the key never
                    // appears, set4 stays null and becomes an empty list at construction.
                    set4 =
                        composite.decodeSerializableElement(descriptor, 4, childSerializers[4].value, set4)
                    bitMask0 = bitMask0 or 16
                }
                5 -> {
                    set5 = composite.decodeBooleanElement(descriptor, 5)
                    bitMask0 = bitMask0 or 32
                }
                6 -> {
                    set6 = composite.decodeBooleanElement(descriptor, 6)
                    bitMask0 = bitMask0 or 64
                }
                7 -> {
                    // cle is decoded through CleAPersoSerializer and may be null or absent, in
                    // both cases leaving null.
                    set7 = composite.decodeNullableSerializableElement(descriptor, 7, CleAPersoSerializer, set7)
                    bitMask0 = bitMask0 or 128
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Absent keys keep the starting values above, e.g. only actif and admin present leaves
        // all other fields at their defaults.
        return Credits(set0, set1, set2, set3, set4 ?: emptyList(), set5, set6, set7)
    }

    /**
     * Each element is written when the format encodes defaults, or when it differs from false,
     * null or the empty list. For example, a value with actif true, soldeCentimes 500 and all else
     * at defaults writes only actif and soldeCentimes when defaults are off.
     */
    override fun serialize(
        encoder: Encoder,
        `value`: Credits
    ) {
        val elem0 = `value`.actif
        val elem1 = `value`.soldeCentimes
        val elem2 = `value`.consoMoisCentimes
        val elem3 = `value`.cleAPerso
        val elem4 = `value`.recharges
        val elem5 = `value`.admin
        val elem6 = `value`.recharge
        val elem7 = `value`.cle
        val composite = encoder.beginStructure(descriptor)
        val childSerializers = listSerializers
        if (composite.shouldEncodeElementDefault(this.descriptor, 0) || elem0 != false) {
            composite.encodeBooleanElement(descriptor, 0, elem0)
        }
        if (composite.shouldEncodeElementDefault(this.descriptor, 1) || elem1 != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, LongSerializer, elem1)
        }
        if (composite.shouldEncodeElementDefault(this.descriptor, 2) || elem2 != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, LongSerializer, elem2)
        }
        if (composite.shouldEncodeElementDefault(this.descriptor, 3) || elem3 != false) {
            composite.encodeBooleanElement(descriptor, 3, elem3)
        }
        // The comparison is equality with an empty list, so only a non-empty recharges list is
        // written while defaults are off.
        if (composite.shouldEncodeElementDefault(this.descriptor, 4) || elem4 != emptyList<Recharge>()) {
            composite.encodeSerializableElement(descriptor, 4, childSerializers[4].value, elem4)
        }
        if (composite.shouldEncodeElementDefault(this.descriptor, 5) || elem5 != false) {
            composite.encodeBooleanElement(descriptor, 5, elem5)
        }
        if (composite.shouldEncodeElementDefault(this.descriptor, 6) || elem6 != false) {
            composite.encodeBooleanElement(descriptor, 6, elem6)
        }
        if (composite.shouldEncodeElementDefault(this.descriptor, 7) || elem7 != null) {
            composite.encodeNullableSerializableElement(descriptor, 7, CleAPersoSerializer, elem7)
        }
        composite.endStructure(descriptor)
    }
}
