/*
 * Declares a three-argument callback, renderContent, that returns an Object.
 */
package app.functional;

import app.base.FunctionBase;

public interface ComposeFunction3 extends FunctionBase {
    Object renderContent(Object obj, Object obj2, Object obj3);
}
