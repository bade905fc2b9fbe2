/*
 * Draws one of four clickable controls from a stored string value, a click handler and a dirty
 * mask, choosing the target composable by $flags. The three-argument constructor fixes flag 3. The
 * five-argument constructor accepts any flag and ignores its fourth parameter.
 */
package app.agenda3;

import app.ui3.DashboardKt;

import buttons.ComposeUtils;

import widgets.SpinnerComposables;

public final class OptionContent implements i7.e_2 {
   public final int $flags;
   public final int $$dirty;
   public final String $value;
   public final i7.a_2 $onClick;

   public OptionContent(int dirty, String value, i7.a_2 onClick, int unused, int flags) {
      this.$flags = flags;
      this.$$dirty = dirty;
      this.$value = value;
      this.$onClick = onClick;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int flags = this.$flags;
      y0.r_2 composer = (y0.r_2)composerArg;
      // Flags 0 to 2 pass $$dirty through unchanged as a leading argument and use B(1) as the
      // mask. Flag 3 and above pass no separate dirty value and instead set bit 0 of $$dirty
      // before B; for example, dirty 6 becomes 7.
      switch(flags) {
      case 0:
         int iconChanged = y0.b_2.B(1);
         ConnexionComposables.ActionIcon(this.$$dirty, this.$value, this.$onClick, composer, iconChanged);
         break;
      case 1:
         int buttonChanged = y0.b_2.B(1);
         SpinnerComposables.IconTextButton(this.$$dirty, this.$value, this.$onClick, composer, buttonChanged);
         break;
      case 2:
         int actionChanged = y0.b_2.B(1);
         ComposeUtils.IconLabelAction(this.$$dirty, this.$value, this.$onClick, composer, actionChanged);
         break;
      default:
         int labelChanged = y0.b_2.B(this.$$dirty | 1);
         DashboardKt.ClickableLabel(this.$value, this.$onClick, composer, labelChanged);
      }

      return v6.y_2.a;
   }

   public OptionContent(String value, i7.a_2 onClick, int dirty) {
      this.$flags = 3;
      this.$value = value;
      this.$onClick = onClick;
      this.$$dirty = dirty;
   }
}
