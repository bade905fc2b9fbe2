package app.agenda3

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.model.Utils
import app.donnees.api.Schedule
import app.donnees.api.Snapshot
import app.ui.MessageHost

@Composable
fun ColumnScope.ChampContent(schedule: Schedule, snapshot: Snapshot, context: Context, messageHost: MessageHost, reference: String, kind: Int) {
    val label = if (kind == 0) Utils.primaryLabel(schedule.mcp, snapshot.token) else Utils.secondaryLabel(schedule.mcp, snapshot.token)
    // The click action is rebuilt only when one of these keys changes; kind is not a key.
    val onClick = remember(context, messageHost, reference, schedule, snapshot) {
        // The action receives the inverse flag: kind 0 passes 1, every other kind passes 0.
        ChampClickAction(schedule, snapshot, context, messageHost, reference, if (kind == 0) 1 else 0)
    }
    if (kind == 0) {
        ChampButton(label, true, onClick)
    } else {
        ChampButton(label, onClick = onClick)
    }
}
