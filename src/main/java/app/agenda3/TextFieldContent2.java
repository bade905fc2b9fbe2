/*
 * Shows a label and a value through one of two composables: AgendaUi.labelledValue for flag 0 and
 * LocalizedText.LabeledText for any other flag. Both receive the composer passed to invoke and the
 * mask B(1). The first constructor argument is ignored.
 */
package app.agenda3;

import common.LocalizedText;

public final class TextFieldContent2 implements i7.e_2 {
   public final int $flags;
   public final String $label;
   public final String $value;

   public TextFieldContent2(int unused, int flags, String label, String value) {
      this.$flags = flags;
      this.$label = label;
      this.$value = value;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int flags = this.$flags;
      y0.r_2 composer = (y0.r_2)composerArg;
      switch(flags) {
      case 0:
         int valueChanged = y0.b_2.B(1);
         AgendaUi.labelledValue(this.$label, this.$value, composer, valueChanged);
         break;
      default:
         int changed = y0.b_2.B(1);
         LocalizedText.LabeledText(this.$label, this.$value, composer, changed);
      }

      return v6.y_2.a;
   }
}
