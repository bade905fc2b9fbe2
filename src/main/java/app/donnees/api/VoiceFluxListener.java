/*
 * Turns an OkHttp server-sent event stream into FluxEvent values sent to the presenter channel.
 * Each accepted message is parsed as a JSON object, and its "type" field selects which event is
 * built from the other fields. Each accepted message leads to exactly one offerEvent call. A
 * normal end closes the channel with no cause. A failure closes it with an ApiException built from
 * an unsuccessful response, or else with a throwable, and a 401 status also calls
 * service.notifySession.
 */
package app.donnees.api;

import i18n.LocalizedText;
import java.io.IOException;
import kotlinx.coroutines.channels.SendChannel;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

public final class VoiceFluxListener extends EventSourceListener {
   public final SendChannel<FluxEvent> presenter;
   public final ApiClient service;

   public VoiceFluxListener(SendChannel<FluxEvent> presenter, ApiClient service) {
      this.presenter = presenter;
      this.service = service;
   }

   @Override
   public final void onClosed(EventSource source) {
      // Closing with null ends the channel normally, with no failure cause attached.
      this.presenter.close(null);
   }

   @Override
   public final void onEvent(EventSource source, String eventId, String type, String data) {
      // Only unnamed events and those of type "message" are handled; any other named type returns
      // without sending anything.
      if (type != null && !type.equals("message")) {
         return;
      }
      // Bad JSON is caught rather than thrown: a parse failure leaves fields null, and the message
      // then becomes AucunEvenement.
      JsonObject fields;
      try {
         fields = JsonElementKt.getJsonObject(ApiClient.Companion.getJson().parseToJsonElement(data));
      } catch (Throwable e) {
         fields = null;
      }
      // Messages that cannot be read or have an unhandled type are sent as AucunEvenement.
      FluxEvent event = AucunEvenement.INSTANCE;
      if (fields != null) {
         // A missing "type" field leaves event as AucunEvenement.
         String kind = JsonFields.getStringValue(fields, "type");
         if (kind != null) {
            // text is the empty-string default that the note and texte cases fall back on when no
            // string is found.
            String text = "";
            switch (kind) {
               case "erreur":
                  {
                     String code = JsonFields.getStringValue(fields, "code");
                     String message = JsonFields.getStringValue(fields, "erreur");
                     // The message is taken from "erreur", then from "message", then from
                     // LocalizedText.pick; code may stay null either way.
                     if (message == null) {
                        message = JsonFields.getStringValue(fields, "message");
                        if (message == null) {
                           message = LocalizedText.INSTANCE.pick("Erreur", "Error");
                        }
                     }
                     event = new Erreur(code, message);
                     break;
                  }
               case "resultat":
                  {
                     String id = JsonFields.getStringValue(fields, "id");
                     String etat = JsonFields.getStringValue(fields, "etat");
                     String phrase = JsonFields.getStringValue(fields, "phrase");
                     // All three fields may be null, and Resultat is built regardless.
                     event = new Resultat(id, etat, phrase);
                     break;
                  }
               case "fin":
                  {
                     // A fin message always yields a FinEvent, with both flags read through
                     // JsonFields.isFlagSet.
                     boolean arrete = JsonFields.isFlagSet(fields, "arrete");
                     boolean annule = JsonFields.isFlagSet(fields, "annule");
                     event = new FinEvent(arrete, annule);
                     break;
                  }
               case "note":
                  {
                     String code = JsonFields.getStringValue(fields, "code");
                     String texte = JsonFields.getStringValue(fields, "texte");
                     // texte takes priority over note, and with neither present the text is empty.
                     // Example: {"type":"note","note":"x"} gives Note(code, "x").
                     if (texte == null) {
                        String note = JsonFields.getStringValue(fields, "note");
                        if (note != null) {
                           text = note;
                        }
                     } else {
                        text = texte;
                     }
                     event = new Note(code, text);
                     break;
                  }
               case "voix":
                  {
                     String etat = JsonFields.getStringValue(fields, "etat");
                     String erreur = JsonFields.getStringValue(fields, "erreur");
                     event = new Voix(etat, erreur);
                     break;
                  }
               case "audio":
                  {
                     String pcm = JsonFields.getStringValue(fields, "pcm");
                     // Without pcm the message stays AucunEvenement; an Audio event is never built
                     // with null data.
                     if (pcm != null) {
                        event = new Audio(pcm);
                     }
                     break;
                  }
               case "outil":
                  {
                     String id = JsonFields.getStringValue(fields, "id");
                     String nom = JsonFields.getStringValue(fields, "nom");
                     String titre = JsonFields.getStringValue(fields, "titre");
                     boolean lecture = JsonFields.isFlagSet(fields, "lecture");
                     // lecture comes from isFlagSet, while id, nom and titre may each be null.
                     event = new Outil(id, nom, titre, lecture);
                     break;
                  }
               case "texte":
                  {
                     String texte = JsonFields.getStringValue(fields, "texte");
                     // A missing texte gives a Texte holding the empty string, never null.
                     String value = texte != null ? texte : text;
                     event = new Texte(value);
                     break;
                  }
               case "conversation":
                  {
                     String id = JsonFields.getStringValue(fields, "id");
                     // A conversation message without an id stays AucunEvenement, while titre and
                     // espace may be null.
                     if (id != null) {
                        String titre = JsonFields.getStringValue(fields, "titre");
                        String espace = JsonFields.getStringValue(fields, "espace");
                        event = new NouvelleConversation(id, titre, espace);
                     }
                     break;
                  }
               case "montrer":
                  {
                     String adresse = JsonFields.getStringValue(fields, "adresse");
                     String tache = JsonFields.getStringValue(fields, "tache");
                     // Montrer is built even when both adresse and tache are null.
                     event = new Montrer(adresse, tache);
                     break;
                  }
               // An unknown type keeps AucunEvenement.
               default:
                  break;
            }
         }
      }
      // Every handled message reaches this point once, so exactly one event is offered per
      // message.
      AssistantApiKtKt.offerEvent(this.presenter, event);
   }

   @Override
   public final void onFailure(EventSource source, Throwable error, Response response) {
      SendChannel<FluxEvent> channel = this.presenter;
      // A present but unsuccessful response closes the channel with an ApiException; a successful
      // response, or no response, falls through to the throwable path below.
      if (response != null) {
         int code = response.code();
         if (!response.isSuccessful()) {
            String text;
            try {
               // Reading the body may throw. A failure or a missing body becomes an empty string,
               // so errorFromResponse always receives non-null text.
               ResponseBody responseBody = response.body();
               text = responseBody != null ? responseBody.string() : null;
            } catch (Throwable e) {
               text = null;
            }
            if (text == null) {
               text = "";
            }
            // A 401 status also calls notifySession before the channel is closed.
            if (code == 401) {
               this.service.notifySession();
            }
            ApiException exception = ApiClient.Companion.errorFromResponse(text, code);
            channel.close(exception);
            return;
         }
      }
      // With no error given, an IOException with the message "flux interrompu" is used, so a
      // failure always closes the channel with a cause.
      Throwable failure = error == null ? new IOException("flux interrompu") : error;
      channel.close(failure);
   }
}
