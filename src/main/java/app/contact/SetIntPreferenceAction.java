/*
 * Adapter that turns a one-argument call into a two-argument one. It passes the stored key and the
 * received value to the Function2.
 */
package app.contact;

import core.Unit;

import functions.Function1;
import functions.Function2;

public final class SetIntPreferenceAction implements Function1 {
  public final int type;
  public final Function2 action;
  public final String key;

  public SetIntPreferenceAction(Function2 function2, String str,
      int i) {
    this.type = i;
    this.action = function2;
    this.key = str;
  }

  @Override
  public final Object invoke(Object obj) {
    switch (this.type) {
      case 0:
        // The argument must be an Integer or null, since any other type throws ClassCastException.
        this.action.invoke(this.key, (Integer) obj);
        break;
      default:
        this.action.invoke(this.key, (Integer) obj);
        break;
    }
    return Unit.INSTANCE;
  }
}
