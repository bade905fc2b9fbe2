/*
 * Converts Preferences values through four optional elements: a PreferencesMoi block, a nullable
 * ModeleEquipe, and two flags. Decoding fills locals in any order and substitutes a fresh
 * PreferencesMoi() when moi is absent. Encoding skips each element that equals its default unless
 * the format asks for defaults. That skip rule relies on PreferencesMoi equality, since moi is
 * compared against a newly built default instance.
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

@OptIn(InternalSerializationApi::class)
object PreferencesSerializer : GeneratedSerializer<Preferences> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Preferences", this, 4).apply {
            addElement("moi", true)
            addElement("equipe", true)
            addElement("enEquipe", true)
            addElement("peutReglerEquipe", true)
        }

    /**
     * The order here must match the descriptor: moi, the nullable equipe, then the two booleans.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        PreferencesMoiSerializer,
        ModeleEquipeSerializer.nullable,
        Boolean.serializer(),
        Boolean.serializer(),
    )

    override fun deserialize(decoder: Decoder): Preferences {
        val composite = decoder.beginStructure(descriptor)
        // moi starts null only to mark "absent". The build step below replaces it with
        // PreferencesMoi(), so the Preferences object never carries a null moi.
        var moi: PreferencesMoi? = null
        var equipe: ModeleEquipe? = null
        var enEquipe = false
        var peutReglerEquipe = false
        while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> moi = composite.decodeSerializableElement(descriptor, index, PreferencesMoiSerializer, moi)
                1 -> equipe = composite.decodeNullableSerializableElement(descriptor, index, ModeleEquipeSerializer, equipe)
                2 -> enEquipe = composite.decodeBooleanElement(descriptor, index)
                3 -> peutReglerEquipe = composite.decodeBooleanElement(descriptor, index)
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // Missing elements fall back to PreferencesMoi(), null and false. For example, an empty
        // structure decodes to Preferences(PreferencesMoi(), null, false, false).
        return Preferences(
            moi = moi ?: PreferencesMoi(),
            equipe = equipe,
            enEquipe = enEquipe,
            peutReglerEquipe = peutReglerEquipe,
        )
    }

    override fun serialize(encoder: Encoder, value: Preferences) {
        val composite = encoder.beginStructure(descriptor)
        // A moi equal to PreferencesMoi() is left out. Decoding that output rebuilds
        // PreferencesMoi(), so the round trip gives back an equal value.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.moi != PreferencesMoi()) {
            composite.encodeSerializableElement(descriptor, 0, PreferencesMoiSerializer, value.moi)
        }
        // equipe = null is skipped unless defaults are requested.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.equipe != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, ModeleEquipeSerializer, value.equipe)
        }
        // Each flag is written only when true, which matches its false starting value in
        // deserialize.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.enEquipe) {
            composite.encodeBooleanElement(descriptor, 2, value.enEquipe)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.peutReglerEquipe) {
            composite.encodeBooleanElement(descriptor, 3, value.peutReglerEquipe)
        }
        composite.endStructure(descriptor)
    }
}
