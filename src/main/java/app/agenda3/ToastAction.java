/*
 * Copies text built from the stored Securite's getMcp() and the JetonCree's getJeton() to the
 * clipboard through ConnexionComposables.copyToClipboard, then submits $msgCopie to the sink. Flag
 * 0 builds the text with Utils.mcpJson and any other flag with Utils.claudeCommand; the rest of
 * the sequence is the same.
 */
package app.agenda3;

import android.content.Context;

import app.donnees.api.JetonCree;
import app.donnees.api.Securite;

import app.model.Utils;

import app.tasks.ScopedTextLauncher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToastAction implements Function0<Unit> {
   public final int $flags;
   public final Securite $data;
   public final JetonCree $server;
   public final Context $context;
   public final ScopedTextLauncher $sink;
   public final String $msgCopie;

   public ToastAction(Securite data, JetonCree server, Context context, ScopedTextLauncher sink, String msgCopie, int flags) {
      this.$flags = flags;
      this.$data = data;
      this.$server = server;
      this.$context = context;
      this.$sink = sink;
      this.$msgCopie = msgCopie;
   }

   @Override
   public final Unit invoke() {
      switch (this.$flags) {
         case 0:
            ConnexionComposables.copyToClipboard(this.$context, Utils.INSTANCE.mcpJson(this.$data.getMcp(), this.$server.getJeton()));
            // The message is submitted only after the copy call returns, so an exception from the
            // text builder or copyToClipboard skips it.
            this.$sink.submitText(this.$msgCopie, null, null);
            break;
         default:
            ConnexionComposables.copyToClipboard(this.$context, Utils.INSTANCE.claudeCommand(this.$data.getMcp(), this.$server.getJeton()));
            this.$sink.submitText(this.$msgCopie, null, null);
      }

      return Unit.INSTANCE;
   }
}
