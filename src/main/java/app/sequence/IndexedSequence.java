/*
 * Sequence that also provides drop, which takes an int and returns another Sequence.
 */
package app.sequence;

public interface IndexedSequence extends Sequence {
  Sequence drop(int i);
}
