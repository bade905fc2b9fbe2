package app.forms

import android.content.Context
import androidx.annotation.StringRes
import app.cockpit.AppContainer
import app.model.Page
import app.donnees.api.ApiException
import app.tasks.ScopedTextLauncher
import app.tasks.toError
import app.tasks.toText
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

class PageViewModel(
    repository: AppContainer,
    messages: ScopedTextLauncher,
    context: Context,
) {
    val repository: AppContainer = repository
    val messages: ScopedTextLauncher = messages
    val context: Context = context

    /** Identifiant "id" d'un élément, s'il s'agit d'un objet JSON. */
    fun elementId(element: JsonElement?): String? {
        // Returns null when the element is not an object, has no "id" primitive, or the id is JSON
        // null.
        val obj = element as? JsonObject
        val id = obj?.get("id") as? JsonPrimitive
        return id?.contentOrNull
    }

    fun reload() {
        this.repository.restartRefresh()
    }

    fun showMessage(t: String) {
        this.messages.submitText(t, null, null)
    }

    /** Runs [block] on the container's scope; a failure becomes a message. */
    fun launch(block: suspend () -> Unit) {
        repository.scope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                showMessage(toError(e).toText(context))
            }
        }
    }

    /** Creates a page of [genre] titled [s] in the space [projetId]; [apres] gets the new page. */
    fun createOfGenre(projetId: String, s: String, genre: String, apres: (Page) -> Unit) {
        launch {
            val page = repository.api.createPage(buildJsonObject {
                put("projetId", projetId); put("genre", genre); put("titre", s)
                put("contenu", JsonObject(emptyMap()))
            })
            // The answer's page is added as it is: a reload sent now could come back after the
            // page's first save and bring the empty page back into the open editor.
            repository.updateCurrentSpace { it.copy(pages = it.pages + page) }
            apres(page)
        }
    }

    /** Renames [page] (`titre`). */
    fun updatePage(page: Page, titre: String) {
        launch {
            val saved = repository.api.savePage(page.id, buildJsonObject { put("titre", titre) })
            replace(saved)
        }
    }

    fun deletePage(page: Page, apres: () -> Unit) {
        launch {
            repository.api.deletePage(page.id)
            repository.updateCurrentSpace { it.copy(pages = it.pages.filter { p -> p.id != page.id }) }
            repository.restartRefresh()
            apres()
        }
    }

    /** Adds [element] to [page]'s list (`ApiRequests.addElement`). */
    fun addElement(page: Page, element: JsonObject) {
        launch { ApiRequests.addElement(repository.api, page.id, element); repository.restartRefresh() }
    }

    /** Changes the fields [values] of the element [id] of [page] (`ApiRequests.updateElement`). */
    fun updateElement(page: Page, id: String, values: JsonObject) {
        launch { ApiRequests.updateElement(repository.api, page.id, id, values); repository.restartRefresh() }
    }

    /** Uploads the image [uri] picked for the moodboard [page] (`uploadAttachments`: 10 MB at most). */
    fun addImage(page: Page, uri: android.net.Uri) {
        launch {
            val resolver = context.contentResolver
            // One byte past the limit is enough to refuse it.
            val octets = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                resolver.openInputStream(uri)?.use { it.readNBytes(10 * 1024 * 1024 + 1) }
            } ?: return@launch
            uploadAttachments(arrayListOf(octets to (resolver.getType(uri) ?: "image/jpeg")), this, { uri.lastPathSegment ?: "image" }, page.id)
        }
    }

    /** Sends the file upload [request]; gives the stored file's id, or null (with a message) when it fails. */
    fun upload(request: okhttp3.Request): String? =
        try {
            repository.api.executeUpload(request).id
        } catch (e: Exception) {
            showMessage(toError(e).toText(context)); null
        }

    /** Changes the element list of page [pageId] (its genre's list) here, before the server's state comes back. */
    fun updateElements(pageId: String, change: (List<JsonElement>) -> List<JsonElement>) {
        repository.updateCurrentSpace { etat ->
            etat.copy(pages = etat.pages.map { p ->
                val cle = Page.SECTION_LABELS[p.genre]
                if (p.id != pageId || cle == null) p
                else p.copy(contenu = JsonObject(p.contenu + (cle to kotlinx.serialization.json.JsonArray(change((p.contenu[cle] as? kotlinx.serialization.json.JsonArray).orEmpty())))))
            })
        }
    }

    fun onUploadsDone() = reload()

    /** Deletes the element [element] of [page]; the message's Undo puts it back. */
    fun deleteElement(page: Page, element: JsonObject, libelle: String) {
        val id = objectId(element) ?: return
        launch {
            ApiRequests.deleteElement(repository.api, page.id, id)
            repository.restartRefresh()
            messages.submitText(libelle, context.getString(si.velmelio.app.R.string.annuler)) { addElement(page, element) }
        }
    }

    /**
     * Saves [contenu] of [page], guarded by [siMaj] when known; gives the page's new `maj`, or null
     * when the server answers 409 `conflit` (the page changed meanwhile).
     */
    suspend fun savePageContent(page: Page, contenu: JsonObject, siMaj: String?): String? {
        return try {
            val saved = repository.api.savePage(page.id, buildJsonObject {
                put("contenu", contenu)
                if (siMaj != null) put("siMaj", siMaj)
            })
            replace(saved)
            saved.maj
        } catch (e: ApiException) {
            if (e.code == "conflit") {
                repository.restartRefresh()
                null
            } else {
                showMessage(toError(e).toText(context)); siMaj
            }
        }
    }

    private fun replace(saved: Page) {
        repository.updateCurrentSpace { it.copy(pages = it.pages.map { p -> if (p.id == saved.id) saved else p }) }
    }

    fun getString(@StringRes resId: Int, vararg args: Any?): String {
        val str = this.context.getString(resId, *args)

        return str
    }

    fun getString(@StringRes resId: Int): String {
        val str = this.context.getString(resId)

        return str
    }

    companion object {
        /** Identifiant "id" d'un objet JSON. */
        @JvmStatic
        fun objectId(obj: JsonObject): String? {
            val id = obj["id"] as? JsonPrimitive
            return id?.contentOrNull
        }
    }
}
