/*
 * A composable lambda with three bodies chosen by caseIndex. Case 0 renders TabScreenKt.TabScreen
 * for the view model. Case 1 collects sessionStore.session as state and passes a_2.a a flag that
 * is true while a session value is present, together with a remembered IndexLambda, the label
 * "session" and a remembered FontLambda content. The default case shows two InfoRow entries,
 * device name and app version, split by a Divider. Cases 1 and 2 may skip through shouldExecute.
 * The two-argument constructor always produces case 0, and the three-argument one keeps the index
 * it is given.
 */
package app.routes;

import androidx.compose.animation.a_2;
import app.actions2.IndexLambda;
import app.account.SettingsScreensKt;
import app.base.Unit;
import app.cockpit.AppContainer;
import app.compose.runtime.Composer;
import app.compose.runtime.ComposerEmpty;
import app.compose.runtime.ComposerHelpers;
import app.compose.util.ListBuilders;
import app.functional.Function1;
import app.functional.SuspendFunction2;
import app.i18n.LocalizedText;
import app.tasks.TaskComposables;
import app.ui.text.FontLambda;
import composition.ComposableLambdas;
import si.velmelio.app.R;

public final class SettingsAboutContent implements SuspendFunction2 {
    public final AppContainer viewModel;
    public final int caseIndex;

    /**
     * Yields caseIndex 0, the TabScreen branch.
     */
    public SettingsAboutContent(AppContainer viewModel, int caseIndex) {
        this.caseIndex = 0;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        switch (caseIndex) {
            case 0:
                Composer composer = (Composer) o;
                ((Integer) o2).getClass();
                // The TabScreen branch never skips: it ignores o2's value and always forwards a
                // mask derived from 1.
                int changed = ComposerHelpers.updateChangedFlags(1);
                TabScreenKt.TabScreen(viewModel, composer, changed);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) o;
                int intValue = ((Number) o2).intValue();
                // The composer gets bit 0 of the mask and whether the low two bits are not 0b10;
                // for example, 6 gives (0, true). When it answers false, the else branch calls
                // skipToGroupEnd instead.
                if (composer2.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    final AppContainer container = this.viewModel;
                    // True only while the collected session value is non-null; a null session
                    // gives false.
                    Boolean bool = ListBuilders.collectAsState(container.sessionStore.session, composer2).getValue() != null;
                    // Remember pattern: the IndexLambda is built only on first composition, when
                    // the slot holds ComposerEmpty.EMPTY, and the same instance is reused after
                    // that.
                    Object remembered = composer2.rememberedValue();
                    if (remembered == ComposerEmpty.EMPTY) {
                        remembered = new IndexLambda(26);
                        composer2.updateRememberedValue(remembered);
                    }
                    // The content lambda is a FontLambda with index 1 that captures the container;
                    // the last argument is the changed mask passed to a_2.a.
                    a_2.a(bool, null, (Function1) remembered, null, "session", null,
                            ComposableLambdas.rememberComposableLambda(170977847, new FontLambda(1, container), composer2), composer2, 1597824);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) o;
                int intValue2 = ((Number) o2).intValue();
                if (composer3.shouldExecute(intValue2 & 1, (intValue2 & 3) != 2)) {
                    // Device row: the label comes from reglages_appareil and the value is the
                    // session store's deviceName.
                    SettingsScreensKt.InfoRow(R.drawable.ms_mobile, 0, LocalizedText.stringResource(R.string.reglages_appareil, composer3), viewModel.sessionStore.deviceName, composer3);
                    TaskComposables.Divider(56, composer3, 6);
                    // Version row: a fixed version literal is formatted into reglages_version
                    // under the app_name label.
                    SettingsScreensKt.InfoRow(R.drawable.ms_info, 0, LocalizedText.stringResource(R.string.app_name, composer3), LocalizedText.formattedStringResource(R.string.reglages_version, new Object[]{"1.2.9 (112)"}, composer3), composer3);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Stores the given caseIndex, so 1 reaches the session branch and any other value above 1
     * reaches the info rows.
     */
    public SettingsAboutContent(AppContainer viewModel, int caseIndex, byte b) {
        this.caseIndex = caseIndex;
        this.viewModel = viewModel;
    }
}
