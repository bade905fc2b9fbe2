/*
 * A tile with key, display value, optional gap, subtext and empty flag.
 */
package app.model

data class Tile(val key: Key, val value: String, val gap: Gap?, val sub: String, val empty: Boolean) {
    override fun toString(): String =
        "Tuile(cle=$key, valeur=$value, ecart=$gap, sous=$sub, vide=$empty)"
}
