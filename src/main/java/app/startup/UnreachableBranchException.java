/*
 * A RuntimeException with the usual constructor set, plus one form that appends a Parcel's current
 * data position and size to the message.
 */
package app.startup;

import android.os.Parcel;

public final class UnreachableBranchException extends RuntimeException {
    /**
     * Message "bad" with position 8 and size 16 becomes "bad Parcel: pos=8 size=16"; the parcel
     * must be non-null.
     */
    public UnreachableBranchException(String message, Parcel parcel) {
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }

    public UnreachableBranchException() {
    }

    public UnreachableBranchException(String message) {
        super(message);
    }

    public UnreachableBranchException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnreachableBranchException(Throwable cause) {
        super(cause);
    }
}
