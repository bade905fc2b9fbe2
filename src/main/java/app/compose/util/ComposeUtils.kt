/*
 * Gathers static helpers for a Compose-based UI: building channels by capacity, drawing images
 * through the composer's change-flag protocol, animation steps that report the distance left over,
 * array and sequence helpers, ViewModel lookup keyed by class name, text slices around a
 * selection, and float clamping. The bitmap Image overload wraps its input in a remembered w1.a_2
 * and calls the painter overload. Both animate functions pass a FloatRef into the step object they
 * create and subtract its final value from the target. createViewModel depends on
 * getClassSimpleName for its default key, and animateFloatWithVelocity depends on clampToLimit for
 * the velocity it returns.
 */
package app.compose.util

import android.content.Context
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.model.k3_2
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.ClassReference
import kotlin.jvm.internal.Ref
import w.o1_2

abstract class ComposeUtils {
    /**
     * Casts both callback arguments to u5.o and forwards them to the overload below; an argument
     * that is not a u5.o fails with ClassCastException before that overload runs.
     */
    open fun buildClient(
        context: Context,
        looper: Looper,
        settings: l.p_2,
        options: Any?,
        callbacks: t5.g_2,
        listener: t5.h_2,
    ): t5.c_2 = buildClient(context, looper, settings, options, callbacks as u5.o, listener as u5.o)

    /**
     * Throws unless a subclass overrides it, so both entry points fail until a subclass supplies
     * this version.
     */
    open fun buildClient(
        context: Context,
        looper: Looper,
        settings: l.p_2,
        options: Any?,
        callbacks: u5.o,
        listener: u5.o,
    ): t5.c_2 = throw UnsupportedOperationException("buildClient must be implemented")

    companion object {
        // Picks the channel type from capacity. With SUSPEND, 0, -2 and ordinary values give
        // v7.f_2, and -2 swaps in v7.i.b as its size. With any other policy they give v7.p_2,
        // using a buffer of 1 for 0 and -2. For example, capacity 8 with DROP_OLDEST yields
        // v7.p_2(8, DROP_OLDEST).
        @JvmStatic
        @Suppress("FunctionName")
        fun Channel(capacity: Int = 0, onBufferOverflow: v7.a_2 = v7.a_2.SUSPEND): v7.f_2 =
            when (capacity) {
                0 ->
                    if (onBufferOverflow == v7.a_2.SUSPEND) v7.f_2(0)
                    else v7.p_2(1, onBufferOverflow)
                // conflated
                -1 -> {
                    require(onBufferOverflow == v7.a_2.SUSPEND) { "CONFLATED capacity cannot be used with non-default onBufferOverflow" }
                    v7.p_2(1, v7.a_2.DROP_OLDEST)
                }
                // Matched before the else branch, so for this capacity onBufferOverflow is ignored
                // rather than passed to v7.p_2.
                Int.MAX_VALUE -> v7.f_2(Int.MAX_VALUE)
                -2 ->
                    if (onBufferOverflow == v7.a_2.SUSPEND) v7.f_2(v7.i.b)
                    else v7.p_2(1, onBufferOverflow)
                else ->
                    if (onBufferOverflow == v7.a_2.SUSPEND) v7.f_2(capacity)
                    else v7.p_2(capacity, onBufferOverflow)
            }

        // Creates a new y2.r_2 on each call, so loaders never share that instance.
        @JvmStatic
        @Suppress("FunctionName")
        fun TypefaceLoader(cacheSize: Int, typefaceSupportedCheck: y2.s_2): y2.y_2 =
            y2.y_2(cacheSize, typefaceSupportedCheck, y2.r_2())

        /**
         * Draws [painter]; [changed] carries the composer's change flags and [defaults] the mask of
         * arguments left at their default values.
         */
        @JvmStatic
        fun Image(
            painter: w1.b_2,
            contentDescription: String?,
            modifier: k1.r_2,
            alignment: k1.e_2?,
            contentScale: h2.w0_2?,
            alpha: Float,
            composer: y0.r_2,
            changed: Int,
            defaults: Int
        ) {
            // Each parameter owns a 3-bit slot in dirty starting at bit 1: painter uses bits 1–3,
            // description 4–6, modifier 7–9, and so on. A slot already set in changed is kept.
            // Otherwise 4 (shifted per slot) is added when the composer reports the value changed,
            // and 2 when it does not. For example, changed 0 with an unchanged painter and a new
            // description adds 2 and 32.
            composer.b0(1142754848)
            var dirty = if ((changed and 6) == 0) (if (composer.h(painter)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.f(contentDescription)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.f(modifier)) 256 else 128)
            }
            // A parameter flagged in defaults fills both bits of its slot (0xc00 here) instead of
            // comparing the argument, since the value is replaced on the rebuild path.
            val alignmentDefault = defaults and 8
            var currentAlignment = alignment
            if (alignmentDefault != 0) {
                dirty = dirty or 0xc00
            } else if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.f(alignment)) 2048 else 1024)
            }
            val scaleDefault = defaults and 0x10
            if (scaleDefault != 0) {
                dirty = dirty or 0x6000
            } else if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.f(contentScale)) 16384 else 8192)
            }
            val alphaDefault = defaults and 0x20
            var currentAlpha = alpha
            if (alphaDefault != 0) {
                dirty = dirty or 0x30000
            } else if ((changed and 0x30000) == 0) {
                dirty = dirty or (if (composer.c(alpha)) 131072 else 65536)
            }
            // the argument in this slot is always null
            if ((defaults and 0x40) != 0) {
                dirty = dirty or 0x180000
            } else if ((changed and 0x180000) == 0) {
                dirty = dirty or (if (composer.f(null)) 1048576 else 524288)
            }
            val currentScale: h2.w0_2?
            if (composer.R(dirty and 1, (dirty and 0x92493) != 599186)) {
                // Defaults are resolved only on this path: alignment becomes k1.c_2.i, scale
                // h2.j_2.b and alpha 1.0f.
                if (alignmentDefault != 0) {
                    currentAlignment = k1.c_2.i
                }
                currentScale = if (scaleDefault != 0) h2.j_2.b else contentScale
                if (alphaDefault != 0) {
                    currentAlpha = 1.0f
                }
                var semanticsModifier: k1.r_2 = k1.o.a
                val empty = y0.n_2.a
                if (contentDescription != null) {
                    // Both branches open a group with a distinct key and close it with p(false),
                    // so groups stay balanced whichever branch runs.
                    composer.a0(1899234820)
                    // 0x70 isolates the description slot, and 32 is the value written when
                    // composer.f reported a change. The k3_2 properties are rebuilt then or when
                    // the slot still holds the empty marker, and are reused otherwise.
                    val descriptionChanged = (dirty and 0x70) == 32
                    var properties = composer.O()
                    if (descriptionChanged || properties === empty) {
                        properties = k3_2(contentDescription, 24)
                        composer.k0(properties)
                    }
                    semanticsModifier = r2.m_2.a(semanticsModifier, properties as i7.c_2)
                    composer.p(false)
                } else {
                    composer.a0(1899393602)
                    composer.p(false)
                }
                val painted = androidx.compose.ui.draw.a_2.d(
                    a.a_2.E0(modifier.g(semanticsModifier)), painter, currentAlignment, currentScale, currentAlpha, null, 2
                )
                // u.q0_2.a is stored on the first pass and read back from the composer on later
                // passes.
                var policy = composer.O()
                if (policy === empty) {
                    policy = u.q0_2.a
                    composer.k0(policy)
                }
                val measurePolicy = policy as h2.p0_2
                val hashCode = composer.T.hashCode()
                val materialized = k1.a_2.c(painted, composer)
                val locals = composer.l()
                val constructor = j2.i.b
                // Opens the node with d0. It then calls k with the constructor when composer.S is
                // set and n0 otherwise, applies the three setters, and closes the node with
                // p(true).
                composer.d0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.n0()
                }
                y0.b_2.y(j2.i.f, measurePolicy, composer)
                y0.b_2.y(j2.i.e, locals, composer)
                y0.b_2.y(j2.i.d, materialized, composer)
                val setHash = j2.i.g
                // The hash setter runs when composer.S is set or the stored value differs from
                // hashCode.
                if (composer.S || composer.O() != hashCode) {
                    p.e0_2.r(hashCode, composer, hashCode, setHash)
                }
                composer.p(true)
            } else {
                composer.U()
                currentScale = contentScale
            }
            // On the skip path, currentAlignment, currentScale and currentAlpha still hold the
            // caller's arguments. The u.p0_2 stored in scope.d captures those values together with
            // the original changed and defaults.
            val scope = composer.t()
            if (scope != null) {
                scope.d = u.p0_2(painter, contentDescription, modifier, currentAlignment, currentScale, currentAlpha, changed, defaults)
            }
        }

        @JvmStatic
        fun Image(
            bitmap: r1.f_2,
            contentDescription: String?,
            modifier: k1.r_2,
            alignment: k1.j_2?,
            contentScale: h2.w0_2?,
            composer: y0.r_2,
            changed: Int,
            defaults: Int
        ) {
            // Bit 8 of defaults resolves alignment here, and bit 0x80 selects filter quality 1
            // instead of 2.
            val currentAlignment = if ((defaults and 8) != 0) k1.c_2.i else alignment
            val filterQuality = if ((defaults and 0x80) != 0) 1 else 2
            val bitmapChanged = composer.f(bitmap)
            var painter = composer.O()
            // The w1.a_2 is rebuilt only when composer.f reports a new bitmap or nothing was
            // stored; its g field is set before it is stored.
            if (bitmapChanged || painter === y0.n_2.a) {
                // For a 100×50 image the packed size is (100 shl 32) or 50. Masking the height
                // with 0xffffffffL keeps a sign-extended long from overwriting the width bits.
                val image = bitmap.a
                // width in the high 32 bits, height in the low 32 bits
                val size = (image.width.toLong() shl 32) or (image.height.toLong() and 0xffffffffL)
                val bitmapPainter = w1.a_2(bitmap, size)
                bitmapPainter.g = filterQuality
                composer.k0(bitmapPainter)
                painter = bitmapPainter
            }

            // 0x3ffff0 clears bits 0–3, so the callee recomputes the painter slot itself, and
            // keeps bits 4–21, whose slot positions match in both overloads. defaults is 0 because
            // alignment is already resolved and alpha is passed explicitly as 1.0f.
            Image(painter as w1.a_2, contentDescription, modifier, currentAlignment, contentScale, 1.0f, composer, changed and 0x3ffff0, 0)
        }

        // onStep always receives the result of animatable.a, or 0f when a CancellationException
        // was thrown, in which case isRunning.a() is called. isRunning.a() is also called when the
        // result differs from value by more than 0.5. For example, value 10 with result 9.2
        // triggers it, while 9.7 does not.
        @JvmStatic
        fun safeInvoke(
            isRunning: s.i,
            animatable: o1_2,
            onStep: i7.c_2,
            value: Float
        ) {
            val clampedValue =
                try {
                    animatable.a(value)
                } catch (cancellation: CancellationException) {
                    isRunning.a()
                    0f
                }

            onStep.invoke(clampedValue)

            if (Math.abs(value - clampedValue) > 0.5f) {
                // the full delta could not be applied
                isRunning.a()
            }
        }

        // The x.h_2 step receives the consumed FloatRef, and the result reports targetValue minus
        // what that ref accumulated: target 100 with 60 consumed returns 40. The flag passed to
        // s.d_2.f is true whenever animationSpec.a() is nonzero.
        @JvmStatic
        suspend fun animateFloat(
            animatable: o1_2,
            targetValue: Float,
            animationSpec: s.k_2,
            animationResult: s.u_2,
            animationStarted: i7.c_2
        ): x.a_2 {
            val consumed = Ref.FloatRef()
            val sequential = (animationSpec.a() as Number).toFloat() != 0.0f
            s.d_2.f(animationSpec, animationResult, sequential, x.h_2(targetValue, consumed, animatable, animationStarted, 0))
            return x.a_2(targetValue - consumed.element, animationSpec)
        }

        // initialVelocity is read before the animation runs, and animationSpec.a() is read again
        // afterwards. clampToLimit then stops the final value from passing the initial one in its
        // direction: initial 300 and final 350 give 300, while a final -20 stays -20. The
        // remaining distance is computed as in animateFloat.
        @JvmStatic
        suspend fun animateFloatWithVelocity(
            animatable: o1_2,
            targetValue: Float,
            velocity: Float,
            animationSpec: s.k_2,
            animationResult: s.j_2,
            animationStarted: i7.c_2
        ): x.a_2 {
            val consumed = Ref.FloatRef()
            val initialVelocity = (animationSpec.a() as Number).toFloat()
            val sequential = (animationSpec.a() as Number).toFloat() != 0.0f
            s.d_2.h(animationSpec, targetValue, animationResult, sequential, x.h_2(velocity, consumed, animatable, animationStarted, 1))
            val finalVelocity = clampToLimit((animationSpec.a() as Number).toFloat(), initialVelocity)
            return x.a_2(targetValue - consumed.element, s.d_2.l(animationSpec, 0.0f, finalVelocity, 29))
        }


        // Formats size elements starting at offset as "[a, b]". An element identical to t prints
        // as "(this Collection)", so a collection that holds itself does not recurse. The capacity
        // 2 + size*3 is only a starting size for the builder.
        @JvmStatic
        fun arrayToString(array: Array<Any?>, offset: Int, size: Int, t: w6.g_2): String {
            val outStringSize = 2 + size * 3
            return buildString(outStringSize) {
                append('[')
                for (j in 0 until size) {
                    if (j > 0) {
                        append(',').append(' ')
                    }
                    if (array[offset + j] === t) {
                        append("(this Collection)")
                    } else {
                        append(array[offset + j])
                    }
                }
                append(']')
            }
        }

        // Nulls indices from up to but not including to. The cast is needed to store null into an
        // Array<Any>, and from >= to leaves the array unchanged.
        @JvmStatic
        fun clearArray(array: Array<Any>, from: Int, to: Int) {
            @Suppress("UNCHECKED_CAST")
            val array = array as Array<Any?>
            for (index in from until to) {
                array[index] = null
            }
        }

        // Walks every element produced from p7.i.N0(y2.v_2(5), sequence) to return the last one,
        // so the whole sequence is consumed. An empty result throws NoSuchElementException.
        @JvmStatic
        fun lastOf(sequence: z4.w_2): z4.u_2 =
            p7.i.N0(y2.v_2(5), sequence).iterator().run {
                if (!hasNext()) throw NoSuchElementException("Sequence is empty.")
                var last = next()
                while (hasNext()) last = next()
                last as z4.u_2
            }

        // A non-null key is used as given. Otherwise the key is the fixed prefix followed by the
        // name from getClassSimpleName, such as
        // "androidx.lifecycle.ViewModelProvider.DefaultKey:pkg.Foo". A null name throws
        // IllegalArgumentException.
        @JvmStatic
        fun createViewModel(modelClass: ClassReference, viewModelStoreOwner: ViewModelStoreOwner, key: String?, factory: u4.c_2, extras: u4.b_2, composer: y0.r_2): ViewModel {
            val provider = c2.e_2(viewModelStoreOwner.viewModelStore, factory, extras)
            if (key != null) {
                return provider.q(modelClass, key)
            }
            val name = getClassSimpleName(modelClass)
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            return provider.q(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$name")
        }

        // Maps two corners of the bounds from h2.o1_2.f through coordinates.j and builds the
        // rectangle from the results. Each packed long is read as x in its high 32 bits and y in
        // its low 32 bits.
        @JvmStatic
        fun transformRect(coordinates: h2.w_2): q1.c_2 {
            val bounds = h2.o1_2.f(coordinates)
            val topLeft = coordinates.j(bounds.d())
            // The corner is packed from raw float bits. The 0xffffffffL mask matters because a
            // negative bottom has its sign bit set, and toLong would sign-extend over the x half.
            // For right 10f and bottom 20f the packed value is 0x4120000041A00000.
            val right = bounds.c
            val bottom = bounds.d
            // x in the high 32 bits, y in the low 32 bits
            val bottomRight = coordinates.j((right.toRawBits().toLong() shl 32) or (bottom.toRawBits().toLong() and 0xffffffffL))
            return q1.c_2(
                Float.fromBits((topLeft shr 32).toInt()),
                Float.fromBits((topLeft and 0xffffffffL).toInt()),
                Float.fromBits((bottomRight shr 32).toInt()),
                Float.fromBits((bottomRight and 0xffffffffL).toInt())
            )
        }

        // Returns null for anonymous and local classes. For arrays it returns the y_2.d mapping of
        // a primitive component name followed by "Array" when that mapping exists, and
        // "kotlin.Array" otherwise. For other classes it tries y_2.d on the JVM name and falls
        // back to canonicalName, which can itself be null.
        @JvmStatic
        fun getClassSimpleName(modelClass: ClassReference): String? {
            val jClass = modelClass.jClass
            return when {
                jClass.isAnonymousClass || jClass.isLocalClass -> {
                    null
                }
                jClass.isArray -> {
                    val componentType = jClass.componentType
                    (if (componentType.isPrimitive) kotlin.jvm.internal.y_2.d(componentType.name)?.let { "${it}Array" } else null)
                        ?: "kotlin.Array"
                }
                else -> {
                    kotlin.jvm.internal.y_2.d(jClass.name)
                        ?: jClass.canonicalName
                }
            }
        }

        @JvmStatic
        fun getSelectedText(text: z2.x_2): u2.g_2 = text.a.subSequence(
            u2.n0_2.f(text.b),
            u2.n0_2.e(text.b)
        )

        /**
         * Return the text after the selection, at most [offset] characters.
         */
        @JvmStatic
        fun getTextAfter(text: z2.x_2, offset: Int): u2.g_2 = text.a.subSequence(
            u2.n0_2.e(text.b),
            kotlin.math.min(u2.n0_2.e(text.b) + offset, text.a.f.length)
        )

        /**
         * Return the text before the selection, at most [offset] characters.
         */
        @JvmStatic
        fun getTextBefore(text: z2.x_2, offset: Int): u2.g_2 = text.a.subSequence(
            kotlin.math.max(0, u2.n0_2.f(text.b) - offset),
            u2.n0_2.f(text.b)
        )

        // Loops until offset lies strictly between editor.v and editor.u, or both editor.v and
        // offset are 0. With v 4 and u 10, offset 7 returns at once but offset 4 keeps looping.
        // Each pass runs L(), calls cursor.r() when editor.x(editor.v) holds, then runs j().
        @JvmStatic
        fun moveToOffset(editor: y0.e2_2, cursor: y0.c_2, offset: Int) {
            while (true) {
                val current = editor.v
                if (offset > current && offset < editor.u || current == 0 && offset == 0) {
                    return
                }
                editor.L()
                if (editor.x(editor.v)) {
                    cursor.r()
                }
                editor.j()
            }
        }

        // A toIndex equal to size passes as an exclusive end: size 5 accepts 5 and rejects 6.
        @JvmStatic
        fun checkToIndex(toIndex: Int, size: Int) {
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }

        // A zero limit forces 0. A positive limit caps from above and a negative one from below,
        // so values on the other side pass unchanged. Limit 300 maps 350 to 300 and keeps -50;
        // limit -200 maps -250 to -200.
        @JvmStatic
        fun clampToLimit(current: Float, limit: Float): Float {
            return when {
                limit == 0f -> {
                    0f
                }
                limit > 0 && current > limit -> {
                    limit
                }
                limit < 0 && current < limit -> {
                    limit
                }
                else -> {
                    current
                }
            }
        }

    }
}
