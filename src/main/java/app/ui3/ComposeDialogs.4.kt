/*
 * Provides three Compose building blocks: a detail screen, a top title bar and an inline error
 * label. ScreenContent places TacheDetail in a centered box and routes its callbacks to the
 * NavController. TitleBar stacks a status-bar-aware header row above SubscriptionBanner, and both
 * it and the detail screen send actions through the same NavController. ErrorMessage is
 * independent and needs only a message and a color.
 */
package app.ui3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import components.tintedIconButton
import app.routes.NavController
import si.velmelio.app.R
import subscription.SubscriptionBanner
import theme2.LabelStyle
import theme2.LocalPalette
import theme2.SubtitleStyle
import theme2.TitleStyle

@Composable
fun ScreenContent(id: String, navigation: NavController) {
    Box(Modifier.fillMaxSize()) {
        // Centered content taking 92% of the available space.
        Box(
            Modifier
                .align(Alignment.Center)
                .fillMaxSize(0.92f),
        ) {
            // TacheDetail's onOpen callback goes back rather than opening anything, and each event
            // target from onEvent is passed unchanged to navigation.open.
            TacheDetail(
                label = id,
                onOpen = { navigation.back() },
                onEvent = { target -> navigation.open(target) },
            )
        }
    }
}

@Composable
fun TitleBar(
    titre: String,
    subtitle: String?,
    navigation: NavController,
    modifier: Modifier = Modifier,
    onSearch: (() -> Unit)? = null,
) {
    // The palette comes from the composition-local theme and supplies the title's text color and
    // the subtitle's soft color.
    val palette = LocalPalette.current
    Column {
        // The caller's modifier is applied first, then the status bar insets, then the fixed
        // padding, so the row always sits below the status bar whatever the caller passes.
        Row(
            modifier =
                modifier
                    .fillMaxWidth()
                    .padding(WindowInsets.statusBars.asPaddingValues())
                    .padding(
                        start = 6.dp,
                        top = 14.dp,
                        end = 16.dp,
                        bottom = 12.dp,
                    ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            tintedIconButton(
                drawableRes = R.drawable.ic_retour,
                description = stringResource(R.string.retour),
                onClick = { navigation.back() },
            )
            Spacer(Modifier.width(2.dp))
            // A weight of 1f gives the title column all width left between the back button and the
            // action buttons, so a long title is ellipsized instead of pushing the buttons off
            // screen.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = titre,
                    color = palette.text,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TitleStyle,
                )
                // A null or empty subtitle omits both the spacer and the text, leaving the title
                // alone in the column.
                if (!subtitle.isNullOrEmpty()) {
                    Spacer(Modifier.height(5.dp))
                    Text(
                        text = subtitle,
                        color = palette.soft,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = SubtitleStyle,
                    )
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                tintedIconButton(
                    drawableRes = R.drawable.ic_recherche,
                    description = stringResource(R.string.rechercher),
                    // A caller-supplied search action takes precedence over the default one.
                    onClick = { if (onSearch != null) onSearch() else navigation.openSearch() },
                )
                // The menu button has no override parameter and always calls navigation.openMenu.
                tintedIconButton(
                    drawableRes = R.drawable.ic_points,
                    description = stringResource(R.string.plus_titre),
                    onClick = { navigation.openMenu() },
                )
            }
        }
        // SubscriptionBanner sits in the outer Column below the header row, so it appears under
        // the bar rather than beside the buttons.
        SubscriptionBanner()
    }
}

/**
 * The one color tints both the icon and the text, and the icon defaults to the alert drawable when
 * iconRes is not given.
 */
@Composable
fun ErrorMessage(
    mot: String,
    color: Color,
    modifier: Modifier = Modifier,
    iconRes: Int = R.drawable.ic_alerte,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The content description is null, so accessibility services skip the icon and only the
        // text is announced.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(13.dp),
            tint = color,
        )
        // LabelStyle is copied with only the font weight changed to Medium, so every other style
        // attribute is kept.
        Text(
            mot,
            color = color,
            style = LabelStyle.copy(fontWeight = FontWeight.Medium),
        )
    }
}
