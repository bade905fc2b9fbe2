/*
 * Zero-argument action that saves one numeric goal field through GoalEditor.saveField. It passes
 * the text held in valueState together with the goal's stored number for that field. Kind 0 uses
 * the key "depart" with start, kind 1 uses "cible" with target, and any other kind uses "valeur"
 * with value. The remaining captured values are passed through unchanged.
 */
package app.forms;

import app.model.Goal;
import app.model.Page;
import editing.GoalEditor;
import i7.Function0;
import storage.AppPreferences;
import v6.Unit;
import y0.x0_2;

public final class FieldLabelAction implements Function0 {
    public final int kind;
    public final Goal item;
    /**
     * Holds the typed text; it is cast to String at invocation, so it must contain a String or
     * null.
     */
    public final x0_2 valueState;
    public final AppPreferences formState;
    public final String name;
    public final Page data;
    public final String title;
    public final boolean enabled;

    /**
     * The parameter order differs from the assignments: data comes before formState and name, and
     * valueState is second to last.
     */
    public FieldLabelAction(int kind, Goal item, Page data, AppPreferences formState, String name, String title, x0_2 valueState, boolean enabled) {
        this.kind = kind;
        this.item = item;
        this.valueState = valueState;
        this.enabled = enabled;
        this.formState = formState;
        this.name = name;
        this.data = data;
        this.title = title;
    }

    @Override
    public final Object invoke() {
        // Current number of the edited goal field, if there is a goal.
        Double number;
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                String str = (String) this.valueState.getValue();
                Goal input = this.item;
                // With no goal, null is passed as the number rather than a default, so saveField
                // receives the typed text alongside null.
                if (input != null) {
                    number = input.start;
                } else {
                    number = null;
                }
                GoalEditor.saveField(this.enabled, this.formState, this.name, this.item, this.data, this.title, "depart", str, number);
                break;
            case 1:
                String str2 = (String) this.valueState.getValue();
                Goal input2 = this.item;
                if (input2 != null) {
                    number = input2.target;
                } else {
                    number = null;
                }
                GoalEditor.saveField(this.enabled, this.formState, this.name, this.item, this.data, this.title, "cible", str2, number);
                break;
            default:
                String str3 = (String) this.valueState.getValue();
                Goal input3 = this.item;
                if (input3 != null) {
                    number = input3.value;
                } else {
                    number = null;
                }
                GoalEditor.saveField(this.enabled, this.formState, this.name, this.item, this.data, this.title, "valeur", str3, number);
                break;
        }
        return unit;
    }
}
