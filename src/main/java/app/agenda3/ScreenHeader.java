/*
 * Draws MeasurementChart for the stored SondeSite with the composer passed to invoke and the mask
 * B(9). Both flag branches make the same call, so $flags does not change the output. The
 * constructor's middle int is ignored.
 */
package app.agenda3;

import app.donnees.api.SondeSite;

public final class ScreenHeader implements i7.e_2 {
   public final int $flags;
   public final SondeSite $view;

   public ScreenHeader(SondeSite view, int unused, int flags) {
      this.$flags = flags;
      this.$view = view;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int flags = this.$flags;
      y0.r_2 composer = (y0.r_2)composerArg;
      switch(flags) {
      case 0:
         int chartChanged = y0.b_2.B(9);
         ConnexionComposables.MeasurementChart(this.$view, composer, chartChanged);
         break;
      default:
         int changed = y0.b_2.B(9);
         ConnexionComposables.MeasurementChart(this.$view, composer, changed);
      }

      return v6.y_2.a;
   }
}
