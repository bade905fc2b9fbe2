/*
 * A composable lambda that draws one row through one of two renderers. The constructor used fixes
 * caseIndex: the title-first form gives 0, which calls TabScreenKt.LabelledButton, and the
 * icon-first form gives 1, which calls ComposeUtils.StationCard. Both receive the same captured
 * arguments. In either branch the incoming f2 is only checked to be a non-null Integer. The stored
 * changed mask, with bit 0 forced on, is the one passed through updateChangedFlags. Every call
 * returns Unit.INSTANCE.
 */
package app.routes;

import app.base.Unit;
import app.compose.runtime.Composer;
import app.compose.runtime.ComposerHelpers;
import app.functional.Function0;
import app.functional.SuspendFunction2;
import app.ui4.ComposeUtils;

public final class ItemRowComposable implements SuspendFunction2 {
    public final String title;
    public final int iconRes;
    public final String summary;
    public final boolean enabled;
    public final Function0 onClick;
    public final int changed;
    public final int flags;
    /**
     * Fixed by the constructor and never passed in: 0 means LabelledButton, 1 means StationCard.
     */
    public final int caseIndex;

    /**
     * Icon-first parameter order selects caseIndex 1, the StationCard branch; only the argument
     * order tells this constructor apart from the other one.
     */
    public ItemRowComposable(int iconRes, final String title, final String summary, final boolean enabled, final Function0 onClick, final int changed, final int flags) {
        this.caseIndex = 1;
        this.iconRes = iconRes;
        this.title = title;
        this.summary = summary;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changed = changed;
        this.flags = flags;
    }

    /**
     * Title-first parameter order selects caseIndex 0, the LabelledButton branch.
     */
    public ItemRowComposable(final String title, final int iconRes, final String summary, final boolean enabled, final Function0 onClick, final int changed, final int flags) {
        this.caseIndex = 0;
        this.title = title;
        this.iconRes = iconRes;
        this.summary = summary;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(final Object f, final Object f2) {
        switch (this.caseIndex) {
            case 0:
                // A null or non-Integer f2 fails at the cast or at the getClass call that follows;
                // beyond that check its value is ignored.
                final Composer composer = (Composer) f;
                ((Integer) f2).getClass();
                // Bit 0 is set before normalising: a stored changed of 0x4 goes in as 0x5, and 0x1
                // stays 0x1.
                final int changed = ComposerHelpers.updateChangedFlags(this.changed | 0x1);
                TabScreenKt.LabelledButton(iconRes,changed,this.flags,onClick,title,summary,composer,enabled);
                break;
            default:
                final Composer composer2 = (Composer) f;
                ((Integer) f2).getClass();
                final int changed2 = ComposerHelpers.updateChangedFlags(this.changed | 0x1);
                // Same arguments as the other branch; only the target renderer differs.
                ComposeUtils.StationCard(iconRes,changed2,this.flags,onClick,title,summary,composer2,enabled);
                break;
        }
        return Unit.INSTANCE;
    }
}
