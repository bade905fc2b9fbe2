package credential.errors;

import androidx.annotation.Nullable;

/** Thrown when an unsupported API operation is invoked. */
public final class GetCredentialUnsupportedException extends GetCredentialException {

    /**
     * The type string uses the androidx prefix, not the platform one.
     */
    public GetCredentialUnsupportedException(@Nullable CharSequence errorMessage) {
        super(errorMessage, "androidx.credentials.TYPE_GET_CREDENTIAL_UNSUPPORTED_EXCEPTION");
    }

}
