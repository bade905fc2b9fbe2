/*
 * Runs the stored confirm callback only when the captured peutConfirmer flag is true and otherwise
 * does nothing. Both kind branches behave the same way.
 */
package app.ui.screens2;

public final class ConditionalAction implements i7.a_2 {
    public final int kind;
    public final boolean $peutConfirmer;
    public final i7.a_2 $onConfirmer;

    public ConditionalAction(boolean peutConfirmer, i7.a_2 onConfirmer, int kind) {
        this.kind = kind;
        this.$peutConfirmer = peutConfirmer;
        this.$onConfirmer = onConfirmer;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                if (this.$peutConfirmer) {
                    this.$onConfirmer.invoke();
                }
                // Returns v6.y_2.a whether or not the callback ran.
                return v6.y_2.a;
            default:
                if (this.$peutConfirmer) {
                    this.$onConfirmer.invoke();
                }
                return v6.y_2.a;
        }
    }
}
