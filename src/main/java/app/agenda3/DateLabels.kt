/*
 * Provides shared Compose building blocks (flow rows, a scrolling copyable address, a warning
 * banner, numbered lists, card columns and labelled values) and two full-screen dialogs that
 * manage a shareable agenda address and a capture address. Each dialog loads its address once when
 * it opens, and closes with a snackbar if that load fails. Its buttons either run a view-model
 * call directly or set a pending-confirmation state, which is drawn as a ConfirmDialog after the
 * full-screen dialog. Confirming clears that state and then launches the call in the composition's
 * coroutine scope, and the result updates the locally held address. A helper at the end turns ISO
 * instants into local date-time text.
 */
package app.agenda3

import android.content.ClipData
import android.content.ClipboardManager
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.dp
import app.screen.core.ActionButton
import app.screen.core.ConfirmDialog
import composition.ContentBlock
import app.screen.core.FullScreenDialog
import app.screen.core.LocalSnackbar
import app.screen.core.currentViewModel
import app.tasks.ErrorMessages
import app.theme2.ColorPalette
import app.theme2.MonoFont
import app.theme2.TextStyles
import app.theme2.cardSurface
import app.donnees.api.AgendaGoogle
import app.donnees.api.AgendaSettings
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch
import si.velmelio.app.R

/**
 * Places the caller's items and then the items from infos in one wrapping row, with 8dp gaps
 * between items and between wrapped lines.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun boxCardWithPaddedSection(
    infos: ContentBlock,
    content: @Composable FlowRowScope.() -> Unit,
) {
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The call order sets the layout order, so the infos items always come after the caller's
        // items in the flow.
        content()
        infos()
    }
}

/**
 * Shows the address on one monospace line with a full-width copy button under it; the button only
 * calls onClick, so the caller does the actual copying.
 */
@Composable
internal fun copyLinkButton(label: String, onClick: () -> Unit) {
    val colors = ColorPalette()
    val style = TextStyles().bodySmall.copy(fontFamily = MonoFont)
    // softWrap false and maxLines 1 keep a long address on one line. Because horizontalScroll
    // comes before padding, the padding scrolls along with the text while the clipped background
    // stays fixed.
    Text(
        label,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(colors.codeBackground)
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 10.dp, vertical = 8.dp),
        color = colors.textSecondary,
        softWrap = false,
        maxLines = 1,
        style = style,
    )
    ActionButton(
        text = stringResource(R.string.cnx_agenda_copier),
        modifier = Modifier.fillMaxWidth(),
        icon = R.drawable.ic_note,
        onClick = onClick,
    )
}

/**
 * Warning banner laid out as a Row with the default top alignment, so the icon sits beside the
 * first line of a message that wraps.
 */
@Composable
internal fun alertMessage(message: String) {
    val colors = ColorPalette()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(colors.warningBackground)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The icon has a null contentDescription, so screen readers skip it and read only the
        // message. The 2dp top padding lowers the 17dp icon toward the middle of the first text
        // line.
        Icon(
            painterResource(R.drawable.ic_alerte),
            contentDescription = null,
            modifier = Modifier.padding(top = 2.dp).size(17.dp),
            tint = colors.warning,
        )
        // Line height is 1.5 times the font size, so a 14sp body style gives 21sp lines.
        val base = TextStyles().bodyMedium
        Text(
            message,
            color = colors.textPrimary,
            style = base.copy(lineHeight = base.fontSize * 1.5f),
        )
    }
}

/**
 * Numbers the items from 1. Each number sits in a fixed 20dp column, so item texts start at the
 * same x position for up to two-digit labels.
 */
@Composable
internal fun numberedList(items: List<String>) {
    val colors = ColorPalette()
    val base = TextStyles().bodyMedium
    // The number and the item share this style, so with top alignment the number lines up with the
    // first line of its item. Trim.None keeps the added spacing above the first line and below the
    // last.
    val style = base.copy(
        lineHeight = base.fontSize * 1.7f,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
    )
    Column {
        items.forEachIndexed { index, item ->
            Row(verticalAlignment = Alignment.Top) {
                Text(
                    "${index + 1}.",
                    modifier = Modifier.width(20.dp),
                    color = colors.textSecondary,
                    style = style,
                )
                Text(
                    item,
                    color = colors.textSecondary,
                    style = style,
                )
            }
        }
    }
}

/**
 * Dialog for the agenda address. It combines the address loaded once (link), the agenda settings
 * reloaded on each agendaVersion change (settings), and the account URL, which decides whether a
 * warning is shown.
 */
@Composable
internal fun agendaDialog(fermer: () -> Unit) {
    val viewModel = currentViewModel()
    val context = LocalContext.current
    val snackbar = LocalSnackbar.current
    val scope = rememberCoroutineScope()
    val uiState by viewModel.uiState.collectAsState()
    val account by viewModel.server.account.collectAsState()
    val link = remember { mutableStateOf<String?>(null) }
    val settings = remember { mutableStateOf(AgendaSettings()) }
    // Holds the confirmation to show, as a kind string plus the agenda it applies to. "delier"
    // carries null because unlinking needs no agenda. Clearing it to null is the only way the
    // confirm dialog closes; onConfirm clears it before starting the action.
    val pendingAction = remember { mutableStateOf<Pair<String, AgendaGoogle?>?>(null) }

    // Keyed on Unit, so it runs once per entry into composition. Until it succeeds, address is
    // null and the create button is shown. On failure the whole dialog closes through fermer.
    LaunchedEffect(Unit) {
        viewModel.agendaLink()
            .onSuccess { link.value = it }
            .onFailure {
                snackbar.show(ErrorMessages.toText(it, context))
                fermer()
            }
    }
    val version by viewModel.agendaVersion.collectAsState()
    // Re-runs each time agendaVersion emits a new value; a change while a load is still running
    // cancels that load and starts a new one.
    LaunchedEffect(version) {
        settings.value = viewModel.agendaSettings()
    }

    val url = account?.url ?: ""
    val host = url.substringAfter("://").substringBefore('/')
    // HTTPS address whose host is not local, loopback, a .ts.net name or an IPv6 literal
    val secure = url.startsWith("https://") &&
        !Regex("(^localhost(:\\d+)?$|^127\\.|\\.ts\\.net(:\\d+)?$|^\\[)").containsMatchIn(host)
    // Comes from uiState, not from settings.agenda, so the unlink button can appear while the
    // refaire and arreter buttons are hidden, and the reverse.
    val linked = uiState?.agenda != null
    // stringResource is a composable call, so each message is resolved here and then captured by
    // the click and coroutine lambdas, which cannot resolve it themselves.
    val createdText = stringResource(R.string.cnx_agenda_cree)
    val copiedText = stringResource(R.string.cnx_adresse_copiee)
    val stoppedText = stringResource(R.string.cnx_agenda_arrete)
    val updatedText = stringResource(R.string.g_a_jour)
    val errorText = stringResource(R.string.g_erreur)
    val unlinkedText = stringResource(R.string.g_delie)

    FullScreenDialog(
        title = stringResource(R.string.cnx_agenda_titre),
        onDismiss = fermer,
    ) {
        val address = link.value
        val agenda = settings.value.agenda
        // The banner text is the host itself.
        if (!secure) {
            alertMessage(host)
        }
        // With an address present, the dialog offers copy, plus refaire and arreter when settings
        // hold an agenda; with no address it offers only creation.
        if (address != null) {
            copyLinkButton(address) {
                // ClipData.newPlainText uses the address as both the clip label and the clip text.
                context.getSystemService(ClipboardManager::class.java)
                    .setPrimaryClip(ClipData.newPlainText(address, address))
                scope.launch { snackbar.show(copiedText) }
            }
            // Each button stores the agenda captured at click time, so the confirmation acts on
            // that agenda even if settings change before it is confirmed.
            if (agenda != null) {
                ActionButton(
                    text = stringResource(R.string.cnx_agenda_refaire),
                    onClick = { pendingAction.value = "refaire" to agenda },
                )
                ActionButton(
                    text = stringResource(R.string.cnx_agenda_arreter),
                    onClick = { pendingAction.value = "arreter" to agenda },
                )
            }
        } else {
            // Sends the current url and settings. On success, setting link switches the content to
            // the copy view. On failure it shows the generic error string, unlike the other
            // actions.
            ActionButton(
                text = stringResource(R.string.cnx_agenda_titre),
                onClick = {
                    scope.launch {
                        viewModel.createAgenda(url, settings.value)
                            .onSuccess {
                                link.value = it
                                snackbar.show(createdText)
                            }
                            .onFailure { snackbar.show(errorText) }
                    }
                },
            )
        }
        if (linked) {
            ActionButton(
                text = stringResource(R.string.g_delier),
                onClick = { pendingAction.value = "delier" to null },
            )
        }
    }

    // Composed after FullScreenDialog, so the confirmation appears on top of it.
    val action = pendingAction.value
    if (action != null) {
        val (kind, agenda) = action
        when (kind) {
            "refaire" -> if (agenda != null) {
                ConfirmDialog(
                    title = stringResource(R.string.cnx_agenda_refaire),
                    text = stringResource(R.string.cnx_agenda_refaire_texte),
                    confirmLabel = stringResource(R.string.cnx_agenda_refaire_bouton),
                    onDismiss = { pendingAction.value = null },
                    onConfirm = {
                        pendingAction.value = null
                        scope.launch {
                            // On success the new address replaces the old one in link.
                            viewModel.recreateAgenda(agenda, url)
                                .onSuccess {
                                    link.value = it
                                    snackbar.show(createdText)
                                }
                                .onFailure { snackbar.show(ErrorMessages.toText(it, context)) }
                        }
                    },
                )
            }
            "arreter" -> if (agenda != null) {
                ConfirmDialog(
                    title = stringResource(R.string.cnx_agenda_arreter_titre),
                    text = stringResource(R.string.cnx_agenda_arreter_texte),
                    confirmLabel = stringResource(R.string.cnx_agenda_arreter),
                    onDismiss = { pendingAction.value = null },
                    onConfirm = {
                        pendingAction.value = null
                        scope.launch {
                            // Clearing link returns the content to the create button.
                            viewModel.stopAgenda(agenda)
                                .onSuccess {
                                    link.value = null
                                    snackbar.show(stoppedText)
                                }
                                .onFailure { snackbar.show(ErrorMessages.toText(it, context)) }
                        }
                    },
                    destructive = true,
                )
            }
            "delier" -> ConfirmDialog(
                title = stringResource(R.string.g_delier_titre),
                text = stringResource(R.string.g_delier_texte),
                confirmLabel = stringResource(R.string.g_delier),
                onDismiss = { pendingAction.value = null },
                onConfirm = {
                    pendingAction.value = null
                    scope.launch {
                        // Resetting settings to defaults clears settings.agenda, which hides
                        // refaire and arreter; link stays as it was.
                        viewModel.unlinkAgenda()
                            .onSuccess {
                                settings.value = AgendaSettings()
                                snackbar.show(unlinkedText)
                            }
                            .onFailure { snackbar.show(ErrorMessages.toText(it, context)) }
                    }
                },
                destructive = true,
            )
        }
    }
}

/**
 * Works like agendaDialog but has no settings, no host check and no unlink action. Here the
 * pending confirmation is only a kind string, because both actions take no arguments.
 */
@Composable
internal fun captureDialog(fermer: () -> Unit) {
    val viewModel = currentViewModel()
    val context = LocalContext.current
    val snackbar = LocalSnackbar.current
    val scope = rememberCoroutineScope()
    val link = remember { mutableStateOf<String?>(null) }
    val confirmAction = remember { mutableStateOf<String?>(null) }

    // Loads the address once; on failure it shows the error and closes the dialog. While the
    // address is null, only the create button shows.
    LaunchedEffect(Unit) {
        viewModel.captureLink()
            .onSuccess { link.value = it }
            .onFailure {
                snackbar.show(ErrorMessages.toText(it, context))
                fermer()
            }
    }
    val copiedText = stringResource(R.string.cap_copie)
    val createdText = stringResource(R.string.cap_creee)
    val stoppedText = stringResource(R.string.cap_arretee)

    FullScreenDialog(
        title = stringResource(R.string.cap_titre),
        onDismiss = fermer,
    ) {
        val address = link.value
        if (address != null) {
            copyLinkButton(address) {
                context.getSystemService(ClipboardManager::class.java)
                    .setPrimaryClip(ClipData.newPlainText(address, address))
                scope.launch { snackbar.show(copiedText) }
            }
            // Unlike the agenda dialog, refaire and arreter show whenever an address exists.
            ActionButton(
                text = stringResource(R.string.cap_refaire),
                onClick = { confirmAction.value = "refaire" },
            )
            ActionButton(
                text = stringResource(R.string.cap_arreter),
                onClick = { confirmAction.value = "arreter" },
            )
        } else {
            ActionButton(
                text = stringResource(R.string.cap_titre),
                onClick = {
                    scope.launch {
                        viewModel.createCapture()
                            .onSuccess {
                                link.value = it
                                snackbar.show(createdText)
                            }
                            .onFailure { snackbar.show(ErrorMessages.toText(it, context)) }
                    }
                },
            )
        }
    }

    // A null value, or any string other than the two handled kinds, draws no confirmation.
    when (confirmAction.value) {
        "refaire" -> ConfirmDialog(
            title = stringResource(R.string.cap_refaire),
            text = stringResource(R.string.cap_refaire_texte),
            confirmLabel = stringResource(R.string.cap_refaire_valider),
            onDismiss = { confirmAction.value = null },
            onConfirm = {
                confirmAction.value = null
                scope.launch {
                    // On success the recreated address replaces the old one.
                    viewModel.recreateCapture()
                        .onSuccess {
                            link.value = it
                            snackbar.show(createdText)
                        }
                        .onFailure { snackbar.show(ErrorMessages.toText(it, context)) }
                }
            },
        )
        "arreter" -> ConfirmDialog(
            title = stringResource(R.string.cap_arreter_titre),
            text = stringResource(R.string.cap_arreter_texte),
            confirmLabel = stringResource(R.string.cap_arreter),
            onDismiss = { confirmAction.value = null },
            onConfirm = {
                confirmAction.value = null
                scope.launch {
                    // Clearing link brings the create button back.
                    viewModel.stopCapture()
                        .onSuccess {
                            link.value = null
                            snackbar.show(stoppedText)
                        }
                        .onFailure { snackbar.show(ErrorMessages.toText(it, context)) }
                }
            },
            destructive = true,
        )
    }
}

/**
 * Secondary-colour body text; the caller's modifier is passed through unchanged.
 */
@Composable
internal fun textLabel(
    text: String,
    modifier: Modifier = Modifier
) {
    Text(
        text = text,
        modifier = modifier,
        color = ColorPalette().textSecondary,
        style = TextStyles().bodyMedium,
    )
}

/**
 * Card with a 14dp rounded surface and 14dp inner padding that stacks its children with 10dp
 * between them.
 */
@Composable
internal fun contentColumn(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .cardSurface(RoundedCornerShape(14.dp), false)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        content()
    }
}

// 📦 Displays a labelled field
@Composable
internal fun labelledValue(label: String, value: String) {
    // Puts the label in semibold primary colour above the value in smaller secondary text, with
    // 2dp between them.
    val colors = ColorPalette()
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text(
            label,
            color = colors.textPrimary,
            style = TextStyles().labelMedium.copy(fontWeight = FontWeight.SemiBold),
        )
        Text(value, color = colors.textSecondary, style = TextStyles().bodySmall)
    }
}

/**
 * Day/month/year with a 24-hour clock; the pattern is fixed and does not follow the device
 * locale's date order.
 */
private val dateFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")

/**
 * Parses the text as an Instant and converts it to the device's time zone before formatting. For
 * example, an instant at 14:07 UTC shown in a UTC+1 zone prints 15:07. Null or unparseable input
 * yields an empty string instead of an error.
 */
internal fun formatDateTime(value: String?): String =
    value?.let { runCatching { Instant.parse(it).atZone(ZoneId.systemDefault()).format(dateFormatter) }.getOrNull() }.orEmpty()
