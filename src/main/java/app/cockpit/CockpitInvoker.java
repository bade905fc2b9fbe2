/*
 * Zero-argument function whose behaviour is picked by kind. Kinds 0 and 1 read the current
 * session's server or token, and return null when no session is stored. Kind 2 starts the
 * coroutine that expires a stored session, and any other kind triggers a sync; both of these
 * return Unit.
 */
package app.cockpit;

import core.Unit;

import flows.ReadOnlyState;

import functions.Function0;

import scopes.Delays;

import storage.Session;

public final class CockpitInvoker implements Function0 {
    public final int kind;
    public final AppContainer container;


    public CockpitInvoker(AppContainer appContainer, int i) {
        this.kind = i;
        this.container = appContainer;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Session session = (Session) ((ReadOnlyState) container.sessionStore.session).state.getValue();
                return session != null ? session.server : null;
            case 1:
                Session session2 = (Session) ((ReadOnlyState) container.sessionStore.session).state.getValue();
                return session2 != null ? session2.token : null;
            case 2:
                Delays.launch(container.scope, null, new SessionCoroutine(container, null, 0), 3);
                break;
            default:
                // Every kind above 2, or below 0, lands here.
                container.syncer.sync();
                break;
        }
        return Unit.INSTANCE;
    }
}
