/*
 * Holds the captured values for two unrelated lambdas in one class, using seven Object fields plus
 * an int position whose meaning depends on kind. Kind 1 is a SubcomposeLayout measure policy. It
 * subcomposes and measures the top bar, snackbar, floating button, bottom bar and main content in
 * that order, works out the button's horizontal position, the snackbar offset and the content
 * padding, and returns a layout that ScaffoldPlacer places. Kind 0 casts the same fields back to
 * task-board arguments and calls IndiceApi.TaskBoard.
 */
package app.forms;

import androidx.compose.runtime.Composer;
import app.routes.NavController;
import app.tasks.TaskController;
import app.ui.handlers.ScaffoldInsets;
import app.ui.handlers.ThemeSpec;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import units.Bounds;
import units.Constraints;
import units.LayoutDirection;

public final class ScaffoldLayoutPolicy implements Function2 {

    /**
     * Field names fit neither use exactly. For kind 1 they hold the insets, top bar, snackbar,
     * floating button, bottom bar, padding state and content, so check the constructors to map
     * them.
     */
    public final Object transactions;
    public final Object date;
    public final Object amounts;
    public final Object subItems;
    public final Object title;
    public final Object totals;
    public final Object monthInfo;
    public final int position;
    // 0: task board content, 1: scaffold slot measurement
    public final int kind;

    /**
     * Fills the fields for the task board: the string goes into title, the task controller into
     * totals and the nav controller into monthInfo.
     */
    public ScaffoldLayoutPolicy(List<Transaction> list, int i, LocalDate localDate, LinkedHashMap linkedHashMap, List<Item> list2, String localCustomer, TaskController taskController, NavController navController, int i2) {
        this.kind = 0;
        this.transactions = list;
        this.position = i;
        this.date = localDate;
        this.amounts = linkedHashMap;
        this.subItems = list2;
        this.title = localCustomer;
        this.totals = taskController;
        this.monthInfo = navController;
    }

    /**
     * Maps the scaffold inputs: the insets go to transactions, the top bar, snackbar, button and
     * bottom bar lambdas to date, amounts, subItems and title, the padding state to totals, the
     * content to monthInfo, and the button position to position.
     */
    public ScaffoldLayoutPolicy(ScaffoldInsets scaffoldInsets, Function2 function2, Function2 function22, Function2 function23, int i, Function2 function24, PaddingState paddingState, Function2 function25) {
        this.kind = 1;
        this.transactions = scaffoldInsets;
        this.date = function2;
        this.amounts = function22;
        this.subItems = function23;
        this.position = i;
        this.title = function24;
        this.totals = paddingState;
        this.monthInfo = function25;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 1:
                MeasureScope SubcomposeLayout = (MeasureScope) obj;
                Constraints constraints = (Constraints) obj2;
                ScaffoldInsets insets = (ScaffoldInsets) this.transactions;
                Function2 topBar = (Function2) this.date;
                Function2 snackbar = (Function2) this.amounts;
                Function2 fab = (Function2) this.subItems;
                Function2 bottomBar = (Function2) this.title;
                PaddingState paddingState = (PaddingState) this.totals;
                Function2 content = (Function2) this.monthInfo;
                float gap = Dimens.Gap;
                // The layout always takes the full maximum width and height it is offered.
                int layoutWidth = Constraints.maxWidth(constraints.packed);
                int layoutHeight = Constraints.maxHeight(constraints.packed);
                long contentConstraints = Constraints.contentConstraints(constraints.packed, 0, 0, 0, 0, 10);
                int endInset = insets.endInset(SubcomposeLayout, SubcomposeLayout.getLayoutDirection());
                int startInset = insets.startInset(SubcomposeLayout, SubcomposeLayout.getLayoutDirection());
                int bottomInset = insets.bottomInset(SubcomposeLayout);
                Placeable topBarP = ((MeasuredSlot) Lists.first(SubcomposeLayout.subcompose(topBar, ScaffoldSlot.TopBar))).measure(contentConstraints);
                // The snackbar and floating button are measured in a space shrunk by both
                // horizontal insets and the bottom inset, while the top bar, bottom bar and
                // content get the full content constraints.
                Placeable snackbarP = ((MeasuredSlot) Lists.first(SubcomposeLayout.subcompose(snackbar, ScaffoldSlot.Snackbar))).measure(Bounds.offsetBy(-endInset - startInset, -bottomInset, contentConstraints));
                Placeable fabP = ((MeasuredSlot) Lists.first(SubcomposeLayout.subcompose(fab, ScaffoldSlot.Fab))).measure(Bounds.offsetBy(-endInset - startInset, -bottomInset, contentConstraints));
                // Horizontal placement of the floating button depends on the position and the layout direction
                Fabs fabPlacement;
                // A slot measuring 0 by 0 counts as absent, so an empty floating button gets no
                // placement and no companionButtonBottom.
                if (fabP.width == 0 && fabP.height == 0) {
                    fabPlacement = null;
                } else {
                    int fabX;
                    // With width 1080, gap 16 px, button width 56 and zero insets, position 0
                    // gives x 16 in left-to-right and 1008 in right-to-left. Positions 2 and 3
                    // give the mirror of that, and any other value centers the button at (1080 -
                    // 56) / 2 = 512.
                    if (position == 0) {
                        if (SubcomposeLayout.getLayoutDirection() == LayoutDirection.Ltr) {
                            fabX = SubcomposeLayout.toPx(gap) + endInset;
                        } else {
                            fabX = layoutWidth - SubcomposeLayout.toPx(gap) - fabP.width - startInset;
                        }
                    } else if (position != 2 && position != 3) {
                        fabX = (layoutWidth - fabP.width + endInset - startInset) / 2;
                    } else if (SubcomposeLayout.getLayoutDirection() != LayoutDirection.Ltr) {
                        fabX = SubcomposeLayout.toPx(gap) + endInset;
                    } else {
                        fabX = layoutWidth - SubcomposeLayout.toPx(gap) - fabP.width - startInset;
                    }
                    fabPlacement = new Fabs();
                    fabPlacement.x = fabX;
                    // y holds the button height, not a coordinate, and it feeds the sum computed
                    // below.
                    fabPlacement.y = fabP.height;
                }
                Placeable placeable2 = ((MeasuredSlot) Lists.first(SubcomposeLayout.subcompose(bottomBar, ScaffoldSlot.BottomBar))).measure(contentConstraints);
                boolean z = placeable2.width == 0 && placeable2.height == 0;
                Integer companionButtonBottom = null;
                if (fabPlacement != null) {
                    // The button height plus the gap plus the bottom inset when there is no bottom
                    // bar or position is 3; otherwise the button height plus the bar height plus
                    // the gap. For example, 56 + 80 + 16 = 152.
                    companionButtonBottom = Integer.valueOf(fabPlacement.y + (z || position == 3 ? SubcomposeLayout.toPx(gap) + insets.bottomInset(SubcomposeLayout) : placeable2.height + SubcomposeLayout.toPx(gap)));
                }
                // The offset is 0 when the snackbar is empty. Otherwise it adds the snackbar
                // height to the button value, or, with no button, to the bottom inset or the bar
                // height; for example, 152 + 48 = 200.
                int snackbarOffset = snackbarP.height == 0 ? 0 : (companionButtonBottom != null ? companionButtonBottom.intValue() : z ? insets.bottomInset(SubcomposeLayout) : placeable2.height) + snackbarP.height;
                // Top padding is the top bar height, or the top inset when no top bar is shown;
                // the next line does the same for the bottom with the bottom bar height or the
                // bottom inset.
                float fFromDp = topBarP.width == 0 && topBarP.height == 0 ? SubcomposeLayout.toDp(insets.topInset(SubcomposeLayout)) : SubcomposeLayout.toDp(topBarP.height);
                float fFromDp2 = z ? SubcomposeLayout.toDp(insets.bottomInset(SubcomposeLayout)) : SubcomposeLayout.toDp(placeable2.height);
                LayoutDirection layoutDirection = SubcomposeLayout.getLayoutDirection();
                LayoutDirection layoutDirection2 = LayoutDirection.Ltr;
                // The horizontal values swap with layout direction: the first and third ThemeSpec
                // entries take the end and start insets in left-to-right, and the reverse
                // otherwise.
                float fFromDp3 = layoutDirection == layoutDirection2 ? SubcomposeLayout.toDp(insets.endInset(SubcomposeLayout, layoutDirection)) : SubcomposeLayout.toDp(insets.startInset(SubcomposeLayout, layoutDirection));
                LayoutDirection layoutDirection3 = SubcomposeLayout.getLayoutDirection();
                float fFromDp4 = layoutDirection3 == layoutDirection2 ? SubcomposeLayout.toDp(insets.startInset(SubcomposeLayout, layoutDirection3)) : SubcomposeLayout.toDp(insets.endInset(SubcomposeLayout, layoutDirection3));
                // The padding is written before the content slot is subcomposed, so the content is
                // composed after this pass's padding has been set.
                paddingState.getValue().setValue(new ThemeSpec(fFromDp3, fFromDp, fFromDp4, fFromDp2));
                Placeable contentP = ((MeasuredSlot) Lists.first(SubcomposeLayout.subcompose(content, ScaffoldSlot.MainContent))).measure(contentConstraints);
                // ScaffoldPlacer receives every measured slot and the offsets computed above and
                // does the placing, and an empty map is passed for the alignment lines.
                return SubcomposeLayout.layout(layoutWidth, layoutHeight, Maps.Empty, new ScaffoldPlacer(contentP, topBarP, snackbarP, layoutWidth, insets, SubcomposeLayout, layoutHeight, snackbarOffset, placeable2, fabPlacement, fabP, companionButtonBottom));
            default:
                List<Transaction> transactions = (List) this.transactions;
                LocalDate date = (LocalDate) this.date;
                LinkedHashMap amounts = (LinkedHashMap) this.amounts;
                String monthInfo = (String) this.title;
                TaskController custom = (TaskController) this.totals;
                NavController actions = (NavController) this.monthInfo;
                ((Number) obj2).intValue();
                int i = position;
                List<Item> defaultValue = (List) this.subItems;
                // The composer is the first argument, the second int is unboxed but ignored, and
                // the flags are the constant 1.
                IndiceApi.TaskBoard(transactions, i, date, amounts, defaultValue, monthInfo, custom, actions, (Composer) obj, ComposerHelpers.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
