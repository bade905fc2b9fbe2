/*
 * Starts playback as soon as the MediaPlayer reports that it is prepared, so asynchronous
 * preparation leads straight into playing.
 */
package app.assistant;

import android.media.MediaPlayer;

public final class PlayOnPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }
}
