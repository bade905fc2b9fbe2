/*
 * Abstract binder base that passes 0 to g_2. Subclasses supply the CredentialsCallback methods,
 * and STUB_VERSION is set to 0 once.
 */
package identity.credentials;

import k6.g_2;

/**
 * CallbackStub: the binder stub implementing CredentialsCallback.
 */
public abstract class CallbackStub extends g_2 implements CredentialsCallback {

    public static final int STUB_VERSION;

    static {
        STUB_VERSION = 0;
    }

    protected CallbackStub() {
        super(0);
    }
}
