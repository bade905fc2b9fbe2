/*
 * Defers a call to LocalizedText.sondeActions: the constructor captures the project, Sonde,
 * modifier, tab, action callback and a changed value, and invoke later adds the y0.r_2 composer.
 * Either variant value leads to exactly the same call, and invoke always returns v6.y_2.a.
 */
package app.forms;

import app.donnees.api.Project;
import app.donnees.api.Sonde;
import ui.LocalizedText;

public final class ActionContent implements i7.e_2 {
  public final int variant;
  public final Project $project;
  public final Sonde $sonde;
  public final k1.r_2 $modifier;
  public final Tabs $tab;
  public final i7.a_2 $onAction;
  public final int $changed;

  public ActionContent(Project project, Sonde sonde, k1.r_2 modifier, Tabs tab, i7.a_2 onAction, int changed, int variant) {
    this.variant = variant;
    this.$project = project;
    this.$sonde = sonde;
    this.$modifier = modifier;
    this.$tab = tab;
    this.$onAction = onAction;
    this.$changed = changed;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    switch (this.variant) {
      case 0: {
        y0.r_2 composer = (y0.r_2) obj;
        ((Integer) obj2).intValue();
        // ORing 1 sets the lowest bit of the stored value before y0.b_2.B receives it, so a stored
        // 4 becomes 5 and an odd value stays unchanged.
        int changed = y0.b_2.B(this.$changed | 1);
        LocalizedText.sondeActions(this.$project, this.$sonde, this.$modifier, this.$tab, this.$onAction, composer, changed);
        break;
      }
      default: {
        y0.r_2 composer = (y0.r_2) obj;
        ((Integer) obj2).intValue();
        int changed = y0.b_2.B(this.$changed | 1);
        LocalizedText.sondeActions(this.$project, this.$sonde, this.$modifier, this.$tab, this.$onAction, composer, changed);
        break;
      }
    }
    return v6.y_2.a;
  }
}
