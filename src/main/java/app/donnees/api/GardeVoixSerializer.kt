/*
 * Converts GardeVoix to and from any kotlinx.serialization format as a structure of four optional
 * nullable integers. childSerializers supplies the per-field serializers, and the descriptor is
 * built from them once when the object is initialised. serialize and deserialize then address each
 * field by the same index, 0 to 3, in that descriptor. Encoding leaves out null fields unless the
 * format asks for defaults, and decoding starts every field at null and fills only the ones the
 * input names.
 */
package app.donnees.api

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object GardeVoixSerializer : GeneratedSerializer<GardeVoix> {

    /**
     * Element names and their order here fix the indices used in both directions, so reordering
     * them without updating the when branches below would mix fields up.
     */
    override val descriptor: SerialDescriptor = childSerializers().let { children ->
        buildClassSerialDescriptor("si.velmelio.app.donnees.api.GardeVoix") {
            element("silence", children[0].descriptor, isOptional = true); element("appelMax", children[1].descriptor, isOptional = true); element("vocalMax", children[2].descriptor, isOptional = true); element("ecouteRestante", children[3].descriptor, isOptional = true)
        }
    }

    /**
     * All four slots are nullable Int, so an explicit null in the input is accepted as well as an
     * absent key.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val ints = Int.serializer()
        return arrayOf(ints.nullable, ints.nullable, ints.nullable, ints.nullable)
    }

    override fun serialize(encoder: Encoder, value: GardeVoix) {
        // Fields are read into locals first; beginStructure must come before every element write,
        // and endStructure closes the structure after the last one.
        val target_ = value; var output_ = encoder; val descriptor_ = descriptor; val composite_ = output_.beginStructure(descriptor_); val v1 = target_.silence; val v2 = target_.appelMax; val v3 = target_.vocalMax; val v4 = target_.ecouteRestante
        // A field is written when it is non-null or when the format forces defaults, so with
        // defaults off GardeVoix(null, 3, null, null) writes appelMax alone.
        if (composite_.shouldEncodeElementDefault(descriptor_, 0) || v1 != null) { composite_.encodeNullableSerializableElement(descriptor_, 0, Int.serializer(), v1)}
        if (composite_.shouldEncodeElementDefault(descriptor_, 1) || v2 != null) { composite_.encodeNullableSerializableElement(descriptor_, 1, Int.serializer(), v2)}
        if (composite_.shouldEncodeElementDefault(descriptor_, 2) || v3 != null) { composite_.encodeNullableSerializableElement(descriptor_, 2, Int.serializer(), v3)}
        if (composite_.shouldEncodeElementDefault(descriptor_, 3) || v4 != null) { composite_.encodeNullableSerializableElement(descriptor_, 3, Int.serializer(), v4)}; composite_.endStructure(descriptor_)
    }

    override fun deserialize(decoder: Decoder): GardeVoix {
        val input_ = decoder; val descriptor_ = descriptor; val composite_ = input_.beginStructure(descriptor_)
        // decodeElementIndex returns -1 once the structure is exhausted, which clears reading and
        // ends the loop; any index outside 0..3 raises UnknownFieldException.
        var v1: Int? = null; var v2: Int? = null; var v3: Int? = null; var v4: Int? = null; var seenMask = 0; var idx = -1; var reading = true; while (idx != -1 || reading) {  idx = composite_.decodeElementIndex(descriptor_); when (idx) { -1 -> reading=false
           0 -> { v1 = composite_.decodeNullableSerializableElement(descriptor_, 0, Int.serializer(), v1); seenMask = seenMask or 1 }
           1 -> { v2 = composite_.decodeNullableSerializableElement(descriptor_, 1, Int.serializer(), v2); seenMask = seenMask or 2 }
           2 -> { v3 = composite_.decodeNullableSerializableElement(descriptor_, 2, Int.serializer(), v3); seenMask = seenMask or 4 }
           3 -> { v4 = composite_.decodeNullableSerializableElement(descriptor_, 3, Int.serializer(), v4); seenMask = seenMask or 8 } else -> throw UnknownFieldException(idx) } }
        // An absent field keeps null, the GardeVoix default.
        composite_.endStructure(descriptor_); return GardeVoix(v1,v2,v3,v4)
    }
}
