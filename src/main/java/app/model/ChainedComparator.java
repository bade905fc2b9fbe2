/*
 * Comparator whose behaviour is chosen by kind: kinds 0, 2 and 4 and the default path first ask a
 * delegate and only break ties with a second key, while kinds 1 and 3 compare one derived key. The
 * delegate's type depends on kind, so a mismatched pair fails with ClassCastException at the first
 * compare.
 */
package app.model;

import agenda.AgendaEntry;
import app.donnees.api.VoixDisponible;
import errors.ParcelErrorEnum;
import app.ui3.DashboardKt;

import java.util.Comparator;
import java.util.LinkedHashMap;

public final class ChainedComparator implements Comparator {

    /**
     * Selects the switch branch; 0 to 4 have their own case and any other value uses the id
     * tie-break path.
     */
    public final int kind;
    public final Object delegate;


    public ChainedComparator(int i, Object obj) {
        this.kind = i;
        this.delegate = obj;
    }

    /**
     * Shortcut for kind 4: the given comparator decides first and the agenda entry date breaks
     * ties.
     */
    public ChainedComparator(Comparator comparator) {
        this.kind = 4;
        this.delegate = comparator;
    }

    @Override  // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                int v2 = ((ComparatorByKind) this.delegate).compare(obj, obj2);
                if (v2 != 0)
                    return v2;

                // The arguments are swapped here, so ties are broken by rank in the reverse of the
                // order used for place.
                Integer a = ((PlacedEntry) obj2).rank, b = ((PlacedEntry) obj).rank;
                return DashboardKt.compareValues(a, b);
            case 1:
                LinkedHashMap map = (LinkedHashMap) this.delegate;
                Double ra = (Double) map.get(((Page) obj).pageId);
                // Pages missing from the map get -1, e.g. an unmapped page compares as -1 against
                // a mapped page worth 2.5.
                double vr = -1;
                if(ra == null)
                    ra = vr;

                Double vl = ra;
                Double rb = (Double) map.get(((Page) obj2).pageId);
                if(rb == null)
                    rb = vr;

                return DashboardKt.compareValues(vl, rb);
            case 2:
                int v=((ChainedComparator) this.delegate).compare(obj, obj2);
                if (v != 0)
                    return v;

                return DashboardKt.compareValues(((Page) obj).order, ((Page) obj2).order);
            case 3:
                // obj2's membership is passed first, reversing the order that comparing obj's
                // membership to obj2's would give.
                Boolean va = ((VoixDisponible) obj2).langues.contains((String) this.delegate);
                return DashboardKt.compareValues(va, ((VoixDisponible) obj).langues.contains((String) this.delegate));
            case 4:
                int v1 = ((Comparator) this.delegate).compare(obj, obj2);
                if (v1 != 0)
                    return v1;

                AgendaEntry a1 = ((ParcelErrorEnum) obj).entry, b1 = ((ParcelErrorEnum) obj2).entry;
                return AgendaEntry.BY_DATE.compare(a1, b1);
            default:
                int v3 = ((ChainedComparator) this.delegate).compare(obj, obj2);
                if (v3 != 0)
                    return v3;

                Integer a3 = ((ParcelErrorEnum) obj).id, b3 = ((ParcelErrorEnum) obj2).id;
                return DashboardKt.compareValues(a3, b3);
        }
    }
}
