/*
 * Composable callback holding two untyped slots, a flag and an index; on invocation it casts the
 * slots by kind and calls one of four renderers. Kind 0 calls ComposeUtils.pageContent, kind 1
 * ComposeUtils.projectContent, kind 2 SpinnerComposables.spinner, and any other kind u0_2.d. A
 * kind whose branch expects other slot types fails with ClassCastException at invocation, not at
 * construction.
 */
package app.forms;

import app.donnees.api.Project;
import app.model.Page;
import controls.SpinnerComposables;
import f3.j_2;
import i7.Function0;
import i7.Function2;
import k1.r_2;
import app.compose.util.r0_2;
import app.compose.util.u0_2;
import screens.ComposeUtils;
import storage.AppPreferences;
import v6.Unit;
import y0.Composer;
import y0.b_2;

import java.util.List;

public final class DispatchingContent implements Function2 {
    public final int kind;
    public final boolean flag;
    public final Object first;
    public final Object second;
    public final int index;

    public DispatchingContent(Object first, Object second, boolean flag, int index, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.index = index;
    }

    /**
     * Typed entry for the default branch: kind is fixed at 3, which no case matches, so invoke
     * reaches default and casts the slots back to j_2 and r0_2.
     */
    public DispatchingContent(boolean flag, j_2 multiLoader, r0_2 topBar, int index) {
        this.kind = 3;
        this.flag = flag;
        this.first = multiLoader;
        this.second = topBar;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object other) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                Page page = (Page) this.first;
                AppPreferences state = (AppPreferences) this.second;
                Composer composer = (Composer) obj;
                ((Integer) other).intValue();
                // The index is ORed with 1 before b_2.B, so an index of 4 yields 5 and an odd
                // index stays unchanged.
                int changedFlags = b_2.B(1 | this.index);
                ComposeUtils.pageContent(page, state, this.flag, composer, changedFlags);
                break;
            case 1:
                Project categoryData = (Project) this.first;
                List data = (List) this.second;
                Composer composer2 = (Composer) obj;
                ((Integer) other).intValue();
                int changedFlags2 = b_2.B(1 | this.index);
                ComposeUtils.projectContent(categoryData, data, this.flag, composer2, changedFlags2);
                break;
            case 2:
                r_2 elevation = (r_2) this.first;
                Function0 shape = (Function0) this.second;
                Composer composer3 = (Composer) obj;
                ((Integer) other).intValue();
                int changedFlags3 = b_2.B(1 | this.index);
                // Argument order differs from the other branches: the flags come first and the
                // boolean flag comes last.
                SpinnerComposables.spinner(changedFlags3, shape, elevation, composer3, this.flag);
                break;
            default:
                j_2 multiLoader = (j_2) this.first;
                r0_2 topBar = (r0_2) this.second;
                Composer composer4 = (Composer) obj;
                ((Integer) other).intValue();
                int changedFlags4 = b_2.B(1 | this.index);
                u0_2.d(this.flag, multiLoader, topBar, composer4, changedFlags4);
                break;
        }
        return Unit.INSTANCE;
    }
}
