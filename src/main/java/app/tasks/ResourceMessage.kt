/*
 * Holds a string resource id and its format arguments as a ConnectionInfo.
 */
package app.tasks

data class ResourceMessage(
    val id: Int, val args: List<Any> = emptyList()
) : ConnectionInfo
