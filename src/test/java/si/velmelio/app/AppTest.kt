/*
 * Sets up each UI test. A first rule starts StubServer with reset data and the startup providers,
 * then a second rule launches MainActivity. Helpers give the activity's container, a text wait and
 * a sign-in.
 */
package si.velmelio.app

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.startup.InitializationProvider
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import stubs.StubServer

/** The host of the app's tests: the stand-in server from its seed, the providers, then MainActivity. */
abstract class AppTest {
    /**
     * Order 0 runs before the compose rule, so the server and providers are ready when the
     * activity starts.
     */
    @get:Rule(order = 0)
    val host = object : ExternalResource() {
        override fun before() {
            StubServer.start()
            // reset() restores the starting data, so changes made by earlier tests do not carry
            // over.
            StubServer.reset()
            Robolectric.setupContentProvider(InitializationProvider::class.java)
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    protected val container get() = compose.activity.getContainer()

    protected fun waitForText(text: String, count: Int = 1) = compose.waitUntil(10_000) {
        // Counts substring matches, so a longer text containing this one also counts.
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().size >= count
    }

    /** Signs in as Camille and waits for the main screen with the state loaded. */
    protected fun signIn() {
        compose.onNodeWithText("Entrer l'adresse du serveur").performClick()
        compose.onNodeWithText("Identifiant").performTextInput("camille@exemple.fr")
        compose.onNodeWithText("Mot de passe").performTextInput("velmelio")
        compose.onNodeWithText("Se connecter").performClick()
        compose.waitUntil(10_000) { container.currentSpace.value != null }
        waitForText("Tableau")
    }
}
