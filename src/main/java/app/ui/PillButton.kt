/*
 * A 32 dp high rounded glass button that shows an optional tinted icon and optional one-line text
 * side by side. Clicks go to onClick.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme2.LocalColorPalette
import app.theme2.TextStyles
import app.theme2.glass

/** A small rounded glass button: its [icon], if any, then its [text] (which may be empty). */
@Composable
fun PillButton(text: String, onClick: () -> Unit, icon: Int? = null, modifier: Modifier = Modifier) {
    // The palette is read here so the icon and text follow the provided theme.
    val colors = LocalColorPalette.current
    // A 999 dp radius exceeds half of the 32 dp height, so the ends are full half-circles.
    // Clipping comes before clickable, so the ripple stays inside the pill, and padding after
    // clickable keeps the padding inside the touch area.
    Row(
        modifier.height(32.dp).clip(RoundedCornerShape(999.dp)).glass(RoundedCornerShape(999.dp)).clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description, so only the text identifies the button to
        // accessibility services.
        if (icon != null) Icon(painterResource(icon), null, Modifier.size(16.dp), tint = colors.label)
        // Empty text adds no Text, so the 6 dp gap appears only between two present children.
        if (text.isNotEmpty()) Text(text, color = colors.text, maxLines = 1, style = TextStyles.label)
    }
}
