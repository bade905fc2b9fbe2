/*
 * Holds an IBinder and returns it from asBinder, giving CredentialService callers the IInterface
 * view of that binder.
 */
package credentials;

import android.os.IBinder;
import android.os.IInterface;

/** Client-side proxy that wraps the service binder. */
public final class BinderProxy implements CredentialService, IInterface {
    public final IBinder binder;

    public BinderProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
