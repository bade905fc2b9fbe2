// Stand-in for the device's browser (a host program, not rebuilt): it takes the page the app asked
// Android to open, follows it on the network without a person in front of it, and hands the
// redirect that leaves the web (exempleapp://…) back to the app as Android would.
package stubs

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.test.platform.app.InstrumentationRegistry
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.Shadows.shadowOf

object Browser {
    /** Opens the last page the app started, and delivers its redirect to [activity]. */
    fun openStartedPage(activity: ComponentActivity) {
        val page = shadowOf(activity.application).nextStartedActivity ?: error("no page opened")
        val connection = URL(page.dataString).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        // Only the first response's Location is used, with no further hops. A browser follows web
        // redirects until one leaves the web.
        val location = connection.getHeaderField("Location") ?: error("no redirect (${connection.responseCode})")
        connection.disconnect()
        // The app's activity is singleTop: Android hands it the link through onNewIntent.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, Intent(Intent.ACTION_VIEW, Uri.parse(location)))
    }
}
