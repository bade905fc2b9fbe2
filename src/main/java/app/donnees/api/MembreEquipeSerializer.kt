/*
 * Converts MembreEquipe to and from kotlinx.serialization formats through eight elements addressed
 * by index. The descriptor, childSerializers and the branches of deserialize and serialize all
 * rely on the same order, from id at 0 to invitationExpire at 7. Decoding accepts elements in any
 * order, starts every field at a fixed value and rejects input that lacks id. Encoding always
 * writes id and leaves out any other element still at its starting value, unless the format is set
 * to encode defaults.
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
import kotlinx.serialization.internal.throwMissingFieldException

object MembreEquipeSerializer : GeneratedSerializer<MembreEquipe> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.MembreEquipe", this, 8).apply {
        // Only id is registered as required; nom, admin and moi are optional even though their
        // types are not nullable, because deserialize gives them starting values.
        addElement("id", false)
        addElement("nom", true)
        addElement("initiale", true)
        addElement("email", true)
        addElement("admin", true)
        addElement("moi", true)
        addElement("etat", true)
        addElement("invitationExpire", true)
    }

    /**
     * Entry n serializes element n; nom, admin and moi use plain serializers while the other four
     * accept null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        StringSerializer.nullable,
        StringSerializer.nullable,
        BooleanSerializer,
        BooleanSerializer,
        StringSerializer.nullable,
        StringSerializer.nullable
    )

    /**
     * These starting values are the ones serialize checks against, so an omitted nom reads back as
     * an empty string and omitted flags read back as false.
     */
    override fun deserialize(decoder: Decoder): MembreEquipe {
        var bits = 0
        var id: String = ""
        var nom: String = ""
        var initiale: String? = null
        var email: String? = null
        var admin: Boolean = false
        var moi: Boolean = false
        var etat: String? = null
        var invitationExpire: String? = null
        val dec = decoder.beginStructure(descriptor)
        var running = true
        // Each index sets its bit in bits, from bit 0 for id up to bit 7 for invitationExpire; -1
        // ends the loop and any other unknown index throws.
        while (running) {
            val index = dec.decodeElementIndex(descriptor)
            when (index) {
                -1 -> running = false
                0 -> {
                    id = dec.decodeStringElement(descriptor, 0)
                    bits = bits or (1 shl 0)
                }
                1 -> {
                    nom = dec.decodeStringElement(descriptor, 1)
                    bits = bits or (1 shl 1)
                }
                2 -> {
                    initiale = dec.decodeNullableSerializableElement(descriptor, 2, StringSerializer, initiale)
                    bits = bits or (1 shl 2)
                }
                3 -> {
                    email = dec.decodeNullableSerializableElement(descriptor, 3, StringSerializer, email)
                    bits = bits or (1 shl 3)
                }
                4 -> {
                    admin = dec.decodeBooleanElement(descriptor, 4)
                    bits = bits or (1 shl 4)
                }
                5 -> {
                    moi = dec.decodeBooleanElement(descriptor, 5)
                    bits = bits or (1 shl 5)
                }
                6 -> {
                    etat = dec.decodeNullableSerializableElement(descriptor, 6, StringSerializer, etat)
                    bits = bits or (1 shl 6)
                }
                7 -> {
                    invitationExpire = dec.decodeNullableSerializableElement(descriptor, 7, StringSerializer, invitationExpire)
                    bits = bits or (1 shl 7)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Example: input carrying only nom and admin gives bits = 0b10010; bits and 1 is 0, so the
        // missing-field error for id is raised after endStructure.
        dec.endStructure(descriptor)
        // « id » est obligatoire
        if ((bits and 1) != 1) throwMissingFieldException(bits, 1, descriptor)
        return MembreEquipe(id = id, nom = nom, initiale = initiale, email = email, admin = admin, moi = moi, etat = etat, invitationExpire = invitationExpire)
    }

    override fun serialize(encoder: Encoder, value: MembreEquipe) {
        val enc = encoder.beginStructure(descriptor)
        val self = value
        enc.encodeStringElement(descriptor, 0, self.id)
        if (enc.shouldEncodeElementDefault(descriptor, 1) || self.nom != "") enc.encodeStringElement(descriptor, 1, self.nom)
        if (enc.shouldEncodeElementDefault(descriptor, 2) || self.initiale != null) enc.encodeNullableSerializableElement(descriptor, 2, StringSerializer, self.initiale)
        if (enc.shouldEncodeElementDefault(descriptor, 3) || self.email != null) enc.encodeNullableSerializableElement(descriptor, 3, StringSerializer, self.email)
        // Example: with defaults not encoded, admin = false is skipped while moi = true is
        // written, and nom is skipped only when it is empty.
        if (enc.shouldEncodeElementDefault(descriptor, 4) || self.admin != false) enc.encodeBooleanElement(descriptor, 4, self.admin)
        if (enc.shouldEncodeElementDefault(descriptor, 5) || self.moi != false) enc.encodeBooleanElement(descriptor, 5, self.moi)
        if (enc.shouldEncodeElementDefault(descriptor, 6) || self.etat != null) enc.encodeNullableSerializableElement(descriptor, 6, StringSerializer, self.etat)
        if (enc.shouldEncodeElementDefault(descriptor, 7) || self.invitationExpire != null) enc.encodeNullableSerializableElement(descriptor, 7, StringSerializer, self.invitationExpire)
        enc.endStructure(descriptor)
    }
}
