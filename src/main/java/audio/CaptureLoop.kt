/*
 * Reads microphone chunks until its thread is interrupted or read throws, skipping reads of zero
 * or fewer samples. Each chunk is trimmed to its read length, its RMS level is stored on the
 * capture, and it is passed to the listener.
 */
package audio

import android.media.AudioRecord
import app.voice.AudioCapture
import kotlin.math.sqrt

/** The microphone's read loop: a chunk of [chunkSize] samples at a time goes to the capture's listener. */
class CaptureLoop(private val chunkSize: Int, private val record: AudioRecord, private val capture: AudioCapture) : Runnable {
    override fun run() {
        val buffer = ShortArray(chunkSize)
        while (!Thread.currentThread().isInterrupted) {
            val lus = try { record.read(buffer, 0, chunkSize) } catch (_: Throwable) { return }
            if (lus <= 0) continue
            val chunk = buffer.copyOf(lus)
            var somme = 0.0
            for (s in chunk) somme += s.toDouble() * s
            // The level is normalized RMS: silence gives 0, and samples at full scale (±32767)
            // give about 1.0.
            capture.level = (sqrt(somme / lus) / 32768.0).toFloat()
            @Suppress("UNCHECKED_CAST")
            (capture.listener as (ShortArray) -> Unit).invoke(chunk)
        }
    }
}
