/*
 * Helpers for the dictation path. recordAndAsk either stops streaming in the background, or
 * finishes the recording on the session's fil executor and sends any non-blank text to sendToAi in
 * the view model's scope.
 */
package app.voice

import androidx.lifecycle.viewModelScope
import app.assistant.AssistantViewModel
import i18n.tr
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import s.c_2
import s.d1_2

internal suspend fun sendStreamFlag(owner: VoiceSession, flag: Boolean) {
    // runCatching discards any exception, so a failed stream toggle never reaches the caller.
    runCatching { owner.streamService(flag) }
}

internal suspend fun recordAndAsk(session: DictationSession, viewModel: AssistantViewModel, flag: Boolean) {
    if (!flag) {
        // This is launched rather than awaited, so the early return does not wait for the stream
        // to stop.
        session.scope.launch { sendStreamFlag(session.owner, false) }
        viewModel.connectionState.j(null)
        return
    }
    val text = withContext(session.fil.asCoroutineDispatcher()) {
        finishRecording(session, "envoi")
    }
    viewModel.connectionState.j(null)
    // Text made only of whitespace counts as nothing heard.
    if (!text.isBlank()) viewModel.viewModelScope.launch { sendToAi(viewModel, text) }
    else viewModel.errors.q("Rien entendu".tr("Nothing heard"))
}

internal suspend fun adjustVolume(animation: c_2, flag: Boolean, spec: d1_2) {
    animation.c(if (flag) 1f else 0.8f, spec)
}
