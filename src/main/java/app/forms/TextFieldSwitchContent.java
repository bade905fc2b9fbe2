/*
 * Composable callback that draws a numeric goal field with FormWidgets.textField. The text comes
 * from valueState, and edits go through a StateValueSetter on the same state. The submit action is
 * a FieldLabelAction: kind 0 builds action kind 0, saving "depart" from start; kind 1 builds
 * action kind 2, saving "valeur" from value; any other kind builds action kind 1, saving "cible"
 * from target. The setter is created once through composer.O and composer.k0, while the action is
 * rebuilt whenever one of the composer checks returns true.
 */
package app.forms;

import app.model.Goal;
import app.model.Page;
import i7.Function0;
import i7.Function1;
import i7.Function2;
import storage.AppPreferences;
import v6.Unit;
import y0.Composer;
import y0.x0_2;

public final class TextFieldSwitchContent implements Function2 {
    public final int kind;
    public final Goal item;
    public final Page data;
    public final AppPreferences formState;
    public final String label;
    /**
     * Holds the field text as a String; the text field, the setter and the save action all share
     * this one state object.
     */
    public final x0_2 valueState;
    public final String title;
    public final boolean enabled;

    /**
     * The label is handed on as FieldLabelAction's name and the title as its title, in that order,
     * so swapping them changes what saveField receives.
     */
    public TextFieldSwitchContent(int kind, Goal item, Page data, AppPreferences formState, String label, String title, x0_2 valueState, boolean enabled) {
        this.kind = kind;
        this.enabled = enabled;
        this.formState = formState;
        this.label = label;
        this.item = item;
        this.data = data;
        this.title = title;
        this.valueState = valueState;
    }

    @Override
    public final Object invoke(Object obj, Object other) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        switch (kind) {
            case 0:
                // The incoming Integer is unboxed here, so null throws NullPointerException; only
                // its low two bits are tested.
                int flags = (Integer) other;
                // Draw the field, or skip the group when nothing has to be recomposed.
                if (si.velmelio.app.R(flags & 1, (flags & 3) != 2)) {
                    x0_2 valueState2 = this.valueState;
                    String value = (String) valueState2.getValue();
                    Object remembered = composer.O();
                    // The setter is built only when composer.O() yields y0.n_2.a; none of the
                    // captured inputs is checked for it.
                    if (remembered == y0.n_2.a) {
                        remembered = new StateValueSetter(valueState2, 11);
                        composer.k0(remembered);
                    }
                    Function1 function1 = (Function1) remembered;
                    // The six checks, g on enabled, h on preferences and page, and f on label,
                    // goal and title, are joined with the non-short-circuit |, so every call runs
                    // in the same order on each pass.
                    boolean enabledChanged = composer.g(this.enabled);
                    AppPreferences componentPreferences = this.formState;
                    boolean prefsChanged = enabledChanged | composer.h(componentPreferences);
                    String position = this.label;
                    boolean labelChanged = prefsChanged | composer.f(position);
                    Goal index = this.item;
                    boolean itemChanged = labelChanged | composer.f(index);
                    Page updateData = this.data;
                    boolean dataChanged = itemChanged | composer.h(updateData);
                    String data = this.title;
                    boolean titleChanged = dataChanged | composer.f(data);
                    // The flag is copied into a final local before the action is built, so the
                    // action keeps the value read on this pass.
                    final boolean enabledFlag = this.enabled;
                    Object rememberedAction = composer.O();
                    // Rebuild the action whenever one of its inputs changed.
                    if (titleChanged || rememberedAction == y0.n_2.a) {
                        // Action kind 0 makes FieldLabelAction save under "depart" using the
                        // goal's start.
                        rememberedAction = new FieldLabelAction(0, index, updateData, componentPreferences, position, data, valueState2, enabledFlag);
                        composer.k0(rememberedAction);
                    }
                    // The remembered object is cast to Function0 for the text field; the fourth
                    // argument is "0" here and in kind 1 but "100" in the default kind.
                    FormWidgets.textField(value, function1, null, "0", false, 0.0f, 9, null, 0, (Function0) rememberedAction, null, composer, 1575984, 1460);
                } else {
                    // When the test on the incoming flags is false, composer.U() runs and no state
                    // is read.
                    composer.U();
                }
                return Unit.INSTANCE;
            case 1:
                int flags2 = (Integer) other;
                if (si.velmelio.app.R(flags2 & 1, (flags2 & 3) != 2)) {
                    x0_2 valueState3 = this.valueState;
                    String value2 = (String) valueState3.getValue();
                    Object remembered2 = composer.O();
                    if (remembered2 == y0.n_2.a) {
                        // Kind 1 differs from kind 0 only in setter kind 29 and action kind 2,
                        // which saves under "valeur" using the goal's value.
                        remembered2 = new StateValueSetter(valueState3, 29);
                        composer.k0(remembered2);
                    }
                    Function1 function12 = (Function1) remembered2;
                    boolean enabledChanged2 = composer.g(this.enabled);
                    AppPreferences componentPreferences2 = this.formState;
                    boolean prefsChanged2 = enabledChanged2 | composer.h(componentPreferences2);
                    String position2 = this.label;
                    boolean labelChanged2 = prefsChanged2 | composer.f(position2);
                    Goal index2 = this.item;
                    boolean itemChanged2 = labelChanged2 | composer.f(index2);
                    Page updateData2 = this.data;
                    boolean dataChanged2 = itemChanged2 | composer.h(updateData2);
                    String data2 = this.title;
                    boolean titleChanged2 = dataChanged2 | composer.f(data2);
                    final boolean enabledFlag2 = this.enabled;
                    Object rememberedAction2 = composer.O();
                    if (titleChanged2 || rememberedAction2 == y0.n_2.a) {
                        rememberedAction2 = new FieldLabelAction(2, index2, updateData2, componentPreferences2, position2, data2, valueState3, enabledFlag2);
                        composer.k0(rememberedAction2);
                    }
                    FormWidgets.textField(value2, function12, null, "0", false, 0.0f, 9, null, 0, (Function0) rememberedAction2, null, composer, 1575984, 1460);
                } else {
                    composer.U();
                }
                return Unit.INSTANCE;
            default:
                int flags3 = (Integer) other;
                if (si.velmelio.app.R(flags3 & 1, (flags3 & 3) != 2)) {
                    x0_2 valueState4 = this.valueState;
                    String value3 = (String) valueState4.getValue();
                    Object remembered3 = composer.O();
                    if (remembered3 == y0.n_2.a) {
                        // The default kind uses setter kind 12 and action kind 1, which saves
                        // under "cible" using the goal's target.
                        remembered3 = new StateValueSetter(valueState4, 12);
                        composer.k0(remembered3);
                    }
                    Function1 function13 = (Function1) remembered3;
                    boolean enabledChanged3 = composer.g(this.enabled);
                    AppPreferences componentPreferences3 = this.formState;
                    boolean prefsChanged3 = enabledChanged3 | composer.h(componentPreferences3);
                    String position3 = this.label;
                    boolean labelChanged3 = prefsChanged3 | composer.f(position3);
                    Goal index3 = this.item;
                    boolean itemChanged3 = labelChanged3 | composer.f(index3);
                    Page updateData3 = this.data;
                    boolean dataChanged3 = itemChanged3 | composer.h(updateData3);
                    String data3 = this.title;
                    boolean titleChanged3 = dataChanged3 | composer.f(data3);
                    final boolean enabledFlag3 = this.enabled;
                    Object rememberedAction3 = composer.O();
                    if (titleChanged3 || rememberedAction3 == y0.n_2.a) {
                        rememberedAction3 = new FieldLabelAction(1, index3, updateData3, componentPreferences3, position3, data3, valueState4, enabledFlag3);
                        composer.k0(rememberedAction3);
                    }
                    // Only this branch passes "100" as the fourth argument.
                    FormWidgets.textField(value3, function13, null, "100", false, 0.0f, 9, null, 0, (Function0) rememberedAction3, null, composer, 1575984, 1460);
                } else {
                    composer.U();
                }
                return Unit.INSTANCE;
        }
    }
}
