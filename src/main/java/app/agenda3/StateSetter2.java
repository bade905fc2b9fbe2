/*
 * Writes a fixed value into the shared $ok$delegate state when invoked, choosing the value by
 * $flags from 29 explicit cases plus a default. Depending on the flag, the written value is null,
 * one of the strings "renouveler", "refaire", "arreter" or "", Boolean.TRUE or FALSE, or a v6.i
 * built from "delier" and null. Code that reads this state must expect whichever kind of value the
 * flag it was built with writes.
 */
package app.agenda3;

public final class StateSetter2 implements i7.a_2 {
   public final int $flags;
   public final y0.x0_2 $ok$delegate;

   public StateSetter2(y0.x0_2 okDelegate, int flags) {
      this.$flags = flags;
      this.$ok$delegate = okDelegate;
   }

   @Override
   public final Object invoke() {
      // Flags 1 to 4, 6, 9, 12 and 21 write null. Flags 10, 14, 18, 19, 20 and 23 write FALSE.
      // Flags 11, 13, 15, 16 and 24 to 28 write TRUE, and so does any flag outside 0 to 28,
      // negatives included. Flags 17 and 22 write the empty string.
      switch (this.$flags) {
         case 0:
            this.$ok$delegate.setValue("renouveler");
            break;
         case 1:
            this.$ok$delegate.setValue(null);
            break;
         case 2:
            this.$ok$delegate.setValue(null);
            break;
         case 3:
            this.$ok$delegate.setValue(null);
            break;
         case 4:
            this.$ok$delegate.setValue(null);
            break;
         case 5:
            // Flag 5 stores a v6.i whose second argument is null, unlike the plain strings written
            // by flags 0, 7 and 8.
            v6.i pair = new v6.i("delier", null);
            this.$ok$delegate.setValue(pair);
            break;
         case 6:
            this.$ok$delegate.setValue(null);
            break;
         case 7:
            this.$ok$delegate.setValue("refaire");
            break;
         case 8:
            this.$ok$delegate.setValue("arreter");
            break;
         case 9:
            this.$ok$delegate.setValue(null);
            break;
         case 10:
            this.$ok$delegate.setValue(Boolean.FALSE);
            break;
         case 11:
            this.$ok$delegate.setValue(Boolean.TRUE);
            break;
         case 12:
            this.$ok$delegate.setValue(null);
            break;
         case 13:
            this.$ok$delegate.setValue(Boolean.TRUE);
            break;
         case 14:
            this.$ok$delegate.setValue(Boolean.FALSE);
            break;
         case 15:
            this.$ok$delegate.setValue(Boolean.TRUE);
            break;
         case 16:
            this.$ok$delegate.setValue(Boolean.TRUE);
            break;
         case 17:
            this.$ok$delegate.setValue("");
            break;
         case 18:
            this.$ok$delegate.setValue(Boolean.FALSE);
            break;
         case 19:
            this.$ok$delegate.setValue(Boolean.FALSE);
            break;
         case 20:
            this.$ok$delegate.setValue(Boolean.FALSE);
            break;
         case 21:
            this.$ok$delegate.setValue(null);
            break;
         case 22:
            this.$ok$delegate.setValue("");
            break;
         case 23:
            this.$ok$delegate.setValue(Boolean.FALSE);
            break;
         case 24:
            this.$ok$delegate.setValue(Boolean.TRUE);
            break;
         case 25:
            this.$ok$delegate.setValue(Boolean.TRUE);
            break;
         case 26:
            this.$ok$delegate.setValue(Boolean.TRUE);
            break;
         case 27:
            this.$ok$delegate.setValue(Boolean.TRUE);
            break;
         case 28:
            this.$ok$delegate.setValue(Boolean.TRUE);
            break;
         default:
            this.$ok$delegate.setValue(Boolean.TRUE);
      }

      return v6.y_2.a;
   }
}
