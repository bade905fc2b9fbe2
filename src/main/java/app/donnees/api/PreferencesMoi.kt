package app.donnees.api

import kotlinx.serialization.Serializable

/** Préférences de « moi ». */
@Serializable
data class PreferencesMoi(
    val apparence: ApparenceServeur? = null,
)
