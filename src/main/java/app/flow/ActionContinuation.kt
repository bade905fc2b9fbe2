/*
 * Runs one of several suspending bodies picked by variant, casting target, payload and sometimes
 * the invocation argument to the types that body needs; a value of the wrong type fails with
 * ClassCastException. Most branches return Unit, but variant 7 returns the value it received from
 * a channel, and variants 2 and 3 return whatever collect returns. The instance itself holds no
 * mutable state, while branch 8 clears a field on its payload when it finishes.
 */
package app.flow

import android.os.Build
import androidx.compose.foundation.MutatePriority
import datetime.DateFormats
import detail.DetailViewModel
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import model.UiMessage
import si.velmelio.app.R

/**
 * Suspending block shared by several call sites; [variant] selects which body runs,
 * [target] and [payload] are the values that body works on.
 */
@Suppress("UNCHECKED_CAST")
class ActionContinuation(
    val variant: Int,
    val target: Any?,
    val payload: Any?
) : suspend (Any?) -> Any? {

    /**
     * receiver is the invocation argument; only variants 7, 8, 11, 14, 15 and the fallback read
     * it, as a coroutine scope, producer, collector or value to emit.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        return when (variant) {
            0 -> {
                (target as y.k_2).a(payload as y.h_2)
                Unit
            }
            1 -> {
                (target as y.k_2).a(payload as y.i)
                Unit
            }
            2 -> (target as y.k_2).a.collect(k2.a3_2(6, payload as i1.t_2))
            3 -> (target as y.k_2).a.collect(l9.p_2(payload as y0.c1_2, 1))
            4 -> {
                // A null target ends this branch with Unit, before any delay.
                val data = target as u0.p3_2? ?: return Unit
                val visuals = data.a
                val hasAction = visuals.b != null
                val accessibility = payload as k2.g_2?
                // Display time by duration ordinal; accessibility settings may change it.
                val duration = when (visuals.c.ordinal) {
                    0 -> 4000L
                    1 -> 10000L
                    // With Long.MAX_VALUE, delay suspends until the coroutine is cancelled, so
                    // data.a() below is not reached on that path.
                    2 -> Long.MAX_VALUE
                    else -> throw NoWhenBranchMatchedException()
                }
                var timeout = duration
                // 2147483647 equals Int.MAX_VALUE, so only the finite 4000 and 10000 durations are
                // adjusted, which keeps duration.toInt() from overflowing.
                if (accessibility != null && duration < 2147483647L) {
                    val manager = (accessibility as k2.h_2).a
                    // The flag value passed below is 7 when visuals.b is non-null and 3 otherwise.
                    val flags = if (hasAction) 7 else 3
                    // On API 29 and above the result of k2.b1_2.a is used, and an Int.MAX_VALUE
                    // result becomes an unbounded wait; below 29 the duration is kept unless there
                    // is an action and touch exploration is on, e.g. 4000 with no action stays
                    // 4000.
                    timeout = if (Build.VERSION.SDK_INT >= 29) {
                        val recommended = k2.b1_2.a(manager, duration.toInt(), flags)
                        if (recommended != Int.MAX_VALUE) recommended.toLong() else Long.MAX_VALUE
                    } else if (!hasAction || !manager.isTouchExplorationEnabled) {
                        duration
                    } else {
                        Long.MAX_VALUE
                    }
                }
                delay(timeout)
                // Reached only if the delay completes; cancellation during the wait skips this
                // call.
                data.a()
                Unit
            }
            5 -> {
                val source = target as p1.r_2
                val state = payload as u0.l4_2
                if (source.a()) {
                    state.c(MutatePriority.PreventUserInput)
                }
                // source.a() is read again after the first call, so state.a() runs only when
                // source.a() is false at this point.
                if (state.b() && !source.a()) {
                    state.a()
                }
                Unit
            }
            6 -> {
                val state = target as w.t_2
                // coroutineScope returns only after the block and every child it launches have
                // finished.
                coroutineScope(
                    k9.u1_2(MutatePriority.UserInput, state.c, payload as u.f0_2, state.b, null)
                        as suspend CoroutineScope.() -> Any?
                )
                Unit
            }
            7 -> {
                val job = (receiver as CoroutineScope).launch(
                    block = c0.a0_2(2, null) as suspend CoroutineScope.() -> Unit
                )
                // The finally cancels the launched job whether receive returns or throws, so the
                // job never outlives this branch.
                try {
                    (payload as Channel<*>).receive() as w.b1_2
                } finally {
                    job.cancel(null)
                }
            }
            8 -> {
                val state = payload as e5.a_2
                val scope = receiver as CoroutineScope
                try {
                    // Each pass takes one event and reads two values from state.e; cancellation
                    // makes receive throw, and the finally still resets state.g.
                    while (scope.coroutineContext.isActive) {
                        val event = (state.f as Channel<*>).receive() as w.b1_2
                        val firstPx = (state.e as g3.c_2).C(w.a1_2.a)
                        val secondPx = (state.e as g3.c_2).C(w.a1_2.b)
                        e5.a_2.a(state, state.b as w.f2_2, event, firstPx, secondPx)
                    }
                } finally {
                    state.g = null
                }
                Unit
            }
            9 -> {
                (target as w.f2_2).f(MutatePriority.UserInput, payload as Function2<Any?, Any?, Any?>)
                Unit
            }
            10 -> {
                (target as kotlinx.coroutines.Job).join()
                (payload as w.j1_2).e()
                Unit
            }
            11 -> {
                val producer = receiver as ProducerScope<Any?>
                (payload as Flow<Any?>).collect(k2.a3_2(7, producer))
                Unit
            }
            12 -> {
                (target as DetailViewModel).update(payload as JsonObject)
                Unit
            }
            13 -> {
                val viewModel = target as DetailViewModel
                val instant = payload as Instant
                // Sends a JSON object whose "rappel" key holds the instant in ISO-8601 text; the
                // message is shown only when both the response and its data are non-null.
                val response = viewModel.update(buildJsonObject { put("rappel", instant.toString()) })
                if (response != null && response.data != null) {
                    // The text is formatted relative to the current instant in the device's
                    // default time zone.
                    val text = DateFormats.format(instant.toString(), Instant.now(), ZoneId.systemDefault())
                    viewModel.showMessage(UiMessage(R.string.detail_rappel_pose, listOf(text)), null, null)
                }
                Unit
            }
            14 -> {
                (payload as x7.e_2).d(receiver as ProducerScope<Any?>)
                Unit
            }
            15 -> {
                (payload as x7.f_2).h(receiver as FlowCollector<Any?>)
                Unit
            }
            else -> {
                (payload as FlowCollector<Any?>).emit(receiver)
                Unit
            }
        }
    }
}
