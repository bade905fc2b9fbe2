/*
 * Declares a callback that takes four arguments and returns an Object.
 */
package app.functional;

import app.base.FunctionBase;

public interface Function4 extends FunctionBase {
    Object invoke(Object a, Object b, Object c, Object d);
}
