/*
 * Renders an amount from a Totals instance through LocalizedText.amountText, with kind choosing
 * the form. Kind 0 shows totals.net formatted by FormatUtils.formatSigned, with a color from
 * LocalizedText.amountColor. Any other kind shows the income rounded and formatted by
 * FormatUtils.formatEuro.
 */
package app.forms;

import app.model.FormatUtils;
import app.model.Totals;
import common.LocalizedText;
import i7.Function2;
import v6.Unit;
import y0.Composer;

public final class AmountDisplayContent implements Function2 {
    public final int kind;
    public final Totals item;

    public AmountDisplayContent(Totals item, int kind) {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final Object invoke(Object obj, Object other) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                Composer composer = (Composer) obj;
                int flags = (Integer) other;
                // Only the low two bits of the incoming Integer enter this test; when it is false,
                // composer.U() is called in place of amountText.
                if (si.velmelio.app.R(flags & 1, (flags & 3) != 2)) {
                    Totals totals = this.item;
                    LocalizedText.amountText(FormatUtils.formatSigned(totals.net), LocalizedText.amountColor(totals.net, composer), null, composer, 0, 4);
                } else {
                    composer.U();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int flags2 = (Integer) other;
                if (si.velmelio.app.R(flags2 & 1, (flags2 & 3) != 2)) {
                    // Math.round rounds half up, so 12.5 becomes 13 and -12.5 becomes -12; 0L sits
                    // where kind 0 passes the computed color.
                    LocalizedText.amountText(FormatUtils.formatEuro(Math.round(this.item.income)), 0L, null, composer2, 0, 6);
                } else {
                    composer2.U();
                }
                return Unit.INSTANCE;
        }
    }
}
