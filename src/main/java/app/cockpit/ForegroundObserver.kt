/*
 * Passes lifecycle start and stop on to the container's setForeground, so syncing follows the
 * owner's started state.
 */
package app.cockpit

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import si.velmelio.app.VelmelioApp

class ForegroundObserver(val app: VelmelioApp) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        app.container.setForeground(true)
    }

    override fun onStop(owner: LifecycleOwner) {
        app.container.setForeground(false)
    }
}
