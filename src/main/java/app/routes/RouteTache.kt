package app.routes

import kotlinx.serialization.Serializable

/**
 * Serializable route value that carries only a task id.
 */
@Serializable
data class RouteTache(val id: String)
