/*
 * Thread-local whose first value on each thread is built by kind: a zero Long, a value tied to the
 * thread's Choreographer and Looper, an AssistantRepository, a Random, a strict HTTP date
 * formatter, or false for any other kind.
 */
package util.local;

import android.os.Looper;
import android.view.Choreographer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

import app.agenda2.AssistantRepository;
import app.agenda2.BytesPairParcel;
import app.ui3.ComposeDialogs;
import http.HttpUtil;
import results.ResultKt;

/** Supplies a per-thread initial value chosen by kind. */
public final class ThreadLocalDefaults extends ThreadLocal {
    public final int kind;

    public ThreadLocalDefaults(int i) {
        this.kind = i;
    }

    @Override
    public final Object initialValue() {
        switch (this.kind) {
            case 0:
                // This is boxed as a Long, so callers must cast it to Long, not Integer.
                return 0L;
            case 1:
                // Reading the static field makes sure its class is initialized first.
                Object obj = BytesPairParcel.DEFAULT;
                Choreographer choreographer = Choreographer.getInstance();
                Looper myLooper = Looper.myLooper();
                // Kind 1 works only on a thread with a Looper; on any other thread the first get
                // throws.
                if (myLooper == null) {
                    throw new IllegalStateException("no Looper on this thread");
                }
                BytesPairParcel parcel = new BytesPairParcel(choreographer, ComposeDialogs.createHandler(myLooper));
                return ResultKt.combine(parcel, parcel.element);
            case 2:
                return new AssistantRepository();
            case 3:
                return new Random();
            case 4:
                // Locale.US keeps day and month names in English, and one formatter per thread
                // matters because SimpleDateFormat is not thread-safe.
                final DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                dateFormat.setLenient(false);
                dateFormat.setTimeZone(HttpUtil.timeZone);
                return dateFormat;
            default:
                return Boolean.FALSE;
        }
    }
}
