/*
 * Draws one note as a scrollable column: a title field, then either a markdown source editor, an
 * empty-note hint or the rendered markdown, then a row of actions. The caller owns all state in
 * MutableState holders, so flipping editState or shareState simply recomposes this screen. Every
 * save, share and delete runs on the given scope through AttachmentRepository, keyed by folder and
 * the original noteText. Share and delete then call onDone to leave the screen.
 */
package app.assistant

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.tasks.AttachmentRepository
import app.tasks.SheetHost
import app.tasks.TacheCheck
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import si.velmelio.app.R

@Composable
private fun NoteEditorScreen(
    scope: CoroutineScope, folder: FolderEntity, noteText: String, attachments: AttachmentRepository,
    titleState: androidx.compose.runtime.MutableState<String>, bodyState: androidx.compose.runtime.MutableState<String>,
    previewState: androidx.compose.runtime.MutableState<String>, editState: androidx.compose.runtime.MutableState<Boolean>,
    onDone: () -> Unit, shareState: androidx.compose.runtime.MutableState<Boolean>, shareTargets: ShareTargets,
) {
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 20.dp).padding(bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The title field is shown whether or not the note is being edited.
        NoteTextField(
            titleState.value, { titleState.value = it }, txt("Titre", "Title"), 1,
            onSave = { scope.launch { attachments.saveNote(folder, noteText, titleState.value, previewState.value) } },
        )
        // editState picks which of three bodies shows. Outside edit mode, blank text gets a hint
        // instead of an empty render.
        if (editState.value) {
            // Edit: a single markdown-source field over the whole note body.
            NoteTextField(
                previewState.value, { previewState.value = it },
                txt("Écrire ici. « # » fait un titre, « - » une liste.", "Write here. \"#\" makes a heading, \"-\" a list."),
                10,
                onSave = { scope.launch { attachments.saveNote(folder, noteText, titleState.value, previewState.value) } },
            )
        } else if (previewState.value.isBlank()) {
            NoteHint(txt("Cette note est vide.", "This note is empty."))
        } else {
            renderMarkdown(previewState.value, {}, null)
        }

        // Horizontal scrolling keeps all three buttons reachable on narrow screens instead of
        // clipping them.
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A single button toggles modes, and its label and icon follow editState.
            TacheCheck(
                if (editState.value) txt("Terminé", "Done") else txt("Modifier", "Edit"), null, alt = false,
                template = if (editState.value) R.drawable.ic_coche else R.drawable.ic_detail,
                action = {
                    if (editState.value) {
                        // Only leaving edit mode saves. Entering edit mode just flips the flag.
                        scope.launch { attachments.saveNote(folder, noteText, titleState.value, previewState.value) }
                    }
                    editState.value = !editState.value
                },
            )
            Box(contentAlignment = Alignment.Center) {
                TacheCheck(txt("Mettre en commun dans…", "Share in…"), action = { shareState.value = true })
                // shareState is set by the share button. It is cleared by the dismiss callback or
                // after a share completes.
                SheetHost(shareState.value, { shareState.value = false }) {
                    ShareSheet(
                        shareTargets,
                        onShare = { domains ->
                            scope.launch {
                                attachments.shareNote(folder, noteText, domains)
                                // These run only after shareNote returns, so if it throws, the
                                // sheet stays open and the screen is not left.
                                shareState.value = false; onDone()
                            }
                        },
                    )
                }
            }
            // onDone runs only after deleteNote finishes, in the same coroutine.
            TacheCheck(txt("Supprimer", "Delete"), null, alt = true, template = R.drawable.ic_corbeille, action = {
                scope.launch { attachments.deleteNote(folder, noteText); onDone() }
            })
        }
    }
}
