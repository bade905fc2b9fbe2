/*
 * Converts ListeTaches to and from a structure of four optional elements: total (Int), tronquee
 * (Boolean), revision (nullable Long) and taches, a list of Tache. Reading starts every field at
 * its default and overwrites only the elements present. Writing skips an element equal to that
 * default unless the encoder asks for defaults. The list serializer comes from a lazily built list
 * shared by childSerializers, deserialize and serialize, and is always read at index 3.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.donnees.api

import kotlinx.serialization.ExperimentalSerializationApi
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

/** Sérialiseur généré à la main pour [ListeTaches] — même motif que [ResumeSerializer]. */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ListeTachesSerializer : GeneratedSerializer<ListeTaches> {
    /**
     * Element indexes here must match the cases in deserialize and serialize and the order
     * returned by childSerializers().
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.ListeTaches", this, 4).apply {
            addElement("total", true)
            addElement("tronquee", true)
            addElement("revision", true)
            addElement("taches", true)
        }

    /** The taches list serializer at index 3, built on first use; 0 to 2 are never read. */
    private val childSerializers = List(4) { lazy { ListSerializer(Tache.serializer()) } }

    /**
     * Only index 3 comes from childSerializers; the other three are built here, so
     * that array's entry 3 must stay the list serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val s = childSerializers
        return arrayOf(Int.serializer(), Boolean.serializer(), Long.serializer().nullable, s[3].value)
    }

    override fun deserialize(decoder: Decoder): ListeTaches {
        val dec = decoder.beginStructure(descriptor)
        val s = childSerializers
        var total = 0
        var tronquee = false
        var revision: Long? = null
        var taches: List<app.donnees.api.Tache> = emptyList()
        var vue = true
        while (vue) {
            // Loops until decodeElementIndex returns -1; any index outside 0 to 3 throws
            // UnknownFieldException.
            when (val index = dec.decodeElementIndex(descriptor)) {
                -1 -> vue = false
                0 -> total = dec.decodeIntElement(descriptor, 0)
                1 -> tronquee = dec.decodeBooleanElement(descriptor, 1)
                2 -> revision = dec.decodeNullableSerializableElement(descriptor, 2, Long.serializer(), revision)
                // The list serializer is held untyped, so it is passed as KSerializer<Any?> and
                // the result is cast back to List<Tache>.
                3 -> taches = dec.decodeSerializableElement(descriptor, 3, s[3].value as KSerializer<Any?>, taches) as List<app.donnees.api.Tache>
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        return ListeTaches(total = total, tronquee = tronquee, revision = revision, taches = taches)
    }

    override fun serialize(encoder: Encoder, value: ListeTaches) {
        val enc = encoder.beginStructure(descriptor)
        val s = childSerializers
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.total != 0) {
            enc.encodeIntElement(descriptor, 0, value.total)
        }
        // Example: tronquee = false with defaults skipped writes nothing, and decoding then leaves
        // it false; true is always written.
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.tronquee) {
            enc.encodeBooleanElement(descriptor, 1, value.tronquee)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 2) || value.revision != null) {
            // A null revision is skipped here, and an absent revision decodes back to null.
            enc.encodeNullableSerializableElement(descriptor, 2, Long.serializer(), value.revision)
        }
        // List equality compares contents, so any empty list counts as the default and is skipped,
        // whatever its class.
        if (enc.shouldEncodeElementDefault(descriptor, 3) || value.taches != emptyList<app.donnees.api.Tache>()) {
            enc.encodeSerializableElement(descriptor, 3, s[3].value as KSerializer<Any?>, value.taches)
        }
        enc.endStructure(descriptor)
    }
}
