/*
 * Supplies uniformly random doubles in [0, 1) from Math.random as a plain function object.
 */
package app.voice

internal object RandomFunction : () -> Double {
    override fun invoke(): Double = Math.random()
}
