/*
 * Collects free-standing helpers used by the UI: fling and scroll-offset arithmetic, index-range
 * checks, version-dependent construction of a Handler and a font loader, resource-name and
 * localized-label lookups, IME text extraction, a repeating-key XOR over a byte cursor, and
 * unsigned number conversions. The two badge composables at the end drive the composer by hand:
 * they build a dirty mask from the change flags, skip their body when nothing changed, and
 * register a restart lambda carrying their arguments so the composer can rerun them. None of the
 * helpers share state, so they can be called in any order.
 */
package app.ui3

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.inputmethod.ExtractedText
import android.widget.EdgeEffect
import app.assistant.MultiActionDispatcher
import app.tasks.ActionDispatchCall
import app.tasks.FloatArgsLambda
import app.theme2.AppTheme
import app.theme2.ColorPalette
import app.theme2.TextStyles
import si.velmelio.app.R
import java.lang.reflect.InvocationTargetException
import kotlin.math.exp
import kotlin.math.ln

// Absorbs the fling into the edge effect when its travel distance fits within the effect's pulled distance.
fun absorbEdgeEffect(e: EdgeEffect, v: Float, deltaDistance: Float, density: g3.c_2): Float {
    val flingFriction = (density.c() * 386.0878f * 160.0f * 0.84f).toDouble()
    // The sign of v is dropped here, so both fling directions are measured the same way.
    val velocity = (Math.abs(v) * 0.35f).toDouble()
    val distanceFactor = u.d0_2.a * flingFriction
    val l = ln(velocity / distanceFactor)
    // This equals distanceFactor * (velocity / distanceFactor)^(u.d0_2.b / u.d0_2.c), written with
    // ln and exp.
    val offset = (exp(u.d0_2.b / u.d0_2.c * l) * distanceFactor).toFloat()
    val sdkInt = Build.VERSION.SDK_INT
    // Below API 31 the threshold is 0, so only an offset of 0 or less leads to absorbing.
    if (offset <= (if (sdkInt >= 31) m3.l_2.b(e) else 0f) * deltaDistance) {
        val rounded = k7.a_2.n0(v)
        // From API 31 the effect always absorbs, and the whole velocity is reported as consumed.
        if (sdkInt >= 31) {
            e.onAbsorb(rounded)
            return v
        }
        // Before API 31 the effect absorbs only once it is finished, yet v is returned in both
        // cases.
        if (e.isFinished) {
            e.onAbsorb(rounded)
        }
        return v
    }
    // A result of 0 means no velocity was consumed.
    return 0f
}

fun clampScrollOffset(i: Int, offset: Int, layoutDirection: Int, isReversed: Boolean): Int {
    // Once offset reaches layoutDirection, the non-reversed case returns zero or less, e.g.
    // layoutDirection 20 and offset 25 give -5.
    if (offset >= layoutDirection) {
        return if (isReversed) 0 else layoutDirection - offset
    }
    // Example: i=10, offset=3, layoutDirection=20 gives 7 when not reversed (10-3) and 10 when
    // reversed, because 20-3=17 exceeds 10.
    return if (if (isReversed) layoutDirection - offset > i else offset <= i) {
        if (isReversed) i else i - offset
    } else if (if (isReversed) offset > i else layoutDirection - offset <= i) {
        if (isReversed) layoutDirection - offset else 0
    } else if (isReversed) i - offset else i
}

/**
 * The bounds are checked before the order, so fromIndex -1 raises IndexOutOfBoundsException even
 * when it also exceeds toIndex. Together the two checks enforce 0 <= from <= to <= limit.
 */
fun checkFromToIndex(i: Int, layoutDirection: Int, limit: Int) {
    if (i < 0 || layoutDirection > limit) {
        throw IndexOutOfBoundsException("fromIndex: $i, toIndex: $layoutDirection, size: $limit")
    }
    if (i > layoutDirection) {
        throw IllegalArgumentException("fromIndex: $i > toIndex: $layoutDirection")
    }
}

/**
 * Same checks and order as checkFromToIndex, with start/end wording in the messages.
 */
fun checkStartEndIndex(i: Int, layoutDirection: Int, limit: Int) {
    if (i < 0 || layoutDirection > limit) {
        throw IndexOutOfBoundsException("startIndex: $i, endIndex: $layoutDirection, size: $limit")
    }
    if (i > layoutDirection) {
        throw IllegalArgumentException("startIndex: $i > endIndex: $layoutDirection")
    }
}

fun requireNotNullWithMessage(obj: Any?, message: String?) {
    if (obj == null) {
        // A null message gives an exception with no detail text.
        throw NullPointerException(message)
    }
}

fun createHandler(looper: Looper): Handler {
    // From API 28 construction is delegated to b4.k_2.c and no reflection is used.
    if (Build.VERSION.SDK_INT >= 28) {
        return b4.k_2.c(looper)
    }
    try {
        val constructor = Handler::class.java.getDeclaredConstructor(
            Looper::class.java,
            Handler.Callback::class.java,
            Boolean::class.javaPrimitiveType
        )
        // Calls the non-public three-argument constructor with no callback and true as the
        // boolean.
        return constructor.newInstance(looper, null, true)
    } catch (e: IllegalAccessException) {
        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
        // When the constructor can't be found, accessed or instantiated, the code logs a warning
        // and falls back to the one-argument Handler.
        return Handler(looper)
    } catch (e: InstantiationException) {
        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
        return Handler(looper)
    } catch (e: NoSuchMethodException) {
        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
        return Handler(looper)
    } catch (e: InvocationTargetException) {
        // Unwraps the constructor's own failure: unchecked exceptions and errors are rethrown as
        // they are, and anything else is wrapped in RuntimeException.
        val cause = e.cause
        if (cause is RuntimeException) {
            throw cause
        }
        if (cause is Error) {
            throw cause
        }
        throw RuntimeException(cause)
    }
}

fun createPlatformFontLoader(context: Context): y2.j_2 {
    val fontSource = s5.g_2(context, 3)
    // Below API 31 the adjustment is fixed at 0.
    val weightAdjustment = if (Build.VERSION.SDK_INT >= 31) y2.t_2.a.a(context) else 0
    val fontVariation = y2.a_2(weightAdjustment)
    return y2.j_2(fontSource, fontVariation)
}

fun getResourceNameOrId(context: b6.b_2, i: Int): String {
    // IDs up to 0xFFFFFF are returned as decimal text without a lookup, e.g. 42 gives "42". Larger
    // IDs fall back to decimal only when the lookup throws NotFoundException.
    if (i <= 0xFFFFFF) {
        return i.toString()
    }
    try {
        return context.a!!.resources.getResourceName(i)!!
    } catch (e: Resources.NotFoundException) {
        return i.toString()
    }
}

fun z4.u_2.asSequence(): p7.g_2 {
    return p7.i.N0(y2.v_2(4), this)
}

fun z4.u_2.matchesRouteClass(routeClass: kotlin.jvm.internal.e_2): Boolean {
    return d5.d_2.b(a.a_2.i1(routeClass)) == f.a
}

fun getPriorityLabel(str: String?, composer: y0.r_2): String {
    val key: Int
    val i: Int
    // Null and any unrecognized string take the else branch, giving R.string.aucune. Each branch
    // passes its own fixed key along with its string id.
    when (str) {
        "basse" -> {
            key = -2101497366
            i = R.string.priorite_basse
        }
        "moyenne" -> {
            key = -2101499412
            i = R.string.priorite_moyenne
        }
        "haute" -> {
            key = -2101501462
            i = R.string.priorite_haute
        }
        else -> {
            key = -2101495710
            i = R.string.aucune
        }
    }
    return a0.o0_2.o(composer, key, i, composer, false)
}

fun getStatusLabel(statut: String, composer: y0.r_2): String {
    // Any unrecognized status falls back to R.string.statut_a_faire.
    val i = when (statut) {
        "en_attente" -> R.string.statut_en_attente
        "en_cours" -> R.string.statut_en_cours
        "fait" -> R.string.statut_fait
        else -> R.string.statut_a_faire
    }
    return a.a_2.p1(i, composer)
}

// Maps each channel from [-1, 1] to [0, 1].
fun colorToRgb(j: Long): Long {
    // For example, a channel of -1 becomes 0, 0 becomes 0.5 and 1 stays 1. The fourth component is
    // fixed at 0f.
    return r1.n_2.e(
        (r1.s_2.h(j) + 1.0f) / 2.0f,
        (r1.s_2.g(j) + 1.0f) / 2.0f,
        (r1.s_2.e(j) + 1.0f) / 2.0f,
        0.0f,
        24
    )
}

fun toExtractedText(value: z2.x_2): ExtractedText {
    val extractedText = ExtractedText()
    val str = value.a.f
    extractedText.text = str
    extractedText.startOffset = 0
    extractedText.partialEndOffset = str.length
    // A partialStartOffset of -1 tells the input method that the full text is being reported, not
    // a partial change.
    extractedText.partialStartOffset = -1
    val j = value.b
    extractedText.selectionStart = u2.n0_2.f(j)
    extractedText.selectionEnd = u2.n0_2.e(j)
    // flags is 1, the value of ExtractedText.FLAG_SINGLE_LINE, exactly when q7.n_2.U0 returns
    // false for the text and '\n'.
    extractedText.flags = if (!q7.n_2.U0(value.a.f, '\n')) 1 else 0
    return extractedText
}

// XORs every byte reachable through the cursor with the repeating key.
fun applyKey(cursor: b9.g_2, key: ByteArray) {
    // An empty key throws ArithmeticException at the modulo on the first byte.
    val length = key.size
    var i = 0
    var offset: Long
    do {
        val data = cursor.i
        var position = cursor.j
        val limit = cursor.k
        if (data != null) {
            while (position < limit) {
                // The key position carries over between segments. With a 3-byte key, a 4-byte
                // segment uses key[0],key[1],key[2],key[0] and the next segment starts at key[1].
                val i3 = i % length
                data[position] = (data[position].toInt() xor key[i3].toInt()).toByte()
                position++
                i = i3 + 1
            }
        }
        // If the cursor's h already equals e.f before it advances, an IllegalStateException is
        // thrown.
        if (cursor.h == cursor.e!!.f) {
            throw IllegalStateException("no more bytes")
        }
        // The next seek target is the current offset plus this segment's length, or 0 when the
        // offset is -1. The loop ends when cursor.c returns -1.
        offset = cursor.h
    } while (cursor.c(if (offset == -1L) 0L else offset + (cursor.k - cursor.j)) != -1)
}

// Reads the bits as an unsigned value.
fun bitsToDouble(l: Long): Double {
    // The high 53 bits are shifted down so they stay non-negative. For example, -1L gives
    // (2^53-1)*2048 + 2047 = 2^64-1, which rounds to 1.8446744073709552E19.
    return (l ushr 11).toDouble() * 2048 + (l and 2047).toDouble()
}

// Formats the value as unsigned in the given radix.
fun toUnsignedRadixString(i: Int, l: Long): String {
    if (l >= 0) {
        val s = l.toString(i)
        return s
    }
    val iLength = i.toLong()
    // Halving with ushr first gives a non-negative estimate of the unsigned quotient. The
    // remainder below corrects it by at most one step.
    var longValue = ((l ushr 1) / iLength) shl 1
    var longValue2 = l - longValue * iLength
    if (longValue2 >= iLength) {
        longValue2 -= iLength
        longValue++
    }
    // Example: -1 in radix 10 first gives quotient 1844674407370955160 and remainder 15. The
    // correction turns this into 1844674407370955161 and 5, so the result is
    // "18446744073709551615".
    return longValue.toString(i) + longValue2.toString(i)
}

fun TaskBadge(label: String, width: Float, radius: Float, composer: y0.r_2, changed: Int, defaults: Int) {
    var width = width
    var radius = radius
    composer.b0(-423545387)
    // Each parameter has its own bit pair in the mask: 4 or 2 for the label, 32 or 16 for width,
    // 256 or 128 for radius. A defaulted parameter is marked with both bits of its pair.
    var dirty = (if (composer.f(label)) 4 else 2) or changed
    val widthDefault = defaults and 2
    if (widthDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or if (composer.c(width)) 32 else 16
    }
    val radiusDefault = defaults and 4
    if (radiusDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or if (composer.c(radius)) 256 else 128
    }
    // dirty and 0x93 equals 146 (2+16+128) only when bit 0 is clear and the label, width and
    // radius all carry the lower "unchanged" bit. Otherwise the body runs, depending also on what
    // si.velmelio.app.R returns. A defaulted width still counts as unchanged, since 0x30 includes
    // 16.
    if (si.velmelio.app.R(dirty and 1, (dirty and 0x93) != 146)) {
        if (widthDefault != 0) {
            width = 30f
        }
        if (radiusDefault != 0) {
            radius = 8f
        }
        val colorPalette = composer.j(AppTheme.localColorPalette) as ColorPalette
        val modifier = androidx.compose.foundation.a_2.b(
            a.a_2.D0(androidx.compose.foundation.layout.d_2.j(k1.o.a, width), g0.e_2.a(radius)),
            colorPalette.hoverStrong,
            r1.n_2.a
        )
        val measurePolicy = a0.q_2.d(k1.c_2.i, false)
        val hashCode = java.lang.Long.hashCode(composer.T)
        val localMap = composer.l()
        val modifier2 = k1.a_2.c(modifier, composer)
        val factory = j2.i.b
        composer.d0()
        if (composer.S) {
            composer.k(factory)
        } else {
            composer.n0()
        }
        y0.b_2.y(j2.i.f, measurePolicy, composer)
        y0.b_2.y(j2.i.e, localMap, composer)
        val setHash = j2.i.g
        // The hash is rewritten when composer.S is set or when the stored value differs from the
        // current one.
        if (composer.S || composer.O() != hashCode) {
            p.e0_2.r(hashCode, composer, hashCode, setHash)
        }
        y0.b_2.y(j2.i.d, modifier2, composer)
        val textStyle = u2.o0_2.a(
            TextStyles.label, 0L, 0L, y2.s_2.k, null, null, b2.c_2.t0(0.3f, 4294967296L), null, 0L, null, 16777083
        )
        u0.e4_2.b(
            label,
            null,
            colorPalette.text,
            0L,
            0L,
            null,
            null,
            0L,
            0,
            false,
            1,
            0,
            textStyle,
            composer,
            dirty and 0xe,
            24576,
            114682
        )
        composer.p(true)
    } else {
        composer.U()
    }
    val updateScope = composer.t()
    if (updateScope != null) {
        // The lambda holds the width and radius after defaulting, together with the unchanged
        // changed and defaults masks.
        updateScope.d = FloatArgsLambda(
            label,
            width,
            radius,
            changed,
            defaults,
            1
        )
    }
}

fun RiskBadge(str: String, modifier: k1.r_2, composer: y0.r_2, changed: Int) {
    var modifier = modifier
    composer.b0(-1245675734)
    // The modifier slot is always marked with 0x30, so the skip test uses the mask 0x13 and only
    // the label's bits decide whether to skip.
    val dirty = (if (composer.f(str)) 4 else 2) or changed or 0x30
    if (si.velmelio.app.R(dirty and 1, (dirty and 0x13) != 18)) {
        val colorPalette = composer.j(AppTheme.localColorPalette) as ColorPalette
        val labelAndColor = if (str == "en_retard") {
            composer.a0(1201500418)
            val string2 = a.a_2.p1(R.string.chf_risque_en_retard, composer)
            val pair = v6.i(string2, r1.s_2(colorPalette.red))
            composer.p(false)
            pair
        } else {
            // A string other than the two known values closes the group and registers its own
            // restart lambda, then returns. This skips the ActionDispatchCall registration at the
            // end.
            if (str != "a_risque") {
                composer.a0(-1408044462)
                composer.p(false)
                val updateScope = composer.t()
                if (updateScope != null) {
                    updateScope.d = MultiActionDispatcher(changed, 6, str)
                }
                return
            }
            composer.a0(1201502945)
            val string3 = a.a_2.p1(R.string.chf_risque_a_risque, composer)
            val pair = v6.i(string3, r1.s_2(colorPalette.amber))
            composer.p(false)
            pair
        }
        val text = labelAndColor.e as String
        // The pair's second element is unwrapped back into a raw color value for ErrorMessage.
        val color = (labelAndColor.f as r1.s_2).a
        val companion = k1.o.a
        ErrorMessage(text, color, companion, 0, composer, 384, 8)
        modifier = companion
    } else {
        composer.U()
    }
    val updateScope = composer.t()
    if (updateScope != null) {
        updateScope.d = ActionDispatchCall(str, modifier, changed, 6)
    }
}
