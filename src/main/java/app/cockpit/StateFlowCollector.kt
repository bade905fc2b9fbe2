package app.cockpit

import app.donnees.api.EvenementFlux
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import notification.Notification
import storage.Session

class StateFlowCollector(val owner: AppContainer, private val caseIndex: Int) : FlowCollector<Any?> {
	override suspend fun emit(value: Any?)
	{
		if (caseIndex==0)
		{
			 val session=value as Session?
			 //Observe l'etat de connexion
			 owner.apply {
				 // A null session means logged out, so the notification, sync and every displayed
				 // state are reset to empty.
				 if (session == null) {
					 //Pas de session => annuler la notification
					 Notification.clear(appli)
					 //Deconnexion => stopper la synchronisation
					 syncer.stop()
					 //Remise a zero des etats
					 syncer.delayMsState.value = null
					 spacesState.value = emptyList()
					 tasksState.value = emptyList()
					 currentSpaceState.value = null
					 loadingState.value = false
					 membersState.value = emptyList()
				 } else {
					 //Connexion => demarrer la synchronisation sous conditions :
					 if (foreground) syncer.start() //notre app est toujours au 1er plan, on demarre immediatement
					 // The load runs in its own coroutine so this collector returns without
					 // waiting for the network.
					 scope.launch { DataLoader(owner, 1, null).run() } //charger immediatement la liste des espaces etc
					 restartRefresh()
					 refresh(true)
				 }
			 }
		}
		else
		{
			// Sur un evenement du flux, relancer le rafraichissement si connecte
			value as EvenementFlux
			// Events only restart the refresh while a session exists; after logout they are
			// ignored.
			if (owner.sessionStore.current.value != null) owner.restartRefresh()

		}
	}
}
