/*
 * Exception for a failed credential-state clear. The one-argument form defaults the error type to
 * unknown, and a null message stays null.
 */
package credential.errors;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Thrown when clearing the credential state fails.
 */
public final class ClearCredentialStateException extends Exception {
    public ClearCredentialStateException(String message) {
        this(message, "android.credentials.ClearCredentialStateException.TYPE_UNKNOWN");
    }
    public ClearCredentialStateException(@Nullable CharSequence message, @NonNull String errorType) {
        super(message != null ? message.toString() : null);
    }
}
