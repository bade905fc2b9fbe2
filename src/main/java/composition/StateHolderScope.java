/*
 * Combines Function2, Function3, Function4, SectionRenderer and ExtraFunction into one type and
 * adds no members.
 */
package composition;

import core.ExtraFunction;
import functions.Function2;
import functions.Function3;
import functions.Function4;
import functions.SectionRenderer;

public interface StateHolderScope extends Function2, Function3, Function4, SectionRenderer, ExtraFunction {
}
