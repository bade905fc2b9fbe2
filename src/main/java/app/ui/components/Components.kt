/*
 * Provides the shared screen pieces: composition locals for the message launcher, a bottom-tab
 * item model, a titled modal bottom sheet and a clickable list row. The sheet and the row take
 * their colours from the provided palette and their text from TextStyles.
 */
package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.tasks.ScopedTextLauncher
import app.theme2.AppTheme
import app.theme2.TextStyles

/** Les messages en bas de l'écran (snackbars), avec une action facultative. */
typealias Notifier = ScopedTextLauncher
/**
 * Both aliases name the same type, but each has its own composition local below.
 */
typealias MessageHost = ScopedTextLauncher

/**
 * There is no default: reading either local without a provider above throws with its message.
 * Providing one does not provide the other.
 */
val LocalNotifier = staticCompositionLocalOf<Notifier> { error("notifier absent") }
val LocalMessageHost = staticCompositionLocalOf<MessageHost> { error("messages absents") }

/** Un onglet de la barre du bas ; [alert] montre la pastille en couleur d'alerte. */
data class TabItem(val route: Any, val label: String, val icon: Int, val badge: Int = 0, val alert: Boolean = false)

/** Une feuille modale avec son titre ; [expanded] l'ouvre en entier. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheet(onDismiss: () -> Unit, title: String, expanded: Boolean = false, content: @Composable ColumnScope.() -> Unit) {
    val palette = AppTheme.LocalColors.current
    /**
     * When expanded is true the sheet skips the partial state and opens fully. The sheet is filled
     * with the palette's surface colour.
     */
    ModalBottomSheet(onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = expanded), containerColor = palette.surface) {
        // The title uses the heading style, which is headlineSmall.
        Text(title, Modifier.padding(horizontal = 20.dp, vertical = 8.dp), style = TextStyles.heading, color = palette.text)
        // Content is laid out in a column with 16 dp of bottom padding.
        Column(Modifier.padding(bottom = 16.dp), content = content)
    }
}

/** Une ligne cliquable : icône, libellé et sous-titre. */
@Composable
fun ListRow(label: String, icon: Int? = null, subtitle: String? = null, enabled: Boolean = true, onClick: () -> Unit) {
    // The palette is read here so the icon and texts follow the provided theme.
    val palette = AppTheme.LocalColors.current
    Row(
        Modifier.fillMaxWidth().clickable(enabled, onClick = onClick).alpha(if (enabled) 1f else 0.4f).padding(horizontal = 20.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon and its 14 dp spacer are added only together, so a row without an icon starts
        // with the label.
        if (icon != null) {
            Icon(painterResource(icon), null, Modifier.size(20.dp), tint = palette.soft)
            Spacer(Modifier.width(14.dp))
        }
        Column {
            Text(label, style = TextStyles.body, color = palette.text)
            // The subtitle line appears only when one is given.
            if (subtitle != null) Text(subtitle, style = TextStyles.caption, color = palette.soft)
        }
    }
}
