package app.forms

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.model.Page
import app.model.PointSerie
import app.model.ReportUtils
import app.model.Scale
import app.model.Series
import app.theme2.ColorPalette
import app.theme2.LocalColorPalette
import app.theme2.TextStyles
import i18n.tr
import java.time.LocalDate
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonObject

/**
 * An indicators page: each series with its latest value, its change over 30 days and its chart;
 * "+ Valeur" adds a value, a tap on the name edits the series (and deletes it, with Undo).
 */
@Composable
fun IndicatorsPage(page: Page, contexte: PageContexte) {
    val colors = LocalColorPalette.current
    page.series.forEach { s ->
        val resume = ReportUtils.computeTrend(s, contexte.aujourdhui)
        val variation = ReportUtils.computeVariation(resume.courant, resume.avant, s.direction)
        Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(s.label.ifEmpty { s.key }, Modifier.weight(1f).clickable { contexte.ouvrir(SerieKey(page.id, s.id)) }, style = TextStyles.heading, color = colors.text)
                TextButton({ contexte.ouvrir(MeasureItem(page.id, s.key)) }) { Text(tr("+ Valeur", "+ Value")) }
            }
            Row(verticalAlignment = Alignment.Bottom) {
                Text(ReportUtils.formatValue(resume.courant, s.unit, true), style = TextStyles.title, color = colors.text)
                if (variation != null) Text("  " + variation.text, style = TextStyles.caption,
                    color = when (variation.styleClass) { "positif" -> colors.green; "negatif" -> colors.red; else -> colors.soft })
            }
            if (s.points.isNotEmpty()) ForecastChart(s, colors)
        }
    }
    if (page.series.isEmpty()) Text(tr("Aucun indicateur", "No indicator"), style = TextStyles.caption, color = colors.soft)
    TextButton({ contexte.ouvrir(SerieKey(page.id, null)) }) { Text(tr("+ Indicateur", "+ Indicator")) }
}

/** What the chart draws: the axis [scale], the points by day and their places (0..1) across. */
data class ForecastData(val scale: Scale, val points: List<PointSerie>, val xs: List<Double>)

/** The chart's data for [s]: its points by day, each in the middle of its slot, on ticks that hold them (and 0 for a flow). */
fun forecastData(s: Series): ForecastData {
    val points = s.points.sortedBy { it.jour }
    val valeurs = points.map { it.valeur } + if (s.nature == "flux") listOf(0.0) else emptyList()
    val scale = ReportUtils.computeAxisTicks(valeurs.minOrNull() ?: 0.0, valeurs.maxOrNull() ?: 0.0)
    return ForecastData(scale, points, points.indices.map { (it + 0.5) / points.size })
}

/** The axis labels in a 52 dp gutter, then the chart (what BarChartBoxContent lays out). */
@Composable
fun ForecastChart(s: Series, colors: ColorPalette) {
    val data = remember(s) { forecastData(s) }
    val scale = data.scale
    val span = scale.haut - scale.bas
    BoxWithConstraints(Modifier.fillMaxWidth().height(140.dp).padding(vertical = 8.dp)) {
        var v = scale.bas
        while (v <= scale.haut + scale.pas / 2) {
            Text(ReportUtils.formatValue(v, s.unit, true), Modifier.width(48.dp).offset(y = maxHeight * ((scale.haut - v) / span).toFloat() - 8.dp),
                style = TextStyles.caption, color = colors.soft, maxLines = 1)
            v += scale.pas
        }
        Box(Modifier.padding(start = 52.dp).fillMaxSize()) {
            Canvas(Modifier.fillMaxSize()) { ForecastChartCanvas(span, data, s, colors)(this) }
        }
    }
}

/**
 * Draws the chart: a grid line per tick; a flow's values as bars from zero (red below it), a
 * level's as a line over a fading area, with a dot on the last point. A value v sits at
 * height × (high − v) / [scale].
 */
class ForecastChartCanvas(val scale: Double, val data: ForecastData, val config: Series, val colors: ColorPalette) : (DrawScope) -> Unit {
    override fun invoke(d: DrawScope) = with(d) {
        val haut = data.scale.haut
        fun y(v: Double) = size.height * ((haut - v) / scale).toFloat()
        fun x(i: Int) = size.width * data.xs[i].toFloat()
        var t = data.scale.bas
        while (t <= haut + data.scale.pas / 2) {
            drawRect(colors.border, Offset(0f, y(t)), Size(size.width, 1.dp.toPx()))
            t += data.scale.pas
        }
        if (data.points.isEmpty()) return@with
        if (config.nature == "flux") {
            val zero = y(maxOf(data.scale.bas, 0.0))
            val slot = size.width / data.points.size
            data.points.forEachIndexed { i, p ->
                val top = if (p.valeur >= 0) y(p.valeur) else zero
                val h = maxOf(0.6f, if (p.valeur >= 0) zero - y(p.valeur) else y(p.valeur) - zero)
                val r = minOf(2.dp.toPx(), 0.36f * slot)
                drawRoundRect(if (p.valeur < 0) colors.red else colors.accent, Offset(x(i) - 0.36f * slot, top), Size(0.72f * slot, h), CornerRadius(r, r))
            }
        } else {
            val ligne = Path()
            data.points.forEachIndexed { i, p -> if (i == 0) ligne.moveTo(x(i), y(p.valeur)) else ligne.lineTo(x(i), y(p.valeur)) }
            val aire = Path().apply {
                addPath(ligne)
                lineTo(x(data.points.size - 1), size.height)
                lineTo(x(0), size.height)
                close()
            }
            drawPath(aire, Brush.verticalGradient(listOf(colors.accent.copy(alpha = 0.25f), colors.accent.copy(alpha = 0f))))
            drawPath(ligne, colors.accent, style = Stroke(2.dp.toPx()))
            val dernier = Offset(x(data.points.size - 1), y(data.points.last().valeur))
            drawCircle(colors.accent.copy(alpha = 0.25f), 6.dp.toPx(), dernier)
            drawCircle(colors.accent, 4.dp.toPx(), dernier)
        }
    }
}

/** A series' key: a lower-case letter or digit, then up to 39 of them, `_` or `-`. */
val SERIES_KEY = Regex("^[a-z0-9][a-z0-9_-]{0,39}$")

/**
 * An indicator's form (new when [series] is null): name (required), key (made from the name when
 * left blank), unit, kind (level or flow) and the good direction.
 */
@Composable
fun SeriesForm(page: Page, series: Series?, contexte: PageContexte, fermer: () -> Unit) {
    val isNew = series == null
    val nom = remember { mutableStateOf(series?.label ?: "") }
    val cle = remember { mutableStateOf(series?.key ?: "") }
    val unite = remember { mutableStateOf(series?.unit ?: "") }
    val nature = remember { mutableStateOf(series?.nature ?: "niveau") }
    val sens = remember { mutableStateOf(series?.direction ?: "haut") }
    val erreur = remember { mutableStateOf<String?>(null) }
    val nomRequis = tr("Un nom est requis", "A name is required")
    val cleInvalide = tr("Clé invalide : minuscules, chiffres, - ou _ (40 au plus)", "Invalid key: lower case, digits, - or _ (40 at most)")
    val save = {
        val k = cle.value.trim().ifEmpty { ReportUtils.slugify(nom.value) }
        erreur.value = when {
            nom.value.isBlank() -> nomRequis
            !SERIES_KEY.matches(k) -> cleInvalide
            page.series.any { it.key == k && it.id != series?.id } -> tr("Cette clé existe déjà", "This key already exists")
            else -> null
        }
        if (erreur.value == null) {
            val valeurs = JsonObject(mapOf(
                "libelle" to JsonPrimitive(nom.value.trim()), "cle" to JsonPrimitive(k), "unite" to JsonPrimitive(unite.value.trim()),
                "nature" to JsonPrimitive(nature.value), "sens" to JsonPrimitive(sens.value),
            ))
            if (series == null) contexte.vm.addElement(page, valeurs) else contexte.vm.updateElement(page, series.id, valeurs)
            fermer()
        }
    }
    FormWidgets.formDialog(if (isNew) tr("Nouvel indicateur", "New indicator") else tr("Indicateur", "Indicator"), fermer,
        { FormWidgets.footer(isNew, fermer, save) { if (series != null) contexte.vm.deleteElement(page, page.elementBrut(series.id), tr("Indicateur supprimé", "Indicator deleted")) } }) {
        ChampsSerie(isNew, nom, cle, unite, nature, sens)
        FormWidgets.errorText(erreur.value)
    }
}

/** The indicator's fields. */
@Composable
fun ChampsSerie(isNew: Boolean, nom: MutableState<String>, cle: MutableState<String>, unite: MutableState<String>, nature: MutableState<String>, sens: MutableState<String>) {
    FormWidgets.textInputField(tr("Nom", "Name"), nom)
    FormWidgets.textInputField(tr("Clé", "Key"), cle, if (isNew) ReportUtils.slugify(nom.value) else "")
    FormWidgets.textInputField(tr("Unité", "Unit"), unite)
    FormWidgets.labeledField(tr("Nature", "Kind")) {
        FormWidgets.optionSelector(listOf("niveau" to tr("Niveau", "Level"), "flux" to tr("Flux", "Flow")), nature.value) { nature.value = it }
    }
    FormWidgets.labeledField(tr("Mieux quand", "Better when")) {
        FormWidgets.optionSelector(listOf("haut" to tr("Ça monte", "It goes up"), "bas" to tr("Ça baisse", "It goes down")), sens.value) { sens.value = it }
    }
}

/**
 * A new value of one of the page's series: its day (today or before) and a number; for a flow,
 * "Ajouter" adds it to the day's value instead of replacing it.
 */
@Composable
fun NewValueForm(page: Page, initialKey: String?, contexte: PageContexte, fermer: () -> Unit) {
    val series = page.series
    val cle = remember { mutableStateOf(series.firstOrNull { it.key == initialKey }?.key ?: series.first().key) }
    val jour = remember { mutableStateOf(contexte.aujourdhui.toString()) }
    val valeur = remember { mutableStateOf("") }
    val ajouter = remember { mutableStateOf(false) }
    val erreur = remember { mutableStateOf<String?>(null) }
    val choisie = series.firstOrNull { it.key == cle.value } ?: series.first()
    val save = {
        val n = FormRules.parseNumber(valeur.value)
        val (d, ok) = FormRules.date(jour.value)
        erreur.value = when {
            n == null -> tr("Un nombre est requis", "A number is required")
            !ok || d == null -> tr("Date invalide (AAAA-MM-JJ)", "Invalid date (YYYY-MM-DD)")
            d.isAfter(contexte.aujourdhui) -> tr("Pas de valeur dans le futur", "No value in the future")
            else -> null
        }
        if (erreur.value == null) {
            contexte.vm.saveValue(page, choisie.key, n!!, d!!, ajouter.value && choisie.nature == "flux")
            fermer()
        }
    }
    FormWidgets.formDialog(tr("Nouvelle valeur", "New value"), fermer, {
        Row { TextButton(fermer) { Text(tr("Annuler", "Cancel")) }; TextButton(save) { Text(tr("Enregistrer", "Save")) } }
    }) {
        ChampsValeur(series, choisie, cle, jour, valeur, ajouter)
        FormWidgets.errorText(erreur.value)
    }
}

/** The value's fields: the series, the day, the number, and for a flow whether it adds up. */
@Composable
fun ChampsValeur(series: List<Series>, choisie: Series, cle: MutableState<String>, jour: MutableState<String>, valeur: MutableState<String>, ajouter: MutableState<Boolean>) {
    if (series.size > 1) FormWidgets.labeledField(tr("Indicateur", "Indicator")) {
        FormWidgets.optionSelector(series.map { it.key to it.label.ifEmpty { it.key } }, cle.value) { cle.value = it }
    }
    FormWidgets.dateField(tr("Jour", "Day"), jour)
    FormWidgets.textInputField(tr("Valeur", "Value") + if (choisie.unit.isNotEmpty()) " (${choisie.unit})" else "", valeur, keyboardType = KeyboardType.Decimal)
    choisie.points.firstOrNull { it.jour == jour.value.trim() }?.let {
        FormWidgets.hintText(tr("Déjà ce jour : ", "Already that day: ") + ReportUtils.formatValue(it.valeur, choisie.unit, false))
    }
    if (choisie.nature == "flux") Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(ajouter.value, { ajouter.value = it })
        Text(tr("Ajouter à la valeur du jour", "Add to the day's value"), style = TextStyles.body)
    }
}

/** Saves [valeur] of the series [cle] of [page]'s space on [jour] (`ApiRequests.saveValue`). */
fun PageViewModel.saveValue(page: Page, cle: String, valeur: Double, jour: LocalDate, ajouter: Boolean) {
    launch {
        ApiRequests.saveValue(repository.api, page.projetId ?: "flotte", cle, valeur, jour.toString(), ajouter)
        repository.restartRefresh()
    }
}
