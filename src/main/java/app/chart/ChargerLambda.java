/*
 * Supplies two composable bodies over one shared KpiState and ChartViewModel, picked by the
 * variant field. Variant 0 renders DashboardKt.PeriodNavigator for the state and model. Every
 * other variant renders one of two things. If the state holds an error, it shows an error panel
 * whose retry action is bound to the model's charger method. If the state holds no error, it shows
 * a short padded label from a string resource. Both bodies do their work only when composer.R
 * accepts the low bits of the changed flags; otherwise they call composer.U.
 */
package app.chart;

import app.tasks.ConnectionInfo;
import app.tasks.ErrorMessages;
import app.theme2.AppTheme;
import app.theme2.ColorPalette;
import app.theme2.TextStyles;
import app.ui3.DashboardKt;
import c.e0_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;
import si.velmelio.app.R;

public final class ChargerLambda implements Function2 {
    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        // Only 0 is tested, so any other variant value, such as 1 or 7, runs the default branch.
        switch (variant) {
            case 0: {
                y0.r_2 composer = (y0.r_2) composerArg;
                int flags = (Integer) changedArg;
                // The second argument is true unless the low two bits of flags are exactly 2. For
                // flags 2 it is false and flags & 1 is 0; for flags 3 the values are 1 and true.
                if (composer.R(flags & 1, (flags & 3) != 2)) {
                    // The flags for the navigator call are KpiState.MAX_ITEMS with bit 0x40 set.
                    DashboardKt.PeriodNavigator(this.lecture, this.model, composer, KpiState.MAX_ITEMS | 0x40);
                } else {
                    composer.U();
                }
                return Unit.INSTANCE;
            }
            default: {
                y0.r_2 composer = (y0.r_2) composerArg;
                int flags = (Integer) changedArg;
                if (composer.R(flags & 1, (flags & 3) != 2)) {
                    ConnectionInfo error = this.lecture.error;
                    // A null error on the state selects the label branch instead of the error
                    // panel.
                    if (error != null) {
                        // Each branch opens with composer.a0 and its own constant and closes with
                        // composer.p(false), so the two calls stay paired per branch.
                        composer.a0(1518747546);
                        String message = ErrorMessages.toTextInCompose(error, composer);
                        ChartViewModel model = this.model;
                        boolean modelChanged = composer.h(model);
                        Object remembered = composer.O();
                        // Remember the reload reference until the view model changes.
                        if (modelChanged || remembered == y0.n_2.a) {
                            // The reference names the model's charger()V method and is handed to
                            // ErrorState as the retry action.
                            e0_2 reference = new e0_2(0, model, ChartViewModel.class, "charger", "charger()V", 0, 16);
                            composer.k0(reference);
                            remembered = reference;
                        }
                        // The stored slot value is read back as a Function0 through KFunction, so
                        // whatever is stored there must implement both.
                        Function0 retry = (Function0) (KFunction) remembered;
                        DashboardKt.ErrorState(message, retry, composer, 0);
                        composer.p(false);
                    } else {
                        composer.a0(-163409195);
                        String text = a.a_2.p1(R.string.chf_lecture, composer);
                        k1.r_2 padded = androidx.compose.foundation.layout.a_2.o(k1.o.a, 0.0F, 4, 0.0F, 8, 5);
                        // The text color is the soft field of the ColorPalette read from
                        // AppTheme.fontResolver.
                        long color = ((ColorPalette) composer.j(AppTheme.fontResolver)).soft;
                        u2.o0_2 style = TextStyles.bodySmall;
                        u0.e4_2.b(text, padded, color, 0L, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 48, 0, 131064);
                        composer.p(false);
                    }
                } else {
                    composer.U();
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Selects the branch in invoke: 0 for the navigator, anything else for the error-or-label
     * body.
     */
    public final int variant;
    public final KpiState lecture;
    public final ChartViewModel model;

    public ChargerLambda(KpiState lecture, ChartViewModel model, int variant) {
        this.variant = variant;
        this.lecture = lecture;
        this.model = model;
    }
}
