/*
 * Drives the page editors of a project through the Compose UI under Robolectric: a notes document,
 * creating and deleting pages, a roadmap, indicators, a budget, goals and a moodboard. Each case
 * signs in, opens the Pages tab of a space by its route, and acts on the screen. It then waits for
 * the change to reach StubData, which stands as the server's store, and reads the result there.
 * Saves and replies resume on the main looper, so every wait idles that looper before it tests
 * again. Deletions are followed by Annuler to check that undo restores the exact item, including
 * edits made just before.
 */
package si.velmelio.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import java.time.LocalDate
import org.junit.Test
import stubs.StubData
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr")
class PagesTest : AppTest() {
    /**
     * Setting the route on userState moves straight to the space. The tab is only clicked once its
     * label has drawn.
     */
    private fun openPages(espace: String = "pr-site") {
        compose.runOnUiThread { container.userState.value = "#/projet/$espace" }
        waitForText("Pages")
        compose.onNodeWithText("Pages").performClick()
    }

    /**
     * Reads the server's copy of a page, or null once it has been deleted.
     */
    private fun stored(id: String) = StubData.pages.firstOrNull { it.id == id }

    /**
     * Idles the main looper on each poll, so that replies posted there can land. The wait fails
     * after 10 seconds.
     */
    private fun until(test: () -> Boolean) = compose.waitUntil(10_000) { ShadowLooper.idleMainLooper(); test() }

    @Test
    fun aNotesPageTakesShortcutsSavesAndShowsAConflict() {
        signIn()
        openPages()
        waitForText("Notes de lancement · doc")
        compose.onNodeWithText("Notes de lancement · doc").performClick()
        // Matches the editable block by a fragment of its seed text, so the match does not depend
        // on the block's position.
        val bloc = hasSetTextAction() and hasText("Un site simple", substring = true)
        waitForText("Un site simple, trois pages, livré avant le salon.")
        // A leading "# " is a shortcut: the saved block becomes an h1 whose text has the marker
        // removed.
        compose.onNode(bloc).performTextReplacement("# Lancement")
        until { stored("pg-1")!!.blocs.first().let { it.type == "h1" && it.texte == "Lancement" } }
        // Words typed with no pause, each while the previous save may be on its way: all reach the page.
        for (mot in listOf(" du", " site", " vitrine")) compose.onNode(hasSetTextAction() and hasText("Lancement", substring = true)).performTextInput(mot)
        until { stored("pg-1")!!.blocs.first().texte == "Lancement du site vitrine" }
        // None of those back-to-back saves may trigger the conflict dialog.
        compose.onNodeWithText("La page a changé entre-temps").assertDoesNotExist()
        // Another client changes the page: the next save is refused and the dialog offers a reload.
        val i = StubData.pages.indexOfFirst { it.id == "pg-1" }
        // Giving the stored page an old update stamp makes the client's version stale against the
        // server.
        StubData.pages[i] = StubData.pages[i].copy(maj = "2000-01-01T00:00:00Z")
        compose.onNode(hasSetTextAction() and hasText("Lancement du site vitrine")).performTextReplacement("Lancement !")
        waitForText("La page a changé entre-temps")
        compose.onNodeWithText("Recharger").performClick()
        // Reloading brings back the server's text, so the refused "Lancement !" edit is lost.
        until { StubData.pages[i].blocs.first().texte == "Lancement du site vitrine" }
    }

    @Test
    fun aPageIsCreatedRenamedAndDeleted() {
        signIn()
        openPages()
        waitForText("+ Nouvelle page")
        // The new-page menu lists the kinds. "Budget" creates a page of genre budget in pr-site.
        compose.onNodeWithText("+ Nouvelle page").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Budget").performClick()
        until { StubData.pages.any { it.projetId == "pr-site" && it.genre == "budget" } }
        // The id of the page is only known once the server holds it.
        val id = StubData.pages.first { it.projetId == "pr-site" && it.genre == "budget" }.id
        waitForText("Renommer")
        compose.onNodeWithText("Renommer").performClick()
        compose.waitForIdle()
        compose.onNode(hasSetTextAction() and hasText("Budget")).performTextReplacement("Budget 2027")
        // Index 1 is the confirm button of the dialog. Index 0 is the toolbar action that opened
        // it.
        compose.onAllNodesWithText("Renommer")[1].performClick()
        until { stored(id)?.titre == "Budget 2027" }
        compose.onNodeWithText("Supprimer").performClick()
        compose.waitForIdle()
        // The same pattern applies here: the second "Supprimer" confirms inside the dialog.
        compose.onAllNodesWithText("Supprimer")[1].performClick()
        until { stored(id) == null }
        // Once the page is deleted, the list shows again with its seed page.
        waitForText("Notes de lancement · doc")
        assertEquals(null, stored(id))
    }

    /**
     * Takes text fields by their order in the open form: title, start, end.
     */
    private fun field(i: Int) = compose.onAllNodes(hasSetTextAction())[i]

    /**
     * The roadmap page of the pr-salon space is only ready once the timeline has drawn its today
     * marker.
     */
    private fun openRoadmap() {
        signIn()
        openPages("pr-salon")
        waitForText("Étapes du salon · roadmap")
        compose.onNodeWithText("Étapes du salon · roadmap").performClick()
        waitForText("Aujourd'hui")
    }

    @Test
    fun aMilestoneIsRefusedBeforeItsStartThenAddedEditedAndDeletedWithUndo() {
        openRoadmap()
        compose.onNodeWithText("+ Jalon").performScrollTo().performClick()
        waitForText("Nouveau jalon")
        field(0).performTextReplacement("Montage")
        field(1).performTextReplacement("2027-03-10")
        // An end one day before the start is set up on purpose to be refused.
        field(2).performTextReplacement("2027-03-09")
        compose.onNodeWithText("Enregistrer").performClick()
        waitForText("La fin précède le début")
        // An end one day after the start is accepted, and the form saves.
        field(2).performTextReplacement("2027-03-11")
        compose.onNodeWithText("Enregistrer").performClick()
        until { stored("pg-2")!!.jalons.any { it.title == "Montage" && it.end == "2027-03-11" } }
        // The timeline shows it as a bar; a tap on its row opens it in the form.
        waitForText(" Montage")
        compose.onNodeWithText("Montage · 2027-03-10 → 2027-03-11").performScrollTo()
        tap("Montage · 2027-03-10 → 2027-03-11")
        waitForText("Statut")
        compose.onNodeWithText("Fait").performScrollTo()
        tap("Fait")
        compose.onNodeWithText("Enregistrer").performClick()
        // The app's copy (which Undo puts back) has the change before the form opens again.
        until { container.currentSpace.value!!.pages.first { it.id == "pg-2" }.jalons.any { it.title == "Montage" && it.status == "fait" } }
        compose.onNodeWithText("Montage · 2027-03-10 → 2027-03-11").performScrollTo()
        tap("Montage · 2027-03-10 → 2027-03-11")
        waitForText("Statut")
        // The last "Supprimer" is the form's delete button, below any other node with that text.
        compose.onAllNodes(hasText("Supprimer")).onLast().performClick()
        until { stored("pg-2")!!.jalons.none { it.title == "Montage" } }
        waitForText("Annuler")
        // Undo puts the milestone back with status "fait", because the app's copy already held the
        // edit.
        compose.onNodeWithText("Annuler").performClick()
        until { stored("pg-2")!!.jalons.any { it.title == "Montage" && it.status == "fait" } }
    }

    @Test
    fun stepsFromATemplateFollowTheLastMilestone() {
        openRoadmap()
        compose.onNodeWithText("Proposer des étapes").performScrollTo().performClick()
        waitForText("Quel genre de projet ?")
        compose.onNodeWithText("Site").performScrollTo().performClick()
        waitForText("Ajouter 5 étapes")
        compose.onNodeWithText("Ajouter 5 étapes").performClick()
        // There were two milestones before and five steps are added, which makes seven.
        until { stored("pg-2")!!.jalons.size == 7 }
        // "Stand réservé" ends in 7 days: the steps start the day after, each after the other.
        val etapes = stored("pg-2")!!.jalons.drop(2)
        // The end of "Stand réservé" is today + 7, so the first step starts on today + 8.
        assertEquals(LocalDate.now().plusDays(8).toString(), etapes.first().start)
        assertEquals(listOf("Brief et arborescence", "Maquettes", "Contenus", "Développement", "Mise en ligne"), etapes.map { it.title })
        // Each step starts the day after the previous one ends.
        assertEquals(LocalDate.parse(etapes[0].end).plusDays(1).toString(), etapes[1].start)
    }

    @Test
    fun anIndicatorIsAddedWithABadKeyRefusedAndTakesTwoValues() {
        signIn()
        openPages()
        waitForText("+ Nouvelle page")
        compose.onNodeWithText("+ Nouvelle page").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Indicateurs").performClick()
        waitForText("+ Indicateur")
        // The new indicators page is the only page of that genre in the stub.
        val id = StubData.pages.first { it.genre == "indicateurs" }.id
        compose.onNodeWithText("+ Indicateur").performClick()
        waitForText("Nouvel indicateur")
        field(0).performTextReplacement("Visites")
        // A key containing spaces is refused.
        field(1).performTextReplacement("Visites du site")
        compose.onNodeWithText("Enregistrer").performClick()
        waitForText("Clé invalide")
        // With the key left blank, the saved series gets the key "visites", and "Flux" makes it a
        // sum series.
        field(1).performTextReplacement("")
        compose.onNodeWithText("Flux").performScrollTo().performClick()
        compose.onNodeWithText("Enregistrer").performClick()
        until { stored(id)!!.series.any { it.key == "visites" && it.nature == "flux" } }
        // One value 40 days ago and one today. For a flow, the last 30 days sum to 100 and the 30
        // before them to 80.
        for ((jour, valeur) in listOf(LocalDate.now().minusDays(40) to "80", LocalDate.now() to "100")) {
            waitForText("+ Valeur")
            compose.onNodeWithText("+ Valeur").performClick()
            waitForText("Nouvelle valeur")
            field(0).performTextReplacement(jour.toString())
            field(1).performTextReplacement(valeur)
            compose.onNodeWithText("Enregistrer").performClick()
            // Waits for each value to be stored before adding the next, so the two forms do not
            // overlap.
            until { stored(id)!!.series.single().points.any { it.jour == jour.toString() } }
        }
        assertEquals(listOf(80.0, 100.0), stored(id)!!.series.single().points.map { it.valeur })
        // The view shows the latest value and its change over 30 days.
        waitForText("+25 %")
    }

    /** Opens a new page of [genre] in the site's space; gives its id. */
    private fun newPage(libelle: String, genre: String): String {
        // Signs in and opens pr-site's pages on its own, so that each case starts from the login.
        signIn()
        openPages()
        waitForText("+ Nouvelle page")
        compose.onNodeWithText("+ Nouvelle page").performClick()
        compose.waitForIdle()
        compose.onNodeWithText(libelle).performClick()
        until { StubData.pages.any { it.projetId == "pr-site" && it.genre == genre } }
        return StubData.pages.first { it.projetId == "pr-site" && it.genre == genre }.id
    }

    /** Clicks [text]'s node by its action: the list redraws as the state comes back, which can drop a touch. */
    private fun tap(text: String, index: Int = 0) = compose.onAllNodesWithText(text)[index].performSemanticsAction(SemanticsActions.OnClick)

    /**
     * Finds a field by its label text and replaces its content.
     */
    private fun field(label: String, text: String) = compose.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(text)

    @Test
    fun aBudgetLineIsRefusedEndingBeforeItsStartThenAddedEditedAndDeletedWithUndo() {
        val id = newPage("Budget", "budget")
        waitForText("+ Ajouter une ligne")
        compose.onNodeWithText("+ Ajouter une ligne").performScrollTo().performClick()
        compose.waitForIdle()
        field("Libellé", "Hébergement")
        // The amount uses a French comma and is stored as 12.5.
        field("Montant", "12,5")
        // A year-2000 end date falls before the start, so the line is refused. Clearing it leaves
        // the line with no end.
        field("Fin", "2000-01-01")
        compose.onNodeWithText("Enregistrer").performClick()
        waitForText("La fin précède le début")
        field("Fin", "")
        compose.onNodeWithText("Enregistrer").performClick()
        until { stored(id)!!.lignes.any { it.libelle == "Hébergement" && it.montant == 12.5 } }
        // An expense is shown as a negative monthly amount in euros.
        waitForText("−12,50 € par mois")
        tap("Hébergement")
        compose.waitForIdle()
        compose.onNodeWithText("Revenu").performClick()
        compose.onNodeWithText("Enregistrer").performClick()
        // Switching the line to Revenu changes its direction on the server, and the totals then
        // show a revenue row.
        until { stored(id)!!.lignes.single().sens == "revenu" }
        waitForText("Revenus / mois")
        // The only ✕ on the page is the delete button of the line.
        tap("✕")
        until { stored(id)!!.lignes.isEmpty() }
        waitForText("Annuler")
        compose.onNodeWithText("Annuler").performClick()
        until { stored(id)!!.lignes.singleOrNull()?.libelle == "Hébergement" }
    }

    @Test
    fun aGoalShowsItsProgressIsEditedAndDeletedWithUndo() {
        val id = newPage("Objectifs", "objectifs")
        waitForText("+ Nouvel objectif")
        compose.onNodeWithText("+ Nouvel objectif").performScrollTo().performClick()
        compose.waitForIdle()
        field("Objectif", "Clients")
        // A value that is not a number stops the save, with a message that covers every numeric
        // field.
        field("Actuel", "abc")
        field("Cible", "40")
        compose.onNodeWithText("Enregistrer").performClick()
        waitForText("Départ, actuel et cible sont des nombres")
        field("Actuel", "10")
        compose.onNodeWithText("Enregistrer").performClick()
        until { stored(id)!!.objectifs.any { it.titre == "Clients" && it.valeur == 10.0 && it.cible == 40.0 } }
        // Progress 10 of 40 shows as 25 %.
        waitForText("10 / 40 · 25 %")
        tap("Clients")
        compose.waitForIdle()
        field("Actuel", "40")
        compose.onNodeWithText("Enregistrer").performClick()
        // Reaching the target adds "Atteint" next to 100 %.
        waitForText("40 / 40 · 100 % · Atteint")
        tap("✕")
        until { stored(id)!!.objectifs.isEmpty() }
        waitForText("Annuler")
        compose.onNodeWithText("Annuler").performClick()
        // Undo restores the goal with its edited value of 40, not 10.
        until { stored(id)!!.objectifs.singleOrNull()?.valeur == 40.0 }
    }

    @Test
    fun moodboardItemsAreAddedEditedAndDeletedWithUndoAndAnImageIsUploaded() {
        val id = newPage("Moodboard", "moodboard")
        waitForText("+ Couleur")
        compose.onNodeWithText("+ Couleur").performScrollTo().performClick()
        compose.waitForIdle()
        // Five hex digits do not match #RRGGBB.
        field("Couleur", "#12345")
        compose.onNodeWithText("Enregistrer").performClick()
        waitForText("Couleur invalide (#RRGGBB)")
        field("Couleur", "#123456")
        field("Libellé", "Nuit")
        compose.onNodeWithText("Enregistrer").performClick()
        until { stored(id)!!.elements.any { it.type == "couleur" && it.couleur == "#123456" && it.texte == "Nuit" } }
        waitForText("Nuit")
        tap("Nuit")
        compose.waitForIdle()
        field("Libellé", "Minuit")
        compose.onNodeWithText("Enregistrer").performClick()
        // The app's copy (which Undo puts back) has the change before the item is deleted.
        until { container.currentSpace.value!!.pages.first { it.id == id }.elements.any { it.texte == "Minuit" } }
        // An image picked is uploaded and added as an item of its file.
        val png = java.io.ByteArrayOutputStream().also {
            // A real 4×4 PNG, so that the uploaded bytes can be compared exactly.
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val uri = android.net.Uri.parse("content://images/1")
        // Robolectric's content resolver serves those bytes for the uri that the picker returns.
        shadowOf(compose.activity.contentResolver).registerInputStream(uri, java.io.ByteArrayInputStream(png))
        tap("+ Image")
        compose.waitForIdle()
        val demande = shadowOf(compose.activity).nextStartedActivityForResult
        // Answers the picker with the uri, as a user's choice would. The app then reads the stream
        // and uploads it.
        compose.runOnUiThread { shadowOf(compose.activity).receiveResult(demande.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(uri)) }
        // The item's fichier key must point to stored bytes equal to the PNG that was sent.
        until { stored(id)!!.elements.any { it.type == "image" && StubData.fichiers[it.fichier].contentEquals(png) } }
        // The colour item's ✕ comes first on the board, so index 0 deletes it and not the image.
        tap("✕")
        until { stored(id)!!.elements.none { it.type == "couleur" } }
        waitForText("Annuler")
        compose.onNodeWithText("Annuler").performClick()
        until { stored(id)!!.elements.any { it.type == "couleur" && it.texte == "Minuit" } }
    }
}
