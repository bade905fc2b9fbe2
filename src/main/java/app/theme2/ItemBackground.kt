/*
 * Gathers shared theme pieces: two composition locals for the sky image set and its size, curve
 * constants, outline-to-path conversion, a two-pass shadow drawn only outside a path, thin
 * modifier helpers, and skyBackground. skyBackground loads three bitmaps per theme into a composer
 * slot and hands them with a tilt value to its content. GlassSliceModifier reads both locals and
 * passes them on to the drawing code, which calls toPath and drawOmbre.
 */
package app.theme2

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.foundation.layout.FillElement
import androidx.compose.ui.platform.LocalContext
import k1.r_2
import r1.m0_2
import si.velmelio.app.R

val lightGlow = y0.o2_2<ImageCropper?>(v4.a_2(7));

/**
 * Its field a becomes ShadowDrawBehind.imageSize; when that equals 0L, the slice is filled with
 * palette.background instead of a cropped image.
 */
val LocalGlowColor = y0.o2_2<q1.e_2>(v4.a_2(8));

@Suppress("unused")
private val gentleEasing = s.s_2(0.16f, 1.0f, 0.3f, 1.0f)

val espaceNoir = s.s_2(0.32f, 0.72f, 0f, 1f)


/**
 * The first two handled variants build a new path from field e, while r1.c0_2 returns its own
 * stored path, so the caller gets that very object.
 */
fun toPath(contour: r1.n_2): r1.h_2 {
    when (contour) {
        is r1.d0_2 -> {
            val path = r1.k_2.a();
            r1.h_2.b(path, contour.e)
            return path
        }
        is r1.e0_2 -> {
            val path = r1.k_2.a();
            r1.h_2.c(path, contour.e)
            return path
        }
        is r1.c0_2 -> {
            return contour.e
        }
    };
    throw NoWhenBranchMatchedException()
}

fun drawOmbre(
    drawCtx: t1.d_2,
    chemin: r1.h_2,
    couleurOmbreCorps: Long,
    offsetYOmbreCorps: Float,
    blurOmbreCorps: Float,
    couleurOmbreLarge: Long,
    blurOmbreLarge: Float,
    offsetYOmbreLarge: Float) {
    val canvasScope = drawCtx.I().f();
    val frameworkPath = (chemin as? r1.h_2)?.a ?: throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
    val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF000000.toInt() }
    val canvas: Canvas = r1.c_2.a(canvasScope)
    canvas.save()
    // Clipping out the path keeps the black fill itself hidden, so only the blurred shadow
    // spilling past the outline shows.
    canvas.clipOutPath(frameworkPath)

    // Passe grande ombre (distance accrue)
        paint.setShadowLayer(
            blurOmbreLarge,
            0.0f,
            offsetYOmbreLarge,
            r1.n_2.w(couleurOmbreLarge)
        );  // Pass large shadow (increased distance)
        canvas.drawPath(
            frameworkPath,
            paint
        )

    // setShadowLayer on the same Paint replaces the large-shadow layer, so this body pass must
    // come after the first drawPath; the large pass ends up painted beneath it.
    paint.setShadowLayer(
        blurOmbreCorps,
        0.0f,
        offsetYOmbreCorps,
        r1.n_2.w(couleurOmbreCorps)
    ); // Body shadow pass (standard distance)

    canvas.drawPath(
        frameworkPath,
        paint
    )

    canvas.restore()
}
fun r_2.drawShadow(shape: m0_2,
                   style: GlassStyle = GlassStyle.EPAIS,
                   liquide: Boolean = true,
                   selected: Boolean = true): r_2 = k1.a_2.a(this, ShadowFactory(style, shape,liquide,selected));



/**
 * Thickness 22f is scaled in ShadowCacheDraw: with context.c() returning 2, the corner radius is
 * 44 and the blur margin is 4 × 44 = 176.
 */
fun trancheVerre(modifier: r_2,
                 side: Palette): r_2 = k1.a_2.a(modifier, GlassSliceModifier(GlassStyle.EPAIS,side,22f));

fun r_2.shapeModifier(forme: m0_2,
                      filter:Boolean): r_2 =  k1.a_2.a(this,u0.y2_2(1,forme,filter));

fun pastille(modifier: r_2,
             forme: m0_2,
             couleur: r1.s_2? =null): r_2 = k1.a_2.a(modifier,y9.b_2(1,couleur,forme));

fun loadBitmap(context: Context,
              i:Int): r1.f_2 {
    val bitmap = BitmapFactory.decodeResource(context.resources, i)
    return r1.f_2(bitmap)
}

/**
 * Fond « ciel » plein écran : images nette, floue et floue épaisse du thème sombre ou clair,
 * avec le contenu superposé.
 */
fun skyBackground(changed: Int, content: g1.e_2, composer: y0.r_2, isDark: Boolean) {
    composer.b0(-1483820379)
    // 4 marks isDark as changed since the last composition and 2 as unchanged; for example,
    // changed 0 with isDark unchanged gives dirty 2, and 2 and 0x13 is 2, not 18.
    val dirty = (if (composer.g(isDark)) 4 else 2) or changed
    if (si.velmelio.app.R(dirty and 1, (dirty and 0x13) != 18)) {
        val isDarkDirty = dirty and 0xe
        val context = composer.j(LocalContext) as Context;
        // Example: isDarkDirty 4 gives 4 xor 6 = 2, which is not above 4, yet dirty and 6 equals
        // 4, so the result is true without calling g again. isDarkDirty 0 gives 6 > 4, so
        // composer.g(isDark) decides.
        val isDarkChanged = (isDarkDirty xor 6) > 4 && composer.g(isDark) || (dirty and 6) == 4
        var images = composer.O()
        // The six decodes happen only here, three per theme (sharp, blurred, thickly blurred), so
        // bitmaps reload only on a theme change or when the slot is empty.
        if (isDarkChanged || images == y0.n_2.a) {
            images = if (isDark) ImageCropper(loadBitmap(context,R.drawable.ciel_sombre),loadBitmap(context,R.drawable.ciel_sombre_flou), loadBitmap(context,R.drawable.ciel_sombre_flou_epais))
            else ImageCropper(loadBitmap(context,R.drawable.ciel_clair),loadBitmap(context,R.drawable.ciel_clair_flou),loadBitmap(context,R.drawable.ciel_clair_flou_epais))
            composer.k0(images)
        }
        images as ImageCropper

        var tilt = composer.O()
        if (tilt == y0.n_2.a) {
            tilt = s.d_2.a(0f)
            composer.k0(tilt)
        }
        tilt as s.c_2<*, *>
        val tiltChanged = composer.h(tilt)
        var pitch = composer.O()
        if (tiltChanged || pitch == y0.n_2.a) {
            pitch = u0.t1_2(tilt, null, 1)
            composer.k0(pitch)
        }
        @Suppress("UNCHECKED_CAST")
        y0.b_2.f(pitch as i7.e_2<Any?, Any?, Any?>, Unit, composer)

        val fillMax: FillElement = androidx.compose.foundation.layout.d_2.c
        var skyDrawer = composer.O()
        // This is rebuilt only when isDarkDirty is 4, not on the broader isDarkChanged test used
        // for the images.
        if (isDarkDirty == 4 || skyDrawer == y0.n_2.a) {
            skyDrawer = k9.h0_2(10, isDark)
            composer.k0(skyDrawer)
        }
        @Suppress("UNCHECKED_CAST")
        a0.e_2.a(
            androidx.compose.ui.draw.a_2.a(fillMax, skyDrawer as i7.c_2<Any?, Unit>),
            null,
            g1.k_2.d(350814715, t9.c_2(images, tilt, content, 9), composer),
            composer,
            3072,
            6,
        );
    } else {
        composer.U()
    }
    val scope = composer.t()
    if (scope != null) {
        scope.d = b5.a_2(isDark, content, changed, 4)
    }
}
