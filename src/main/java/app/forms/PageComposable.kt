/*
 * Holds three composable bodies behind one invoke, chosen by variant. Variant 0 emits a page's
 * list of menu items, 1 builds a milestone edit form with title, dates, status, note and tasks,
 * and 2 shows a data note with inline code styling, a button sheet and record counts. Each public
 * constructor fixes the variant and stores its arguments in the eleven untyped slots of the
 * private constructor, and invoke casts them back. The slot a constructor fills and the cast for
 * that variant must stay in step. Callbacks built inside are cached and rebuilt only when their
 * inputs report a change.
 */
package app.forms

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import app.cockpit.AppContainer
import app.donnees.api.IndiceEntry
import app.donnees.api.PersonalData
import app.donnees.api.Tache
import app.i18n.LocalizedText
import app.model.Milestone
import app.model.Page
import app.sections.ObjectiveSection
import app.tasks.ScopedTextLauncher
import app.tasks.SheetContent
import app.tasks.TacheComposables
import app.theme2.AppFonts
import app.theme2.ColorPalette
import app.theme2.TextStyles
import app.ui.ScreenContentLambda
import app.ui.screens2.SortComparator
import si.velmelio.app.R
import storage.AppPreferences

/**
 * Slot names don't describe every variant's contents: variant 1 keeps MutableStates in assistant,
 * delete, sleep and wakeUp, and variant 2 keeps the palette in note, scopeRef in page, the
 * launcher in title, appContainer in sleep and context in wakeUp.
 */
class PageComposable private constructor(
    val variant: Int,
    val actions: Any?,
    val page: Any?,
    val space: Any?,
    val hasSpace: Boolean,
    val note: Any?,
    val title: Any?,
    val stateHolder: MutableState<*>,
    val assistant: Any?,
    val delete: Any?,
    val sleep: Any?,
    val wakeUp: Any?,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * Variant 0: actions, space, note, assistant and delete become the five menu callbacks; title
     * and wakeUp are the strings handed to the sleep and reactivate actions.
     */
    constructor(
        actions: () -> Unit, hasSpace: Boolean, space: () -> Unit, note: () -> Unit, assistant: () -> Unit,
        page: IndiceEntry, sleep: PageViewModel, title: String, wakeUp: String, delete: () -> Unit,
        stateHolder: MutableState<*>,
    ) : this(
        0, actions, page, space, hasSpace, note, title, stateHolder, assistant, delete, sleep, wakeUp,
    )

    /**
     * Variant 1: actions holds the milestone and page the index entry, both nullable; the four
     * trailing states back the start date, end date, status and note fields.
     */
    constructor(
        actions: Milestone?,
        page: IndiceEntry?,
        space: AppPreferences,
        hasSpace: Boolean,
        note: Page,
        title: String,
        stateHolder: MutableState<*>,
        assistant: MutableState<*>,
        delete: MutableState<*>,
        sleep: MutableState<*>,
        wakeUp: MutableState<*>,
    ) : this(
        1, actions, page, space, hasSpace, note, title, stateHolder, assistant, delete, sleep, wakeUp,
    )

    /**
     * Variant 2: arguments are stored out of their named order, so invoke must read each one from
     * the slot chosen here.
     */
    constructor(
        palette: ColorPalette,
        hasSpace: Boolean,
        actions: () -> Unit,
        space: () -> Unit,
        assistant: d.i,
        delete: d.i,
        scopeRef: t7.u_2,
        appContainer: AppContainer,
        launcher: ScopedTextLauncher,
        context: Context,
        stateHolder: MutableState<*>,
    ) : this(
        2, actions, scopeRef, space, hasSpace, palette, launcher, stateHolder, assistant, delete, appContainer, context,
    )

    /**
     * Any variant other than 0 and 1 runs the variant 2 body.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (variant) {
            0 -> {
                val actions = this.actions as () -> Unit
                val space = this.space as () -> Unit
                val note = this.note as () -> Unit
                val assistant = this.assistant as () -> Unit
                val page = this.page as IndiceEntry
                val sleep = this.sleep as PageViewModel
                val title = this.title as String
                val wakeUp = this.wakeUp as String
                val delete = this.delete as () -> Unit
                val composer = composerArg as y0.r_2
                val changed = changedArg as Int
                // Worked: changed 16 gives 16 and 0x11 = 16, so false is passed; 17 or 0 give
                // true.
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    // Every ItemAction and ScheduleAction below receives this same stateHolder.
                    val state = stateHolder
                    val settingsLabel = LocalizedText.string(R.string.es_reglages, composer)
                    var settingsAction = composer.O()
                    // The settings action is rebuilt only when composer.f(actions) reports a
                    // change or composer.O() returned y0.n_2.a; otherwise the cached one is
                    // reused. The same pattern guards each item below.
                    if (composer.f(actions) || settingsAction === y0.n_2.a) {
                        // The last argument tells ItemAction which item it belongs to: 0 settings,
                        // 1 new sub-space, 2 new page, 3 assistant, 4 delete.
                        settingsAction = ItemAction(actions, state, 0)
                        composer.k0(settingsAction)
                    }
                    TacheComposables.menuItem(
                        settingsLabel,
                        R.drawable.ic_reglages,
                        false,
                        settingsAction as () -> Unit,
                        composer,
                        0,
                        4,
                    )
                    if (hasSpace) {
                        // Each branch of this if passes its own number to composer.a0, and the
                        // single composer.p(false) after the if closes either one; keep these
                        // calls paired when adding branches.
                        composer.a0(-1959193051)
                        val newSpaceLabel = LocalizedText.string(R.string.fl_nouveau_sous_espace, composer)
                        var newSpace = composer.O()
                        if (composer.f(space) || newSpace === y0.n_2.a) {
                            newSpace = ItemAction(space, state, 1)
                            composer.k0(newSpace)
                        }
                        TacheComposables.menuItem(
                            newSpaceLabel,
                            R.drawable.ic_plus,
                            false,
                            newSpace as () -> Unit,
                            composer,
                            0,
                            4,
                        )
                    } else {
                        composer.a0(-618305172)
                    }
                    composer.p(false)
                    val newPageLabel = LocalizedText.string(R.string.fl_nouvelle_page, composer)
                    var newPage = composer.O()
                    if (composer.f(note) || newPage === y0.n_2.a) {
                        newPage = ItemAction(note, state, 2)
                        composer.k0(newPage)
                    }
                    TacheComposables.menuItem(
                        newPageLabel,
                        R.drawable.ic_note,
                        false,
                        newPage as () -> Unit,
                        composer,
                        0,
                        4,
                    )
                    val talkLabel = LocalizedText.string(R.string.es_parler_assistant, composer)
                    var talk = composer.O()
                    if (composer.f(assistant) || talk === y0.n_2.a) {
                        talk = ItemAction(assistant, state, 3)
                        composer.k0(talk)
                    }
                    TacheComposables.menuItem(
                        talkLabel,
                        R.drawable.ic_assistant,
                        false,
                        talk as () -> Unit,
                        composer,
                        0,
                        4,
                    )
                    TacheComposables.divider(0, composer)
                    // Only the exact state "actif" offers the sleep item; every other state offers
                    // reactivation instead.
                    if (page.state == "actif") {
                        composer.a0(-604970522)
                        val sleepLabel = LocalizedText.string(R.string.es_mettre_veille, composer)
                        // The sleep action depends on the view model, the page and title, so a
                        // change in any of them rebuilds it; or makes all three checks run.
                        val inputsChanged = composer.h(sleep) or composer.h(page) or composer.f(title)
                        var sleepItem = composer.O()
                        if (inputsChanged || sleepItem === y0.n_2.a) {
                            sleepItem = ScheduleAction(0, page, title, sleep, state)
                            composer.k0(sleepItem)
                        }
                        TacheComposables.menuItem(
                            sleepLabel,
                            R.drawable.ic_sommeil,
                            false,
                            sleepItem as () -> Unit,
                            composer,
                            0,
                            4,
                        )
                        composer.p(false)
                    } else {
                        composer.a0(-604641364)
                        val wakeLabel = LocalizedText.string(R.string.es_reactiver, composer)
                        // The reactivate action depends on wakeUp where the sleep action depends
                        // on title.
                        val inputsChanged = composer.h(sleep) or composer.h(page) or composer.f(wakeUp)
                        var wakeItem = composer.O()
                        if (inputsChanged || wakeItem === y0.n_2.a) {
                            // ScheduleAction gets 1 here and wakeUp, while the sleep branch passes
                            // 0 and title.
                            wakeItem = ScheduleAction(1, page, wakeUp, sleep, state)
                            composer.k0(wakeItem)
                        }
                        TacheComposables.menuItem(
                            wakeLabel,
                            R.drawable.ic_jour,
                            false,
                            wakeItem as () -> Unit,
                            composer,
                            0,
                            4,
                        )
                        composer.p(false)
                    }
                    val deleteLabel = LocalizedText.string(R.string.es_supprimer, composer)
                    var deleteItem = composer.O()
                    // Delete is the last item and the only one passing true as the third argument
                    // and 384 as the flags.
                    if (composer.f(delete) || deleteItem === y0.n_2.a) {
                        deleteItem = ItemAction(delete, state, 4)
                        composer.k0(deleteItem)
                    }
                    TacheComposables.menuItem(
                        deleteLabel,
                        R.drawable.ic_corbeille,
                        true,
                        deleteItem as () -> Unit,
                        composer,
                        384,
                        0,
                    )
                } else {
                    composer.U()
                }
                return Unit
            }

            1 -> {
                // For this variant the nullable milestone and page are read from the actions and
                // page slots.
                val milestone = actions as Milestone?
                val page = this.page as IndiceEntry?
                val prefs = space as AppPreferences
                val note = this.note as Page
                val title = this.title as String
                // The generic casts are unchecked; assistant and delete back the start and end
                // date fields.
                val assistant = this.assistant as MutableState<String>
                val delete = this.delete as MutableState<String>
                val sleep = this.sleep as MutableState<*>
                val wakeUp = this.wakeUp as MutableState<*>
                val composer = composerArg as y0.r_2
                val changed = changedArg as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    // Sections render in a fixed order: title, the start and end date row, status,
                    // note, then tasks.
                    FormWidgets.section(
                        LocalizedText.string(R.string.fe_titre, composer),
                        null,
                        g1.k_2.d(
                            1352486527,
                            JalonFieldContent(
                                0, milestone, note, prefs, title, stateHolder, hasSpace
                            ),
                            composer,
                        ),
                        composer,
                        384,
                        2,
                    )
                    // DateField 0 edits the start date through assistant and DateField 1 the end
                    // date through delete; each shows and updates only its own state.
                    FormWidgets.fieldRow(
                        g1.k_2.d(
                            -558233609, DateField(0, milestone, note, prefs, title, assistant), composer
                        ),
                        g1.k_2.d(
                            -1595350186, DateField(1, milestone, note, prefs, title, delete), composer
                        ),
                        composer,
                        54,
                    )
                    FormWidgets.section(
                        LocalizedText.string(R.string.fe_statut, composer),
                        null,
                        g1.k_2.d(
                            220276150, ObjectiveSection(
                                milestone,
                                prefs,
                                note,
                                title,
                                sleep,
                                5,
                            ),
                            composer,
                        ),
                        composer,
                        384,
                        2,
                    )
                    FormWidgets.section(
                        LocalizedText.string(R.string.fe_note, composer),
                        null,
                        g1.k_2.d(
                            -187747465, JalonFieldContent(
                                1, milestone, note, prefs, title, wakeUp, hasSpace
                            ),
                            composer,
                        ),
                        composer,
                        384,
                        2,
                    )
                    // The task section appears only when both milestone and page are non-null;
                    // each branch opens with its own composer.a0 and shares the composer.p(false)
                    // below.
                    if (milestone != null && page != null) {
                        composer.a0(-752458028)
                        // Requires prefs.current to hold PersonalData here; any other value,
                        // including null, makes the cast throw.
                        val tasks = (prefs.current as PersonalData).tasks
                        val list = ArrayList<Tache>()
                        for (task in tasks) {
                            // Tasks of this project: open ones, plus finished ones of this milestone
                            if (task.projetId == page.id) {
                                // jalonId is checked only for tasks whose statut is "fait"; any
                                // other statut passes, so open tasks of other milestones or with
                                // no milestone are listed too. A finished task of another
                                // milestone is dropped.
                                if (task.statut != "fait" || task.jalonId == milestone.id) {
                                    list.add(task)
                                }
                            }
                        }
                        // Only the filtered copy is sorted; the tasks list in prefs keeps its
                        // order.
                        val sorted = list.sortedWith(SortComparator(8))
                        FormWidgets.section(
                            LocalizedText.string(R.string.fe_taches_jalon, composer), null, g1.k_2.d(
                                2147253722, ScreenContentLambda(
                                    sorted, milestone, prefs, 12
                                ),
                                composer,
                            ),
                            composer,
                            384,
                            2,
                        )
                    } else {
                        composer.a0(-763562507)
                    }
                    composer.p(false)
                } else {
                    composer.U()
                }
                return Unit
            }

            else -> { // 2
                // Each slot is read back from where the variant 2 constructor stored it.
                val palette = note as ColorPalette
                val actions = actions as () -> Unit
                val space = space as () -> Unit
                val assistant = this.assistant as d.i
                val delete = this.delete as d.i
                val scopeRef = page as t7.u_2
                val appContainer = sleep as AppContainer
                val launcher = title as ScopedTextLauncher
                val context = wakeUp as Context
                val composer = composerArg as y0.r_2
                val changed = changedArg as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    // The localized note may contain <code> and </code> markers; the markers are
                    // removed from the shown text.
                    var html = LocalizedText.string(R.string.rgl_donnees_note, composer)
                    val codeColor = palette.codeText
                    val codeBackground = palette.codeBackground
                    // Text between <code> and </code> gets the code font and colours
                    val builder = AnnotatedString.Builder()
                    // Worked: "a<code>b</code>c" appends "a", finds "</code>" at 8, appends "b"
                    // styled from index 7, skips to index 15 and loops on "c", which has no marker
                    // and is appended before the loop ends. An empty string yields empty text.
                    while (html.length > 0) {
                        var start = html.indexOf("<code>")
                        if (start < 0) {
                            builder.append(html)
                            break
                        }
                        builder.append(html.substring(0, start))
                        // The closing marker is searched for only from the opening one, so a
                        // "</code>" before any "<code>" stays in the text literally.
                        var end = html.indexOf("</code>", start)
                        if (end >= 0) {
                            val styleIndex = builder.pushStyle(
                                SpanStyle(color = codeColor, fontFamily = AppFonts.code, background = codeBackground)
                            )
                            // 6 is the length of "<code>", so start now points at the first styled
                            // character.
                            start += 6
                            try {
                                builder.append(html.substring(start, end))
                            } finally {
                                // The finally pops the style even if substring throws, so the
                                // builder's style stack stays balanced.
                                builder.pop(styleIndex)
                            }
                            // 7 is the length of "</code>"; the rest of the string is handled in
                            // the next pass.
                            end += 7
                            html = html.substring(end)
                            continue
                        }
                        // An opening marker with no closing one is dropped and the remainder
                        // appended unstyled; for example "x<code>y" gives "xy".
                        start += 6
                        builder.append(html.substring(start))
                        break
                    }
                    u0.e4_2.c(
                        builder.toAnnotatedString(),
                        null,
                        palette.shadowFaceLarge,
                        0L,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        TextStyles.body,
                        composer,
                        0,
                        0,
                        262138,
                    )
                    // The same 8f spacing is passed to both a0.k_2.g calls.
                    val spacing = 8f
                    a0.e_2.b(
                        null, a0.k_2.g(spacing), a0.k_2.g(spacing), null, 0, 0,
                        g1.k_2.d(
                            1232180531,
                            SheetContent(
                                actions,
                                space,
                                assistant,
                                hasSpace,
                                delete,
                                scopeRef,
                                appContainer,
                                launcher,
                                context,
                            ),
                            composer,
                        ),
                        composer,
                        1573296,
                        57,
                    )
                    // The reserve notice is shown only when hasSpace is true.
                    if (hasSpace) {
                        composer.a0(1632350727)
                        val reserve = LocalizedText.string(R.string.rgl_reserve, composer)
                        u0.e4_2.b(
                            reserve,
                            null,
                            palette.shadowFaceLarge,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            TextStyles.small,
                            composer,
                            0,
                            0,
                            131066,
                        )
                    } else {
                        composer.a0(1607936212)
                    }
                    composer.p(false)
                    // Requires stateHolder to hold PersonalData or null; null skips the counts
                    // line, and any other type makes the cast throw.
                    val data = stateHolder.value as PersonalData?
                    if (data == null) {
                        composer.a0(1632443974)
                    } else {
                        composer.a0(1632443975)
                        // The values fill rgl_comptes in order: task count, entry count, then
                        // total converted with toInt().
                        val counts =
                            LocalizedText.format(
                                R.string.rgl_comptes,
                                arrayOf<Any?>(
                                    data.tasks.size,
                                    data.entries.size,
                                    data.total.toInt(),
                                ),
                                composer,
                            )
                        u0.e4_2.b(
                            counts,
                            null,
                            palette.shadowFaceLarge,
                            0L,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            TextStyles.small,
                            composer,
                            0,
                            0,
                            131066,
                        )
                    }
                    composer.p(false)
                } else {
                    composer.U()
                }
                return Unit
            }
        }
    }
}
