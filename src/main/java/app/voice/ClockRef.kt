/*
 * Exposes the system wall clock in milliseconds as a function value.
 */
package app.voice

object ClockRef { val clock: () -> Long = System::currentTimeMillis }
