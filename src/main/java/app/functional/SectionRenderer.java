/*
 * Declares a five-argument section callback that returns an Object.
 */
package app.functional;

import app.base.FunctionBase;

public interface SectionRenderer extends FunctionBase {
    Object accept(Object title, Object icon, Object meta, Object footer, Object content);
}
