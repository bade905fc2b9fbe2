/*
 * Turns a corner size into pixels from a packed shape size and a LocalContext.
 */
package shapes;

import units.LocalContext;

public interface CornerSizeProvider {
    float toPx(long j, LocalContext localContext);
}
