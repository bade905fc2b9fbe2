/*
 * Singleton sequence with no elements. iterator returns the shared empty iterator, and drop
 * returns INSTANCE for any n, including zero or negative values.
 */
package app.sequence;

import java.util.Iterator;

import collections.ApiClient;

public final class EmptySequence implements Sequence, IndexedSequence {

  public static final EmptySequence INSTANCE = new EmptySequence();

  @Override
  public Iterator iterator() {
    return ApiClient.emptyIterator;
  }

  @Override
  public Sequence drop(int n) {
    return INSTANCE;
  }
}
