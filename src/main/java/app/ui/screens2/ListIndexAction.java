/*
 * Replays a DayScreenKt.CompletedTasksSection call with the captured completees and items lists, a
 * day count and a detail callback, using the composer supplied at invoke time.
 */
package app.ui.screens2;

import java.util.List;

public final class ListIndexAction implements i7.e_2 {
    public final int kind;
    public final List $completees;
    public final List $items;
    public final int $days;
    public final i7.c_2 $onOpenDetail;

    public ListIndexAction(List completees, List items, int days, i7.c_2 onOpenDetail, int changed, int kind) {
        this.kind = kind;
        this.$completees = completees;
        this.$items = items;
        this.$days = days;
        this.$onOpenDetail = onOpenDetail;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0:
                {
                    y0.r_2 composer = (y0.r_2) composerArg;
                    // As in the sibling wrappers, flags come from y0.b_2.B(1). changedArg is never
                    // read, and the changed constructor argument is discarded.
                    int flags = y0.b_2.B(1);
                    DayScreenKt.CompletedTasksSection(this.$completees, this.$items, this.$days, this.$onOpenDetail, composer, flags);
                    break;
                }
            default:
                {
                    y0.r_2 composer = (y0.r_2) composerArg;
                    int flags = y0.b_2.B(1);
                    DayScreenKt.CompletedTasksSection(this.$completees, this.$items, this.$days, this.$onOpenDetail, composer, flags);
                    break;
                }
        }
        // Both branches reach this same shared result, so callers cannot tell which kind ran.
        return v6.y_2.a;
    }
}
