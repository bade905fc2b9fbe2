/*
 * Renders one tappable button whose text is a setup snippet built from the schedule's mcp value
 * and the snapshot's jeton, with taps handled by a remembered ToastAction.
 */
package app.agenda3

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.model.Utils
import app.donnees.api.JetonCree as Snapshot
import app.donnees.api.Securite as Schedule
import app.tasks.ScopedTextLauncher as MessageHost

@Composable
fun ColumnScope.ChampContent(schedule: Schedule, snapshot: Snapshot, context: Context, messageHost: MessageHost, reference: String, kind: Int) {
    // The label is the snippet a tap copies: the command line (kind 0) or the MCP JSON.
    val label = if (kind == 0) Utils.claudeCommand(schedule.mcp, snapshot.jeton) else Utils.mcpJson(schedule.mcp, snapshot.jeton)
    // The action is rebuilt only when one of these keys changes.
    val onClick = remember(context, messageHost, reference, schedule, snapshot) {
        // ToastAction receives the opposite selector: kind 0 passes 1, and any other kind passes
        // 0.
        ToastAction(schedule, snapshot, context, messageHost, reference, if (kind == 0) 1 else 0)
    }
    if (kind == 0) {
        ChampButton(label, true, onClick)
    } else {
        ChampButton(label, onClick = onClick)
    }
}
