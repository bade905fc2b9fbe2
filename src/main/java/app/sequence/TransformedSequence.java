/*
 * Sequence that applies a Function1 to a source sequence lazily, either as a filter or as a
 * mapping.
 */
package app.sequence;

import java.util.Iterator;

import functions.Function1;

public final class TransformedSequence implements Sequence {
  // 0: filters the source with transform, otherwise maps the source with it
  public final int type;
  public final Sequence source;
  public final Function1 transform;

  public TransformedSequence(Sequence source, Function1 transform, int type) {
    this.type = type;
    this.source = source;
    this.transform = transform;
  }

  @Override
  public final Iterator iterator() {
    // Each call builds a new iterator, so the sequence can be walked more than once if its source
    // allows it.
    switch (this.type) {
      case 0:
        return new FilteringIterator(this);
      default:
        return new MappingIterator(this);
    }
  }
}
