/*
 * Handles each value passed to c by casting it to ConnectionInfo, turning it into text with
 * ErrorMessages.toText and the stored Context, and showing that text through the sink's showToast
 * with null for the other two arguments. Both flag branches run the same steps and return v6.y_2.a
 * directly, without using the continuation.
 */
package app.agenda3;

import android.content.Context;

import app.tasks.ConnectionInfo;
import app.tasks.ErrorMessages;
import app.tasks.ScopedTextLauncher;

public final class ReportHandler implements w7.h_2 {
   public final int $flags;
   public final ScopedTextLauncher $sink;
   public final Context $context;

   public ReportHandler(ScopedTextLauncher sink, Context context, int flags) {
      this.$flags = flags;
      this.$sink = sink;
      this.$context = context;
   }

   @Override
   public final Object c(Object value, z6.c_2 continuation) {
      switch (this.$flags) {
         case 0:
            // A value that is not a ConnectionInfo throws ClassCastException here, before anything
            // is shown.
            String text = ErrorMessages.toText((ConnectionInfo)value, this.$context);
            this.$sink.showToast(text, null, null);
            return v6.y_2.a;
         default:
            String message = ErrorMessages.toText((ConnectionInfo)value, this.$context);
            this.$sink.showToast(message, null, null);
            return v6.y_2.a;
      }
   }
}
