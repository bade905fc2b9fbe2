/*
 * Continuation that records the value it is resumed with and calls TransformCollector.transform
 * again, passing itself as the continuation.
 */
package app.contact;

import continuations.BaseContinuation;

import coroutines.Continuation;

import app.voice.TransformCollector;

public final class CoroutineStateMachine extends BaseContinuation {
  public int label;
  public Object result;
  public final TransformCollector collector;

  public CoroutineStateMachine(TransformCollector transformCollector, Continuation continuation) {
    super(continuation);
    this.collector = transformCollector;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Sets the top bit of label and keeps the lower bits before calling transform again.
    this.label |= Integer.MIN_VALUE;
    return this.collector.transform(null, this);
  }
}
