/*
 * Composable content callback for one Personne, with kind choosing what is drawn. Kind 0 shows an
 * uppercase label, and any kind other than 0 or 1 shows InitialBadge; both draw the person's
 * initial. Kind 1 hands the whole person to ProjectLabel.
 */
package app.routes;

import app.donnees.api.Personne;
import app.tasks.BadgeComposables;
import app.tasks.TacheComposables;
import q7.TextKt;
import app.ui3.ComposeDialogs;
import v6.Unit;
import y0.ComposerHelpers;
import y0.Composer;

public final class ContentLambda implements i7.SuspendFunction2 {
    public final int kind;
    public final Personne label;

    public ContentLambda(Personne personne, int i10) {
        this.kind = 1;
        this.label = personne;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // The body runs only when the composer agrees, based on the low bits of the
                // incoming flags; otherwise skipToGroupEnd keeps the earlier output.
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    Personne personne = this.label;
                    String initiale = personne.initiale;
                    // The stored initiale is used when present; otherwise the first character of
                    // nom is used, for example nom "Berg" with a null initiale gives "B".
                    ComposeDialogs.UppercaseLabel(initiale == null ? TextKt.take(personne.nom, 1) : initiale, false, 0.0f, composer, 0, 6);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                // Case 1 ignores the incoming flags and passes fresh ones from changedFlags(1).
                int changed = ComposerHelpers.changedFlags(1);
                TacheComposables.ProjectLabel(this.label, 16, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer2 = (Composer) obj;
                int intValue = (Integer) obj2;
                if (composer2.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    Personne personne = this.label;
                    String initiale = personne.initiale;
                    BadgeComposables.InitialBadge(initiale == null ? TextKt.take(personne.nom, 1) : initiale, 20, null, composer2, 48);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * The byte marker only tells this overload apart from the two-argument one; here kind comes
     * from the argument.
     */
    public ContentLambda(Personne personne, int i10, byte marker) {
        this.kind = i10;
        this.label = personne;
    }
}
