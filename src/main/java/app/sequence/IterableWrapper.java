/*
 * Sequence view over either an Iterator or an Iterable.
 */
package app.sequence;

import java.util.Iterator;

public final class IterableWrapper implements Sequence {
  // 0: sequence is an Iterator, otherwise an Iterable
  public final int type;
  public final Object sequence;

  public IterableWrapper(int type, Object sequence) {
    this.type = type;
    this.sequence = sequence;
  }

  @Override
  public final Iterator iterator() {
    switch (this.type) {
      case 0:
        // Type 0 returns the same Iterator on every call, so a second iteration continues from
        // where the first one stopped.
        return (Iterator)sequence;
      default:
        return ((Iterable) sequence).iterator();
    }
  }
}
