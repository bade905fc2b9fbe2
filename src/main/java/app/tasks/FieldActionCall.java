/*
 * Stores a label, a boolean and two loosely typed slots. When invoked with a composer it renders
 * CheckboxIcon, toggleRow or LabeledTextField, depending on which constructor set start. The
 * message and invoke fields are declared as Object and Function because their real types differ
 * per branch. Each branch casts them back to what its constructor received, so a constructor and
 * its branch must change together. Every branch returns Unit.
 */
package app.tasks;

import app.account.SettingsScreensKt;
import composer.Composer;
import composer.ComposerHelpers;
import app.forms.FormWidgets;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import modifier.Modifier2;

public final class FieldActionCall implements Function2 {
    /**
     * invoke holds a Function0 for start 0, a Function1 for start 1 and a Function0 for start 2.
     */
    public final Function invoke;
    /**
     * message holds a Modifier2 for start 0 and 1, and the change callback (Function1) for start
     * 2.
     */
    public final Object message;
    public final String save;
    public final int start;
    public final boolean checked;

    /**
     * Overloads are told apart only by parameter order and types. This one, with the string first
     * and a Function1, sets start 1 for toggleRow.
     */
    public FieldActionCall(String str, boolean z, Modifier2 modifier2, Function1 function1, int i) {
        this.start = 1;
        this.save = str;
        this.checked = z;
        this.message = modifier2;
        this.invoke = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.start) {
            case 0: {
                Modifier2 modifier = (Modifier2) this.message;
                Function0 onClick = (Function0) this.invoke;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int flags = ComposerHelpers.updateChangedFlags(1);
                TacheComposables.CheckboxIcon(this.checked, this.save, modifier, onClick, composer, flags);
                break;
            }
            case 1: {
                Modifier2 modifier = (Modifier2) this.message;
                Function1 onToggle = (Function1) this.invoke;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // 3073 is 1 | 0xc00, so the 0xc00 bits reach toggleRow along with the force bit.
                int flags = ComposerHelpers.updateChangedFlags(3073);
                FormWidgets.toggleRow(this.save, this.checked, modifier, onToggle, composer, flags);
                break;
            }
            default: {
                Function1 onChange = (Function1) this.message;
                Function0 onDone = (Function0) this.invoke;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int flags = ComposerHelpers.updateChangedFlags(1);
                SettingsScreensKt.LabeledTextField(this.save, onChange, this.checked, onDone, composer, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Sets start 2. message then carries the change callback and invoke the done callback passed
     * to LabeledTextField.
     */
    public FieldActionCall(String str, Function1 function1, boolean z, Function0 function0, int i) {
        this.start = 2;
        this.save = str;
        this.message = function1;
        this.checked = z;
        this.invoke = function0;
    }

    /**
     * With the boolean first, this overload sets start 0 for CheckboxIcon, and invoke holds its
     * click callback.
     */
    public FieldActionCall(boolean z, String str, Modifier2 modifier2, Function0 function0, int i) {
        this.start = 0;
        this.checked = z;
        this.save = str;
        this.message = modifier2;
        this.invoke = function0;
    }
}
