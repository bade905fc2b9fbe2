/*
 * Holds one shared default object, built from t0_2 with the argument 19 when the class is first
 * initialized and reused by every reader of DEFAULT.
 */
package app.theme;

import androidx.lifecycle.t0_2;

public abstract class ThemeDefaults {

    public static final t0_2 DEFAULT = new t0_2(19);
}
