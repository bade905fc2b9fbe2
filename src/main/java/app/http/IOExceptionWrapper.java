/*
 * Unchecked exception that wraps an IOException. lastFailure starts as that same exception, but
 * unlike ioException it can be reassigned.
 */
package app.http;

import java.io.IOException;

public final class IOExceptionWrapper extends RuntimeException {

    public final IOException ioException;

    public IOException lastFailure;

    public IOExceptionWrapper(IOException ioException) {
        super(ioException);
        this.ioException = ioException;
        this.lastFailure = ioException;
    }
}
