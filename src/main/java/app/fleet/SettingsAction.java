/*
 * Holds everything needed to draw the fleet screen's spaces list: store, list items, lookup map,
 * date, sort config, change handler, navigation callbacks and completion callback. A later call
 * with a composer draws it. Whatever the kind value, invoke makes the same SpacesList call with
 * the captured fields in constructor order.
 */
package app.fleet;

import app.donnees.api.EtatComplet;
import app.model.Sort;
import app.routes.NavActionHandler;
import compose.Composer;
import compose.ComposerHelpers;
import core.Unit;
import functions.Function0;
import functions.SuspendFunction2;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public final class SettingsAction implements SuspendFunction2 {
    /**
     * Read only by the switch in invoke, where every value leads to the same call.
     */
    public final int kind;
    public final NavActionHandler callbacks;
    public final LocalDate date;
    public final Sort config;
    public final Function0 onDone;
    public final FleetChangeHandler host;
    public final List items;
    public final EtatComplet store;
    public final Map lookup;

    public SettingsAction(EtatComplet store,
                          List items,
                          Map lookup,
                          LocalDate date,
                          Sort config,
                          FleetChangeHandler host,
                          NavActionHandler callbacks,
                          Function0 onDone,
                          int flags,
                          int kind) {
        this.kind = kind;
        this.store = store;
        this.items = items;
        this.lookup = lookup;
        this.date = date;
        this.config = config;
        this.host = host;
        this.callbacks = callbacks;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // The changed argument is discarded and SpacesList receives flags derived from the
                // constant 1; onDone is handed over without being called here.
                int intValue = ComposerHelpers.updateChangedFlags(1);
                FleetScreenKt.SpacesList(this.store, this.items, this.lookup, this.date, this.config, this.host, this.callbacks, this.onDone, composer, intValue);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int intValue2 = ComposerHelpers.updateChangedFlags(1);
                FleetScreenKt.SpacesList(this.store, this.items, this.lookup, this.date, this.config, this.host, this.callbacks, this.onDone, composer2, intValue2);
                return Unit.INSTANCE;
        }
    }
}
