/*
 * Holds an optional apparence, which is null when it is missing from the input.
 */
package app.donnees.api

import kotlinx.serialization.Serializable

@Serializable
data class ModeleEquipe(val apparence: ApparenceServeur? = null)
