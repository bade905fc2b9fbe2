package app.forms

import app.donnees.api.Project
import app.donnees.api.Sonde

/** Synchronise une page et notifie l'utilisateur sauf en mode silencieux. */
class PageSyncLambda(
    private val owner: PageViewModel,
    private val pageRef: Project,
    private val silent: Boolean,
) : suspend () -> Unit {
    /**
     * The probe is stored before any message is built, so silent mode still updates PageService;
     * only the notification is skipped.
     */
    override suspend fun invoke() {
        val sonde: Sonde = ComposeUtils.loadSonde(this.owner.repository.api, this.pageRef.id)

        PageService.setSonde(this.pageRef.id, sonde)
        if (!this.silent) {
            val summary = ProjectSummaries.probeStatus(this.pageRef, sonde)
            val extra = summary.detail
            // The third part of the summary is appended after a comma only when non-empty,
            // avoiding a trailing ", ".
            this.owner.showMessage(summary.label + (if (extra.length > 0) ", " + extra else ""))
        }
    }
}
