/*
 * Composable callback that passes its captured text, list, page and preferences to
 * ComposeUtils.listContent with the composer it receives. Both kind branches make the identical
 * call, so kind does not change the output.
 */
package app.forms;

import app.model.Page;
import i7.Function2;
import screens.ComposeUtils;
import storage.AppPreferences;
import v6.Unit;
import y0.Composer;
import y0.b_2;

import java.util.ArrayList;

public final class ListContent implements Function2 {
    public final int kind;
    public final String text;
    public final ArrayList list;
    public final Page data;
    public final AppPreferences formState;
    public final int flags;

    public ListContent(String text, ArrayList list, Page data, AppPreferences formState, int flags, int kind) {
        this.kind = kind;
        this.text = text;
        this.list = list;
        this.data = data;
        this.formState = formState;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object other) {
        switch (kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) other).intValue();
                // The incoming Integer is cast and ignored, though a non-Integer still throws
                // ClassCastException; the flags passed on are the captured flags ORed with 1, so 6
                // becomes 7.
                int changedFlags = b_2.B(1 | this.flags);
                ComposeUtils.listContent(this.text, this.list, this.data, this.formState, composer, changedFlags);
                break;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) other).intValue();
                int changedFlags2 = b_2.B(1 | this.flags);
                ComposeUtils.listContent(this.text, this.list, this.data, this.formState, composer2, changedFlags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
