/*
 * Declares a callback that takes no arguments and returns an Object.
 */
package app.functional;

import app.base.FunctionBase;

public interface Function0 extends FunctionBase {
    Object invoke();
}
