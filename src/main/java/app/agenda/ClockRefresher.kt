/*
 * Runs one timed update of a shared state, chosen by caseId. Some cases reset the state after a
 * delay, and others loop forever, writing the current LocalTime.
 */
package app.agenda

import androidx.compose.runtime.MutableState
import java.time.LocalTime
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

class ClockRefresher(private val caseId: Int, private val timeState: MutableState<Any?>) {

    suspend fun refresh() {
        when(caseId) {
            0 -> {
                delay(700)
                timeState.value = false
            }

            1 -> {
                // The loop ends only when the calling coroutine is cancelled while suspended in
                // delay.
                while(true) {
                    // wait until the start of the next minute
                    val delayMs = 60.seconds.inWholeMilliseconds - System.currentTimeMillis() % 60.seconds.inWholeMilliseconds
                    kotlinx.coroutines.delay(delayMs)
                    timeState.value = LocalTime.now()
                }
            }

            2 -> {
                delay(700)
                timeState.value = false
            }

            3 -> {
                while(true) {
                    kotlinx.coroutines.delay(30.seconds)
                    timeState.value = LocalTime.now()
                }
            }

            4 -> {
                delay(700)
                timeState.value = false
            }

            5 -> {
                // Case 5 needs an Int in the state. Zero or below returns at once, and any
                // positive value is set to 0 after 1400 ms.
                if((timeState.value as Int) <= 0)
                    return
                else {
                    delay(1400)
                    timeState.value = 0
                }
            }

            else -> {
                kotlinx.coroutines.delay(700)
                timeState.value = false
            }
        }
    }
    
}
