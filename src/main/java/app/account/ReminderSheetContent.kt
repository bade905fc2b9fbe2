/*
 * Provides two composable building blocks for the reminders UI. Each is a class whose constructor
 * takes the palette and shared MutableState values, and whose invoke renders from them. Reading
 * .value inside invoke makes Compose recompose when that state changes. ReminderSheetContent picks
 * one explanatory sentence from the reminder and notification flags. FieldFrame wraps a field in a
 * rounded box that can be highlighted, with a placeholder shown while the text is empty.
 */
package app.account

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme2.ColorPalette
import app.theme2.TextStyles
import i18n.tr as t
import si.velmelio.app.R

class ReminderSheetContent(private val colors: ColorPalette,
        private val remindersEnabled: MutableState<Boolean>,
        private val notificationsBlocked: MutableState<Boolean>) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Order matters: enabled reminders win over blocked notifications, so the blocked message
        // shows only while reminders are off.
        val copy = when {
            remindersEnabled.value -> t(
                "Cet appareil reçoit vos rappels, même Velmelio fermé et sans réseau.",
                "This device gets your reminders, even with Velmelio closed and offline.",
            )
            notificationsBlocked.value -> t(
                "Les notifications sont bloquées pour Velmelio. Elles se réactivent dans les réglages du téléphone.",
                "Notifications are blocked for Velmelio. Turn them back on in the phone's settings.",
            )
            else -> t(
                "Recevez vos rappels sur cet appareil, même Velmelio fermé.",
                "Get your reminders on this device, even with Velmelio closed.",
            )
        }
        Text(copy, style = TextStyles.bodyLarge, color = colors.soft)
    }
}

// Cadre d'un champ : surligné selon `highlighted`, avec « aucune » affiché tant que le texte est vide.
class FieldFrame(private val colors: ColorPalette,
        private val highlighted: MutableState<Boolean>,
        private val text: MutableState<String>) : @Composable (@Composable () -> Unit) -> Unit {
    @Composable
    override fun invoke(champ: @Composable () -> Unit) {
        // The clip gives the rectangular background the same rounded corners as the border. When
        // not highlighted, both are transparent, leaving only the padding.
        Box(
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(6.dp))
                .background(if (highlighted.value) colors.accentSoft else Color.Transparent, RectangleShape)
                .border(1.dp, if (highlighted.value) colors.accent else Color.Transparent, RoundedCornerShape(6.dp))
                .padding(horizontal = 8.dp, vertical = 5.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The placeholder and the field share the centred Box, so while the text is empty both
            // are drawn, with the field on top.
            if (text.value.isEmpty()) {
                // This placeholder comes from string resources, not from the t() pair used
                // elsewhere in the file.
                Text(stringResource(R.string.aucune), style = TextStyles.bodySmall, color = colors.softer)
            }
            champ()
        }
    }
}
