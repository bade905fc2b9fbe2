/*
 * Reads and writes Menage for kotlinx.serialization with one optional Int element, retirees, at
 * index 0. deserialize starts retirees at 0 and overwrites it if the element is present, setting
 * bit 1 in that case. It then passes the mask and the value to the Menage constructor. serialize
 * omits retirees when it is 0, unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.donnees.api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Sérialiseur de [Menage] : un seul champ facultatif, [Menage.retirees], écrit
 * seulement s'il n'est pas nul.
 */
object MenageSerializer :
    GeneratedSerializer<Menage> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Menage", this, 1).also {
        it.addElement("retirees", true)
    }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        IntSerializer,
    )
    override fun deserialize(decoder: Decoder): Menage {
        var it_bitField0 = 0
        var retirees = 0
        val input = decoder.beginStructure(descriptor)
        while (true) {
            val idx = input.decodeElementIndex(descriptor)
            if (idx == DECODE_DONE) break
            when (idx) {
                0 -> {
                    // The Int is not nullable, so a present element must carry a number. An absent
                    // element leaves retirees at 0 and the mask at 0.
                    retirees = (input.decodeIntElement(descriptor, 0))
                    it_bitField0 = (it_bitField0 or 1)
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        input.endStructure(descriptor)
        return Menage(it_bitField0, retirees)
    }
    override fun serialize(encoder: Encoder, value: Menage) {
        val it = value
        val output = encoder.beginStructure(descriptor)
        // For example, retirees = 3 is written and retirees = 0 is dropped. Reading the empty
        // result gives 0 back.
        if (output.shouldEncodeElementDefault(descriptor, 0) || (it.retirees != 0)) {
            output.encodeIntElement(descriptor, 0, it.retirees)
        }
        output.endStructure(descriptor)
    }
}
