/*
 * Holds a key, a name, a position, a level (default 0) and an enabled flag (default false).
 */
package app.tasks

class ValueEntry(
    val cle: Any,
    val nom: String,
    val position: Int,
    val level: Int = 0,
    val enabled: Boolean = false,
)
