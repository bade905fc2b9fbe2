/*
 * Renders one of four text input fields for a LigneBudget within a Page, each through
 * FormWidgets.textInputField. Every branch takes the same path: it reads the current text from the
 * y0.x0_2 state, obtains a ValueSetterHandler for edits and obtains a FieldSaveEffect as the done
 * action. That FieldSaveEffect receives the budget line, page, preferences, initial text, text
 * state and editable flag. The branches differ only in the hint, the numeric codes passed to
 * ValueSetterHandler and FieldSaveEffect, and, in the default branch, the extra layout arguments.
 */
package app.forms;

import app.model.LigneBudget;
import app.model.Page;
import si.velmelio.app.R;
import storage.AppPreferences;
import ui.LocalizedText;

public final class IndexLabelContent implements i7.e_2 {
  // Selects which text field this content renders.
  public final int variant;

  /**
   * This field and the next four are all passed to FieldSaveEffect and are checked on every pass,
   * so a change in any of them rebuilds the done action.
   */
  public final boolean $editable;

  public final LigneBudget $indexItem;

  public final AppPreferences $indexOwner;

  public final Page $indexScope;

  public final String $initialText;

  /**
   * It is read for the shown value and is handed to both the ValueSetterHandler and the
   * FieldSaveEffect.
   */
  public final y0.x0_2 $this_TextInputField;

  public IndexLabelContent(int variant, LigneBudget budgetLine, Page page, AppPreferences appPreferences, String initialText, y0.x0_2 textState, boolean editable) {
    this.variant = variant;
    this.$editable = editable;
    this.$indexItem = budgetLine;
    this.$indexOwner = appPreferences;
    this.$indexScope = page;
    this.$initialText = initialText;
    this.$this_TextInputField = textState;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    y0.r_2 composer = (y0.r_2) obj;
    switch (this.variant) {
      case 0: {
        int changed = (Integer) obj2;
        // For changed 3 the arguments are 1 and true, while for changed 2 they are 0 and false.
        // When this test fails, composer.U() runs instead and no field is built.
        if (si.velmelio.app.R(changed & 1, (changed & 3) != 2)) {
          String value = (String) this.$this_TextInputField.getValue();
          Object remembered = composer.O();
          // A ValueSetterHandler is built only when the fetched object is y0.n_2.a; otherwise the
          // earlier object is reused. Because the handler holds only the text state, no field
          // change forces a new one.
          if (remembered == y0.n_2.a) {
            // The branches pass ValueSetterHandler codes 24, 14, 15 and 21 in branch order, paired
            // with FieldSaveEffect kinds 3, 0, 1 and 2.
            remembered = new ValueSetterHandler(this.$this_TextInputField, 24);
            composer.k0(remembered);
          }
          i7.c_2 onValueChange = (i7.c_2) remembered;
          String hint = LocalizedText.stringResource(R.string.fe_categorie_indice, composer);
          // The non-short-circuit | makes all five composer checks run on every pass, even after
          // an earlier check has returned true.
          boolean invalid = composer.g(this.$editable) | composer.f(this.$indexItem) | composer.h(this.$indexOwner) | composer.h(this.$indexScope) | composer.f(this.$initialText);
          Object onDone = composer.O();
          // The done action is rebuilt when any check is true or the fetched object is y0.n_2.a,
          // so the new FieldSaveEffect captures the current field values.
          if (invalid || onDone == y0.n_2.a) {
            onDone = new FieldSaveEffect(3, this.$indexItem, this.$indexScope, this.$indexOwner, this.$initialText, this.$this_TextInputField, this.$editable);
            composer.k0(onDone);
          }
          FormWidgets.textInputField(value, onValueChange, null, hint, false, 0.0f, 0, null, 0, (i7.a_2) onDone, null, composer, 48, 1524);
        } else {
          composer.U();
        }
        return v6.y_2.a;
      }
      case 1: {
        int changed = (Integer) obj2;
        if (si.velmelio.app.R(changed & 1, (changed & 3) != 2)) {
          String value = (String) this.$this_TextInputField.getValue();
          Object remembered = composer.O();
          if (remembered == y0.n_2.a) {
            remembered = new ValueSetterHandler(this.$this_TextInputField, 14);
            composer.k0(remembered);
          }
          i7.c_2 onValueChange = (i7.c_2) remembered;
          String hint = LocalizedText.stringResource(R.string.fe_libelle_indice, composer);
          boolean invalid = composer.g(this.$editable) | composer.f(this.$indexItem) | composer.h(this.$indexOwner) | composer.h(this.$indexScope) | composer.f(this.$initialText);
          Object onDone = composer.O();
          if (invalid || onDone == y0.n_2.a) {
            onDone = new FieldSaveEffect(0, this.$indexItem, this.$indexScope, this.$indexOwner, this.$initialText, this.$this_TextInputField, this.$editable);
            composer.k0(onDone);
          }
          FormWidgets.textInputField(value, onValueChange, null, hint, false, 0.0f, 0, null, 0, (i7.a_2) onDone, null, composer, 48, 1524);
        } else {
          composer.U();
        }
        return v6.y_2.a;
      }
      case 2: {
        int changed = (Integer) obj2;
        if (si.velmelio.app.R(changed & 1, (changed & 3) != 2)) {
          String value = (String) this.$this_TextInputField.getValue();
          Object remembered = composer.O();
          if (remembered == y0.n_2.a) {
            remembered = new ValueSetterHandler(this.$this_TextInputField, 15);
            composer.k0(remembered);
          }
          i7.c_2 onValueChange = (i7.c_2) remembered;
          String hint = LocalizedText.stringResource(R.string.fe_facultatif, composer);
          boolean invalid = composer.g(this.$editable) | composer.f(this.$indexItem) | composer.h(this.$indexOwner) | composer.h(this.$indexScope) | composer.f(this.$initialText);
          Object onDone = composer.O();
          if (invalid || onDone == y0.n_2.a) {
            onDone = new FieldSaveEffect(1, this.$indexItem, this.$indexScope, this.$indexOwner, this.$initialText, this.$this_TextInputField, this.$editable);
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
            remembered = new ValueSetterHandler(this.$this_TextInputField, 21);
            composer.k0(remembered);
          }
          i7.c_2 onValueChange = (i7.c_2) remembered;
          boolean invalid = composer.g(this.$editable) | composer.f(this.$indexItem) | composer.h(this.$indexOwner) | composer.h(this.$indexScope) | composer.f(this.$initialText);
          Object onDone = composer.O();
          if (invalid || onDone == y0.n_2.a) {
            onDone = new FieldSaveEffect(2, this.$indexItem, this.$indexScope, this.$indexOwner, this.$initialText, this.$this_TextInputField, this.$editable);
            composer.k0(onDone);
          }
          // Unlike the other branches, this one passes the literal "0" as the hint instead of a
          // string resource, puts 9 in the seventh slot and uses different trailing constants.
          FormWidgets.textInputField(value, onValueChange, null, "0", false, 0.0f, 9, null, 0, (i7.a_2) onDone, null, composer, 1575984, 1460);
        } else {
          composer.U();
        }
        return v6.y_2.a;
      }
    }
  }
}
