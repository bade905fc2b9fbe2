/*
 * Defers LocalizedText.textRow with the captured label, amount and usage flags, adding the
 * composer and y0.b_2.B(1) at invoke; a null second argument throws when it is unboxed.
 */
package app.forms;

import ui.LocalizedText;

public final class TextRowContent implements i7.e_2 {
  public final String $label;
  public final long $amount;
  public final int $usageFlags;

  public TextRowContent(int usageFlags, int changed, long amount, String label) {
    this.$label = label;
    this.$amount = amount;
    this.$usageFlags = usageFlags;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    y0.r_2 composer = (y0.r_2) obj;
    ((Integer) obj2).intValue();
    LocalizedText.textRow(this.$label, this.$amount, this.$usageFlags, composer, y0.b_2.B(1));
    return v6.y_2.a;
  }
}
