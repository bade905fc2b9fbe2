/*
 * Writes a captured string into a captured y0.x0_2 holder through setValue each time invoke runs,
 * then returns v6.y_2.a. All three branches make the same call, so the kind passed to the
 * constructor does not change the outcome.
 */
package app.tasks;

public final class SetValueAction implements i7.a_2 { public final int kind; public final String value; public final y0.x0_2 holder;
public SetValueAction(String value, y0.x0_2 holder, int kind) { this.kind = kind; this.value = value; this.holder = holder; }

    @Override
    public final Object invoke() {
        // every kind stores the captured value in the state holder
        switch (kind) {
            case 0:
                {
                    String value = this.value;
                    holder.setValue(value);
                    break;
                }
            case 1:
                {
                    String value = this.value;
                    holder.setValue(value);
                    break;
                }
            default:
                {
                    String value = this.value;
                    holder.setValue(value);
                    break;
                }
        }
        return v6.y_2.a;
    }
}
