/*
 * Renders one of two text inputs for a Milestone on a Page through FormWidgets.textInputField.
 * Variant 0 uses the fe_jalon_indice hint and any other value uses the fe_jalon_note_indice hint.
 * Each branch reads the current text from the y0.x0_2 state, takes a ValueSetterHandler for edits
 * and takes a SaveTextAction as the done action. That SaveTextAction captures the milestone, page,
 * preferences, initial text, text state and editable flag.
 */
package app.forms;

import app.model.Milestone;
import app.model.Page;
import si.velmelio.app.R;
import storage.AppPreferences;
import ui.LocalizedText;

public final class JalonFieldContent implements i7.e_2 {
  // Selects which text field this content renders.
  public final int variant;

  /**
   * This field and the next four are passed to SaveTextAction and checked on every pass, so a
   * change in any of them rebuilds the done action.
   */
  public final boolean $editable;

  public final Milestone $jalonItem;

  public final AppPreferences $jalonOwner;

  public final Page $jalonScope;

  public final String $initialText;

  public final y0.x0_2 $this_TextInputField;

  public JalonFieldContent(int variant, Milestone jalon, Page page, AppPreferences jalonStore, String initialText, y0.x0_2 textState, boolean editable) {
    this.variant = variant;
    this.$editable = editable;
    this.$jalonItem = jalon;
    this.$jalonOwner = jalonStore;
    this.$jalonScope = page;
    this.$initialText = initialText;
    this.$this_TextInputField = textState;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    y0.r_2 composer = (y0.r_2) obj;
    switch (this.variant) {
      case 0: {
        int changed = (Integer) obj2;
        if (si.velmelio.app.R(changed & 1, (changed & 3) != 2)) {
          String value = (String) this.$this_TextInputField.getValue();
          Object remembered = composer.O();
          if (remembered == y0.n_2.a) {
            // The handler is created only when the fetched object is y0.n_2.a, with code 10 here
            // and 28 in the note branch, and is reused on later passes.
            remembered = new ValueSetterHandler(this.$this_TextInputField, 10);
            composer.k0(remembered);
          }
          i7.c_2 onValueChange = (i7.c_2) remembered;
          String hint = LocalizedText.stringResource(R.string.fe_jalon_indice, composer);
          // The bitwise | runs all five composer checks every time instead of stopping at the
          // first true one.
          boolean invalid = composer.g(this.$editable) | composer.f(this.$jalonItem) | composer.h(this.$jalonOwner) | composer.h(this.$jalonScope) | composer.f(this.$initialText);
          Object onDone = composer.O();
          if (invalid || onDone == y0.n_2.a) {
            onDone = new SaveTextAction(0, this.$jalonItem, this.$jalonScope, this.$jalonOwner, this.$initialText, this.$this_TextInputField, this.$editable);
            composer.k0(onDone);
          }
          FormWidgets.textInputField(value, onValueChange, null, hint, false, 0.0f, 0, null, 0, (i7.a_2) onDone, null, composer, 48, 1524);
        } else {
          composer.U();
        }
        return v6.y_2.a;
      }
      default: {
        int changed = (Integer) obj2;
        if (si.velmelio.app.R(changed & 1, (changed & 3) != 2)) {
          String value = (String) this.$this_TextInputField.getValue();
          Object remembered = composer.O();
          if (remembered == y0.n_2.a) {
            remembered = new ValueSetterHandler(this.$this_TextInputField, 28);
            composer.k0(remembered);
          }
          i7.c_2 onValueChange = (i7.c_2) remembered;
          String hint = LocalizedText.stringResource(R.string.fe_jalon_note_indice, composer);
          // The note field passes 80 in the sixth slot, where the other branch passes 0.0f,
          // together with different trailing constants.
          float minHeight = 80;
          boolean invalid = composer.g(this.$editable) | composer.f(this.$jalonItem) | composer.h(this.$jalonOwner) | composer.h(this.$jalonScope) | composer.f(this.$initialText);
          Object onDone = composer.O();
          if (invalid || onDone == y0.n_2.a) {
            // SaveTextAction kind 1 here versus 0 above is the only difference in how the two done
            // actions are built.
            onDone = new SaveTextAction(1, this.$jalonItem, this.$jalonScope, this.$jalonOwner, this.$initialText, this.$this_TextInputField, this.$editable);
            composer.k0(onDone);
          }
          FormWidgets.textInputField(value, onValueChange, null, hint, false, minHeight, 0, null, 0, (i7.a_2) onDone, null, composer, 221232, 1476);
        } else {
          composer.U();
        }
        return v6.y_2.a;
      }
    }
  }
}
