/*
 * Loads the saved language choice into ComposeUtils and applies it before building the
 * AppContainer that activities read. It then registers a process-wide foreground observer, and
 * configuration changes apply the locale again.
 */
package si.velmelio.app

import android.app.Application
import android.content.res.Configuration
import androidx.lifecycle.ProcessLifecycleOwner
import localization.ComposeUtils
import app.cockpit.AppContainer
import app.cockpit.ForegroundObserver

class VelmelioApp : Application() {
    /**
     * Set in onCreate; reading it earlier throws.
     */
    lateinit var container: AppContainer

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ComposeUtils.applyLocale(resources)
    }

    override fun onCreate() {
        super.onCreate()
        ComposeUtils.chosen = getSharedPreferences("velmelio", MODE_PRIVATE).getString("langue", null)
        ComposeUtils.applyLocale(resources)
        container = AppContainer(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundObserver(this))
    }
}
