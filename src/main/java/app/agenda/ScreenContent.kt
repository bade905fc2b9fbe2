/*
 * Composable building blocks for the agenda grid and toolbar, the capture sheet, the contact and
 * note forms, the planning list and the settings screen. None of them keeps its own state: callers
 * pass MutableState or State holders, and user actions are written back into those holders or
 * start suspend calls on a caller-supplied CoroutineScope. Most functions are extensions on a
 * layout scope, so they can only be called inside the matching container; SegmentedTabs, for
 * instance, reads maxWidth from its BoxWithConstraints. The involved logic is SegmentedTabs' width
 * fitting and its animated indicator; the other functions mostly arrange components and pass
 * callbacks on.
 */
package app.agenda

import android.content.Context
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.calendrier.AgendaDisplay
import app.calendrier.DaySchedule
import app.calendrier.LayoutMenuState
import app.calendrier.NoteDraft
import app.calendrier.PlanningOptions
import app.capture.CopyableValue
import app.capture.LayoutMenu
import app.capture.createCaptureAddress
import app.commun.SheetButton
import app.commun.localized
import app.composants.FormField
import app.composants.LoadingIndicator
import app.composants.MessageHost
import app.composants.PrimaryButton
import app.composants.ToolbarChip
import app.contacts.ContactInput
import app.ecrans.AgendaNavigator
import app.ecrans.SettingsViewModel
import app.feuilles.ContactTypePicker
import app.feuilles.NumberedSteps
import app.feuilles.SheetCard
import app.feuilles.SheetParagraph
import app.feuilles.saveNote
import app.planning.PlanningList
import app.planning.PlanningState
import app.preferences.Preferences
import app.proprietes.PropertyRow
import app.reglages.DeviceSettingsRows
import app.reglages.ServerSettingsRows
import app.reglages.SettingsCard
import app.reglages.SettingsSectionTitle
import app.reglages.ThemeSegments
import app.reglages.accountButtonContent
import app.reglages.signOutButtonContent
import app.session.NoteStore
import storage.Session
import storage.ThemeMode
import app.taches.CaptureLinkRow
import app.taches.NameInput
import app.taches.TaskEditor
import app.taches.WaitingForEditor
import app.taches.applyLayout
import app.taches.resetLayout
import app.taches.saveLayout
import app.theme.AppColors
import app.theme.AppMotion
import app.theme.AppTextStyles
import app.theme.LocalAppAccents
import app.theme.LocalAppColors
import app.theme.Side
import app.theme.edgeBorder
import app.theme.segmentIndicator
import app.theme.selectionBackground
import java.time.LocalDate
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import si.velmelio.app.R
import si.velmelio.app.donnees.api.CaptureInfo
import si.velmelio.app.donnees.api.EtatComplet
import si.velmelio.app.donnees.api.Membership
import si.velmelio.app.donnees.api.SyncClient
import si.velmelio.app.donnees.api.TaskDetail

/**
 * Lays out a week as a fixed-width hour column followed by one equally weighted column per day.
 * Each hour gets 48dp of height, so hours 8..19 (12 hours) give a 576dp row. A day missing from
 * dayData still gets a column, with empty event and task lists.
 */
@Composable
internal fun LazyItemScope.WeekGrid(
    hours: IntRange,
    days: List<LocalDate>,
    today: LocalDate,
    dayData: Map<LocalDate, DaySchedule>,
    state: EtatComplet,
    display: AgendaDisplay,
    onOpen: (Any?) -> Unit,
    actions: AgendaActions,
) {
    val colors = LocalAppColors.current
    Row(
        Modifier.padding(horizontal = 12.dp).fillMaxWidth().edgeBorder(Side.BAS)
            .height((hours.count() * 48).dp)
    ) {
        // The hour column always passes true for its divider, while day columns pass true only
        // when they are not the last one.
        HourColumn(hours, Modifier.width(hourColumnWidth).fillMaxHeight().withDivider(colors.divider, true))
        days.forEachIndexed { index, day ->
            val isToday = day == today
            // Each lookup falls back to an empty list, so a day with no schedule entry renders an
            // empty column rather than being skipped.
            val events = dayData[day]?.events ?: emptyList()
            val tasks = dayData[day]?.tasks ?: emptyList()
            DayColumn(
                day,
                isToday,
                hours,
                events,
                tasks,
                state,
                display,
                Modifier.weight(1f).fillMaxHeight().withDivider(colors.divider, index < days.lastIndex),
                onOpen,
                actions,
            )
        }
    }
}

/**
 * Right-aligned toolbar with an edit toggle and a Layout chip that opens LayoutMenu. The menu's
 * apply, save and reset actions each launch a suspend call on the given scope and pass messages
 * and refreshKey along to it. "Customize" only sets the customizing flag and makes no network
 * call.
 */
@Composable
internal fun LazyItemScope.AgendaToolbar(
    editing: MutableState<Boolean>,
    menu: LayoutMenuState,
    scope: CoroutineScope,
    messages: MessageHost,
    syncClient: SyncClient,
    menuOpen: MutableState<Boolean>,
    refreshKey: MutableIntState,
    customizing: MutableState<Boolean>,
) {
    Box(Modifier.fillMaxWidth().padding(end = 12.dp, bottom = 8.dp)) {
        Row(Modifier.align(Alignment.CenterEnd), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The pencil button is a plain clickable Box. It flips editing on each tap,
            // selectionBackground receives the current value to highlight the active state, and
            // the Button role is added through semantics.
            Box(
                Modifier.size(40.dp).selectionBackground(CircleShape, editing.value)
                    .clickable { editing.value = !editing.value }
                    .semantics { role = Role.Button },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painterResource(R.drawable.ic_crayon),
                    null,
                    Modifier.size(18.dp),
                    tint = LocalAppColors.current.icon,
                )
            }
            Box {
                ToolbarChip(
                    localized("Disposition", "Layout"),
                    icon = R.drawable.ic_grille,
                    onClick = { menuOpen.value = true },
                )
                // Menu visibility follows menuOpen: the chip sets it to true and the dismiss
                // callback sets it back to false. The callbacks are positional, in the order
                // dismiss, apply, customize, save, reset, so their order must match LayoutMenu's
                // parameters.
                LayoutMenu(
                    menuOpen.value,
                    { menuOpen.value = false },
                    menu.layouts,
                    menu.current,
                    menu.canEdit,
                    menu.canReset,
                    { layout -> scope.launch { syncClient.applyLayout(layout, messages, refreshKey) } },
                    { customizing.value = true },
                    { scope.launch { syncClient.saveLayout(menu, messages, refreshKey) } },
                    { scope.launch { syncClient.resetLayout(messages, refreshKey) } },
                )
            }
        }
    }
}

/**
 * Shows one of three states. While captureInfo is null it shows a loader. When info exists but has
 * no address it offers to create one. Otherwise it shows the address, the link and setup steps.
 * Creating an address replaces captureInfo.value with the result of createCaptureAddress, and that
 * change drives recomposition into the matching branch.
 */
@Composable
internal fun ColumnScope.CaptureSheetContent(
    scope: CoroutineScope,
    preferences: Preferences,
    context: Context,
    messages: MessageHost,
    workspaceId: String,
    captureInfo: MutableState<CaptureInfo?>,
    copiedMessage: String,
    qrVisible: MutableState<Boolean>,
) {
    val info = captureInfo.value
    val address = info?.address
    if (info == null) {
        Box(Modifier.fillMaxWidth().height(80.dp)) {
            LoadingIndicator()
        }
    } else if (address == null) {
        // The extra email sentence is added to the intro only when info.email is non-null.
        val emailHint = if (info.email != null) stringResource(R.string.cap_intro_sans_courriel) else ""
        SheetParagraph(stringResource(R.string.cap_intro_sans, emailHint))
        PrimaryButton(
            stringResource(R.string.cap_creer),
            Modifier.fillMaxWidth(),
            true,
            icon = R.drawable.ic_lien,
            onClick = {
                scope.launch {
                    captureInfo.value = preferences.createCaptureAddress(workspaceId, context, messages)
                }
            },
        )
        SheetParagraph(stringResource(R.string.cap_extension))
    } else {
        val received = address.receivedCount
        val intro = stringResource(R.string.cap_intro)
        // The received count is appended only when it is positive. With 3 received, the intro is
        // followed by a space and the plural text for 3; with 0, the intro stands alone.
        val receivedText = if (received > 0) {
            " " + pluralStringResource(R.plurals.cap_recues, received, received)
        } else {
            ""
        }
        SheetParagraph(intro + receivedText)
        address.email?.let { email ->
            SheetCard { CopyableValue(email, context, messages, copiedMessage) }
        }
        // A missing url falls back so that CaptureLinkRow always receives a String.
        val url = address.url ?: ""
        SheetCard { CaptureLinkRow(info, url, context, messages, copiedMessage, qrVisible) }
        SheetParagraph(stringResource(R.string.cap_extension))
        // The voice sentence is inserted into step one only when info.voiceEnabled is true.
        val voiceStep = if (info.voiceEnabled) stringResource(R.string.cap_etape1_vocal) else ""
        NumberedSteps(
            listOf(
                stringResource(R.string.cap_etape1, voiceStep),
                stringResource(R.string.cap_etape2),
                stringResource(R.string.cap_etape3),
            )
        )
    }
    // This spacer follows whichever branch ran, so all three states end with the same bottom gap.
    Spacer(Modifier.height(2.dp))
}

/**
 * Name takes a full row, then company/type and email/phone share two half-width rows. All text
 * inputs share hint and onChange, and each sets its own keyboard type. The type picker receives no
 * onChange, so changing the type does not call it.
 */
@Composable
internal fun ColumnScope.ContactFormFields(
    focusRequester: FocusRequester,
    onChange: () -> Unit,
    name: MutableState<String>,
    hint: String,
    company: MutableState<String>,
    type: MutableState<String>,
    email: MutableState<String>,
    phone: MutableState<String>,
) {
    FormField(stringResource(R.string.contact_nom)) { NameInput(focusRequester, onChange, name) }
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        FormField(stringResource(R.string.contact_entreprise), Modifier.weight(1f)) {
            ContactInput(hint, onChange, company, KeyboardOptions(keyboardType = KeyboardType.Text))
        }
        FormField(stringResource(R.string.contact_type), Modifier.weight(1f)) { ContactTypePicker(type) }
    }
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        FormField(stringResource(R.string.contact_email), Modifier.weight(1f)) {
            ContactInput(hint, onChange, email, KeyboardOptions(keyboardType = KeyboardType.Email))
        }
        FormField(stringResource(R.string.contact_telephone), Modifier.weight(1f)) {
            ContactInput(hint, onChange, phone, KeyboardOptions(keyboardType = KeyboardType.Phone))
        }
    }
}

/**
 * Sizes the segments to fit maxWidth and slides a rounded indicator under the selected one. Each
 * segment's natural width is its measured label plus 28dp, which matches the 14dp horizontal
 * padding applied on both sides below. Segments wider than an equal share keep their natural
 * width, and the rest split whatever width is left.
 */
@Composable
internal fun BoxWithConstraintsScope.SegmentedTabs(
    segments: List<Pair<String, String>>,
    density: Density,
    textMeasurer: TextMeasurer,
    selectedKey: String,
    disabledKeys: Set<String>,
    haptics: HapticFeedback,
    onSelect: (String) -> Unit,
    colors: AppColors,
) {
    // Natural width of each label, including its horizontal padding
    val natural = segments.map { (_, label) ->
        val result = textMeasurer.measure(label, style = AppTextStyles.label)
        density.run { result.size.width.toDp() } + 28.dp
    }.map { it.value }
    val spacing = 2.dp
    // Subtracts one 2dp gap between each pair of neighbours, so 3 segments lose 4dp. coerceAtLeast
    // keeps the gap count from going negative when the list is empty.
    val available = maxWidth.value - (segments.size - 1).coerceAtLeast(0) * spacing.value

    // Labels wider than an equal share keep their width; the rest share what is left
    var fitted: List<Float> = natural
    if (natural.isNotEmpty()) {
        val fixed = BooleanArray(natural.size)
        // Each pass divides the remaining width equally among unfixed segments and fixes any
        // segment wider than that share. Example with 300 available and natural widths 80, 150,
        // 60: the first share is 100, so 150 is fixed. The next share is (300-150)/2=75, so 80 is
        // fixed. The last share is 70, which 60 fits, giving 80, 150, 70. Segments narrower than
        // the share are widened to it.
        while (true) {
            val open = natural.indices.filter { !fixed[it] }
            // If every segment ends up fixed, the loop stops here and fitted keeps the natural
            // widths. Their total can then exceed the available width.
            if (open.isEmpty()) {
                break
            }
            val used = natural.indices.filter { fixed[it] }.sumOf { natural[it].toDouble() }
            val share = (available - used.toFloat()) / open.size
            val tooWide = open.filter { natural[it] > share }
            if (tooWide.isEmpty()) {
                fitted = natural.indices.map { if (fixed[it]) natural[it] else share }
                break
            }
            tooWide.forEach { fixed[it] = true }
        }
    } else {
        fitted = emptyList()
    }
    val widths = fitted.map { it.dp }

    // selectedIndex is -1 when selectedKey matches no segment. In that case the indicator target
    // is 0dp and the indicator is not drawn.
    val selectedIndex = segments.indexOfFirst { it.first == selectedKey }
    // A segment's offset is the sum of the widths before it plus one gap per preceding segment.
    // For widths 80, 150, 70, index 2 gives 230 + 4 = 234dp. The lambda is remembered per widths
    // list.
    val offsetOf = remember(widths) {
        { index: Int -> widths.take(index).fold(0.dp) { sum, width -> sum + width } + spacing * index }
    }
    val targetOffset = if (selectedIndex >= 0) offsetOf(selectedIndex) else 0.dp
    // Offset and width both animate over 420ms with the same easing, so the indicator slides and
    // resizes together when the selection or the fitted widths change.
    val offset by animateDpAsState(targetOffset, tween(420, easing = AppMotion.easing), label = "segment")
    val width by animateDpAsState(
        widths.getOrElse(selectedIndex) { 0.dp },
        tween(420, easing = AppMotion.easing),
        label = "largeur",
    )
    // The indicator is drawn before the Row, so it sits behind the labels in the enclosing Box.
    if (selectedIndex >= 0) {
        Box(
            Modifier.offset(x = offset).width(width).fillMaxHeight()
                .segmentIndicator(RoundedCornerShape(999))
        )
    }
    Row(horizontalArrangement = Arrangement.spacedBy(spacing)) {
        segments.forEachIndexed { index, (key, label) ->
            val disabled = key in disabledKeys
            Box(
                Modifier.width(widths[index]).fillMaxHeight().clip(RoundedCornerShape(999))
                    .clickable(enabled = !disabled, role = Role.Tab) {
                        if (index != selectedIndex) {
                            haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                        }
                        onSelect(key)
                    }
                    .padding(horizontal = 14.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The selected colour wins over the disabled colour, so a selected disabled
                // segment still uses selectedText.
                val textColor = when {
                    index == selectedIndex -> colors.selectedText
                    disabled -> colors.mutedText.copy(alpha = 0.5f)
                    else -> colors.labelText
                }
                Text(
                    label,
                    color = textColor,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = AppTextStyles.label,
                )
            }
        }
    }
}

/**
 * Cancel sits at the start and Save at the end, pushed apart by the weighted spacer. Save hands
 * every form holder to saveNote, which receives visible and selection along with the note fields.
 */
@Composable
internal fun RowScope.NoteFormActions(
    onCancel: () -> Unit,
    selection: MutableIntState,
    notes: NoteStore,
    draft: NoteDraft,
    title: MutableState<String>,
    body: MutableState<String>,
    color: MutableIntState,
    visible: MutableState<Boolean>,
) {
    SheetButton(stringResource(R.string.fe_annuler), onClick = onCancel)
    Spacer(Modifier.weight(1f))
    SheetButton(
        stringResource(R.string.nt_garder),
        primary = true,
        onClick = { saveNote(notes, draft, visible, selection, title, body, color) },
    )
}

/**
 * Forwards to PlanningList, reordering the arguments to match its parameter order.
 */
@Composable
internal fun LazyItemScope.PlanningItem(
    options: PlanningOptions,
    days: List<LocalDate>,
    today: LocalDate,
    dayData: Map<LocalDate, DaySchedule>,
    state: EtatComplet,
    planning: PlanningState,
    navigator: AgendaNavigator,
    onOpen: () -> Unit,
) {
    PlanningList(state, days, dayData, today, options, planning, navigator, onOpen)
}

@Composable
internal fun SettingsContent(
    padding: PaddingValues,
    viewModel: SettingsViewModel,
    membership: State<Membership?>,
    session: State<Session?>,
    serverUrl: State<String?>,
    serverStatus: State<Any?>,
    preferences: Preferences,
    theme: State<ThemeMode>,
    confirmVisible: MutableState<Boolean>,
) {
    // Scaffold padding is applied first, then scrolling, then IME padding, so the column can
    // scroll content above the keyboard. The bottom padding goes last, inside the scrolled area.
    Column(
        Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).imePadding()
            .padding(bottom = 32.dp)
    ) {
        // The membership's user is preferred, and the session's user is used when membership is
        // null or has no user.
        val user = membership.value?.user ?: session.value?.user
        Row(
            Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                Modifier.size(56.dp).clip(CircleShape).background(MaterialTheme.colorScheme.primaryContainer),
                contentAlignment = Alignment.Center,
            ) {
                // Falls back from initials to the first character of the name. Uppercasing with
                // Locale.ROOT keeps the result independent of the device's locale rules.
                val initials = user?.initials ?: user?.name?.take(1) ?: ""
                Text(
                    initials.uppercase(Locale.ROOT),
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.titleLarge,
                )
            }
            Spacer(Modifier.width(16.dp))
            Column {
                Text(user?.name ?: "", style = MaterialTheme.typography.titleLarge)
                // The subtitle joins up to three parts with a middle dot. The access text is
                // always present, the role appears only once membership is loaded, and the
                // read-only tag appears only when the role string is "lecture". An admin without
                // that role gives "access · admin".
                val access = stringResource(R.string.reglages_via_compte)
                val role = membership.value?.let {
                    stringResource(if (it.isAdmin) R.string.reglages_admin else R.string.reglages_membre)
                }
                val readOnly = membership.value?.takeIf { it.role == "lecture" }?.let {
                    stringResource(R.string.reglages_lecture_seule)
                }
                Text(
                    listOfNotNull(access, role, readOnly).joinToString(" \u00b7 "),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        SettingsSectionTitle(stringResource(R.string.reglages_serveur))
        SettingsCard { ServerSettingsRows(session, serverUrl, serverStatus) }
        SettingsSectionTitle(stringResource(R.string.reglages_apparence))
        // The pairs set the left-to-right order of the theme segments: dark, system, light.
        val themes = listOf(
            ThemeMode.SOMBRE to R.string.reglages_sombre,
            ThemeMode.SYSTEME to R.string.reglages_systeme,
            ThemeMode.CLAIR to R.string.reglages_clair,
        )
        SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            ThemeSegments(themes, preferences, theme)
        }
        SettingsSectionTitle(stringResource(R.string.reglages_appareil))
        SettingsCard { DeviceSettingsRows(preferences) }
        Spacer(Modifier.height(32.dp))
        // The first button only sets confirmVisible for the caller to act on, while the sign-out
        // button below calls viewModel.signOut() immediately, with no confirmation step here.
        OutlinedButton(
            onClick = { confirmVisible.value = true },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).height(52.dp),
            colors = ButtonDefaults.outlinedButtonColors().copy(contentColor = LocalAppAccents.current.accent),
            content = accountButtonContent,
        )
        Spacer(Modifier.height(12.dp))
        OutlinedButton(
            onClick = { viewModel.signOut() },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).height(52.dp),
            colors = ButtonDefaults.outlinedButtonColors().copy(contentColor = LocalAppAccents.current.accent),
            content = signOutButtonContent,
        )
    }
}

/**
 * Summarises the tasks this task waits for as titles joined by commas. Any id whose title lookup
 * returns null shows a generic "a task" label instead. An empty list shows the "nothing" text and
 * passes true as PropertyRow's second argument. Tapping the row toggles expanded, and
 * WaitingForEditor receives the prepared strings, the title lookup and every callback.
 */
@Composable
internal fun RowScope.WaitingForProperty(
    task: TaskDetail,
    candidates: List<Any?>,
    onCancel: () -> Unit,
    onClear: () -> Unit,
    state: EtatComplet,
    expanded: MutableState<Boolean>,
    onChange: (Any?) -> Unit,
    editor: TaskEditor,
) {
    val oneTask = stringResource(R.string.f5_une_tache)
    val titleOf: (String) -> String? = { id -> state.taskTitle(id) }
    val waitForOther = stringResource(R.string.f5_attendre_autre)
    val stopWaiting = stringResource(R.string.f5_ne_plus_attendre)
    val summary = if (task.waitingFor.isEmpty()) {
        stringResource(R.string.f5_rien)
    } else {
        task.waitingFor.joinToString(", ") { titleOf(it) ?: oneTask }
    }
    PropertyRow(
        summary,
        task.waitingFor.isEmpty(),
        content = {
            WaitingForEditor(
                task, waitForOther, onChange, onCancel, candidates, onClear, expanded, stopWaiting, titleOf, editor
            )
        },
        onClick = { expanded.value = !expanded.value },
    )
}
