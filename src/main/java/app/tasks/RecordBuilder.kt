package app.tasks

import composition.ContentBlock
import java.util.ArrayList

/**
 * Builds the ordered filter entries; needsBreak records whether the last entry was a line.
 */
class RecordBuilder {
    val entries = ArrayList<FilterEntry>()
    var needsBreak = false

    fun addHeader(cle: String, icon: ContentBlock?) {
        // Only a header that is not the first entry gets space before it.
        entries.add(FilterEntry(cle, "entete", false, entries.isNotEmpty(), icon))
        needsBreak = false
    }

    companion object {
        fun addLine(builder: RecordBuilder, cle: String, icon: ContentBlock?) {
            builder.entries.add(
                FilterEntry(cle, "ligne", builder.needsBreak, false, icon)
            )
            builder.needsBreak = true
        }
    }

    fun addNote(cle: String, icon: ContentBlock?) {
        val entre="note"
        // Notes always get space before them and reset the line run.
        val entry = FilterEntry(cle, entre, needBreak = false, spaceBefore = true, icon)

        entries.add(entry)
        needsBreak = false
    }
}
