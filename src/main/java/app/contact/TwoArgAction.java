/*
 * Composable callback that takes a Composer and an Integer. Depending on type, it draws either
 * LocalizedText or ComposeDialogs.ScreenContent for the stored text and RouteController.
 */
package app.contact;

import app.routes.RouteController;

import app.ui3.ComposeDialogs;

import core.Unit;

import functions.Function2;

import runtime.Composer;
import runtime.ComposerHelpers;

import strings.LocalizedText;

public final class TwoArgAction implements Function2 {
  public final int type;
  public final String text;
    public final RouteController routeController;

  public TwoArgAction(
      String str, RouteController routeController, int i, int i2) {
    // type comes from the last constructor argument.
    this.type = i2;
    this.text = str;
    this.routeController = routeController;
  }

    @Override
  public final Object invoke(Object obj, Object obj2) {
    Composer composer = (Composer) obj;
    ((Integer) obj2).intValue();
    switch (this.type) {
      case 0:
        // Both branches pass updateChangedFlags(1) as the change-flag argument.
        int UpdateChangedFlags = ComposerHelpers.updateChangedFlags(1);
          LocalizedText.render(text, routeController, composer, UpdateChangedFlags);
        break;
      default:
        int UpdateChangedFlags2 = ComposerHelpers.updateChangedFlags(1);
        ComposeDialogs.ScreenContent(text, routeController, composer, UpdateChangedFlags2);
        break;
    }
    return Unit.INSTANCE;
  }
}
