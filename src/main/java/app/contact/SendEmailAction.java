/*
 * Action that starts a mail intent through SpinnerComposables.startMailto. It builds the URI by
 * putting "mailto:" in front of contact.email.
 */
package app.contact;

import android.content.Context;

import app.donnees.api.Contact;

import core.Unit;

import functions.Function0;

import widgets.SpinnerComposables;

public final class SendEmailAction implements Function0 {
  public final int type;
  public final Context context;
  public final Contact contact;

  public SendEmailAction(Context context, Contact contact, int i) {
    this.type = i;
    this.context = context;
    this.contact = contact;
  }

  @Override
  public final Object invoke() {
    // Both branches are the same. A null email becomes the text "mailto:null" through string
    // concatenation.
    switch (this.type) {
      case 0:
        SpinnerComposables.startMailto(context, "mailto:" + contact.email);
        break;
      default:
        SpinnerComposables.startMailto(context, "mailto:" + contact.email);
        break;
    }
    return Unit.INSTANCE;
  }
}
