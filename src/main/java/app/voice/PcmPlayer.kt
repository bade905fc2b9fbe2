/*
 * Plays streamed 16-bit mono PCM at 24000 Hz. write decodes base64 chunks into shorts and queues
 * them, and a dedicated thread takes each chunk and writes it to a streaming AudioTrack with
 * blocking writes. queuedFrames and headOffset compare the audio enqueued with what the track's
 * playback head has consumed, which gives pendingSeconds. flush bumps generation so the thread
 * drops the chunk it is writing, then clears the queue and rebases the counters. release
 * interrupts the thread and frees the track.
 */
package app.voice

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import java.util.concurrent.LinkedBlockingQueue

class PcmPlayer {
    /**
     * The queue is unbounded, so put never blocks the caller.
     */
    internal val queue = LinkedBlockingQueue<ShortArray>()
    internal val track: AudioTrack
    private val thread: Thread
    @Volatile internal var queuedFrames = 0L
    /**
     * This holds the head position recorded at the last flush, which is subtracted so that only
     * frames played since then count.
     */
    @Volatile internal var headOffset = 0L
    @Volatile private var lastByte: Int? = null
    @Volatile var generation: Int = 0
        private set
    @Volatile var volume: Float = 0f

    init {
        // In mono 16-bit audio one frame is one short, so 24000 frames make one second.
        val rate = 24000
        val minBuf = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)
        track = AudioTrack.Builder()
            .setAudioAttributes(AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
            .setAudioFormat(AudioFormat.Builder()
                .setSampleRate(rate).setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
            .setBufferSizeInBytes(maxOf(minBuf, 12000))
            .setTransferMode(AudioTrack.MODE_STREAM).build()
        track.play()
        thread = Thread({
            while (true) {
                // take blocks while the queue is empty. The interrupt from release ends the loop.
                val b = try { queue.take() } catch (e: InterruptedException) { break }
                val gen = generation
                try {
                    // A flush pauses the track, which cuts a blocking write short; the rest of a
                    // chunk from an older generation is then skipped.
                    var off = 0
                    while (off < b.size && gen == generation) {
                        val w = track.write(b, off, b.size - off, AudioTrack.WRITE_BLOCKING)
                        // A result of zero or less covers both errors and a write cut short by a
                        // pause.
                        if (w <= 0) break
                        off += w
                    }
                } catch (e: Throwable) {}
            }
        }, "skyhelm-voix").also { it.start() }
    }

    fun write(base64: String) {
        var bytes = android.util.Base64.decode(base64, android.util.Base64.DEFAULT)
        // An odd trailing byte is carried over to the next chunk.
        lastByte?.let { bytes = byteArrayOf(it.toByte()) + bytes }
        // For example, 5 decoded bytes give 2 shorts and keep the fifth byte. The next chunk of 3
        // bytes is prefixed with it, giving 4 bytes and 2 shorts.
        lastByte = if (bytes.size % 2 == 1) bytes.last().toInt() and 0xff else null
        val n = bytes.size / 2
        // A chunk shorter than 2 bytes only updates the carried byte.
        if (n == 0) return
        if (pendingSeconds() <= 0.0) {
            // 120 ms of silence ahead of a fresh stream
            queue.put(ShortArray(2880))
            queuedFrames += 2880
        }
        val s = ShortArray(n)
        // The samples are little-endian. For example, the bytes 0x34 and 0x12 give 0x1234, and the
        // high byte carries the sign.
        for (i in 0 until n) s[i] = ((bytes[2 * i].toInt() and 0xff) or (bytes[2 * i + 1].toInt() shl 8)).toShort()
        queue.put(s)
        queuedFrames += n
    }

    /** Queues [seconds] of silence. */
    fun padSilence(seconds: Double) {
        // The size is truncated, so 0.01 s gives 240 frames.
        val s = ShortArray((seconds * 24000).toInt())
        queue.put(s)
        queuedFrames += s.size
    }

    fun pendingSeconds(): Double {
        // playbackHeadPosition is masked to read it as an unsigned 32-bit count.
        val head = track.playbackHeadPosition.toLong() and 0xffffffffL
        // The result is clamped at zero. For example, 48000 queued frames with 24000 played gives
        // 1.0 s.
        return maxOf(0L, queuedFrames - (head - headOffset)).toDouble() / 24000
    }

    fun flush() {
        // generation is bumped first so the writer thread abandons the chunk it is writing.
        generation++
        queue.clear()
        runCatching { track.pause(); track.flush(); track.play() }
        // The head is re-read after the track flush, so pendingSeconds starts again from zero.
        headOffset = track.playbackHeadPosition.toLong() and 0xffffffffL
        queuedFrames = 0L
        lastByte = null
        volume = 0f
    }

    fun release() {
        val t = track
        // The interrupt wakes a thread blocked in take.
        thread.interrupt()
        queue.clear()
        runCatching { t.stop() }
        runCatching { t.release() }
    }
}
