package app.forms

import android.graphics.BitmapFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.tasks.getContainer
import app.theme2.LocalColorPalette
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.velmelio.app.R

/** The square of a checklist block, filled when checked. */
@Composable
fun NoteCheckbox(checked: Boolean, onClick: (() -> Unit)?) {
    val colors = LocalColorPalette.current
    Box(Modifier.size(18.dp).border(1.5.dp, if (checked) colors.accent else colors.borderStrong, RoundedCornerShape(5.dp))
        .background(if (checked) colors.accent else colors.surface, RoundedCornerShape(5.dp)), contentAlignment = Alignment.Center) {
        if (checked) Text("✓", color = colors.accentContrast)
    }
}

/** A note's dialog: its title, icon and choices. */
@Composable
fun NoteDialog(title: String, onDismiss: () -> Unit, buttons: @Composable () -> Unit, icon: @Composable () -> Unit) {
    AlertDialog(onDismissRequest = onDismiss, confirmButton = buttons, icon = icon, title = { Text(title) },
        text = { Text(stringResource(R.string.nt_conflit_texte)) })
}

/** The conflict's choices: take the page as it is now, or keep this version over it. */
@Composable
fun ConflictChoices(onReload: () -> Unit, onOverwrite: () -> Unit) {
    Row {
        TextButton(onReload) { Text(stringResource(R.string.nt_conflit_recharger)) }
        TextButton(onOverwrite) { Text(stringResource(R.string.nt_conflit_ecraser)) }
    }
}

/** A card's surface: filled, with a thin border. */
fun Modifier.cardSurface(shape: Shape, raised: Boolean): Modifier = composed {
    val colors = LocalColorPalette.current
    background(if (raised) colors.surface2 else colors.surface, shape).border(1.dp, colors.border, shape)
}

/** The image of a file of the API (`GET /api/fichiers/{id}`), or null while it loads or when it fails. */
@Composable
fun rememberImageBitmap(fileId: String?, url: String?): ImageBitmap? {
    val api = getContainer().api
    val bitmap = remember(fileId, url) { mutableStateOf<ImageBitmap?>(null) }
    LaunchedEffect(fileId, url) {
        if (fileId == null) return@LaunchedEffect
        bitmap.value = withContext(Dispatchers.IO) {
            runCatching {
                api.httpClient.newCall(api.buildGetRequest("/api/fichiers/$fileId")).execute().use { r ->
                    r.body?.bytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size)?.asImageBitmap() }
                }
            }.getOrNull()
        }
    }
    return bitmap.value
}
