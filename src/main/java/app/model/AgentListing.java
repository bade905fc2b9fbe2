/*
 * Immutable value object bundling a base list, a type string, a list of types, an
 * insertion-ordered map, a list of groups and a three-argument function. equals, hashCode and
 * toString are built only from these six fields, so two listings made from equal collections
 * compare equal and share a hash; toString labels the result "Liste".
 */
package app.model;

import kotlin.jvm.functions.Function3;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class AgentListing {

    public final List base;
    public final String type;
    public final ArrayList types;
    public final LinkedHashMap comptes;
    public final List groupes;
    /**
     * Compared by reference in equals, so only the very same function instance matches; hashCode
     * accepts null here and then adds 0.
     */
    public final Function3 vide;

    public AgentListing(List base, String type, ArrayList types, LinkedHashMap comptes, List groupes, Function3 vide) {
        this.base = base;
        this.type = type;
        this.types = types;
        this.comptes = comptes;
        this.groupes = groupes;
        this.vide = vide;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AgentListing) {
                AgentListing agentListing = (AgentListing) obj;
                // base, type, types, comptes and groupes are each dereferenced, so none of them
                // may be null when equality is checked.
                if (this.base.equals(agentListing.base) && this.type.equals(agentListing.type) && this.types.equals(agentListing.types) && this.comptes.equals(agentListing.comptes) && this.groupes.equals(agentListing.groupes) && this.vide == agentListing.vide) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hashCode = ((((this.base.hashCode() * 31 + this.type.hashCode()) * 31 + this.types.hashCode()) * 31 + this.comptes.hashCode()) * 31 + this.groupes.hashCode()) * 31;
        Function3 agendaScreenKt = this.vide;
        return hashCode + (agendaScreenKt == null ? 0 : agendaScreenKt.hashCode());
    }

    public final String toString() {
        return "Liste(base=" + this.base + ", type=" + this.type + ", types=" + this.types + ", comptes=" + this.comptes + ", groupes=" + this.groupes + ", vide=" + this.vide + ")";
    }
}
