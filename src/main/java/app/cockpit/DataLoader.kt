package app.cockpit

import actions.runAction
import app.donnees.api.EtatComplet
import app.donnees.api.ListeProjets
import app.donnees.api.Moi
import app.donnees.api.Vocabulaire
import app.model.DateLabels.today
import notification.Notification
import urls.encodeQueryParam
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Charger les donnees affichees par l'application.
 */
class DataLoader(val owner: AppContainer, private val caseIndex: Int, val action:String?)
{
    constructor(owner: AppContainer) : this(owner, -1, null)

    /** Supprime le compte de la personne connectée ; [mot] est le mot tapé, s'il est transmis. */
    suspend fun deleteAccount(mot: String?) {
        owner.api.sendRequest("DELETE", "/api/moi", buildJsonObject { if (mot != null) put("mot", mot) }, JsonElement.serializer(), true)
    }

    suspend fun run()=
	    when(caseIndex)
	    {
			   0->{
				     //reste du planning
				     val date = today()
				     // Window covers yesterday through 21 days ahead, e.g. today the 10th gives
				     // du=9th, au=31st.
				     val du = date.minusDays(1).toString()
				     val au = date.plusDays(21).toString()
				     // A failed request leaves the previous members list unchanged instead of
				     // clearing it.
				     runCatching {
					         owner.api.get<app.donnees.api.ListeOccupes>(
						           "/api/agenda/occupe?du=${du.encodeQueryParam()}&au=${au.encodeQueryParam()}",
						           app.donnees.api.ListeOccupes.serializer()
						          )
				        }.getOrNull()?.let {
					         owner.membersState.value = it.occupes
					       }
				}
			   2->{
					    // On failure nothing is updated; a null etat still clears
					    // currentSpaceState.
					    runCatching { owner.api.get<EtatComplet>("/api/etat", EtatComplet.serializer()) }.onSuccess { etat ->
						    owner.currentSpaceState.value = etat
						    //synchroniser le mode limite
						    etat?.equipe?.run { personnes.firstOrNull { it.id == moi } }?.run { owner.loadingState.value = limite }
						    // mise a jour de la notification, erreurs ignorees
						    runCatching { Notification.update(owner.appli, etat) }
					    }
				   }
			   // Each request is caught separately, so one failing endpoint does not stop the
			   // following loads.
			   1->{
				  // D'abord la synchronisation de mode, avant les autres chargements :
				  runCatching { (owner.api.get<Moi>("/api/moi", Moi.serializer())) }
					       .onSuccess { moi -> owner.loadingState.value = moi?.personne?.limite == true }
				  // les espaces
				  runCatching {
					           // Only a successful response replaces the spaces list; on error the
					           // old value remains.
					           owner.api.get<Vocabulaire>("/api/vocabulaire", Vocabulaire.serializer()) }
						       .getOrNull()?.let { data: Vocabulaire -> owner.spacesState.value = data.personnes }
				  // les taches possibles
				  runCatching { owner.api.get<ListeProjets>("/api/projets", ListeProjets.serializer()) }
				        .getOrNull()?.let { data: ListeProjets -> owner.tasksState.value = data.projets }
				   }
			   else->runAction(owner.api, action)
		    }

}
