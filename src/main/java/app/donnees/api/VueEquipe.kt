/*
 * Holds a team view made of a member list, three flags and two optional counts, serialized through
 * VueEquipeSerializer. Its only constructor is mask-driven: each bit of seen0, from 1 to 32,
 * stands for one field in declaration order. An unset bit gives an empty list, false or null.
 * equals and hashCode compare and mix all six fields, and the companion supplies the member-list
 * serializer at index 0.
 */
package app.donnees.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@Serializable(with = VueEquipeSerializer::class)
public class VueEquipe {
    public val personnes: List<MembreEquipe>
    public val admin: Boolean
    public val places: Int?
    public val utilisees: Int?
    public val courriels: Boolean
    public val suspendu: Boolean

    // Deserialization constructor: each bit of seen0 marks a field that was present; absent fields take their defaults.
    public constructor(seen0: Int, personnes: List<MembreEquipe>?, admin: Boolean, places: Int?, utilisees: Int?, courriels: Boolean, suspendu: Boolean) {
        // Example: seen0 = 2 sets only admin, leaving personnes empty, places and utilisees null,
        // and courriels and suspendu false. If bit 1 is set while personnes is null, !! throws.
        this.personnes = if ((seen0 and 1) == 0) {
            emptyList()
        } else {
            personnes!!
        }
        this.admin = if ((seen0 and 2) == 0) {
            false
        } else {
            admin
        }
        this.places = if ((seen0 and 4) == 0) {
            null
        } else {
            places
        }
        this.utilisees = if ((seen0 and 8) == 0) {
            null
        } else {
            utilisees
        }
        this.courriels = if ((seen0 and 16) == 0) {
            false
        } else {
            courriels
        }
        this.suspendu = if ((seen0 and 32) == 0) {
            false
        } else {
            suspendu
        }
    }

    /**
     * Lists are compared with !=, so two views are equal when their member lists hold equal
     * elements in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VueEquipe) return false
        val that = other as VueEquipe
        if (this.personnes != that.personnes) return false
        if (this.admin != that.admin) return false
        if (this.places != that.places) return false
        if (this.utilisees != that.utilisees) return false
        if (this.courriels != that.courriels) return false
        if (this.suspendu != that.suspendu) return false
        return true
    }

    override fun hashCode(): Int {
        var result = this.personnes.hashCode()
        result = result * 31 + this.admin.hashCode()
        result = result * 31 + (this.places?.hashCode() ?: 0)
        result = result * 31 + (this.utilisees?.hashCode() ?: 0)
        result = result * 31 + this.courriels.hashCode()
        result = result * 31 + this.suspendu.hashCode()
        return result
    }

    override fun toString(): String {
        return "VueEquipe(personnes=" + this.personnes + ", admin=" + this.admin + ", places=" + this.places + ", utilisees=" + this.utilisees + ", " + "courriels=" + this.courriels + ", suspendu=" + this.suspendu + ")"
    }

    public companion object {
        // Element serializers, built on first use; null where a built-in serializer is used.
        @JvmField
        public val childSerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(MembreEquipe.serializer()) }, null, null, null, null, null
        )
    }
}
