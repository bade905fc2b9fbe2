/*
 * Member-less FunctionBase subtype, usable only as a type tag.
 */
package app.functional;

import app.base.FunctionBase;

public interface Marker extends FunctionBase {
}
