package credential.errors;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A create credential exception whose type is either unknown or user-canceled.
 */
public final class CreateCredentialException extends BaseCreateCredentialException {

    /** A type of 3 means an unknown error; any other value means the user canceled. */
    public CreateCredentialException(@Nullable String errorMessage, int type) {
        // Only the exact value 3 maps to unknown; every other int, including 0 and negatives,
        // becomes user-canceled.
        super(errorMessage, type == 3 ? "android.credentials.CreateCredentialException.TYPE_UNKNOWN"
                    : "android.credentials.CreateCredentialException.TYPE_USER_CANCELED");
    }

    /**
     * The caller chooses the type string directly; no check is made that it is a known type.
     */
    public CreateCredentialException(@Nullable CharSequence errorMessage,
        @NonNull String errorType) {
    super(errorMessage, errorType);
}

}
