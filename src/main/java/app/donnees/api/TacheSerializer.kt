/*
 * Converts Tache to and from any kotlinx.serialization format. It lists the 33 elements in one
 * fixed index order, and descriptor, childSerializers, deserialize and serialize all share that
 * order. deserialize reads elements in whatever order the decoder reports them and records each
 * seen index as a bit. serialize writes id, then each other element only when it differs from a
 * literal default or when e.n(descriptor) is true. The list-typed elements at indices 13, 16, 30
 * and 32 take their serializers from Tache.serializers at those same indices, so that array must
 * stay aligned with these positions.
 */
package app.donnees.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Sérialiseur généré de [Tache] : 33 champs, dont seul `id` est obligatoire.
 * Les sérialiseurs des listes viennent de [Tache.serializers].
 */
object TacheSerializer : GeneratedSerializer<Tache> {
    /**
     * The positions added here are the indices used by every when-branch and encode call below;
     * inserting an element anywhere but the end would shift all later indices and mask bits.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("si.velmelio.app.donnees.api.Tache", this, 33).apply {
            // The false flag marks id as the one element the input must contain; the other 32 are
            // flagged optional.
            addElement("id", false)
            addElement("titre", true)
            addElement("notes", true)
            addElement("projet", true)
            addElement("projetId", true)
            addElement("responsable", true)
            addElement("statut", true)
            addElement("priorite", true)
            addElement("echeance", true)
            addElement("heure", true)
            addElement("reveil", true)
            addElement("focus", true)
            addElement("duree", true)
            addElement("tags", true)
            addElement("attenteDe", true)
            addElement("recurrence", true)
            addElement("sousTaches", true)
            addElement("cree", true)
            addElement("creePar", true)
            addElement("maj", true)
            addElement("majPar", true)
            addElement("faitLe", true)
            addElement("faitPar", true)
            addElement("ordre", true)
            addElement("jalonId", true)
            addElement("rappel", true)
            addElement("creeVia", true)
            addElement("suivanteId", true)
            addElement("perso", true)
            addElement("agent", true)
            addElement("bloqueePar", true)
            addElement("decision", true)
            addElement("livrables", true)
        }

    /**
     * Returns one serializer per descriptor index, in the same order. id, titre, statut, focus and
     * ordre get no .nullable wrapper, the four list entries are used as is, and every other
     * element accepts null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // Only indices 13, 16, 30 and 32 of this array are read, always through .value and cast to
        // KSerializer.
        val serializers = Tache.serializers
        return arrayOf(
            StringSerializer,                   // id
            StringSerializer,                   // titre
            StringSerializer.nullable,          // notes
            StringSerializer.nullable,          // projet
            StringSerializer.nullable,          // projetId
            StringSerializer.nullable,          // responsable
            StringSerializer,                   // statut
            StringSerializer.nullable,          // priorite
            StringSerializer.nullable,          // echeance
            StringSerializer.nullable,          // heure
            StringSerializer.nullable,          // reveil
            BooleanSerializer,                  // focus
            IntSerializer.nullable,             // duree
            serializers[13].value as KSerializer<*>, // tags
            StringSerializer.nullable,          // attenteDe
            RecurrenceSerializer.nullable,      // recurrence
            serializers[16].value as KSerializer<*>, // sousTaches
            StringSerializer.nullable,          // cree
            StringSerializer.nullable,          // creePar
            StringSerializer.nullable,          // maj
            StringSerializer.nullable,          // majPar
            StringSerializer.nullable,          // faitLe
            StringSerializer.nullable,          // faitPar
            DoubleSerializer,                   // ordre
            StringSerializer.nullable,          // jalonId
            StringSerializer.nullable,          // rappel
            StringSerializer.nullable,          // creeVia
            StringSerializer.nullable,          // suivanteId
            StringSerializer.nullable,          // perso
            StringSerializer.nullable,          // agent
            serializers[30].value as KSerializer<*>, // bloqueePar
            DecisionSerializer.nullable,        // decision
            serializers[32].value as KSerializer<*>, // livrables
        )
    }

    /**
     * Loops on decodeElementIndex until the end signal, decoding each reported index into its
     * local and setting its bit, then builds Tache from the locals and both masks.
     */
    override fun deserialize(decoder: Decoder): Tache {
        // Every element read goes through d, and d must be closed with endStructure once the loop
        // ends.
        val d = decoder.beginStructure(descriptor)
        val serializers = Tache.serializers
        // Bit n of mask1 records element n for n in 0..31; for example, tags at index 13 sets 1
        // shl 13 = 0x2000.
        var mask1 = 0
        // Element 32, livrables, does not fit in 32 bits, so it is tracked alone as bit 0 of
        // mask2.
        var mask2 = 0
        var id: String? = null
        var titre: String? = null
        var notes: String? = null
        var projet: String? = null
        var projetId: String? = null
        var responsable: String? = null
        var statut: String? = null
        var priorite: String? = null
        var echeance: String? = null
        var heure: String? = null
        var reveil: String? = null
        // Non-null primitives start at their type defaults (false here, 0.0 for ordre) and keep
        // them when absent; only the mask tells an absent focus from an explicit false.
        var focus = false
        var duree: Int? = null
        // null = non vu ; [] è un valore reale, quindi non si può usare come sentinella.
        var tagsV: List<String>? = null
        var attenteDe: String? = null
        var recurrence: Recurrence? = null
        var sousTachesV: List<Subtask>? = null
        var cree: String? = null
        var creePar: String? = null
        var maj: String? = null
        var majPar: String? = null
        var faitLe: String? = null
        var faitPar: String? = null
        var ordre = 0.0
        var jalonId: String? = null
        var rappel: String? = null
        var creeVia: String? = null
        var suivanteId: String? = null
        var perso: String? = null
        var agent: String? = null
        var bloqueePar: List<String>? = null
        var decision: Decision? = null
        var livrables: List<Livrable>? = null
        var ended = false
        while (!ended) {
            // -1 is the decoder's end-of-structure signal; any other index outside 0..32 reaches
            // else and throws UnknownFieldException.
            when (val i = d.decodeElementIndex(descriptor)) {
                -1 -> ended = true

                // Non-null strings use decodeStringElement. The nullable ones below pass their
                // current local as the previous value, and a repeated element overwrites the local
                // again while its bit stays set.
                0 -> { id = d.decodeStringElement(descriptor, 0); mask1 = mask1 or 0x1 }
                1 -> { titre = d.decodeStringElement(descriptor, 1); mask1 = mask1 or 0x2 }
                2 -> { notes = d.decodeNullableSerializableElement(descriptor, 2, StringSerializer, notes); mask1 = mask1 or 0x4 }
                3 -> { projet = d.decodeNullableSerializableElement(descriptor, 3, StringSerializer, projet); mask1 = mask1 or 0x8 }
                4 -> { projetId = d.decodeNullableSerializableElement(descriptor, 4, StringSerializer, projetId); mask1 = mask1 or 0x10 }
                5 -> { responsable = d.decodeNullableSerializableElement(descriptor, 5, StringSerializer, responsable); mask1 = mask1 or 0x20 }
                6 -> { statut = d.decodeStringElement(descriptor, 6); mask1 = mask1 or 0x40 }
                7 -> { priorite = d.decodeNullableSerializableElement(descriptor, 7, StringSerializer, priorite); mask1 = mask1 or 0x80 }
                8 -> { echeance = d.decodeNullableSerializableElement(descriptor, 8, StringSerializer, echeance); mask1 = mask1 or 0x100 }
                9 -> { heure = d.decodeNullableSerializableElement(descriptor, 9, StringSerializer, heure); mask1 = mask1 or 0x200 }
                10 -> { reveil = d.decodeNullableSerializableElement(descriptor, 10, StringSerializer, reveil); mask1 = mask1 or 0x400 }
                // focus here and ordre at index 23 are read as primitives, matching their
                // unwrapped entries in childSerializers, so a null in the input for them cannot be
                // stored.
                11 -> { focus = d.decodeBooleanElement(descriptor, 11); mask1 = mask1 or 0x800 }
                12 -> { duree = d.decodeNullableSerializableElement(descriptor, 12, IntSerializer, duree); mask1 = mask1 or 0x1000 }
                // List elements go through decodeSerializableElement, not the nullable variant,
                // using the Tache.serializers entry at the same index with an unchecked cast to
                // the list type.
                13 -> { tagsV = d.decodeSerializableElement(descriptor, 13, serializers[13].value as KSerializer<List<String>>, tagsV); mask1 = mask1 or 0x2000 }
                14 -> { attenteDe = d.decodeNullableSerializableElement(descriptor, 14, StringSerializer, attenteDe); mask1 = mask1 or 0x4000 }
                15 -> { recurrence = d.decodeNullableSerializableElement(descriptor, 15, RecurrenceSerializer, recurrence); mask1 = mask1 or 0x8000 }
                16 -> { sousTachesV = d.decodeSerializableElement(descriptor, 16, serializers[16].value as KSerializer<List<Subtask>>, sousTachesV); mask1 = mask1 or 0x10000 }
                17 -> { cree = d.decodeNullableSerializableElement(descriptor, 17, StringSerializer, cree); mask1 = mask1 or 0x20000 }
                18 -> { creePar = d.decodeNullableSerializableElement(descriptor, 18, StringSerializer, creePar); mask1 = mask1 or 0x40000 }
                19 -> { maj = d.decodeNullableSerializableElement(descriptor, 19, StringSerializer, maj); mask1 = mask1 or 0x80000 }
                20 -> { majPar = d.decodeNullableSerializableElement(descriptor, 20, StringSerializer, majPar); mask1 = mask1 or 0x100000 }
                21 -> { faitLe = d.decodeNullableSerializableElement(descriptor, 21, StringSerializer, faitLe); mask1 = mask1 or 0x200000 }
                22 -> { faitPar = d.decodeNullableSerializableElement(descriptor, 22, StringSerializer, faitPar); mask1 = mask1 or 0x400000 }
                23 -> { ordre = d.decodeDoubleElement(descriptor, 23); mask1 = mask1 or 0x800000 }
                24 -> { jalonId = d.decodeNullableSerializableElement(descriptor, 24, StringSerializer, jalonId); mask1 = mask1 or 0x1000000 }
                25 -> { rappel = d.decodeNullableSerializableElement(descriptor, 25, StringSerializer, rappel); mask1 = mask1 or 0x2000000 }
                26 -> { creeVia = d.decodeNullableSerializableElement(descriptor, 26, StringSerializer, creeVia); mask1 = mask1 or 0x4000000 }
                27 -> { suivanteId = d.decodeNullableSerializableElement(descriptor, 27, StringSerializer, suivanteId); mask1 = mask1 or 0x8000000 }
                28 -> { perso = d.decodeNullableSerializableElement(descriptor, 28, StringSerializer, perso); mask1 = mask1 or 0x10000000 }
                29 -> { agent = d.decodeNullableSerializableElement(descriptor, 29, StringSerializer, agent); mask1 = mask1 or 0x20000000 }
                30 -> { bloqueePar = d.decodeSerializableElement(descriptor, 30, serializers[30].value as KSerializer<List<String>>, bloqueePar); mask1 = mask1 or 0x40000000 }
                // 0x80000000 exceeds Int.MAX_VALUE, so Kotlin types the literal as Long; toInt()
                // turns it into Int.MIN_VALUE, the sign bit, which marks element 31.
                31 -> { decision = d.decodeNullableSerializableElement(descriptor, 31, DecisionSerializer, decision); mask1 = mask1 or 0x80000000.toInt() }
                // Assigning 1 instead of or-ing is enough because mask2 carries only this one bit.
                32 -> { livrables = d.decodeSerializableElement(descriptor, 32, serializers[32].value as KSerializer<List<Livrable>>, livrables); mask2 = 1 }
                else -> throw UnknownFieldException(i)
            }
        }
        // endStructure pairs with the beginStructure above and must run before the result is
        // returned.
        d.endStructure(descriptor)
        // The masks travel with the raw locals. An element never seen still holds its initial
        // local (null, false or 0.0); for example, input holding only id gives mask1 = 0x1 and
        // mask2 = 0.
        return Tache(
            seen1 = mask1, seen2 = mask2,
            id = id, titre = titre, notes = notes, projet = projet, projetId = projetId,
            responsable = responsable, statut = statut, priorite = priorite, echeance = echeance,
            heure = heure, reveil = reveil, focus = focus, duree = duree, tags = tagsV,
            attenteDe = attenteDe, recurrence = recurrence, sousTaches = sousTachesV,
            cree = cree, creePar = creePar, maj = maj, majPar = majPar, faitLe = faitLe,
            faitPar = faitPar, ordre = ordre, jalonId = jalonId, rappel = rappel,
            creeVia = creeVia, suivanteId = suivanteId, perso = perso, agent = agent,
            bloqueePar = bloqueePar, decision = decision, livrables = livrables,
        )
    }

    /**
     * Writes elements in index order between beginStructure and endStructure. Each element after
     * id is skipped when it equals the literal compared in its condition, unless e.n(descriptor)
     * returns true.
     */
    override fun serialize(encoder: Encoder, value: Tache) {
        val e = encoder.beginStructure(descriptor)
        val serializers = Tache.serializers
        // id is the only element written with no condition.
        e.encodeStringElement(descriptor, 0, value.id)
        // titre is omitted only when it is exactly the empty string, so a title made of one space
        // is still written.
        if (e.n(descriptor) || value.titre != "") e.encodeStringElement(descriptor, 1, value.titre)
        if (e.n(descriptor) || value.notes != null) e.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.notes)
        if (e.n(descriptor) || value.projet != null) e.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.projet)
        if (e.n(descriptor) || value.projetId != null) e.encodeNullableSerializableElement(descriptor, 4, StringSerializer, value.projetId)
        if (e.n(descriptor) || value.responsable != null) e.encodeNullableSerializableElement(descriptor, 5, StringSerializer, value.responsable)
        // Only a statut equal to a_faire is dropped; any other status string is written.
        if (e.n(descriptor) || value.statut != "a_faire") e.encodeStringElement(descriptor, 6, value.statut)
        if (e.n(descriptor) || value.priorite != null) e.encodeNullableSerializableElement(descriptor, 7, StringSerializer, value.priorite)
        if (e.n(descriptor) || value.echeance != null) e.encodeNullableSerializableElement(descriptor, 8, StringSerializer, value.echeance)
        if (e.n(descriptor) || value.heure != null) e.encodeNullableSerializableElement(descriptor, 9, StringSerializer, value.heure)
        if (e.n(descriptor) || value.reveil != null) e.encodeNullableSerializableElement(descriptor, 10, StringSerializer, value.reveil)
        // focus is written only when true, so a false value and an absent one produce the same
        // output unless e.n(descriptor) holds.
        if (e.n(descriptor) || value.focus) e.encodeBooleanElement(descriptor, 11, value.focus)
        if (e.n(descriptor) || value.duree != null) e.encodeNullableSerializableElement(descriptor, 12, IntSerializer, value.duree)
        // List equality is structural, so any empty list, mutable or not, equals emptyList and is
        // skipped, while a list holding one tag is written.
        if (e.n(descriptor) || value.tags != emptyList<String>()) e.encodeSerializableElement(descriptor, 13, serializers[13].value as KSerializer<List<String>>, value.tags)
        if (e.n(descriptor) || value.attenteDe != null) e.encodeNullableSerializableElement(descriptor, 14, StringSerializer, value.attenteDe)
        if (e.n(descriptor) || value.recurrence != null) e.encodeNullableSerializableElement(descriptor, 15, RecurrenceSerializer, value.recurrence)
        if (e.n(descriptor) || value.sousTaches != emptyList<Subtask>()) e.encodeSerializableElement(descriptor, 16, serializers[16].value as KSerializer<List<Subtask>>, value.sousTaches)
        if (e.n(descriptor) || value.cree != null) e.encodeNullableSerializableElement(descriptor, 17, StringSerializer, value.cree)
        if (e.n(descriptor) || value.creePar != null) e.encodeNullableSerializableElement(descriptor, 18, StringSerializer, value.creePar)
        if (e.n(descriptor) || value.maj != null) e.encodeNullableSerializableElement(descriptor, 19, StringSerializer, value.maj)
        if (e.n(descriptor) || value.majPar != null) e.encodeNullableSerializableElement(descriptor, 20, StringSerializer, value.majPar)
        if (e.n(descriptor) || value.faitLe != null) e.encodeNullableSerializableElement(descriptor, 21, StringSerializer, value.faitLe)
        if (e.n(descriptor) || value.faitPar != null) e.encodeNullableSerializableElement(descriptor, 22, StringSerializer, value.faitPar)
        // compareTo is used rather than != so that -0.0 (compareTo gives -1) and NaN (gives 1) are
        // written, while exactly 0.0 is skipped.
        if (e.n(descriptor) || value.ordre.compareTo(0.0) != 0) e.encodeDoubleElement(descriptor, 23, value.ordre)
        if (e.n(descriptor) || value.jalonId != null) e.encodeNullableSerializableElement(descriptor, 24, StringSerializer, value.jalonId)
        if (e.n(descriptor) || value.rappel != null) e.encodeNullableSerializableElement(descriptor, 25, StringSerializer, value.rappel)
        if (e.n(descriptor) || value.creeVia != null) e.encodeNullableSerializableElement(descriptor, 26, StringSerializer, value.creeVia)
        if (e.n(descriptor) || value.suivanteId != null) e.encodeNullableSerializableElement(descriptor, 27, StringSerializer, value.suivanteId)
        if (e.n(descriptor) || value.perso != null) e.encodeNullableSerializableElement(descriptor, 28, StringSerializer, value.perso)
        if (e.n(descriptor) || value.agent != null) e.encodeNullableSerializableElement(descriptor, 29, StringSerializer, value.agent)
        // Like tags, bloqueePar is skipped whenever it holds no entries, whatever list type
        // carries it.
        if (e.n(descriptor) || value.bloqueePar != emptyList<String>()) e.encodeSerializableElement(descriptor, 30, serializers[30].value as KSerializer<List<String>>, value.bloqueePar)
        if (e.n(descriptor) || value.decision != null) e.encodeNullableSerializableElement(descriptor, 31, DecisionSerializer, value.decision)
        // livrables, at index 32, is the element that deserialize tracks in mask2.
        if (e.n(descriptor) || value.livrables != emptyList<Livrable>()) e.encodeSerializableElement(descriptor, 32, serializers[32].value as KSerializer<List<Livrable>>, value.livrables)
        // Closes the structure opened at the top so the encoder can finish the object.
        e.endStructure(descriptor)
    }
}
