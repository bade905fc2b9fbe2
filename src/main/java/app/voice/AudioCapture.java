/*
 * Records microphone audio on its own thread: start opens an AudioRecord, enables whichever echo,
 * noise and gain effects the device offers, starts recording and runs a CaptureLoop on a new
 * thread; stop interrupts that thread and releases the record and the effects.
 */
package app.voice;

import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import audio.CaptureLoop;
import i18n.LocalizedText;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class AudioCapture {
   public final Function1 listener;
   public final int sampleRate;
   public AudioRecord audioRecord;
   public Thread thread;
   public final ArrayList effects;
   /**
    * Volatile so writes on one thread are seen by others without locks.
    */
   public volatile float level;
   public volatile boolean running;

   public AudioCapture(int sampleRate, Function1 listener) {
      this.sampleRate = sampleRate;
      this.listener = listener;
      this.effects = new ArrayList();
   }

   /**
    * Works even if start never ran, since every step checks for null or walks an empty list; each
    * stop or release has its own try so one failure cannot skip the rest, and caught errors are
    * dropped.
    */
   public final void stop() {
      Thread thread = this.thread;
      if (thread != null) {
         thread.interrupt();
      }

      try {
         AudioRecord record = this.audioRecord;
         if (record != null) {
            record.stop();
         }
      } catch (Throwable error) {
         ResultKt.createFailure(error);
      }

      try {
         AudioRecord record = this.audioRecord;
         if (record != null) {
            record.release();
         }
      } catch (Throwable error) {
         ResultKt.createFailure(error);
      }

      ArrayList effects = this.effects;
      int size = effects.size();
      int index = 0;

      while(index < size) {
         Object item = effects.get(index);
         index++;
         AudioEffect effect = (AudioEffect)item;

         try {
            effect.release();
         } catch (Throwable error) {
            ResultKt.createFailure(error);
         }
      }

      this.effects.clear();
      this.audioRecord = null;
      this.thread = null;
      this.level = 0.0F;
   }

   public final void start() {
      int rate = this.sampleRate;
      // 16 and 2 are Android's codes for mono input and 16-bit PCM.
      int minBufferSize = AudioRecord.getMinBufferSize(rate, 16, 2);
      // a tenth of a second of samples per read
      int chunkSize = rate / 10;
      // At 16000 Hz, chunkSize is 1600 samples and the buffer is at least 12800 bytes, 0.4 s of
      // 16-bit mono, or the device minimum if that is larger.
      int bufferSize = Math.max(minBufferSize, chunkSize * 8);
      AudioRecord record = new AudioRecord(7, this.sampleRate, 16, 2, bufferSize);
      // Source 7 is voice communication; any state but 1, initialized, means the record failed,
      // and it is released before the throw.
      if (record.getState() != 1) {
         record.release();
         throw new IllegalStateException(LocalizedText.pick("Le micro ne s'ouvre pas.", "The microphone won't open."));
      } else {
         int sessionId = record.getAudioSessionId();
         AudioEffect effect;
         // An effect is kept only when it is available and created, so stop can release it.
         if (AcousticEchoCanceler.isAvailable()) {
            effect = AcousticEchoCanceler.create(sessionId);
            if (effect != null) {
               effect.setEnabled(true);
               this.effects.add(effect);
            }
         }

         if (NoiseSuppressor.isAvailable()) {
            effect = NoiseSuppressor.create(sessionId);
            if (effect != null) {
               effect.setEnabled(true);
               this.effects.add(effect);
            }
         }

         if (AutomaticGainControl.isAvailable()) {
            effect = AutomaticGainControl.create(sessionId);
            if (effect != null) {
               effect.setEnabled(true);
               this.effects.add(effect);
            }
         }

         this.audioRecord = record;
         record.startRecording();
         CaptureLoop loop = new CaptureLoop(chunkSize, record, this);
         Thread captureThread = new Thread(loop, "velmelio-micro");
         captureThread.start();
         this.thread = captureThread;
      }
   }
}
