/*
 * Declares a two-argument callback, invoke, that returns an Object.
 */
package app.functional;

import app.base.FunctionBase;

public interface SuspendFunction2 extends FunctionBase {
    Object invoke(Object obj, Object obj2);
}
