/*
 * Defers LocalizedText.weightedBlock with the captured tab, modifier, weight, block and defaults,
 * supplying only the composer at invoke time.
 */
package app.forms;

import ui.LocalizedText;

public final class WeightedBlockContent implements i7.e_2 {
  public final int $tab;
  public final k1.r_2 $modifier;
  public final float $weight;
  public final g1.e_2 $block;
  public final int $changed;
  public final int $defaults;

  public WeightedBlockContent(int tab, k1.r_2 modifier, float weight, g1.e_2 block, int changed, int defaults) {
    this.$tab = tab;
    this.$modifier = modifier;
    this.$weight = weight;
    this.$block = block;
    this.$changed = changed;
    this.$defaults = defaults;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    y0.r_2 composer = (y0.r_2) obj;
    ((Integer) obj2).intValue();
    // The lowest bit of $changed is set first, so 6 becomes 7 and an odd value stays as it is,
    // while $defaults is passed through unchanged.
    int changed = y0.b_2.B(this.$changed | 1);
    LocalizedText.weightedBlock(this.$tab, this.$modifier, this.$weight, this.$block, composer, changed, this.$defaults);
    return v6.y_2.a;
  }
}
