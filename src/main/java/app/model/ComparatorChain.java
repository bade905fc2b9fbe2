/*
 * Comparator that adapts function objects: kinds 0 to 3 call a two-argument function and take the
 * int value of the Number it returns, while any other kind walks an array of key extractors in
 * order.
 */
package app.model;

import functions.Function1;
import functions.SuspendFunction2;
import handlers.Comparison;
import app.ui3.DashboardKt;

import java.util.Comparator;

public final class ComparatorChain implements Comparator {

    public final int kind;
    public final Object target;

    public ComparatorChain(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return ((Number) ((Comparison) this.target).invoke(obj, obj2)).intValue();
            case 1:
                return ((Number) ((SortFunction) this.target).invoke(obj, obj2)).intValue();
            case 2:
                return ((Number) ((Comparison) this.target).invoke(obj, obj2)).intValue();
            case 3:
                return ((Number) ((SuspendFunction2) this.target).invoke(obj, obj2)).intValue();
            default:
                // the first rule that tells the two apart decides
                Function1[] rules = (Function1[]) target;
                // Each rule runs on both objects for every comparison, and each key must be
                // Comparable; e.g. rules for name then age on two items with equal names fall
                // through to age.
                for (Function1 rule : rules) {
                    int value = DashboardKt.compareValues((Comparable) rule.invoke(obj), (Comparable) rule.invoke(obj2));
                    if (value != 0) return value;
                }
                return 0;
        }
    }
}
