/*
 * Runs one of four coroutine bodies, chosen by `variant`: scrolling a chart, loading an assistant
 * conversation into view-model state, loading a KPI into chart state, or animating a value to an
 * integer target. `create` builds a fresh instance that carries the captured values, and `invoke`
 * runs that instance's `invokeSuspend` with a Unit result. `invokeSuspend` is a resumable state
 * machine. With `label` 0 it starts the single suspending call, setting `label` to 1 first. If
 * that call suspends, it returns COROUTINE_SUSPENDED; on a later resume with `label` 1 it takes
 * the outcome from the `Result` argument. State flows are updated with compareAndSet retry loops,
 * so updates from other writers in between are not lost.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.actions

import androidx.lifecycle.a1_2
import app.assistant.AssistantState
import app.assistant.AssistantViewModel
import app.chart.ChartViewModel
import app.chart.KpiState
import app.donnees.api.ApiException
import app.donnees.api.Conversation
import app.donnees.api.Kpi
import app.gestures.ScrollHandle
import app.indices.IndiceApi
import app.motion.AnimatedValue
import app.net.encodePathSegment
import app.screen.core.ChatUiState
import app.tasks.ErrorMessages
import app.team.TeamState
import app.text.LocalizedText
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

// Several suspend lambdas share this class; `variant` selects which body runs.
public class ConversationSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Resume point of the state machine: 0 before the first run, 1 once the suspending call has
     * been started; any other value makes `invokeSuspend` throw IllegalStateException.
     */
    public var label: Int = 0
    /**
     * 0 selects the chart scroll, 1 the conversation load and 2 the KPI load; every other value,
     * including the 3 set by the animation constructor, falls to the animation body.
     */
    public val variant: Int
    public val capturedInt: Int
    /**
     * Mutable because variant 0 is built with no receiver and gets the ScrollHandle assigned in
     * `create` from the value passed to `invoke`.
     */
    public var receiver: Any? = null
    public val capturedArg: Any?

    public constructor(arg: a1_2, receiver: String, capturedInt: Int, completion: Continuation<Any?>?, variant: Int) : super(2, completion) {
        this.variant = variant
        this.receiver = arg
        this.capturedArg = receiver
        this.capturedInt = capturedInt
    }

    /**
     * Animation variant: the Int parameter becomes the target in `capturedInt`, and the TeamState
     * supplies the animation spec through `capturedArg`.
     */
    public constructor(arg: AnimatedValue, receiver: Int, capturedInt: TeamState, completion: Continuation<Any?>?) : super(2, completion) {
        this.variant = 3
        this.receiver = arg
        this.capturedInt = receiver
        this.capturedArg = capturedInt
    }

    /**
     * Scroll variant; `receiver` stays null here and is filled by `create`.
     */
    public constructor(capturedInt: Int, arg: ChartColors, completion: Continuation<Any?>?) : super(2, completion) {
        variant = 0
        capturedArg = arg
        this.capturedInt = capturedInt
    }

    /**
     * Each run gets a new instance, so its `label` starts at 0 and one run's progress never leaks
     * into another run.
     */
    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (this.variant) {
            0 -> {
                val capturedArg = this.capturedArg as ChartColors
                val invokeSuspend = ConversationSuspendLambda(this.capturedInt, capturedArg, completion as Continuation<Any?>)
                invokeSuspend.receiver = value
                return invokeSuspend as Continuation<Unit>
            }
            1 -> {
                return ConversationSuspendLambda(
                    this.receiver as AssistantViewModel,
                    this.capturedArg as String,
                    this.capturedInt,
                    completion as Continuation<Any?>,
                    1
                ) as Continuation<Unit>
            }
            2 -> {
                return ConversationSuspendLambda(
                    this.receiver as ChartViewModel,
                    this.capturedArg as String,
                    this.capturedInt,
                    completion as Continuation<Any?>,
                    2
                ) as Continuation<Unit>
            }
        }
        val receiver = this.receiver as AnimatedValue
        val capturedArg = this.capturedArg as TeamState
        val invokeSuspend = ConversationSuspendLambda(receiver, this.capturedInt, capturedArg, completion as Continuation<Any?>)
        return invokeSuspend as Continuation<Unit>
    }

    /**
     * Only variant 0 uses `value`, as the ScrollHandle; for the others it is cast to
     * CoroutineScope and then ignored by `create`.
     */
    public override fun invoke(value: Any?, completion: Any?): Any? {
        return if (this.variant != 0) {
            (this.create(value as CoroutineScope, completion as Continuation<*>) as ConversationSuspendLambda).invokeSuspend(Result.success(Unit))
        } else {
            (this.create(value as ScrollHandle, completion as Continuation<*>) as ConversationSuspendLambda).invokeSuspend(Result.success(Unit))
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (this.variant) {
            0 -> {
                val coroutineSingletons = COROUTINE_SUSPENDED
                when (this.label) {
                    0 -> {
                        result.throwOnFailure()
                        val receiver = this.receiver as ScrollHandle
                        val capturedArg = this.capturedArg as ChartColors
                        // The scroller and the metrics are read once, when the scroll starts;
                        // later layout changes do not affect the metrics already passed to this
                        // scroll.
                        val chartScroller = ChartScroller(0, receiver, capturedArg)
                        val metrics = capturedArg.layoutState.value.metrics
                        // Set before the call so that, if it suspends, the resume lands in branch
                        // 1 instead of starting a second scroll.
                        this.label = 1
                        if (ChatUiState.animateScroll(
                                chartScroller,
                                this.capturedInt,
                                1073741823,
                                100,
                                metrics,
                                this
                            ) === coroutineSingletons
                        ) {
                            return coroutineSingletons
                        }
                        return Unit
                    }
                    // On resume the scroll is finished; only a failure carried in `result` is
                    // rethrown.
                    1 -> {
                        result.throwOnFailure()
                        return Unit
                    }
                }
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            1 -> {
                val str = this.capturedArg as String
                val receiver = this.receiver as AssistantViewModel
                val coroutineSingletons = COROUTINE_SUSPENDED
                // Rejects any unexpected label before entering the try, so that exception is not
                // caught below.
                if (this.label == 0) {
                    result.throwOnFailure()
                } else if (this.label != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                try {
                    val responseBody: Any?
                    if (this.label == 0) {
                        val apiClient = receiver.apiClient
                        this.label = 1
                        // The conversation id is encoded with `encodePathSegment` before it is
                        // appended, so characters in the id cannot change the request path.
                        responseBody = apiClient.get(
                            StringBuilder().apply {
                                append("/api/assistant/conversations/")
                                append(str.encodePathSegment())
                            }.toString(),
                            Conversation.serializer(),
                            this
                        )
                        if (responseBody === coroutineSingletons) {
                            return coroutineSingletons
                        }
                    } else {
                        // Rethrowing here, inside the try, means an ApiException or IOException
                        // delivered on resume is handled the same as one thrown straight away.
                        result.throwOnFailure()
                        responseBody = result.getOrNull()
                    }
                    val responseBody2 = responseBody as Conversation
                    // A newer request has started; this response is stale.
                    if (this.capturedInt != receiver.requestId) {
                        return Unit
                    }
                    val stateFlow = receiver.state
                    // The messages are rebuilt from the response on every retry; if another writer
                    // changes the state between the read and compareAndSet, the loop reads the new
                    // value and tries again.
                    do {
                        val value = stateFlow.value
                        val messages = AssistantViewModel.buildMessages(receiver, responseBody2)
                    } while (!stateFlow.compareAndSet(value, AssistantState.copyDefault(value, null, null, null, responseBody2.title, messages, false, null, null, 231)))
                    // While the server is still generating, any running poll is stopped before a
                    // new one starts for this id.
                    if (responseBody2.isGenerating) {
                        receiver.stopPolling()
                        receiver.startPolling(str)
                    }
                    return Unit
                } catch (e: ApiException) {
                    // The same staleness check applies to errors, so a failure of a superseded
                    // request is not reported.
                    val i = receiver.requestId
                    val errors = receiver.errors
                    if (this.capturedInt != i) {
                        return Unit
                    }
                    // A 404 shows a localized notice and updates the state through `copyDefault`,
                    // while other API errors below only emit their message, or an empty string
                    // when it is null.
                    if (e.statusCode == 404) {
                        errors.tryEmit(LocalizedText.select("Cette conversation n'existe plus", "This conversation no longer exists"))
                        val stateFlow2 = receiver.state
                        do {
                            val value2 = stateFlow2.value
                        } while (!stateFlow2.compareAndSet(value2, AssistantState.copyDefault(value2, null, null, null, null, null, false, null, null, 251)))
                        return Unit
                    } else {
                        errors.tryEmit(e.message ?: "")
                        return Unit
                    }
                } catch (e: IOException) {
                    // Unlike the ApiException branch, this one does not compare `requestId` before
                    // emitting the offline notice.
                    receiver.errors.tryEmit(LocalizedText.select("Hors ligne", "Offline"))
                    return Unit
                }
            }
            2 -> {
                val receiver = this.receiver as ChartViewModel
                val stateFlow = receiver.state
                val coroutineSingletons = COROUTINE_SUSPENDED
                if (this.label == 0) {
                    result.throwOnFailure()
                } else if (this.label != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                try {
                    val responseBody: Any?
                    if (this.label == 0) {
                        // The period is read at the start of the request; if it changes while the
                        // request runs, the result still belongs to the old period.
                        val apiClient = receiver.repository.apiClient
                        val str2 = this.capturedArg as String
                        val capturedInt = this.capturedInt
                        val period = receiver.period
                        this.label = 1
                        // Loads the KPI from the id in `capturedArg`, `capturedInt` and the
                        // period, resuming this instance at label 1 if it suspends.
                        responseBody = IndiceApi.loadKpi(apiClient, str2, capturedInt, period, this)
                        if (responseBody === coroutineSingletons) {
                            return coroutineSingletons
                        }
                    } else {
                        result.throwOnFailure()
                        responseBody = result.getOrNull()
                    }
                    val kpi = responseBody as Kpi
                    do {
                        val value = stateFlow.value
                    } while (!stateFlow.compareAndSet(value, KpiState.copyDefault(value, kpi, null, 0, false, false, null, false, 70)))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    do {
                        val value = stateFlow.value
                    } while (!stateFlow.compareAndSet(value, KpiState.copyDefault(value, null, null, 0, false, false, ErrorMessages.describe(e), false, 71)))
                }
                return Unit
            }
            else -> {
                val coroutineSingletons = COROUTINE_SUSPENDED
                when (this.label) {
                    0 -> {
                        result.throwOnFailure()
                        val receiver = this.receiver as AnimatedValue
                        // The target is boxed because `animateTo` takes the target as an object,
                        // not as a primitive int.
                        val target = Integer(this.capturedInt)
                        val capturedArg = this.capturedArg as TeamState
                        val term = capturedArg.animationSpec
                        this.label = 1
                        // Animates toward `capturedInt` using the animation spec held by the
                        // TeamState.
                        if (AnimatedValue.animateTo(receiver, target, term, null, this, 12) === coroutineSingletons) {
                            return coroutineSingletons
                        }
                        return Unit
                    }
                    1 -> {
                        result.throwOnFailure()
                        return Unit
                    }
                }
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }

}
