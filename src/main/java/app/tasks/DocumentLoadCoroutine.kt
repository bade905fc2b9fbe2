/*
 * Runs one of four suspend jobs chosen by kind, each started with a CoroutineScope. Kind 0 loads a
 * document image on the IO dispatcher into a produceState scope and caches it. Kind 1 fetches
 * export text, writes it to a Uri and reports any failure. Kind 2 uploads a file and every other
 * kind sends an answer; both hold the view model's mutex, then refresh the task and the task list
 * and post a message. Each constructor fills only the fields its job reads and leaves the rest
 * null, so the !! reads hold only when kind matches the constructor used.
 */
package app.tasks

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.ui.graphics.ImageBitmap
import app.cockpit.AppContainer
import app.donnees.api.ApiClient
import app.donnees.calls.answerTask
import app.donnees.calls.uploadTaskFile
import app.donnees.files.contentTypeOf
import app.tasks2.TaskViewModel
import app.ui.reportError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import si.velmelio.app.R

// Four background jobs share this class; kind selects which one runs.
class DocumentLoadCoroutine private constructor(
    private val kind: Int,
    private val uri: Uri?,
    private val context: Context?,
    private val payload: ApiClient?,
    private val source: String?,
    private val first: Int,
    private val second: String?,
    private val container: AppContainer?,
    private val sink: MessageSink?,
    private val viewModel: TaskViewModel?,
) : suspend (CoroutineScope) -> Unit {

    constructor(
        uri: Uri,
        context: Context,
        payload: ApiClient,
        source: String,
        first: Int,
        second: String,
    ) : this(0, uri, context, payload, source, first, second, null, null, null)

    constructor(
        container: AppContainer,
        context: Context,
        uri: Uri,
        sink: MessageSink,
    ) : this(1, uri, context, null, null, 0, null, container, sink, null)

    /**
     * The caller passes kind and must choose 2 or above, because kinds 0 and 1 read fields this
     * constructor leaves null.
     */
    constructor(
        viewModel: TaskViewModel,
        source: String,
        second: String,
        kind: Int,
    ) : this(kind, null, null, null, source, 0, second, null, null, viewModel)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val state = scope as ProduceStateScope<ImageBitmap?>

                // An image is already there: nothing to load.
                if (state.value != null) {
                    return
                }

                val bitmap = withContext(Dispatchers.IO) {
                    loadDocumentBitmap(uri!!, context!!, payload!!, source!!, first)
                }

                if (bitmap != null) {
                    // Only a successful load is cached, keyed by second. A failed load still sets
                    // the state to null below.
                    bitmapCache.put(second!!, bitmap)
                }

                state.value = bitmap
            }
            1 -> {
                val context = context!!
                // Any failure in the fetch or the write is caught and passed to reportError with
                // the sink, and is not rethrown.
                runCatching {
                    val text = withContext(Dispatchers.IO) { fetchExportText(container!!.api) }
                    withContext(Dispatchers.IO) { writeText(context, uri!!, text) }
                }.exceptionOrNull()?.let { reportError(it, context, sink, null, null) }
            }
            2 -> {
                val viewModel = viewModel!!
                // The mutex runs uploads and answers on the same view model one at a time, so
                // their task updates and reloads cannot interleave.
                viewModel.mutex.withLock {
                    try {
                        val task = uploadTaskFile(
                            viewModel.api,
                            viewModel.taskId,
                            source!!,
                            contentTypeOf(second!!),
                            second,
                        )
                        viewModel.updateTask(task)
                        viewModel.repository.taskList.reload()
                    } catch (e: Exception) {
                        // An upload failure only shows the error; only the answer branch below
                        // calls revert.
                        viewModel.showMessage(errorMessage(e), null, null)
                    }
                }
            }
            else -> {
                val viewModel = viewModel!!
                viewModel.mutex.withLock {
                    try {
                        val task = answerTask(viewModel.api, viewModel.taskId, source!!, second!!)
                        viewModel.updateTask(task)
                        viewModel.repository.taskList.reload()
                        val answer = task.answer
                        // A free-text "autre" answer is shown as typed, any other one by its choice.
                        val text = if (answer != null && answer.choice == "autre") {
                            answer.otherText ?: ""
                        } else {
                            answer?.choice ?: ""
                        }
                        viewModel.showMessage(Res(R.string.ag_repondu, listOf(text)), null, null)
                    } catch (e: Exception) {
                        viewModel.showMessage(errorMessage(e), null, null)
                        // Revert runs after the error message and only when the answer request or
                        // its follow-up updates throw.
                        viewModel.revert()
                    }
                }
            }
        }
    }
}
