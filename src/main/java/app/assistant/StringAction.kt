/*
 * Adapts AssistantViewModel to a one-argument function. Kind 0 swaps texte into connectionState by
 * compare-and-set, 1 submits a question, and others pass the text to info under key patience.
 */
package app.assistant

/**
 * Single-argument callbacks of [AssistantViewModel], picked by [kind].
 */
internal class StringAction(
    private val viewModel: AssistantViewModel,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(text: Any?) {
        val text = text as String
        when (kind) {
            0 -> {
                val s = viewModel.connectionState
                while (true) {
                    val prev = s.value
                    val current = prev?.copy(texte = text)
                    if (s.compareAndSet(prev, current)) return
                }
            }

            1 -> viewModel.submitQuestion(text)
            else -> viewModel.info(mapOf("patience" to text))
        }
    }
}
