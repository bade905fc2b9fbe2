/*
 * Re-enters SondesUploader.flush: j stores the result, sets label's sign bit (so 1 becomes
 * -2147483647) and calls flush with this object.
 */
package app.forms;

public final class RetryingContinuation extends b7.c_2 {
  public Object result;
  public int label;
  public final SondesUploader this$0;

  public RetryingContinuation(SondesUploader uploader, b7.c_2 completion) {
    super(completion);
    this.this$0 = uploader;
  }

  @Override
  public final Object j(Object result) {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return this.this$0.flush(null, this);
  }
}
