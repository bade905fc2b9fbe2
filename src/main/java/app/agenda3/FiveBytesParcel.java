/*
 * Hands data from the stored Project to $callback when invoked. Flag 0 wraps the whole Project in
 * a new Address, and any other flag passes only the Project's id. Each path returns v6.y_2.a.
 */
package app.agenda3;

import app.donnees.api.Project;

public final class FiveBytesParcel implements i7.a_2 {
   public final int $flags;
   public final i7.c_2 $callback;
   public final Project $summary;

   public FiveBytesParcel(i7.c_2 callback, Project summary, int flags) {
      this.$flags = flags;
      this.$callback = callback;
      this.$summary = summary;
   }

   @Override
   public final Object invoke() {
      switch (this.$flags) {
         case 0:
            Address address = new Address(this.$summary);
            this.$callback.invoke(address);
            break;
         case 1:
            String id = this.$summary.id;
            this.$callback.invoke(id);
            break;
         default:
            String summaryId = this.$summary.id;
            this.$callback.invoke(summaryId);
      }

      return v6.y_2.a;
   }
}
