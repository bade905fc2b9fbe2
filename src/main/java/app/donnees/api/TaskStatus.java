/*
 * Holds ETATS, an ordered list of the four status strings a_faire, en_cours, en_attente and fait.
 */
package app.donnees.api;

import kotlin.collections.CollectionsKt;
import java.util.List;

public abstract class TaskStatus {
   public static final List ETATS = CollectionsKt.listOf(new String[]{"a_faire", "en_cours", "en_attente", "fait"});
}
