/*
 * A CancellationException whose stack trace is chosen by classId instead of being captured.
 * fillInStackTrace installs a shared preset trace and returns the exception itself:
 * ComposableLambdas.TRACE for 0, HiddenFrames.TRACE for 1 and EmptyTrace.TRACE otherwise.
 */
package composition;

import checks.EmptyTrace;
import frames.HiddenFrames;
import java.util.concurrent.CancellationException;

public abstract class ErrorKindException extends CancellationException {
    public final int classId;

    public ErrorKindException(String str, int i) {
        super(str);
        this.classId = i;
    }

    @Override
    public final Throwable fillInStackTrace() {
        switch (this.classId) {
            case 0:
                setStackTrace(ComposableLambdas.TRACE);
                return this;
            case 1:
                setStackTrace(HiddenFrames.TRACE);
                return this;
            default:
                setStackTrace(EmptyTrace.TRACE);
                return this;
        }
    }
}
