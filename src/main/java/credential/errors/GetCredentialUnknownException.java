package credential.errors;

import androidx.annotation.Nullable;

/**
 * An error encountered when encountering an unknown failure during get credential flow.
 *
 */
public final class GetCredentialUnknownException extends GetCredentialException {

    /**
     * The type is fixed to unknown; a null message is passed through unchanged.
     */
    public GetCredentialUnknownException(@Nullable CharSequence errorMessage) {
        super(errorMessage,
                "android.credentials.GetCredentialException.TYPE_UNKNOWN");
    }

}
