/*
 * Binder receiver that holds an e_2 callback target and passes 3 to its g_2 base.
 */
package identity.credentials;

import k6.g_2;

import t6.e_2;

public final class CallbackBinder extends g_2 {

    /**
     * The wrapped callback target.
     */
    public final e_2 callbacks;

    public CallbackBinder(e_2 callbacks) {
        super(3);

        this.callbacks = callbacks;

        // Registers this object as the local implementation for the descriptor below.
        attachInterface(
                this,
                "com.google.android.gms.identitycredentials.internal.IIdentityCredentialCallbacks"
        );
    }
}
