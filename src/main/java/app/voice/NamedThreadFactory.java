/*
 * Names each new thread by kind, velmelio-appel for 0 and velmelio-dictee otherwise; the thread is
 * returned unstarted.
 */
package app.voice;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
   public final int kind;

   public NamedThreadFactory(int kind) {
      this.kind = kind;
   }

   @Override
   public final Thread newThread(Runnable runnable) {
      switch(this.kind) {
      case 0:
         return new Thread(runnable, "velmelio-appel");
      default:
         return new Thread(runnable, "velmelio-dictee");
      }
   }
}
