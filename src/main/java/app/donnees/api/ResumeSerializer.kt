/*
 * Converts Resume to and from a structure of twelve optional elements: nullable jour, revision and
 * pour; the compte map from String to Int; and eight lists of Tache. The descriptor, the
 * lazySerializers list, childSerializers and the when cases in deserialize and serialize all share
 * one index per field, from 0 to 11, and must change together. Reading starts each field at its
 * default (null, an empty map or an empty list) and replaces only the elements present. Writing
 * skips an element equal to that default unless the encoder asks for defaults, so a skipped field
 * reads back unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.donnees.api

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Sérialiseur généré à la main pour [Resume].
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ResumeSerializer : GeneratedSerializer<Resume> {
    /**
     * Twelve is the element count. Adding a field means raising it, adding an addElement at the
     * matching position, and extending the lazy list, childSerializers and both when blocks.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Resume", this, 12).apply {
            addElement("jour", true)
            addElement("revision", true)
            addElement("pour", true)
            addElement("compte", true)
            addElement("maJournee", true)
            addElement("enRetard", true)
            addElement("echeanceAujourdhui", true)
            addElement("enCours", true)
            addElement("enAttente", true)
            addElement("aAttribuer", true)
            addElement("relances", true)
            addElement("projetsEcheanceProche", true)
        }

    /**
     * The serializers of compte (3) and the task lists (4 to 11), built on first use; 0 to 2 are
     * never read.
     */
    private val lazySerializers: List<Lazy<KSerializer<*>>> = List(12) { index ->
        lazy { if (index == 3) MapSerializer(String.serializer(), Int.serializer()) else ListSerializer(Tache.serializer()) }
    }

    /**
     * Index 3 onward comes from lazySerializers; positions must stay aligned with the
     * descriptor, or a field decodes with another field's serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val s = lazySerializers
        return arrayOf(
            String.serializer().nullable,
            Long.serializer().nullable,
            String.serializer().nullable,
            s[3].value,
            s[4].value,
            s[5].value,
            s[6].value,
            s[7].value,
            s[8].value,
            s[9].value,
            s[10].value,
            s[11].value,
        )
    }

    /**
     * Builds a Resume from whichever elements the input holds, in any order; the values set below
     * are what absent elements yield.
     */
    override fun deserialize(decoder: Decoder): Resume {
        val dec = decoder.beginStructure(descriptor)
        // Reading s[n].value builds that serializer on first use, and later calls reuse it.
        val s = lazySerializers
        var jour: String? = null
        var revision: Long? = null
        var pour: String? = null
        var compte: Map<String, Int> = emptyMap()
        var maJournee: List<Tache> = emptyList()
        var enRetard: List<Tache> = emptyList()
        var echeanceAujourdhui: List<Tache> = emptyList()
        var enCours: List<Tache> = emptyList()
        var enAttente: List<Tache> = emptyList()
        var aAttribuer: List<Tache> = emptyList()
        var relances: List<Tache> = emptyList()
        var projetsEcheanceProche: List<Tache> = emptyList()
        // i is the loop flag: 1 keeps reading, and the -1 case sets it to 0 once
        // decodeElementIndex reports no more elements.
        var i = 1
        while (i != 0) {
            // Any index outside 0 to 11 throws UnknownFieldException.
            val index = dec.decodeElementIndex(descriptor)
            when (index) {
                -1 -> i = 0
                0 -> jour = dec.decodeNullableSerializableElement(descriptor, 0, String.serializer(), jour)
                1 -> revision = dec.decodeNullableSerializableElement(descriptor, 1, Long.serializer(), revision)
                2 -> pour = dec.decodeNullableSerializableElement(descriptor, 2, String.serializer(), pour)
                // The map and list serializers are stored untyped, so each one is passed as
                // KSerializer<Any?>. The current value is handed over as the previous value, and
                // the result is cast back to the field's type.
                3 -> compte = dec.decodeSerializableElement(descriptor, 3, s[3].value as KSerializer<Any?>, compte) as Map<String, Int>
                4 -> maJournee = dec.decodeSerializableElement(descriptor, 4, s[4].value as KSerializer<Any?>, maJournee) as List<Tache>
                5 -> enRetard = dec.decodeSerializableElement(descriptor, 5, s[5].value as KSerializer<Any?>, enRetard) as List<Tache>
                6 -> echeanceAujourdhui = dec.decodeSerializableElement(descriptor, 6, s[6].value as KSerializer<Any?>, echeanceAujourdhui) as List<Tache>
                7 -> enCours = dec.decodeSerializableElement(descriptor, 7, s[7].value as KSerializer<Any?>, enCours) as List<Tache>
                8 -> enAttente = dec.decodeSerializableElement(descriptor, 8, s[8].value as KSerializer<Any?>, enAttente) as List<Tache>
                9 -> aAttribuer = dec.decodeSerializableElement(descriptor, 9, s[9].value as KSerializer<Any?>, aAttribuer) as List<Tache>
                10 -> relances = dec.decodeSerializableElement(descriptor, 10, s[10].value as KSerializer<Any?>, relances) as List<Tache>
                11 -> projetsEcheanceProche = dec.decodeSerializableElement(descriptor, 11, s[11].value as KSerializer<Any?>, projetsEcheanceProche) as List<Tache>
                else -> throw UnknownFieldException(index)
            }
        }
        dec.endStructure(descriptor)
        // Arguments go by position, so their order must follow Resume's constructor parameters;
        // swapping two list arguments here would still compile but mix up the fields.
        return Resume(jour, revision, pour, compte, maJournee, enRetard, echeanceAujourdhui, enCours, enAttente, aAttribuer, relances, projetsEcheanceProche)
    }

    /**
     * Writes each element, in index order 0 to 11, only when it differs from its default or the
     * encoder asks for defaults.
     */
    override fun serialize(encoder: Encoder, value: Resume) {
        val enc = encoder.beginStructure(descriptor)
        val s = lazySerializers
        // Example: jour = null with defaults off writes nothing, and deserialize then leaves jour
        // null.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.jour != null) {
            enc.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.jour)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.revision != null) {
            enc.encodeNullableSerializableElement(descriptor, 1, Long.serializer(), value.revision)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 2) || value.pour != null) {
            enc.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.pour)
        }
        // Map and list comparisons use content equality, so any empty compte or list counts as the
        // default. Example: an empty compte is skipped when defaults are off, while a map holding
        // one entry is written; on reading, an absent compte becomes emptyMap() again.
        if (enc.shouldEncodeElementDefault(descriptor, 3) || value.compte != emptyMap<String, Int>()) {
            enc.encodeSerializableElement(descriptor, 3, s[3].value as KSerializer<Any?>, value.compte)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 4) || value.maJournee != emptyList<Tache>()) {
            enc.encodeSerializableElement(descriptor, 4, s[4].value as KSerializer<Any?>, value.maJournee)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 5) || value.enRetard != emptyList<Tache>()) {
            enc.encodeSerializableElement(descriptor, 5, s[5].value as KSerializer<Any?>, value.enRetard)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 6) || value.echeanceAujourdhui != emptyList<Tache>()) {
            enc.encodeSerializableElement(descriptor, 6, s[6].value as KSerializer<Any?>, value.echeanceAujourdhui)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 7) || value.enCours != emptyList<Tache>()) {
            enc.encodeSerializableElement(descriptor, 7, s[7].value as KSerializer<Any?>, value.enCours)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 8) || value.enAttente != emptyList<Tache>()) {
            enc.encodeSerializableElement(descriptor, 8, s[8].value as KSerializer<Any?>, value.enAttente)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 9) || value.aAttribuer != emptyList<Tache>()) {
            enc.encodeSerializableElement(descriptor, 9, s[9].value as KSerializer<Any?>, value.aAttribuer)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 10) || value.relances != emptyList<Tache>()) {
            enc.encodeSerializableElement(descriptor, 10, s[10].value as KSerializer<Any?>, value.relances)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 11) || value.projetsEcheanceProche != emptyList<Tache>()) {
            enc.encodeSerializableElement(descriptor, 11, s[11].value as KSerializer<Any?>, value.projetsEcheanceProche)
        }
        enc.endStructure(descriptor)
    }
}
