/*
 * Continuation for a suspended ImageLoader.loadImage call that keeps a string, an int and a step
 * label between resumptions.
 */
package app.forms;

public final class RetryContinuation extends BaseContinuation {
    public final ImageLoader this$0;
    public String L$0;
    public int I$0;
    public int label;
    public Object result;

    public RetryContinuation(ImageLoader imageLoader, BaseContinuation continuation) {
        super(continuation);
        this.this$0 = imageLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label before re-entering loadImage with this object as its
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadImage(null, null, null, 0, this);
    }
}
