/*
 * Bundles many small callbacks into one Function1 object: four untyped captured values plus an
 * integer caseId choose which behavior invoke runs. Each branch casts the captures and the single
 * argument to the types it expects, then acts on them. The behaviors include back-stack
 * navigation, starting a text-input session, permission and swipe handling, link and number
 * validation, chart drawing, image picking, routing after page creation, stepping animation
 * frames, building dashboard and search lists, connectivity and theme changes, and subtask
 * editing. Branches share nothing but the captures of their own instance. The creator must pass
 * captures in the order and with the types its caseId reads, or a ClassCastException surfaces only
 * when invoke runs.
 */
package app.ui2

import android.Manifest
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.durationScale
import androidx.compose.animation.core.updateState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.compose.ui.text.input.TextInputSession
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.account.applyThemeSetting
import app.actions.PageActions
import storage.ThemeMode
import app.agenda3.NoResultsContent
import app.agenda3.ProjectViewModel
import app.assistant.AssistantViewModel
import app.chart.ChartSection
import app.chart.ChartViewModel
import app.chart.DashboardHeader
import app.chart.DashboardItem
import app.chart.DashboardSection
import app.chart.KpiState
import app.chart.NavigableSection
import app.chart.WorkloadSection
import app.cockpit.AppContainer
import app.common.localized
import app.common.xOf
import app.common.yOf
import app.compose.util.addEntry
import app.compose.util.insertMention
import app.donnees.api.ApiClient
import app.donnees.api.EquipeEtat
import app.donnees.api.EtatComplet
import app.donnees.api.Project
import app.donnees.api.Subtask
import app.donnees.api.Tache
import app.errors.ErrorBanner
import app.feedback.SendTextCoroutine
import app.feedback.launchWithFeedback
import app.tasks.DocumentLoadCoroutine
import app.tasks.ScopedTextLauncher
import app.handlers.TaskSwipeActions
import app.handlers.addItems
import app.lambdas.EditCommandLambda
import app.lambdas.ImportFileAction
import app.lambdas.SuspendAction
import app.model.Dates
import app.model.Page
import app.model.Property
import app.model.Series
import app.model.SeriesPoint
import app.pages.ClearStateCallback
import app.pages.EmptyStateContent
import app.pages.IndicatorRoute
import app.pages.LineRoute
import app.pages.MilestoneRoute
import app.pages.ObjectiveRoute
import app.forms.PageViewModel
import app.pages.ProposeRoute
import app.pages.UploadImagesCoroutine
import app.routes.NavController
import app.search.ResultItems
import app.search.SearchContent
import app.shared.PickedUrisCallback
import app.sync.syncState
import app.tasks2.TaskViewModel
import app.theme2.ColorPalette
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.time.LocalDate
import kotlin.jvm.internal.Ref

/**
 * caseId values 0 through 24 have their own branches, and any other value falls into the last
 * branch, which fills a list or shows an empty-state item. capture1 to capture4 are read by
 * position and may be null only where a branch casts to a nullable type.
 */
class ActionLambda(
    val capture1: Any?,
    val capture2: Any?,
    val capture3: Any?,
    val capture4: Any?,
    val caseId: Int,
) : Function1<Any?, Any?> {

    /**
     * Used by the animation-clamping branch: it moves clampingNeeded to capture1 and fixes caseId
     * to 13, so branch 13 reads the flag from capture1 and the animatable, end state and block
     * from capture2 to capture4.
     */
    constructor(
        animatable: Animatable<*, *>,
        endState: AnimationState<*, *>,
        block: Function1<*, *>?,
        clampingNeeded: Ref.BooleanRef,
    ) : this(clampingNeeded, animatable, endState, block, 13)

    /**
     * Casts to generic types such as MutableState<String> or Animatable are unchecked because of
     * erasure, so a wrong element type passes here and fails later, where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // Most branches end with Unit, but branch 1 returns whatever d.c_2 returns.
        return when (caseId) {
            // Branch 0: arg is the back-stack entry, which is added with the captured destination,
            // the optional Bundle and an empty list.
            0 -> {
                val navigated = capture1 as Ref.BooleanRef
                val controller = capture2 as NavigationController
                val destination = capture3 as z4.u_2
                val args = capture4 as Bundle?
                val entry = arg as z4.j_2
                // The flag is set before the entry is added, so whoever holds navigated can check
                // afterwards that this callback ran.
                navigated.element = true
                controller.addEntryToBackStack(destination, args, entry, emptyList())
                Unit
            }
            // Branch 1 ignores arg, stores a new object built from the other three captures into
            // holder.c, then returns the result of d.c_2 on holder.
            1 -> {
                val holder = capture1 as d0.n0_2
                val controller = capture2 as d0.d0_2
                val service = capture3 as h2.s1_2
                val config = capture4 as d0.f1_2
                holder.c = d0.e1_2(controller, service, config)
                d.c_2(4, holder)
            }
            // Branch 2 ignores arg; the captured field state, input service, value and IME options
            // decide whether a session starts.
            2 -> {
                val fieldState = capture1 as h0.a1_2
                val inputService = capture2 as TextInputService
                val fieldValue = capture3 as TextFieldValue
                val imeOptions = capture4 as ImeOptions
                // Start a new input session while the field has focus
                if (fieldState.b()) {
                    val processor = fieldState.d
                    val onValueChange = fieldState.v
                    val onImeAction = fieldState.w
                    // sessionRef starts empty and is filled only once the session exists, so the
                    // edit-command callback passed to startInput can reach the session even though
                    // it is built first.
                    val sessionRef = Ref.ObjectRef<TextInputSession>()
                    val onEditCommand = EditCommandLambda(processor, onValueChange, sessionRef, 7)
                    val platformService = inputService.platformTextInputService
                    platformService.startInput(fieldValue, imeOptions, onEditCommand, onImeAction)
                    // The new session is registered as the service's current session and also kept
                    // on the field state, so both later refer to the same session.
                    val session = TextInputSession(inputService, platformService)
                    inputService._currentInputSession.set(session)
                    sessionRef.element = session
                    fieldState.e = session
                }
                h0.h0_2()
            }
            // Branch 3: arg is the result map of a multiple-permission request. The pending action
            // is read and cleared before any check, so a later result cannot run it again.
            3 -> {
                val launcher = capture1 as ScopedTextLauncher
                val assistant = capture2 as AssistantViewModel
                val context = capture3 as Context
                val pendingAction = capture4 as MutableState<String?>
                val responses = arg as Map<*, *>
                val action = pendingAction.value
                pendingAction.value = null
                // Only an explicit false for RECORD_AUDIO counts as denial, and a missing key
                // falls through to the action checks. Example: {RECORD_AUDIO=true} with pending
                // "appel" starts a voice call, while pending null does nothing.
                if (responses[Manifest.permission.RECORD_AUDIO] == false) {
                    launcher.submitText(
                        localized(
                            "Le micro est refus\u00e9 : autorisez-le dans les r\u00e9glages du t\u00e9l\u00e9phone.",
                            "Microphone access is denied: allow it in the phone's settings."
                        ), null, null
                    )
                } else if (action == "appel") {
                    assistant.startVoiceCall(context)
                } else if (action == "vocal") {
                    assistant.startConnection(context)
                }
                Unit
            }
            // Branch 4: arg is the text to send. The send runs as SendTextCoroutine through
            // launchWithFeedback, with the launcher and progress state passed along.
            4 -> {
                val client = capture1 as ApiClient
                val scope = capture2 as CoroutineScope
                val launcher = capture3 as ScopedTextLauncher
                val progressState = capture4 as y0.c1_2
                val text = arg as String
                launchWithFeedback(scope, launcher, progressState, SendTextCoroutine(client, text, null, 0))
                Unit
            }
            // Branch 5 ignores arg. When onAction is set, it is the only thing run. Otherwise, and
            // only while editing is true, editing is switched off before onSubmit gets the
            // captured text, so a second call does nothing.
            5 -> {
                val onAction = capture1 as (() -> Any?)?
                val onSubmit = capture2 as ((Any?) -> Any?)?
                val text = capture3 as String?
                val editing = capture4 as MutableState<Boolean>
                onAction?.invoke()
                if (onAction == null && editing.value) {
                    editing.value = false
                    onSubmit?.invoke(text)
                }
                Unit
            }
            // Branch 6: arg is the settled swipe value. StartToEnd completes the task, EndToStart
            // postpones it and Settled changes nothing.
            6 -> {
                val actions = capture1 as TaskSwipeActions
                val task = capture2 as Tache
                val scope = capture3 as CoroutineScope
                val dismissState = capture4 as SwipeToDismissBoxState
                val value = arg as SwipeToDismissBoxValue
                when (value) {
                    SwipeToDismissBoxValue.StartToEnd -> actions.complete(task)
                    SwipeToDismissBoxValue.EndToStart -> {
                        // Postpone the task to tomorrow
                        actions.feedback.perform(23)
                        val tomorrow = Dates.today().plusDays(1L)
                        // The change callback is called right away with the task id and null,
                        // before the coroutine that applies tomorrow's date is launched.
                        actions.onTaskChanged.invoke(task.id, null)
                        actions.scope.launch(block = SuspendAction(actions, task, tomorrow, null, 13))
                    }
                    SwipeToDismissBoxValue.Settled -> Unit
                }
                // Launched for every value, Settled included. It runs on the captured scope, not
                // on actions.scope.
                scope.launch(block = c0.a0_2(dismissState, null, 9))
                Unit
            }
            // Branch 7: arg is the raw link text, which is trimmed before any check.
            7 -> {
                val launcher = capture1 as ScopedTextLauncher
                val invalidMessage = capture2 as String?
                val viewModel = capture3 as ProjectViewModel
                val project = capture4 as Project
                val raw = arg as String
                val link = raw.trim()
                if (link.isNotEmpty() && !Regex("^https?://").containsMatchIn(link)) {
                    launcher.submitText(invalidMessage, null, null)
                    return Unit
                }
                val projectId = project.id
                // The save runs in the view model's own scope, so it is not tied to the lifetime
                // of the composition that built this callback.
                viewModel.viewModelScope.launch(block = SuspendAction(viewModel, projectId, link, null, 19))
                Unit
            }
            // Branch 8: arg is the new state string, sent as the JSON object {"etat": state}.
            // capture1 is only passed on through c0.f_2, and the error state goes to
            // ClearStateCallback.
            8 -> {
                val viewModel = capture2 as PageViewModel
                val project = capture3 as Project
                val errorState = capture4 as MutableState<*>
                val state = arg as String
                val payload = buildJsonObject { put("etat", state) }
                viewModel.updateProjectElement(project.id, payload, c0.f_2(2, capture1), ClearStateCallback(errorState, 3))
                Unit
            }
            9 -> {
                val viewModel = (capture1 as PageActions).viewModel as PageViewModel
                val invalidMessage = capture2 as String?
                val page = capture3 as Page
                val property = capture4 as Property
                val input = arg as String
                val number = input.toDoubleOrNull()
                if (number == null) {
                    PageViewModel.showError(viewModel, invalidMessage)
                } else {
                    // The parsed number is sent as {"valeur": number} for the page and property
                    // ids.
                    viewModel.updateProperty(page.id, property.id, buildJsonObject { put("valeur", number) }, null)
                }
                Unit
            }
            // Branch 10: arg is the DrawScope. It draws a line and a filled area for the points,
            // plus a dot on the last point. points must not be empty, since minOf, maxOf, first
            // and last throw on an empty list.
            10 -> {
                val points = capture1 as ArrayList<SeriesPoint>
                val series = capture2 as Series
                val palette = capture3 as ColorPalette
                val startDate = capture4 as LocalDate
                val drawScope = arg as DrawScope
                val min = Ref.DoubleRef()
                min.element = points.minOf { it.value }
                val max = Ref.DoubleRef()
                max.element = points.maxOf { it.value }
                // For "flux" series the lower bound is pulled down to include zero. Example:
                // values 4 to 9 give min 0 and max 9, while values -3 to 9 keep min -3.
                if (series.direction == "flux") {
                    min.element = minOf(0.0, min.element)
                }
                val top = max.element
                // Keep a non-empty value range for a flat series
                if (top == min.element) {
                    // Example: a series where every value is 5 gets the range 4 to 6 instead of 5
                    // to 5.
                    max.element = top + 1.0
                    min.element -= 1.0
                }
                with(drawScope) {
                    val width = size.width
                    val height = size.height
                    val line = Path()
                    points.forEachIndexed { index, point ->
                        if (index == 0) {
                            line.moveTo(xOf(startDate, width, point.day), yOf(height, drawScope, min, max, point.value))
                        } else {
                            line.lineTo(xOf(startDate, width, point.day), yOf(height, drawScope, min, max, point.value))
                        }
                    }
                    // Area under the curve, closed along the bottom edge
                    val area = Path()
                    // The area starts as a copy of the line, drops to the bottom edge at the last
                    // day, runs back along the bottom to the first day, then closes.
                    area.addPath(line)
                    area.lineTo(xOf(startDate, width, points.last().day), height)
                    area.lineTo(xOf(startDate, width, points.first().day), height)
                    area.close()
                    // The fill is drawn before the stroke so the line stays on top. The gradient
                    // fades the accent from alpha 0.28 to fully transparent.
                    drawPath(
                        area,
                        Brush.verticalGradient(
                            listOf(palette.accent.copy(alpha = 0.28f), palette.accent.copy(alpha = 0f))
                        )
                    )
                    drawPath(
                        line,
                        palette.accent,
                        style = Stroke(width = 1.6.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
                    )
                    val dotX = xOf(startDate, width, points.last().day)
                    val dotY = yOf(height, drawScope, min, max, points.last().value)
                    // A 5 dp white disc under a 3.5 dp accent disc leaves a white ring around the
                    // last point.
                    drawCircle(Color.White, radius = 5.dp.toPx(), center = Offset(dotX, dotY))
                    drawCircle(palette.accent, radius = 3.5.dp.toPx(), center = Offset(dotX, dotY))
                }
                Unit
            }
            // Branch 11: arg is the list of picked URIs. An empty list does nothing at all and
            // shows no error.
            11 -> {
                val actions = capture1 as PageActions
                val invalidMessage = capture2 as String?
                val page = capture3 as Page
                val context = capture4 as Context
                val uris = arg as List<Uri>
                if (uris.isNotEmpty()) {
                    val images = ArrayList<Pair<ByteArray, String>>()
                    for (uri in uris) {
                        val type = context.contentResolver.getType(uri)
                        // Only png, jpeg, webp and gif MIME types are kept. Other types, an
                        // unknown type, a null stream or a read exception all drop that URI
                        // without notice.
                        val image = if (type != null && Regex("^image/(png|jpeg|webp|gif)$").matches(type)) {
                            val bytes = runCatching {
                                context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                            }.getOrNull()
                            if (bytes != null) Pair(bytes, type) else null
                        } else {
                            null
                        }
                        if (image != null) {
                            images.add(image)
                        }
                    }
                    // The error shows only when every URI was dropped. If some are kept, the
                    // dropped ones are skipped without a message.
                    if (images.isEmpty()) {
                        PageViewModel.showError(actions.viewModel as PageViewModel, invalidMessage)
                    } else {
                        val viewModel = actions.viewModel as PageViewModel
                        val pageId = page.id
                        // The callback is built with the full original uris list, not only the
                        // accepted ones.
                        val onUploaded = PickedUrisCallback(26, uris)
                        viewModel.launchTask(UploadImagesCoroutine(images, viewModel, onUploaded, pageId, null))
                    }
                }
                Unit
            }
            // Branch 12: arg is the newly created page. It is opened first when source is "doc" or
            // a parent id exists. creationMode then picks a follow-up route, and a mode not listed
            // adds no navigation.
            12 -> {
                val source = capture1 as String
                val parentId = capture2 as String?
                val actions = capture3 as PageActions
                val creationMode = capture4 as String
                val page = arg as Page
                val pageId = page.id
                if (source == "doc" || parentId != null) {
                    (actions.onOpenPage as (Any?) -> Any?).invoke(pageId)
                }
                val navigate = actions.onNavigate as (Any?) -> Any?
                when (creationMode) {
                    "proposer" -> navigate(ProposeRoute(pageId))
                    "indicateur" -> navigate(IndicatorRoute(pageId, null))
                    "objectif" -> navigate(ObjectiveRoute(pageId, null))
                    "jalon" -> navigate(MilestoneRoute(pageId, null))
                    "ligne" -> navigate(LineRoute(pageId, null))
                }
                Unit
            }
            // Branch 13: arg is the running animation's scope. Each frame copies the scope's state
            // into the animatable before clamping.
            13 -> {
                val animatable = capture2 as Animatable<Any?, AnimationVector>
                val endState = capture3 as AnimationState<Any?, AnimationVector>
                val block = capture4 as ((Animatable<Any?, AnimationVector>) -> Any?)?
                val clampingNeeded = capture1 as Ref.BooleanRef
                val scope = arg as AnimationScope<Any?, AnimationVector>
                scope.updateState(animatable.internalState)
                // Stop the animation once its value leaves the bounds
                val clamped = animatable.clampToBounds(scope.value)
                // When clamping changed the value, the clamped value goes to both the animatable
                // and endState. The block still sees it once before the animation is cancelled and
                // the flag is raised.
                if (clamped != scope.value) {
                    animatable.internalState.value = clamped
                    endState.value = clamped
                    block?.invoke(animatable)
                    scope.cancelAnimation()
                    clampingNeeded.element = true
                } else {
                    block?.invoke(animatable)
                }
                Unit
            }
            // Branch 14: arg is the frame time in nanoseconds. A tooling override, when present,
            // replaces it for play-time math, but startTimeNanos is still taken from the real
            // frame time.
            14 -> {
                val toolingOverride = capture1 as State<State<Long>?>
                val transition = capture2 as InfiniteTransition
                val durationScale = capture3 as Ref.FloatRef
                val scope = capture4 as CoroutineScope
                val frameTimeNanos = arg as Long
                val lastFrameTime = toolingOverride.value?.value ?: frameTimeNanos
                val animations = transition._animations
                // Long.MIN_VALUE marks a transition that has not started yet. A changed duration
                // scale also restarts it, and every animation takes a fresh offset on the next
                // frame.
                if (transition.startTimeNanos == Long.MIN_VALUE ||
                    durationScale.element != scope.coroutineContext.durationScale
                ) {
                    transition.startTimeNanos = frameTimeNanos
                    animations.forEach { it.startOnTheNextFrame = true }
                    durationScale.element = scope.coroutineContext.durationScale
                }
                val scale = durationScale.element
                if (scale == 0.0f) {
                    // Animations are disabled: jump to the end
                    animations.forEach {
                        it.value = it.animation.targetValue
                        it.startOnTheNextFrame = true
                    }
                } else {
                    // Play time is the elapsed time divided by the scale. Example: 200 ms elapsed
                    // with scale 0.5 gives 400 ms of play time.
                    val playTime = ((lastFrameTime - transition.startTimeNanos) / scale).toLong()
                    var allFinished = true
                    animations.forEach {
                        if (!it.isFinished) {
                            transition.refreshChildNeeded = false
                            if (it.startOnTheNextFrame) {
                                it.startOnTheNextFrame = false
                                // An animation starting now records the current play time as its
                                // offset, so its own play time begins at zero.
                                it.playTimeNanosOffset = playTime
                            }
                            val animationPlayTime = playTime - it.playTimeNanosOffset
                            it.value = it.animation.getValueFromNanos(animationPlayTime)
                            it.isFinished = it.animation.isFinishedFromNanos(animationPlayTime)
                        }
                        if (!it.isFinished) {
                            allFinished = false
                        }
                    }
                    // isRunning stays true while any animation is unfinished.
                    transition.isRunning = !allFinished
                }
                Unit
            }
            // Branch 15: arg is the dashboard's LazyListScope. Sections are collected as key and
            // content pairs first, then emitted, so each item knows its index and the total count.
            15 -> {
                val team = capture1 as EquipeEtat
                val navigation = capture2 as NavController
                val viewModel = capture3 as ChartViewModel
                val stateHolder = capture4 as State<KpiState>
                val scope = arg as LazyListScope
                val state = stateHolder.value
                val kpi = state.kpi
                val sections = ArrayList<Pair<String, Any>>()
                addEntry(sections, "barre", composableLambdaInstance(618571377, true, DashboardHeader(state, viewModel, 0)))
                // Without KPI data, only the header and the waiting entry appear. The error
                // banner, tiles, chart, workload and navigable sections all need kpi.
                if (kpi == null) {
                    addEntry(sections, "attente", composableLambdaInstance(-378307466, true, DashboardHeader(state, viewModel, 1)))
                } else {
                    val error = state.error
                    if (error != null) {
                        addEntry(sections, "erreur", composableLambdaInstance(-1389239238, true, ErrorBanner(error)))
                    }
                    addEntry(sections, "tuiles", composableLambdaInstance(-1663277491, true, DashboardSection(kpi, 3)))
                    addEntry(sections, "graphe", composableLambdaInstance(-959719690, true, ChartSection(kpi, state, viewModel, 1)))
                    val workload = kpi.workload
                    if (workload != null) {
                        addEntry(
                            sections,
                            "charge",
                            composableLambdaInstance(-1631765101, true, WorkloadSection(workload, team, 2, 0.toByte()))
                        )
                    }
                    addEntry(sections, "maintenant", composableLambdaInstance(-1092043435, true, DashboardSection(kpi, 4)))
                    addEntry(sections, "relances", composableLambdaInstance(-1224367180, true, NavigableSection(kpi, navigation, 4)))
                    addEntry(sections, "projets", composableLambdaInstance(-1356690925, true, NavigableSection(kpi, navigation, 5)))
                }
                val count = sections.size
                // Animation runs only when the state asks for it and kpi is loaded.
                val animated = state.animated && kpi != null
                sections.forEachIndexed { index, section ->
                    val key = section.first
                    val content = section.second as Function3<*, *, *, *>
                    // Each item key is the section key with a "pilotage-" prefix, for example
                    // "pilotage-graphe".
                    scope.item(
                        key = "pilotage-$key",
                        content = composableLambdaInstance(696818009, true, DashboardItem(index, count, animated, content))
                    )
                }
                Unit
            }
            // Branch 16: arg is the connectivity flag. online and offline are always set as
            // opposites of each other.
            16 -> {
                val container = capture1 as AppContainer
                val online = capture2 as MutableState<Boolean>
                val offline = capture3 as MutableState<Boolean>
                val context = capture4 as Context
                val connected = arg as Boolean
                online.value = connected
                offline.value = !connected
                // The sync runs on every call with true, not only on a change from false, and only
                // if the repository already holds a full state.
                if (connected) {
                    val fullState = container.repository.state.value as EtatComplet?
                    if (fullState != null) {
                        syncState(context, fullState)
                    }
                }
                Unit
            }
            // Branch 17: arg is a document URI. A null URI is ignored; otherwise loading runs in
            // the captured scope.
            17 -> {
                val scope = capture1 as CoroutineScope
                val container = capture2 as AppContainer
                val context = capture3 as Context
                val launcher = capture4 as ScopedTextLauncher
                val uri = arg as Uri?
                if (uri != null) {
                    scope.launch(block = DocumentLoadCoroutine(container, context, uri, launcher, null))
                }
                Unit
            }
            // Branch 18: like branch 17, but a non-null URI is imported through ImportFileAction
            // into the captured target state.
            18 -> {
                val scope = capture1 as CoroutineScope
                val context = capture2 as Context
                val targetState = capture3 as MutableState<*>
                val launcher = capture4 as ScopedTextLauncher
                val uri = arg as Uri?
                if (uri != null) {
                    scope.launch(block = ImportFileAction(context, uri, targetState, launcher, null))
                }
                Unit
            }
            // Branch 19: arg is the chosen ThemeMode. Choosing the mode already in effect does
            // nothing.
            19 -> {
                val container = capture1 as AppContainer
                val launcher = capture2 as ScopedTextLauncher
                val message = capture3 as String?
                val currentMode = capture4 as State<*>
                val mode = arg as ThemeMode
                if (mode != currentMode.value as ThemeMode) {
                    applyThemeSetting(container, mode, launcher, message)
                }
                Unit
            }
            // Branch 20: arg is a project id. The matching project's name is inserted as a
            // mention, with each run of whitespace replaced by one hyphen. Example: "Site web  2"
            // becomes "@Site-web-2 ".
            20 -> {
                val fullState = capture1 as EtatComplet?
                val textField = capture2 as z1.a_2
                val text = capture3 as MutableState<*>
                val focusManager = capture4 as p1.n_2
                val projectId = arg as String?
                if (fullState != null) {
                    val projects = fullState.projects
                    if (projects != null) {
                        // An unknown or null id, a null state or a null project list inserts
                        // nothing.
                        val project = projects.firstOrNull { it.id == projectId }
                        if (project != null) {
                            val name = project.name
                            insertMention(textField, text, focusManager, "@" + Regex("\\s+").replace(name, "-") + " ")
                        }
                        return Unit
                    }
                }
                Unit
            }
            // Branch 21: arg is the scope of a float animation that drives a scroll.
            21 -> {
                val previous = capture1 as Ref.FloatRef
                val scroller = capture2 as e5.a_2
                val scrollScope = capture3 as w.d2_2
                val shouldCancel = capture4 as ScrollCancelCheck
                val scope = arg as AnimationScope<Float, *>
                // previous holds the value already applied, so delta is only what this frame adds.
                val delta = scope.value - previous.element
                if (!w.a1_2.a(delta)) {
                    // Cancel when the scroll could not consume the whole delta
                    if (!w.a1_2.a(delta - scroller.c(scrollScope, delta))) {
                        scope.cancelAnimation()
                        return Unit
                    }
                    // previous moves forward only after the scroll step, and not at all when the
                    // animation was cancelled above.
                    previous.element += delta
                }
                // The captured check sees the running total and can stop the animation even after
                // a successful step.
                if (shouldCancel.invoke(previous.element) as Boolean) {
                    scope.cancelAnimation()
                }
                Unit
            }
            // Branch 22 ignores arg. Trimmed non-blank input becomes a new unchecked subtask
            // appended to the task's list, and the input is cleared. Blank input moves focus to
            // the requester instead.
            22 -> {
                val viewModel = capture1 as TaskViewModel
                val task = capture2 as Tache
                val focusRequester = capture3 as FocusRequester
                val input = capture4 as MutableState<String>
                val label = input.value.trim()
                if (label.isNotEmpty()) {
                    val subtasks = task.subtasks
                    // Eight random characters as the new subtask id
                    val id = (1..8).map { q7.n_2.h1() }.joinToString("")
                    // subtasks + one element builds a new list, so the task's existing list is not
                    // changed here.
                    viewModel.updateSubtasks(subtasks + Subtask(id, label, false))
                    input.value = ""
                } else {
                    focusRequester.requestFocus()
                }
                Unit
            }
            // Branch 23: arg is the field's new focus state.
            23 -> {
                val original = (capture1 as Subtask).label
                val onRename = capture2 as (String) -> Any?
                val focused = capture3 as MutableState<Boolean>
                val input = capture4 as MutableState<String>
                val focusState = arg as FocusState
                // Commit the edit when the field loses focus
                if (focused.value && !focusState.isFocused) {
                    val label = input.value.trim()
                    // An empty or unchanged label restores the original instead of renaming.
                    // Example: original "Draft" with input "  Draft " trims to "Draft" and is
                    // restored, not renamed.
                    if (label.isNotEmpty() && label != original) {
                        onRename.invoke(label)
                    } else {
                        input.value = original
                    }
                }
                // focused is updated last, so the check above compares against the previous focus
                // state.
                focused.value = focusState.isFocused
                Unit
            }
            // Branch 24: arg is the search list's scope. A blank query shows the hint item, a
            // query with no results shows the empty item, and otherwise the results are added.
            24 -> {
                val results = capture1 as List<*>
                val query = capture2 as MutableState<String>
                val onSelect = capture3 as Function2<*, *, *>
                val highlight = capture4 as String?
                val scope = arg as LazyListScope
                if (query.value.isBlank()) {
                    scope.item(key = "invite", content = SearchContent.hintItem)
                } else if (results.isEmpty()) {
                    scope.item(key = "vide", content = composableLambdaInstance(-895704442, true, NoResultsContent(query, 3)))
                } else {
                    addItems(scope, ResultItems(onSelect, highlight, results))
                }
                Unit
            }
            else -> {
                // Any caseId outside 0 to 24, negative values included, ends here. An empty list
                // shows an empty-state item with navigation; otherwise the items are added along
                // with the selection list.
                val items = capture1 as List<*>
                val navigation = capture2 as NavController
                val onSelect = capture3 as Function2<*, *, *>
                val selected = capture4 as ArrayList<*>
                val scope = arg as LazyListScope
                if (items.isEmpty()) {
                    scope.item(key = "vide", content = composableLambdaInstance(-989655163, true, EmptyStateContent(navigation, 1)))
                } else {
                    addItems(scope, ResultItems(items, onSelect, selected))
                }
                Unit
            }
        }
    }
}
