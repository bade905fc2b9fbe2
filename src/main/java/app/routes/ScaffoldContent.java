/*
 * A composable body lambda with two branches fixed at construction. caseIndex 0, from the
 * two-argument constructor, may skip its work based on the incoming changed mask. Otherwise it
 * draws ItemBackground.skyBackground with the captured showBackground around a remembered
 * SettingsAboutContent in its session branch. caseIndex 1, from the three-argument constructor,
 * always renders TabScreenKt.ErrorBanner for the view model and the flag. Both paths return
 * Unit.INSTANCE, and both read the same two captured fields.
 */
package app.routes;

import app.base.Unit;
import app.cockpit.AppContainer;
import app.compose.runtime.Composer;
import app.compose.runtime.ComposerHelpers;
import app.functional.SuspendFunction2;
import app.theme2.ItemBackground;
import composition.ComposableLambdas;

public final class ScaffoldContent implements SuspendFunction2 {
    public final boolean showBackground;
    public final AppContainer viewModel;
    /**
     * Set only by the constructors, never from invoke's arguments.
     */
    public final int caseIndex;

    public ScaffoldContent(boolean showBackground, AppContainer viewModel) {
        this.caseIndex = 0;
        this.showBackground = showBackground;
        this.viewModel = viewModel;
    }

    /**
     * Selects caseIndex 1, the ErrorBanner branch.
     */
    public ScaffoldContent(AppContainer viewModel, boolean showBackground, int caseIndex) {
        this.caseIndex = 1;
        this.viewModel = viewModel;
        this.showBackground = showBackground;
    }

    @Override
    public final Object invoke(final Object f, final Object f2) {
        switch (this.caseIndex) {
            case 0:
                final Composer composer = (Composer) f;
                final int intValue = (int) f2;
                // The composer gets bit 0 of the mask and whether the low two bits differ from
                // 0b10; for example, 2 gives (0, false) and 3 gives (1, true). When it answers
                // false, skipToGroupEnd takes the place of the body.
                if (!composer.shouldExecute(intValue & 0x1, (intValue & 0x3) != 0x2)) {
                    composer.skipToGroupEnd();
                }
                else {
                    final boolean showBackground = this.showBackground;
                    final AppContainer viewModel = this.viewModel;
                    // The three-argument SettingsAboutContent constructor is used so caseIndex 1
                    // is kept, which selects its session-state branch as the background's content;
                    // 48 is passed as the changed mask.
                    ItemBackground.skyBackground(48,ComposableLambdas.rememberComposableLambda(-112681164,new SettingsAboutContent(viewModel,1,(byte)0),composer),composer,showBackground);
                }
                return Unit.INSTANCE;
            default:
                final Composer composer2 = (Composer) f;
                ((Integer) f2).getClass();
                // Only bit 0 is passed on, so the banner gets a changed mask built from the
                // constant 0x1 alone.
                final int changed = ComposerHelpers.updateChangedFlags(0x1);
                final AppContainer viewModel = this.viewModel;
                TabScreenKt.ErrorBanner(viewModel,showBackground,composer2,changed);
                return Unit.INSTANCE;
        }
    }
}
