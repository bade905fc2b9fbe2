package app.tasks

/** An entry of a menu. */
interface MenuEntry

/**
 * Menu entry whose action runs when chosen; danger marks destructive entries.
 */
data class Action(
    val libelle: String,
    val icone: Int? = null,
    val danger: Boolean = false,
    val faire: () -> Unit,
) : MenuEntry
