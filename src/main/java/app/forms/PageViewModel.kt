package app.forms

import android.content.Context
import androidx.annotation.StringRes
import app.cockpit.AppContainer
import app.model.Page
import app.tasks.ScopedTextLauncher
import kotlinx.coroutines.Job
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

    /**
     * Code 0 selects the request variant inside RequestCallback.
     */
    fun runRequest(s: String, callback: (Any?) -> Unit) {
        this.repository.execute(RequestCallback(this, s, callback, 0))
    }

    fun reload() {
        this.repository.reloader.reload()
    }

    fun showMessage(t: String) {
        this.messages.show(t, null, null)
    }

    /**
     * Code 0 selects the creation path of PageRequestLambda; createOfGenre uses code 1 with a
     * genre string.
     */
    fun createPage(pageId: String, obj: JsonObject, apres: () -> Unit) {
        launch(PageRequestLambda(this, pageId, obj, apres, 0))
    }

    fun createOfGenre(s: String, genre: String, apres: (Any?) -> Unit) {
        launch(PageRequestLambda(this, s, genre, apres, 1))
    }

    /**
     * Unlike the other actions, the save Job is returned so the caller can cancel or await it.
     */
    fun save(page: Page, obj: JsonObject, s: String, options: SaveOptions, callback: (Any?) -> Unit): Job {
        return this.repository.scope.launch(block = androidx.lifecycle.l0_2(this, page, callback, options, obj, s, null))
    }

    /**
     * All actions run on the repository scope, not a scope owned by this class.
     */
    fun launch(block: suspend () -> Unit) {
        this.repository.scope.launch(block = androidx.lifecycle.j0_2(block, this, null))
    }

    fun editElement(pageId: String, eid: String, obj: JsonObject, s: String) {
        launch(PageUpdateLambda(this, pageId, eid, obj, s))
    }

    fun updateItem(
        id: String,
        obj: JsonObject,
        onSuccess: ((Any?) -> Unit)? = null,
        onError: ((Any?) -> Unit)? = null,
    ) {
        launch(PageUpdateLambda(this, obj, onSuccess, onError, id))
    }

    fun addNamedElement(pageId: String, obj: JsonObject, libelle: String) {
        launch(PageUpdateLambda(this, obj, pageId, libelle))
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
