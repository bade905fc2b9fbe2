/*
 * Appends FilterEntry rows of three kinds to one list, and needsBreak carries state from call to
 * call. A header or a note clears it and each line sets it, so a line is built with true only when
 * the entry just before it was also a line.
 */
package app.tasks

import androidx.compose.ui.graphics.vector.ImageVector
import java.util.ArrayList

internal class RecordBuilder {
    val entries = ArrayList<FilterEntry>()
    var needsBreak = false

    fun addHeader(cle: String, icon: ImageVector?) {
        // The fourth argument is false only when the header is the first entry in the list.
        entries.add(FilterEntry(cle, "entete", false, entries.isNotEmpty(), icon))
        needsBreak = false
    }

    companion object {
        fun addLine(builder: RecordBuilder, cle: String, icon: ImageVector?) {
            builder.entries.add(
                FilterEntry(cle, "ligne", builder.needsBreak, false, icon)
            )
            builder.needsBreak = true
        }
    }

    fun addNote(cle: String, icon: ImageVector?) {
        val entre="note"
        val entry = FilterEntry(cle, entre, false, true, icon)

        entries.add(entry)
        needsBreak = false
    }
}
