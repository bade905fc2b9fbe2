/*
 * Runs one of thirteen suspend jobs chosen by an integer kind, each reading its inputs from up to
 * six untyped captured slots that the constructors fill. invoke dispatches on kind: kinds 0
 * through 11 each have a named branch, and any other value falls to tap detection. The secondary
 * constructors fix both the kind and which slot holds which argument, so each branch must cast a
 * slot to whatever its constructor stored there. Most branches call a backend through an API
 * client, then write the results into Compose state or report failures through a text launcher.
 * Every branch except mutate returns Unit.
 */
package androidx.lifecycle

import android.content.Context
import android.view.View
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.input.TextFieldValue
import app.donnees.api.Analyse
import api.ApiClient
import app.donnees.api.ApiException
import app.donnees.api.AssistantState
import app.donnees.api.CatalogueVoix
import app.donnees.api.Credits
import api.CustomServer
import app.donnees.api.TrashElement
import api.createNote
import app.AppModel
import app.ShareRequest
import assistant.reloadNotes
import app.forms.ItemReplacer
import app.forms.PageViewModel
import effects.Action
import effects.SuspendBlock
import errors.showError
import geo.CitySearch
import gestures.PressScope
import gestures.TapGestureBlock
import i18n.localized
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import app.login.LoginViewModel
import model.CitySearchResult
import app.model.Page
import app.model.Place
import motion.Animation
import nav.Navigator
import platform.MotionScale
import platform.RecomposerObserver
import platform.animationScale
import si.velmelio.app.R
import storage.savePage
import trash.restoreFromTrash
import app.tasks.ErrorMessages
import app.tasks.ScopedTextLauncher

// One suspend block per kind; the captured values are read back with the types of that kind.
@Suppress("UNCHECKED_CAST")
class l0_2 private constructor(private val kind:Int,
	private val captured1:Any?,
	private val captured2:Any?,
	private val captured3:Any?,
	private val captured4:Any?,
	private val captured5:Any?,
	private val captured6:Any?):suspend (CoroutineScope) -> Any? {

	/**
	 * Kind 0 puts the lifecycle in slot 1, the target state in slot 2, the parent scope in slot 3
	 * and the block in slot 4.
	 */
	constructor(lifecycle:Lifecycle, state:Lifecycle.State, scope:CoroutineScope, block:suspend CoroutineScope.() -> Unit)
		:this(0, lifecycle, state, scope, block, null, null)

	/**
	 * In this form the kind comes last, the first argument goes to slot 6, and the second through
	 * fifth arguments go to slots 1 to 4.
	 */
	constructor(first:Any?, second:Any?, third:Any?, fourth:Any?, fifth:Any?, kind:Int)
		:this(kind, second, third, fourth, fifth, null, first)

	/**
	 * In this form the kind comes last, the arguments map straight to slots 1 to 4, and slots 5
	 * and 6 stay null.
	 */
	constructor(first:Any?, second:Any?, third:Any?, fourth:Any?, kind:Int)
		:this(kind, first, second, third, fourth, null, null)

	/**
	 * Kind 2 puts the recomposer in slot 1, the owner in 2, the observer in 3, the view in 4 and
	 * the motion-scale holder in 5.
	 */
	constructor(motionScale:Ref.ObjectRef<MotionScale?>, recomposer:Recomposer, owner:LifecycleOwner, observer:RecomposerObserver, view:View)
		:this(2, recomposer, owner, observer, view, motionScale, null)

	/**
	 * Kind 7 puts the success and conflict callbacks in slots 1 and 2, the content in 3, the
	 * version guard in 4, the view model in 5 and the page in 6.
	 */
	constructor(viewModel:PageViewModel, page:Page, onSaved:(JsonObject) -> Unit, onConflict:(() -> Unit)?, content:JsonObject, ifUpdated:String?)
		:this(7, onSaved, onConflict, content, ifUpdated, viewModel, page)

	/**
	 * Kind 9 reads only slots 3 and 4.
	 */
	constructor(mutatorMutex:MutatorMutex, block:suspend () -> Any?)
		:this(9, null, null, mutatorMutex, block, null, null)

	/**
	 * Kind 11 puts the input state in slot 2, the analysis state in 3 and the client in 4, and
	 * leaves slot 1 null.
	 */
	constructor(input:MutableState<TextFieldValue>, analysis:MutableState<Analyse?>, api:ApiClient)
		:this(11, null, input, analysis, api, null, null)

	/**
	 * Only kind 2, kind 8 and the tap fallback use the given scope, where they launch children or
	 * build gesture blocks.
	 */
	override suspend fun invoke(scope:CoroutineScope):Any? {
		return when (kind) {
			0 -> repeatInState()
			1 -> shareContent()
			2 -> runRecomposer(scope)
			3 -> addNote()
			4 -> loadAssistant()
			5 -> searchCity()
			6 -> signIn()
			7 -> savePageContent()
			8 -> applyLatestValues(scope)
			9 -> mutate()
			10 -> showRemisNotice()
			11 -> analyzeInput()
			else -> detectTaps(scope)
		}
	}

	/**
	 * Suspends in a cancellable coroutine whose continuation is handed to the created observer
	 * object, so only that object or cancellation of the caller ends the wait.
	 */
	private suspend fun repeatInState():Any? {
		val lifecycle = captured1 as Lifecycle
		// A destroyed lifecycle never moves to another state, so nothing is observed or launched.
		if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
			return Unit
		}
		val state = captured2 as Lifecycle.State
		val parentScope = captured3 as CoroutineScope
		// The Ref holders let code inside the suspend lambda publish the job and the observer to
		// the finally block.
		val launchedJob = Ref.ObjectRef<Job?>()
		val observer = Ref.ObjectRef<LifecycleObserver?>()
		try {
			suspendCancellableCoroutine<Unit> { cont ->
				val startEvent = Lifecycle.Event.upTo(state)
				val cancelEvent = Lifecycle.Event.downFrom(state)
				val mutex = Mutex()
				val created = k0_2(startEvent, launchedJob, parentScope, cancelEvent, cont, mutex, captured4 as Function2<*, *, *>)
				observer.element = created
				// addObserver replays events up to the current state, so a lifecycle that is
				// already past the target state delivers the start event at once.
				lifecycle.addObserver(created)
			}
		} finally {
			// Cleanup runs whether the wait ends by resume or by cancellation: the last launched
			// job is cancelled and the observer is detached, so no later event reaches it.
			launchedJob.element?.cancel()
			observer.element?.let { lifecycle.removeObserver(it) }
		}
		return Unit
	}

	/**
	 * A null pending request ends the branch at once; otherwise the app's incoming share is
	 * cleared before the network call, whatever that call's outcome.
	 */
	private suspend fun shareContent():Any? {
		val app = captured6 as AppModel
		val pending = captured1 as MutableState<ShareRequest?>
		val messenger = captured2 as ScopedTextLauncher
		val context = captured3 as Context
		val request = pending.value ?: return Unit
		app.incomingShare.set(null)
		val result = runCatching { app.api.share(request.subject, request.text, request.url) }
		val navigator = captured4 as Navigator
		result.onSuccess { response ->
			val task = response["tache"]?.jsonObject
			val taskId = task?.get("id")?.jsonPrimitive?.contentOrNull
			val title = task?.get("titre")?.jsonPrimitive?.contentOrNull ?: ""
			app.reset()
			val text = context.getString(R.string.partage_range, title)
			messenger.submitText(text, context.getString(R.string.ouvrir), Action(7, taskId, navigator))
		}
		result.exceptionOrNull()?.let { showError(it, context, messenger, null, null) }
		return Unit
	}

	/**
	 * When a motion-scale holder is present, its factor is seeded from the current animation scale
	 * and a child job is launched with the scale flow before the recomposer runs until it stops or
	 * is cancelled.
	 */
	private suspend fun runRecomposer(scope:CoroutineScope):Any? {
		val owner = captured2 as LifecycleOwner
		val observer = captured3 as RecomposerObserver
		var durationJob:Job? = null
		try {
			val motionScale = (captured5 as Ref.ObjectRef<MotionScale?>).element
			if (motionScale != null) {
				val scaleFlow = animationScale((captured4 as View).context.applicationContext)
				// The current flow value is copied in before the child job is launched, so the
				// factor is already set before that job runs.
				motionScale.scaleFactor.floatValue = scaleFlow.value
				durationJob = scope.launch(block = j0_2(scaleFlow, motionScale, null, 10) as suspend CoroutineScope.() -> Unit)
			}
			(captured1 as Recomposer).runRecomposeAndApplyChanges()
		} finally {
			// However the recomposer ends, the scale job is cancelled and the observer is removed
			// from the owner's lifecycle.
			durationJob?.cancel()
			owner.lifecycle.removeObserver(observer)
		}
		return Unit
	}

	/**
	 * Creates a note with a localized title and an empty body, reloads the notes, sets the flag,
	 * then selects the new note's id in that order; an exception's message, or empty text, goes to
	 * the launcher.
	 */
	private suspend fun addNote():Any? {
		val messenger = captured1 as ScopedTextLauncher
		val api = captured6 as ApiClient
		try {
			val note = createNote(api, localized("Nouvelle note", "New note"), "")
			reloadNotes(api, captured2 as MutableState<Any?>, messenger)
			(captured3 as MutableState<Boolean>).value = true
			(captured4 as MutableState<Any?>).value = note.id
		} catch (e:Exception) {
			messenger.submitText(e.message ?: "", null, null)
		}
		return Unit
	}

	private suspend fun loadAssistant():Any? {
		val api = captured1 as ApiClient
		val assistant = captured6 as AssistantState
		// The voice catalogue is fetched only when voice is enabled, and a failure stores its
		// message in the error state.
		if (assistant.voiceEnabled()) {
			val voices = runCatching { api.get("/api/assistant/voix", CatalogueVoix.serializer()) }
			voices.onSuccess { (captured2 as MutableState<CatalogueVoix?>).value = it }
			voices.exceptionOrNull()?.let { (captured3 as MutableState<String?>).value = it.message }
		}
		// Credits are fetched only for an account, and a failed credits call leaves the credits
		// state as it was.
		if (assistant.account == null) {
			return Unit
		}
		runCatching { api.get("/api/credits", Credits.serializer()) }
			.onSuccess { (captured4 as MutableState<Credits?>).value = it }
		return Unit
	}

	private suspend fun searchCity():Any? {
		val messenger = captured2 as ScopedTextLauncher
		val query = captured1 as MutableState<String>
		val search = captured6 as CitySearch
		// The query is trimmed and the search runs on the IO dispatcher; a failure shows a message
		// and leaves the choices unchanged.
		val result = runCatching {
			val text = query.value.trim()
			withContext(Dispatchers.IO, j0_2(text, search, null, 2) as suspend CoroutineScope.() -> List<CitySearchResult>)
		}
		if (result.exceptionOrNull() != null) {
			messenger.submitText(localized("La recherche de la ville n'a pas abouti", "The city search didn't work"), null, null)
		}
		val onPicked = captured3 as (Place) -> Unit
		val choices = captured4 as MutableState<List<CitySearchResult>>
		// No results show a not-found message that quotes the trimmed query, one result goes
		// straight to the callback, and two or more go into the choices state; for example,
		// latitude 46.056946 rounds to 460569 after multiplying by 10000 and becomes 46.0569.
		result.onSuccess { list ->
			if (list.isEmpty()) {
				val french = "Aucune ville \u00ab " + query.value.trim() + " \u00bb"
				messenger.submitText(localized(french, "No city \"" + query.value.trim() + "\""), null, null)
			} else if (list.size == 1) {
				// A single match is picked directly, with coordinates rounded to 4 decimals.
				onPicked(Place(list[0].name,
					Math.round(list[0].latitude * 10000.0) / 10000.0,
					Math.round(list[0].longitude * 10000.0) / 10000.0))
			} else {
				choices.value = list
			}
		}
		return Unit
	}

	/**
	 * Logs in with the name, the custom server's URL and the string from slot 4, then finishes
	 * login with the returned value; any exception clears loading and stores a described error.
	 */
	private suspend fun signIn():Any? {
		val viewModel = captured1 as LoginViewModel
		try {
			val name = captured2 as String?
			val code = viewModel.app.api.login(name, (captured3 as CustomServer).url, captured4 as String?)
			viewModel.finishLogin(name, code)
		} catch (e:Exception) {
			viewModel.state.update { it.copy(loading = false, error = ErrorMessages.describe(e)) }
		}
		return Unit
	}

	private suspend fun savePageContent():Any? {
		val viewModel = captured5 as PageViewModel
		val context = viewModel.context
		val messenger = viewModel.messenger
		val app = viewModel.app
		// The version guard is added to the body only when it is given, so a null guard sends the
		// content alone.
		try {
			val body = LinkedHashMap<String, JsonElement>()
			body["contenu"] = captured3 as JsonObject
			val ifUpdated = captured4 as String?
			if (ifUpdated != null) {
				body["siMaj"] = JsonPrimitive(ifUpdated)
			}
			val saved = savePage(app.api, (captured6 as Page).id, JsonObject(body))
			val version = PageViewModel.versionOf(saved)
			// An undo entry is pushed only when a version can be read from the saved result.
			if (version != null) {
				app.pushUndo(ItemReplacer(viewModel, version, saved, 0))
			}
			// The refresh fires before the success callback receives the saved object.
			app.refresh.trigger()
			(captured1 as (JsonObject) -> Unit)(saved)
		} catch (e:CancellationException) {
			// Cancellation is rethrown first, so the Throwable catch below never turns it into a
			// message.
			throw e
		} catch (e:ApiException) {
			// A conflict code goes to the conflict callback when one is given and shows no
			// message; with no callback it falls through to the normal error message.
			if (e.code == "conflit") {
				val onConflict = captured2 as (() -> Unit)?
				if (onConflict != null) {
					onConflict()
					return Unit
				}
			}
			messenger.submitText(ErrorMessages.localize(ErrorMessages.describe(e), context), null, null)
		} catch (e:Throwable) {
			messenger.submitText(ErrorMessages.localize(ErrorMessages.describe(e), context), null, null)
		}
		return Unit
	}

	/**
	 * Loops until the channel closes, polling one extra queued value per item and launching a
	 * child job with it; with 1, 2 and 3 queued, the first pass takes 1, polls 2 and launches with
	 * 2, and the next pass takes 3.
	 */
	private suspend fun applyLatestValues(scope:CoroutineScope):Any? {
		val channel = captured1 as Channel<Any?>
		for (item in channel) {
			// Skip to the newest queued value, if any.
			val latest = channel.tryReceive().getOrNull() ?: item
			scope.launch(block = SuspendBlock(latest, captured2 as Animation?, captured3 as MutableState<Any?>,
				captured4 as MutableState<Any?>, null, 21) as suspend CoroutineScope.() -> Unit)
		}
		return Unit
	}

	/**
	 * Returns the block's own result; under MutatorMutex, a later mutate of equal or higher
	 * priority cancels this one.
	 */
	private suspend fun mutate():Any? {
		val mutatorMutex = captured3 as MutatorMutex
		val block = captured4 as suspend () -> Any?
		return mutatorMutex.mutate(MutatePriority.Default, block)
	}

	private suspend fun showRemisNotice():Any? {
		val app = captured6 as AppModel
		val item = captured1 as TrashElement
		val speaker = captured3 as ScopedTextLauncher
		val context = captured4 as Context
		val result = runCatching { restoreFromTrash(app.api, item.id) }
		val onRestored = captured2 as () -> Unit
		// On success the callback runs first, then the app is reset and refreshed, and then the
		// restored name is announced.
		result.onSuccess { restored ->
			onRestored()
			app.reset()
			app.refresh.trigger()
			val page = restored.page
			val projects = restored.projectCount
			val tasks = restored.taskCount
			var suffix = ""
			// The name falls back from the page's titre to its nom, then to the item's title, then
			// to empty text.
			val name = page?.let { (it["titre"] ?: it["nom"])?.jsonPrimitive?.contentOrNull } ?: item.title ?: ""
			// Mentions what came back with the item: its tasks, else the projects of a client.
			if ((tasks ?: 0) > 0) {
				suffix = localized(", avec ses " + tasks + " t\u00e2ches", ", with its " + tasks + " tasks")
			} else if ((projects ?: 0) > 0) {
				val plural = if (projects!! > 1) "s" else ""
				suffix = localized(", client de " + projects + " projet" + plural, ", client of " + projects + " project" + plural)
			}
			val text = context.getString(R.string.rgl_remis,name) + suffix
			speaker.submitText(text, null, null)
		}
		result.exceptionOrNull()?.let { showError(it, context, speaker, null, null) }
		return Unit
	}

	private suspend fun analyzeInput():Any? {
		val analysis = captured3 as MutableState<Analyse?>
		val text = (captured2 as MutableState<TextFieldValue>).value.text
		// Blank text clears the analysis at once with no request.
		if (text.isBlank()) {
			analysis.value = null
			return Unit
		}
		// If this coroutine is cancelled during the 160 ms wait, no request is sent.
		delay(160L)
		val api = captured4 as ApiClient
		val result = runCatching {
			val body = LinkedHashMap<String, JsonElement>()
			body["saisie"] = JsonPrimitive(text)
			api.request("POST", "/api/analyser", JsonObject(body), Analyse.serializer(), false)
		}
		// A failed request keeps the previous analysis.
		analysis.value = result.getOrNull() ?: analysis.value
		return Unit
	}

	/**
	 * Builds a press scope over the pointer input scope and runs the tap block for each gesture;
	 * awaitEachGesture repeats until pointer input is cancelled.
	 */
	private suspend fun detectTaps(scope:CoroutineScope):Any? {
		val pointerScope = captured6 as PointerInputScope
		val pressScope = PressScope(pointerScope)
		val gesture = TapGestureBlock(scope, captured1 as Function3<*, *, *, *>, captured2 as Function1<*, *>?,
			captured3 as Function1<*, *>?, captured4 as Function1<*, *>?, pressScope, null)
		pointerScope.awaitEachGesture(gesture as suspend AwaitPointerEventScope.() -> Unit)
		return Unit
	}
}
