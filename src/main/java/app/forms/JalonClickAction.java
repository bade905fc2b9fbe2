/*
 * Handles a click on a milestone in one of two ways, chosen by the constructor that built the
 * object. The argument order (milestone, store, page) sets variant 0 and (store, page, milestone)
 * sets variant 1. Both variants return v6.y_2.a.
 */
package app.forms;

import app.model.Milestone;
import app.model.Page;
import si.velmelio.app.R;
import storage.AppPreferences;

public final class JalonClickAction implements i7.a_2 {
  // 0 acts on the milestone in the view model, 1 navigates to it.
  public final int variant;
  public final Milestone $jalon;
  public final AppPreferences $jalonOwner;
  public final Page $jalonScope;

  public JalonClickAction(Milestone jalon, AppPreferences jalonStore, Page page) {
    this.variant = 0;
    this.$jalon = jalon;
    this.$jalonOwner = jalonStore;
    this.$jalonScope = page;
  }

  @Override
  public final Object invoke() {
    switch (this.variant) {
      case 0: {
        Milestone milestone = this.$jalon;
        // A null milestone makes this variant do nothing. Otherwise removeItems receives the page
        // id, the result of t8.l_2.z0 on the milestone and the fe_el_jalon string.
        if (milestone != null) {
          AppPreferences appPreferences = this.$jalonOwner;
          ((PageViewModel) appPreferences.viewModel).removeItems(this.$jalonScope.id, t8.l_2.z0(milestone), ((PageViewModel) appPreferences.viewModel).getString(R.string.fe_el_jalon));
        }
        return v6.y_2.a;
      }
      default: {
        ((i7.c_2) this.$jalonOwner.onNavigate).invoke(new JalonRoute(this.$jalonScope.id, this.$jalon.id));
        return v6.y_2.a;
      }
    }
  }

  public JalonClickAction(AppPreferences jalonStore, Page page, Milestone jalon) {
    this.variant = 1;
    this.$jalonOwner = jalonStore;
    this.$jalonScope = page;
    this.$jalon = jalon;
  }
}
