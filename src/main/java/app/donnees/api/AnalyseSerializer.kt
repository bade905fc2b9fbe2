/*
 * Converts Analyse values to and from any kotlinx.serialization format, one field at a time. The
 * descriptor fixes fifteen element names and their indices. childSerializers lists the matching
 * serializers in the same index order, and deserialize and serialize both dispatch on those
 * indices, so all three must change together when a field is added, removed or reordered. Every
 * element is optional. Decoding fills missing keys with null or an empty list, and encoding drops
 * values equal to those defaults unless the format asks for defaults.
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
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object AnalyseSerializer :
    GeneratedSerializer<Analyse> {
    /**
     * The 15 passed to the descriptor must equal the number of addElement calls, and each name's
     * position here is its index everywhere else. The true flag marks every element optional, so
     * input holding any subset of the keys, even none, still decodes.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Analyse", this, 15).also {
        it.addElement("titre", true)
        it.addElement("projet", true)
        it.addElement("priorite", true)
        it.addElement("echeance", true)
        it.addElement("heure", true)
        it.addElement("reveil", true)
        it.addElement("duree", true)
        it.addElement("tags", true)
        it.addElement("attenteDe", true)
        it.addElement("recurrence", true)
        it.addElement("notes", true)
        it.addElement("statut", true)
        it.addElement("responsable", true)
        it.addElement("responsableParDefaut", true)
        it.addElement("erreurs", true)
    }

    /**
     * Holds one lazily built List<String> serializer slot per element index. Only slots 7 (tags)
     * and 14 (erreurs) are read; each builds its serializer on first access and reuses it
     * afterwards.
     */
    private val listeSerializers = Array(15) { lazy { ListSerializer(StringSerializer) } }

    /**
     * Returns one serializer per descriptor index, in the same order. The text fields use nullable
     * strings, duree a nullable Int and recurrence the nullable Recurrence serializer. tags and
     * erreurs use non-null string lists.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = listeSerializers
        return arrayOf(
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            IntSerializer.nullable,
            childSerializers[7].value,
            StringSerializer.nullable,
            RecurrenceSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            childSerializers[14].value,
        )
    }

    /**
     * Keys may arrive in any order; each decoded index sets its bit in the mask.
     */
    override fun deserialize(decoder: Decoder): Analyse {
        // beginStructure must be matched by the endStructure call after the loop. Each local below
        // starts at its field's absent value, which is null for every field, including the two
        // lists that are replaced by empty lists when the Analyse is built.
        val composite = decoder.beginStructure(descriptor)
        val childSerializers = listeSerializers
        // Bit n records that element n was seen. For example, decoding titre and tags gives 1 or
        // 128 = 129.
        var bitMask0 = 0
        var set0: String? = null
        var set1: String? = null
        var set2: String? = null
        var set3: String? = null
        var set4: String? = null
        var set5: String? = null
        var set6: Int? = null
        var set7: List<String>? = null
        var set8: String? = null
        var set9: Recurrence? = null
        var set10: String? = null
        var set11: String? = null
        var set12: String? = null
        var set13: String? = null
        var set14: List<String>? = null
        mainLoop@ while (true) {
            // decodeElementIndex yields the index of each key present, in input order, until
            // DECODE_DONE. Each branch passes the current local as the previous value, so a
            // repeated key is decoded again on top of the first. Any index outside 0 to 14, such
            // as CompositeDecoder.UNKNOWN_NAME, reaches the else branch and aborts with
            // UnknownFieldException.
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@mainLoop
                0 -> {
                    set0 = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer, set0)
                    bitMask0 = bitMask0 or 1
                }
                1 -> {
                    set1 = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, set1)
                    bitMask0 = bitMask0 or 2
                }
                2 -> {
                    set2 = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer, set2)
                    bitMask0 = bitMask0 or 4
                }
                3 -> {
                    set3 = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, set3)
                    bitMask0 = bitMask0 or 8
                }
                4 -> {
                    set4 = composite.decodeNullableSerializableElement(descriptor, 4, StringSerializer, set4)
                    bitMask0 = bitMask0 or 16
                }
                5 -> {
                    set5 = composite.decodeNullableSerializableElement(descriptor, 5, StringSerializer, set5)
                    bitMask0 = bitMask0 or 32
                }
                6 -> {
                    // duree is the only integer element and goes through IntSerializer, so the
                    // input must hold an Int or null for it.
                    set6 = composite.decodeNullableSerializableElement(descriptor, 6, IntSerializer, set6)
                    bitMask0 = bitMask0 or 64
                }
                7 -> {
                    // tags is read through the non-nullable list serializer, so this branch never
                    // sets it to null. An absent key leaves it null only until the empty-list
                    // fallback at construction.
                    set7 =
                        composite.decodeSerializableElement(descriptor, 7, childSerializers[7].value, set7)
                    bitMask0 = bitMask0 or 128
                }
                8 -> {
                    set8 = composite.decodeNullableSerializableElement(descriptor, 8, StringSerializer, set8)
                    bitMask0 = bitMask0 or 256
                }
                9 -> {
                    // recurrence is delegated to RecurrenceSerializer, the same serializer listed
                    // at index 9 of childSerializers.
                    set9 = composite.decodeNullableSerializableElement(descriptor, 9, RecurrenceSerializer, set9)
                    bitMask0 = bitMask0 or 512
                }
                10 -> {
                    set10 = composite.decodeNullableSerializableElement(descriptor, 10, StringSerializer, set10)
                    bitMask0 = bitMask0 or 1024
                }
                11 -> {
                    set11 = composite.decodeNullableSerializableElement(descriptor, 11, StringSerializer, set11)
                    bitMask0 = bitMask0 or 2048
                }
                12 -> {
                    set12 = composite.decodeNullableSerializableElement(descriptor, 12, StringSerializer, set12)
                    bitMask0 = bitMask0 or 4096
                }
                13 -> {
                    set13 = composite.decodeNullableSerializableElement(descriptor, 13, StringSerializer, set13)
                    bitMask0 = bitMask0 or 8192
                }
                14 -> {
                    // erreurs follows the same rules as tags: non-null when present, and an empty
                    // list when absent.
                    set14 =
                        composite.decodeSerializableElement(descriptor, 14, childSerializers[14].value, set14)
                    bitMask0 = bitMask0 or 16384
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Reached only after DECODE_DONE. An exception thrown inside the loop skips this call, and
        // no Analyse is built.
        composite.endStructure(descriptor)
        // An absent list takes its declared default, an empty list.
        return Analyse(set0, set1, set2, set3, set4, set5, set6, set7 ?: emptyList(), set8, set9, set10, set11, set12, set13, set14 ?: emptyList())
    }

    /**
     * Reads all fifteen properties before opening the structure, then writes each element in index
     * order. A value equal to its default is left out unless shouldEncodeElementDefault asks for
     * it. For example, an Analyse with only titre set, and defaults off, produces a single titre
     * element. With defaults on, all fifteen are written, nulls and empty lists included.
     */
    override fun serialize(
        encoder: Encoder,
        `value`: Analyse
    ) {
        val elem0 = `value`.titre
        val elem1 = `value`.projet
        val elem2 = `value`.priorite
        val elem3 = `value`.echeance
        val elem4 = `value`.heure
        val elem5 = `value`.reveil
        val elem6 = `value`.duree
        val elem7 = `value`.tags
        val elem8 = `value`.attenteDe
        val elem9 = `value`.recurrence
        val elem10 = `value`.notes
        val elem11 = `value`.statut
        val elem12 = `value`.responsable
        val elem13 = `value`.responsableParDefaut
        val elem14 = `value`.erreurs
        val composite = encoder.beginStructure(descriptor)
        val childSerializers = listeSerializers
        // With defaults on, a null titre is still written, as an explicit null through the
        // nullable element call.
        if (composite.shouldEncodeElementDefault(this.descriptor, 0) || elem0 != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, StringSerializer, elem0)
        }
        if (composite.shouldEncodeElementDefault(this.descriptor, 1) || elem1 != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, StringSerializer, elem1)
        }
        if (composite.shouldEncodeElementDefault(this.descriptor, 2) || elem2 != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, StringSerializer, elem2)
        }
        if (composite.shouldEncodeElementDefault(this.descriptor, 3) || elem3 != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, StringSerializer, elem3)
        }
        if (composite.shouldEncodeElementDefault(this.descriptor, 4) || elem4 != null) {
            composite.encodeNullableSerializableElement(descriptor, 4, StringSerializer, elem4)
        }
        if (composite.shouldEncodeElementDefault(this.descriptor, 5) || elem5 != null) {
            composite.encodeNullableSerializableElement(descriptor, 5, StringSerializer, elem5)
        }
        if (composite.shouldEncodeElementDefault(this.descriptor, 6) || elem6 != null) {
            composite.encodeNullableSerializableElement(descriptor, 6, IntSerializer, elem6)
        }
        // The test is equality with an empty list, so any empty tags list, whatever its
        // implementation, counts as the default and is skipped.
        if (composite.shouldEncodeElementDefault(this.descriptor, 7) || elem7 != emptyList<kotlin.String>()) {
            composite.encodeSerializableElement(descriptor, 7, childSerializers[7].value, elem7)
        }
        if (composite.shouldEncodeElementDefault(this.descriptor, 8) || elem8 != null) {
            composite.encodeNullableSerializableElement(descriptor, 8, StringSerializer, elem8)
        }
        if (composite.shouldEncodeElementDefault(this.descriptor, 9) || elem9 != null) {
            composite.encodeNullableSerializableElement(descriptor, 9, RecurrenceSerializer, elem9)
        }
        if (composite.shouldEncodeElementDefault(this.descriptor, 10) || elem10 != null) {
            composite.encodeNullableSerializableElement(descriptor, 10, StringSerializer, elem10)
        }
        if (composite.shouldEncodeElementDefault(this.descriptor, 11) || elem11 != null) {
            composite.encodeNullableSerializableElement(descriptor, 11, StringSerializer, elem11)
        }
        if (composite.shouldEncodeElementDefault(this.descriptor, 12) || elem12 != null) {
            composite.encodeNullableSerializableElement(descriptor, 12, StringSerializer, elem12)
        }
        if (composite.shouldEncodeElementDefault(this.descriptor, 13) || elem13 != null) {
            composite.encodeNullableSerializableElement(descriptor, 13, StringSerializer, elem13)
        }
        if (composite.shouldEncodeElementDefault(this.descriptor, 14) || elem14 != emptyList<kotlin.String>()) {
            composite.encodeSerializableElement(descriptor, 14, childSerializers[14].value, elem14)
        }
        composite.endStructure(descriptor)
    }
}
