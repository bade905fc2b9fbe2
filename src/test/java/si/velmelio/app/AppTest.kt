package si.velmelio.app

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.startup.InitializationProvider
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import stubs.StubServer

/** The host of the app's tests: the stand-in server from its seed, the providers, then MainActivity. */
abstract class AppTest {
    @get:Rule(order = 0)
    val host = object : ExternalResource() {
        override fun before() {
            StubServer.start()
            StubServer.reset()
            Robolectric.setupContentProvider(InitializationProvider::class.java)
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    protected val container get() = compose.activity.getContainer()

    protected fun waitForText(text: String, count: Int = 1) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().size >= count
    }
}
