package app.cockpit;

import java.util.List;

import app.compose.util.ListBuilders;

public abstract class CockpitModules {
    /**
     * Order is kept as listed.
     */
    public static final List modules = ListBuilders.toList(new String[]{"velmelio-ui", "velmelio-vues", "velmelio-agenda", "flotte"});
}
