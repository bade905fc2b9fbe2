/*
 * Defers a call to LocalizedText.sondeScreen for one Sonde. The one-argument constructor gives
 * variant 0, which tests the flags first and then passes 0. The three-argument constructor takes
 * the variant, and any value other than 0 calls sondeScreen unconditionally with y0.b_2.B(1).
 */
package app.forms;

import app.donnees.api.Sonde;
import ui.LocalizedText;

public final class ScreenContent implements i7.e_2 {
  public final int variant;
  public final Sonde $state;

  public ScreenContent(Sonde sonde) {
    this.variant = 0;
    this.$state = sonde;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    y0.r_2 composer = (y0.r_2) obj;
    Integer changed = (Integer) obj2;
    switch (this.variant) {
      case 0: {
        int flags = changed;
        // For flags 2 the arguments are 0 and false, and composer.U() runs instead.
        if (si.velmelio.app.R(flags & 1, (flags & 3) != 2)) {
          LocalizedText.sondeScreen(this.$state, composer, 0);
        } else {
          composer.U();
        }
        return v6.y_2.a;
      }
      case 1: {
        changed.intValue();
        LocalizedText.sondeScreen(this.$state, composer, y0.b_2.B(1));
        break;
      }
      default: {
        changed.intValue();
        LocalizedText.sondeScreen(this.$state, composer, y0.b_2.B(1));
        break;
      }
    }
    return v6.y_2.a;
  }

  public ScreenContent(Sonde sonde, int changed, int variant) {
    this.variant = variant;
    this.$state = sonde;
  }
}
