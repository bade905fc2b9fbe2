/*
 * Weak reference to a RealCall that also holds a strong reference to a stack-trace object supplied
 * by the caller.
 */
package app.http;

import java.lang.ref.WeakReference;

public final class CallReference extends WeakReference {
  public final Object callStackTrace;

  public CallReference(RealCall referent, Object callStackTrace) {
    super(referent);
    this.callStackTrace = callStackTrace;
  }
}
