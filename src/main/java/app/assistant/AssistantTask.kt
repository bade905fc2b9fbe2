/*
 * Suspend helpers that each wrap one API call in runCatching. On success they write the result
 * into Compose state or callbacks. On failure they send the error to the launcher, directly or
 * through showError. Only the network call sits inside runCatching, so exceptions thrown while
 * handling a successful result still propagate.
 */
package app.assistant

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.cockpit.AppContainer
import app.agenda3.ConnexionComposables
import app.agenda3.ProjectViewModel
import app.donnees.api.AbonnementAgenda
import app.donnees.api.ApiClient
import app.donnees.api.Indice
import app.donnees.api.IndiceResponse
import app.donnees.api.NoteCarnet
import app.donnees.api.Preferences
import app.tasks.ScopedTextLauncher
import app.tasks.toError
import app.tasks.toText
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import t8.P

/**
 * On success the note, its title and its text are set, with a null text becoming an empty string.
 * On failure the exception message, or an empty text if it has none, is submitted, and then
 * onLoaded runs.
 */
suspend fun loadNote(api: ApiClient, noteId: String, noteState: MutableState<NoteCarnet?>, titleState: MutableState<String?>, textState: MutableState<String>, launcher: ScopedTextLauncher, onLoaded: () -> Unit) {
    val res = runCatching { api.fetchGet("/api/assistant/carnet/${P(noteId)}", NoteCarnet.serializer()) }
    if (res.isSuccess) { val n = res.getOrThrow(); noteState.value = n; titleState.value = n.title; textState.value = n.text ?: "" }
    res.exceptionOrNull()?.let { launcher.submitText(it.message ?: "", null, null); onLoaded() }
}

internal suspend fun renewSource(
    container: AppContainer,
    source: Indice,
    projectViewModel: ProjectViewModel,
    onDone: () -> Unit,
    onUrl: (lien: String, titre: String, source: String) -> Unit,
    launcher: ScopedTextLauncher,
    context: Context,
) {
    // Posts an empty JSON object as the body and decodes the reply as an IndiceResponse.
    val res = runCatching { container.api.request("POST", "/api/sources/${P(source.id)}/renouveler", JsonObject(emptyMap()), IndiceResponse.serializer()) }
    if (res.isSuccess) {
        val f = res.getOrThrow()
        projectViewModel.updateProject(f.indice)
        onDone()
        // onUrl runs only when the reply carries a link; a missing title is passed as an empty
        // string.
        f.link?.let { onUrl(it, f.indice?.title.orEmpty(), f.sourceLabel) }
    }
    res.exceptionOrNull()?.let { showError(it, context, launcher, null, null) }
}

internal suspend fun addSubscription(
    container: AppContainer,
    canal: String,
    context: Context,
    launcher: ScopedTextLauncher,
    notFound: String,
    agendaItems: MutableState<List<AbonnementAgenda>?>,
    copiedPrefix: String,
) {
    val res = runCatching {
        // The body is {"portee": canal}.
        container.api.send("POST", "/api/agenda/abonnements", buildJsonObject { put("portee", JsonPrimitive(canal)) }, AbonnementAgenda.serializer(), true)
    }
    if (res.isSuccess) {
        val a = res.getOrThrow()
        // Remplace l'abonnement de même portée par celui renvoyé.
        agendaItems.value = (agendaItems.value.orEmpty().filterNot { it.scope == canal }) + a
        // If the returned url is null, only the prefix is copied.
        ConnexionComposables.copyText(context, copiedPrefix + a.url.orEmpty())
        launcher.submitText(notFound, null, null)
    }
    res.exceptionOrNull()?.let { showError(it, context, launcher, null, null) }
}

internal suspend fun updatePreferences(
    container: AppContainer,
    themeState: State<ThemeMode>,
    prefsState: MutableState<Preferences?>,
    launcher: ScopedTextLauncher,
    saved: String,
    context: Context,
    fallback: String,
) {
    val res = runCatching {
        // The style is fixed, the theme comes from themeKey, and the density keeps the stored team
        // value or defaults to "confortable".
        val apparence = buildJsonObject {
            put("style", JsonPrimitive("verre"))
            put("theme", JsonPrimitive(themeKey(themeState.value)))
            put("densite", JsonPrimitive(prefsState.value?.team?.appearance?.density ?: "confortable"))
        }
        // The reply is decoded as a generic JsonElement and is not used.
        container.api.request("PATCH", "/api/preferences/equipe", buildJsonObject { put("apparence", apparence) }, JsonElement.serializer())
    }
    if (res.isSuccess) {
        launcher.submitText(saved, null, null)
    }
    res.exceptionOrNull()?.let {
        // If the converted error text is empty, fallback is shown instead.
        val texte = toText(toError(it), context).ifEmpty { fallback }
        launcher.submitText(texte, null, null)
    }
}
