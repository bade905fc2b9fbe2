/*
 * Composable lambda body whose branch is picked by id. With id 0, two lists, the minute count and
 * a theme are handed to SectionCard. With any other id, it draws a "next task" card whose headline
 * depends on how many minutes remain. The constructor fields are untyped and each branch casts
 * them differently, so tokens, upcoming and formatter hold different things in each branch. In
 * invoke, p2 is the composer and p3 holds the change bits, while p1 is unused.
 */
package app.ui.screens2

import app.donnees.api.Tache
import app.model.FormatUtils
import app.text.LocalizedText
import app.ui.style.AppColors
import app.ui.style.AppTextStyles
import app.ui.theme.ThemeState

class DayCardContent(
    val tokens: Any?,
    val upcoming: Any?,
    val mins: Int,
    val formatter: Any?,
    val id: Int
) : (Any?, Any?, Any?) -> Any? {
    /**
     * The unchecked cast being suppressed is the cast of formatter to a function in the second
     * branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (id) {
            0 -> {
                val first = tokens as List<*>
                val second = upcoming as List<*>
                val theme = formatter as ThemeState
                val composer = p2 as y0.r_2
                val changed = p3 as Int
                // The second argument is false only when changed's 0x11 bits equal exactly 16. For
                // example, changed 16 gives false, while 17 or 0 gives true.
                if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                    SectionCard(g1.k_2.d(188873991, d0.e0_2(first, second, mins, theme, 8), composer), composer, 6)
                } else {
                    composer.U()
                }
                return Unit
            }

            else -> {
                val colors = tokens as AppColors
                val task = upcoming as Tache
                // formatter is used as a function that turns the task's location into optional
                // text, and a null result is simply dropped from the details line.
                val format = formatter as (Any?) -> String?
                val composer = p2 as y0.r_2
                val changed = p3 as Int
                if (composer.R(changed and 1, (changed and 0x11) != 16)) {
                    val label = LocalizedText.tr("Prochain", "Next")
                    u0.e4_2.b(label, null, colors.secondaryText, 0L, 0L, null, null, 0L, 0, false, 0, 0, AppTextStyles.label, composer, 0, 0, 131066)
                    // Row holding the time until the next task
                    val alignment = k1.c_2.p
                    val rowPolicy = a0.s1_2.a(a0.k_2.a, alignment, composer, 48)
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val modifier = k1.a_2.c(k1.o.a, composer)
                    val factory = j2.i.b
                    composer.d0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.n0()
                    }
                    y0.b_2.y(j2.i.f, rowPolicy, composer)
                    y0.b_2.y(j2.i.e, localMap, composer)
                    val setKeyHash = j2.i.g
                    if (composer.S || composer.O() != keyHash) {
                        p.e0_2.r(keyHash, composer, keyHash, setKeyHash)
                    }
                    y0.b_2.y(j2.i.d, modifier, composer)
                    val minutes = mins
                    // Under an hour, the headline reads "dans N min" with N in the large style.
                    // From 60 minutes on, it reads "à" followed by the task's own time. For
                    // example, mins 45 shows "dans 45 min", and mins 90 shows the task time.
                    if (minutes < 60) {
                        composer.a0(673594746)
                        val caption = AppTextStyles.caption
                        u0.e4_2.b("dans ", null, colors.secondaryText, 0L, 0L, null, null, 0L, 0, false, 0, 0, caption, composer, 6, 0, 131066)
                        val minutesText = minutes.toString()
                        // Both branches build the large style from the same arguments, 34 and 38
                        // passed through h0, so the minute count and the time look alike.
                        val bigStyle = u2.o0_2.a(AppTextStyles.display, 0L, b2.c_2.h0(34), null, null, null, 0L, null, b2.c_2.h0(38), null, 16646141)
                        u0.e4_2.b(minutesText, null, colors.primaryText, 0L, 0L, null, null, 0L, 0, false, 0, 0, bigStyle, composer, 0, 0, 131066)
                        u0.e4_2.b(" min", null, colors.secondaryText, 0L, 0L, null, null, 0L, 0, false, 0, 0, caption, composer, 6, 0, 131066)
                        composer.p(false)
                    } else {
                        composer.a0(673854526)
                        val caption = AppTextStyles.caption
                        u0.e4_2.b("\u00e0 ", null, colors.secondaryText, 0L, 0L, null, null, 0L, 0, false, 0, 0, caption, composer, 6, 0, 131066)
                        val time = task.time
                        val bigStyle = u2.o0_2.a(AppTextStyles.display, 0L, b2.c_2.h0(34), null, null, null, 0L, null, b2.c_2.h0(38), null, 16646141)
                        u0.e4_2.b(time, null, colors.primaryText, 0L, 0L, null, null, 0L, 0, false, 0, 0, bigStyle, composer, 0, 0, 131066)
                        composer.p(false)
                    }
                    composer.p(true)
                    u0.e4_2.b(task.title, null, colors.primaryText, 0L, 0L, null, null, 0L, 0, false, 0, 0, AppTextStyles.title, composer, 0, 0, 131066)
                    val duration = task.duration
                    // Up to three parts are joined with ", ": the task time (only under an hour,
                    // since the headline then shows minutes instead), the formatted location, and
                    // the duration when one is set. Nulls drop out, so mins 90 with a null
                    // location result and no duration gives "".
                    val details = listOfNotNull(
                        if (minutes < 60) task.time else null,
                        format(task.location),
                        if (duration != null) FormatUtils.duration(duration) else null,
                    ).joinToString(", ")
                    // Both branches pass a distinct key to a0 before the shared p(false), but only
                    // the non-empty branch draws the details text.
                    if (details.length > 0) {
                        composer.a0(-444556854)
                        u0.e4_2.b(details, null, colors.secondaryText, 0L, 0L, null, null, 0L, 0, false, 0, 0, AppTextStyles.detail, composer, 0, 0, 131066)
                    } else {
                        composer.a0(-458746856)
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
