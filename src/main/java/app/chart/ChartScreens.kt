/*
 * Draws a KPI card that compares created and done counts per period, both as a paired-bar chart
 * and as a table. drawBarChart relabels the series and computes the shared maximum, then hands
 * them to ChartCardContent. drawGraph uses that maximum to draw the tick labels, gridlines and
 * bars, and keeps the tapped slot index as state, which shows drawCountRow over the canvas. Every
 * bar, legend dot and swatch is painted by drawDualBars, using the accent gradient when its flag
 * is true and the buildChartColors gradient when it is false. drawPeriodTable lists the same
 * series as aligned rows.
 */
package app.chart

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import app.donnees.api.Kpi
import app.donnees.api.PointKpi
import i18n.tr as localized
import app.model.AccessMessages as FormatUtils
import app.tasks.SectionColumn
import app.tasks.SectionDivider
import app.theme2.ColorPalette
import app.theme2.LocalColorPalette
import app.theme2.TextStyles
import si.velmelio.app.R

/**
 * The tick-label column, the canvas and the label offset formula all use this one height, so the
 * labels line up with the gridlines.
 */
val chartHeight = 140.dp

/**
 * Each point is copied with its libelle replaced by the label for the period name, keeping all
 * other fields. The maximum is taken over both counts of every point, so points (3,5) and (7,2)
 * give 7. An empty series gives 0.
 */
@Composable
fun drawBarChart(k: Kpi, chartMode: Boolean, basculer: () -> Unit) {
    val palette = LocalColorPalette.current
    val points = k.serie.mapTo(ArrayList(k.serie.size)) {
        it.copy(libelle = FormatUtils.periodLabel(k.periode.nom, it))
    }
    val max = points.maxOfOrNull { maxOf(it.creees, it.faites) } ?: 0
    SectionColumn {
        ChartCardContent(chartMode, k, max, palette, points, basculer)
    }
}

/**
 * Paints a round legend swatch of the given size. True gives the accent fill used for done bars,
 * and false gives the neutral fill used for created bars.
 */
@Composable
fun drawCard(selectedMetric: Boolean, size: Dp) {
    val palette = LocalColorPalette.current
    val chartColors = buildChartColors(palette)
    Canvas(modifier = Modifier.size(size)) {
        val area = this.size
        // The oval filling the whole canvas is the clip shape, so the rectangles drawn by
        // drawDualBars come out as a dot.
        val path = Path().apply { addOval(Rect(Offset.Zero, area)) }
        drawDualBars(path, area, Offset.Zero, selectedMetric, palette, chartColors)
    }
}

@Composable
fun drawGraph(points: ArrayList<PointKpi>, max: Int, chartMode: Boolean) {
    val palette = LocalColorPalette.current
    val chartColors = buildChartColors(palette)
    // Graduations de l'axe vertical
    val ticks = if (max % 2 == 0) listOf(max, max / 2, 0) else listOf(max, 0)
    // Keyed on the points list, so a new list clears the selection. Null means no tooltip is
    // shown.
    var selected by remember(points) { mutableStateOf<Int?>(null) }
    val title = stringResource(R.string.chf_graphe_titre)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .semantics { contentDescription = title },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each label is shifted down by its fraction of chartHeight and then raised 5.5dp to sit
        // on its gridline. For max 8 and value 4 this is 0.5 × 140 − 5.5 = 64.5dp.
        Box(modifier = Modifier.widthIn(min = 18.dp).height(chartHeight)) {
            ticks.forEach { value ->
                val labelStyle = TextStyles.labelSmall.copy(lineHeight = TextStyles.labelSmall.fontSize)
                Text(
                    FormatUtils.formatInteger(value),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(y = (1f - value.toFloat() / max) * chartHeight - 5.5.dp),
                    color = palette.text,
                    style = labelStyle,
                )
            }
        }
        Column(modifier = Modifier.weight(1f)) {
            Box(modifier = Modifier.fillMaxWidth().height(chartHeight)) {
                Canvas(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(chartHeight)
                        .pointerInput(points) {
                            detectTapGestures { position ->
                                if (points.isEmpty()) return@detectTapGestures
                                // Taps use the same equal slot width as the bars, so a tap
                                // anywhere in a slot picks that point. At width 300 with 5 points
                                // the slot is 60, and x = 130 gives index 2.
                                val slot = size.width.toFloat() / points.size
                                // coerceIn keeps a tap exactly at the right edge (x = width) on
                                // the last index.
                                val tapped = (position.x / slot).toInt().coerceIn(0, points.lastIndex)
                                // Tapping the selected slot again clears it, and tapping another
                                // slot moves the selection there.
                                selected = if (selected == tapped) null else tapped
                            }
                        },
                ) {
                    val area = this.size
                    ticks.forEach { value ->
                        val y = if (max > 0) (1f - value.toFloat() / max) * area.height else area.height
                        drawLine(palette.border, Offset(0f, y), Offset(area.width, y), strokeWidth = 1.dp.toPx())
                    }
                    // Stops after the gridlines, so an empty or all-zero series still shows the
                    // axis, and the divisions below never see zero.
                    if (points.isEmpty() || max <= 0) return@Canvas
                    val slot = area.width / points.size
                    // The two bars take 30% of the slot each and meet at the slot centre. With
                    // slot 60 and index 1, the centre is 90, so the created bar spans 72–90 and
                    // the done bar spans 90–108.
                    val barWidth = slot * 0.3f
                    points.forEachIndexed { index, point ->
                        if (selected == index) {
                            // The highlight is drawn before the bars of the same slot, so they
                            // stay on top of it. It spans the full slot width and height.
                            drawRect(chartColors.bottom, Offset(slot * index, 0f), Size(slot, area.height))
                        }
                        // Position 0 is the created count, painted with the neutral fill (false).
                        // Position 1 is the done count, painted with the accent fill (true).
                        listOf(false to point.creees, true to point.faites).forEachIndexed { position, (done, count) ->
                            val barHeight = count.toFloat() / max * area.height
                            val topLeft = Offset(
                                slot * index + slot / 2f - barWidth + position * barWidth,
                                area.height - barHeight,
                            )
                            val barSize = Size(barWidth, barHeight)
                            val path = Path().apply {
                                // The corner radius scales with the bar width, a quarter of it, so
                                // narrow bars keep proportionate rounding.
                                addRoundRect(RoundRect(Rect(topLeft, barSize), CornerRadius(barWidth / 4f)))
                            }
                            drawDualBars(path, barSize, topLeft, done, palette, chartColors)
                        }
                    }
                }
                // Placed inside the same Box as the canvas, so the tooltip is laid over the chart
                // rather than pushing the labels down.
                selected?.let { index ->
                    drawCountRow(points[index], index, points.size)
                }
            }
            Spacer(modifier = Modifier.height(7.dp))
            // Each label box gets weight 1, which splits the width evenly like the canvas slots,
            // so labels sit under their bars. Unbounded width lets a long label overflow its slot
            // instead of wrapping.
            Row(modifier = Modifier.fillMaxWidth()) {
                points.forEachIndexed { index, point ->
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopCenter) {
                        // En mode compact, une étiquette sur deux est masquée
                        if (!chartMode || index % 2 == 0) {
                            Text(
                                point.libelle,
                                modifier = Modifier.wrapContentWidth(unbounded = true),
                                color = palette.textSecondary,
                                softWrap = false,
                                maxLines = 1,
                                style = TextStyles.labelSmall,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Builds the tooltip card with the point label and one line per count. Its placement is left to
 * RowMeasurePolicy, built from the point count and the selected index. It is remembered, so it is
 * rebuilt only when either changes.
 */
@Composable
fun drawCountRow(point: PointKpi, index: Int, size: Int) {
    val palette = LocalColorPalette.current
    // The trailing word comes from plural resources chosen by each count, so it agrees with the
    // number shown beside it.
    val counts = listOf(
        Triple(false, point.creees, LocalResources.current.getQuantityString(R.plurals.chf_mot_creees, point.creees)),
        Triple(true, point.faites, LocalResources.current.getQuantityString(R.plurals.chf_mot_faites, point.faites)),
    )
    val measurePolicy = remember(index, size) { RowMeasurePolicy(size, index) }
    Layout(
        content = {
            Column(
                modifier = Modifier
                    .shadow(8.dp, RoundedCornerShape(10.dp), ambientColor = palette.shadow, spotColor = palette.shadow)
                    .clip(RoundedCornerShape(10.dp))
                    .background(palette.surface)
                    .border(1.dp, palette.border, RoundedCornerShape(10.dp))
                    .padding(horizontal = 10.dp, vertical = 7.dp),
                verticalArrangement = Arrangement.spacedBy(3.dp),
            ) {
                Text(point.libelle, color = palette.text, maxLines = 1, style = TextStyles.labelSmall)
                counts.forEach { (done, count, word) ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The 8dp swatch reuses the same flag as the bar, so the legend colour
                        // matches the bar it describes.
                        drawCard(done, 8.dp)
                        Text(
                            buildAnnotatedString {
                                withStyle(
                                    SpanStyle(
                                        color = palette.soft,
                                        fontSize = TextStyles.bodySmall.fontSize,
                                        fontWeight = FontWeight.Bold,
                                    )
                                ) {
                                    // The number is bold, at bodySmall size and in the soft
                                    // colour. It is followed by a space and the plural word in the
                                    // row's labelSmall style.
                                    append(FormatUtils.formatInteger(count))
                                }
                                append(" $word")
                            },
                            color = palette.textSecondary,
                            maxLines = 1,
                            style = TextStyles.labelSmall,
                        )
                    }
                }
            }
        },
        modifier = Modifier.fillMaxWidth(),
        measurePolicy = measurePolicy,
    )
}

/**
 * Legend entry: a 10dp swatch in the metric's fill, followed by a one-line secondary-colour title.
 */
@Composable
fun drawSectionTitle(title: String, selectedMetric: Boolean) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        drawCard(selectedMetric, 10.dp)
        Text(
            title,
            color = LocalColorPalette.current.textSecondary,
            maxLines = 1,
            style = TextStyles.labelSmall,
        )
    }
}

/**
 * Table view of the series. The header row and every data row use the same fixed widths, 90dp with
 * 10dp end padding and then 76dp, so the right-aligned counts line up under their headers.
 */
@Composable
fun drawPeriodTable(kpi: Kpi) {
    val palette = LocalColorPalette.current
    val headerStyle = TextStyles.labelSmall.copy(fontWeight = FontWeight.SemiBold)
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
            // The first column's header depends on the period name. "semaine" lists days, "mois"
            // lists weeks, and any other value, including unknown ones, lists months.
            val unitLabel = when (kpi.periode.nom) {
                "semaine" -> localized("Jour", "Day")
                "mois" -> localized("Semaine", "Week")
                else -> localized("Mois", "Month")
            }
            Text(unitLabel, modifier = Modifier.weight(1f), color = palette.text, style = headerStyle)
            Text(
                stringResource(R.string.chf_creees),
                modifier = Modifier.width(90.dp).padding(end = 10.dp),
                color = palette.text,
                textAlign = TextAlign.End,
                style = headerStyle,
            )
            Text(
                stringResource(R.string.chf_faites),
                modifier = Modifier.width(76.dp),
                color = palette.text,
                textAlign = TextAlign.End,
                style = headerStyle,
            )
        }
        SectionDivider(startIndent = 0.dp, endIndent = 0.dp)
        // Rows read kpi.serie directly and format each label here, rather than using the
        // relabelled copy made in drawBarChart.
        kpi.serie.forEachIndexed { index, point ->
            Row(modifier = Modifier.fillMaxWidth().padding(vertical = 9.dp)) {
                Text(
                    FormatUtils.periodLabel(kpi.periode.nom, point),
                    modifier = Modifier.weight(1f),
                    color = palette.soft,
                    style = TextStyles.bodySmall,
                )
                Text(
                    FormatUtils.formatInteger(point.creees),
                    modifier = Modifier.width(90.dp).padding(end = 10.dp),
                    color = palette.soft,
                    textAlign = TextAlign.End,
                    style = TextStyles.bodySmall,
                )
                Text(
                    FormatUtils.formatInteger(point.faites),
                    modifier = Modifier.width(76.dp),
                    color = palette.soft,
                    textAlign = TextAlign.End,
                    style = TextStyles.bodySmall,
                )
            }
            // Dividers go only between rows, so none is drawn after the last one. An empty series
            // shows just the header and its divider.
            if (index < kpi.serie.lastIndex) {
                SectionDivider(startIndent = 0.dp, endIndent = 0.dp)
            }
        }
    }
}

/**
 * Paints one bar or swatch inside path. Size and offset give its bounding box in canvas
 * coordinates, and the gradients start at offset, so each bar gets the full gradient whatever its
 * height or position. Everything is clipped to path, which turns the plain rectangles into rounded
 * bars or dots.
 */
fun DrawScope.drawDualBars(
    path: Path,
    size: Size,
    offset: Offset,
    selected: Boolean,
    colors: ColorPalette,
    chartColors: ChartColors,
) {
    clipPath(path) {
        if (selected) {
            drawRect(
                brush = Brush.verticalGradient(
                    listOf(colors.accentStart, colors.accentEnd),
                    startY = offset.y,
                    endY = offset.y + size.height,
                ),
                topLeft = offset,
                size = size,
            )
            // A sheen on the left 55% of the shape that fades from 32% white to transparent.
            drawRect(
                brush = Brush.horizontalGradient(
                    listOf(Color.White.copy(alpha = 0.32f), Color.Transparent),
                    startX = offset.x,
                    endX = offset.x + size.width * 0.55f,
                ),
                topLeft = offset,
                size = size,
            )
            // A 1dp half-white line along the top edge, drawn last so it sits above both
            // gradients.
            drawRect(
                color = Color.White.copy(alpha = 0.5f),
                topLeft = offset,
                size = Size(size.width, 1.dp.toPx()),
            )
        } else {
            drawRect(
                brush = Brush.verticalGradient(
                    listOf(chartColors.top, chartColors.bottom),
                    startY = offset.y,
                    endY = offset.y + size.height,
                ),
                topLeft = offset,
                size = size,
            )
            // The 2dp stroke is centred on the path and the clip cuts off its outer half, so only
            // an inner rim of about 1dp shows.
            drawPath(path, color = chartColors.border, style = Stroke(width = 2.dp.toPx()))
            drawRect(
                color = Color.White.copy(alpha = 0.7f),
                topLeft = offset,
                size = Size(size.width, 1.dp.toPx()),
            )
        }
    }
}

/**
 * Dark palettes use translucent white for all three colours, so the fill follows whatever is
 * behind it. Light palettes use a near-opaque fill and a border at 0.20 alpha.
 */
fun buildChartColors(colors: ColorPalette): ChartColors =
    if (colors.dark) {
        ChartColors(
            top = Color(1f, 1f, 1f, 0.36f),
            bottom = Color(1f, 1f, 1f, 0.14f),
            border = Color(1f, 1f, 1f, 0.30f)
        )
    } else {
        ChartColors(
            top = Color(1f, 1f, 1f, 0.98f),
            bottom = Color(228f / 255f, 237f / 255f, 250f / 255f, 0.92f),
            border = Color(47f / 255f, 111f / 255f, 228f / 255f, 0.20f)
        )
    }
