/*
 * Adapts a nullable no-argument lambda to a one-argument callback, with `kind` choosing whether
 * the lambda may be null and what is returned. Kinds 0 and 1 tolerate a null lambda. Every other
 * kind requires one. Kind 3 returns the lambda's result and the default kind returns it as a
 * `Float`.
 */
package app.tasks

class KeyboardActionHandler(
    private val action: (() -> Any?)?,
    private val kind: Int,
) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // A null `action` is skipped here, while the later kinds throw on null via `!!`.
                action?.invoke()
                return Unit
            }
            1 -> {
                action?.invoke()
                return Unit
            }
            2 -> {
                action!!()
                return Unit
            }
            3 -> return action!!()
            4 -> {
                action!!()
                return Unit
            }
            5 -> {
                (p1 as r1.j0_2).a((action!!() as Number).toFloat())
                return Unit
            }
            6 -> {
                action!!()
                return Unit
            }
            7 -> {
                action!!()
                return Unit
            }
            else -> {
                // The lambda must return a `Number`. An `Int` 3 becomes 3.0f.
                return (action!!() as Number).toFloat()
            }
        }
    }
}
