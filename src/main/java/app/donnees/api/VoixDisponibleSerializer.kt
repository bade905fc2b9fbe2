/*
 * Converts VoixDisponible to and from an eight-element structure whose element order is fixed by
 * the descriptor. deserialize reads elements in whatever order the decoder yields them, keeps each
 * in a local, sets a bit in a mask, and builds the object after the structure ends. serialize
 * always writes id, and writes the other seven only when they differ from their compared defaults
 * or the encoder asks for defaults. Both directions share indexes 0–7 and take the langues
 * serializer from VoixDisponible.childSerializers.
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

object VoixDisponibleSerializer : GeneratedSerializer<VoixDisponible> {
    /**
     * These indexes are the ones matched by the when branches and the encode calls below; only id
     * is marked required.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.VoixDisponible", this, 8).apply {
            addElement("id", isOptional = false)
            addElement("nom", isOptional = true)
            addElement("categorie", isOptional = true)
            addElement("genre", isOptional = true)
            addElement("age", isOptional = true)
            addElement("accent", isOptional = true)
            addElement("langues", isOptional = true)
            addElement("apercu", isOptional = true)
        }

    /**
     * Serializers are listed in descriptor order; nom is non-nullable like id, while categorie
     * through accent, and apercu, accept null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        VoixDisponible.childSerializers[6].value,
        StringSerializer.nullable,
    )

    override fun deserialize(decoder: Decoder): VoixDisponible {
        val decoder2 = decoder.beginStructure(descriptor)
        val childSerializers = VoixDisponible.childSerializers
        // Bit i is set when element i was read; for example, an input holding only id and langues
        // gives 1 or 64 = 65, which is passed to the constructor as setFields.
        var fieldSetMask = 0
        var declaredField: String? = null
        var declaredField2: String? = null
        var declaredField3: String? = null
        var declaredField4: String? = null
        var declaredField5: String? = null
        var declaredField6: String? = null
        var declaredField7: List<String>? = null
        var declaredField8: String? = null
        // The loop ends only on DECODE_DONE, so elements may arrive in any order.
        var shouldContinue = true
        while (shouldContinue) {
            when (val index = decoder2.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldContinue = false
                0 -> {
                    declaredField = decoder2.decodeStringElement(descriptor, index)
                    fieldSetMask = fieldSetMask or 1
                }
                1 -> {
                    declaredField2 = decoder2.decodeStringElement(descriptor, index)
                    fieldSetMask = fieldSetMask or 2
                }
                2 -> {
                    // The current local is passed as the previous value, as this decoder call
                    // expects; a null in the input yields null.
                    declaredField3 = decoder2.decodeNullableSerializableElement(descriptor, index, StringSerializer, declaredField3)
                    fieldSetMask = fieldSetMask or 4
                }
                3 -> {
                    declaredField4 = decoder2.decodeNullableSerializableElement(descriptor, index, StringSerializer, declaredField4)
                    fieldSetMask = fieldSetMask or 8
                }
                4 -> {
                    declaredField5 = decoder2.decodeNullableSerializableElement(descriptor, index, StringSerializer, declaredField5)
                    fieldSetMask = fieldSetMask or 16
                }
                5 -> {
                    declaredField6 = decoder2.decodeNullableSerializableElement(descriptor, index, StringSerializer, declaredField6)
                    fieldSetMask = fieldSetMask or 32
                }
                6 -> {
                    // Element 6 is decoded with the shared serializer and then cast to
                    // List<String>; that cast is unchecked at runtime.
                    @Suppress("UNCHECKED_CAST")
                    declaredField7 = decoder2.decodeSerializableElement(descriptor, index, childSerializers[6].value as KSerializer<*>, declaredField7).let { it as List<String> }
                    fieldSetMask = fieldSetMask or 64
                }
                7 -> {
                    declaredField8 = decoder2.decodeNullableSerializableElement(descriptor, index, StringSerializer, declaredField8)
                    fieldSetMask = fieldSetMask or 128
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // The structure must be closed before the object is built.
        decoder2.endStructure(descriptor)
        // Elements that were never read keep null in their locals, and the mask is passed
        // alongside them.
        return VoixDisponible(
            setFields = fieldSetMask,
            id = declaredField,
            nom = declaredField2,
            categorie = declaredField3,
            genre = declaredField4,
            age = declaredField5,
            accent = declaredField6,
            langues = declaredField7,
            apercu = declaredField8,
        )
    }

    override fun serialize(encoder: Encoder, value: VoixDisponible) {
        val encoder2 = encoder.beginStructure(descriptor)
        val childSerializers = VoixDisponible.childSerializers

        // id is written every time, matching its required flag in the descriptor.
        encoder2.encodeStringElement(descriptor, 0, value.id)
        // Each optional element is written only when the encoder asks for defaults or the value
        // differs from the one compared here; otherwise it is left out.
        if (encoder2.shouldEncodeElementDefault(descriptor, 1) || value.nom != "") {
            encoder2.encodeStringElement(descriptor, 1, value.nom)
        }
        if (encoder2.shouldEncodeElementDefault(descriptor, 2) || value.categorie != null) {
            encoder2.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.categorie)
        }
        if (encoder2.shouldEncodeElementDefault(descriptor, 3) || value.genre != null) {
            encoder2.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.genre)
        }
        if (encoder2.shouldEncodeElementDefault(descriptor, 4) || value.age != null) {
            encoder2.encodeNullableSerializableElement(descriptor, 4, StringSerializer, value.age)
        }
        if (encoder2.shouldEncodeElementDefault(descriptor, 5) || value.accent != null) {
            encoder2.encodeNullableSerializableElement(descriptor, 5, StringSerializer, value.accent)
        }
        // langues is compared by equality with an empty list, so listOf() is skipped, while
        // listOf("fr") is written.
        if (encoder2.shouldEncodeElementDefault(descriptor, 6) || value.langues != emptyList<String>()) {
            @Suppress("UNCHECKED_CAST")
            encoder2.encodeSerializableElement(descriptor, 6, childSerializers[6].value as KSerializer<List<String>>, value.langues)
        }
        if (encoder2.shouldEncodeElementDefault(descriptor, 7) || value.apercu != null) {
            encoder2.encodeNullableSerializableElement(descriptor, 7, StringSerializer, value.apercu)
        }
        // This call must follow the last element so the format can close the object.
        encoder2.endStructure(descriptor)
    }
}
