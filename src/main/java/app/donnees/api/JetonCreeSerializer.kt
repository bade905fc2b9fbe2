/*
 * Converts JetonCree to and from a structure whose jeton and id strings are required and whose
 * cree string is optional and nullable. deserialize collects elements in any order, ends the
 * structure, then fails if either required element was never seen. serialize always writes jeton
 * and id, and writes cree only when it is non-null or the encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.donnees.api

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/** Sérialiseur généré à la main pour [JetonCree] — même motif que [ResumeSerializer]. */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object JetonCreeSerializer : GeneratedSerializer<JetonCree> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.JetonCree", this, 3).apply {
            // False marks jeton and id required, and deserialize enforces this itself through
            // throwMissingFieldException.
            addElement("jeton", false)
            addElement("id", false)
            addElement("cree", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer().nullable,
    )

    override fun deserialize(decoder: Decoder): JetonCree {
        val dec = decoder.beginStructure(descriptor)
        // These start null only to record whether the element was seen; a null here after the loop
        // means the key was absent.
        var jeton: String? = null
        var id: String? = null
        var cree: String? = null
        var vue = true
        while (vue) {
            when (val index = dec.decodeElementIndex(descriptor)) {
                -1 -> vue = false
                0 -> jeton = dec.decodeStringElement(descriptor, 0)
                1 -> id = dec.decodeStringElement(descriptor, 1)
                2 -> cree = dec.decodeNullableSerializableElement(descriptor, 2, String.serializer(), cree)
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        // « jeton » et « id » sont obligatoires
        if (jeton == null || id == null) {
            // The first argument is a bit mask of the fields seen, with bit 0 for jeton and bit 1
            // for id, checked against 0b11. Example: input with only id gives 0 or 2 = 2, so bit 0
            // is missing and the exception reports jeton.
            throwMissingFieldException((if (jeton != null) 1 else 0) or (if (id != null) 2 else 0), 0b11, descriptor)
        }
        // The check above lets control reach this line only when both values are non-null, so the
        // !! cannot throw here.
        return JetonCree(jeton = jeton!!, id = id!!, cree = cree)
    }

    override fun serialize(encoder: Encoder, value: JetonCree) {
        val enc = encoder.beginStructure(descriptor)
        enc.encodeStringElement(descriptor, 0, value.jeton)
        enc.encodeStringElement(descriptor, 1, value.id)
        if (enc.shouldEncodeElementDefault(descriptor, 2) || value.cree != null) {
            enc.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.cree)
        }
        enc.endStructure(descriptor)
    }
}
