/*
 * Sets the shared MutableState to null when MediaPlayer finishes playing, so readers of that state
 * see that playback has ended.
 */
package app.assistant;

import android.media.MediaPlayer;
import androidx.compose.runtime.MutableState;

public final class ResetOnCompletionListener implements MediaPlayer.OnCompletionListener {

    public final MutableState state;

    public ResetOnCompletionListener(MutableState state) {
        this.state = state;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.state.setValue(null);
    }
}
