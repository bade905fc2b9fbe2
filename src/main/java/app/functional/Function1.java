/*
 * Declares a callback that takes one argument and returns an Object.
 */
package app.functional;

import app.base.FunctionBase;

public interface Function1 extends FunctionBase {
    Object invoke(Object obj);
}
