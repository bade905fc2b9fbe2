/*
 * Comparator that picks one sort key per kind and hands the two keys to DashboardKt.compareValues,
 * with no tie-break. Each kind expects a specific element type, so the caller must pair the kind
 * with the right collection; ChainedComparator kind 0 uses this as its first stage. Where a key
 * may be missing, a fixed fallback string is substituted so that missing values still take a
 * definite place. Kinds 3, 5 and 15 share the Project.order key, and kinds 12 and 14 share the
 * hour key.
 */
package app.model;

import donnees.Project;
import app.donnees.api.Tache;
import json.JsonNull;
import json.JsonObject;
import json.JsonPrimitive;
import lang.KeyValue;
import app.ui3.DashboardKt;

import java.util.Comparator;

public final class ComparatorByKind implements Comparator {

    /**
     * Chooses the key; 0 to 15 are handled explicitly and any other value falls to the completion
     * date rule.
     */
    public final int kind;
    public ComparatorByKind(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        String right;
        switch (this.kind) {
            case 0:
                return DashboardKt.compareValues(((PlacedEntry) obj).place, ((PlacedEntry) obj2).place);
            case 1:
                // a missing "fin" value sorts as "9"
                String str = "9";
                // The value is used only when it is a JsonPrimitive that is not JsonNull and has
                // non-null content; anything else keeps the fallback.
                Object finA = ((JsonObject) obj).get("fin");
                String contentB = null;
                JsonPrimitive jsonPrimitive = finA instanceof JsonPrimitive ? (JsonPrimitive) finA : null;
                String strH = "9";
                if (jsonPrimitive != null) {
                    JsonPrimitive valueA = jsonPrimitive instanceof JsonNull ? null : jsonPrimitive;
                    if (valueA != null) {
                        strH = valueA.getContent();
                        if (strH == null) {
                            strH = str;
                        }
                    }
                }

                // Same rules for the second object, whose content replaces str only when non-null.
                Object finB = ((JsonObject) obj2).get("fin");
                JsonPrimitive jsonPrimitive2 = finB instanceof JsonPrimitive ? (JsonPrimitive) finB : null;
                if (jsonPrimitive2 != null) {
                    JsonPrimitive valueB = jsonPrimitive2 instanceof JsonNull ? null : jsonPrimitive2;
                    if (valueB != null) {
                        contentB = valueB.getContent();
                    }
                }
                if (contentB != null) {
                    str = contentB;
                }
                return DashboardKt.compareValues(strH, str);
            case 2:
                return DashboardKt.compareValues(((MilestoneRef) obj).getDisplayName(), ((MilestoneRef) obj2).getDisplayName());
            case 3:
                return DashboardKt.compareValues(((Project) obj).order, ((Project) obj2).order);
            case 4:
                return DashboardKt.compareValues(((Page) obj).order, ((Page) obj2).order);
            case 5:
                return DashboardKt.compareValues(((Project) obj).order, ((Project) obj2).order);
            case 6:
                return DashboardKt.compareValues(((BudgetRank) obj).totals.amount, ((BudgetRank) obj2).totals.amount);
            case 7:
                // Key is the start date, then the end date, then an empty string; e.g. start null
                // and end "x" gives "x".
                Milestone milestone = (Milestone) ((KeyValue) obj).key;
                String startno = milestone.start;
                if (startno == null) {
                    startno = milestone.end;
                    if (startno == null) {
                        startno = "";
                    }
                }
                Milestone milestoneB = (Milestone) ((KeyValue) obj2).key;
                String startno2 = milestoneB.start;
                if (startno2 == null) {
                    startno2 = milestoneB.end;
                    if (startno2 == null) {
                        startno2 = "";
                    }
                }
                return DashboardKt.compareValues(startno, startno2);
            case 8:
                return DashboardKt.compareValues(((SeriesPoint) obj).day, ((SeriesPoint) obj2).day);
            case 9:
                // Here the end date wins over the start, and a milestone with neither uses "9"
                // instead of the empty string kind 7 uses.
                Milestone milestone1 = (Milestone) obj;
                String endno = milestone1.end;
                if (endno == null) {
                    endno = milestone1.start;
                    if (endno == null) {
                        endno = "9";
                    }
                }
                Milestone milestone2 = (Milestone) obj2;
                String endno2 = milestone2.end;
                if (endno2 == null) {
                    endno2 = milestone2.start;
                    if (endno2 == null) {
                        endno2 = "9";
                    }
                }
                return DashboardKt.compareValues(endno, endno2);
            case 10:
                // No fallback here, so a null end reaches compareValues as null.
                return DashboardKt.compareValues(((MilestoneRef) obj).milestone.end, ((MilestoneRef) obj2).milestone.end);
            case 11:
                return DashboardKt.compareValues(((Deadline) obj).day, ((Deadline) obj2).day);
            case 12:
                // A task with no hour uses "99" as its key.
                String hours = ((Tache) obj).heure;
                if (hours == null) {
                    hours = "99";
                }
                String hours2 = ((Tache) obj2).heure;
                right = hours2 != null ? hours2 : "99";
                return DashboardKt.compareValues(hours, right);
            case 13:
                return DashboardKt.compareValues(((Tache) obj).ordre, ((Tache) obj2).ordre);
            case 14:
                String hours23 = ((Tache) obj).heure;
                if (hours23 == null) {
                    hours23 = "99";
                }
                String hours22 = ((Tache) obj2).heure;
                right = hours22 != null ? hours22 : "99";
                return DashboardKt.compareValues(hours23, right);
            case 15:
                return DashboardKt.compareValues(((Project) obj).order, ((Project) obj2).order);
            default:
                // Read in reverse, obj2 first, so completion dates sort in reverse order; a task
                // with no date uses the empty string.
                String faitLe = ((Tache) obj2).faitLe;
                if (faitLe == null) {
                    faitLe = "";
                }
                String faitLe2 = ((Tache) obj).faitLe;
                right = faitLe2 != null ? faitLe2 : "";
                return DashboardKt.compareValues(faitLe, right);
        }
    }
}
