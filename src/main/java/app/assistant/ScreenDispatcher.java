/*
 * Captures every argument of ComposeUtils.screenLayout, so the layout can be run again as a
 * (Composer, changed) function. These are the assistant state, a DicteeView, an index, a Modifier,
 * seven Function0 actions and four Function1 handlers. invoke forwards them in exactly the
 * constructor's order. The constructor and the screenLayout call must therefore change together
 * whenever a parameter is added or moved.
 */
package app.assistant;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.common.ComposeUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenDispatcher implements Function2 {

    public final AssistantState state;

    public final DicteeView dicteeView;

    public final Function0 firstAction;

    public final int index;

    public final Modifier modifier;

    public final Function1 firstHandler;

    public final Function0 secondAction;

    public final Function0 thirdAction;

    public final Function0 fourthAction;

    public final Function1 secondHandler;

    public final Function0 fifthAction;

    public final Function1 thirdHandler;

    public final Function0 sixthAction;

    public final Function1 fourthHandler;

    public final Function0 seventhAction;

    public final int changedFlags;

    /**
     * Function0 and Function1 parameters are mixed and are matched only by position. Swapping two
     * of the same type would still compile but would wire the wrong callbacks.
     */
    public ScreenDispatcher(AssistantState assistantState, DicteeView dicteeView, Function0 firstAction, int index, Modifier modifier, Function1 firstHandler, Function0 secondAction, Function0 thirdAction, Function0 fourthAction, Function1 secondHandler, Function0 fifthAction, Function1 thirdHandler, Function0 sixthAction, Function1 fourthHandler, Function0 seventhAction, int changedFlags) {
        this.state = assistantState;
        this.dicteeView = dicteeView;
        this.firstAction = firstAction;
        this.index = index;
        this.modifier = modifier;
        this.firstHandler = firstHandler;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.fourthAction = fourthAction;
        this.secondHandler = secondHandler;
        this.fifthAction = fifthAction;
        this.thirdHandler = thirdHandler;
        this.sixthAction = sixthAction;
        this.fourthHandler = fourthHandler;
        this.seventhAction = seventhAction;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        // The lowest bit is ORed into the stored flags before updateChangedFlags, so 8 becomes 9.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        ComposeUtils.screenLayout(this.state, this.dicteeView, this.firstAction, this.index, this.modifier, this.firstHandler, this.secondAction, this.thirdAction, this.fourthAction, this.secondHandler, this.fifthAction, this.thirdHandler, this.sixthAction, this.fourthHandler, this.seventhAction, composer, flags);
        return Unit.INSTANCE;
    }
}
