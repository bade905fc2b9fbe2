/*
 * Draws an agenda in Jetpack Compose with day, week and month views of the user's tasks, roadmap
 * milestones, budget lines, project deadlines, contact follow-ups and busy slots. AgendaScreen
 * keeps the mode in shared preferences and the selected date in saveable state, and passes the
 * view model's collected state to AgendaContent. AgendaContent works out the shown days and builds
 * one DayPlan per day, then lays out month mode as rows of DayColumn cells, and day and week modes
 * as a DayHeader per day with an HourRuler beside a Timeline. Timeline places EventCard blocks
 * side by side where they overlap. HourRuler, Timeline and NowIndicator all use a scale of 48 dp
 * per hour, so they line up only while they share that figure. Taps go back up through callbacks
 * to navigation or to the mode and date state.
 */
package app.agenda

import android.content.Context
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.abonnement.AbonnementDialog
import app.donnees.api.EtatComplet
import app.donnees.api.Occupe
import app.donnees.api.Tache
import i18n.tr as localized
import app.model.AgendaMode
import app.model.AgendaUtils
import app.model.DateFormatSettings as AppLocale
import app.model.Bloc as Block
import app.model.DayPlan
import app.model.EventKind
import app.model.DateLabels as FormatUtils
import app.model.PlacedEntry
import app.model.Puce
import app.model.TaskUtils
import app.routes.NavController
import app.routes.RouteTache
import app.theme2.GlassWeight
import app.theme2.LocalColorPalette
import app.theme2.StandardEasing
import app.theme2.TextStyles
import app.theme2.glass
import app.theme2.glassBar
import app.theme2.colorFromHex as parseColor
import app.tasks.IconAction
import app.ui.PillButton
import app.tasks.ListContentPadding as ScreenPadding
import app.tasks.ScreenHeader
import app.viewmodel.cockpitViewModel
import java.time.LocalDate
import java.time.LocalTime
import java.time.YearMonth
import java.time.chrono.IsoChronology
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.format.FormatStyle
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import si.velmelio.app.R
import kotlin.math.max
import kotlin.math.min

/**
 * Width of the gutter AgendaContent gives HourRuler to the left of each Timeline; the ruler
 * right-aligns its labels inside it with 8 dp of end padding.
 */
val HourGutterWidth: Dp = 44.dp

/** Icône d'agenda selon le type de puce. */
val kindIcons: Map<EventKind, Int> = mapOf(
    EventKind.JALON to R.drawable.ic_roadmap,
    EventKind.BUDGET to R.drawable.ic_budget,
    EventKind.ESPACE to R.drawable.ic_projet,
    EventKind.CONTACT to R.drawable.ic_contacts,
    EventKind.OCCUPE to R.drawable.ic_semaine,
)

// ============ EN-TÊTE ============

@Composable
fun AgendaHeader(
    mode: AgendaMode,
    date: LocalDate,
    onModeChange: (AgendaMode) -> Unit,
    onDateChange: (LocalDate) -> Unit,
    onSubscribe: () -> Unit,
) {
    val c = LocalColorPalette.current

    // Mode tabs on top, then one row holding the previous, today and next controls, the period
    // title and the subscribe button.
    Column(
        Modifier.fillMaxWidth().padding(start = 12.dp, end = 12.dp, bottom = 14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Onglets Jour/Semaine/Mois
        tabRow(
            tabs = listOf(
                AgendaMode.JOUR to stringResource(R.string.agenda_jour),
                AgendaMode.SEMAINE to stringResource(R.string.agenda_semaine),
                AgendaMode.MOIS to stringResource(R.string.agenda_mois),
            ),
            selected = mode,
            onSelect = onModeChange,
        )

        // Navigation dates
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Steps back by one unit of the current mode, so the same arrow moves a day, a
                // week or a month; minusMonths clamps to the last valid day, so the 31st moved
                // back into a 30-day month lands on the 30th.
                IconAction(
                    icon = R.drawable.ic_chevron_gauche,
                    contentDescription = stringResource(R.string.agenda_precedente),
                    size = 32.dp,
                    iconSize = 18.dp,
                    tint = c.label,
                    onClick = {
                        onDateChange(
                            when (mode) {
                                AgendaMode.JOUR -> date.minusDays(1)
                                AgendaMode.SEMAINE -> date.minusWeeks(1)
                                AgendaMode.MOIS -> date.minusMonths(1)
                            },
                        )
                    },
                )
                // Jumps to AgendaMode.today() without touching the mode.
                PillButton(
                    text = stringResource(R.string.agenda_aujourdhui),
                    onClick = { onDateChange(AgendaMode.today()) },
                )
                IconAction(
                    icon = R.drawable.ic_chevron_droite,
                    contentDescription = stringResource(R.string.agenda_suivante),
                    size = 32.dp,
                    iconSize = 18.dp,
                    tint = c.label,
                    onClick = {
                        onDateChange(
                            when (mode) {
                                AgendaMode.JOUR -> date.plusDays(1)
                                AgendaMode.SEMAINE -> date.plusWeeks(1)
                                AgendaMode.MOIS -> date.plusMonths(1)
                            },
                        )
                    },
                )
            }
            // The title takes the width left between the controls and the subscribe button, so a
            // long period title ends in an ellipsis and does not push the buttons off screen.
            Text(
                text = AgendaUtils.periodTitle(mode, date),
                modifier = Modifier.weight(1f),
                color = c.text,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyles.heading.copy(fontWeight = FontWeight.SemiBold),
            )
            // The subscribe pill shows no text, so the title string is read here and attached as
            // its content description for accessibility services.
            val subscribeTitle = stringResource(R.string.abonnement_titre)
            PillButton(
                text = "",
                onClick = onSubscribe,
                icon = R.drawable.ic_lien,
                modifier = Modifier.semantics { contentDescription = subscribeTitle },
            )
        }
    }
}

// ============ CARTE ÉVÉNEMENT ============

@Composable
fun EventCard(
    block: Block,
    subtitle: String?,
    highlighted: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val tache = block.tache
    val colors = LocalColorPalette.current
    // A task counts as done only when statut is exactly "fait"; done cards are drawn at 55% alpha
    // with the title struck through.
    val done = tache.statut == "fait"
    // Carte trop basse pour deux lignes : titre et horaire côte à côte
    val compact = block.hauteur < 40f
    // Timeline only passes tasks that have a time, so the assertion holds there; a task without
    // heure would throw here.
    val heure = tache.heure!!
    val start = AgendaUtils.toMinutes(heure)
    // A missing duration defaults to 30 minutes, the same default Timeline uses for the block
    // height, so the printed end matches the card's size.
    val end = start + (tache.duree ?: 30)
    // The end is rebuilt as HH:mm and wrapped at 24 hours: a start of 1410 minutes lasting 60
    // gives 1470, 1470 / 60 % 24 = 0 and 1470 % 60 = 30, so it prints as 00:30 before formatting.
    val range = FormatUtils.formatTimeString(heure) + "\u2013" +
        FormatUtils.formatTimeString(
            (end / 60 % 24).toString().padStart(2, '0') + ":" + (end % 60).toString().padStart(2, '0'),
        )
    // The optional subtitle, the project name in day mode, is appended after a middle dot.
    val timeText = range + (subtitle?.let { " \u00b7 $it" } ?: "")

    // Title and time are held as lambdas so the same content can go in a Row or a Column below.
    val titleContent: @Composable () -> Unit = {
        Text(
            text = tache.titre,
            color = if (done) colors.labelSoft else colors.text,
            textDecoration = if (done) TextDecoration.LineThrough else null,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (compact) 1 else 2,
            style = TextStyles.label,
        )
    }
    val timeContent: @Composable () -> Unit = {
        Text(
            text = timeText,
            color = if (highlighted) colors.accent else colors.label,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyles.labelSoft,
        )
    }

    // Order matters: alpha and the glass shape wrap the whole card, the click target covers the
    // glass, and the padding sits inside the click target.
    Box(
        modifier
            .alpha(if (done) 0.55f else 1f)
            .glass(RoundedCornerShape(9.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 7.dp, vertical = if (compact) 2.dp else 4.dp),
    ) {
        // With Timeline's 48 dp per hour, a 30-minute block is 22 dp and a 45-minute block 34 dp,
        // both under 40, so they get one row; a 60-minute block is 46 dp and gets the two-line
        // column.
        if (compact) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight with fill = false lets the title shrink and ellipsize while the time
                // keeps its natural width.
                Box(Modifier.weight(1f, fill = false)) {
                    titleContent()
                }
                timeContent()
            }
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(1.dp)) {
                titleContent()
                timeContent()
            }
        }
    }
}

// ============ CASE JOUR (MODE MOIS) ============

@Composable
fun DayColumn(
    date: LocalDate,
    plan: DayPlan,
    outsideMonth: Boolean,
    isToday: Boolean,
    modifier: Modifier,
    onDay: (LocalDate) -> Unit,
    onPuce: (Puce) -> Unit,
) {
    val colors = LocalColorPalette.current
    // Timed tasks become TACHE puces prefixed with their formatted time and go before the day's
    // other puces. The prefix is never "null" because AgendaContent puts only tasks with heure
    // into horaires. The list is rebuilt only when plan changes.
    val puces = remember(plan) {
        plan.horaires.map { tache ->
            Puce(
                EventKind.TACHE,
                "${tache.heure?.let { FormatUtils.formatTimeString(it) }} ${tache.titre}",
                tache.id,
                fait = tache.statut == "fait",
            )
        } + plan.puces
    }

    // Days outside the shown month get a surface background; heightIn keeps every cell at least 72
    // dp tall, even when it holds no entries.
    Column(
        modifier
            .then(if (outsideMonth) Modifier.background(colors.surface) else Modifier)
            .heightIn(min = 72.dp)
            .padding(2.dp),
        verticalArrangement = Arrangement.spacedBy(3.dp),
    ) {
        // Today's number sits on a glass pill; other days are only clipped, so the click ripple
        // keeps the rounded shape.
        val dayModifier = if (isToday) {
            Modifier.glass(RoundedCornerShape(6.dp))
        } else {
            Modifier.clip(RoundedCornerShape(6.dp))
        }
        Text(
            text = date.dayOfMonth.toString(),
            modifier = dayModifier.clickable { onDay(date) }.padding(horizontal = 6.dp, vertical = 1.dp),
            color = if (isToday) colors.accent else if (outsideMonth) colors.labelSoft else colors.text,
            style = TextStyles.heading.copy(fontWeight = FontWeight.Medium),
        )
        // A cell shows at most three entries. With five puces, three are drawn and the line below
        // reports 5 − 3 = 2 more. Tapping that line opens the day.
        puces.take(3).forEach { puce ->
            AgendaItem(puce, compact = true, onClick = { onPuce(puce) })
        }
        if (puces.size > 3) {
            Text(
                text = stringResource(R.string.agenda_et_de_plus, puces.size - 3),
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(6.dp))
                    .clickable { onDay(date) }
                    .padding(horizontal = 6.dp),
                color = colors.label,
                textAlign = TextAlign.Center,
                style = TextStyles.labelSoft,
            )
        }
    }
}

// ============ RÈGLE D'HEURES ============

@Composable
fun HourRuler(hours: IntRange, modifier: Modifier) {
    val colors = LocalColorPalette.current

    Box(modifier) {
        // Each label is placed index × 48 dp from the top, the same scale Timeline uses, so label
        // i sits on the line for hour hours.first + i.
        hours.forEachIndexed { index, hour ->
            // Format 12 h seulement si la locale anglaise l'utilise
            val label = if (AppLocale.isEnglish) {
                // Detects a 12-hour clock by looking for the am/pm letter 'a' in the locale's
                // short time pattern; if building the pattern fails, labels fall back to 24-hour
                // text.
                val twelveHour = runCatching {
                    DateTimeFormatterBuilder.getLocalizedDateTimePattern(
                        null,
                        FormatStyle.SHORT,
                        IsoChronology.INSTANCE,
                        AppLocale.locale,
                    ).contains('a')
                }.getOrDefault(false)
                if (twelveHour) {
                    // hour % 24 keeps LocalTime.of within 0–23, because the range AgendaContent
                    // builds adds one hour past the last end and can go beyond 23.
                    LocalTime.of(hour % 24, 0).format(DateTimeFormatter.ofPattern("h a", AppLocale.locale))
                } else {
                    hour.toString().padStart(2, '0') + ":00"
                }
            } else {
                hour.toString().padStart(2, '0') + ":00"
            }
            Text(
                text = label,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = 8.dp)
                    .layout { measurable, constraints ->
                        val placeable = measurable.measure(constraints)
                        layout(placeable.width, placeable.height) {
                            // Keeps the measured size but moves the text up by half its height, so
                            // each label is centred on its hour line instead of hanging below it;
                            // with index 2 and a label 16 px tall, y is 96 dp in px minus 8.
                            placeable.place(0, (index * 48).dp.roundToPx() - placeable.height / 2)
                        }
                    },
                color = colors.labelSoft,
                maxLines = 1,
                style = TextStyles.labelSoft.copy(fontFeatureSettings = null),
            )
        }
    }
}

// ============ TIMELINE DE PLAGE HORAIRE ============

@Composable
fun Timeline(
    date: LocalDate,
    highlighted: Boolean,
    hours: IntRange,
    taches: List<Tache>,
    occupes: List<Occupe>,
    etat: EtatComplet,
    mode: AgendaMode,
    modifier: Modifier,
    onDay: (LocalDate) -> Unit,
    onTache: (Tache) -> Unit,
) {
    val colors = LocalColorPalette.current
    // Block geometry depends only on the tasks and the first hour, because top is measured from
    // hours.first; the last hour only changes the total height.
    val blocks = remember(taches, hours.first) {
        val firstHour = hours.first
        // Every task must have heure, or the assertion throws. With a start of 570 minutes and
        // firstHour 8, top = (570 − 480) / 60 × 48 = 72 dp. Height is 48 dp per hour less 2 dp of
        // gap, never below 22 dp. Entries are sorted by start, and for equal starts the longer one
        // comes first, so it claims the lower column.
        val placed = taches.map { tache ->
            val start = AgendaUtils.toMinutes(tache.heure!!)
            val duration = tache.duree ?: 30
            PlacedEntry(
                tache,
                start,
                start + duration,
                (start - firstHour * 60) / 60f * 48f,
                max(22f, duration / 60f * 48f - 2),
            )
        }.sortedWith(compareBy<PlacedEntry> { it.debut }.thenByDescending { it.fin })

        // Les blocs qui se chevauchent forment un groupe partageant la largeur
        var group = mutableListOf<PlacedEntry>()
        // Closing a group gives all its members the same column count, one more than the highest
        // column used, so the blocks in a chain of overlaps share the width equally.
        fun closeGroup() {
            val columns = group.maxOf { it.colonne } + 1
            group.forEach { it.colonnes = columns }
            group = mutableListOf()
        }

        // groupEnd is the latest end seen in the current group; -1 lets the first entry open a
        // group without closing anything.
        var groupEnd = -1
        for (entry in placed) {
            // An entry that starts at or after the group's latest end overlaps nothing in it, so
            // the group is closed first; an entry ending exactly when another starts is therefore
            // not counted as overlapping.
            if (entry.debut >= groupEnd && group.isNotEmpty()) {
                closeGroup()
            }
            // Only members still running at this entry's start block a column, so columns freed
            // earlier in the group are reused. Take A 9:00–10:00, B 9:30–10:30 and C 10:00–11:00,
            // which form one group. B moves past A's column. C finds only B running, so it takes
            // A's column. All three get colonnes = 2.
            val taken = group.filter { it.fin > entry.debut }.map { it.colonne }.toSet()
            // Moves to the next free column; colonne is changed on the entry itself, which
            // closeGroup then reads.
            while (entry.colonne in taken) {
                entry.colonne++
            }
            group.add(entry)
            groupEnd = max(groupEnd, entry.fin)
        }
        // No later entry closes the last group, so it is closed here.
        if (group.isNotEmpty()) {
            closeGroup()
        }
        // Copies the placed entries into Block values, each with its final column and column
        // count.
        placed.map { Block(it.tache, it.debut, it.fin, it.top, it.hauteur, it.colonne, it.colonnes) }
    }
    // Lookup of projects by id, used for the day-mode subtitle.
    val projets = remember(etat) { etat.projets.associateBy { it.id } }

    BoxWithConstraints(
        modifier.then(if (highlighted) Modifier.background(colors.surface) else Modifier),
    ) {
        // The full width available, shared among the columns of each overlap group.
        val columnWidth = maxWidth
        // The height is 48 dp per ruler hour; a tap that no card takes opens the day.
        Box(
            Modifier
                .fillMaxWidth()
                .height((hours.count() * 48).dp)
                .clickable { onDay(date) },
        ) {
            // Busy slots are drawn as plain surface bands, and only when both start and end times
            // are known; they come first so the cards are drawn over them.
            occupes.forEach { occupe ->
                val start = occupe.heure
                val end = occupe.heureFin
                if (start != null && end != null) {
                    val startMinutes = AgendaUtils.toMinutes(start)
                    val top = (startMinutes - hours.first * 60) / 60f * 48f
                    val height = (AgendaUtils.toMinutes(end) - startMinutes) / 60f * 48f
                    Box(
                        Modifier
                            .offset(y = top.dp)
                            .fillMaxWidth()
                            .height(height.dp)
                            .background(colors.surface, RoundedCornerShape(6.dp)),
                    )
                }
            }
            // Each block is width / colonnes wide and shifted by its column index: in a two-column
            // group on a 300 dp column, the second block is 150 dp wide at x = 150 dp.
            blocks.forEach { block ->
                val width = columnWidth / block.colonnes
                // The project name is passed as the subtitle only in day mode; in week mode cards
                // get none.
                EventCard(
                    block = block,
                    subtitle = if (mode == AgendaMode.JOUR) projets[block.tache.projetId]?.nom else null,
                    highlighted = highlighted,
                    modifier = Modifier
                        .offset(x = width * block.colonne, y = block.top.dp)
                        .width(width)
                        .height(block.hauteur.dp),
                    onClick = { onTache(block.tache) },
                )
            }
            // The current-time line is added only to today's timeline.
            if (date == AgendaMode.today()) {
                NowIndicator(hours)
            }
        }
    }
}

// ============ ÉCRAN AGENDA ============

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AgendaScreen(navigation: NavController, contentPadding: PaddingValues) {
    val viewModel = cockpitViewModel()
    val context = LocalContext.current
    val etatState = viewModel.etat.collectAsState()
    val refreshing = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val today = AgendaMode.today()
    // The mode is read once from the "appli-agenda" preferences, where 0 is MODE_PRIVATE; a
    // missing or unknown key falls back to day mode. setAgendaMode writes it back on each change.
    val modeState = remember {
        val saved = context.getSharedPreferences("appli-agenda", 0).getString("agendaMode", null)
        mutableStateOf(AgendaMode.fromKey(saved) ?: AgendaMode.JOUR)
    }
    // The selected date is kept as ISO text so rememberSaveable can store it. While it is null the
    // view follows AgendaMode.today().
    val savedDate = rememberSaveable { mutableStateOf<String?>(null) }
    val selectedDate = savedDate.value?.let { LocalDate.parse(it) } ?: today
    val showSubscription = remember { mutableStateOf(false) }

    Column(Modifier.fillMaxSize().padding(contentPadding)) {
        ScreenHeader(
            stringResource(R.string.onglet_agenda),
            navigation,
            AgendaUtils.periodTitle(modeState.value, selectedDate),
            null,
            null,
        )
        // refreshing is raised before viewModel.refresh() and lowered after it returns, which
        // drives the pull indicator.
        PullToRefreshBox(
            isRefreshing = refreshing.value,
            onRefresh = {
                scope.launch {
                    refreshing.value = true
                    viewModel.refresh()
                    refreshing.value = false
                }
            },
            modifier = Modifier.weight(1f).fillMaxWidth(),
        ) {
            val etat = etatState.value
            // Nothing is drawn inside the refresh box until the view model has produced a state.
            if (etat != null) {
                // Opening a day from the week or month view selects that date and switches to day
                // mode, which is also saved to preferences.
                AgendaContent(
                    etat = etat,
                    mode = modeState.value,
                    date = selectedDate,
                    today = today,
                    navigation = navigation,
                    onModeChange = { setAgendaMode(context, modeState, it) },
                    onDateChange = { savedDate.value = it.toString() },
                    onOpenDay = { day ->
                        savedDate.value = day.toString()
                        setAgendaMode(context, modeState, AgendaMode.JOUR)
                    },
                    onSubscribe = { showSubscription.value = true },
                )
            }
        }
    }
    // The subscription dialog is outside the column so it overlays the screen; dismissing it
    // clears the flag.
    if (showSubscription.value) {
        AbonnementDialog(onDismiss = { showSubscription.value = false })
    }
}

/** Change le mode affiché et le mémorise dans les préférences. */
fun setAgendaMode(context: Context, state: MutableState<AgendaMode>, mode: AgendaMode) {
    // The in-memory state changes first so the UI reacts at once; apply() writes the preference in
    // the background, under the key that AgendaScreen reads back through AgendaMode.fromKey.
    state.value = mode
    context.getSharedPreferences("appli-agenda", 0).edit().putString("agendaMode", mode.key).apply()
}

// ============ INDICATION D'HEURE COURANTE ============

@Composable
fun NowIndicator(hours: IntRange) {
    val colors = LocalColorPalette.current
    // Starts at the time of composition and updates every 60 s; keyed on Unit, the loop runs once
    // per composition of the indicator and is cancelled when the indicator leaves it, so the line
    // can lag the clock by up to a minute.
    val now = remember { mutableStateOf(LocalTime.now()) }
    LaunchedEffect(Unit) {
        while (true) {
            delay(60_000)
            now.value = LocalTime.now()
        }
    }
    // Same 48 dp per hour scale as Timeline: at 10:15 with hours starting at 8, top = (615 − 480)
    // / 60 × 48 = 108 dp.
    val top = (now.value.hour * 60 + now.value.minute - hours.first * 60) / 60f * 48
    // Nothing is drawn when the current time is at or beyond either end of the ruler's range.
    if (top <= 0f || top >= hours.count() * 48) {
        return
    }
    // A 2 dp box moved up by 1 dp centres the red line on the exact minute.
    Box(
        Modifier
            .fillMaxWidth()
            .offset(y = (top - 1).dp)
            .height(2.dp)
            .drawBehind {
                drawLine(
                    colors.red,
                    Offset(0f, size.height / 2),
                    Offset(size.width, size.height / 2),
                    size.height,
                )
            },
    )
}

// ============ ITEM D'AGENDA ============

@Composable
fun AgendaItem(puce: Puce, compact: Boolean, onClick: () -> Unit) {
    val colors = LocalColorPalette.current
    // Compact items, used in month cells, get a tighter corner radius and no border.
    val shape = RoundedCornerShape(if (compact) 8.dp else 14.dp)
    val base = Modifier
        .fillMaxWidth()
        .clip(shape)
        .background(colors.surface)
        .then(if (compact) Modifier else Modifier.border(1.dp, colors.surface, shape))
    val kind = puce.type
    val done = puce.fait
    // Les créneaux occupés ne s'ouvrent pas
    val click = if (kind == EventKind.OCCUPE) Modifier else Modifier.clickable(onClick = onClick)

    Row(
        base.then(click).padding(
            horizontal = if (compact) 3.dp else 7.dp,
            vertical = if (compact) 1.dp else 4.dp,
        ),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The leading marker appears only in full-size items. Tasks get a ring that is filled when
        // done. Other kinds get their kindIcons entry.
        if (!compact) {
            if (kind == EventKind.TACHE) {
                // parseColor can return null, so a done task without a usable project colour is
                // filled with labelSoft instead.
                val fill = if (done) parseColor(puce.couleur) ?: colors.labelSoft else Color.Transparent
                Box(
                    Modifier
                        .size(10.dp)
                        .clip(CircleShape)
                        .background(fill)
                        .border(1.4.dp, colors.labelSoft, CircleShape),
                )
            } else {
                // Kinds with no entry in kindIcons show no icon.
                val icon = kindIcons[kind]
                if (icon != null) {
                    Icon(
                        painter = painterResource(icon),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = colors.label,
                    )
                }
            }
        }
        // One line with softWrap off keeps every item one row high; a long title ends in an
        // ellipsis.
        Text(
            text = puce.titre,
            color = if (done) colors.labelSoft else if (kind == EventKind.OCCUPE) colors.label else colors.text,
            textDecoration = if (done) TextDecoration.LineThrough else null,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = TextStyles.labelSoft,
        )
    }
}

// ============ BANDEAU RETARD ============

@Composable
fun OverdueBanner(count: Int, onClick: () -> Unit) {
    val colors = LocalColorPalette.current

    // The whole row is the toggle; AgendaContent opens or closes the overdue list on each tap.
    Box(Modifier.fillMaxWidth().padding(start = 12.dp, end = 12.dp, bottom = 14.dp)) {
        Row(
            Modifier
                .clip(RoundedCornerShape(8.dp))
                .clickable(onClick = onClick)
                .padding(horizontal = 2.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(7.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_alerte),
                contentDescription = null,
                modifier = Modifier.size(15.dp),
                tint = colors.red,
            )
            // count is both the plural selector and the number put into the text.
            Text(
                text = pluralStringResource(R.plurals.agenda_en_retard, count, count),
                color = colors.red,
                style = TextStyles.heading,
            )
        }
    }
}

// ============ ONGLETS ============

@Composable
fun <T> tabRow(
    tabs: List<Pair<T, String>>,
    selected: T,
    onSelect: (T) -> Unit,
) {
    val c = LocalColorPalette.current
    val haptic = LocalHapticFeedback.current
    val density = LocalDensity.current
    // Position et largeur mesurées de chaque onglet, pour animer l'indicateur
    val positions = remember { mutableStateMapOf<Int, Pair<Dp, Dp>>() }

    Box(
        Modifier
            .fillMaxWidth()
            .glassBar(RoundedCornerShape(999.dp), GlassWeight.FIN)
            .padding(5.dp),
    ) {
        // selectedIndex is -1 when selected is not among the tabs; no position is stored under -1,
        // so no indicator is drawn.
        val selectedIndex = tabs.indexOfFirst { it.first == selected }
        val current = positions[selectedIndex]
        // The indicator's x and width animate over 420 ms towards the measured tab; until the
        // first layout reports positions, current is null and both targets are 0.
        val x by animateDpAsState(
            current?.first ?: 0.dp,
            tween(durationMillis = 420, easing = StandardEasing),
            label = "x",
        )
        val width by animateDpAsState(
            current?.second ?: 0.dp,
            tween(durationMillis = 420, easing = StandardEasing),
            label = "l",
        )
        // The indicator is drawn only once the selected tab has been measured; because the
        // animations started from 0, its first appearance slides in from the left edge.
        if (current != null) {
            Box(
                Modifier
                    .offset(x = x)
                    .width(width)
                    .height(34.dp)
                    .glass(RoundedCornerShape(999.dp)),
            )
        }
        // The labels come after the indicator so they are drawn over it; each tab takes an equal
        // share of the width.
        Row(horizontalArrangement = Arrangement.spacedBy(2.dp)) {
            tabs.forEachIndexed { index, (value, label) ->
                val isSelected = index == selectedIndex
                Box(
                    Modifier
                        .weight(1f)
                        .height(34.dp)
                        .onGloballyPositioned { coordinates ->
                            positions[index] = with(density) {
                                // Stores each tab's x and width in dp relative to the row for the
                                // indicator above; this runs after layout, and writing to the
                                // state map triggers recomposition.
                                coordinates.positionInParent().x.toDp() to coordinates.size.width.toDp()
                            }
                        }
                        .clip(RoundedCornerShape(999.dp))
                        .clickable(role = Role.Tab) {
                            // Tapping the tab that is already selected does nothing: no haptic
                            // feedback and no callback.
                            if (!isSelected) {
                                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                                onSelect(value)
                            }
                        }
                        .padding(horizontal = 14.dp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    Text(
                        text = label,
                        color = if (isSelected) c.accent else c.label,
                        maxLines = 1,
                        style = TextStyles.label,
                    )
                }
            }
        }
    }
}

// ============ EN-TÊTE DE JOUR ============

@Composable
fun DayHeader(
    date: LocalDate,
    today: LocalDate,
    mode: AgendaMode,
    puces: List<Puce>,
    modifier: Modifier,
    onDay: (LocalDate) -> Unit,
    onPuce: (Puce) -> Unit,
) {
    val colors = LocalColorPalette.current
    // Today's number is drawn in the accent colour and past days in the soft label colour.
    val isToday = date == today
    val isPast = date.isBefore(today)

    Column(
        modifier.padding(start = 6.dp, top = 6.dp, end = 6.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        val label = FormatUtils.weekdayName(date)
        val dayBadge: @Composable () -> Unit = {
            Text(
                text = date.dayOfMonth.toString(),
                color = if (isToday) colors.accent else if (isPast) colors.labelSoft else colors.text,
                style = TextStyles.heading,
            )
        }
        // Week mode stacks the weekday and the number in a centred, tappable column and does not
        // list the day's puces.
        if (mode == AgendaMode.SEMAINE) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(6.dp))
                    .clickable { onDay(date) }
                    .padding(vertical = 2.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = label,
                    color = colors.label,
                    maxLines = 1,
                    style = TextStyles.heading,
                )
                dayBadge()
            }
        } else {
            // Day mode puts the name and the number on one row, then lists every puce at full
            // size, with no three-item cap as in DayColumn.
            Row(
                Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .clickable { onDay(date) }
                    .padding(horizontal = 4.dp, vertical = 2.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = label,
                    color = colors.label,
                    style = TextStyles.heading,
                )
                dayBadge()
            }
            if (puces.isNotEmpty()) {
                Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
                    puces.forEach { puce ->
                        AgendaItem(puce, compact = false, onClick = { onPuce(puce) })
                    }
                }
            }
        }
    }
}

// ============ CONTENU PRINCIPAL DE L'AGENDA ============

@Composable
fun AgendaContent(
    etat: EtatComplet,
    mode: AgendaMode,
    date: LocalDate,
    today: LocalDate,
    navigation: NavController,
    onModeChange: (AgendaMode) -> Unit,
    onDateChange: (LocalDate) -> Unit,
    onOpenDay: (LocalDate) -> Unit,
    onSubscribe: () -> Unit,
) {
    // Shown days: one in day mode, seven from AgendaUtils.weekStart in week mode, 42 in month
    // mode; recomputed only when mode or date changes.
    val days = remember(mode, date) {
        when (mode) {
            AgendaMode.JOUR -> listOf(date)
            AgendaMode.SEMAINE -> {
                val start = AgendaUtils.weekStart(date)
                (0L..6L).map { start.plusDays(it) }
            }
            // Six weeks always cover a month: a 31-day month whose 1st is the last day of the week
            // uses one day of the first row, and its other 30 days need five more rows.
            AgendaMode.MOIS -> {
                // Grille de six semaines commençant au début de la semaine du 1er
                val start = AgendaUtils.weekStart(date.withDayOfMonth(1))
                (0L..41L).map { start.plusDays(it) }
            }
        }
    }
    // Busy slots come from a separate view-model flow, not from etat, and are a key of the plans
    // computation.
    val occupesState = cockpitViewModel().occupes.collectAsState()
    val occupes = occupesState.value
    // Every shown day is given empty lists up front. Each getValue below therefore relies on the
    // inRange check before it admitting only dates between the first and the last shown day.
    val plans = remember(etat, days, today, occupes) {
        if (days.isEmpty()) {
            emptyMap()
        } else {
            // ISO texts of the first and last shown day, used as the bounds of every
            // AgendaUtils.inRange check below.
            val from = days.first().toString()
            val to = days.last().toString()
            val horairesParJour = days.associateWith { mutableListOf<Tache>() }
            val pucesParJour = days.associateWith { mutableListOf<Puce>() }
            val projets = etat.projets.associateBy { it.id }

            // Tâches : avec heure dans la timeline, sans heure en puce
            val taches = TaskUtils.filterTasksByOwner(etat.taches, etat, "moi").filter { tache ->
                AgendaUtils.inRange(from, to, tache.echeance) && !TaskUtils.isLate(tache, today)
            }
            // The tasks are the user's own ("moi"), with a due date in range and not flagged by
            // TaskUtils.isLate. They are walked in TaskUtils.trier order, so each day's lists keep
            // that order. Only the first ten characters of echeance are parsed, the yyyy-MM-dd
            // part.
            for (tache in TaskUtils.trier(taches)) {
                val day = LocalDate.parse(tache.echeance!!.take(10))
                // A task with a time goes on the timeline; one without becomes a puce in its
                // project's colour.
                if (tache.heure != null) {
                    horairesParJour.getValue(day).add(tache)
                } else {
                    pucesParJour.getValue(day).add(
                        Puce(
                            EventKind.TACHE,
                            tache.titre,
                            tache.id,
                            projets[tache.projetId]?.couleur,
                            tache.statut == "fait",
                        ),
                    )
                }
            }

            // Documents : jalons de roadmap et lignes de budget
            for (document in etat.pages) {
                val projetId = document.projetId
                val projet = if (projetId != null) projets[projetId] else null
                // Documents of a project whose etat is not "actif" are skipped; documents with no
                // project, or whose project is not found, are kept and labelled with the fallback
                // name.
                if (projet != null && projet.etat != "actif") {
                    continue
                }
                val contenu = document.contenu
                val genre = document.genre
                if (genre == "roadmap") {
                    // Roadmap milestones go on their "fin" date and are marked done when their
                    // statut is "fait".
                    for (jalon in AgendaUtils.objects(contenu, "jalons")) {
                        val fin = AgendaUtils.string(jalon, "fin")
                        if (AgendaUtils.inRange(from, to, fin)) {
                            pucesParJour.getValue(LocalDate.parse(fin!!.take(10))).add(
                                Puce(
                                    EventKind.JALON,
                                    AgendaUtils.string(jalon, "titre") ?: "",
                                    AgendaUtils.string(jalon, "id") ?: "",
                                    projet?.couleur,
                                    AgendaUtils.string(jalon, "statut") == "fait",
                                    projet?.nom ?: localized("Flotte", "Fleet"),
                                    projetId,
                                ),
                            )
                        }
                    }
                } else if (genre == "budget") {
                    // Each budget line appears at most once per view: on its next occurrence on or
                    // after the first shown day, if that falls inside the view.
                    for (ligne in AgendaUtils.objects(contenu, "lignes")) {
                        val dateText = AgendaUtils.string(ligne, "date")
                        val frequence = AgendaUtils.string(ligne, "frequence")
                        val finText = AgendaUtils.string(ligne, "fin")
                        // auj is the first shown day, not today, so in month view an occurrence in
                        // the leading days from the previous month can still appear.
                        val auj = days.first()
                        val first = FormatUtils.parseDate(dateText)
                        // Prochaine occurrence à partir du premier jour affiché
                        val occurrence: LocalDate? = if (first == null) {
                            null
                        } else if (frequence == "unique") {
                            // A one-off line shows on its own date unless that date is before the
                            // first shown day.
                            if (first.isBefore(auj)) null else first
                        } else {
                            // Yearly lines step by 12 months, every other frequency by 1.
                            val step = if (frequence == "an") 12L else 1L
                            var next: LocalDate = first
                            var count = 0L
                            // Each candidate is computed from first, not from the last candidate,
                            // and clamped to the month's length. A monthly line on the 31st lands
                            // on the 30th in a 30-day month and returns to the 31st the month
                            // after, without drifting. count stops the loop after 2400 steps,
                            // which is 200 years of monthly steps.
                            while (next.isBefore(auj) && count < 2400L) {
                                count += 1L
                                val month = YearMonth.from(first).plusMonths(step * count)
                                next = month.atDay(min(first.dayOfMonth, month.lengthOfMonth()))
                            }
                            val end = FormatUtils.parseDate(finText)
                            // An occurrence after the line's end date is dropped; a null end keeps
                            // it.
                            if (end == null || !next.isAfter(end)) next else null
                        }
                        if (occurrence != null && AgendaUtils.inRange(from, to, occurrence.toString())) {
                            // Revenue lines get "+" before the amount, others no added sign:
                            // libelle "Loyer" and montant "500" as revenue read "Loyer, +500 €".
                            val sign = if (AgendaUtils.string(ligne, "sens") == "revenu") "+" else ""
                            val libelle = AgendaUtils.string(ligne, "libelle") ?: ""
                            val montant = AgendaUtils.string(ligne, "montant") ?: ""
                            pucesParJour.getValue(occurrence).add(
                                Puce(
                                    EventKind.BUDGET,
                                    "$libelle, $sign$montant \u20ac",
                                    AgendaUtils.string(ligne, "id") ?: "",
                                    projet?.couleur,
                                    projet = projet?.nom ?: localized("Flotte", "Fleet"),
                                    projetId = projetId,
                                ),
                            )
                        }
                    }
                }
            }

            // Échéances des espaces actifs ou en veille
            for (projet in etat.projets) {
                val echeance = projet.echeance
                // Project deadlines appear only for projects in "actif" or "veille" state whose
                // echeance falls inside the view.
                if ((projet.etat != "actif" && projet.etat != "veille") ||
                    !AgendaUtils.inRange(from, to, echeance)
                ) {
                    continue
                }
                pucesParJour.getValue(LocalDate.parse(echeance!!.take(10))).add(
                    Puce(
                        EventKind.ESPACE,
                        localized("Échéance de " + projet.nom, projet.nom + " due"),
                        projet.id,
                        projet.couleur,
                        projetId = projet.id,
                    ),
                )
            }

            // Relances de contacts
            for (contact in etat.contacts) {
                // A contact appears on its relance date when that date is in view.
                if (AgendaUtils.inRange(from, to, contact.relance)) {
                    pucesParJour.getValue(LocalDate.parse(contact.relance!!.take(10))).add(
                        Puce(
                            EventKind.CONTACT,
                            localized("Relancer " + contact.nom, "Follow up with " + contact.nom),
                            contact.id,
                        ),
                    )
                }
            }

            // Créneaux occupés : horaires du jour et périodes sur plusieurs jours
            val occupesParJour = days.associateWith { mutableListOf<Occupe>() }
            // A slot with a local day and both times shades that day's timeline; a slot with a
            // jour to finJour span becomes an OCCUPE puce on each shown day in the span. One slot
            // can do both.
            for (occupe in occupes) {
                val jour = occupe.jourLocal
                val du = occupe.jour
                val au = occupe.finJour
                if (jour != null && occupe.heure != null && occupe.heureFin != null &&
                    AgendaUtils.inRange(from, to, jour)
                ) {
                    occupesParJour.getValue(LocalDate.parse(jour.take(10))).add(occupe)
                }
                if (du != null && au != null) {
                    for (day in days) {
                        // Compares the day's ISO text with du and au as strings, with au
                        // exclusive, so a span from one day to the next marks only the first day.
                        if (day.toString() >= du && day.toString() < au) {
                            pucesParJour.getValue(day).add(
                                Puce(EventKind.OCCUPE, occupe.titre, "occupe-$du-${occupe.titre}"),
                            )
                        }
                    }
                }
            }

            // Wraps each day's three lists in a DayPlan, keyed by the same days list used for
            // layout.
            days.associateWith { day ->
                DayPlan(
                    horairesParJour.getValue(day),
                    pucesParJour.getValue(day),
                    occupesParJour.getValue(day),
                )
            }
        }
    }
    // Overdue tasks are the user's own that are not done, whose echeance text sorts before today's
    // ISO date and that TaskUtils.isLate does not flag, in TaskUtils.trier order.
    val overdue = remember(etat, today) {
        val todayText = today.toString()
        TaskUtils.trier(
            TaskUtils.filterTasksByOwner(etat.taches, etat, "moi").filter { tache ->
                TaskUtils.isNotDone(tache) &&
                    tache.echeance.let { it != null && it < todayText } &&
                    !TaskUtils.isLate(tache, today)
            },
        )
    }
    // Whether the overdue tasks are listed under the banner survives recreation; the list starts
    // collapsed.
    val overdueExpanded = rememberSaveable { mutableStateOf(false) }
    val projectColors = remember(etat) { etat.projets.associate { it.id to it.couleur } }
    val openProject: (String) -> Unit = { navigation.openProject(it) }
    val openContact: (String) -> Unit = { navigation.openContact(it) }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = ScreenPadding,
    ) {
        // Routes a tapped puce. Busy slots do nothing. Contacts open by id. Milestones, budget
        // lines and deadlines open their project only when projetId is set.
        val onPuce: (Puce) -> Unit = { puce ->
            when (puce.type) {
                // A task puce navigates only if its id still matches a task in etat.
                EventKind.TACHE ->
                    etat.taches.find { it.id == puce.id }?.let { navigation.navigate(RouteTache(it.id)) }
                EventKind.CONTACT -> openContact(puce.id)
                EventKind.OCCUPE -> Unit
                else -> puce.projetId?.let(openProject)
            }
        }

        item {
            AgendaHeader(mode, date, onModeChange, onDateChange, onSubscribe)
        }
        // The banner and its list appear only when there are overdue tasks; list items are keyed
        // by task id.
        if (overdue.isNotEmpty()) {
            item {
                OverdueBanner(overdue.size) { overdueExpanded.value = !overdueExpanded.value }
            }
            if (overdueExpanded.value) {
                items(overdue, key = { it.id }) { tache ->
                    AgendaItem(
                        Puce(EventKind.TACHE, tache.titre, tache.id, projectColors[tache.projetId]),
                        compact = false,
                        onClick = { navigation.navigate(RouteTache(tache.id)) },
                    )
                }
            }
        }
        if (mode == AgendaMode.MOIS) {
            // Month mode chunks the 42 days into six rows of seven equally weighted cells; plans
            // holds every shown day, so getValue finds each one.
            items(days.chunked(7)) { week ->
                Row(Modifier.fillMaxWidth()) {
                    week.forEach { day ->
                        DayColumn(
                            date = day,
                            plan = plans.getValue(day),
                            outsideMonth = day.month != date.month,
                            isToday = day == today,
                            modifier = Modifier.weight(1f),
                            onDay = onOpenDay,
                            onPuce = onPuce,
                        )
                    }
                }
            }
        } else {
            // Day and week modes show one header per day, followed by a ruler and a timeline only
            // when that day has timed tasks.
            items(days) { day ->
                val plan = plans.getValue(day)
                DayHeader(day, today, mode, plan.puces, Modifier, onDay = onOpenDay, onPuce = onPuce)
                if (plan.horaires.isNotEmpty()) {
                    val firstHour = plan.horaires.minOf { AgendaUtils.toMinutes(it.heure!!) } / 60
                    val lastHour = plan.horaires.maxOf { AgendaUtils.toMinutes(it.heure!!) + (it.duree ?: 30) } / 60
                    // The ruler runs from the hour of the earliest start to one hour after the
                    // hour of the latest end. Take starts at 570 and 840 minutes, lasting 60 and
                    // 30. That gives firstHour 9 and lastHour 870 / 60 = 14. Since + binds tighter
                    // than .., hours is 9..15, and the timeline is 7 × 48 = 336 dp tall.
                    val hours = firstHour..lastHour + 1
                    Row(Modifier.fillMaxWidth()) {
                        // HourRuler and Timeline get the same hours, so the labels and the blocks
                        // share one vertical scale.
                        HourRuler(hours, Modifier.width(HourGutterWidth))
                        Timeline(
                            date = day,
                            highlighted = day == today,
                            hours = hours,
                            taches = plan.horaires,
                            occupes = plan.occupes,
                            etat = etat,
                            mode = mode,
                            modifier = Modifier.weight(1f),
                            onDay = onOpenDay,
                            onTache = { navigation.navigate(RouteTache(it.id)) },
                        )
                    }
                }
            }
        }
    }
}

/** Trace un filet sous l'élément lorsque [visible] est vrai. */
fun Modifier.bottomRule(color: Color, visible: Boolean): Modifier {
    // When hidden, the receiver is returned unchanged and no draw step is added.
    if (!visible) {
        return this
    }
    return drawBehind {
        // The stroke is 2 px, not dp, and is centred on the bottom edge, so half of it lies below
        // the element's bounds.
        drawLine(color, Offset(0f, size.height), Offset(size.width, size.height), 2f)
    }
}
