/*
 * Renders one of two parts of a confirmation sheet for the ConfirmationDialog d, and the kind
 * fixed at construction chooses which. Invoke casts its three untyped arguments to a scope, the
 * composer r_2 and an Int of change bits, so callers must pass exactly those types or a
 * ClassCastException follows. Kind 0 emits two SheetButtons wired to DialogAction callbacks on d,
 * and any other kind shows d.message as body text. Both branches call composer.U() instead of
 * emitting content when the R check on the change bits is false.
 */
package app.routes

import app.ui.handlers.b0_2
import app.ui.handlers.v1_2
import app.cockpit.ConfirmationDialog
import app.tasks.TacheComposables
import app.theme2.AppColors
import app.theme2.AppTheme
import app.theme2.TextStyles
import si.velmelio.app.R
import u0.e4_2
import y0.r_2

// Content of the confirmation sheet: kind 0 shows the cancel and confirm buttons, any other kind the message.
class FeuilleFenetreContent(private val d: ConfirmationDialog, private val kind: Int) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> {
                val scope = p1 as v1_2
                val composer = p2 as r_2
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    // When the caller set no bits under mask 6, they are derived here: 4 when
                    // composer.f(scope) is true, else 2, so a changed value of 0 becomes 4 or 2.
                    changed = changed or if (composer.f(scope)) 4 else 2
                }
                if (si.velmelio.app.R(changed and 1, (changed and 0x13) != 18)) {
                    a0.e_2.d(scope.a(k1.o.a, true), composer)
                    val cancelLabel = a.a_2.p1(R.string.annuler, composer)
                    val cancelChanged = composer.h(d)
                    var onCancel = composer.O()
                    // A new DialogAction is built and stored with k0 only when h reports d as
                    // changed or O returns the y0.n_2.a marker; otherwise the stored instance is
                    // reused.
                    if (cancelChanged || onCancel === y0.n_2.a) {
                        onCancel = DialogAction(d, 1)
                        composer.k0(onCancel)
                    }
                    TacheComposables.SheetButton(cancelLabel, null, false, false, false, null, false, onCancel as () -> Unit, composer, 0, 126)
                    val v = d.confirmLabel
                    val v2 = d.inProgress
                    val v3 = !v2
                    val confirmChanged = composer.h(d)
                    var onConfirm = composer.O()
                    if (confirmChanged || onConfirm === y0.n_2.a) {
                        onConfirm = DialogAction(d, 2)
                        composer.k0(onConfirm)
                    }
                    // inProgress goes in the fourth slot and its negation in the third, so the two
                    // flip together while a confirmation runs; the confirm callback is cached the
                    // same way as the cancel one.
                    TacheComposables.SheetButton(v, null, v3, v2, false, null, false, onConfirm as () -> Unit, composer, 0, 114)
                } else {
                    composer.U()
                }
            }
            else -> {
                p1 as b0_2
                val composer = p2 as r_2
                val changed = p3 as Int
                if (si.velmelio.app.R(changed and 1, (changed and 0x11) != 16)) {
                    val message = d.message
                    val style = TextStyles.body
                    // The text colour is textSecondary, taken from the colours provided through
                    // AppTheme.LocalColors.
                    e4_2.b(message, null, (composer.j(AppTheme.LocalColors) as AppColors).textSecondary, 0L, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131066)
                } else {
                    composer.U()
                }
            }
        }
    }
}
