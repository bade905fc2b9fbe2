/*
 * Stores in $ok$delegate a v6.i made of an action string and the stored AbonnementAgenda:
 * "arreter" for flag 0 and "refaire" for any other flag. Returns v6.y_2.a.
 */
package app.agenda3;

import app.donnees.api.AbonnementAgenda;

public final class UndoRedoAction implements i7.a_2 {
   public final int $flags;
   public final AbonnementAgenda $item;
   public final y0.x0_2 $ok$delegate;

   public UndoRedoAction(AbonnementAgenda item, y0.x0_2 okDelegate, int flags) {
      this.$flags = flags;
      this.$item = item;
      this.$ok$delegate = okDelegate;
   }

   @Override
   public final Object invoke() {
      switch (this.$flags) {
         case 0:
            // A new v6.i is created on each call, so the state receives a distinct object every
            // time even when the item is unchanged.
            v6.i stopPair = new v6.i("arreter", this.$item);
            this.$ok$delegate.setValue(stopPair);
            break;
         default:
            v6.i redoPair = new v6.i("refaire", this.$item);
            this.$ok$delegate.setValue(redoPair);
      }

      return v6.y_2.a;
   }
}
