package credential.errors;

import androidx.annotation.Nullable;

/** Thrown when a get credential operation is interrupted; a value of 1 marks a provider configuration error instead. */
public final class GetCredentialInterruptedException extends GetCredentialException {
    /**
     * Only i == 1 selects the provider configuration type; every other value, including 0, yields
     * interrupted.
     */
    public GetCredentialInterruptedException(@Nullable CharSequence errorMessage, int i) {
        super(errorMessage, i == 1 ? "androidx.credentials.TYPE_GET_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION" : "android.credentials.GetCredentialException.TYPE_INTERRUPTED");
    }
}
