/*
 * Renders one of three row or card composables from eight stored values. Each of the three
 * constructors fixes $flags, and with it the runtime types held in the Object fields $subtitle,
 * $content and $header. invoke casts those fields back according to the flag, sets bit 0 of
 * $$changed before B, and forwards $$default unchanged.
 */
package app.agenda3;

import common.LocalizedText;

import app.forms.FormWidgets;

public final class ScreenContent implements i7.e_2 {
   public final int $flags;
   public final String $title;
   public final Object $subtitle;
   public final Object $content;
   public final Object $header;
   public final boolean $noDivider;
   public final i7.a_2 $onClick;
   public final int $$changed;
   public final int $$default;

   /**
    * Sets flag 2: subtitle and header are Strings and content is a k1.r_2, which are the types the
    * default branch casts them to.
    */
   public ScreenContent(String title, String subtitle, k1.r_2 content, String header, boolean noDivider, i7.a_2 onClick, int changed, int defaults) {
      this.$flags = 2;
      this.$title = title;
      this.$subtitle = subtitle;
      this.$content = content;
      this.$header = header;
      this.$noDivider = noDivider;
      this.$onClick = onClick;
      this.$$changed = changed;
      this.$$default = defaults;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      // The casts only succeed with the constructor that set the flag. Flag 0 expects two g1.e_2
      // values and an i7.f_2, flag 1 expects a k1.r_2, an Integer and an i7.e_2, and any other
      // flag expects two Strings and a k1.r_2.
      switch (this.$flags) {
         case 0:
            g1.e_2 subtitleIcon = (g1.e_2)this.$subtitle;
            g1.e_2 contentIcon = (g1.e_2)this.$content;
            i7.f_2 header = (i7.f_2)this.$header;
            y0.r_2 cardComposer = (y0.r_2)composerArg;
            int cardChanged = y0.b_2.B(this.$$changed | 1);
            // Argument order differs per target: ConnexionCard takes $noDivider first and places
            // $title between the two icons.
            ConnexionComposables.ConnexionCard(this.$noDivider, subtitleIcon, this.$title, contentIcon, header, this.$onClick, cardComposer, cardChanged, this.$$default);
            break;
         case 1:
            k1.r_2 modifier = (k1.r_2)this.$subtitle;
            Integer count = (Integer)this.$content;
            i7.e_2 trailing = (i7.e_2)this.$header;
            y0.r_2 rowComposer = (y0.r_2)composerArg;
            int rowChanged = y0.b_2.B(this.$$changed | 1);
            // The count stays a boxed Integer and is passed through as is, so a null count reaches
            // clickableRow without being unboxed here.
            FormWidgets.clickableRow(this.$title, this.$noDivider, modifier, count, trailing, this.$onClick, rowComposer, rowChanged, this.$$default);
            break;
         default:
            String subtitle = (String)this.$subtitle;
            k1.r_2 contentModifier = (k1.r_2)this.$content;
            String headerText = (String)this.$header;
            y0.r_2 composer = (y0.r_2)composerArg;
            int changed = y0.b_2.B(this.$$changed | 1);
            LocalizedText.DetailRow(this.$title, subtitle, contentModifier, headerText, this.$noDivider, this.$onClick, composer, changed, this.$$default);
      }

      return v6.y_2.a;
   }

   /**
    * Sets flag 1. The parameters named subtitle, content and header carry a k1.r_2, an Integer
    * count and an i7.e_2 trailing composable.
    */
   public ScreenContent(String title, boolean noDivider, k1.r_2 subtitle, Integer content, i7.e_2 header, i7.a_2 onClick, int changed, int defaults) {
      this.$flags = 1;
      this.$title = title;
      this.$noDivider = noDivider;
      this.$subtitle = subtitle;
      this.$content = content;
      this.$header = header;
      this.$onClick = onClick;
      this.$$changed = changed;
      this.$$default = defaults;
   }

   /**
    * Sets flag 0. The parameters named subtitle and content carry g1.e_2 icons, and header carries
    * an i7.f_2.
    */
   public ScreenContent(boolean noDivider, g1.e_2 subtitle, String title, g1.e_2 content, i7.f_2 header, i7.a_2 onClick, int changed, int defaults) {
      this.$flags = 0;
      this.$noDivider = noDivider;
      this.$subtitle = subtitle;
      this.$title = title;
      this.$content = content;
      this.$header = header;
      this.$onClick = onClick;
      this.$$changed = changed;
      this.$$default = defaults;
   }
}
