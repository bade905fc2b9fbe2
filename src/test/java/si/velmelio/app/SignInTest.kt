/*
 * Drives sign-in and session life under Robolectric: password, second factor, server lookup from
 * an e-mail, external providers, passkeys, logout, expiry and live changes from another client.
 * Each case starts on the login screen and goes through the form or the stubs of Browser and
 * PasskeyProvider. It then waits until the session store holds a session, or checks that it does
 * not. The session lives in AppPreferences, so a new instance reads what the next start would.
 */
package si.velmelio.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.donnees.api.ApiException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import storage.AppPreferences
import stubs.Browser
import stubs.PasskeyProvider
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr")
class SignInTest : AppTest() {
    /**
     * Opens the manual server form and submits credentials. This takes two arguments, unlike the
     * base class's signIn.
     */
    private fun signIn(identifier: String, password: String) {
        compose.onNodeWithText("Entrer l'adresse du serveur").performClick()
        compose.onNodeWithText("Identifiant").performTextInput(identifier)
        compose.onNodeWithText("Mot de passe").performTextInput(password)
        compose.onNodeWithText("Se connecter").performClick()
    }

    /**
     * A session counts as open only once the store holds one. The screen alone is not enough.
     */
    private fun waitForSession() = compose.waitUntil(10_000) { container.sessionStore.current.value != null }

    @Test
    fun startsOnTheLoginScreen() {
        compose.onNodeWithText("Adresse e-mail").assertIsDisplayed()
        compose.onNodeWithText("Continuer").assertIsDisplayed()
    }

    @Test
    fun signsInWithPasswordAndKeepsTheSessionAcrossARestart() {
        signIn("camille@exemple.fr", "velmelio")
        waitForSession()
        val token = container.sessionStore.current.value!!.token
        // A new store reads the encrypted token back, as the next start does.
        assertEquals(token, AppPreferences(compose.activity.application).current.value?.token)
    }

    @Test
    fun aWrongPasswordIsShown() {
        signIn("camille@exemple.fr", "pas-le-bon")
        waitForText("Mot de passe refusé")
        assertNull(container.sessionStore.current.value)
    }

    @Test
    fun findsTheServerFromTheEmailAndRefusesAMalformedOne() {
        compose.onNodeWithText("Adresse e-mail").performTextInput("camille@exemple")
        compose.onNodeWithText("Continuer").performClick()
        // An address with no domain suffix is refused before any lookup.
        waitForText("Cette adresse e-mail n'est pas valide.")
        // Appending ".fr" to the same field makes the address valid, and the password form opens.
        compose.onNodeWithText("camille@exemple").performTextInput(".fr")
        compose.onNodeWithText("Continuer").performClick()
        waitForText("Se connecter")
    }

    @Test
    fun asksForTheSecondFactorCode() {
        // This account needs a second factor after the password.
        signIn("alex@exemple.fr", "velmelio")
        waitForText("Code de vérification")
        compose.onNodeWithText("Code de vérification").performTextInput("000000")
        compose.onNodeWithText("Vérifier").performClick()
        waitForText("Code refusé")
        // The wrong code is replaced in the same field. The second code opens the session.
        compose.onNodeWithText("000000").performTextReplacement("246810")
        compose.onNodeWithText("Vérifier").performClick()
        waitForSession()
    }

    @Test
    fun logoutEndsTheSessionOnTheServerToo() {
        signIn("camille@exemple.fr", "velmelio")
        waitForSession()
        val session = container.sessionStore.current.value!!
        // Logging out also ends the token on the server.
        runBlocking { container.logout() }
        waitForText("Se connecter")
        val refused = runCatching { runBlocking { container.api.fetchMe(session.server, session.token) } }.exceptionOrNull()
        // The old token is now refused by the server with 401.
        assertEquals(401, (refused as ApiException).status)
    }

    @Test
    fun anExpiredSessionGoesBackToTheLoginScreenWithANotice() {
        signIn("camille@exemple.fr", "velmelio")
        waitForSession()
        StubServer.expireSessions()
        // Restarting the refresh makes it meet the expired session straight away.
        container.restartRefresh()
        waitForText("Votre session a expiré")
        assertNull(container.sessionStore.current.value)
    }

    @Test
    fun aChangeFromAnotherClientReachesTheState() {
        signIn("camille@exemple.fr", "velmelio")
        waitForSession()
        compose.waitUntil(10_000) { container.currentSpace.value != null }
        StubServer.changeFromOtherClient("Rappeler le garage")
        // The task added on the server reaches the current space with no action in the app.
        compose.waitUntil(10_000) { container.currentSpace.value!!.taches.any { it.titre == "Rappeler le garage" } }
    }

    @Test
    fun signsInWithAnExternalProviderAndShowsARefusal() {
        compose.onNodeWithText("Entrer l'adresse du serveur").performClick()
        waitForText("Continuer avec Microsoft")
        compose.onNodeWithText("Continuer avec Microsoft").performScrollTo().performClick()
        // Completes the sign-in the app opened in the browser and returns to the app.
        Browser.openStartedPage(compose.activity)
        // The Microsoft account matches no member, so a refusal is shown and the login screen
        // stays.
        waitForText("Ce compte Microsoft n'ouvre aucun compte de l'équipe")
        compose.onNodeWithText("Continuer avec Google").performScrollTo().performClick()
        Browser.openStartedPage(compose.activity)
        waitForSession()
    }

    @Test
    fun signsInWithAPasskey() {
        // Installs a stub credential provider on the activity, so that the passkey prompt answers
        // for the seeded person.
        PasskeyProvider.install(compose.activity)
        compose.onNodeWithText("Entrer l'adresse du serveur").performClick()
        compose.onNodeWithText("Se connecter avec une clé d'accès").performClick()
        waitForSession()
        assertEquals("p-camille", container.sessionStore.current.value!!.personne?.id)
    }
}
