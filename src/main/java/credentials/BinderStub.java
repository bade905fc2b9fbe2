package credentials;

import binder.BinderBase;

/** Base stub for the service binder. */
public abstract class BinderStub extends BinderBase implements CredentialService {
    public static final int INTERFACE_VERSION;

    static {
        // Stays 0 for this version.
        INTERFACE_VERSION = 0;
    }

    protected BinderStub() {
        // Passes 0 to the base binder.
        super(0);
    }
}
