/*
 * Draws one of five pieces of UI from a single three-argument function object: a task row, a date
 * picker sheet, a task section, a short list of upcoming tasks, or the API key settings section.
 * Each constructor fixes `kind` and puts its arguments into the seven untyped slots plus `flag`.
 * `invoke` reads `kind`, casts the slots back to the types that constructor took, and emits the
 * matching content through the composer passed as its second argument. Callers must build the
 * object with the right constructor before invoking it, because each branch trusts the slot layout
 * its constructor wrote. Nothing is shared between instances.
 */
package app.ui.screens2

import app.ui.handlers.s1_2
import app.ui.handlers.w1_2
import androidx.compose.foundation.layout.LayoutWeightElement
import components.DateChoice
import components.DateSelectAction
import components.IconButtons
import components.RowOptions
import components.TaskRows
import app.tasks.TaskSectionContent
import config.ApiSettings
import logic.ApiKeyForm
import logic.ApiKeyState
import logic.DateNames
import logic.Language
import logic.TaskFilters
import logic.TasksState
import logic.TextFormat
import model.ListOptions
import model.SectionOptions
import model.Task
import settings.ApiKeyContent
import settings.ScreenActions
import settings.SettingsSections
import si.velmelio.app.R
import theme.AppColors
import theme.AppTextStyles
import u0.e4_2
import viewmodel.TaskViewModel
import viewmodel.ViewModelAction
import y0.x0_2

import java.time.LocalDate
import java.time.YearMonth

/**
 * Contenus composables regroupés : ligne de tâche, sélecteur de date,
 * sections de tâches et réglage de la clé d’API. [kind] choisit le contenu.
 */
@Suppress("UNCHECKED_CAST")
class DateChoiceContent : (Any?, Any?, Any?) -> Any? {
    /**
     * Branch selector for `invoke`, written only by the constructors. The values are 0 for the
     * task row, 1 for the date picker, 2 for the section, 3 for the upcoming list and 4 for API
     * key settings. Value 4 falls through to the `else` branch, so any kind not listed also lands
     * there.
     */
    val kind: Int
    /**
     * Generic slots whose meaning depends on `kind`. A slot written with one type in a constructor
     * is cast back to exactly that type in the matching branch. Reordering a constructor's
     * assignments without updating the casts in `invoke` makes the cast throw `ClassCastException`
     * at draw time.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?
    val sixth: Any?
    val seventh: Any?
    val flag: Boolean

    /**
     * Kind 3 constructor, used by the upcoming-tasks branch. Here `first` holds the state and
     * `second` the modifier, which is the reverse of the kind 2 constructor.
     */
    constructor(
        state: TasksState,
        modifier: k1.r_2,
        today: LocalDate,
        listOptions: ListOptions,
        actions: ScreenActions,
        rowOptions: RowOptions,
        viewModel: TaskViewModel,
        compact: Boolean
    ) {
        kind = 3
        first = state
        second = modifier
        third = today
        fourth = listOptions
        fifth = actions
        sixth = rowOptions
        seventh = viewModel
        flag = compact
    }

    /**
     * Always returns `Unit`. `composerArg` must be a `y0.r_2` and `changedArg` an `Int` in every
     * branch. `scope` is read only by the kind 4 branch, which casts it to `k1.r_2`; the other
     * branches ignore it.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        return when (kind) {
            // Task row: forwards the stored task data to `TaskRows.TaskRow` together with a change
            // callback built from the view model.
            0 -> {
                val task = first as Task
                val today = third as LocalDate
                val tasksByDay = second as LinkedHashMap<*, *>
                // `entries` stays untyped until the call below, where it is cast to `List<*>`. A
                // non-list value passed to the kind 0 constructor fails there, not here.
                val entries = fourth
                val query = fifth as String?
                val rowOptions = sixth as RowOptions
                val viewModel = seventh as TaskViewModel
                val compact = flag
                val composer = composerArg as y0.r_2
                val changed = changedArg as Int
                // Content is emitted only when `R` returns true for the low bit of `changed` and
                // for whether `changed and 0x11` differs from 16. For example, changed = 17 gives
                // 1 and true, while changed = 16 gives 0 and false. Otherwise only `composer.U()`
                // runs.
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    // A new `ViewModelAction(viewModel, 8)` is built and handed to `composer.k0`
                    // only when `composer.h(viewModel)` is true or `composer.O()` returns the
                    // `y0.n_2.a` marker. Otherwise the value from `composer.O()` is reused as the
                    // callback.
                    val viewModelChanged = composer.h(viewModel)
                    var onChange = composer.O()
                    if (viewModelChanged || onChange === y0.n_2.a) {
                        onChange = ViewModelAction(viewModel, 8)
                        composer.k0(onChange)
                    }
                    // The three `false` flags and the `null` argument are fixed for every row
                    // built this way. Only `compact` varies among the trailing options.
                    TaskRows.TaskRow(task, today, tasksByDay, entries as List<*>, query, rowOptions,
                            onChange as Function1<*, *>, null, false, false, false, compact, composer, 0, 0, 1920)
                } else {
                    composer.U()
                }
                Unit
            }
            // Date picker sheet, drawn in order: a column of shortcut chips, then a month header,
            // a weekday header and the day grid. Clicking a chip or a day goes through
            // `DateSelectAction`.
            1 -> {
                // Sélecteur de date : raccourcis, navigation ◀ Mois ▶, grille Lun→Dim ;
                // cellules cliquables pour choisir une date.
                val modifier = k1.o.a
                val today = third as LocalDate
                val allowNoDate = flag
                val colors = first as AppColors
                val haptics = second as z1.a_2
                val onSelect = fourth as (LocalDate?) -> Unit
                val onDismiss = fifth as () -> Unit
                val month = sixth as x0_2
                val selected = seventh as LocalDate?
                val composer = composerArg as y0.r_2
                val changed = changedArg as Int
                val rowScope = w1_2.a
                val columnAlignment = k1.c_2.q
                // Marker compared against `composer.O()` to decide whether a remembered callback
                // has to be built for the first time.
                val empty = y0.n_2.a
                val rowAlignment = k1.c_2.n
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    // `spacing` is used twice: as the second value given to the sheet modifier
                    // next to 16f, and as the value passed to `a_2.k` for each chip's clickable
                    // area.
                    val spacing = 14f
                    val sheetModifier = androidx.compose.foundation.layout.a_2.l(modifier, 16f, spacing)
                    val sheetPolicy = a0.y_2.a(a0.k_2.g(spacing), columnAlignment, composer, 6)
                    val sheetHash = java.lang.Long.hashCode(composer.T)
                    val sheetLocals = composer.l()
                    val sheetMaterialized = k1.a_2.c(sheetModifier, composer)
                    val sheetFactory = j2.i.b
                    // Each layout node below repeats this sequence. First comes `d0`, then
                    // `k(factory)` when `composer.S` is set or `n0()` otherwise. Then the policy,
                    // locals and modifier are passed to `y0.b_2.y`, and `p.e0_2.r` runs only when
                    // `composer.S` is set or `composer.O()` differs from the saved hash.
                    composer.d0()
                    if (composer.S) {
                        composer.k(sheetFactory)
                    } else {
                        composer.n0()
                    }
                    y0.b_2.y(j2.i.f, sheetPolicy, composer)
                    y0.b_2.y(j2.i.e, sheetLocals, composer)
                    val sheetSetHash = j2.i.g
                    if (composer.S || composer.O() != sheetHash) {
                        p.e0_2.r(sheetHash, composer, sheetHash, sheetSetHash)
                    }
                    y0.b_2.y(j2.i.d, sheetMaterialized, composer)
                    composer.a0(-1782386380)
                    // `(13 - dayOfWeek) % 7` days ahead, with Monday = 1. On a Monday this is 5
                    // days ahead, on a Saturday 0 (today itself), and on a Sunday 6 (the next
                    // Saturday).
                    val saturday = today.plusDays(((13 - today.dayOfWeek.value) % 7).toLong())
                    // `(8 - dayOfWeek) % 7` is 0 on a Monday, so the extra 7 days push it to the
                    // following Monday. On a Tuesday it is 6 and on a Sunday it is 1. The result
                    // is always 1 to 7 days after today.
                    val monday = today.plusDays(((8 - today.dayOfWeek.value) % 7).toLong())
                            .plusDays(if (today.dayOfWeek.value == 1) 7L else 0L)
                    // Holds five label/date pairs, or six when `allowNoDate` is set. Each label is
                    // built by calling `a.a_2.v1` with a French and an English text. The Saturday
                    // and Monday labels append the day of the month to both texts.
                    val shortcuts = buildList<Pair<String, LocalDate?>> {
                        val todayLabel = a.a_2.v1("Aujourd'hui", "Today")
                        add(Pair(todayLabel, today))
                        val tomorrowLabel = a.a_2.v1("Demain", "Tomorrow")
                        val tomorrow = today.plusDays(1L)
                        add(Pair(tomorrowLabel, tomorrow))
                        val saturdayLabel = a.a_2.v1(a0.o0_2.g("Samedi ", saturday.dayOfMonth),
                                "Saturday " + saturday.dayOfMonth)
                        add(Pair(saturdayLabel, saturday))
                        val mondayLabel = a.a_2.v1(a0.o0_2.g("Lundi ", monday.dayOfMonth), "Monday " + monday.dayOfMonth)
                        add(Pair(mondayLabel, monday))
                        val weekLabel = a.a_2.v1("Dans une semaine", "In a week")
                        val inAWeek = today.plusDays(7L)
                        add(Pair(weekLabel, inAWeek))
                        // The only shortcut with a `null` date. `onSelect` takes `LocalDate?`, so
                        // choosing it passes `null` through `DateSelectAction`.
                        if (allowNoDate) {
                            val noDateLabel = a.a_2.v1("Aucune date", "No date")
                            add(Pair(noDateLabel, null))
                        }
                    }
                    // Two chips per row. With five shortcuts this gives rows of 2, 2 and 1. With
                    // six it gives three full rows, so the one-chip spacer branch is skipped.
                    for (group in shortcuts.chunked(2)) {
                        val groupPolicy = s1_2.a(a0.k_2.g(8f), rowAlignment, composer, 6)
                        val groupHash = java.lang.Long.hashCode(composer.T)
                        val groupLocals = composer.l()
                        val groupMaterialized = k1.a_2.c(modifier, composer)
                        val groupFactory = j2.i.b
                        composer.d0()
                        if (composer.S) {
                            composer.k(groupFactory)
                        } else {
                            composer.n0()
                        }
                        y0.b_2.y(j2.i.f, groupPolicy, composer)
                        y0.b_2.y(j2.i.e, groupLocals, composer)
                        val groupSetHash = j2.i.g
                        if (composer.S || composer.O() != groupHash) {
                            p.e0_2.r(groupHash, composer, groupHash, groupSetHash)
                        }
                        // Returns the iterator over this row's pairs that the loop below walks.
                        val iterator = a0.o0_2.s(composer, groupMaterialized, j2.i.d, 1643047071, group)
                        while (iterator.hasNext()) {
                            val shortcut = iterator.next() as Pair<*, *>
                            val label = shortcut.first as String
                            val date = shortcut.second as LocalDate?
                            val chipModifier = androidx.compose.foundation.a_2.b(
                                    a.a_2.D0(rowScope.a(modifier, true), g0.e_2.a(12f)),
                                    colors.chipBackground, r1.n_2.a)
                            // Uses the non-short-circuit `or`, so all four `h`/`f` calls run on
                            // every pass even when an earlier one is already true. The cached
                            // click action is rebuilt only when one of them is true or the slot
                            // holds the marker.
                            val depsChanged = composer.h(haptics) or composer.f(onSelect) or composer.f(onDismiss) or
                                    composer.h(date)
                            var onClick = composer.O()
                            if (depsChanged || onClick === empty) {
                                // The trailing `0` is the only difference from the day-cell action
                                // further down, which passes `1` with the same other arguments.
                                val action = DateSelectAction(date, haptics, onSelect, onDismiss, 0)
                                composer.k0(action)
                                onClick = action
                            }
                            val clickableModifier = androidx.compose.foundation.layout.a_2.k(
                                    androidx.compose.foundation.a_2.e(chipModifier, false, null, null,
                                            onClick as () -> Unit, 15), spacing)
                            val chipPolicy = a0.q_2.d(k1.c_2.i, false)
                            val chipHash = java.lang.Long.hashCode(composer.T)
                            val chipLocals = composer.l()
                            val chipMaterialized = k1.a_2.c(clickableModifier, composer)
                            val chipFactory = j2.i.b
                            composer.d0()
                            if (composer.S) {
                                composer.k(chipFactory)
                            } else {
                                composer.n0()
                            }
                            y0.b_2.y(j2.i.f, chipPolicy, composer)
                            y0.b_2.y(j2.i.e, chipLocals, composer)
                            val chipSetHash = j2.i.g
                            if (composer.S || composer.O() != chipHash) {
                                p.e0_2.r(chipHash, composer, chipHash, chipSetHash)
                            }
                            y0.b_2.y(j2.i.d, chipMaterialized, composer)
                            val chipStyle = AppTextStyles.label
                            // Each chip shows its label in `AppTextStyles.label` and
                            // `colors.textPrimary`.
                            e4_2.b(label, null, colors.textPrimary, 0L, 0L, null, null, 0L, 0, false, 1, 0, chipStyle,
                                    composer, 0, 24576, 114682)
                            composer.p(true)
                        }
                        composer.p(false)
                        // Une rangée incomplète garde la place de la seconde pastille
                        if (group.size == 1) {
                            composer.a0(1643065461)
                            a0.e_2.d(rowScope.a(modifier, true), composer)
                        } else {
                            composer.a0(-614006072)
                        }
                        composer.p(false)
                        composer.p(true)
                    }
                    composer.p(false)
                    // The calendar column uses 10f between its children (header, weekday row and
                    // week rows), whereas the outer sheet uses 14f.
                    val calendarPolicy = a0.y_2.a(a0.k_2.g(10f), columnAlignment, composer, 6)
                    val calendarHash = java.lang.Long.hashCode(composer.T)
                    val calendarLocals = composer.l()
                    val calendarMaterialized = k1.a_2.c(modifier, composer)
                    val nodeFactory = j2.i.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    val setPolicy = j2.i.f
                    y0.b_2.y(setPolicy, calendarPolicy, composer)
                    val setLocals = j2.i.e
                    y0.b_2.y(setLocals, calendarLocals, composer)
                    val setHash = j2.i.g
                    if (composer.S || composer.O() != calendarHash) {
                        p.e0_2.r(calendarHash, composer, calendarHash, setHash)
                    }
                    val setModifier = j2.i.d
                    y0.b_2.y(setModifier, calendarMaterialized, composer)
                    // En-tête mois précédent / mois suivant
                    val headerAlignment = k1.c_2.o
                    val headerPolicy = s1_2.a(a0.k_2.a, headerAlignment, composer, 48)
                    val headerHash = java.lang.Long.hashCode(composer.T)
                    val headerLocals = composer.l()
                    val headerMaterialized = k1.a_2.c(modifier, composer)
                    composer.d0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    y0.b_2.y(setPolicy, headerPolicy, composer)
                    y0.b_2.y(setLocals, headerLocals, composer)
                    if (composer.S || composer.O() != headerHash) {
                        p.e0_2.r(headerHash, composer, headerHash, setHash)
                    }
                    y0.b_2.y(setModifier, headerMaterialized, composer)
                    val previousLabel = a.a_2.p1(R.string.choix_mois_precedent, composer)
                    val buttonSize = 32f
                    val iconSize = 18f
                    val previousTint = colors.iconTint
                    // Unlike the chip and day callbacks, this one is built only when
                    // `composer.O()` returns the marker. No change to `month` is checked before
                    // the value from `composer.O()` is reused.
                    var onPrevious = composer.O()
                    if (onPrevious === empty) {
                        onPrevious = m0.p_2(month, 2)
                        composer.k0(onPrevious)
                    }
                    IconButtons.IconAction(R.drawable.ic_chevron_haut, previousLabel, null, buttonSize, iconSize,
                            previousTint, onPrevious as () -> Unit, composer, 1600512, 4)
                    // `month.value` must hold a `YearMonth`; it is read again below for the grid,
                    // so both the title and the grid follow the same value.
                    val shownMonth = month.value as YearMonth
                    // In French the name comes from `DateNames.monthName`, which takes the 1-based
                    // month. Otherwise `monthNames` is indexed from 0, so month 3 reads index 2.
                    // That array needs at least twelve entries.
                    val monthName: Any? = if (Language.isFrench) {
                        DateNames.monthName(shownMonth.monthValue)
                    } else {
                        DateChoice.monthNames[shownMonth.monthValue - 1]
                    }
                    // The title is the month name, a space and the year, passed through
                    // `TextFormat.capitalized`.
                    val title = TextFormat.capitalized(StringBuilder().append(monthName).append(" ")
                            .append(shownMonth.year).toString())
                    // Copy of `AppTextStyles.title` with only `y2.s_2.j` changed in its fourth
                    // argument. The other arguments pass defaults, as selected by the mask
                    // 16777211.
                    val titleStyle = u2.o0_2.a(AppTextStyles.title, 0L, 0L, y2.s_2.j, null, null, 0L, null, 0L,
                            null, 16777211)
                    val titleColor = colors.textPrimary
                    e4_2.b(title, rowScope.a(modifier, true), titleColor, 0L, 0L, null, f3.k_2(3), 0L, 0, false, 0,
                            0, titleStyle, composer, 0, 0, 130040)
                    val nextLabel = a.a_2.p1(R.string.choix_mois_suivant, composer)
                    val nextTint = colors.iconTint
                    var onNext = composer.O()
                    if (onNext === empty) {
                        onNext = m0.p_2(month, 3)
                        composer.k0(onNext)
                    }
                    // Same `IconAction` arguments as the previous button apart from icon, label
                    // and callback. The callback is `m0.p_2(month, 3)` instead of `m0.p_2(month,
                    // 2)`.
                    IconButtons.IconAction(R.drawable.ic_chevron_bas, nextLabel, null, buttonSize, iconSize,
                            nextTint, onNext as () -> Unit, composer, 1600512, 4)
                    composer.p(true)
                    // Cases vides avant le premier jour (semaine commençant le lundi)
                    val gridMonth = month.value as YearMonth
                    // The week starts on Monday, so the first day's `dayOfWeek.value - 1` gives
                    // the number of empty cells. A month starting on Wednesday (3) gets 2 blanks,
                    // and one starting on Monday gets none.
                    val leadingBlanks = gridMonth.atDay(1).dayOfWeek.value - 1
                    val blanks = ArrayList<LocalDate?>(leadingBlanks)
                    for (index in 0 until leadingBlanks) {
                        blanks.add(null)
                    }
                    val monthDays = (1..gridMonth.lengthOfMonth()).map { gridMonth.atDay(it) }
                    // Blanks followed by every day of the month. For example, 2 blanks plus 31
                    // days gives 33 cells, which splits into 5 week rows below.
                    val cells = blanks + monthDays
                    val cellSpacing = 3f
                    // Grille Lun → Dim
                    val weekdaysPolicy = s1_2.a(a0.k_2.g(cellSpacing), rowAlignment, composer, 6)
                    val weekdaysHash = java.lang.Long.hashCode(composer.T)
                    val weekdaysLocals = composer.l()
                    val weekdaysMaterialized = k1.a_2.c(modifier, composer)
                    val weekdaysFactory = j2.i.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(weekdaysFactory)
                    } else {
                        composer.n0()
                    }
                    y0.b_2.y(j2.i.f, weekdaysPolicy, composer)
                    y0.b_2.y(j2.i.e, weekdaysLocals, composer)
                    val weekdaysSetHash = j2.i.g
                    if (composer.S || composer.O() != weekdaysHash) {
                        p.e0_2.r(weekdaysHash, composer, weekdaysHash, weekdaysSetHash)
                    }
                    y0.b_2.y(j2.i.d, weekdaysMaterialized, composer)
                    composer.a0(1933994206)
                    // The seven labels are fixed strings in Monday-to-Sunday order, matching the
                    // column order produced by `leadingBlanks`. Each label sits above its column
                    // with 4f set as the fourth value given to `a_2.o`.
                    for (dayName in listOf("lun", "mar", "mer", "jeu", "ven", "sam", "dim")) {
                        val weekdayStyle = AppTextStyles.caption
                        val weekdayColor = colors.textSecondary
                        e4_2.b(dayName, androidx.compose.foundation.layout.a_2.o(rowScope.a(modifier, true), 0.0f,
                                0.0f, 0.0f, 4f, 7), weekdayColor, 0L, 0L, null, f3.k_2(3), 0L, 0, false, 0, 0,
                                weekdayStyle, composer, 0, 0, 130040)
                    }
                    composer.p(false)
                    composer.p(true)
                    composer.a0(-597824997)
                    // Every week row has exactly seven cells. A short last chunk, such as 5 cells
                    // out of 33, is padded by `getOrNull`, which returns `null` past its end.
                    for (week in cells.chunked(7)) {
                        val weekPolicy = s1_2.a(a0.k_2.g(cellSpacing), rowAlignment, composer, 6)
                        val weekHash = java.lang.Long.hashCode(composer.T)
                        val weekLocals = composer.l()
                        val weekMaterialized = k1.a_2.c(modifier, composer)
                        val weekFactory = j2.i.b
                        composer.d0()
                        if (composer.S) {
                            composer.k(weekFactory)
                        } else {
                            composer.n0()
                        }
                        y0.b_2.y(j2.i.f, weekPolicy, composer)
                        y0.b_2.y(j2.i.e, weekLocals, composer)
                        val weekSetHash = j2.i.g
                        if (composer.S || composer.O() != weekHash) {
                            p.e0_2.r(weekHash, composer, weekHash, weekSetHash)
                        }
                        y0.b_2.y(j2.i.d, weekMaterialized, composer)
                        composer.a0(1293039583)
                        var column = 0
                        while (column < 7) {
                            val day = week.getOrNull(column)
                            if (!(1.0f > 0.0)) {
                                b0.a_2.a("invalid weight; must be greater than zero")
                            }
                            // Each cell gets weight 1.0f, and `1.0f` is also passed as the second
                            // argument to `a_2.d`, so all seven columns take an equal share of the
                            // row.
                            val cellModifier = androidx.compose.foundation.layout.a_2.d(LayoutWeightElement(1.0f,
                                    true), 1.0f)
                            val cellPolicy = a0.q_2.d(k1.c_2.e, false)
                            val cellHash = java.lang.Long.hashCode(composer.T)
                            val cellLocals = composer.l()
                            val cellMaterialized = k1.a_2.c(cellModifier, composer)
                            val cellFactory = j2.i.b
                            composer.d0()
                            if (composer.S) {
                                composer.k(cellFactory)
                            } else {
                                composer.n0()
                            }
                            y0.b_2.y(j2.i.f, cellPolicy, composer)
                            y0.b_2.y(j2.i.e, cellLocals, composer)
                            val cellSetHash = j2.i.g
                            if (composer.S || composer.O() != cellHash) {
                                p.e0_2.r(cellHash, composer, cellHash, cellSetHash)
                            }
                            y0.b_2.y(j2.i.d, cellMaterialized, composer)
                            // `null` covers both the leading blanks and the padding after the last
                            // day. Those cells emit an empty box with no click action.
                            if (day != null) {
                                composer.a0(-1983949821)
                                val isToday = day == today
                                val isSelected = day == selected
                                // `isPast` is strict, so today counts as `isToday` but not as
                                // past. When `selected` is `null`, `isSelected` is false for every
                                // day.
                                val isPast = day.isBefore(today)
                                val depsChanged = composer.h(haptics) or composer.f(onSelect) or
                                        composer.f(onDismiss) or composer.h(day)
                                var onClick = composer.O()
                                if (depsChanged || onClick === empty) {
                                    // Same dependency check as the chips, keyed here on `day`
                                    // instead of the shortcut date, so each cell keeps its own
                                    // cached action.
                                    val action = DateSelectAction(day, haptics, onSelect, onDismiss, 1)
                                    composer.k0(action)
                                    onClick = action
                                }
                                DateChoice.DayCell(day, isToday, isSelected, isPast, onClick as () -> Unit, composer, 0)
                            } else {
                                composer.a0(-1384029290)
                            }
                            composer.p(false)
                            composer.p(true)
                            column++
                        }
                        composer.p(false)
                        composer.p(true)
                    }
                    p.e0_2.v(composer, false, true, true)
                } else {
                    composer.U()
                }
                Unit
            }
            // Section: passes every stored value into `TaskSectionContent` with the final argument
            // `2` and hands the result to `a.a_2.h0` along with the modifier.
            2 -> {
                val modifier = first as k1.r_2
                val state = second as TasksState
                val compact = flag
                val today = third as LocalDate
                val sectionOptions = fourth as SectionOptions
                val actions = fifth as ScreenActions
                val viewModel = seventh as TaskViewModel
                val listOptions = sixth as ListOptions
                val composer = composerArg as y0.r_2
                val changed = changedArg as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    a.a_2.h0(s0.g0_2.p(g1.k_2.d(1315448086,
                            TaskSectionContent(state, compact, today, sectionOptions, actions, viewModel, listOptions, 2),
                            composer)), modifier, composer, 54)
                } else {
                    composer.U()
                }
                Unit
            }
            // Upcoming tasks: builds a filtered, ordered short list from the state and shows it
            // inside `a.a_2.k0`.
            3 -> {
                val state = first as TasksState
                val modifier = second as k1.r_2
                val today = third as LocalDate
                val listOptions = fourth as ListOptions
                val actions = fifth as ScreenActions
                val rowOptions = sixth as RowOptions
                val viewModel = seventh as TaskViewModel
                val compact = flag
                val composer = composerArg as y0.r_2
                val changed = changedArg as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    // Tâches hors attente et non exclues à la date du jour
                    val upcoming = ArrayList<Any?>()
                    // A task is kept only if its status is not the literal `"en_attente"` and
                    // `TaskFilters.isExcludedOn(task, today)` returns false. Every element of
                    // `state.tasks` must be a `Task`, or the cast throws.
                    for (item in state.tasks) {
                        val task = item as Task
                        if (task.status != "en_attente") {
                            if (!TaskFilters.isExcludedOn(task, today)) {
                                upcoming.add(item)
                            }
                        }
                    }
                    // Sorted with `TaskOrdering(2)`, then cut to at most six. With fewer matches
                    // the list is shorter, and with none it is empty but the section is still
                    // emitted.
                    val shown = upcoming.sortedWith(TaskOrdering(2)).take(6)
                    a.a_2.k0(modifier, false, g1.k_2.d(107770342,
                            TaskSectionContent(shown, listOptions, actions, today, rowOptions, viewModel, compact),
                            composer), composer, 390, 2)
                } else {
                    composer.U()
                }
                Unit
            }
            else -> {
                // API key settings: the only branch that takes its modifier from `scope` and
                // adjusts `changed` itself before checking it.
                val enabled = flag
                val keyState = first as ApiKeyState
                val apiSettings = third as ApiSettings
                val keyForm = second as ApiKeyForm
                val keyValue = fifth as String?
                val keyLabel = fourth as String?
                val keyVisible = sixth as x0_2
                val keyEditing = seventh as x0_2
                val modifier = scope as k1.r_2
                val composer = composerArg as y0.r_2
                var changed = changedArg as Int
                // When bits 1–2 of `changed` are both clear, 4 is added if `composer.f(modifier)`
                // is true and 2 otherwise. For example, 0 becomes 4 or 2.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.f(modifier)) 4 else 2
                }
                // The mask here is 0x13 with 18 as the compared value, instead of the 0x11/16 pair
                // used by the other branches, because bit 1 from the step above is now part of the
                // test.
                if (si.velmelio.app.R(changed and 1, (changed and 0x13) != 18)) {
                    // The section title comes from `R.string.fe_cle_api`. The last flags carry the
                    // modifier bits shifted left by 3 and masked with 0x70, OR-ed with 0x180. For
                    // example, changed = 4 gives 32 | 384 = 416.
                    SettingsSections.Section(a.a_2.p1(R.string.fe_cle_api, composer), modifier,
                            g1.k_2.d(905511653, ApiKeyContent(enabled, keyState, apiSettings, keyForm, keyValue,
                                    keyLabel, keyVisible, keyEditing), composer), composer,
                            (changed shl 3 and 0x70) or 0x180, 0)
                } else {
                    composer.U()
                }
                Unit
            }
        }
    }

    /**
     * Kind 0 constructor for the task row. `second` holds the per-day map and `third` today's
     * date, matching the casts in branch 0.
     */
    constructor(
        task: Task,
        today: LocalDate,
        tasksByDay: LinkedHashMap<*, *>,
        entries: List<*>,
        query: String?,
        rowOptions: RowOptions,
        viewModel: TaskViewModel,
        compact: Boolean
    ) {
        kind = 0
        first = task
        third = today
        second = tasksByDay
        fourth = entries
        fifth = query
        sixth = rowOptions
        seventh = viewModel
        flag = compact
    }

    /**
     * Kind 1 constructor for the date picker. `month` must hold a `YearMonth` in its `value`,
     * because both the title and the grid cast it. `selected` may be `null`.
     */
    constructor(
        today: LocalDate,
        allowNoDate: Boolean,
        colors: AppColors,
        haptics: z1.a_2,
        onSelect: (LocalDate?) -> Unit,
        onDismiss: () -> Unit,
        month: x0_2,
        selected: LocalDate?
    ) {
        kind = 1
        third = today
        flag = allowNoDate
        first = colors
        second = haptics
        fourth = onSelect
        fifth = onDismiss
        sixth = month
        seventh = selected
    }

    /**
     * Kind 2 constructor. `first` holds the modifier and `second` the state, which is the reverse
     * of the kind 3 constructor, and `sixth` holds the list options.
     */
    constructor(
        modifier: k1.r_2,
        state: TasksState,
        compact: Boolean,
        today: LocalDate,
        sectionOptions: SectionOptions,
        actions: ScreenActions,
        viewModel: TaskViewModel,
        listOptions: ListOptions
    ) {
        kind = 2
        first = modifier
        second = state
        flag = compact
        third = today
        fourth = sectionOptions
        fifth = actions
        seventh = viewModel
        sixth = listOptions
    }

    /**
     * Kind 4 constructor, handled by the `else` branch. It stores `keyLabel` in `fourth` and
     * `keyValue` in `fifth`, and both `x0_2` values are passed through unchanged to
     * `ApiKeyContent`.
     */
    constructor(
        enabled: Boolean,
        keyState: ApiKeyState,
        apiSettings: ApiSettings,
        keyForm: ApiKeyForm,
        keyValue: String?,
        keyLabel: String?,
        keyVisible: x0_2,
        keyEditing: x0_2
    ) {
        kind = 4
        flag = enabled
        first = keyState
        third = apiSettings
        second = keyForm
        fifth = keyValue
        fourth = keyLabel
        sixth = keyVisible
        seventh = keyEditing
    }
}
