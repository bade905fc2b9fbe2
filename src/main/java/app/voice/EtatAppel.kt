package app.voice

/**
 * Instantané immuable de l'état de l'appel.
 *
 * - [duree] : durée écoulée, `00:00` au départ
 * - [garde], [gardeBouton] : mise en garde, absente par défaut
 */
data class EtatAppel(
  val etat: String = "connexion",
  val muet: Boolean = false,
  val duree: String = "00:00",
  val vous: String = "",
  val vousProvisoire: Boolean = false,
  val lui: String = "",
  val etapes: List<EtapeAppel> = emptyList(),
  val avis: String = "",
  val garde: String? = null,
  val gardeBouton: String? = null,
  val actif: Boolean = false,
)
