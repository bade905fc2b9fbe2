/*
 * Reports a playback failure to the user by submitting a message, localized by LocalizedText.pick,
 * through the ScopedTextLauncher.
 */
package app.assistant;

import android.media.MediaPlayer;
import app.tasks.ScopedTextLauncher;
import i18n.LocalizedText;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

    public final ScopedTextLauncher launcher;

    public PlaybackErrorListener(ScopedTextLauncher launcher) {
        this.launcher = launcher;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        String message = LocalizedText.pick("L'extrait ne se lit pas", "Can't play the sample");
        this.launcher.submitText(message, null, null);
        // Returning true tells MediaPlayer that the error was handled, so it does not go on to
        // call the completion listener.
        return true;
    }
}
