package app.donnees.api;

import java.io.IOException;
import text.LocalizedText;

/**
 * Turns server-sent voice messages into typed events and sends them to the presenter channel.
 */
public final class VoiceFluxListener extends t8.d_2 {
   public final v7.s_2 presenter;
   public final ApiClient service;

   public VoiceFluxListener(v7.s_2 presenter, ApiClient service) {
      this.presenter = presenter;
      this.service = service;
   }

   @Override
   public final void m0(u5.l_2 source) {
      ((v7.r_2) this.presenter).k0(null);
   }

   @Override
   public final void n0(u5.l_2 source, String type, String data) {
      // A null type counts as a plain message. Any other named type is ignored.
      if (type != null && !type.equals("message")) {
         return;
      }
      Object parsed;
      // Bad JSON is caught and turned into a failure value rather than thrown.
      try {
         parsed = i8.n_2.e(ApiClient.json.d(data));
      } catch (Throwable e) {
         parsed = s2.b_2.f(e);
      }
      // A parse failure leaves fields null, and the message then becomes AucunEvenement.
      i8.y_2 fields = (i8.y_2) (parsed instanceof v6.k_2 ? null : parsed);
      // Messages that cannot be read or have an unhandled type are sent as AucunEvenement.
      Object event = AucunEvenement.INSTANCE;
      if (fields != null) {
         String kind = JsonFields.getStringValue(fields, "type");
         if (kind != null) {
            String text = "";
            switch (kind) {
               case "erreur":
                  {
                     // The error text is taken from erreur, then message, then the localized word
                     // Error.
                     String code = JsonFields.getStringValue(fields, "code");
                     String message = JsonFields.getStringValue(fields, "erreur");
                     if (message == null) {
                        message = JsonFields.getStringValue(fields, "message");
                        if (message == null) {
                           message = LocalizedText.localized("Erreur", "Error");
                        }
                     }
                     event = new ErreurVoix(code, message);
                     break;
                  }
               case "resultat":
                  {
                     String id = JsonFields.getStringValue(fields, "id");
                     String etat = JsonFields.getStringValue(fields, "etat");
                     String phrase = JsonFields.getStringValue(fields, "phrase");
                     event = new Resultat(id, etat, phrase);
                     break;
                  }
               case "fin":
                  {
                     boolean arrete = JsonFields.isFlagSet(fields, "arrete");
                     boolean annule = JsonFields.isFlagSet(fields, "annule");
                     event = new FinEvent(arrete, annule);
                     break;
                  }
               case "note":
                  {
                     String code = JsonFields.getStringValue(fields, "code");
                     // The note text is taken from texte, then note, and is empty if neither is
                     // present.
                     String texte = JsonFields.getStringValue(fields, "texte");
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
                     // If pcm is missing, no audio event is made and AucunEvenement is sent
                     // instead.
                     String pcm = JsonFields.getStringValue(fields, "pcm");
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
                     event = new Outil(id, nom, titre, lecture);
                     break;
                  }
               case "texte":
                  {
                     String texte = JsonFields.getStringValue(fields, "texte");
                     // A missing texte becomes an empty string, never null.
                     String value = texte != null ? texte : text;
                     event = new Texte(value);
                     break;
                  }
               case "conversation":
                  {
                     String id = JsonFields.getStringValue(fields, "id");
                     // A conversation without an id sends AucunEvenement.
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
                     event = new Montrer(adresse, tache);
                     break;
                  }
               default:
                  break;
            }
         }
      }
      ((v7.r_2) this.presenter).o(event);
   }

   @Override
   public final void o0(u5.l_2 source, Exception error, l8.u_2 response) {
      v7.s_2 channel = this.presenter;
      // A response that came back without success is reported as an ApiException built from its
      // body text.
      if (response != null) {
         int code = response.h;
         if (!response.c()) {
            Object none = null;
            Object body;
            // If the body cannot be read, an empty text is used instead.
            try {
               l8.w_2 responseBody = response.k;
               if (responseBody != null) {
                  body = responseBody.m();
               } else {
                  body = null;
               }
            } catch (Throwable e) {
               body = s2.b_2.f(e);
            }
            String text = (String) (!(body instanceof v6.k_2) ? body : none);
            if (text == null) {
               text = "";
            }
            // A 401 notifies the session before the channel fails, so the auth state is updated
            // first.
            if (code == 401) {
               this.service.notifySession();
            }
            l8.o httpClient = ApiClient.httpClient;
            ApiException exception = t8.d_2.R(text, code);
            ((v7.r_2) channel).k0(exception);
            return;
         }
      }
      // A failure with no exception and no failed response still closes the channel with an
      // IOException.
      Exception failure = error == null ? new IOException("flux interrompu") : error;
      ((v7.r_2) channel).k0(failure);
   }
}
