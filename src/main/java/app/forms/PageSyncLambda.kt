package app.forms

import app.api.projects.ComposeUtils
import app.donnees.api.Projet
import app.model.ProjectSummaries
import app.donnees.api.Sonde

/** Synchronise une page et notifie l'utilisateur sauf en mode silencieux. */
class PageSyncLambda(
    private val owner: PageViewModel,
    private val pageRef: Projet,
    private val silent: Boolean,
) : suspend () -> Unit {
    /**
     * The probe is stored before any message is built, so silent mode still updates SondesUploader;
     * only the notification is skipped.
     */
    override suspend fun invoke() {
        val sonde: Sonde = ComposeUtils.loadSonde(this.owner.repository.api, this.pageRef.id)

        SondesUploader.setSonde(this.pageRef.id, sonde)
        if (!this.silent) {
            val summary = ProjectSummaries.probeStatus(this.pageRef, sonde)
            val extra = summary.detail
            // The third part of the summary is appended after a comma only when non-empty,
            // avoiding a trailing ", ".
            this.owner.showMessage(summary.label + (if (extra.length > 0) ", " + extra else ""))
        }
    }
}
