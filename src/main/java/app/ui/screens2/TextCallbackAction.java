/*
 * Calls onFermer and then passes the captured string to onConfirmer. Every kind runs these same
 * two calls in the same order.
 */
package app.ui.screens2;

public final class TextCallbackAction implements i7.a_2 {
    public final int kind;
    public final i7.a_2 $onFermer;
    public final i7.c_2 $onConfirmer;
    public final String $value;

    public TextCallbackAction(int kind, i7.a_2 onFermer, i7.c_2 onConfirmer, String value) {
        this.kind = kind;
        this.$onFermer = onFermer;
        this.$onConfirmer = onConfirmer;
        this.$value = value;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    // onFermer runs before onConfirmer in every branch, so an exception thrown by
                    // onFermer stops onConfirmer from running.
                    this.$onFermer.invoke();
                    this.$onConfirmer.invoke(this.$value);
                    break;
                }
            case 1:
                {
                    this.$onFermer.invoke();
                    this.$onConfirmer.invoke(this.$value);
                    break;
                }
            default:
                {
                    this.$onFermer.invoke();
                    this.$onConfirmer.invoke(this.$value);
                    break;
                }
        }
        // The string passed on is the one fixed at construction; it is not read again at invoke
        // time.
        return v6.y_2.a;
    }
}
