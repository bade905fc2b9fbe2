/*
 * Holds a suspended ProjectSaver.saveChanges call. On resume it stores the result, marks label and
 * re-enters saveChanges with this object as the continuation.
 */
package app.tasks;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationWrapper extends ContinuationImpl {
    public Object save;
    public int label;
    public final ProjectSaver saver;

    public ContinuationWrapper(ProjectSaver projectSaver, ContinuationImpl continuation) {
        super(continuation);
        this.saver = projectSaver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.save = $result;
        // Setting the sign bit tells saveChanges it is being resumed through this continuation
        // rather than called fresh.
        this.label |= Integer.MIN_VALUE;
        return this.saver.saveChanges(null, null, this);
    }
}
