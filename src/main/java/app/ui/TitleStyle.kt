package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import app.theme2.TextStyles

/** The style of a card's title: the body text, semibold. */
@Composable
fun titleStyle(): TextStyle = TextStyles.body.copy(fontWeight = FontWeight.SemiBold)
