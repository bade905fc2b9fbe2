/*
 * Builds a Handler bound to a given Looper by a path that depends on the API level. On API 28 and
 * above it delegates to b4.k_2.b. Below that it calls Handler's (Looper, Callback, boolean)
 * constructor reflectively, passing true. If reflection fails it falls back to a plain
 * Handler(looper).
 */
package app.font;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Executors;

public final class MainThreadHandler extends b2.c_2 {
    public volatile Handler mainHandler;
    public final Object lock = new Object();

    public MainThreadHandler() {
        super(0);
        Executors.newFixedThreadPool(4, new HelpLink(0));
    }

    public static Handler createHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= 28) {
            return b4.k_2.b(looper);
        }
        // Below API 28 the asynchronous constructor is only reachable by reflection
        try {
            Class[] parameterTypes = {Looper.class, Handler.Callback.class, boolean.class};
            return (Handler) Handler.class.getDeclaredConstructor(parameterTypes).newInstance(looper, null, Boolean.TRUE);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
            // Both catch blocks return an ordinary Handler, so a missing constructor or an
            // exception thrown inside it is not passed on to the caller.
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            return new Handler(looper);
        }
    }
}
