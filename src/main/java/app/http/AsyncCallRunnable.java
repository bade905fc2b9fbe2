/*
 * Runs one RealCall on the current thread and reports the outcome to a Callback. While the call
 * runs, the thread is named "OkHttp " plus the request host, and the call's timeout is entered.
 * The dispatcher's finished method is called with this runnable on every exit path.
 */
package app.http;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import app.compose.util.ListBuilders;

import okhttp.Callback;
import okhttp.Response;

import platform.Platform;

public final class AsyncCallRunnable implements Runnable {
  public final RealCall call;
  public volatile AtomicInteger callsPerHost;
  public final Callback responseCallback;

  public AsyncCallRunnable(RealCall call, Callback responseCallback) {
    this.call = call;
    this.responseCallback = responseCallback;
    this.callsPerHost = new AtomicInteger(0);
  }

  @Override
  public final void run() {
    String name = this.call.request.url.host();
    String nameWith = "OkHttp ".concat(name);
    RealCall call = this.call;
    Thread thread = Thread.currentThread();
    String name2 = thread.getName();
    thread.setName(nameWith);
    try {
      call.timeout.enter();
      boolean executed = false;
      try {
        Response response = call.getResponseWithInterceptorChain();
        executed = true;
        this.responseCallback.onResponse(call, response);
      } catch (IOException ioException2) {
        // executed is set only once a response exists. So an IOException here came from
        // onResponse, and it is logged instead of being reported as a failure.
        if (executed) {
          Platform platform =
              Platform.INSTANCE;
          Platform platform2 = Platform.INSTANCE;
          String loggableString = RealCall.toLoggableString(call);
          String str4 = "Callback failure for " + loggableString;
          platform2.getClass();
          Platform.log(str4, 4, ioException2);
        } else {
          this.responseCallback.onFailure(call, ioException2);
        }
      } catch (Throwable throwable) {
        call.cancel();
        // If there is no response yet, the callback gets an IOException that carries the throwable
        // as suppressed. The throwable is rethrown in both cases.
        if (!executed) {
          String message = "canceled due to " + throwable;
          IOException ioException = new IOException(message);
          ListBuilders.addSuppressed(ioException, throwable);
          this.responseCallback.onFailure(call, ioException);
        }
        throw throwable;
      } finally {
        call.client.dispatcher.finished(this);
      }
    } finally {
      thread.setName(name2);
    }
  }
}
