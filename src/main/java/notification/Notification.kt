/*
 * Keeps one notification, under a fixed id, in step with the synced state. Each call to update
 * rebuilds it from the task list or cancels it, and clear cancels it. Both share the id, so each
 * update replaces the previous notification instead of adding another.
 */
package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import app.donnees.api.EtatComplet
import i18n.tr
import si.velmelio.app.R

/** La notification du jour : les tâches ouvertes de la personne connectée dues aujourd'hui ou avant. */
object Notification {
    private const val CANAL = "jour"
    private const val ID = 1

    fun update(context: Context, etat: EtatComplet?) {
        val manager = (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val jour = etat?.aujourdhui
        // A task is due when the first ten characters of its due date sort at or before today's
        // string. A task without a due date compares as "9", which sorts after any date starting
        // with a lower digit, so it is left out.
        val dues = etat?.taches.orEmpty().filter {
            !it.fait && it.responsable == etat?.equipe?.moi && jour != null && (it.echeance?.take(10) ?: "9") <= jour
        }
        // An empty list and a refused permission both cancel, so an old notification does not stay
        // up once its tasks are gone.
        if (dues.isEmpty() || context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            manager.cancel(ID)
            return
        }
        manager.createNotificationChannel(NotificationChannel(CANAL, tr("Aujourd'hui", "Today"), NotificationManager.IMPORTANCE_LOW))
        manager.notify(ID, android.app.Notification.Builder(context, CANAL)
            .setSmallIcon(R.drawable.ic_jour)
            .setContentTitle(tr("${dues.size} à faire aujourd'hui", "${dues.size} to do today"))
            .setContentText(dues.joinToString(", ") { it.titre })
            .setOnlyAlertOnce(true)
            .build())
    }

    fun clear(context: Context) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(ID)
    }
}
