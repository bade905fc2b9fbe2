package auth.options;

import com.google.android.gms.common.api.Scope;

import identity.credentials.CredentialsParser;

/** Sign-in setup; loading the class creates the profile and email scopes. */
public abstract class AuthScopes {
    /**
     * Created when the class loads, before the scopes below.
     */
    public static final CredentialsParser SCOPES = new CredentialsParser(7);

    static {
        // The scopes are built only when the class loads; nothing keeps a reference to them.
        new Scope("profile", 1);
        new Scope("email", 1);
    }
}
