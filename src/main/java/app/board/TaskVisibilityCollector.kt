package app.board

import d2.f0_2
import d2.n_2
import d2.t_2
import d2.u_2

/** Waits until the tracked pointer is gone, released, or has moved farther than [threshold]; always yields true. */
class TaskVisibilityCollector(
    private val target: u_2,
    private val threshold: Float,
) : suspend (f0_2) -> Boolean {
    override suspend fun invoke(collector: f0_2): Boolean {
        var event = collector.a(n_2.Initial)
        while (true) {
            // Only the change whose pointer id matches the tracked pointer is considered.
            val aligned = event.a.firstOrNull { candidate ->
                t_2.d(candidate.a, target.a)
            }
            if (aligned == null) {
                return true
            }
            // A pointer that is no longer pressed ends the wait.
            if (!aligned.d) {
                return true
            }
            val movement = q1.b_2.d(aligned.c, target.c)
            // Movement is measured from the tracked pointer's starting position, not from the
            // previous event.
            if (q1.b_2.c(movement) > threshold) {
                return true
            }
            event = collector.a(n_2.Initial)
        }
    }
}
