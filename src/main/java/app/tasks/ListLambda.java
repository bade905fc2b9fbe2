/*
 * Replays a choice-list composable with a captured item list, current value, k1.r_2 and onSelect
 * callback. Kind 0 calls TacheComposables.ChoiceSelector, kind 1 calls ComponentsKt.choiceRow, and
 * any other kind calls ComposeDialogs.showChoiceList. Each branch passes a fixed value through
 * y0.b_2.B: 3073 for kind 0 and 1 otherwise.
 */
package app.tasks;

import app.ui3.ComposeDialogs;
import java.util.List;

public final class ListLambda implements i7.e_2 { public final int kind; public final List items; public final Object value; public final k1.r_2 colors; public final i7.c_2 onSelect;
public ListLambda(List items, Object value, k1.r_2 colors, i7.c_2 onSelect, int flags, int kind) { this.kind = kind; this.items = items; this.value = value; this.colors = colors; this.onSelect = onSelect; }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        // kind selects which choice list composable is called
        switch (kind) {
            case 0:
                {
                    y0.r_2 composer = (y0.r_2) composerObj;
                    TacheComposables.ChoiceSelector(items, value, colors, onSelect, composer, y0.b_2.B(3073));
                    break;
                }
            case 1:
                {
                    y0.r_2 composer = (y0.r_2) composerObj;
                    ComponentsKt.choiceRow(items, value, colors, onSelect, composer, y0.b_2.B(1));
                    break;
                }
            // Every kind other than 0 and 1, negative values included, lands here.
            default:
                {
                    y0.r_2 composer = (y0.r_2) composerObj;
                    ComposeDialogs.showChoiceList(items, value, colors, onSelect, composer, y0.b_2.B(1));
                    break;
                }
        }
        return v6.y_2.a;
    }
}
