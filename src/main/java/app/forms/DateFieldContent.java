/*
 * Defers a call to LocalizedText.dateField. The constructor captures the Figures state, label,
 * selected LocalDate, modifier and selection callback, so invoke only has to add the y0.r_2
 * composer. Both switch branches are identical, so the variant value does not change the call that
 * is made. The second invoke argument is only unboxed, which throws if it is null.
 */
package app.forms;

import app.model.Figures;
import java.time.LocalDate;
import ui.LocalizedText;

public final class DateFieldContent implements i7.e_2 {
  public final int $variant;
  public final Figures $state;
  public final String $label;
  public final LocalDate $selected;
  public final k1.r_2 $modifier;
  public final i7.c_2 $onSelected;
  public final int $usageFlags;

  public DateFieldContent(Figures figures, String label, LocalDate localDate, k1.r_2 modifier, i7.c_2 onSelected, int usageFlags, int variant) {
    this.$variant = variant;
    this.$state = figures;
    this.$label = label;
    this.$selected = localDate;
    this.$modifier = modifier;
    this.$onSelected = onSelected;
    this.$usageFlags = usageFlags;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    switch (this.$variant) {
      case 0: {
        y0.r_2 composer = (y0.r_2) obj;
        ((Integer) obj2).intValue();
        // The stored flags get their lowest bit set before y0.b_2.B, so 8 becomes 9.
        LocalizedText.dateField(this.$state, this.$label, this.$selected, this.$modifier, this.$onSelected, composer, y0.b_2.B(this.$usageFlags | 1));
        break;
      }
      default: {
        y0.r_2 composer = (y0.r_2) obj;
        ((Integer) obj2).intValue();
        LocalizedText.dateField(this.$state, this.$label, this.$selected, this.$modifier, this.$onSelected, composer, y0.b_2.B(this.$usageFlags | 1));
        break;
      }
    }
    return v6.y_2.a;
  }
}
