package credential.errors;

import androidx.annotation.Nullable;

/** Exception thrown when there was no credential retrieved from prior calls to get credential. */
public final class NoCredentialException extends GetCredentialException {

    /**
     * The type is fixed to no-credential; the message may be null.
     */
    public NoCredentialException(@Nullable CharSequence errorMessage) {
        super(errorMessage,
                "android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL");
    }

}
