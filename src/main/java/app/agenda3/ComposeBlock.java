/*
 * Holds one label, an emphasis flag, a trailing object and two change masks, and on invoke
 * forwards them with the given composer to one of three composables chosen by $flags. The first
 * constructor fixes flag 1. The second constructor can set any flag, and its flag decides which
 * runtime types $label and $trailing must hold for the casts in invoke to succeed.
 */
package app.agenda3;

import app.ui3.DashboardKt;

import common.LocalizedText;

public final class ComposeBlock implements i7.e_2 {
   public final int $flags;
   public final int $$changed;
   public final Object $label;
   public final boolean $emphasize;
   public final v6.e_2 $trailing;
   public final int $$changed1;

   /**
    * Sets flag 1, so $label is a String and $trailing an i7.a_2, which are the types the case-1
    * branch casts them to.
    */
   public ComposeBlock(int changed, int changed1, i7.a_2 trailing, String label, boolean emphasize) {
      this.$flags = 1;
      this.$$changed = changed;
      this.$label = label;
      this.$emphasize = emphasize;
      this.$trailing = trailing;
      this.$$changed1 = changed1;
   }

   public ComposeBlock(Object label, boolean emphasize, v6.e_2 trailing, int changed, int changed1, int flags) {
      this.$flags = flags;
      this.$label = label;
      this.$emphasize = emphasize;
      this.$trailing = trailing;
      this.$$changed = changed;
      this.$$changed1 = changed1;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      // Each branch casts $label and $trailing to what its target expects, so a flag that does not
      // fit the stored types throws ClassCastException. The branches also differ in which mask
      // gets bit 0 set before B: case 0 and the default set it in $$changed, case 1 sets it in
      // $$changed1, and the other mask is passed unchanged.
      switch (this.$flags) {
         case 0:
            String text = (String)this.$label;
            i7.a_2 onClick = (i7.a_2)this.$trailing;
            y0.r_2 composer = (y0.r_2)composerArg;
            ConnexionComposables.AgendaCopyRow(y0.b_2.B(this.$$changed | 1), this.$$changed1, onClick, text, composer, this.$emphasize);
            break;
         case 1:
            String title = (String)this.$label;
            i7.a_2 action = (i7.a_2)this.$trailing;
            y0.r_2 navComposer = (y0.r_2)composerArg;
            int navChanged = y0.b_2.B(this.$$changed1 | 1);
            DashboardKt.NavigationIconButton(this.$$changed, navChanged, action, title, navComposer, this.$emphasize);
            break;
         default:
            k1.r_2 modifier = (k1.r_2)this.$label;
            g1.e_2 icon = (g1.e_2)this.$trailing;
            y0.r_2 iconComposer = (y0.r_2)composerArg;
            int iconChanged = y0.b_2.B(this.$$changed | 1);
            LocalizedText.StatusIcon(modifier, this.$emphasize, icon, iconComposer, iconChanged, this.$$changed1);
      }

      return v6.y_2.a;
   }
}
