/*
 * Binds three shared states for a text field, with `kind` choosing what a change does. Kinds 1 and
 * 2 store typed text and, while `userEdited` is false, keep `formatted` as a slug of it, using a
 * different slugify helper in each. Kind 0 returns a `TextFieldDisposable` over the same states.
 * The default kind takes a `TextFieldValue` instead of a `String`.
 */
package app.tasks

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.effects.TextFieldDisposable
import app.model.ReportUtils
import app.model.Utils

class TextFieldBinding(
    private val text: MutableState<Any?>,
    private val userEdited: MutableState<Any?>,
    private val formatted: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Any {
    override operator fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> return TextFieldDisposable(text, userEdited, formatted, 2)
            1 -> {
                val s = p1 as String
                text.value = s
                // `userEdited` must hold a `Boolean` here, so the slug follows the text only until
                // the user edits the derived field.
                if (!(userEdited.value as Boolean)) formatted.value = Utils.slugify(s)
            }
            2 -> {
                val s = p1 as String
                text.value = s
                if (!(userEdited.value as Boolean)) formatted.value = ReportUtils.slugify(s)
            }
            else -> {
                val x = p1 as TextFieldValue
                text.value = x
                userEdited.value = null
                // An empty text leaves `formatted` as it was.
                if (x.text.isNotEmpty()) formatted.value = emptyList<Any?>()
            }
        }
        return Unit
    }
}
