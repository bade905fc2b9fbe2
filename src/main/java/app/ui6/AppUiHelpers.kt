/*
 * Collects helpers for a page editor: Compose dialogs and forms that hold a page item's fields in
 * remembered state and hand them to `contexte.actions`, plus number parsing and formatting,
 * resource painter loading, autofill structure filling, audio decoding and small geometry packers.
 * `PageDialogHost` is the entry point for dialogs: it resolves the page named by a `DialoguePage`
 * and picks the form, sheet or confirmation to show. Each form passes a save lambda, which carries
 * the error strings for validation, and a delete lambda to `formButtons`, and the lambdas run only
 * when the buttons fire. The abstract class itself routes every typed decode call to
 * `decodeUntypedValue`, which throws unless a subclass overrides it.
 */
package app.ui6

import app.ui.handlers.f2_2
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.media.MediaCodec
import android.media.MediaExtractor
import android.os.Build
import android.os.Trace
import android.text.InputFilter
import android.util.Log
import android.util.TypedValue
import android.util.Xml
import android.view.View
import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue
import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.res.stringResource
import app.actions.b0_2
import app.actions.q_2
import composants.FeuilleBas
import contexte.PageContexte
import app.screen.core.a1_2
import app.screen.core.j1_2
import etat.Serialisation
import formulaires.BoutonEnregistrer
import formulaires.BoutonsFormulaire
import formulaires.ChampDate
import formulaires.ChampsJalon
import formulaires.ChampsLigne
import formulaires.ChampsObjectif
import formulaires.ChampsRepere
import formulaires.ChampsSerie
import formulaires.ChampsValeur
import formulaires.ChoixCategorie
import formulaires.DialogueConfirmation
import formulaires.DialogueFormulaire
import formulaires.DialoguePage
import formulaires.DialogueSaisie
import formulaires.SelecteurDate
import h8.e1_2
import j2.h0_2
import j2.h1_2
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.charset.Charset
import java.text.NumberFormat
import java.time.LocalDate
import java.util.Locale
import java.util.regex.Pattern
import app.agenda2.m0_2
import app.agenda2.s1_2
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.xmlpull.v1.XmlPullParserException
import r1.o
import r1.o0_2
import r1.s_2
import ordering.w_2
import si.velmelio.app.R
import si.velmelio.app.donnees.Dates
import si.velmelio.app.donnees.Gabarits
import si.velmelio.app.donnees.Jalon
import si.velmelio.app.donnees.Langue
import app.model.LigneBudget
import si.velmelio.app.donnees.Objectif
import si.velmelio.app.donnees.Page
import si.velmelio.app.donnees.Projets
import si.velmelio.app.donnees.Repere
import si.velmelio.app.donnees.Serie
import x1.f0_2
import x1.j0_2
import y0.c1_2
import y0.n2_2
import y0.r_2
import y0.t0_2

/**
 * Abstract base implementing both `g8.c_2` and `g8.a_2` with one instance: structure calls return
 * `this`, and each typed read (`Int`, `Long`, `String`…) calls `decodeUntypedValue` and casts its
 * result. A subclass therefore only has to supply `decodeUntypedValue` plus the three abstract
 * filter methods; a value of the wrong runtime type fails with a `ClassCastException` at the cast.
 */
abstract class AppUiHelpers : g8.c_2, g8.a_2 {

    companion object {
        /**
         * Trace tag read by reflection in `isTraceEnabled`; it stays 0 until the first lookup on
         * API levels below 29.
         */
        @JvmField var traceTagAppValue: Long = 0L
        /**
         * Null until `isTraceEnabled` has found the reflective method; a failed lookup leaves it
         * null, so the lookup is tried again on the next call.
         */
        @JvmField var isTagEnabledMethod: Method? = null

        @JvmStatic
        fun scaleByFraction(fraction: Float, size: Long): Long {
            // `!(fraction >= 1f)` alone would also be true for NaN, so the separate NaN test is
            // what sends NaN to the unchanged path.
            if (!fraction.isNaN() && !(fraction >= 1f))
                return s_2.b(s_2.d(size) * fraction, size)
            return size
        }

        @JvmStatic
        fun computeRmsLevel(samples: ShortArray): Float {
            val count = samples.size
            // An empty array returns 0 here, before the division by `count` further down could
            // divide by zero.
            if (count == 0) return 0f
            var sumSquares = 0.0
            var i = 0
            while (i < count) {
                val sample = samples[i] / 32768.0
                sumSquares += sample * sample
                i++
            }
            return kotlin.math.min(1.0, kotlin.math.sqrt(sumSquares / count) * 4).toFloat()
        }

        @JvmStatic
        fun parseDecimalInput(s: String): Double? {
            // Trims, turns a decimal comma into a dot and removes plain spaces, so "1 234,5"
            // becomes "1234.5" and parses to 1234.5. Input that is empty after trimming yields
            // null without parsing, and text that still is not a number, such as "12a", also
            // yields null.
            val normalized = s.trim().replace(',', '.').replace(" ", "").takeIf { it.isNotEmpty() }
            return normalized?.toDoubleOrNull()
        }

        @JvmStatic
        fun resourcePainter(id: Int, changed: Int, composer: r_2): w1.b_2 {
            val context = composer.j(AndroidCompositionLocals_androidKt.b) as Context
            val resources = composer.j(AndroidCompositionLocals_androidKt.c) as Resources
            val idCache = composer.j(AndroidCompositionLocals_androidKt.e) as p2.d_2
            // The lookup and the insertion into `idCache.a` run under one lock on `idCache`, so
            // callers that also lock it cannot both miss and insert the same id at once.
            val value: TypedValue = synchronized(idCache) {
                var cached = idCache.a.b(id) as TypedValue?
                if (cached == null) {
                    val created = TypedValue()
                    // `resolveRefs` is true, so a reference resource is followed to its final
                    // value before being cached.
                    resources.getValue(id, created, true)
                    val map = idCache.a
                    // `map.d(id)` yields the slot index; the key goes into array `b` and the value
                    // into array `c` at that same index.
                    val slot = map.d(id)
                    map.b[slot] = id
                    map.c[slot] = created
                    cached = created
                }
                cached
            }
            val path = value.string
            if (path != null && q7.n_2.W0(path, ".xml")) {
                composer.a0(-1771786530)
                val theme = context.theme
                val changingConfigurations = value.changingConfigurations
                val vectorCache = composer.j(AndroidCompositionLocals_androidKt.d) as p2.c_2
                val cacheKey = p2.b_2(theme, id)
                // The entry is held through a `WeakReference`, so a cleared reference yields null
                // and the XML is parsed again below.
                val reference = vectorCache.a.get(cacheKey) as WeakReference<*>?
                var entry = reference?.get() as p2.a_2?
                if (entry == null) {
                    val xml = resources.getXml(id)
                    var next = xml.next()
                    // Skips ahead until `START_TAG` (2) or `END_DOCUMENT` (1), so a file without
                    // any element is rejected by the next check.
                    while (next != 2 && next != 1) next = xml.next()
                    if (next != 2) {
                        throw XmlPullParserException("No start tag found")
                    }
                    // Only a root element named "vector" is parsed here; any other root XML
                    // throws.
                    if (xml.name != "vector") {
                        throw IllegalArgumentException("Only VectorDrawables and rasterized asset types are supported ex. PNG, JPG, WEBP")
                    }
                    val attrs = Xml.asAttributeSet(xml)
                    val parser = y1.a_2(xml)
                    val array = o3.b_2.e(resources, theme, attrs, y1.b_2.a)
                    // After each attribute read, the array's `changingConfigurations` are passed
                    // to `parser.b`; the value of `parser.b` is later ORed into the flags stored
                    // with the cached vector.
                    parser.b(array.changingConfigurations)
                    val autoMirrored = if (!o3.b_2.b(xml, "autoMirrored")) false else array.getBoolean(5, false)
                    parser.b(array.changingConfigurations)
                    val viewportWidth = parser.a(array, "viewportWidth", 7, 0f)
                    val viewportHeight = parser.a(array, "viewportHeight", 8, 0f)
                    // Both viewport sizes must be strictly positive; a missing attribute reads as
                    // the default 0 and is rejected with the array's position in the message.
                    if (viewportWidth <= 0f) {
                        throw XmlPullParserException(array.positionDescription + "<VectorGraphic> tag requires viewportWidth > 0")
                    }
                    if (viewportHeight <= 0f) {
                        throw XmlPullParserException(array.positionDescription + "<VectorGraphic> tag requires viewportHeight > 0")
                    }
                    // Width and height are read as dimensions in pixels and later divided by the
                    // display density, so 48 px on a density of 2.0 becomes 24.
                    val width = array.getDimension(3, 0f)
                    parser.b(array.changingConfigurations)
                    val height = array.getDimension(2, 0f)
                    parser.b(array.changingConfigurations)
                    val tint: Long
                    // Tint resolution: an unresolved theme attribute (`TypedValue` type 2) or an
                    // absent tint gives `s_2.g`. A color int (types 28 to 31) becomes a
                    // single-color list. Any other value is inflated from its resource as a
                    // `ColorStateList`, and only the list's default color is kept.
                    if (array.hasValue(1)) {
                        val tintValue = TypedValue()
                        array.getValue(1, tintValue)
                        if (tintValue.type == 2) {
                            tint = s_2.g
                        } else {
                            val list: ColorStateList?
                            if (o3.b_2.b(xml, "tint")) {
                                val raw = TypedValue()
                                array.getValue(1, raw)
                                val type = raw.type
                                if (type == 2) {
                                    throw UnsupportedOperationException("Failed to resolve attribute at index 1: $raw")
                                }
                                if (type in 28..31) {
                                    list = ColorStateList.valueOf(raw.data)
                                } else {
                                    val tintResources = array.resources
                                    val resourceId = array.getResourceId(1, 0)
                                    list = try {
                                        // A failed inflation is logged and turns into a null list,
                                        // which falls back to `s_2.g` rather than aborting the
                                        // vector.
                                        o3.c_2.a(tintResources, tintResources.getXml(resourceId), theme)
                                    } catch (e: Exception) {
                                        Log.e("CSLCompat", "Failed to inflate ColorStateList.", e)
                                        null
                                    }
                                }
                            } else {
                                list = null
                            }
                            parser.b(array.changingConfigurations)
                            tint = if (list != null) r1.n_2.c(list.defaultColor) else s_2.g
                        }
                    } else {
                        tint = s_2.g
                    }
                    val modeAttr = array.getInt(6, -1)
                    parser.b(array.changingConfigurations)
                    // Maps the mode attribute to the builder's blend code. Absent (-1), 5 and any
                    // unlisted value give 5. Example: 14 gives 13, and 16 gives 12.
                    val blendMode = when (modeAttr) {
                        -1 -> 5
                        3 -> 3
                        5 -> 5
                        9 -> 9
                        14 -> 13
                        15 -> 14
                        16 -> 12
                        else -> 5
                    }
                    val defaultWidth = width / resources.displayMetrics.density
                    val defaultHeight = height / resources.displayMetrics.density
                    // The attribute array is recycled before building, because every header value
                    // has already been copied into locals.
                    array.recycle()
                    val builder = x1.e_2(null, defaultWidth, defaultHeight, viewportWidth, viewportHeight, tint, blendMode, autoMirrored, 1)
                    // groups opened by a clip-path are closed together with their enclosing group
                    var nestedGroups = 0
                    // Walks the rest of the document and stops at `END_DOCUMENT` or at an end tag
                    // whose depth has dropped below 1, i.e. after the root's own end tag.
                    while (xml.eventType != 1 && (xml.depth >= 1 || xml.eventType != 3)) {
                        // Reset on every event, so a group always receives this default node list;
                        // only a path or a clip-path replaces it with parsed data.
                        var pathNodes: List<*> = w6.t_2.e
                        val source = parser.a
                        val pathParser = parser.c
                        val eventType = source.eventType
                        if (eventType != 2) {
                            // On a group's end tag `nestedGroups` first counts the group itself,
                            // then that many open nodes are popped and each is attached to the
                            // node beneath it as an `f0_2`. Example: a group holding one clip-path
                            // reaches 2, so the clip node is folded into the group and the group
                            // into its parent.
                            if (eventType == 3 && "group" == source.name) {
                                nestedGroups++
                                for (k in 0 until nestedGroups) {
                                    val nodes = builder.i
                                    // Every mutation of `builder.i` first checks `builder.k` and,
                                    // if set, calls `g2.a_2.b` with the single-use message.
                                    if (builder.k) {
                                        g2.a_2.b("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                                    }
                                    val group = nodes.removeAt(nodes.size - 1) as x1.d_2
                                    val parentChildren = (nodes[nodes.size - 1] as x1.d_2).j
                                    parentChildren.add(f0_2(group.a, group.b, group.c, group.d, group.e, group.f, group.g, group.h, group.i, group.j))
                                }
                                nestedGroups = 0
                            }
                        } else {
                            // Start tags other than "group", "path" and "clip-path" fall through
                            // and are ignored.
                            when (source.name) {
                                "group" -> {
                                    // Group defaults: rotation, pivot and translation 0, scale 1,
                                    // and an empty name when none is given. The new node is pushed
                                    // onto `builder.i`, so the following paths become its children
                                    // until its end tag.
                                    val groupArray = o3.b_2.e(resources, theme, attrs, y1.b_2.b)
                                    parser.b(groupArray.changingConfigurations)
                                    val rotation = parser.a(groupArray, "rotation", 5, 0f)
                                    val pivotX = groupArray.getFloat(1, 0f)
                                    parser.b(groupArray.changingConfigurations)
                                    val pivotY = groupArray.getFloat(2, 0f)
                                    parser.b(groupArray.changingConfigurations)
                                    val scaleX = parser.a(groupArray, "scaleX", 3, 1f)
                                    val scaleY = parser.a(groupArray, "scaleY", 4, 1f)
                                    val translateX = parser.a(groupArray, "translateX", 6, 0f)
                                    val translateY = parser.a(groupArray, "translateY", 7, 0f)
                                    val groupName = groupArray.getString(0)
                                    parser.b(groupArray.changingConfigurations)
                                    val nameOrEmpty = groupName ?: ""
                                    groupArray.recycle()
                                    if (builder.k) {
                                        g2.a_2.b("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                                    }
                                    builder.i.add(x1.d_2(nameOrEmpty, rotation, pivotX, pivotY, scaleX, scaleY, translateX, translateY, pathNodes, 512))
                                }
                                "path" -> {
                                    val pathArray = o3.b_2.e(resources, theme, attrs, y1.b_2.c)
                                    parser.b(pathArray.changingConfigurations)
                                    // The raw `pathData` attribute in the Android namespace must
                                    // exist even though the value used below comes from the styled
                                    // array.
                                    if (source.getAttributeValue("http://schemas.android.com/apk/res/android", "pathData") == null) {
                                        throw IllegalArgumentException("No path data available")
                                    }
                                    val pathName = pathArray.getString(0)
                                    parser.b(pathArray.changingConfigurations)
                                    val nameOrEmpty = pathName ?: ""
                                    val pathData = pathArray.getString(2)
                                    parser.b(pathArray.changingConfigurations)
                                    if (pathData != null) {
                                        // Only non-null path data is parsed through `v.d_2.f` with
                                        // the shared `pathParser`; otherwise the path keeps the
                                        // default node list.
                                        pathNodes = v.d_2.f(pathParser, pathData)
                                    }
                                    val fillColor = o3.b_2.a(pathArray, parser.a, theme, "fillColor", 1)
                                    parser.b(pathArray.changingConfigurations)
                                    val fillAlpha = parser.a(pathArray, "fillAlpha", 12, 1f)
                                    // The line-cap value is read only when `o3.b_2.b` reports the
                                    // attribute; values 1 and 2 pass through and every other value
                                    // becomes 0.
                                    val capAttr = if (!o3.b_2.b(parser.a, "strokeLineCap")) -1 else pathArray.getInt(8, -1)
                                    parser.b(pathArray.changingConfigurations)
                                    val cap = when (capAttr) {
                                        1 -> 1
                                        2 -> 2
                                        else -> 0
                                    }
                                    val joinAttr = if (!o3.b_2.b(parser.a, "strokeLineJoin")) -1 else pathArray.getInt(9, -1)
                                    parser.b(pathArray.changingConfigurations)
                                    // For the line join, 0 and 1 are kept and any other value
                                    // becomes 2.
                                    val join = if (joinAttr != 0) (if (joinAttr != 1) 2 else 1) else 0
                                    val miterLimit = parser.a(pathArray, "strokeMiterLimit", 10, 1f)
                                    val strokeColor = o3.b_2.a(pathArray, parser.a, theme, "strokeColor", 3)
                                    parser.b(pathArray.changingConfigurations)
                                    val strokeAlpha = parser.a(pathArray, "strokeAlpha", 11, 1f)
                                    val strokeWidth = parser.a(pathArray, "strokeWidth", 4, 1f)
                                    val trimEnd = parser.a(pathArray, "trimPathEnd", 6, 1f)
                                    val trimOffset = parser.a(pathArray, "trimPathOffset", 7, 0f)
                                    val trimStart = parser.a(pathArray, "trimPathStart", 5, 0f)
                                    val fillTypeAttr = if (!o3.b_2.b(parser.a, "fillType")) 0 else pathArray.getInt(13, 0)
                                    parser.b(pathArray.changingConfigurations)
                                    pathArray.recycle()
                                    val fillShader = fillColor.b as Shader?
                                    val fill: r1.n_2? = if (fillShader != null || fillColor.a != 0) {
                                        if (fillShader != null) o(fillShader) else o0_2(r1.n_2.c(fillColor.a))
                                    } else {
                                        null
                                    }
                                    val strokeShader = strokeColor.b as Shader?
                                    val stroke: r1.n_2? = if (strokeShader != null || strokeColor.a != 0) {
                                        if (strokeShader != null) o(strokeShader) else o0_2(r1.n_2.c(strokeColor.a))
                                    } else {
                                        null
                                    }
                                    // Any nonzero fill-type attribute becomes 1; only 0 is kept as
                                    // 0.
                                    val fillType = if (fillTypeAttr == 0) 0 else 1
                                    if (builder.k) {
                                        g2.a_2.b("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                                    }
                                    // The path goes into the children of the topmost open node,
                                    // which is the innermost group or clip group.
                                    val nodes = builder.i
                                    (nodes[nodes.size - 1] as x1.d_2).j
                                        .add(j0_2(nameOrEmpty, pathNodes, fillType, fill, fillAlpha, stroke, strokeAlpha, strokeWidth, cap, join, miterLimit, trimStart, trimEnd, trimOffset))
                                }
                                "clip-path" -> {
                                    val clipArray = o3.b_2.e(resources, theme, attrs, y1.b_2.d)
                                    parser.b(clipArray.changingConfigurations)
                                    val clipName = clipArray.getString(0)
                                    parser.b(clipArray.changingConfigurations)
                                    val nameOrEmpty = clipName ?: ""
                                    val clipData = clipArray.getString(1)
                                    parser.b(clipArray.changingConfigurations)
                                    if (clipData != null) {
                                        pathNodes = v.d_2.f(pathParser, clipData)
                                    }
                                    clipArray.recycle()
                                    if (builder.k) {
                                        g2.a_2.b("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                                    }
                                    // A clip-path opens a group node with identity transform
                                    // carrying the clip nodes and bumps `nestedGroups`, so the
                                    // enclosing group's end tag pops it as well.
                                    builder.i.add(x1.d_2(nameOrEmpty, 0f, 0f, 0f, 1f, 1f, 0f, 0f, pathNodes, 512))
                                    nestedGroups++
                                }
                            }
                        }
                        xml.next()
                    }
                    // The resource's own configuration flags are combined with everything
                    // collected in `parser.b`, and the result is stored with the vector.
                    val configurations = changingConfigurations or parser.b
                    val imageVector = builder.a()
                    entry = p2.a_2(imageVector, configurations)
                    // Stored weakly under the (theme, id) key, so the same vector is reused until
                    // the reference is cleared.
                    vectorCache.a.put(cacheKey, WeakReference(entry))
                }
                val painter = x1.b_2.c(entry.a, composer)
                composer.p(false)
                return painter
            }
            composer.a0(-1771631096)
            val theme = context.theme
            // The raster path counts as changed when `composer.f(path)` reports a change, or when
            // the bits of `changed` for `id` require it (directly or through `composer.d(id)`), or
            // when the theme changes.
            val pathOrIdChanged = composer.f(path) or
                !((((changed and 0xe) xor 6) <= 4 || !composer.d(id)) && (changed and 6) != 4)
            val invalid = composer.f(theme) or pathOrIdChanged
            var cached = composer.O()
            // The bitmap is loaded only when something above changed or the slot still holds
            // `y0.n_2.a`. A drawable that is not a `BitmapDrawable` fails the cast and is rethrown
            // as `i5.c_2` naming the resource path.
            if (invalid || cached === y0.n_2.a) {
                try {
                    val drawable = resources.getDrawable(id, null)
                    cached = r1.f_2((drawable as BitmapDrawable).bitmap)
                } catch (e: Exception) {
                    throw i5.c_2("Error attempting to load resource: $path", e)
                }
                composer.k0(cached)
            }
            val image = cached as r1.f_2
            val width = image.a.width
            // Packs width into the high 32 bits and height into the low 32 bits: 100×50 gives
            // `(100 shl 32) or 50`.
            val size = (image.a.height.toLong() and 0xffffffffL) or (width.toLong() shl 32)
            val painter = w1.a_2(image, size)
            composer.p(false)
            return painter
        }

        @Composable
        @JvmStatic
        fun OptionalDateField(
            label: String,
            dateText: String,
            emptyText: String = stringResource(R.string.fe_aucune),
            modifier: Modifier,
            onDateSelected: (LocalDate) -> Unit
        ) {
            val pickerOpen = remember { mutableStateOf(false) }
            val date = Dates.lire(dateText)
            ChampDate(label, modifier) {
                Text(text = date?.toString() ?: emptyText, modifier = Modifier.clickable { pickerOpen.value = true })
            }
            if (pickerOpen.value) {
                SelecteurDate(label, date, { pickerOpen.value = false }, false) { selected -> onDateSelected(selected) }
            }
        }

        @JvmStatic
        fun fillViewStructure(structure: ViewStructure, node: h0_2, autofillId: AutofillId, packageName: String, autofillHost: s2.a_2) {
            var autofillType: Int? = 1
            val config = node.w()
            var contentDataType: l1.d_2? = null
            var editable = false
            var contentType: l1.m_2? = null
            var selected: Boolean? = null
            var password = false
            var maxLength: Int? = null
            var toggleState: t2.a_2? = null
            var role: r2.h_2? = null
            var editableText: u2.g_2? = null
            val props = config?.e
            if (props != null) {
                val keys = props.b
                val values = props.c
                val metadata = props.a
                // Each metadata word covers eight slots; `lastGroup` is `size - 2`, so a metadata
                // array of one word or fewer skips the scan entirely.
                val lastGroup = metadata.size - 2
                if (lastGroup >= 0) {
                    var group = 0
                    while (true) {
                        var word = metadata[group]
                        // each metadata byte below 128 marks an occupied slot of the group
                        if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                            // Evaluates to 8 for every group before `lastGroup` and to 7 for
                            // `lastGroup` itself; the scan then ends, because `slots != 8` breaks.
                            // Example: with `lastGroup` 1, group 0 scans 8 slots and group 1 scans
                            // 7.
                            val slots = 8 - ((group - lastGroup).inv() ushr 31)
                            for (k in 0 until slots) {
                                if ((word and 0xffL) < 128L) {
                                    // The slot index is `group * 8 + k`, and it addresses the
                                    // parallel `keys` and `values` arrays.
                                    val index = (group shl 3) + k
                                    val key = keys[index] as w_2
                                    val value = values[index]
                                    if (key == r2.t_2.r) {
                                        contentDataType = value as l1.d_2
                                    } else if (key == r2.t_2.a) {
                                        // Only the first entry of the description list is used; an
                                        // empty list sets nothing.
                                        val description = (value as List<*>).firstOrNull() as String?
                                        if (description != null) {
                                            structure.setContentDescription(description)
                                        }
                                    } else if (key == r2.t_2.q) {
                                        contentType = value as l1.m_2
                                    } else if (key == r2.t_2.E) {
                                        editableText = value as u2.g_2
                                    } else if (key == r2.t_2.k) {
                                        structure.setFocused(value as Boolean)
                                    } else if (key == r2.t_2.N) {
                                        maxLength = value as Int
                                    } else if (key == r2.t_2.J) {
                                        // Only the key's presence matters here; its value is not
                                        // read.
                                        password = true
                                    } else if (key == r2.t_2.x) {
                                        role = value as r2.h_2
                                    } else if (key == r2.t_2.H) {
                                        selected = value as Boolean
                                    } else if (key == r2.t_2.I) {
                                        toggleState = value as t2.a_2
                                    } else if (key == r2.j_2.b) {
                                        structure.setClickable(true)
                                    } else if (key == r2.j_2.c) {
                                        structure.setLongClickable(true)
                                    } else if (key == r2.j_2.v) {
                                        structure.setFocusable(true)
                                    } else if (key == r2.j_2.j) {
                                        editable = true
                                    }
                                }
                                // Shifts to the next slot's byte so that the low-byte test looks
                                // at slot `k + 1`.
                                word = word shr 8
                            }
                            if (slots != 8) {
                                break
                            }
                        }
                        if (group == lastGroup) {
                            break
                        }
                        group++
                    }
                }
            }
            var merged = node.w()
            // When `merged.g` is set and `merged.h` is not, the configuration is copied with
            // `merged.a()` and the children are walked depth-first with an explicit stack. Each
            // child whose config has `g` false is merged in, and the walk descends into that child
            // only when its `h` is false.
            if (merged != null && merged.g && !merged.h) {
                merged = merged.a()
                val stack = p.f0_2(((node.n() as a1.b_2).f as a1.e_2).g)
                stack.b(node.n())
                while (stack.h()) {
                    val child = stack.j(stack.b - 1) as h0_2
                    val childConfig = child.w()
                    if (childConfig != null && !childConfig.g) {
                        merged.e(childConfig)
                        if (!childConfig.h) {
                            stack.b(child.n())
                        }
                    }
                }
            }
            var texts: List<*>? = null
            val mergedProps = merged?.e
            if (mergedProps != null) {
                val keys = mergedProps.b
                val values = mergedProps.c
                val metadata = mergedProps.a
                val lastGroup = metadata.size - 2
                if (lastGroup >= 0) {
                    var group = 0
                    while (true) {
                        var word = metadata[group]
                        // Same slot walk as above, but over the merged configuration and looking
                        // only at the disabled flag and the text list.
                        if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                            val slots = 8 - ((group - lastGroup).inv() ushr 31)
                            for (k in 0 until slots) {
                                if ((word and 0xffL) < 128L) {
                                    val index = (group shl 3) + k
                                    val key = keys[index] as w_2
                                    val value = values[index]
                                    if (key == r2.t_2.i) {
                                        structure.setEnabled(false)
                                    } else if (key == r2.t_2.A) {
                                        texts = value as List<*>
                                    }
                                }
                                word = word shr 8
                            }
                            if (slots != 8) {
                                break
                            }
                        }
                        if (group == lastGroup) {
                            break
                        }
                        group++
                    }
                }
            }
            // The virtual id is `node.f`, or -1 when `node.u()` is null.
            var semanticsId: Int? = node.f
            if (node.u() == null) {
                semanticsId = null
            }
            val virtualId = semanticsId ?: -1
            structure.setAutofillId(autofillId, virtualId)
            structure.setId(virtualId, packageName, null, null)
            // `autofillType` starts at 1 (text) and stays so when a content data type is set or
            // the node is editable. Otherwise it becomes 2 (toggle) when a toggle state exists, or
            // null, which leaves the type unset.
            if (contentDataType == null && !editable) {
                autofillType = if (toggleState != null) 2 else null
            }
            if (autofillType != null) {
                structure.setAutofillType(autofillType)
            }
            if (contentType != null) {
                val hints = t8.d_2.V(contentType)
                if (hints != null) {
                    structure.setAutofillHints(hints)
                }
            }
            // Registers a wrapper of this structure under the node's id in `autofillHost.a`.
            autofillHost.a.i(node.f, l1.n_2(structure))
            if (selected != null) {
                structure.setSelected(selected)
            }
            // A toggle state wins. Otherwise `selected` makes the node checkable unless the role's
            // `a` is 4, in which case only `setSelected` applies.
            if (toggleState != null) {
                structure.setCheckable(true)
                structure.setChecked(toggleState == t2.a_2.On)
            } else if (selected != null && (role == null || role.a != 4)) {
                structure.setCheckable(true)
                structure.setChecked(selected)
            }
            // The node is sensitive when it carried the password key or when its content-type
            // hints include the first hint that `t8.d_2.V` gives for `l1.l_2.c`.
            val passwordHint = t8.d_2.V(l1.l_2.c).first()
            val contentHints = if (contentType != null) t8.d_2.V(contentType) else null
            val hintIsPassword = contentHints != null && contentHints.contains(passwordHint)
            val sensitive = password || hintIsPassword
            if (sensitive) {
                structure.setDataIsSensitive(true)
            }
            // Visible (0) unless `f1()` on `node.H.e` is true, which gives invisible (4).
            structure.setVisibility(if (!(node.H.e as h1_2).f1()) 0 else 4)
            // Every text is followed by a newline, so ["a", "b"] becomes "a\nb\n"; an empty list
            // sets an empty text and still marks the class as `TextView`.
            if (texts != null) {
                val size = texts.size
                var joined = ""
                for (i in 0 until size) {
                    val text = texts[i] as u2.g_2
                    joined = joined + text.f + '\n'
                }
                structure.setText(joined)
                structure.setClassName("android.widget.TextView")
            }
            // Only a node with no children and a role gets a role-derived class name, and only
            // when `m0_2.s` returns one. An editable node is overwritten with `EditText` just
            // below.
            if ((node.n() as a1.b_2).isEmpty() && role != null) {
                val className = m0_2.s(role.a)
                if (className != null) {
                    structure.setClassName(className)
                }
            }
            if (editable) {
                structure.setClassName("android.widget.EditText")
                // `setMaxTextLength` exists only from API 28, so older devices skip the length
                // limit.
                if (Build.VERSION.SDK_INT >= 28 && maxLength != null) {
                    structure.setMaxTextLength(maxLength)
                }
                if (editableText != null) {
                    structure.setAutofillValue(AutofillValue.forText(editableText.f))
                }
                if (sensitive) {
                    // The input type is set only when the node is both editable and sensitive.
                    structure.setInputType(129)
                }
            }
        }

        @Composable
        @JvmStatic
        fun ProposeStepsSheet(page: Page, contexte: PageContexte, fermer: () -> Unit) {
            val project = Projets.trouver(page.projet, contexte.etat.projets)
            val category = if (project != null) Projets.categorie(project) else "autre"
            val chosen = remember { mutableStateOf<String?>(null) }
            FeuilleBas(fermer, stringResource(R.string.pg_proposer_etapes), contenu = { ChoixCategorie(category, chosen) })
            val value = chosen.value
            if (value != null) {
                AddStepsDialog(page, value, contexte) {
                    chosen.value = null
                    fermer()
                }
            }
        }

        @JvmStatic
        fun rememberResultLauncher(contract: t8.d_2, onResult: i7.c_2, composer: r_2): d.i {
            y0.b_2.x(contract, composer)
            val currentOnResult = y0.b_2.x(onResult, composer)
            var keyFactory = composer.O()
            if (keyFactory === y0.n_2.a) {
                keyFactory = f2_2(4)
                composer.k0(keyFactory)
            }
            // The key comes from `h1.k_2.c` with a factory remembered once as `f2_2(4)`.
            val key = h1.k_2.c(arrayOfNulls<Any>(0), null, keyFactory as i7.a_2, composer, 3072, 6) as String
            var owner = composer.j(d.g_2.a) as f.e_2?
            if (owner == null) {
                composer.a0(1213380307)
                var current: Context? = composer.j(AndroidCompositionLocals_androidKt.b) as Context
                // Stops at the first context that implements `f.e_2` or at the first context that
                // is not a wrapper; in the second case the owner stays null.
                while (current is ContextWrapper && current !is f.e_2) {
                    current = current.baseContext
                }
                owner = if (current is ContextWrapper) current as f.e_2 else null
            } else {
                composer.a0(1213379439)
            }
            composer.p(false)
            if (owner == null) {
                throw IllegalStateException("No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner")
            }
            val registry = owner.c()
            var holderSlot = composer.O()
            if (holderSlot === y0.n_2.a) {
                holderSlot = d.a_2()
                composer.k0(holderSlot)
            }
            val holder = holderSlot as d.a_2
            var launcherSlot = composer.O()
            if (launcherSlot === y0.n_2.a) {
                launcherSlot = d.i(holder)
                composer.k0(launcherSlot)
            }
            val launcher = launcherSlot as d.i
            val effectInvalid = composer.h(holder) or composer.h(registry) or composer.f(key) or composer.h(contract) or composer.f(currentOnResult)
            var effect = composer.O()
            if (effectInvalid || effect === y0.n_2.a) {
                effect = c5.e_2(holder, registry, key, contract, currentOnResult, 1)
                composer.k0(effect)
            }
            val effectLambda = effect as i7.c_2
            // The disposable slot is rebuilt only when registry, key or contract changes, wrapping
            // the current effect in `y0.f0_2`.
            val disposableInvalid = composer.f(registry) or composer.f(key) or composer.f(contract)
            val disposable = composer.O()
            if (disposableInvalid || disposable === y0.n_2.a) {
                composer.k0(y0.f0_2(effectLambda))
            }
            return launcher
        }

        @Composable
        @JvmStatic
        fun AddStepsDialog(page: Page, category: String, contexte: PageContexte, fermer: () -> Unit) {
            // Computed once per page id and category. Steps start today, or on the day after the
            // latest milestone end when that end is today or later. Each template entry `(title,
            // days)` spans `days` consecutive days, and the next step starts the day after.
            // Example: latest end on day D ≥ today gives a 3-day step from D+1 to D+3, and the
            // next one starts on D+4.
            val steps = remember(page.id, category) {
                var start = contexte.aujourdhui
                val dates = page.jalons().mapNotNull { Dates.lire(it.fin) }.sorted()
                if (dates.isNotEmpty() && !dates.last().isBefore(start)) {
                    start = dates.last().plusDays(1L)
                }
                // An unknown category falls back to the "autre" template; `getValue` throws if
                // that template is absent as well.
                val template = Gabarits.etapes()[category] ?: Gabarits.etapes().getValue("autre")
                template.map { (title, days) ->
                    val end = start.plusDays(days - 1L)
                    // Each id joins ten values from `q7.n_2.h1()`.
                    val id = (1..10).map { q7.n_2.h1() }.joinToString("")
                    val milestone = Jalon(id, title, start.toString(), end.toString())
                    start = end.plusDays(1L)
                    milestone
                }
            }
            // Titles are joined with ", " for the body text, and the step count fills both the
            // button label and the confirmation message.
            val titles = steps.joinToString(", ") { it.titre }
            val addedMessage = stringResource(R.string.rm_n_ajoutes, steps.size)
            val title = stringResource(R.string.rm_ajouter_etapes)
            val body = stringResource(R.string.rm_etapes_texte, titles)
            val button = stringResource(R.string.rm_ajouter_n, steps.size)
            // Confirming adds every proposed step in one `ajouterJalons` call.
            DialogueConfirmation(title, body, button, fermer, onConfirmer = {
                contexte.actions.ajouterJalons(page, steps, addedMessage)
            })
        }

        @JvmStatic
        fun roundedIntRect(rect: q1.c_2): g3.k_2 {
            return g3.k_2(Math.round(rect.a), Math.round(rect.b), Math.round(rect.c), Math.round(rect.d))
        }

        @Composable
        @JvmStatic
        fun MilestoneForm(page: Page, jalon: Jalon?, contexte: PageContexte, fermer: () -> Unit) {
            val isNew = jalon == null
            val title = remember { mutableStateOf(jalon?.titre ?: "") }
            val start = remember { mutableStateOf(jalon?.debut) }
            val end = remember { mutableStateOf(jalon?.fin) }
            val status = remember { mutableStateOf(jalon?.statut ?: "prevu") }
            val note = remember { mutableStateOf(jalon?.note ?: "") }
            val titleRequired = stringResource(R.string.fe_jalon_titre_requis)
            val invalidDates = stringResource(R.string.fe_jalon_dates)
            val saved = stringResource(R.string.fe_enregistre)
            val project = Projets.trouver(page.projet, contexte.etat.projets)
            val heading = stringResource(if (isNew) R.string.fe_nouveau_jalon else R.string.fe_jalon)
            val save = {
                contexte.actions.ajouterJalon(page, title.value, start.value, end.value, status.value, note.value, titleRequired, invalidDates, fermer)
            }
            val delete = {
                if (jalon != null) {
                    contexte.actions.supprimerElement(page.id, jalon.id)
                }
            }
            DialogueFormulaire(heading, fermer, formButtons(isNew, fermer, save, delete)) {
                ChampsJalon(jalon, project, contexte, isNew, page, saved, title, start, end, status, note)
            }
        }

        @JvmStatic
        fun updateMilestone(jalon: Jalon?, contexte: PageContexte, page: Page, message: String, values: JsonObject) {
            if (jalon != null) {
                contexte.actions.modifierElement(page.id, jalon.id, values, message)
            }
        }

        @Composable
        @JvmStatic
        fun BudgetLineForm(page: Page, line: LigneBudget?, contexte: PageContexte, fermer: () -> Unit) {
            val pages = contexte.pages
            val isNew = line == null
            val label = remember { mutableStateOf(line?.libelle ?: "") }
            val type = remember { mutableStateOf(line?.type ?: "depense") }
            val amount = remember {
                mutableStateOf(
                    line?.let {
                        if (it.montant == Math.floor(it.montant)) it.montant.toLong().toString()
                        else it.montant.toString().replace('.', ',')
                    } ?: ""
                )
            }
            val category = remember { mutableStateOf(line?.categorie ?: "") }
            val period = remember { mutableStateOf(line?.periode ?: "mois") }
            val start = remember { mutableStateOf(line?.debut ?: if (isNew) contexte.aujourdhui.toString() else null) }
            val end = remember { mutableStateOf(line?.fin) }
            val note = remember { mutableStateOf(line?.note ?: "") }
            // Recomputed when `pages` changes: non-empty categories from every line of every
            // "budget" page, deduplicated and sorted.
            val categories = remember(pages) {
                pages.filter { it.type == "budget" }
                    .flatMap { budget -> budget.lignes().map { it.categorie } }
                    .filter { it.isNotEmpty() }
                    .toSortedSet()
                    .toList()
            }
            val labelRequired = stringResource(R.string.fe_ligne_libelle_requis)
            val saved = stringResource(R.string.fe_enregistre)
            val heading = stringResource(if (isNew) R.string.fe_nouvelle_ligne else R.string.fe_ligne_budget)
            val save = {
                contexte.actions.ajouterLigne(page, label.value, amount.value, category.value, note.value, start.value, end.value, type.value, period.value, labelRequired, fermer)
            }
            val delete = {
                if (line != null) {
                    contexte.actions.supprimerElement(page.id, line.id)
                }
            }
            DialogueFormulaire(heading, fermer, formButtons(isNew, fermer, save, delete)) {
                ChampsLigne(categories, isNew, line, contexte, page, saved, label, type, amount, category, period, start, end, note)
            }
        }

        @JvmStatic
        fun formatDecimalOrEmpty(d: Double?): String {
            val value = d?.let { number ->
                if (number == Math.floor(number) && Math.abs(number) < 1e15)
                    number.toLong().toString()
                else
                    number.toString().replace('.', ',')
            }
            return value ?: ""
        }

        @JvmStatic
        fun updateBudgetLine(line: LigneBudget?, contexte: PageContexte, page: Page, message: String, values: JsonObject) {
            if (line != null) {
                contexte.actions.modifierElement(page.id, line.id, values, message)
            }
        }

        @JvmStatic
        fun parseUnsignedInt(s: String): UInt? {
            b2.c_2.K(10)
            val length = s.length
            if (length == 0) return null

            var result = 0
            val first = s[0]
            var index: Int
            if (first < '0') {
                index = 1
                if (length == 1 || first != '+') return null
            } else {
                index = 0
            }
            // Overflow is checked in two stages. While `result` stays within the starting limit,
            // nothing else is checked. Once it passes, the limit becomes 4294967295 / 10 =
            // 429496729 and is checked again, and a second excess returns null.
            var limitBeforeMultiply = 119304647
            while (index < length) {
                val digit = Character.digit(s[index].code, 10)
                if (digit < 0) return null
                if (java.lang.Integer.compareUnsigned(result, limitBeforeMultiply) > 0) {
                    if (limitBeforeMultiply != 119304647) return null
                    limitBeforeMultiply = java.lang.Integer.divideUnsigned(-1, 10)
                    if (java.lang.Integer.compareUnsigned(result, limitBeforeMultiply) > 0) return null
                }
                val next = result * 10
                result = digit + next
                // Adding the digit can still wrap: "4294967295" ends with 4294967290 + 5 and
                // succeeds, while "4294967296" wraps to 0, which is below `next`, so it returns
                // null.
                if (java.lang.Integer.compareUnsigned(result, next) < 0) return null
                index++
            }
            return result.toUInt()
        }

        @JvmStatic
        fun parseNonNegativeAmount(x: MutableState<String>): Double {
            val value = x.value.replace(',', '.').replace(" ", "").toDoubleOrNull()
            if (value != null) {
                if (!(value < 0.0)) {
                    return value
                }
            }
            return 0.0
        }

        @JvmStatic
        fun parseUnsignedLong(s: String): ULong? {
            b2.c_2.K(10)
            val length = s.length
            if (length == 0) return null

            var index = 0
            val first = s[0]
            if (first < '0') {
                index = 1
                if (length == 1 || first != '+') return null
            }
            val radix = 10L
            var result = 0L
            var limitBeforeMultiply = 512409557603043100L
            while (index < length) {
                val digit = Character.digit(s[index].code, 10)
                if (digit < 0) return null
                if (java.lang.Long.compareUnsigned(result, limitBeforeMultiply) > 0) {
                    if (limitBeforeMultiply != 512409557603043100L) return null
                    limitBeforeMultiply = java.lang.Long.divideUnsigned(-1L, radix)
                    if (java.lang.Long.compareUnsigned(result, limitBeforeMultiply) > 0) return null
                }
                val next = result * radix
                result = (digit.toLong() and 0xffffffffL) + next
                if (java.lang.Long.compareUnsigned(result, next) < 0) return null
                index++
            }
            return result.toULong()
        }

        @Composable
        @JvmStatic
        fun NewValueForm(page: Page, initialKey: String, contexte: PageContexte, fermer: () -> Unit) {
            val series = page.series()
            val key = remember { mutableStateOf(series.firstOrNull { it.cle == initialKey }?.cle ?: series.first().cle) }
            val day = remember { mutableStateOf(contexte.aujourdhui) }
            val value = remember { mutableStateOf("") }
            val accumulate = remember { mutableStateOf(false) }
            val pickerOpen = remember { mutableStateOf(false) }
            val numberRequired = stringResource(R.string.ob_un_nombre)
            val futureValue = stringResource(R.string.fe_valeur_future)
            val selected = series.firstOrNull { it.cle == key.value } ?: series.first()
            val existing = selected.mesures.firstOrNull { it.jour == day.value.toString() }
            val heading = stringResource(R.string.fe_nouvelle_valeur)
            DialogueFormulaire(heading, fermer, {
                BoutonEnregistrer {
                    saveSeriesValue(contexte, numberRequired, page, selected, fermer, value, key, day, accumulate)
                }
            }) {
                ChampsValeur(selected, existing, series, key, day, pickerOpen, contexte, numberRequired, page, fermer, value, accumulate)
            }
            if (pickerOpen.value) {
                // A date after today is refused with a message and leaves the current day
                // unchanged.
                SelecteurDate(stringResource(R.string.fe_jour_valeur), day.value, { pickerOpen.value = false }, false) { chosen ->
                    if (chosen.isAfter(contexte.aujourdhui)) contexte.actions.signaler(futureValue) else day.value = chosen
                }
            }
        }

        @JvmStatic
        fun saveSeriesValue(
            contexte: PageContexte,
            numberRequired: String,
            page: Page,
            series: Serie,
            fermer: () -> Unit,
            value: MutableState<String>,
            key: MutableState<String>,
            day: MutableState<LocalDate>,
            accumulate: MutableState<Boolean>
        ) {
            val actions = contexte.actions
            val withoutSpaces = Regex("\\s").replace(value.value, "")
            val number = withoutSpaces.replace(',', '.').toDoubleOrNull()
            if (!value.value.isBlank() && number != null && Math.abs(number) <= Double.MAX_VALUE) {
                val values = buildJsonObject {
                    put("projet", page.projet ?: "flotte")
                    put("cle", key.value)
                    put("valeur", number)
                    put("jour", day.value.toString())
                    if (accumulate.value && series.nature == "flux") {
                        put("ajouter", true)
                    }
                }
                // The save runs inside `actions.lancer`, and the dialog closes only from
                // `ajouterValeur`'s completion callback.
                actions.lancer { actions.ajouterValeur(values) { fermer() } }
                return
            }
            actions.signaler(numberRequired)
        }

        @Composable
        @JvmStatic
        fun MarkerForm(page: Page, type: String, marker: Repere?, contexte: PageContexte, fermer: () -> Unit) {
            val isNew = marker == null
            val content = remember { mutableStateOf(marker?.contenu ?: "") }
            val color = remember { mutableStateOf((marker?.couleur ?: "#c2603f").uppercase(Locale.ROOT)) }
            val label = remember { mutableStateOf(marker?.libelle ?: "") }
            val invalidLink = stringResource(R.string.fe_lien_invalide)
            val writeNote = stringResource(R.string.fe_ecrivez_note)
            val invalidHex = stringResource(R.string.fe_hex_invalide)
            val saved = stringResource(R.string.fe_enregistre)
            val heading = stringResource(
                if (type == "couleur") R.string.mb_couleur
                else if (type == "lien") R.string.mb_lien else R.string.mb_note
            )
            val save = {
                contexte.actions.ajouterRepere(page, type, label.value, content.value, color.value, invalidLink, writeNote, invalidHex, fermer)
            }
            val delete = {
                if (marker != null) {
                    contexte.actions.supprimerElement(page.id, marker.id)
                }
            }
            DialogueFormulaire(heading, fermer, formButtons(isNew, fermer, save, delete)) {
                ChampsRepere(type, marker, contexte, page, saved, isNew, color, content, invalidLink, label)
            }
        }

        @JvmStatic
        fun updateMarker(marker: Repere?, contexte: PageContexte, page: Page, message: String, values: JsonObject) {
            if (marker != null) {
                contexte.actions.modifierElement(page.id, marker.id, values, message)
            }
        }

        @JvmStatic
        fun isHexColor(x: MutableState<String>): Boolean {
            val pattern = Pattern.compile("^#[0-9a-fA-F]{6}$")
            val key = x.value.trim()
            return pattern.matcher(key).matches()
        }

        @Composable
        @JvmStatic
        fun GoalForm(page: Page, goal: Objectif?, contexte: PageContexte, fermer: () -> Unit) {
            val isNew = goal == null
            val title = remember { mutableStateOf(goal?.titre ?: "") }
            val unit = remember { mutableStateOf(goal?.unite ?: "") }
            val deadline = remember { mutableStateOf(goal?.echeance) }
            val start = remember { mutableStateOf(formatDecimalOrEmpty(goal?.depart)) }
            val current = remember { mutableStateOf(formatDecimalOrEmpty(goal?.actuel)) }
            val target = remember { mutableStateOf(formatDecimalOrEmpty(goal?.cible)) }
            val goalRequired = stringResource(R.string.fe_objectif_requis)
            val numbersInvalid = stringResource(R.string.fe_objectif_nombres)
            val saved = stringResource(R.string.fe_enregistre)
            val heading = stringResource(if (isNew) R.string.fe_nouvel_objectif else R.string.fe_objectif)
            val save = {
                contexte.actions.ajouterObjectif(page, title.value, start.value, current.value, target.value, unit.value, deadline.value, goalRequired, numbersInvalid, fermer)
            }
            val delete = {
                if (goal != null) {
                    contexte.actions.supprimerElement(page.id, goal.id)
                }
            }
            DialogueFormulaire(heading, fermer, formButtons(isNew, fermer, save, delete)) {
                ChampsObjectif(isNew, goal, contexte, page, saved, title, unit, deadline, numbersInvalid, start, current, target)
            }
        }

        @JvmStatic
        fun updateGoalNumber(
            isNew: Boolean,
            contexte: PageContexte,
            numbersInvalid: String,
            goal: Objectif?,
            page: Page,
            message: String,
            field: String,
            text: String,
            previous: Double?
        ) {
            val actions = contexte.actions
            if (!isNew) {
                if (!isValidAmount(text)) {
                    actions.signaler(numbersInvalid)
                    return
                }
                val number = parseDecimalInput(text)
                if (if (number == null) previous != null else previous == null || number != previous) {
                    val values = JsonObject(mapOf(field to JsonPrimitive(number)))
                    if (goal != null) {
                        actions.modifierElement(page.id, goal.id, values, message)
                    }
                }
            }
        }

        @JvmStatic
        fun isValidAmount(s: String): Boolean {
            return s.isBlank() || parseDecimalInput(s) != null
        }

        @Composable
        @JvmStatic
        fun SeriesForm(page: Page, series: Serie?, contexte: PageContexte, fermer: () -> Unit) {
            val isNew = series == null
            val name = remember { mutableStateOf(series?.nom ?: "") }
            val key = remember { mutableStateOf(series?.cle ?: "") }
            val exists = remember { mutableStateOf(series != null) }
            val unit = remember { mutableStateOf(series?.unite ?: "") }
            val kind = remember { mutableStateOf(series?.nature ?: "niveau") }
            val direction = remember { mutableStateOf(series?.sens ?: "haut") }
            val nameRequired = stringResource(R.string.fe_indicateur_requis)
            val keyInvalid = stringResource(R.string.fe_cle_invalide)
            val saved = stringResource(R.string.fe_enregistre)
            val heading = stringResource(if (isNew) R.string.fe_nouvel_indicateur else R.string.fe_indicateur)
            val save = {
                contexte.actions.ajouterSerie(page, name.value, key.value, unit.value, kind.value, direction.value, nameRequired, keyInvalid, fermer)
            }
            val delete = {
                if (series != null) {
                    contexte.actions.supprimerElement(page.id, series.id)
                }
            }
            DialogueFormulaire(heading, fermer, formButtons(isNew, fermer, save, delete)) {
                ChampsSerie(series, isNew, contexte, page, saved, name, exists, key, keyInvalid, unit, kind, direction)
            }
        }

        @JvmStatic
        fun updateSeries(series: Serie?, contexte: PageContexte, page: Page, message: String, values: JsonObject) {
            if (series != null) {
                contexte.actions.modifierElement(page.id, series.id, values, message)
            }
        }

        @Composable
        @JvmStatic
        fun GoalProgressDialog(page: Page, goal: Objectif, contexte: PageContexte, fermer: () -> Unit) {
            val numberRequired = stringResource(R.string.ob_un_nombre)
            val title = goal.titre
            val unit = goal.unite
            val label = if (unit.isNotEmpty()) {
                stringResource(R.string.ob_ou_en_est_unite, unit)
            } else {
                stringResource(R.string.ob_ou_en_est)
            }
            val current = formatDecimalOrEmpty(goal.actuel)
            val button = stringResource(R.string.ob_mettre_a_jour)
            DialogueSaisie(title, label, current, fermer, button, 9) { text ->
                contexte.actions.majAvancement(page, goal, text, numberRequired)
            }
        }

        @Composable
        @JvmStatic
        fun PageDialogHost(dialog: DialoguePage?, contexte: PageContexte, fermer: () -> Unit, onDeleted: () -> Unit) {
            if (dialog == null) return
            val pageId = when (dialog) {
                is DialoguePage.EditionJalon -> dialog.pageId
                is DialoguePage.EditionLigne -> dialog.pageId
                is DialoguePage.EditionObjectif -> dialog.pageId
                is DialoguePage.MajObjectif -> dialog.pageId
                is DialoguePage.EditionSerie -> dialog.pageId
                is DialoguePage.NouvelleValeur -> dialog.pageId
                is DialoguePage.EditionRepere -> dialog.pageId
                is DialoguePage.ProposerEtapes -> dialog.pageId
                is DialoguePage.AjouterEtapes -> dialog.pageId
                is DialoguePage.Renommer -> dialog.pageId
                is DialoguePage.Supprimer -> dialog.pageId
            }
            val page = contexte.pages.firstOrNull { it.id == pageId }
            if (page == null) {
                // the page disappeared: close the dialog
                LaunchedEffect(pageId) { fermer() }
                return
            }
            when (dialog) {
                is DialoguePage.EditionJalon -> {
                    val jalon = page.jalons().firstOrNull { it.id == dialog.jalonId }
                    MilestoneForm(page, jalon, contexte, fermer)
                }
                is DialoguePage.EditionLigne -> {
                    val line = page.lignes().firstOrNull { it.id == dialog.ligneId }
                    BudgetLineForm(page, line, contexte, fermer)
                }
                is DialoguePage.EditionObjectif -> {
                    val goal = page.objectifs().firstOrNull { it.id == dialog.objectifId }
                    GoalForm(page, goal, contexte, fermer)
                }
                is DialoguePage.MajObjectif -> {
                    val goal = page.objectifs().firstOrNull { it.id == dialog.objectifId }
                    // A missing goal shows nothing for this variant, because the progress dialog
                    // needs an existing goal.
                    if (goal != null) {
                        GoalProgressDialog(page, goal, contexte, fermer)
                    }
                }
                is DialoguePage.EditionSerie -> {
                    val series = page.series().firstOrNull { it.id == dialog.serieId }
                    SeriesForm(page, series, contexte, fermer)
                }
                is DialoguePage.NouvelleValeur -> {
                    // When the page has no series yet, a series has to be created before any value
                    // can be recorded.
                    if (page.series().isEmpty()) {
                        SeriesForm(page, null, contexte, fermer)
                    } else {
                        NewValueForm(page, dialog.cle, contexte, fermer)
                    }
                }
                is DialoguePage.EditionRepere -> {
                    val marker = page.reperes.firstOrNull { it.id == dialog.repereId }
                    MarkerForm(page, dialog.type, marker, contexte, fermer)
                }
                is DialoguePage.ProposerEtapes -> ProposeStepsSheet(page, contexte, fermer)
                is DialoguePage.AjouterEtapes -> AddStepsDialog(page, dialog.categorie, contexte, fermer)
                is DialoguePage.Renommer -> {
                    val title = stringResource(R.string.pg_renommer_titre)
                    val label = stringResource(R.string.pg_titre)
                    DialogueSaisie(title, label, page.titre, fermer, onValider = { newTitle ->
                        contexte.actions.renommerPage(page.id, newTitle)
                    })
                }
                is DialoguePage.Supprimer -> {
                    val title = stringResource(R.string.pg_supprimer_titre)
                    val text = stringResource(R.string.pg_supprimer_texte, page.titre)
                    val button = stringResource(R.string.es_supprimer)
                    // `onDeleted` runs right after `supprimerPage` is requested.
                    DialogueConfirmation(title, text, button, fermer, true, onConfirmer = {
                        contexte.actions.supprimerPage(page.id)
                        onDeleted()
                    })
                }
            }
        }

        @JvmStatic
        fun intRectOf(offset: Long, size: Long): g3.k_2 {
            val left = (offset shr 32).toInt()
            val top = (offset and 0xffffffffL).toInt()
            return g3.k_2(left, top, (size shr 32).toInt() + left, (size and 0xffffffffL).toInt() + top)
        }

        @JvmStatic
        fun packXOnly(x: Int): Long {
            return (x.toLong() shl 32) or (0L and 0xffffffffL)
        }

        @JvmStatic
        fun lazyList(
            changed: Int,
            changed1: Int,
            arrangement: a0.j_2,
            padding: a0.n1_2,
            state: b0_2,
            content: i7.c_2,
            alignment: k1.d_2,
            modifier: Modifier,
            fling: u.k_2,
            overscroll: w.u0_2,
            composer: r_2,
            scrollEnabled: Boolean
        ) {
            composer.b0(924924659)
            // Each parameter owns a 3-bit field in `changed`. When that field is zero, the
            // parameter is compared here, and 4 (different) or 2 (same) is recorded at the field's
            // position; for `state` these values are 32 and 16.
            var dirty = if ((changed and 6) == 0) (if (composer.f(modifier)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or if (composer.f(state)) 32 else 16
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or if (composer.f(padding)) 256 else 128
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or if (composer.g(false)) 2048 else 1024
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or if (composer.g(true)) 16384 else 8192
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or if (composer.f(overscroll)) 131072 else 65536
            }
            if ((changed and 0x180000) == 0) {
                dirty = dirty or if (composer.g(scrollEnabled)) 1048576 else 524288
            }
            if ((changed and 0xc00000) == 0) {
                dirty = dirty or if (composer.f(fling)) 8388608 else 4194304
            }
            if ((changed and 0x6000000) == 0) {
                // This field is recorded as "same" without any comparison.
                dirty = dirty or 0x2000000
            }
            if ((changed and 0x30000000) == 0) {
                dirty = dirty or if (composer.f(alignment)) 536870912 else 268435456
            }
            var dirty1 = (if ((changed1 and 6) == 0) changed1 or (if (composer.f(arrangement)) 4 else 2) else changed1) or 0x1b0
            if ((changed1 and 0xc00) == 0) {
                dirty1 = dirty1 or if (composer.h(content)) 2048 else 1024
            }
            // `0x12492493 and dirty` tests the low "different" bit of every field; the body runs
            // when `R` accepts the low bit of `dirty` and whether any field differs, and otherwise
            // `composer.U()` skips it.
            if (si.velmelio.app.R(dirty and 1, (0x12492493 and dirty) != 306783378 || (dirty1 and 0x493) != 1170)) {
                composer.W()
                if ((changed and 1) != 0 && !composer.A()) {
                    composer.U()
                }
                // Clears the field that was set without comparison, so it cannot trigger a rebuild
                // below.
                val masked = dirty and 0xf1ffffff.toInt()
                composer.q()
                val shifted = masked shr 3
                val stateBits = shifted and 0xe
                val providerBits = stateBits or ((dirty1 shr 6) and 0x70)
                val latestContent = y0.b_2.x(content, composer)
                // The provider is rebuilt when `state` differs, either by its shifted field or by
                // a fresh `composer.f(state)`; content changes reach it through `contentState`
                // instead.
                val providerInvalid = (((providerBits and 0xe) xor 6) > 4 && composer.f(state)) || (providerBits and 6) == 4
                var providerSlot = composer.O()
                if (providerInvalid || providerSlot === y0.n_2.a) {
                    val intervals = c0.c_2()
                    // Both interval markers start at `Int.MAX_VALUE`.
                    intervals.a = c1_2(Int.MAX_VALUE)
                    intervals.b = c1_2(Int.MAX_VALUE)
                    val policy = t0_2.h
                    val contentLambda = c0.m_2(latestContent, 0)
                    val stateClass = n2_2::class.java
                    val contentState = y0.e0_2(contentLambda, policy)
                    val providerLambda = c0.n_2(contentState, state, intervals, 0)
                    val providerState = y0.e0_2(providerLambda, policy)
                    // The provider slot holds `c0.o` over `providerState`, using the getter names
                    // "value" and "getValue()Ljava/lang/Object;".
                    providerSlot = c0.o(0, 0, stateClass, providerState, "value", "getValue()Ljava/lang/Object;")
                    composer.k0(providerSlot)
                }
                val provider = providerSlot as o7.g_2
                val shifted9 = masked shr 9
                val scrollBits = stateBits or (shifted9 and 0x70)
                val stateInvalid = (((scrollBits and 0xe) xor 6) > 4 && composer.f(state)) || (scrollBits and 6) == 4
                val semanticsInvalid = ((((scrollBits and 0x70) xor 0x30) > 32 && composer.g(true)) || (scrollBits and 0x30) == 32) or stateInvalid
                var semanticsSlot = composer.O()
                if (semanticsInvalid || semanticsSlot === y0.n_2.a) {
                    semanticsSlot = c0.d_2(state)
                    composer.k0(semanticsSlot)
                }
                val semantics = semanticsSlot as c0.d_2
                var scopeSlot = composer.O()
                if (scopeSlot === y0.n_2.a) {
                    scopeSlot = y0.b_2.m(composer)
                    composer.k0(scopeSlot)
                }
                val coroutineScope = scopeSlot as t7.u_2
                val graphicsContext = composer.j(s1_2.g) as r1.w_2
                // A prefetch object `j1_2.a` is used only when the boolean from `s1_2.v` is false;
                // otherwise prefetch is null.
                val prefetch: d0.i? = if (!(composer.j(s1_2.v) as Boolean)) j1_2.a else null
                val shifted18 = dirty1 shl 18
                // Regroups the fields of `state`, `padding`, the two fixed booleans, `alignment`
                // and `arrangement` into one word, so that each policy input can be tested in the
                // combined check below.
                val policyBits = (masked and 0xfff0) or (shifted9 and 0x380000) or (shifted18 and 0x1c00000) or
                    (shifted18 and 0xe000000) or ((dirty1 shl 27) and 0x70000000)
                val policyInvalidFirst = ((((policyBits and 0x70) xor 0x30) > 32 && composer.f(state)) || (policyBits and 0x30) == 32) or
                    ((((policyBits and 0x380) xor 0x180) > 256 && composer.f(padding)) || (policyBits and 0x180) == 256) or
                    ((((policyBits and 0x1c00) xor 0xc00) > 2048 && composer.g(false)) || (policyBits and 0xc00) == 2048) or
                    ((((0xe000 and policyBits) xor 0x6000) > 16384 && composer.g(true)) || (policyBits and 0x6000) == 16384) or
                    // The policy check also compares constant arguments (0, null) and the graphics
                    // context and prefetch values, so changes to either composition local rebuild
                    // the policy.
                    composer.d(0) or
                    ((((policyBits and 0x380000) xor 0x180000) > 1048576 && composer.f(alignment)) || (policyBits and 0x180000) == 1048576) or
                    (((policyBits and 0x1c00000) xor 0xc00000) > 8388608 && composer.f(null))
                val policyInvalid = ((((policyBits and 0xe000000) xor 0x6000000) > 67108864) && composer.f(null)) or policyInvalidFirst or
                    ((((policyBits and 0x70000000) xor 0x30000000) > 536870912 && composer.f(arrangement)) || (policyBits and 0x30000000) == 536870912) or
                    composer.f(graphicsContext) or composer.f(prefetch)
                var policySlot = composer.O()
                if (policyInvalid || policySlot === y0.n_2.a) {
                    policySlot = q_2(state, padding, provider, arrangement, coroutineScope, graphicsContext, prefetch, alignment)
                    composer.k0(policySlot)
                }
                val measurePolicy = policySlot as q_2
                val orientation = w.g1_2.Vertical
                val scrollModifier: Modifier
                // With scrolling enabled, a modifier is built from `c0.e_2(state)`, `state.o` and
                // the vertical orientation, and it is remembered per `state`. With scrolling
                // disabled, the plain `Modifier` is used. Each branch uses its own `a0` key
                // followed by `p(false)`.
                if (scrollEnabled) {
                    composer.a0(-2077085864)
                    val beyondInvalid = !((((shifted and 0xe) xor 6) <= 4 || !composer.f(state)) && (shifted and 6) != 4) or composer.d(0)
                    var beyondSlot = composer.O()
                    if (beyondInvalid || beyondSlot === y0.n_2.a) {
                        beyondSlot = c0.e_2(state)
                        composer.k0(beyondSlot)
                    }
                    scrollModifier = androidx.compose.foundation.lazy.layout.a_2.a(beyondSlot as c0.e_2, state.o, orientation)
                    composer.p(false)
                } else {
                    composer.a0(-2076657041)
                    composer.p(false)
                    scrollModifier = Modifier
                }
                // The chain applies, in order, `modifier`, `state.l` and `state.m`, the layout
                // semantics wrapper, the optional scroll modifier and `state.n.k`. Scroll handling
                // with `overscroll` and `fling` wraps all of them, and `state.p` is passed
                // alongside.
                d0.b0_2.a(
                    provider,
                    androidx.compose.foundation.a_2.k(
                        androidx.compose.foundation.lazy.layout.a_2.b(modifier.then(state.l).then(state.m), provider, semantics, orientation, scrollEnabled)
                            .then(scrollModifier).then(state.n.k),
                        state, orientation, scrollEnabled, overscroll, state.g, false, fling
                    ),
                    state.p, measurePolicy, composer, 0
                )
            } else {
                composer.U()
            }
            val scope = composer.t()
            if (scope != null) {
                // Stores a `c0.b_2` holding all original arguments, so the scope can call this
                // function again with the same inputs.
                scope.d = c0.b_2(modifier, state, padding, overscroll, scrollEnabled, fling, alignment, arrangement, content, changed, changed1)
            }
        }

        @Composable
        @JvmStatic
        fun formButtons(isNew: Boolean, fermer: () -> Unit, save: () -> Unit, delete: () -> Unit): @Composable () -> Unit =
            { BoutonsFormulaire(isNew, fermer, save, delete) }

        @JvmStatic
        fun requireJsonEncoder(encoder: g8.d_2) {
            if ((encoder as? j8.l_2) == null) {
                throw IllegalStateException("This serializer can be used only with Json format.Expected Encoder to be JsonEncoder, got " + encoder::class)
            }
        }

        @JvmStatic
        fun withAlpha(modifier: Modifier, alpha: Float): Modifier {
            if (alpha == 1f) {
                return modifier
            }
            return androidx.compose.ui.graphics.a_2.c(modifier, 0f, 0f, alpha, 0f, null, 520187)
        }

        @JvmStatic
        fun requireJsonDecoder(decoder: g8.c_2): i8.k_2 {
            return decoder as? i8.k_2
                ?: throw IllegalStateException("This serializer can be used only with Json format.Expected Decoder to be JsonDecoder, got " + decoder::class)
        }

        @JvmStatic
        suspend fun awaitResponse(call: p8.i): Any? = suspendCancellableCoroutine { continuation ->
            call.e(c4.j_2(continuation))
            continuation.invokeOnCancellation { call.cancel() }
        }

        @JvmStatic
        fun beginTraceSection(s: String) {
            Trace.beginSection(if (s.length > 127) s.substring(0, 127) else s)
        }

        @JvmStatic
        fun rectContains(rect: q1.c_2, x: Float, y: Float): Boolean {
            val left = rect.a
            if (x <= rect.c && left <= x) {
                val top = rect.b
                if (y <= rect.d && top <= y) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun stringBody(s: String, mediaType: l8.o?): a1_2 {
            var charset: Charset = q7.a_2.a
            var type = mediaType
            if (type != null) {
                val resolved = type.a(null)
                if (resolved == null) {
                    val withCharset = "$type; charset=utf-8"
                    type = try {
                        k7.a_2.P(withCharset)
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                } else {
                    charset = resolved
                }
            }
            val bytes = s.toByteArray(charset)
            val length = bytes.size
            // Passes the byte count, offset 0 and length to `m8.b_2.c` before building the body
            // from the full array.
            m8.b_2.c(bytes.size, 0, length)
            return a1_2(type, length, bytes, 5)
        }

        @JvmStatic
        fun buildImageLoader(context: Context): z4.z_2 {
            val builder = z4.z_2(context)
            val components = builder.b
            val registry = components.s
            registry.a(a5.g_2(registry))
            val decoders = components.s
            decoders.a(a5.i())
            decoders.a(a5.t_2())
            return builder
        }

        @JvmStatic
        @Throws(IOException::class)
        fun decodeToPcm24k(bytes: ByteArray, directory: File): ShortArray? {
            val tempFile = File.createTempFile("relance", ".mp3", directory)
            val extractor = MediaExtractor()
            var codec: MediaCodec? = null
            try {
                FileOutputStream(tempFile).use { it.write(bytes) }
                extractor.setDataSource(tempFile.absolutePath)
                val track = (0 until extractor.trackCount).firstOrNull { index ->
                    extractor.getTrackFormat(index).getString("mime")?.startsWith("audio/") == true
                } ?: return null
                val format = extractor.getTrackFormat(track)
                extractor.selectTrack(track)
                val decoder = MediaCodec.createDecoderByType(format.getString("mime")!!)
                codec = decoder
                decoder.configure(format, null, null, 0)
                decoder.start()
                // Initial rate and channel count come from the track; the output-format event
                // below can replace them before the samples are interpreted.
                var sampleRate = format.getInteger("sample-rate")
                var channels = format.getInteger("channel-count")
                val output = ByteArrayOutputStream()
                val info = MediaCodec.BufferInfo()
                var outputDone = false
                var inputDone = false
                while (!outputDone) {
                    if (!inputDone) {
                        // Waits at most 10 ms for an input buffer; at the end of the stream an
                        // empty buffer with the end-of-stream flag (4) is queued, and no more
                        // input is read after that.
                        val inputIndex = decoder.dequeueInputBuffer(10000L)
                        if (inputIndex >= 0) {
                            val inputBuffer = decoder.getInputBuffer(inputIndex)!!
                            val size = extractor.readSampleData(inputBuffer, 0)
                            if (size < 0) {
                                decoder.queueInputBuffer(inputIndex, 0, 0, 0L, 4)
                                inputDone = true
                            } else {
                                decoder.queueInputBuffer(inputIndex, 0, size, extractor.sampleTime, 0)
                                extractor.advance()
                            }
                        }
                    }
                    val outputIndex = decoder.dequeueOutputBuffer(info, 10000L)
                    // `INFO_OUTPUT_FORMAT_CHANGED` (-2) updates rate and channels and skips
                    // straight to the next round without reading output.
                    if (outputIndex == -2) {
                        sampleRate = decoder.outputFormat.getInteger("sample-rate")
                        channels = decoder.outputFormat.getInteger("channel-count")
                        continue
                    }
                    if (outputIndex >= 0) {
                        val outputBuffer = decoder.getOutputBuffer(outputIndex)!!
                        val chunk = ByteArray(info.size)
                        outputBuffer.position(info.offset)
                        outputBuffer.get(chunk)
                        output.write(chunk)
                        decoder.releaseOutputBuffer(outputIndex, false)
                        // Only an output buffer flagged end-of-stream ends the loop, so all frames
                        // queued before it are collected first.
                        if ((info.flags and 4) != 0) {
                            outputDone = true
                        }
                    }
                }
                // 16-bit little-endian PCM, mixed down to mono
                val pcm = output.toByteArray()
                // Two bytes per sample per channel, so 4000 bytes of stereo give 1000 frames.
                val frameCount = pcm.size / 2 / channels
                if (frameCount == 0) {
                    return null
                }
                val mono = FloatArray(frameCount)
                for (frame in 0 until frameCount) {
                    var sum = 0f
                    for (channel in 0 until channels) {
                        val position = (frame * channels + channel) * 2
                        val low = pcm[position].toInt() and 0xff
                        // Little-endian: the low byte is masked to 0..255 and the high byte is
                        // shifted up, so bytes 0x34 and 0x12 give 0x1234.
                        sum += ((pcm[position + 1].toInt() shl 8) or low).toShort().toFloat()
                    }
                    mono[frame] = sum / channels
                }
                // linear resampling to 24 kHz
                val resampledCount = (frameCount.toLong() * 24000 / sampleRate).toInt()
                val resampled = ShortArray(resampledCount)
                for (i in 0 until resampledCount) {
                    // Maps output index `i` to a fractional source position. At 44100 Hz, `i` = 1
                    // gives 1.8375, so frame 1 is weighted 0.1625 and frame 2 0.8375. Indices are
                    // clamped to the last frame, so the tail reuses that frame.
                    val sourcePosition = i.toDouble() * sampleRate / 24000
                    var current = sourcePosition.toInt()
                    var next = frameCount - 1
                    if (current > next) {
                        current = next
                    }
                    if (current + 1 <= next) {
                        next = current + 1
                    }
                    val fraction = (sourcePosition - current).toFloat()
                    val weightedCurrent = (1 - fraction) * mono[current]
                    // `toInt` truncates toward zero before clamping to the 16-bit range.
                    resampled[i] = (mono[next] * fraction + weightedCurrent).toInt().coerceIn(-32768, 32767).toShort()
                }
                return resampled
            } catch (e: Exception) {
                return null
            } finally {
                val started = codec
                if (started != null) {
                    runCatching { started.stop() }
                    runCatching { started.release() }
                }
                extractor.release()
                tempFile.delete()
            }
        }

        @JvmStatic
        fun formatEuroCents(cents: Long): String {
            val format = NumberFormat.getNumberInstance(if (Langue.forcee) Langue.locale else Locale.FRANCE).apply {
                minimumFractionDigits = 2
                maximumFractionDigits = 2
            }
            // Always prints two decimals, using the forced locale or French formatting, followed
            // by a no-break space and "€". For example, 150 gives "1,50 €".
            return format.format(cents / 100.0) + "\u00A0\u20AC"
        }

        @JvmStatic
        fun failUnknownSubtype(serializer: d8.d_2, decoder: g8.a_2, className: String?) {
            decoder.b()
            val baseClass = serializer.a
            h8.a1_2.k(className, baseClass)
        }

        @JvmStatic
        fun failUnregisteredSubtype(serializer: d8.d_2, encoder: g8.d_2, value: Any) {
            encoder.b()
            val baseClass = serializer.a
            val actualClass = kotlin.jvm.internal.w_2.a(value.javaClass)
            val name = actualClass.b()
            h8.a1_2.k(name ?: actualClass.toString(), baseClass)
        }

        @JvmStatic
        fun resolveConstrainer(previous: r0.b_2?, direction: g3.m_2, style: u2.o0_2, density: g3.c_2, fontResolver: y2.h_2): r0.b_2 {
            if (previous != null && direction === previous.a && u2.e0_2.h(style, direction) == previous.b &&
                density.c() == previous.c.e && fontResolver === previous.d) {
                return previous
            }
            val last = r0.b_2.h
            if (last != null && direction === last.a && u2.e0_2.h(style, direction) == last.b &&
                density.c() == last.c.e && fontResolver === last.d) {
                return last
            }
            val resolvedStyle = u2.e0_2.h(style, direction)
            val fontScale = density.c()
            val densityValue = density.n()
            val created = r0.b_2(direction, resolvedStyle, g3.d_2(fontScale, densityValue), fontResolver)
            r0.b_2.h = created
            return created
        }

        @JvmStatic
        fun findSavedStateOwner(view: View): f5.e_2? {
            var current: View? = view
            while (current != null) {
                val owner = current.getTag(R.id.view_tree_saved_state_registry_owner) as? f5.e_2
                if (owner != null) return owner

                val parent = b2.c_2.f0(current)
                current = if (parent is View) parent else null
            }
            return null
        }

        @JvmStatic
        fun halveSize(packed: Long): Long {
            val width = java.lang.Float.intBitsToFloat((packed shr 32).toInt()) / 2f
            val height = java.lang.Float.intBitsToFloat((packed and 0xffff_ffffL).toInt()) / 2f
            val highBits = java.lang.Float.floatToRawIntBits(width).toLong() shl 32
            val lowBits = java.lang.Float.floatToRawIntBits(height).toLong() and 0xffff_ffffL
            return highBits or lowBits
        }

        @JvmStatic
        fun getParentIntent(context: Context, name: ComponentName): Intent? {
            val parentName = getParentActivityName(context, name) ?: return null
            val parentComponent = ComponentName(name.packageName, parentName)
            return if (getParentActivityName(context, parentComponent) == null) {
                Intent.makeMainActivity(parentComponent)
            } else {
                Intent().setComponent(parentComponent)
            }
        }

        @JvmStatic
        fun getParentActivityName(context: Context, name: ComponentName): String? {
            val flags = if (Build.VERSION.SDK_INT >= 29) 269222528 else 787072
            val activity = context.packageManager.getActivityInfo(name, flags)
            activity.parentActivityName?.let { return it }

            val parentName = activity.metaData?.getString("android.support.PARENT_ACTIVITY") ?: return null
            return if (parentName[0] != '.') parentName else context.packageName + parentName
        }

        @JvmStatic
        fun resolveTextDirection(layout: u2.k0_2, offset: Int): f3.j_2 {
            val input = layout.a
            val paragraphs = layout.b
            if (input.a.f.length != 0) {
                val line = paragraphs.d(offset)
                if (offset != 0 && line == paragraphs.d(offset - 1) || offset != input.a.f.length && line == paragraphs.d(offset + 1)) {
                    return layout.a(offset)
                }
            }
            return layout.g(offset)
        }

        @JvmStatic
        fun mimeTypeFor(input: g.g_2): String? {
            return when (input) {
                is g.f_2 -> "image/*"
                is g.e_2 -> null
                else -> throw i5.c_2()
            }
        }

        @JvmStatic
        fun isTraceEnabled(): Boolean {
            if (Build.VERSION.SDK_INT >= 29) return j5.a_2.a()

            return try {
                // Both fields are filled together on the first successful lookup; if `getMethod`
                // fails after `getField` succeeded, the tag is kept and the method lookup is tried
                // again on the next call.
                if (isTagEnabledMethod == null) {
                    traceTagAppValue = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                    isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", Long::class.javaPrimitiveType)
                }
                isTagEnabledMethod?.invoke(null, traceTagAppValue) as Boolean
            } catch (thrown: Exception) {
                if (thrown is InvocationTargetException) {
                    throw when (val cause = thrown.cause) {
                        is RuntimeException -> cause
                        else -> RuntimeException(cause)
                    }
                }
                Log.v("Trace", "Unable to call isTagEnabled via reflection", thrown)
                false
            }
        }

        @JvmStatic
        fun iteratorOf(block: i7.e_2): p7.h_2 {
            // Creates `p7.h_2` and stores in its `g` the result of `k7.a_2.H` for `block`, passing
            // the iterator both as second and third argument.
            val iterator = p7.h_2()
            iterator.g = k7.a_2.H(block, iterator, iterator)
            return iterator
        }

        @JvmStatic
        fun toJsonObject(item: Any?): JsonObject {
            if (item is Jalon) {
                return Serialisation.json.encodeToJsonElement(Jalon.serializer(), item) as JsonObject
            }
            if (item is LigneBudget) {
                return Serialisation.json.encodeToJsonElement(LigneBudget.serializer(), item) as JsonObject
            }
            if (item is Objectif) {
                return Serialisation.json.encodeToJsonElement(Objectif.serializer(), item) as JsonObject
            }
            if (item is Serie) {
                return Serialisation.json.encodeToJsonElement(Serie.serializer(), item) as JsonObject
            }
            if (item is Repere) {
                return Serialisation.json.encodeToJsonElement(Repere.serializer(), item) as JsonObject
            }
            return JsonObject(emptyMap())
        }
    }

    /**
     * Returns this same instance for nested values, so one object handles the whole structure.
     */
    override fun A(descriptor: f8.g_2): g8.c_2 {
        return this
    }

    /**
     * Element-indexed reads ignore the descriptor and index and forward to the plain read; here
     * `B` goes through `w()`.
     */
    override fun B(descriptor: e1_2, index: Int): Short {
        return w()
    }

    /**
     * Ignores `previous` and decodes a fresh value through `n`.
     */
    override fun C(descriptor: f8.g_2, index: Int, deserializer: d8.a_2, previous: Any?): Any? {
        return n(deserializer)
    }

    /**
     * Every plain read goes through `decodeUntypedValue` and a cast, so a subclass that returns
     * another type fails with `ClassCastException`.
     */
    override fun D(): Double {
        return decodeUntypedValue() as Double
    }

    override fun a(descriptor: f8.g_2): g8.a_2 {
        return this
    }

    /**
     * Ending a structure needs no work, because no per-structure state is kept.
     */
    override fun c(descriptor: f8.g_2) {
    }

    override fun d(): Long {
        return decodeUntypedValue() as Long
    }

    override fun e(descriptor: f8.g_2, index: Int): Long {
        return d()
    }

    override fun f(): Boolean {
        return decodeUntypedValue() as Boolean
    }

    override fun g(descriptor: e1_2, index: Int): Char {
        return i()
    }

    /**
     * Always true here, which makes `l` decode instead of returning null; a subclass can override
     * it.
     */
    override fun h(): Boolean {
        return true
    }

    override fun i(): Char {
        return decodeUntypedValue() as Char
    }

    override fun j(enumDescriptor: f8.g_2): Int {
        return decodeUntypedValue() as Int
    }

    override fun k(descriptor: f8.g_2, index: Int): Boolean {
        return f()
    }

    /**
     * Throws by default; a subclass must override it before any typed read in this class can
     * succeed.
     */
    open fun decodeUntypedValue(): Any {
        throw d8.f_2("${this::class} can't retrieve untyped values")
    }

    override fun l(descriptor: f8.g_2, index: Int, deserializer: d8.a_2, previous: Any?): Any? {
        // Returns null only when the deserializer's descriptor reports `g()` false and `h()` is
        // false; with `h()` as written here, the value is always decoded.
        if (!deserializer.d().g() && !h()) {
            return null
        }
        return n(deserializer)
    }

    override fun m(descriptor: e1_2, index: Int): g8.c_2 {
        // Gets the element descriptor from `descriptor.i(index)` and hands it to `A`, which
        // returns this instance.
        return A(descriptor.i(index))
    }

    override fun n(deserializer: d8.a_2): Any? {
        // Lets the deserializer drive reading from this instance through `b`.
        return deserializer.b(this)
    }

    override fun o(descriptor: e1_2, index: Int): Byte {
        return t()
    }

    override fun q(descriptor: f8.g_2, index: Int): Double {
        return D()
    }

    override fun r(): Int {
        return decodeUntypedValue() as Int
    }

    override fun s(descriptor: f8.g_2, index: Int): Int {
        return r()
    }

    override fun t(): Byte {
        return decodeUntypedValue() as Byte
    }

    override fun u(descriptor: f8.g_2, index: Int): String {
        return y()
    }

    override fun v(descriptor: e1_2, index: Int): Float {
        return z()
    }

    override fun w(): Short {
        return decodeUntypedValue() as Short
    }

    override fun y(): String {
        return decodeUntypedValue() as String
    }

    override fun z(): Float {
        return decodeUntypedValue() as Float
    }

    /**
     * Subclasses must supply the three filter operations below; this class does not call them.
     */
    abstract fun setFiltersEnabled(enabled: Boolean)

    abstract fun setFiltersActive(active: Boolean)

    abstract fun wrapFilters(filters: Array<InputFilter>): Array<InputFilter>
}
