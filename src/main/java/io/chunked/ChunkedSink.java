/*
 * Writes an HTTP body to a connection's sink with chunked transfer encoding. Each non-empty write
 * becomes one chunk, and close ends the body with a zero-length chunk. Its timeout forwards to the
 * connection sink's timeout until close detaches it.
 */
package io.chunked;

import io.Buffer;
import io.BufferedSink;
import io.ForwardingTimeout;
import io.Sink;
import io.Timeout;

/**
 * An HTTP body written with chunked transfer encoding.
 */
public final class ChunkedSink implements Sink {
    public boolean closed;
    public final Connection connection;
    public final ForwardingTimeout timeout;

    public ChunkedSink(final Connection connection) {
        this.connection = connection;
        this.timeout = new ForwardingTimeout(connection.sink.timeout());
    }

    @Override
    public final void write(final long byteCount, final Buffer source) {
        final BufferedSink sink = connection.sink;
        if (closed) {
            throw new IllegalStateException("closed");
        }
        // Empty writes must be skipped: a chunk of size zero marks the end of the body, so only
        // close may send one.
        if (byteCount == 0L) {
            return;
        }
        // Each chunk is its size in hexadecimal, CRLF, the bytes, then another CRLF.
        sink.writeHexadecimalUnsignedLong(byteCount);
        sink.writeUtf8("\r\n");
        sink.write(byteCount, source);
        sink.writeUtf8("\r\n");
    }

    @Override
    public final Timeout timeout() {
        return this.timeout;
    }

    @Override
    public final synchronized void close() {
        if (closed) {
            return;
        }
        closed = true;
        connection.sink.writeUtf8("0\r\n\r\n");
        // Detach the timeout: replace the delegate and clear the old one
        final ForwardingTimeout timeout = this.timeout;
        final Timeout oldDelegate = timeout.delegate;
        timeout.delegate = Timeout.NONE;
        oldDelegate.clearDeadline();
        oldDelegate.clearTimeout();
        connection.state = 3;
    }

    @Override
    public final synchronized void flush() {
        // Once closed, flush does nothing, whereas write throws.
        if (closed) {
            return;
        }
        connection.sink.flush();
    }
}
