/*
 * Replays one of four composables chosen by kind, which each constructor fixes. Kind 0 is an
 * assign dialog, and kind 1 is a text field bound to a text state with a remembered
 * FieldValidator2. Kind 2 calls u0.l2.h and kind 3 calls w0.i.b. The Object fields are shared
 * between kinds under names that fit none of them exactly, so each branch casts them back to what
 * its constructor stored. Only kind 1 reads changedObj and keeps objects through composer.O and
 * composer.k0.
 */
package app.tasks;

import app.fleet.FleetChangeHandler;
import app.forms.FieldValidator2;
import app.forms.FormWidgets;
import app.forms.ValueSetterHandler;
import app.model.MoodboardElement;
import app.model.Page;
import java.util.List;

/**
 * In kind 1, items holds the MoodboardElement, list the handler, onClick the Page, colors the key,
 * state the label and modifier the text state. enabled is the only field with the same meaning in
 * every kind.
 */
public final class ScreenLambda implements i7.e_2 { public final int kind; public final Object onClick; public final Object colors; public final boolean enabled; public final Object state; public final Object items; public final Object list; public final Object modifier;
public ScreenLambda(i7.a_2 onClick, k1.r_2 colors, boolean enabled, r1.m0_2 state, u0.u_2 items, u.t_2 list, a0.n1_2 modifier, int flags) { kind = 2; this.onClick = onClick; this.colors = colors; this.enabled = enabled; this.state = state; this.items = items; this.list = list; this.modifier = modifier; }
public ScreenLambda(String colors, List list, String state, i7.a_2 onClick, boolean enabled, String items, i7.c_2 modifier, int flags) { kind = 0; this.colors = colors; this.list = list; this.state = state; this.onClick = onClick; this.enabled = enabled; this.items = items; this.modifier = modifier; }
public ScreenLambda(boolean enabled, MoodboardElement items, FleetChangeHandler list, Page onClick, String colors, String state, y0.x0_2 modifier) { kind = 1; this.enabled = enabled; this.items = items; this.list = list; this.onClick = onClick; this.colors = colors; this.state = state; this.modifier = modifier; }
public ScreenLambda(boolean enabled, i7.a_2 onClick, k1.r_2 colors, w0.p_2 state, k1.e_2 items, i7.f_2 list, g1.e_2 modifier, int flags) { kind = 3; this.enabled = enabled; this.onClick = onClick; this.colors = colors; this.state = state; this.items = items; this.list = list; this.modifier = modifier; }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (kind) {
            case 0:
                {
                    String colors = (String) this.colors;
                    List list = (List) this.list;
                    String state = (String) this.state;
                    i7.a_2 onClick = (i7.a_2) this.onClick;
                    String items = (String) this.items;
                    i7.c_2 modifier = (i7.c_2) this.modifier;
                    y0.r_2 composer = (y0.r_2) composerObj;
                    // The fixed value given to y0.b_2.B is 1024 | 2048 | 1, which is 3073.
                    DialogComponentsKt.assignDialog(colors, list, state, onClick, enabled, items, modifier, composer, y0.b_2.B(1024 | 2048 | 1));
                    break;
                }
            case 1:
                {
                    MoodboardElement element = (MoodboardElement) this.items;
                    FleetChangeHandler handler = (FleetChangeHandler) this.list;
                    Page page = (Page) this.onClick;
                    String key = (String) this.colors;
                    String label = (String) this.state;
                    y0.x0_2 textState = (y0.x0_2) this.modifier;
                    y0.r_2 composer = (y0.r_2) composerObj;
                    int changed = (Integer) changedObj;
                    // The guard reads only the two low bits of changed; when it fails, nothing is
                    // built and composer.U() runs.
                    if (si.velmelio.app.R(changed & 1, (changed & 3) != 2)) {
                        String value = (String) textState.getValue();
                        Object setter = composer.O();
                        y0.t0_2 empty = y0.n_2.a;
                        // The setter tied to textState is made once and then reused, since no
                        // input is checked before reuse.
                        if (setter == empty) {
                            setter = new ValueSetterHandler(textState, 18);
                            composer.k0(setter);
                        }
                        i7.c_2 onValueChange = (i7.c_2) setter;
                        boolean enabled = this.enabled;
                        // All six checks run because | does not short-circuit, so none is skipped
                        // after an earlier one returns true.
                        boolean invalid = composer.g(enabled) | composer.f(element) | composer.h(handler) | composer.h(page) | composer.f(key) | composer.f(label);
                        Object validator = composer.O();
                        // the remembered validator is rebuilt when one of its inputs changed
                        if (invalid || validator == empty) {
                            // The validator captures enabled, element, handler, label, textState,
                            // page and key, so any new input it needs must also be added to the
                            // check above, or an outdated validator stays remembered.
                            FieldValidator2 created = new FieldValidator2(enabled, element, handler, label, textState, page, key, 0);
                            composer.k0(created);
                            validator = created;
                        }
                        // The field gets a fixed placeholder, the remembered setter as its change
                        // callback and the validator as its action.
                        FormWidgets.textField(value, onValueChange, null, "https://", false, 0.0F, 5, null, 0, (i7.a_2) validator, null, composer, 1575984,
                                1460);
                    } else {
                        composer.U();
                    }
                    return v6.y_2.a;
                }
            case 2:
                {
                    i7.a_2 onClick = (i7.a_2) this.onClick;
                    k1.r_2 target = (k1.r_2) this.colors;
                    r1.m0_2 shape = (r1.m0_2) this.state;
                    u0.u_2 buttonColors = (u0.u_2) this.items;
                    u.t_2 interactions = (u.t_2) this.list;
                    a0.n1_2 padding = (a0.n1_2) this.modifier;
                    y0.r_2 composer = (y0.r_2) composerObj;
                    // Kind 2 ignores changedObj and has no guard; a constant goes through
                    // y0.b_2.B, and enabled is passed third.
                    u0.l2.h(onClick, target, this.enabled, shape, buttonColors, interactions, padding, composer, y0.b_2.B(805306423));
                    break;
                }
            default:
                {
                    i7.a_2 onClick = (i7.a_2) this.onClick;
                    k1.r_2 target = (k1.r_2) this.colors;
                    w0.p_2 style = (w0.p_2) this.state;
                    k1.e_2 alignment = (k1.e_2) this.items;
                    i7.f_2 content = (i7.f_2) this.list;
                    g1.e_2 icon = (g1.e_2) this.modifier;
                    y0.r_2 composer = (y0.r_2) composerObj;
                    // Every kind other than 0, 1 and 2 takes this branch, which passes enabled
                    // first.
                    w0.i.b(this.enabled, onClick, target, style, alignment, content, icon, composer, y0.b_2.B(1572865));
                    break;
                }
        }
        return v6.y_2.a;
    }
}
