/*
 * Declares two feature flags, each built from a string name and the value 1L, created once when
 * the class initialises.
 */
package auth;

import features.FeatureFlag;

public abstract class WebAuthnFeatures {

    public final static FeatureFlag platformAuthenticatorAvailable;
    public final static FeatureFlag credentialAuthenticatorAvailable;


    static {
        platformAuthenticatorAvailable = new FeatureFlag("is_user_verifying_platform_authenticator_available", 1L);
        credentialAuthenticatorAvailable = new FeatureFlag("is_user_verifying_platform_authenticator_available_for_credential", 1L);
    }
}
