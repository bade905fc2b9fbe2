package credential.errors;

import androidx.annotation.Nullable;

/** Thrown when a user intentionally cancels the flow of a get credential operation. */
public final class GetCredentialCanceledException extends GetCredentialException {

    /**
     * The type is fixed to user-canceled, so callers pass only the message.
     */
    public GetCredentialCanceledException(@Nullable CharSequence errorMessage) {
        super(errorMessage,
                "android.credentials.GetCredentialException.TYPE_USER_CANCELED");
    }

}
