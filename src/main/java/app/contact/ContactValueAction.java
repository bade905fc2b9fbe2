/*
 * Deferred action that passes contact.id to the stored RouteController's open method and returns
 * Unit.INSTANCE.
 */
package app.contact;

import app.donnees.api.Contact;

import app.routes.RouteController;

import core.Unit;

import functions.Function0;

public final class ContactValueAction implements Function0 {
  public final int type;
  public final RouteController routeController;
  public final Contact contact;

  public ContactValueAction(RouteController routeController, Contact contact,
      int i) {
    this.type = i;
    this.routeController = routeController;
    this.contact = contact;
  }

  @Override
  public final Object invoke() {
    // Both branches make the same call, so every type value, not only 0, opens contact.id.
    switch (this.type) {
      case 0:
        this.routeController.open(this.contact.id);
        break;
      default:
        this.routeController.open(this.contact.id);
        break;
    }
    return Unit.INSTANCE;
  }
}
