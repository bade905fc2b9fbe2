package identity.credentials;

import android.os.IBinder;
import android.os.IInterface;

/**
 * CallbackProxy: Ipc proxy for the CredentialsCallback interface,
 * backed by a remote IBinder.
 */
public final class CallbackProxy implements identity.credentials.CredentialsCallback, IInterface {

    /**
     * The IBinder instance used to exchange messages with
     * the remote implementation.
     */
    public final IBinder binder;

    /**
     * Construct a proxy provided a IBinder instance connected
     * to the remote implementation.
     *
     * @param binder the IBinder instance of the remote side.
     */
    public CallbackProxy(IBinder binder) {
        // The binder is stored as given; no null check is made, so a null binder is only found
        // when a caller uses it.
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        // Returns the same binder passed to the constructor, so two proxies over one binder report
        // equal binders.
        return binder;
    }
}
