package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object EquipeEtatSerializer : GeneratedSerializer<EquipeEtat> {
    /**
     * Three optional elements: moi, then two lists of Personne. Their indices fix the mask bits
     * 0x1, 0x2 and 0x4.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.EquipeEtat", this, 3).apply {
            addElement("moi", true); addElement("personnes", true); addElement("anciens", true)
        }

    /** The List<Personne> serializers of slots 1 and 2, built on first use; slot 0 is never read. */
    private val serializers = List(3) { lazy { ListSerializer(Personne.serializer()) } }

    /**
     * Slots 1 and 2 of serializers must both be List<Personne> serializers, matching
     * their use in decode and serialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val sv = serializers
        return arrayOf(
            String.serializer().nullable,
            sv[1].value,
            sv[2].value,
        )
    }

    override fun deserialize(decoder: Decoder): EquipeEtat {
        val d = decoder.beginStructure(descriptor)
        val s = serializers
        var moiV: String? = null; var personnesV: List<Personne>? = null; var anciensV: List<Personne>? = null
        var mask = 0
        loop@ while (true) {
            when (val index = d.decodeElementIndex(descriptor)) {
                0 -> { moiV = d.decodeNullableSerializableElement(descriptor, 0, String.serializer(), moiV); mask = mask or 0x1 }
                // Both lists are non-nullable, so a JSON null for personnes or anciens fails
                // decoding.
                1 -> { personnesV = d.decodeSerializableElement(descriptor, 1, s[1].value, personnesV); mask = mask or 0x2 }
                2 -> { anciensV = d.decodeSerializableElement(descriptor, 2, s[2].value, anciensV); mask = mask or 0x4 }
                -1 -> break@loop
                else -> throw UnknownFieldException(index)
            }
        }
        d.endStructure(descriptor)
        // Example: input holding only personnes gives a mask of 0x2, with moi left null and
        // anciens empty.
        return EquipeEtat(moiV, personnesV ?: emptyList(), anciensV ?: emptyList())
    }

    override fun serialize(encoder: Encoder, value: EquipeEtat) {
        val e = encoder.beginStructure(descriptor)
        val s = serializers
        if (e.shouldEncodeElementDefault(descriptor, 0) || value.moi != null) e.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.moi)
        // Empty lists compare equal to listOf() and are omitted unless defaults are encoded. A
        // null moi is omitted the same way.
        if (e.shouldEncodeElementDefault(descriptor, 1) || value.personnes != listOf<Personne>()) e.encodeSerializableElement(descriptor, 1, s[1].value, value.personnes)
        if (e.shouldEncodeElementDefault(descriptor, 2) || value.anciens != listOf<Personne>()) e.encodeSerializableElement(descriptor, 2, s[2].value, value.anciens)
        e.endStructure(descriptor)
    }
}
