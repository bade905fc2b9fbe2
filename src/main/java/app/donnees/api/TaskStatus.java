package app.donnees.api;

import app.compose.util.ListBuilders;
import java.util.List;

public abstract class TaskStatus {
   /**
    * These are the allowed state strings in fixed order, from a_faire to fait.
    */
   public static final List ETATS = ListBuilders.listOf(new String[]{"a_faire", "en_cours", "en_attente", "fait"});
}
