/*
 * Draws one of two sheet bodies from a single callable: the constructor that was used fixes
 * `variant`, and `invoke` casts the stored fields back to the types that constructor received. The
 * settings body lays out these sections in a fixed order: credits, model picker, language
 * dropdown, call reply delay, team vocabulary and voices. Each section is drawn only when the
 * settings carry what it needs. The indicator body lays out a title section, two form columns, a
 * check row for flux indicators and a notice when an entry already exists. Each callback is read
 * from `composer.O()`, and is rebuilt and handed to `composer.k0` only when that read gives
 * `empty` or a `composer.h`/`composer.f` check on its captured inputs returns true.
 */
package app.assistant

import androidx.compose.foundation.layout.LayoutWeightElement
import app.donnees.api.CatalogueVoix
import app.donnees.api.Credits
import app.donnees.api.ModeleAssistant
import api.ReglagesAssistant
import app.donnees.api.VoixDisponible
import app.donnees.api.ApiClient
import actions.TaggedAction
import common.PairContent
import core.Ui
import entries.FormContext
import form.FormFields
import form.FormSheet
import form.OptionsContent
import form.StateToggle
import indicators.ExistingEntry
import indicators.FormValues
import indicators.Indicator
import indicators.SortOrder
import indicators.ValueFormat
import input.StateSetter
import loading.Loading
import si.velmelio.app.R
import state.StateAction
import tasks.TaskScope
import theme.Palette
import app.theme2.TextStyles
import ui.AudioPlayer
import ui.Choices
import ui.Menus

/**
 * Contenu des feuilles : la variante 0 dessine les réglages de l'assistant,
 * la variante 1 le formulaire d'un indicateur.
 */
class ScreenContent : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Set only by the constructors, to 0 for settings or 1 for the indicator form. `invoke`
     * branches on it first, and any value other than 0 takes the indicator branch.
     */
    val variant: Int
    /**
     * Holds a ReglagesAssistant in variant 0 and an Indicator in variant 1. `invoke` casts it
     * without checking, so it must stay paired with `variant`.
     */
    val subject: Any?
    val scope: Any?
    val client: Any?
    val player: Any?
    val controller: Any?
    val palette: Any?
    val pending: Any?
    val creditsState: y0.x0_2
    /**
     * Variant 0 reads its value as the vocabulary text (a String) and gives it to StateSetter and
     * SaveVocabularyAction. Variant 1 stores rowState here, used by PairContent and FormFields.
     */
    val vocabularyState: y0.x0_2
    /**
     * Variant 0 reads its value as a nullable CatalogueVoix, where null shows a spinner unless an
     * error is set. Variant 1 stores pairState here, the second value given to PairContent.
     */
    val catalogState: y0.x0_2
    /**
     * In variant 0 a non-null String value means the voice list failed; it is checked before the
     * catalog, so the message replaces the voice rows. Variant 1 stores fieldState here for
     * FormFields.
     */
    val voiceErrorState: y0.x0_2
    /**
     * Variant 0 reads its value as the id of the previewed voice and passes it to every voice row.
     * Variant 1 stores fluxState here, read as a Boolean by the flux check row and captured by
     * StateToggle.
     */
    val previewState: y0.x0_2

    /**
     * Indicator-form constructor. The arguments go into fields named for the settings variant:
     * scope gets entry, client the options, player the form context, controller the label, palette
     * the form values and pending the save callback. The else branch of `invoke` reads them back
     * in exactly this pairing, so both places must change together.
     */
    constructor(
        indicator: Indicator,
        entry: ExistingEntry?,
        options: List<*>,
        optionsState: y0.x0_2,
        rowState: y0.x0_2,
        pairState: y0.x0_2,
        formContext: FormContext,
        label: String,
        values: FormValues,
        onSave: () -> Unit,
        fieldState: y0.x0_2,
        fluxState: y0.x0_2
    ) {
        variant = 1
        subject = indicator
        scope = entry
        client = options
        creditsState = optionsState
        vocabularyState = rowState
        catalogState = pairState
        player = formContext
        controller = label
        palette = values
        pending = onSave
        voiceErrorState = fieldState
        previewState = fluxState
    }

    /**
     * Settings constructor. Each argument lands in the field of the same name, with settings
     * stored as subject; pending is cast back to y0.x0_2 and given to both voice preview
     * callbacks.
     */
    constructor(
        settings: ReglagesAssistant,
        scope: TaskScope,
        client: ApiClient,
        player: AudioPlayer,
        controller: SettingsController,
        palette: Palette,
        creditsState: y0.x0_2,
        vocabularyState: y0.x0_2,
        catalogState: y0.x0_2,
        voiceErrorState: y0.x0_2,
        previewState: y0.x0_2,
        pending: y0.x0_2
    ) {
        variant = 0
        subject = settings
        this.scope = scope
        this.client = client
        this.player = player
        this.controller = controller
        this.palette = palette
        this.creditsState = creditsState
        this.vocabularyState = vocabularyState
        this.catalogState = catalogState
        this.voiceErrorState = voiceErrorState
        this.previewState = previewState
        this.pending = pending
    }

    /**
     * p1 is never read. p2 is cast to the y0.r_2 that every call below uses, and p3 to the Int
     * flags tested before drawing. The method always returns Unit, so its only effects are the
     * calls made on composer and the callbacks it builds.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Each `composer.O()` read below is compared to this marker. A match means the callback or
        // value for that spot is created on this pass and passed to `composer.k0`.
        val empty = y0.n_2.a
        when (variant) {
            0 -> {
                val reglages = subject as ReglagesAssistant
                val taskScope = scope as TaskScope
                val apiClient = client as ApiClient
                val audioPlayer = player as AudioPlayer
                val settingsController = controller as SettingsController
                val colors = palette as Palette
                val pendingState = pending as y0.x0_2
                val composer = p2 as y0.r_2
                val changed = p3 as Int
                // The whole settings body is gated on this call, built from the low bit of changed
                // and a test on its 0x11 bits. When it returns false, only `composer.U()` in the
                // else runs and no section is emitted.
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    val scrollState = s0.g0_2.u(composer)
                    val modifierRoot = k1.o.a
                    // Wraps modifierRoot with the scroll state and then the paddings 20 and 24,
                    // and uses the result as the column's modifier, so every section below scrolls
                    // together.
                    val columnModifier = androidx.compose.foundation.layout.a_2.o(
                        androidx.compose.foundation.layout.a_2.m(s0.g0_2.E(modifierRoot, scrollState, false, 14), 20f, 0.0f, 2),
                        0.0f, 0.0f, 0.0f, 24f, 7
                    )
                    val columnPolicy = a0.y_2.a(a0.k_2.c, k1.c_2.q, composer, 0)
                    val columnHash = composer.T.hashCode()
                    val columnLocals = composer.l()
                    val columnMaterialized = k1.a_2.c(columnModifier, composer)
                    val columnFactory = j2.i.b
                    // The node steps run in a fixed order: first `composer.d0()`, then
                    // `composer.k` with the factory when `composer.S` is true or `composer.n0()`
                    // otherwise, then policy, locals, hash update and materialized modifier. The
                    // same order repeats for the row, box and inner row below, and each node is
                    // closed later by `composer.p(true)`.
                    composer.d0()
                    if (composer.S) {
                        composer.k(columnFactory)
                    } else {
                        composer.n0()
                    }
                    y0.b_2.y(j2.i.f, columnPolicy, composer)
                    y0.b_2.y(j2.i.e, columnLocals, composer)
                    val columnKeyHash = j2.i.g
                    // `p.e0_2.r` runs on the `composer.S` path or when the stored value differs
                    // from columnHash, receiving the hash twice and the key taken from `j2.i.g`.
                    if (composer.S || composer.O() != columnHash) {
                        p.e0_2.r(columnHash, composer, columnHash, columnKeyHash)
                    }
                    y0.b_2.y(j2.i.d, columnMaterialized, composer)
                    // These three reads drive the sections: the credits config gates the credits
                    // block, the model list gates the picker, and preferences supply the language,
                    // reply delay and chosen voice.
                    val creditsConfig = reglages.credits
                    val models = reglages.models
                    val preferences = reglages.preferences
                    // Shown only when the settings carry a credits config. The Credits themselves
                    // come from creditsState, so a config with a null value draws a spinner
                    // instead of the card.
                    if (creditsConfig != null) {
                        // Every optional section opens a group with its own key here and ends with
                        // `composer.p(false)`, in both the if and the else paths, so group opening
                        // and closing stay balanced. The empty else paths share the key
                        // 2131009092.
                        composer.a0(2143722812)
                        SettingsParts.SectionTitle(Ui.tr("Cr\u00e9dits", "Credits"), composer, 0)
                        val credits = creditsState.value as Credits?
                        if (credits == null) {
                            composer.a0(1454629319)
                            Loading.Spinner(null, composer, 0)
                            composer.p(false)
                        } else {
                            composer.a0(1454629903)
                            // Rebuilt when either apiClient or settingsController is reported by
                            // `composer.h`, or when nothing is stored yet. CreditsCallback also
                            // captures creditsState, along with null and 0.
                            val invalid = composer.h(apiClient) or composer.h(settingsController)
                            var onCredits = composer.O()
                            if (invalid || onCredits === empty) {
                                onCredits = CreditsCallback(settingsController, apiClient, creditsState, null, 0)
                                composer.k0(onCredits)
                            }
                            SettingsParts.CreditsCard(credits, taskScope, apiClient, audioPlayer, onCredits as (Any?) -> Any?, composer, 0)
                            composer.p(false)
                        }
                    } else {
                        composer.a0(2131009092)
                    }
                    composer.p(false)
                    // Needs at least two models: with zero or one there is no choice, so the
                    // title, rows and hint are all skipped.
                    if (models.size > 1) {
                        composer.a0(2144037369)
                        SettingsParts.SectionTitle(Ui.tr("Mod\u00e8le", "Model"), composer, 0)
                        composer.a0(1454638100)
                        for (model in models) {
                            model as ModeleAssistant
                            // Compares ids, so at most the models whose id equals activeModel are
                            // checked; if activeModel matches none, no row is checked.
                            val selected = model.id == reglages.activeModel
                            // Example: description "Rapide", priceMultiplier 2 and serverDefault
                            // false give the subtitle "Rapide · prix × 2". Null parts are dropped
                            // before joining, so no stray separator appears.
                            val price = model.priceMultiplier?.let { "prix \u00d7 $it" }
                            val serverNote = if (model.serverDefault) Ui.tr("celui du serveur", "the server's") else null
                            val subtitle = listOfNotNull(model.description, price, serverNote).joinToString(" \u00b7 ")
                            // Each row rebuilds its TaggedAction, tag 12 with the controller and
                            // this model, when `composer.h` on the controller or `composer.f` on
                            // the model returns true.
                            val invalid = composer.h(settingsController) or composer.f(model)
                            var onSelect = composer.O()
                            if (invalid || onSelect === empty) {
                                onSelect = TaggedAction(12, settingsController, model)
                                composer.k0(onSelect)
                            }
                            // The three nulls sit where voice rows pass a sample url, a playing id
                            // and a preview callback, so model rows have no preview.
                            SettingsParts.OptionRow(model.name, subtitle, selected, null, null, null, onSelect as () -> Unit, composer, 0, 56)
                        }
                        composer.p(false)
                        SettingsParts.Hint(
                            Ui.tr(
                                "Le plus rapide r\u00e9pond vite mais comprend moins bien ; les autres prennent le temps de r\u00e9fl\u00e9chir. Le choix vaut pour vous seul.",
                                "The fastest replies quickly but understands less well; the others take time to think. The choice is yours alone."
                            ),
                            null, composer, 0, 2
                        )
                    } else {
                        composer.a0(2131009092)
                    }
                    composer.p(false)
                    // The same 10 sets the spacer height here and, as spacing, the inner row's gap
                    // and its padding, so changing it moves both.
                    val gap = 10f
                    a0.e_2.d(androidx.compose.foundation.layout.d_2.f(modifierRoot, gap), composer)
                    val centerVertically = k1.c_2.o
                    // The outer row centers its children vertically and holds the label on the
                    // left with the dropdown box beside it.
                    val rowPolicy = a0.s1_2.a(a0.k_2.a, centerVertically, composer, 48)
                    val rowHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val rowMaterialized = k1.a_2.c(modifierRoot, composer)
                    val nodeFactory = j2.i.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    val setMeasurePolicy = j2.i.f
                    y0.b_2.y(setMeasurePolicy, rowPolicy, composer)
                    val setLocals = j2.i.e
                    y0.b_2.y(setLocals, rowLocals, composer)
                    val setKeyHash = j2.i.g
                    if (composer.S || composer.O() != rowHash) {
                        p.e0_2.r(rowHash, composer, rowHash, setKeyHash)
                    }
                    val setModifier = j2.i.d
                    y0.b_2.y(setModifier, rowMaterialized, composer)
                    val languageLabel = Ui.tr("Langue", "Language")
                    val bodyStyle = TextStyles.body
                    val labelWeight = y2.s_2.k
                    val labelStyle = u2.o0_2.a(bodyStyle, 0L, 0L, labelWeight, null, null, 0L, null, 0L, null, 16777211)
                    if (!(1.0f > 0.0)) {
                        b0.a_2.a("invalid weight; must be greater than zero")
                    }
                    // A weight of 1 with fill set lets the label take the width left over by the
                    // language field, pushing the field to the end of the row.
                    val weight = LayoutWeightElement(1.0f, true)
                    u0.e4_2.b(languageLabel, weight, colors.secondaryText, 0L, 0L, null, null, 0L, 0, false, 0, 0, labelStyle, composer, 0, 0, 131064)
                    // Boolean value created once with false and kept in the composer. openMenu,
                    // closeMenu and LanguageMenuItems all capture it, and its value sets whether
                    // the dropdown is open.
                    var expandedValue = composer.O()
                    if (expandedValue === empty) {
                        expandedValue = y0.b_2.s(false)
                        composer.k0(expandedValue)
                    }
                    val expanded = expandedValue as y0.x0_2
                    val topStart = k1.c_2.e
                    val boxPolicy = a0.q_2.d(topStart, false)
                    val boxHash = composer.T.hashCode()
                    val boxLocals = composer.l()
                    val boxMaterialized = k1.a_2.c(modifierRoot, composer)
                    composer.d0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    y0.b_2.y(setMeasurePolicy, boxPolicy, composer)
                    y0.b_2.y(setLocals, boxLocals, composer)
                    if (composer.S || composer.O() != boxHash) {
                        p.e0_2.r(boxHash, composer, boxHash, setKeyHash)
                    }
                    y0.b_2.y(setModifier, boxMaterialized, composer)
                    // The clickable field uses colors.fieldBackground, with 12 passed to the shape
                    // that `Ui.D0` applies.
                    val fieldBackground = androidx.compose.foundation.a_2.b(Ui.D0(modifierRoot, g0.e_2.a(12f)), colors.fieldBackground, r1.n_2.a)
                    var openMenu = composer.O()
                    // Built only once, with no input check, because the only thing it captures is
                    // expanded, which is itself stored once.
                    if (openMenu === empty) {
                        openMenu = StateAction(expanded, 18)
                        composer.k0(openMenu)
                    }
                    val clickable = androidx.compose.foundation.a_2.e(fieldBackground, false, null, null, openMenu as () -> Unit, 15)
                    val iconSize = 16f
                    val spacing = gap
                    // iconSize doubles as padding here and as the chevron's size below, so both
                    // change together.
                    val padded = androidx.compose.foundation.layout.a_2.l(clickable, iconSize, spacing)
                    val innerRowPolicy = a0.s1_2.a(a0.k_2.g(spacing), centerVertically, composer, 54)
                    val innerRowHash = composer.T.hashCode()
                    val innerRowLocals = composer.l()
                    val innerRowMaterialized = k1.a_2.c(padded, composer)
                    composer.d0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.n0()
                    }
                    y0.b_2.y(setMeasurePolicy, innerRowPolicy, composer)
                    y0.b_2.y(setLocals, innerRowLocals, composer)
                    if (composer.S || composer.O() != innerRowHash) {
                        p.e0_2.r(innerRowHash, composer, innerRowHash, setKeyHash)
                    }
                    y0.b_2.y(setModifier, innerRowMaterialized, composer)
                    // Maps the language code to a display name. A code missing from the map is
                    // shown raw; for example, "xx" with no entry displays as "xx".
                    val languageName = SettingsParts.languageNames()[preferences.language]
                    val shownLanguage = languageName ?: preferences.language
                    u0.e4_2.b(shownLanguage, null, colors.primaryText, 0L, 0L, null, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 131066)
                    val chevron = t8.l_2.D0(R.drawable.ic_chevron_bas, 0, composer)
                    u0.z0_2.a(chevron, null, androidx.compose.foundation.layout.d_2.j(modifierRoot, iconSize), colors.primaryText, composer, 432, 0)
                    // Closes the inner row. The next two `composer.p(true)` calls close the box
                    // and then the outer row, in that nesting order.
                    composer.p(true)
                    val isExpanded = expanded.value as Boolean
                    var closeMenu = composer.O()
                    if (closeMenu === empty) {
                        closeMenu = StateAction(expanded, 19)
                        composer.k0(closeMenu)
                    }
                    // The open state is read on this pass. The items come from LanguageMenuItems,
                    // which captures the settings, the controller and expanded.
                    Menus.Dropdown(
                        isExpanded, closeMenu as () -> Unit,
                        g1.k_2.d(214128410, LanguageMenuItems(reglages, settingsController, expanded, 0), composer), composer, 432
                    )
                    composer.p(true)
                    composer.p(true)
                    SettingsParts.Hint(
                        Ui.tr(
                            "L'appel et les vocaux \u00e9coutent dans cette langue, et l'assistant y r\u00e9pond.",
                            "Calls and voice notes listen in this language, and the assistant replies in it."
                        ),
                        null, composer, 0, 2
                    )
                    // The reply delay needs voice to be enabled. The same check later gates the
                    // Voice section, which otherwise shows a hint that voice is not set up.
                    if (reglages.voiceEnabled()) {
                        composer.a0(2146146547)
                        val callLabel = Ui.tr("En appel, il r\u00e9pond", "In a call, it replies")
                        val callStyle = u2.o0_2.a(bodyStyle, 0L, 0L, labelWeight, null, null, 0L, null, 0L, null, 16777211)
                        val vertical = 8f
                        u0.e4_2.b(
                            callLabel, androidx.compose.foundation.layout.a_2.o(modifierRoot, 0.0f, vertical, 0.0f, vertical, 5),
                            colors.secondaryText, 0L, 0L, null, null, 0L, 0, false, 0, 0, callStyle, composer, 48, 0, 131064
                        )
                        // Each pair holds a stored key first and its shown label second.
                        val quick = Ui.tr("Vite", "Quickly")
                        val first = Pair("court", quick)
                        val normally = Ui.tr("Normalement", "Normally")
                        val second = Pair("normal", normally)
                        val afterPause = Ui.tr("Apr\u00e8s un temps", "After a pause")
                        val third = Pair("long", afterPause)
                        val delays = listOf(first, second, third)
                        // The current key falls back to "normal" when the preference is null, so
                        // one segment always matches the default.
                        val endpointing = preferences.endpointing ?: "normal"
                        val invalid = composer.h(settingsController)
                        var onDelay = composer.O()
                        if (invalid || onDelay === empty) {
                            // Rebuilt only when the controller is reported changed; built with tag
                            // 2.
                            onDelay = ControllerCallback(settingsController, 2)
                            composer.k0(onDelay)
                        }
                        Choices.Segmented(delays, endpointing, null, null, null, onDelay as (Any?) -> Any?, composer, 0, 28)
                        SettingsParts.Hint(
                            Ui.tr(
                                "Le silence qu'il attend avant de prendre votre phrase pour finie. \u00ab Apr\u00e8s un temps \u00bb si vous parlez par morceaux.",
                                "How long a silence it waits for before taking your sentence as finished. \"After a pause\" if you speak in bits."
                            ),
                            null, composer, 0, 2
                        )
                    } else {
                        composer.a0(2131009092)
                    }
                    composer.p(false)
                    // The section is gated on the settings' vocabulary being non-null, but the
                    // text shown comes from vocabularyState, not from reglages.vocabulary.
                    if (reglages.vocabulary != null) {
                        composer.a0(2146802290)
                        SettingsParts.SectionTitle(Ui.tr("Vocabulaire de l'\u00e9quipe", "Team vocabulary"), composer, 0)
                        val vocabulary = vocabularyState
                        val text = vocabulary.value as String
                        var onChange = composer.O()
                        if (onChange === empty) {
                            // Created once and captures vocabularyState, which is the value the
                            // text area shows.
                            onChange = StateSetter(vocabulary, 9)
                            composer.k0(onChange)
                        }
                        val placeholder = Ui.tr("Zorvane = zor vane, zorv\u00e2ne", "Zorvane = zor vane, zorvahn")
                        // Rebuilt when any of the four inputs is reported changed.
                        // SaveVocabularyAction also captures vocabularyState.
                        val invalid = composer.h(taskScope) or composer.h(apiClient) or composer.h(settingsController) or composer.h(audioPlayer)
                        var onSave = composer.O()
                        if (invalid || onSave === empty) {
                            onSave = SaveVocabularyAction(taskScope, apiClient, settingsController, audioPlayer, vocabulary, 0)
                            composer.k0(onSave)
                        }
                        SettingsParts.TextArea(text, onChange as (Any?) -> Any?, placeholder, 5, true, onSave as () -> Unit, composer, 27696, 0)
                        SettingsParts.Hint(
                            Ui.tr(
                                "Un mot par ligne, tel qu'il s'\u00e9crit ; apr\u00e8s \u00ab = \u00bb, comment l'appel l'entend de travers. L'appel, la dict\u00e9e et l'assistant le reconnaissent, pour toute l'\u00e9quipe. Il en ajoute aussi quand vous le corrigez.",
                                "One word per line, as it's spelled; after \"=\", how the call mishears it. Calls, dictation and the assistant recognize it, for the whole team. It also adds some when you correct it."
                            ),
                            null, composer, 0, 2
                        )
                    } else {
                        composer.a0(2131009092)
                    }
                    composer.p(false)
                    if (reglages.voiceEnabled()) {
                        composer.a0(-2146747779)
                        SettingsParts.SectionTitle(Ui.tr("Voix", "Voice"), composer, 0)
                        // Three outcomes, checked in order: a non-null error message wins, then a
                        // loaded catalog lists its voices, and otherwise a spinner shows while the
                        // catalog is null.
                        val catalog = catalogState.value as CatalogueVoix?
                        val voiceError = voiceErrorState
                        if (voiceError.value as String? != null) {
                            composer.a0(1454774363)
                            // The message is interpolated into both language strings, so the
                            // French and English hints carry the same detail.
                            val french = "Les voix ne se listent pas : ${voiceError.value as String?}."
                            SettingsParts.Hint(Ui.tr(french, "Can't list voices: ${voiceError.value as String?}."), null, composer, 0, 2)
                            composer.p(false)
                        } else if (catalog != null) {
                            val voices = catalog.voices
                            val serverVoiceId = catalog.serverVoice
                            composer.a0(-2146441251)
                            val selectedVoiceId = preferences.voice
                            val language = preferences.language
                            // Null when the catalog's serverVoice id is not among its voices. The
                            // server row is still drawn, only without a sample.
                            val serverVoice = voices.firstOrNull { it.id == serverVoiceId }
                            val serverTitle = Ui.tr("Voix du serveur", "Server voice")
                            val serverSubtitle = Ui.tr("Celle que le serveur a r\u00e9gl\u00e9e", "The one the server set")
                            // The server row counts as selected when no voice is chosen and also
                            // when the chosen id equals the server's, so it acts as the default.
                            val serverSelected = selectedVoiceId == null || selectedVoiceId == serverVoiceId
                            val serverSample = serverVoice?.sampleUrl
                            val previewing = previewState
                            val previewId = previewing.value as String?
                            val invalidPreview = composer.h(audioPlayer)
                            var onServerPreview = composer.O()
                            if (invalidPreview || onServerPreview === empty) {
                                // The server row passes 1 and the loop passes 0. Both previews
                                // capture pendingState, previewState and the player, and only a
                                // reported change to audioPlayer rebuilds them.
                                onServerPreview = VoicePreviewCallback(pendingState, previewing, audioPlayer, 1)
                                composer.k0(onServerPreview)
                            }
                            val invalidServer = composer.h(settingsController)
                            var onServerVoice = composer.O()
                            if (invalidServer || onServerVoice === empty) {
                                // Captures only the controller, with tag 3; unlike the voice rows,
                                // it carries no voice object.
                                onServerVoice = ControllerAction(settingsController, 3)
                                composer.k0(onServerVoice)
                            }
                            SettingsParts.OptionRow(
                                serverTitle, serverSubtitle, serverSelected, serverSample, previewId,
                                onServerPreview as (Any?) -> Any?, onServerVoice as () -> Unit, composer, 0, 0
                            )
                            // The server voice is filtered out so it appears once, at the top. The
                            // rest are ordered by SortOrder built with 3 and the preferred
                            // language.
                            val others = voices.filter { it.id != serverVoiceId }
                            for (voice: VoixDisponible in others.sortedWith(SortOrder(3, language))) {
                                val female = Ui.tr("voix f\u00e9minine", "female voice")
                                val femalePair = Pair("female", female)
                                val male = Ui.tr("voix masculine", "male voice")
                                val malePair = Pair("male", male)
                                val neutral = Ui.tr("voix neutre", "neutral voice")
                                val neutralPair = Pair("neutral", neutral)
                                // Known genders map to labels; any other value, for example
                                // "other", is shown as it stands.
                                val gender = mapOf(femalePair, malePair, neutralPair)[voice.gender] ?: voice.gender
                                val accent = voice.accent
                                // Only the first four styles are listed. An empty result becomes
                                // null so listOfNotNull leaves no trailing separator. Example:
                                // "female", "British" and [calm, warm] give the female label, then
                                // "British", then "calm, warm", joined by " · ".
                                val joinedStyles = voice.styles.take(4).joinToString(", ")
                                val styles = if (joinedStyles.length == 0) null else joinedStyles
                                val details = listOfNotNull(gender, accent, styles).joinToString(" \u00b7 ")
                                // A row is selected only on an exact id match, so with no voice
                                // chosen only the server row is checked.
                                val selected = selectedVoiceId == voice.id
                                val playingId = previewing.value as String?
                                val invalidVoicePreview = composer.h(audioPlayer)
                                var onPreview = composer.O()
                                if (invalidVoicePreview || onPreview === empty) {
                                    onPreview = VoicePreviewCallback(pendingState, previewing, audioPlayer, 0)
                                    composer.k0(onPreview)
                                }
                                // Rebuilt when `composer.h` reports the controller or this voice.
                                // TaggedAction with tag 13 carries the voice.
                                val invalidVoice = composer.h(settingsController) or composer.h(voice)
                                var onVoice = composer.O()
                                if (invalidVoice || onVoice === empty) {
                                    onVoice = TaggedAction(13, settingsController, voice)
                                    composer.k0(onVoice)
                                }
                                SettingsParts.OptionRow(
                                    voice.name, details, selected, voice.sampleUrl, playingId,
                                    onPreview as (Any?) -> Any?, onVoice as () -> Unit, composer, 0, 0
                                )
                            }
                            // Closes the catalog branch group before the section group is closed.
                            composer.p(false)
                        } else {
                            composer.a0(1454778407)
                            Loading.Spinner(null, composer, 0)
                            composer.p(false)
                        }
                        composer.p(false)
                    } else {
                        composer.a0(-2145435921)
                        SettingsParts.Hint(
                            Ui.tr(
                                "La voix n'est pas branch\u00e9e sur ce serveur : l'assistant r\u00e9pond par \u00e9crit, sans appel ni vocal.",
                                "Voice isn't set up on this server: the assistant replies in writing, without calls or voice notes."
                            ),
                            null, composer, 0, 2
                        )
                        composer.p(false)
                    }
                    // Closes the scrolling column opened at the top of the branch.
                    composer.p(true)
                } else {
                    composer.U()
                }
            }
            else -> {
                // Casts follow the indicator constructor's pairing, in which scope, client,
                // player, controller, palette and pending hold the entry, options, form context,
                // label, values and save callback.
                val indicator = subject as Indicator
                val kind = indicator.kind
                val entry = scope as ExistingEntry?
                val options = client as List<*>
                val formContext = player as FormContext
                val label = controller as String
                val values = palette as FormValues
                val onSave = pending as () -> Unit
                val composer = p2 as y0.r_2
                val changed = p3 as Int
                // Same gate on changed as the settings branch; when it fails, only `composer.U()`
                // runs.
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    val title = Ui.p1(R.string.fe_indicateur, composer)
                    val optionsState = creditsState
                    // The title section's content is OptionsContent built with 2, the options list
                    // and optionsState.
                    val titleContent = g1.k_2.d(-1260293641, OptionsContent(2, options, optionsState), composer)
                    FormSheet.Section(title, null, titleContent, composer, 384, 2)
                    val rowState = vocabularyState
                    // The first column shows PairContent over rowState and catalogState. The
                    // second column is FormFields, which receives the form inputs, the indicator,
                    // onSave and four values: fieldState, optionsState, rowState and fluxState.
                    val leftContent = g1.k_2.d(783658351, PairContent(rowState, catalogState, 2), composer)
                    val fluxState = previewState
                    val fields = FormFields(formContext, label, values, indicator, onSave, voiceErrorState, optionsState, rowState, fluxState)
                    FormSheet.Columns(leftContent, g1.k_2.d(547040526, fields, composer), composer, 54)
                    val unit = indicator.unit
                    // Only "flux" indicators get the extra check row tied to fluxState; every
                    // other kind takes the empty group.
                    if (kind == "flux") {
                        composer.a0(-2061588939)
                        val addLabel = Ui.p1(R.string.fe_ajouter_valeur, composer)
                        val checked = fluxState.value as Boolean
                        var onToggle = composer.O()
                        if (onToggle === empty) {
                            // Created once, with no input check, and captures fluxState, whose
                            // value the row shows as checked.
                            onToggle = StateToggle(fluxState, 26)
                            composer.k0(onToggle)
                        }
                        FormSheet.CheckRow(addLabel, checked, null, onToggle as (Any?) -> Any?, composer, 3072)
                    } else {
                        composer.a0(482885853)
                    }
                    composer.p(false)
                    // When an entry exists, its value is formatted with the unit. Units longer
                    // than three characters are appended after a space: for example, "litres" adds
                    // " litres", while "kg" adds nothing here. Flux indicators get the
                    // fe_deja_remplace_flux text instead of fe_deja_remplace.
                    if (entry != null) {
                        composer.a0(515364925)
                        FormSheet.Notice(
                            Ui.q1(
                                R.string.fe_deja_note,
                                arrayOf<Any?>(
                                    ValueFormat.format(entry.value, unit, false) + (if (unit.length > 3) " " + unit else ""),
                                    Ui.p1(if (kind == "flux") R.string.fe_deja_remplace_flux else R.string.fe_deja_remplace, composer)
                                ),
                                composer
                            ),
                            null, composer, 0
                        )
                    } else {
                        composer.a0(482885853)
                    }
                    composer.p(false)
                } else {
                    composer.U()
                }
            }
        }
        // Both branches end here with Unit, including the paths that drew nothing.
        return Unit
    }
}
