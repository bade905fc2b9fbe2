package app.cockpit

import androidx.compose.runtime.mutableStateOf
import app.account.loadPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import app.forms.SondesUploader

/**
 * Taches de fond du conteneur, choisies par caseIndex.
 */
class RefreshLoop(val owner: AppContainer, private val caseIndex: Int)
{
 suspend fun run(scope:CoroutineScope)
	{
		// Each index is a separate long-running task; an unknown index logs out instead.
		when (caseIndex)
		{
			0->{
				 //// Tâche 1 : Observer l'état de connexion
				 owner.run {
			 	  owner.sessionStore.current.collect(StateFlowCollector(owner, 0)) //à chaque changement de connexion :
				 }
				}
			// Events closer than 300 ms apart collapse into one, so bursts trigger a single
			// refresh restart.
			1-> owner.syncer.eventFlow.debounce(300L).collect (StateFlowCollector(owner, 1))
			2-> {
				// 300000 ms is 5 minutes; the first forced refresh waits one full period.
				delay(300000L)                 // premiere attente de 5 min
				while(true) {
					// le rafraîchissement ne se fait que quand l'app est au 1er plan
					   // et qu'une session est ouverte
				   if (owner.foreground && owner.sessionStore.current.value != null)
					   owner.refresh(force = true)
					delay(300000L)
				 }
				}
			3->loadPreferences(owner, mutableStateOf(null))
			4->{
				  // Never returns; uploads repeat every 5 minutes until the coroutine is
				  // cancelled.
				  while (true) {
					  SondesUploader.sendSondes(owner.api)
					  delay(300000L)
				    }
				}
			else->owner.run { logout() }
		}
	}
}
