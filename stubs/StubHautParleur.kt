// Stand-in for the speaker (not a real one): a Robolectric shadow of AudioTrack that takes the
// 16-bit samples the app writes (Robolectric's own AudioTrack shadow takes only bytes), hands them
// on as bytes, so the track's play position moves as if they had been played at once, and counts them.
package stubs

import android.media.AudioTrack
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioTrack

@Implements(AudioTrack::class)
class StubHautParleur : ShadowAudioTrack() {
    @Implementation
    protected fun native_write_short(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, format: Int, isBlocking: Boolean): Int {
        val octets = ByteArray(sizeInShorts * 2)
        for (i in 0 until sizeInShorts) {
            val s = audioData[offsetInShorts + i].toInt()
            octets[2 * i] = s.toByte()
            octets[2 * i + 1] = (s shr 8).toByte()
        }
        // Always reports every sample as written and ignores what native_write_byte returns, while
        // a real AudioTrack may write fewer when not blocking or return an error code.
        native_write_byte(octets, 0, octets.size, format, isBlocking)
        echantillons += sizeInShorts
        return sizeInShorts
    }

    companion object {
        /** Samples given to the speaker, all tracks together. */
        @Volatile @JvmStatic var echantillons = 0L
    }
}
