/*
 * Item body for one widget in a list of days. It builds a callback for the previous slot unless
 * the item is first, one for the next slot unless it is last, and a menu callback, then passes all
 * three to WidgetCard. Each callback is rebuilt only when router, actions, api, days or index is
 * flagged as changed (item too, for the menu); otherwise the one read back is reused.
 */
package app.ui.screens2

import app.donnees.api.ApiClient
import app.model.Widget
import app.tasks.ScopedTextLauncher
import app.ui.widgets.WidgetAction

class ScheduleItem(
    val item: Widget,
    val index: Int,
    val router: t7.u_2,
    val actions: ScopedTextLauncher,
    val api: ApiClient,
    val days: ArrayList<*>,
    val scope: y0.c1_2
) : (c0.c_2, y0.r_2, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(itemScope: c0.c_2, composer: y0.r_2, changed: Int) {
        if (composer.R(changed and 1, (changed and 0x11) != 16)) {
            val empty = y0.n_2.a
            val onPrev: (() -> Unit)?
            if (index > 0) {
                composer.a0(1444425982)
                val argsChanged = composer.h(router) or composer.h(actions) or composer.h(api) or
                    composer.h(days) or composer.d(index)
                var action = composer.O()
                if (argsChanged || action === empty) {
                    // MoveWidgetAction receives 0 here for onPrev and 1 below for onNext.
                    action = MoveWidgetAction(api, days, index, router, actions, scope, 0)
                    composer.k0(action)
                }
                onPrev = action as () -> Unit
                composer.p(false)
            } else {
                composer.a0(1444533954)
                composer.p(false)
                onPrev = null
            }
            var onNext: (() -> Unit)? = null
            // With a single item, days.size - 1 is 0, so both callbacks are null. An empty days
            // list also leaves onNext null.
            if (index < (days.size - 1)) {
                composer.a0(1444609502)
                val argsChanged = composer.h(router) or composer.h(actions) or composer.h(api) or
                    composer.h(days) or composer.d(index)
                var action = composer.O()
                if (argsChanged || action === empty) {
                    val move = MoveWidgetAction(api, days, index, router, actions, scope, 1)
                    composer.k0(move)
                    action = move
                }
                onNext = action as () -> Unit
            } else {
                composer.a0(1444717474)
            }
            // Unlike the onPrev block, where each branch calls p(false) itself, here it is called
            // once after either branch.
            composer.p(false)
            val menuChanged = composer.h(router) or composer.h(actions) or composer.h(api) or composer.f(item)
            var onMenu = composer.O()
            if (menuChanged || onMenu === empty) {
                val widgetAction = WidgetAction(api, item, router, actions, scope)
                composer.k0(widgetAction)
                onMenu = widgetAction
            }
            WidgetCard(item, onPrev, onNext, onMenu as () -> Unit, composer, 0)
        } else {
            composer.U()
        }
    }
}
