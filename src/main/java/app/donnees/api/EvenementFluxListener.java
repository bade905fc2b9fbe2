/*
 * Handles the callbacks of a stream tied to one EventStreamClient and writes into that client's
 * shared connectedState, delayMsState and eventFlow. A message is decoded into an EvenementFlux,
 * its revision is recorded, and the event is emitted to eventFlow only under the rules in n0. m0
 * and o0 mark the client disconnected and call retry, except that a 401 response in o0 calls
 * api.notifySession instead of retrying. r0 resets retryDelayMs to 1000 and marks the client
 * connected.
 */
package app.donnees.api;

public final class EvenementFluxListener extends t8.d_2 {
   public final EventStreamClient manager;

   public EvenementFluxListener(EventStreamClient manager) {
      this.manager = manager;
   }

   /**
    * Receives no error or response, so it always marks the client disconnected and calls retry.
    */
   @Override
   public final void m0(u5.l_2 source) {
      EventStreamClient manager = this.manager;
      w7.n0_2 connected = manager.connectedState;
      Boolean value = Boolean.FALSE;
      connected.k(null, value);
      manager.retry();
   }

   @Override
   public final void n0(u5.l_2 source, String type, String data) {
      // A null type or the type "message" is decoded; any other named type is ignored.
      if (type == null || type.equals("message")) {
         EventStreamClient manager = this.manager;
         w7.c0_2 events = manager.eventFlow;
         w7.n0_2 revisionState = manager.delayMsState;
         EvenementFlux$Companion companion = EvenementFlux.Companion;
         Object decoded;
         // Any throwable raised while decoding data is caught here and does not reach the caller.
         try {
            decoded = (EvenementFlux) ApiClient.json.b((d8.a_2) companion.serializer(), data);
         } catch (Throwable e) {
            decoded = s2.b_2.f(e);
         }
         // decoded is kept only when it is not a v6.k_2 instance; otherwise event is null and the
         // message is dropped.
         EvenementFlux event = (EvenementFlux) (decoded instanceof v6.k_2 ? null : decoded);
         if (event != null) {
            Long revision = event.revision;
            // An event without a revision is dropped, and the stored revision is not updated.
            if (revision != null) {
               long longValue = revision;
               Long previous = (Long) revisionState.getValue();
               // The new revision is stored before the comparison below, so previous holds the
               // value from the prior message.
               revisionState.k(null, revision);
               // Events without details are only forwarded when the revision changed.
               if (event.action == null && event.target == null && event.by == null) {
                  // The first revision seen (previous is null) is never forwarded. Example:
                  // previous 7 and revision 8 forwards the event, while 7 and 7 does not.
                  if (previous != null && longValue != previous.longValue()) {
                     events.q(event);
                  }
               } else {
                  String origin = event.origin;
                  // A detailed event is forwarded unless its origin equals api.clientId; a null
                  // origin is always forwarded.
                  if (origin == null || !origin.equals(manager.api.clientId)) {
                     events.q(event);
                  }
               }
            }
         }
      }
   }

   @Override
   public final void o0(u5.l_2 source, Exception error, l8.u_2 response) {
      EventStreamClient manager = this.manager;
      w7.n0_2 connected = manager.connectedState;
      Boolean value = Boolean.FALSE;
      connected.k(null, value);
      // A 401 response calls api.notifySession and returns without retrying; any other response,
      // or none, leads to retry.
      if (response != null && response.h == 401) {
         manager.api.notifySession();
         return;
      }
      manager.retry();
   }

   @Override
   public final void r0(u5.l_2 source, l8.u_2 response) {
      EventStreamClient manager = this.manager;
      // A successful open sets the retry delay back to 1000.
      manager.retryDelayMs = 1000L;
      w7.n0_2 connected = manager.connectedState;
      Boolean value = Boolean.TRUE;
      connected.k(null, value);
   }
}
