/*
 * Fixed list of four module name strings, built once when the class loads.
 */
package app.cockpit;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class CockpitModules {
    public static final List modules = CollectionsKt.listOf(new String[]{"velmelio-ui", "velmelio-vues", "velmelio-agenda", "flotte"});
}
