/*
 * Lazy mapping iterator. Each call to next pulls one item from the parent sequence's source and
 * returns the result of applying the parent's transform to it.
 */
package app.sequence;

import java.util.Iterator;

import functions.Function1;

import markers.IteratorMarker;

public final class MappingIterator implements Iterator, IteratorMarker {
  public final TransformedSequence parent;
  public final Iterator iterator;

  public MappingIterator(TransformedSequence transformedSequence) {
    Sequence sourceSequence = transformedSequence.source;
    // The source iterator is obtained only once, here, so this iterator makes a single pass over
    // the source.
    Iterator iterator0 = sourceSequence.iterator();
    this.iterator = iterator0;

    this.parent = transformedSequence;
  }

  @Override
  public final boolean hasNext() {
    return this.iterator.hasNext();
  }

  @Override
  public final Object next() {
    Object obj = this.iterator.next();
    Function1 function1 = this.parent.transform;
    return function1.invoke(obj);
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException(
        "Operation is not supported for read-only collection");
  }
}
