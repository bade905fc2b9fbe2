package app.donnees.api

import kotlinx.serialization.Serializable

/** Un contact. */
@Serializable
data class Contact(
    val id: String,
    val nom: String = "",
    val entreprise: String? = null,
    val role: String? = null,
    val email: String? = null,
    val telephone: String? = null,
    val lien: String? = null,
    val type: String? = null,
    val tags: List<String> = emptyList(),
    val responsable: String? = null,
    val relance: String? = null,
    val dernierEchange: String? = null,
    val note: String? = null,
    val cree: String? = null,
    val maj: String? = null,
    val creePar: String? = null,
    val majPar: String? = null,
    val projets: List<String> = emptyList()
)
