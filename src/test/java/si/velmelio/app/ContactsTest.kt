/*
 * Covers the contacts list and the contact page. The tests check grouping by type with a kept type
 * choice, saving each field separately, creation, noting an exchange as a task, and the rules for
 * deleting. Navigation sets the in-app route on container.userState, and results are read from the
 * stub server through container.api.loadState(). Where a change must travel from the server back
 * to the screen, the test waits on the server first and then on container.currentSpace.
 */
package si.velmelio.app

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.donnees.api.Contact
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.StubData

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr")
class ContactsTest : AppTest() {
    private fun openContacts() {
        // Navigation writes the route to container.userState on the UI thread instead of tapping
        // through menus.
        compose.runOnUiThread { container.userState.value = "#/contacts" }
        waitForText("Julie Bernard")
    }

    private fun open(nom: String) {
        compose.onNodeWithText(nom).performClick()
        // The delete button showing is the sign that the contact's page has opened.
        waitForText("Supprimer le contact")
    }

    /**
     * Fetches fresh server state on every call, and null means the contact is gone.
     */
    private fun onServer(id: String): Contact? = runBlocking { container.api.loadState() }.contacts.firstOrNull { it.id == id }

    /**
     * Editable fields are found by their current value, so after a replacement the field has to be
     * looked up by its new text.
     */
    private fun field(value: String) = compose.onNode(hasSetTextAction() and hasText(value)).performScrollTo()

    @Test
    fun theListShowsContactsByTypeAndKeepsTheChosenType() {
        // Two types the app does not know each keep their own group.
        synchronized(StubData) {
            // Added under the StubData lock before sign-in, so the first loaded state already
            // holds them.
            StubData.contacts += listOf(Contact("c-8", "Banque du port", type = "banque"), Contact("c-9", "Radio locale", type = "presse"))
        }
        signIn()
        openContacts()
        compose.onNodeWithText("Relance demain").assertExists()
        // Scrolling to a name fails when it is absent, so this loop is the check that both groups
        // are listed.
        for (nom in listOf("Banque du port", "Radio locale")) compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(nom))
        compose.onNodeWithText("Fournisseurs").performClick()
        // The header count shows the filter at work: one supplier, and the client contact drops
        // out of the list.
        waitForText("Fournisseurs · 1")
        compose.onAllNodesWithText("Julie Bernard").assertCountEquals(0)
        // Left and opened again, the list reads the kept choice.
        compose.onNodeWithText("Retour").performClick()
        compose.runOnUiThread { container.userState.value = "#/contacts" }
        waitForText("Marc Lefèvre")
        compose.onAllNodesWithText("Julie Bernard").assertCountEquals(0)
        // The choice is kept in prefs under typeContact as the type's value, not its French label.
        assertEquals("fournisseur", container.prefs.getString("typeContact", null))
    }

    @Test
    fun eachFieldIsSavedOnItsOwn() {
        signIn()
        openContacts()
        open("Julie Bernard")
        field("Boulangerie Bernard").performTextReplacement("Boulangerie Bernard & fils")
        // The IME action saves this field alone. The tag and the date below are each saved by
        // their own action.
        field("Boulangerie Bernard & fils").performImeAction()
        // The chips scroll sideways: the page is scrolled past them first.
        compose.onNodeWithText("Tags").performScrollTo()
        compose.onNodeWithText("Partenaire").performClick()
        val relance = LocalDate.now().plusDays(3).toString()
        // The first field with the date hint takes an ISO date, here three days ahead.
        compose.onAllNodes(hasSetTextAction() and hasText("AAAA-MM-JJ"))[0].performScrollTo().performTextInput(relance)
        field(relance).performImeAction()
        // Polls until the date reaches the server, then checks the name and tag that were saved
        // earlier.
        compose.waitUntil(10_000) { onServer("c-1")?.relance == relance }
        val c = onServer("c-1")!!
        assertEquals("Boulangerie Bernard & fils" to "partenaire", c.entreprise to c.type)
        // The reloaded state reaches the page.
        compose.waitUntil(10_000) { container.currentSpace.value!!.contacts.first { it.id == "c-1" }.relance == relance }
        field("Boulangerie Bernard & fils").assertExists()
    }

    @Test
    fun aCreatedContactOpens() {
        signIn()
        openContacts()
        compose.onNodeWithText("Ajouter un contact").performClick()
        compose.waitForIdle()
        // The name is typed with spaces around it. The exact-name lookup below shows that it is
        // stored trimmed.
        compose.onNode(hasSetTextAction() and hasText("Nom")).performTextInput("  Nina Roux ")
        compose.onNodeWithText("Créer").performScrollTo().performClick()
        waitForText("Supprimer le contact")
        val c = container.currentSpace.value!!.contacts.first { it.nom == "Nina Roux" }
        // With no type chosen, a new contact is created as a client.
        assertEquals("client", c.type)
    }

    @Test
    fun anExchangeIsNotedAsATaskAndItsMessageEnds() {
        signIn()
        openContacts()
        open("Julie Bernard")
        compose.onNodeWithText("Noter un échange").performScrollTo().performClick()
        // The note field opens prefilled with the exchange prefix. Typed text is appended to it,
        // and the task title is the whole line.
        val note = hasSetTextAction() and hasText("Échange avec Julie Bernard : ", substring = true)
        compose.onNode(note).performTextInput("devis envoyé")
        compose.onNode(note).performImeAction()
        waitForText("Tâche ajoutée")
        // Exactly one task comes from the note.
        assertEquals(1, runBlocking { container.api.loadState() }.taches.count { it.titre == "Échange avec Julie Bernard : devis envoyé" })
        // The message with its Undo ends by itself, and uncovers the page.
        compose.mainClock.advanceTimeBy(11_000)
        compose.onAllNodesWithText("Tâche ajoutée").assertCountEquals(0)
    }

    @Test
    fun aBlankNameAndAProbableDuplicateAreRefused() {
        signIn()
        openContacts()
        compose.onNodeWithText("Ajouter un contact").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Créer").performScrollTo().performClick()
        waitForText("Le nom est requis")
        // The duplicate check ignores letter case: the lower-case name matches the existing
        // contact.
        compose.onNode(hasSetTextAction() and hasText("Nom")).performTextInput("julie bernard")
        compose.onNodeWithText("Créer").performScrollTo().performClick()
        waitForText("Un contact porte déjà ce nom : Julie Bernard")
        // Neither refused attempt reached the server, so it still holds its three contacts.
        assertEquals(3, runBlocking { container.api.loadState() }.contacts.size)
    }

    @Test
    fun aFreeContactIsDeleted() {
        signIn()
        openContacts()
        open("Sophie Laurent")
        compose.onNodeWithText("Supprimer le contact").performScrollTo().performClick()
        waitForText("« Sophie Laurent » supprimé")
        // A contact with no ties is deleted at once, with no confirmation.
        assertNull(onServer("c-3"))
    }

    @Test
    fun aContactTiedToASpaceIsRefusedThenDetachedOnRequest() {
        signIn()
        openContacts()
        open("Julie Bernard")
        compose.onNodeWithText("Supprimer le contact").performScrollTo().performClick()
        waitForText("Julie Bernard ne peut être supprimé : client de Site vitrine.")
        // The refusal leaves the contact on the server. Only the explicit detach removes it and
        // leaves its project without a client.
        assertEquals("c-1", onServer("c-1")?.id)
        compose.onNodeWithText("Détacher et supprimer").performClick()
        waitForText("« Julie Bernard » supprimé, 1 projet sans client")
        assertNull(onServer("c-1"))
    }
}
