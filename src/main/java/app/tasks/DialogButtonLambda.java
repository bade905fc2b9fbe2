/*
 * Holds three pieces of composable content behind one invoke, and each constructor fixes which one
 * through kind. Kind 0 draws a cancel label and a second label bound to a remembered
 * TextValidationAction. Kind 1 draws a text field with a remembered setter and MetaSaver, and kind
 * 2 forwards to u0.l2.e. The fields are typed Object and shared between kinds, so each branch
 * casts them back to what its constructor stored. Kinds 0 and 1 reuse objects through composer.O
 * and composer.k0, and call composer.U when the guard on the changed bits fails.
 */
package app.tasks;

import app.common.LocalizedText;
import app.fleet.FleetChangeHandler;
import app.forms.FormWidgets;
import app.forms.MetaSaver;
import app.forms.ValueSetterHandler;
import app.model.Page;
import app.model.Series;
import si.velmelio.app.R;

/**
 * The field names fit kind 0. In kind 1, onConfirm holds the Series, label the key, colors the
 * text state and state the Page. In kind 2, label holds a k1.r_2 and dismissHandler a u0.y0_2.
 */
public final class DialogButtonLambda implements i7.e_2 { public final int kind; public final Object onConfirm; public final Object label; public final boolean enabled; public final Object dismissHandler; public final Object colors; public final Object state;
public DialogButtonLambda(int flags, g1.e_2 state, i7.a_2 onConfirm, k1.r_2 label, r1.m0_2 colors, u0.y0_2 dismissHandler, boolean enabled) { kind = 2; this.onConfirm = onConfirm; this.label = label; this.enabled = enabled; this.dismissHandler = dismissHandler; this.colors = colors; this.state = state; }
public DialogButtonLambda(i7.a_2 onConfirm, String label, i7.e_2 dismissHandler, boolean enabled, y0.x0_2 colors, y0.x0_2 state) { kind = 0; this.onConfirm = onConfirm; this.label = label; this.dismissHandler = dismissHandler; this.enabled = enabled; this.colors = colors; this.state = state; }
public DialogButtonLambda(boolean enabled, Series onConfirm, FleetChangeHandler dismissHandler, Page state, String label, y0.x0_2 colors) { kind = 1; this.enabled = enabled; this.onConfirm = onConfirm; this.dismissHandler = dismissHandler; this.state = state; this.label = label; this.colors = colors; }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (kind) {
            case 0:
                {
                    i7.a_2 onConfirm = (i7.a_2) this.onConfirm;
                    String label = (String) this.label;
                    i7.e_2 dismissHandler = (i7.e_2) this.dismissHandler;
                    y0.x0_2 colors = (y0.x0_2) this.colors;
                    y0.x0_2 state = (y0.x0_2) this.state;
                    y0.r_2 composer = (y0.r_2) composerObj;
                    int changed = (Integer) changedObj;
                    // The check receives the low bit of changed and whether its two low bits
                    // differ from 2; when it returns false, nothing is built and composer.U() runs
                    // instead.
                    if (si.velmelio.app.R(changed & 1, (changed & 3) != 2)) {
                        // The cancel label uses the annuler string and calls onConfirm directly,
                        // not the remembered action.
                        DialogComponentsKt.clickableLabel(0, 62, onConfirm, null, LocalizedText.string(R.string.annuler, composer), null, composer, false, false);
                        boolean enabled = this.enabled;
                        // Plain | makes all three composer checks run on every pass instead of
                        // stopping at the first true one.
                        boolean z_ = composer.f(dismissHandler) | composer.g(enabled) | composer.f(onConfirm);
                        Object obj_ = composer.O();
                        // the remembered action is rebuilt when one of its inputs changed
                        if (z_ || obj_ == y0.n_2.a) {
                            TextValidationAction action_ = new TextValidationAction(dismissHandler, enabled, onConfirm, colors, state);
                            composer.k0(action_);
                            obj_ = action_;
                        }
                        // The second label shows the caller's text and runs the remembered action,
                        // which wraps dismissHandler, enabled, onConfirm and both state holders.
                        DialogComponentsKt.clickableLabel(384, 58, (i7.a_2) (o7.e_2) obj_, null, label, null, composer, true, false);
                    } else {
                        composer.U();
                    }
                    return v6.y_2.a;
                }
            case 1:
                {
                    Series series = (Series) this.onConfirm;
                    FleetChangeHandler handler = (FleetChangeHandler) this.dismissHandler;
                    Page page = (Page) this.state;
                    String key = (String) this.label;
                    y0.x0_2 textState = (y0.x0_2) this.colors;
                    y0.r_2 composer = (y0.r_2) composerObj;
                    int changed = (Integer) changedObj;
                    if (si.velmelio.app.R(changed & 1, (changed & 3) != 2)) {
                        String value = (String) textState.getValue();
                        Object setter = composer.O();
                        y0.t0_2 empty = y0.n_2.a;
                        // The setter is made only when the slot holds the y0.n_2.a marker; no
                        // input is checked, so the first one is reused on every later pass.
                        if (setter == empty) {
                            setter = new ValueSetterHandler(textState, 25);
                            composer.k0(setter);
                        }
                        i7.c_2 onValueChange = (i7.c_2) setter;
                        String hint = LocalizedText.string(R.string.fe_unite_indic_indice, composer);
                        boolean enabled = this.enabled;
                        // All five checks run because | does not short-circuit; the MetaSaver
                        // below captures these same inputs plus textState.
                        boolean invalid = composer.g(enabled) | composer.h(series) | composer.h(handler) | composer.h(page) | composer.f(key);
                        Object saver = composer.O();
                        // the remembered saver is rebuilt when one of its inputs changed
                        if (invalid || saver == empty) {
                            MetaSaver created = new MetaSaver(enabled, series, textState, handler, page, key, 1);
                            composer.k0(created);
                            saver = created;
                        }
                        FormWidgets.textField(value, onValueChange, null, hint, false, 0.0F, 0, null, 0, (i7.a_2) saver, null, composer, 48, 1524);
                    } else {
                        composer.U();
                    }
                    return v6.y_2.a;
                }
            default:
                {
                    i7.a_2 onClick = (i7.a_2) this.onConfirm;
                    k1.r_2 modifier = (k1.r_2) this.label;
                    u0.y0_2 buttonColors = (u0.y0_2) this.dismissHandler;
                    r1.m0_2 shape = (r1.m0_2) this.colors;
                    g1.e_2 icon = (g1.e_2) this.state;
                    y0.r_2 composer = (y0.r_2) composerObj;
                    // Kind 2 has no changed-bit guard and ignores changedObj; a fixed value goes
                    // through y0.b_2.B, and the other arguments are forwarded as stored.
                    u0.l2.e(y0.b_2.B(1572865), icon, onClick, modifier, shape, buttonColors, composer, this.enabled);
                    return v6.y_2.a;
                }
        }
    }
}
