/*
 * Converts AssistantState to and from a structure of sixteen optional elements, a mix of a
 * boolean, nullable strings, nested objects from the sibling serializers, and three lists. The
 * descriptor order, the childSerializers array, the decode branches and the encode branches all
 * share one index numbering. The list serializers at indices 5, 13 and 15 are taken from
 * AssistantState.childSerializers, so decoding and encoding use the same instances. Decoding
 * records the elements it saw in a bitmask passed with the values to the AssistantState
 * constructor. Encoding skips each element whose value matches the constant it is compared
 * against, unless the encoder asks for defaults.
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

object EtatAssistantSerializer : GeneratedSerializer<AssistantState> {

    /**
     * The 16 given here must match the sixteen addElement calls. Each element is optional, so a
     * partial object decodes without error, and the serial names are the French keys rather than
     * the Kotlin property names.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.EtatAssistant", this, 16).apply {
        addElement("branche", isOptional = true)
        addElement("fournisseur", isOptional = true)
        addElement("nom", isOptional = true)
        addElement("modele", isOptional = true)
        addElement("raison", isOptional = true)
        addElement("modeles", isOptional = true)
        addElement("limites", isOptional = true)
        addElement("voix", isOptional = true)
        addElement("images", isOptional = true)
        addElement("reglages", isOptional = true)
        addElement("credits", isOptional = true)
        addElement("carnet", isOptional = true)
        addElement("vocabulaire", isOptional = true)
        addElement("langues", isOptional = true)
        addElement("enCours", isOptional = true)
        addElement("conversations", isOptional = true)
    }

    /**
     * Indices 0 and 9 use non-nullable serializers, and the three lists come from
     * AssistantState.childSerializers, so an explicit null is rejected at those positions and
     * accepted at every other one.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        BooleanSerializer,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        StringSerializer.nullable,
        AssistantState.childSerializers[5].value,
        LimitesAssistantSerializer.nullable,
        VoixAssistantSerializer.nullable,
        ImagesAssistantSerializer.nullable,
        ReglagesAssistantSerializer,
        CreditsResumeSerializer.nullable,
        CarnetResumeSerializer.nullable,
        VocabulaireAssistantSerializer.nullable,
        AssistantState.childSerializers[13].value,
        StringSerializer.nullable,
        AssistantState.childSerializers[15].value,
    )

    override fun deserialize(decoder: Decoder): AssistantState {
        val descriptor = descriptor
        val c = decoder.beginStructure(descriptor)
        // s is read once so the list branches below reuse the same serializer objects each time
        // they run.
        val s = AssistantState.childSerializers
        // bp gains bit i for each index i decoded; for example, input with "branche", "modeles"
        // and "langues" gives 1 or 32 or 8192 = 8225.
        var bp = 0
        // The boolean starts at false and every other local starts at null, so absent keys reach
        // the constructor as false or null with their bits clear.
        var p0 = false
        var p1: String? = null
        var p2: String? = null
        var p3: String? = null
        var p4: String? = null
        var p5: List<AssistantModel>? = null
        var p6: LimitesAssistant? = null
        var p7: VoixAssistant? = null
        var p8: ImagesAssistant? = null
        var p9: ReglagesAssistant? = null
        var p10: CreditsResume? = null
        var p11: CarnetResume? = null
        var p12: VocabulaireAssistant? = null
        var p13: List<String>? = null
        var p14: String? = null
        var p15: List<Conversation>? = null
        while (true) {
            // The loop ends when decodeElementIndex returns -1; an index above 15 throws
            // UnknownFieldException.
            when (val i = c.decodeElementIndex(descriptor)) {
                0 -> {
                    // The boolean is read directly because its serializer is not nullable, so a
                    // null in the input fails here.
                    p0 = c.decodeBooleanElement(descriptor, 0)
                    bp = bp or 1
                }
                1 -> {
                    p1 = c.decodeNullableSerializableElement(descriptor, 1, StringSerializer, p1)
                    bp = bp or 2
                }
                2 -> {
                    p2 = c.decodeNullableSerializableElement(descriptor, 2, StringSerializer, p2)
                    bp = bp or 4
                }
                3 -> {
                    p3 = c.decodeNullableSerializableElement(descriptor, 3, StringSerializer, p3)
                    bp = bp or 8
                }
                4 -> {
                    p4 = c.decodeNullableSerializableElement(descriptor, 4, StringSerializer, p4)
                    bp = bp or 16
                }
                5 -> {
                    // Each list decode passes the earlier value as the previous one, so a repeated
                    // key replaces the list and leaves bit 32 set.
                    p5 = c.decodeSerializableElement(descriptor, 5, s[5].value, p5)
                    bp = bp or 32
                }
                6 -> {
                    p6 = c.decodeNullableSerializableElement(descriptor, 6, LimitesAssistantSerializer, p6)
                    bp = bp or 64
                }
                7 -> {
                    p7 = c.decodeNullableSerializableElement(descriptor, 7, VoixAssistantSerializer, p7)
                    bp = bp or 128
                }
                8 -> {
                    p8 = c.decodeNullableSerializableElement(descriptor, 8, ImagesAssistantSerializer, p8)
                    bp = bp or 256
                }
                9 -> {
                    // Settings use the non-nullable serializer, unlike the other nested objects at
                    // 6, 7, 8, 10, 11 and 12.
                    p9 = c.decodeSerializableElement(descriptor, 9, ReglagesAssistantSerializer, p9)
                    bp = bp or 512
                }
                10 -> {
                    p10 = c.decodeNullableSerializableElement(descriptor, 10, CreditsResumeSerializer, p10)
                    bp = bp or 1024
                }
                11 -> {
                    p11 = c.decodeNullableSerializableElement(descriptor, 11, CarnetResumeSerializer, p11)
                    bp = bp or 2048
                }
                12 -> {
                    p12 = c.decodeNullableSerializableElement(descriptor, 12, VocabulaireAssistantSerializer, p12)
                    bp = bp or 4096
                }
                13 -> {
                    p13 = c.decodeSerializableElement(descriptor, 13, s[13].value, p13)
                    bp = bp or 8192
                }
                14 -> {
                    p14 = c.decodeNullableSerializableElement(descriptor, 14, StringSerializer, p14)
                    bp = bp or 16384
                }
                15 -> {
                    p15 = c.decodeSerializableElement(descriptor, 15, s[15].value, p15)
                    bp = bp or 32768
                }
                -1 -> break
                else -> throw UnknownFieldException(i)
            }
        }
        c.endStructure(descriptor)
        // The bitmask comes first, then the sixteen values in index order.
        return AssistantState(bp, p0, p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15)
    }

    override fun serialize(encoder: Encoder, value: AssistantState) {
        val p15 = value.conversations
        val p14 = value.current
        val p13 = value.languages
        val p12 = value.vocabulary
        val p11 = value.notebook
        val p10 = value.credits
        val p9 = value.settings
        val p8 = value.images
        val p7 = value.voice
        val p6 = value.limits
        val p5 = value.models
        val p4 = value.reason
        val p3 = value.model
        val p2 = value.name
        val p1 = value.provider
        val p0 = value.branch
        val descriptor = descriptor
        val e = encoder.beginStructure(descriptor)
        // The same shared list serializers are used for encoding as for decoding.
        val s = AssistantState.childSerializers
        // A false branch is left out unless defaults are encoded, so only true is written under a
        // format that omits defaults.
        if (e.shouldEncodeElementDefault(descriptor, 0) || p0 != false) {
            e.encodeBooleanElement(descriptor, 0, p0)
        }
        if (e.shouldEncodeElementDefault(descriptor, 1) || p1 != null) {
            e.encodeNullableSerializableElement(descriptor, 1, StringSerializer, p1)
        }
        if (e.shouldEncodeElementDefault(descriptor, 2) || p2 != null) {
            e.encodeNullableSerializableElement(descriptor, 2, StringSerializer, p2)
        }
        if (e.shouldEncodeElementDefault(descriptor, 3) || p3 != null) {
            e.encodeNullableSerializableElement(descriptor, 3, StringSerializer, p3)
        }
        if (e.shouldEncodeElementDefault(descriptor, 4) || p4 != null) {
            e.encodeNullableSerializableElement(descriptor, 4, StringSerializer, p4)
        }
        // Empty model lists are skipped by value equality, so any non-empty list is written.
        if (e.shouldEncodeElementDefault(descriptor, 5) || p5 != emptyList<AssistantModel>()) {
            e.encodeSerializableElement(descriptor, 5, s[5].value, p5)
        }
        if (e.shouldEncodeElementDefault(descriptor, 6) || p6 != null) {
            e.encodeNullableSerializableElement(descriptor, 6, LimitesAssistantSerializer, p6)
        }
        if (e.shouldEncodeElementDefault(descriptor, 7) || p7 != null) {
            e.encodeNullableSerializableElement(descriptor, 7, VoixAssistantSerializer, p7)
        }
        if (e.shouldEncodeElementDefault(descriptor, 8) || p8 != null) {
            e.encodeNullableSerializableElement(descriptor, 8, ImagesAssistantSerializer, p8)
        }
        // Settings are compared with a freshly built ReglagesAssistant() using !=, so a value
        // equal to that instance is left out.
        if (e.shouldEncodeElementDefault(descriptor, 9) || p9 != ReglagesAssistant()) {
            e.encodeSerializableElement(descriptor, 9, ReglagesAssistantSerializer, p9)
        }
        if (e.shouldEncodeElementDefault(descriptor, 10) || p10 != null) {
            e.encodeNullableSerializableElement(descriptor, 10, CreditsResumeSerializer, p10)
        }
        if (e.shouldEncodeElementDefault(descriptor, 11) || p11 != null) {
            e.encodeNullableSerializableElement(descriptor, 11, CarnetResumeSerializer, p11)
        }
        if (e.shouldEncodeElementDefault(descriptor, 12) || p12 != null) {
            e.encodeNullableSerializableElement(descriptor, 12, VocabulaireAssistantSerializer, p12)
        }
        // ["fr"] is skipped, but ["fr", "en"] and an empty list are both written, because the test
        // compares against listOf("fr").
        if (e.shouldEncodeElementDefault(descriptor, 13) || p13 != listOf("fr")) {
            e.encodeSerializableElement(descriptor, 13, s[13].value, p13)
        }
        if (e.shouldEncodeElementDefault(descriptor, 14) || p14 != null) {
            e.encodeNullableSerializableElement(descriptor, 14, StringSerializer, p14)
        }
        // Empty conversation lists are left out in the same way as models.
        if (e.shouldEncodeElementDefault(descriptor, 15) || p15 != emptyList<Conversation>()) {
            e.encodeSerializableElement(descriptor, 15, s[15].value, p15)
        }
        // endStructure closes the structure after all sixteen optional writes.
        e.endStructure(descriptor)
    }
}
