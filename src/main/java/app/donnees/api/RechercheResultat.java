/*
 * Memberless type shared by Trouves and Indisponible, the two result variants shown here.
 */
package app.donnees.api;

public interface RechercheResultat {
}
