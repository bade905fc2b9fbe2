/*
 * Converts ListeRelances with an optional nullable String langue and an optional relances list.
 * The list's serializer comes from ListeRelances.serializers at position 1 and is used by
 * childSerializers, deserialize and serialize alike. A missing list decodes as an empty one, and
 * encoding omits the list when it is empty unless the format asks for defaults.
 */
package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

// Sérialiseur de ListeRelances : la liste n'est écrite que si elle n'est pas vide.
@OptIn(InternalSerializationApi::class)
object ListeRelancesSerializer : GeneratedSerializer<ListeRelances> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.ListeRelances", ListeRelancesSerializer, 2).also { descriptor0 ->
            descriptor0.addElement("langue", true)
            descriptor0.addElement("relances", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The list serializer is read from ListeRelances.serializers, so changing it there changes
        // the element type used by all three methods.
        return arrayOf(String.serializer().nullable, ListeRelances.serializers[1].value)
    }

    override fun deserialize(decoder: Decoder): ListeRelances {
        var langue: String? = null
        var relances: List<*>? = null
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        val loadedSerializers = ListeRelances.serializers
        var isRunning = true
        while (isRunning) {
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> isRunning = false
                0 -> {
                    langue = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), langue)
                }
                1 -> {
                    // relances is decoded through the non-nullable path, so it stays null only
                    // when the element never appeared.
                    relances = compositeDecoder.decodeSerializableElement(descriptor, 1, loadedSerializers[1].value, relances)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        @Suppress("UNCHECKED_CAST")
        val listeRelances = (relances ?: emptyList<Any?>()) as List<Nothing>
        return ListeRelances(langue, listeRelances)
    }

    override fun serialize(encoder: Encoder, value: ListeRelances) {
        val compositeOutput = encoder.beginStructure(descriptor)
        val loadedSerializers = ListeRelances.serializers
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 0) || value.langue != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.langue)
        }
        // The comparison uses list equality, so any empty list counts as the default. Example:
        // relances = [] with defaults off is omitted, and decoding restores it as an empty list.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 1) || value.relances != emptyList<Any>()) {
            compositeOutput.encodeSerializableElement(descriptor, 1, loadedSerializers[1].value, value.relances)
        }
        compositeOutput.endStructure(descriptor)
    }
}
