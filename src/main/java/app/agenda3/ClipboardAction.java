/*
 * Runs one clipboard action chosen by kind and then reports label through notifier. Kinds 0 to 3
 * behave the same way: they copy text through ConnexionComposables.copyToClipboard. Kind 4 copies
 * a curl command built around text. Any other kind writes text straight to the system
 * ClipboardManager. The two constructors differ only in the order of context and text.
 */
package app.agenda3;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.localization.LocalizedText;
import app.tasks.ScopedTextLauncher;

public final class ClipboardAction implements i7.a_2 {
   public final int kind;
   public final Context context;
   public final String text;
   public final ScopedTextLauncher notifier;
   public final String label;

   public ClipboardAction(Context context, String text, ScopedTextLauncher notifier, String label, int kind) {
      this.kind = kind;
      this.context = context;
      this.text = text;
      this.notifier = notifier;
      this.label = label;
   }

   @Override
   public final Object invoke() {
      // Every branch, including the default, calls notifier.submitText with label and two nulls
      // once the clipboard step is done, so the notification comes after the copy attempt.
      switch (this.kind) {
         case 0: {
            ConnexionComposables.copyToClipboard(context, text);
            notifier.submitText(label, null, null);
            break;
         }

         case 1: {
            ConnexionComposables.copyToClipboard(context, text);
            notifier.submitText(label, null, null);
            break;
         }

         case 2: {
            ConnexionComposables.copyToClipboard(context, text);
            notifier.submitText(label, null, null);
            break;
         }

         case 3: {
            ConnexionComposables.copyToClipboard(context, text);
            notifier.submitText(label, null, null);
            break;
         }

         case 4: {
            String message = LocalizedText.chooseByLanguage("Rappeler le garagiste demain", "Call the mechanic tomorrow");
            // The parts passed here spell a curl POST command: text sits after -X POST, followed
            // by a text/plain Content-Type header and the localized reminder quoted as the -d
            // body.
            String curl = p.e0_2.m("curl -X POST ", text, " -H \"Content-Type: text/plain\" -d \"", message, "\"");
            ConnexionComposables.copyToClipboard(context, curl);
            notifier.submitText(label, null, null);
            break;
         }

         default: {
            // The default branch skips the helper and asks for ClipboardManager itself, using the
            // clip label "curl". If the service comes back null, nothing is copied, but the
            // notification below still fires.
            Object systemService = this.context.getSystemService(ClipboardManager.class);
            if (systemService != null) {
               ((ClipboardManager) systemService).setPrimaryClip(ClipData.newPlainText("curl", text));
            }
            notifier.submitText(label, null, null);
            break;
         }
      }

      return v6.y_2.a;
   }

   /**
    * Fills the same fields as the first constructor, only with text before context, so a call site
    * can use either order.
    */
   public ClipboardAction(String text, Context context, ScopedTextLauncher notifier, String label, int kind) {
      this.kind = kind;
      this.text = text;
      this.context = context;
      this.notifier = notifier;
      this.label = label;
   }
}
