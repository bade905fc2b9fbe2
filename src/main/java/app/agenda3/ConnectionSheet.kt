/*
 * Draws the action rows of the connection sheet when it is called with a scope, a composer and
 * change bits. If a Source is present it shows a remove row and a pause/resume row; otherwise it
 * shows a cancel row that calls onDismiss directly. After a call made on the scope, it adds an
 * optional try row and then a final save/connect row. Each row's click action is kept in a
 * composer slot and is rebuilt only when a value it captures changes, so the same action and its
 * state holders carry over between passes.
 */
package app.agenda3

import app.ui.handlers.v1_2
import actions.RemoveAction
import android.content.Context
import app.cockpit.AppContainer
import app.donnees.api.Source
import i7.f_2
import si.velmelio.app.R
import t7.u_2
import app.tasks.ScopedTextLauncher
import app.tasks.TacheComposables
import y0.r_2
import y0.x0_2

/**
 * Écran "Brancher" de la sheet de connexion.
 */
class ConnectionSheet(
    val device: Source?,
    val session: u_2,
    val connection: AppContainer,
    val host: ScreenModel,
    val onDismiss: i7.a_2,
    val dialogState: ScopedTextLauncher,
    val context: Context,
    val showTryButton: Boolean,
    val ipAddress: String,
    val serialNumber: String,
    val deviceList: List<Any>,
    val portName: String,
    val nameInput: String,
    val passwordInput: String,
    val onSave: f_2,
    val removeState: x0_2,
    val ipState: x0_2,
    val portState: x0_2,
    val passwordState: x0_2,
    val nameState: x0_2,
    val serialState: x0_2,
    val testState: x0_2,
    val statusState: x0_2,
    val errorState: x0_2,
    val busyState: x0_2,
    val resultState: x0_2,
    val progressState: x0_2,
    val selectionState: x0_2,
    val saveEnabledState: x0_2,
) : f_2 {
    /**
     * The three parameters arrive untyped and are cast to the scope, the composer and an Int of
     * change bits, so a wrong argument type throws ClassCastException.
     */
    override fun a(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p1 as v1_2
        val composer = p2 as r_2
        var changed = p3 as Int
        // Bits de changement : 4 si la portée a changé, sinon 2.
        if ((changed and 6) == 0) {
            changed = changed or if (composer.f(scope)) 4 else 2
        }
        // The rows are drawn only when this call on bit 0 and the test on mask 19 returns true;
        // otherwise composer.U() runs and nothing is drawn.
        if (si.velmelio.app.R(changed and 1, (changed and 19) != 18)) {
            val device = this.device
            val session = this.session
            val connection = this.connection
            val host = this.host
            val onBack = onDismiss
            val dialogs = dialogState
            val context = this.context
            // Each branch opens its own group with a distinct a0 key and closes it with p(false),
            // so the two calls must stay paired inside each branch.
            if (device != null) {
                composer.a0(552942210)
                val r1 = a.a_2.p1(R.string.cnx_retirer, composer)
                val r2 = R.drawable.ic_corbeille
                var remove = composer.O()
                // The remove action captures only removeState, so it is built once, while the slot
                // still holds the sentinel y0.n_2.a, and is reused afterwards.
                if (remove === y0.n_2.a) {
                    remove = RemoveAction(removeState, 28)
                    composer.k0(remove)
                }
                TacheComposables.ShortcutRow(r1, null, false, false, false, r2, false, remove as i7.a_2, composer, 12582912, 94)
                // The label follows device.actif, showing cnx_pause for an active source and
                // cnx_reprendre otherwise.
                val pause2 = a.a_2.p1(if (device.actif) R.string.cnx_pause else R.string.cnx_reprendre, composer)
                // The non-short-circuit or makes every check run on each pass, and any true result
                // replaces the cached ToggleSourceAction.
                val resume = composer.h(session) or composer.h(connection) or composer.h(device) or composer.h(host) or composer.f(onBack) or composer.h(dialogs) or composer.h(context)
                var action = composer.O()
                if (resume || action === y0.n_2.a) {
                    action = ToggleSourceAction(session, connection, device, host, onBack, dialogs, context, 1)
                    composer.k0(action)
                }
                TacheComposables.ShortcutRow(pause2, null, false, false, false, null, false, action as i7.a_2, composer, 0, 126)
                composer.p(false)
            } else {
                composer.a0(-1506156333)
                val r2 = a.a_2.p1(R.string.annuler, composer)
                // With no source, the cancel row gets onBack itself, so nothing is cached here.
                TacheComposables.ShortcutRow(r2, null, false, false, false, null, false, onBack, composer, 0, 126)
                composer.p(false)
            }
            // This call runs in both branches, between the upper rows and the try/save rows.
            a0.e_2.d(scope.a(k1.o.a, true), composer)
            if (showTryButton) {
                composer.a0(-1506152070)
                val s = a.a_2.p1(R.string.cnx_essayer, composer)
                // Only these eight inputs trigger a rebuild; the x0_2 states passed to
                // TestSourceAction are not checked here.
                val then = composer.f(ipAddress) or composer.h(session) or composer.h(connection) or composer.h(device) or composer.f(serialNumber) or composer.h(deviceList) or composer.h(context) or composer.f(portName)
                var result = composer.O()
                if (then || result === y0.n_2.a) {
                    result = TestSourceAction(ipAddress, session, ipState, connection, deviceList, context, portName, device, serialNumber, portState, passwordState, nameState, serialState, testState, statusState, errorState, busyState, resultState, progressState, selectionState)
                    composer.k0(result)
                }
                TacheComposables.ShortcutRow(s, null, false, false, false, null, false, result as i7.a_2, composer, 0, 126)
            } else {
                // This opens an empty group so that the p(false) below closes a group whether or
                // not the try row was drawn.
                composer.a0(539759088)
            }
            // This closes the group opened by either a0 above, so it has to stay after the if/else
            // and not inside it.
            composer.p(false)
            val pound = a.a_2.p1(if (device != null) R.string.enregistrer else R.string.cnx_brancher_bouton, composer)
            // The cast requires saveEnabledState to hold a Boolean, and its negation becomes the
            // save row's seventh argument.
            val primary = !(saveEnabledState.value as Boolean)
            val updateRefresh = composer.h(device) or composer.f(nameInput) or composer.f(passwordInput) or composer.h(session) or composer.h(connection) or composer.f(serialNumber) or composer.h(host) or composer.f(onBack) or composer.h(dialogs) or composer.h(context) or composer.f(onSave) or composer.h(deviceList) or composer.f(portName)
            var timeFrame = composer.O()
            if (updateRefresh || timeFrame === y0.n_2.a) {
                // The action receives 0 first, then the context, inputs, callbacks and all the
                // state holders, so it shares the same states as the test action.
                timeFrame = SaveSourceAction(0, context, connection, device, onBack, onSave, nameInput, passwordInput, serialNumber, portName, deviceList, dialogs, host, session, saveEnabledState, ipState, portState, passwordState, nameState, serialState, testState, statusState, errorState, busyState, resultState, progressState, selectionState)
                composer.k0(timeFrame)
            }
            // Unlike the other rows, this one passes true as its third argument.
            TacheComposables.ShortcutRow(pound, null, true, false, false, null, primary, timeFrame as i7.a_2, composer, 384, 58)
        } else {
            composer.U()
        }
        // The same v6.y_2.a value is returned whether the rows were drawn or skipped.
        return v6.y_2.a
    }
}
