/*
 * Lays out one form field as a full-width padded column, with the label in the theme's soft colour
 * and the caller's input under it. Every field's content lambda runs on the same private Scope
 * object, which is the only ChampScope there is.
 */
package app.ui.handlers

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme2.AppTheme
import app.theme2.TextStyles

/** The content of a field ([Champ]): its input, under the field's label. */
interface ChampScope

private object Scope : ChampScope

/** A field of a form: its [label] above its input. */
@Composable
fun Champ(label: String, modifier: Modifier = Modifier, content: @Composable ChampScope.() -> Unit) {
    Column(modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp)) {
        Text(label, style = TextStyles.label, color = AppTheme.LocalColors.current.soft)
        Scope.content()
    }
}
