/*
 * Holds a full state snapshot: a revision number, a day string, lists of tasks, projects, contacts
 * and pages, and optional team and subscription data. It is serialized through
 * EtatCompletSerializer. The direct constructor takes every field; the mask constructor used on
 * decoding gives absent fields 0, null or an empty list. copy replaces only the three lists it
 * names and carries every other field over. The companion holds lazily built list serializers
 * indexed like the fields.
 */
package app.donnees.api

import app.model.Page
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@Serializable(with = EtatCompletSerializer::class)
public class EtatComplet {
    public val revision: Long
    public val aujourdhui: String?
    public val taches: List<Tache>
    public val projets: List<Projet>
    public val contacts: List<Contact>
    public val pages: List<Page>
    public val equipe: EquipeEtat?
    public val abonnement: Abonnement?

    public constructor(revision: Long, aujourdhui: String?, taches: List<Tache>, projets: List<Projet>, contacts: List<Contact>, pages: List<Page>, equipe: EquipeEtat?, abonnement: Abonnement?) {
        this.revision = revision
        this.aujourdhui = aujourdhui
        this.taches = taches
        this.projets = projets
        this.contacts = contacts
        this.pages = pages
        this.equipe = equipe
        this.abonnement = abonnement
    }

    // Deserialization constructor: each bit of seen0 marks a field that was present; absent fields take their defaults.
    public constructor(seen0: Int, revision: Long, aujourdhui: String?, taches: List<Tache>?, projets: List<Projet>?, contacts: List<Contact>?, pages: List<Page>?, equipe: EquipeEtat?, abonnement: Abonnement?) {
        // Bits 1 to 128 map to fields in declaration order. Example: seen0 = 5 keeps revision and
        // taches, leaves aujourdhui null and leaves the other three lists empty.
        this.revision = if ((seen0 and 1) == 0) {
            0L
        } else {
            revision
        }
        this.aujourdhui = if ((seen0 and 2) == 0) {
            null
        } else {
            aujourdhui
        }
        this.taches = if ((seen0 and 4) == 0) {
            emptyList()
        } else {
            // A set bit for a list means a decoded list is expected here; if null is passed with
            // the bit set, !! throws NullPointerException.
            taches!!
        }
        this.projets = if ((seen0 and 8) == 0) {
            emptyList()
        } else {
            projets!!
        }
        this.contacts = if ((seen0 and 16) == 0) {
            emptyList()
        } else {
            contacts!!
        }
        this.pages = if ((seen0 and 32) == 0) {
            emptyList()
        } else {
            pages!!
        }
        this.equipe = if ((seen0 and 64) == 0) {
            null
        } else {
            equipe
        }
        this.abonnement = if ((seen0 and 128) == 0) {
            null
        } else {
            abonnement
        }
    }

    /**
     * Only taches, projets and pages can change; revision and the other fields come from this
     * instance, so the copy keeps the source's revision.
     */
    public fun copy(taches: List<Tache> = this.taches, projets: List<Projet> = this.projets, pages: List<Page> = this.pages): EtatComplet {
        return EtatComplet(revision = this.revision, aujourdhui = this.aujourdhui, taches = taches, projets = projets, contacts = this.contacts, pages = pages, equipe = this.equipe, abonnement = this.abonnement)
    }

    override fun toString(): String {
        return "EtatComplet(revision=" + this.revision + ", aujourdhui=" + this.aujourdhui + ", taches=" + this.taches + ", projets=" + this.projets + ", contacts=" + this.contacts + ", pages=" + this.pages + ", equipe=" + this.equipe + ", abonnement=" + this.abonnement + ")"
    }

    override fun hashCode(): Int {
        // Long.hashCode folds the 64-bit revision into an Int before the other fields are mixed in
        // with factor 31.
        var result = this.revision.hashCode()
        result = result * 31 + (this.aujourdhui?.hashCode() ?: 0)
        result = result * 31 + this.taches.hashCode()
        result = result * 31 + this.projets.hashCode()
        result = result * 31 + this.contacts.hashCode()
        result = result * 31 + this.pages.hashCode()
        result = result * 31 + (this.equipe?.hashCode() ?: 0)
        result = result * 31 + (this.abonnement?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EtatComplet) return false
        val that = other as EtatComplet
        if (this.revision != that.revision) return false
        if (this.aujourdhui != that.aujourdhui) return false
        if (this.taches != that.taches) return false
        if (this.projets != that.projets) return false
        if (this.contacts != that.contacts) return false
        if (this.pages != that.pages) return false
        if (this.equipe != that.equipe) return false
        if (this.abonnement != that.abonnement) return false
        return true
    }

    /**
     * Slot indices follow field order, so slot 2 is taches and slot 5 is pages. PUBLICATION mode
     * may run an initializer more than once under contention, but every caller sees the same
     * published value.
     */
    public companion object {
        // Element serializers, built on first use; null where a built-in serializer is used.
        @JvmField
        public val childSerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            null,
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(Tache.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(Projet.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(Contact.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(Page.serializer()) },
            null,
            null
        )
    }
}
