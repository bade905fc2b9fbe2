/*
 * Builds a lookup table with one int slot per ContactStatus constant, fills it in the static
 * initializer and publishes it once in $SwitchMap$model$ContactStatus.
 */
package app.contact;

import model.ContactStatus;

public abstract class ContactTypeMapping {
  public static final int[] $SwitchMap$model$ContactStatus;

  static {
    int[] is = new int[ContactStatus.values().length];
    // A NoSuchFieldError is caught and ignored, so that slot stays 0.
    try {
      ContactStatus status = ContactStatus.AUCUN_CONTACT;
      is[0] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      ContactStatus status = ContactStatus.AUCUN_CONTACT;
      is[1] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      ContactStatus status = ContactStatus.AUCUN_CONTACT;
      is[2] = 3;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$model$ContactStatus = is;
  }
}
