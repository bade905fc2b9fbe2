/*
 * Async timeout that cancels the RealCall it was created for when the timeout fires.
 */
package app.http;

import timeout.AsyncTimeout;

public final class CancelOnTimeout extends AsyncTimeout {
  public final RealCall call;

  public CancelOnTimeout(RealCall realCall) {
    this.call = realCall;
  }

  @Override // timeout.AsyncTimeout
  public void timedOut() {
    this.call.cancel();
  }
}
