/*
 * Lazy iterator that yields only the source items that pass a test, reading one item ahead into
 * nextItem. Built from a WalkSequence, it reads the mapped output of that walk's
 * TransformedSequence source and keeps the items the predicate rejects. Built from a
 * TransformedSequence, it reads the raw source and keeps the items the transform accepts.
 */
package app.sequence;

import app.routes.ValueLambda2;

import files.WalkSequence;

import functions.Function1;

import markers.IteratorMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FilteringIterator implements Iterator, IteratorMarker {

  /**
   * next clears this field, so the iterator drops its reference to an item once it has been
   * returned.
   */
  public Object nextItem;

  // 0: skips items matching the WalkSequence predicate, otherwise: keeps items matching the transform
  public final int type;

  // -1: not computed yet, 0: exhausted, 1: nextItem is ready
  public int state;

  public final Iterator iterator;
  public final Sequence sequence;

  public FilteringIterator(WalkSequence walkSequence) {
    this.type = 0;
    this.sequence = walkSequence;
    // walkSequence.source must be a TransformedSequence, or a ClassCastException is thrown.
    this.iterator = new MappingIterator((TransformedSequence) walkSequence.source);
    this.state = -1;
  }

  public FilteringIterator(TransformedSequence transformedSequence) {
    this.type = 1;
    this.sequence = transformedSequence;
    this.iterator = transformedSequence.source.iterator();
    this.state = -1;
  }

  /**
   * Example: for the source 1, 2, 3 with transform isEven, this consumes 1 and stops at 2 with
   * state 1 and nextItem 2. After next returns 2, the following call consumes 3 and sets state to
   * 0.
   */
  public final void fetchNextMatching() {
    while (this.iterator.hasNext()) {
      Object objNext = this.iterator.next();
      Function1 function1 =
          ((TransformedSequence) this.sequence).transform;
      if (((Boolean) function1.invoke(objNext)).booleanValue()) {
        this.state = 1;
        this.nextItem = objNext;
        return;
      }
    }
    this.state = 0;
  }

  public final void fetchNextNotMatching() {
    while (this.iterator.hasNext()) {
      Object objNext = this.iterator.next();
      // The predicate result is unboxed, so it must be a non-null Boolean.
      if (!((Boolean) ((ValueLambda2) ((WalkSequence) this.sequence).predicate)
          .invoke(objNext))
              .booleanValue()) {
        this.state = 1;
        this.nextItem = objNext;
        return;
      }
    }
    this.state = 0;
  }

  @Override // java.util.Iterator
  public boolean hasNext() {
    switch (this.type) {
      case 0:
        // Fetching only while state is -1 means repeated hasNext calls do not consume more items.
        if (this.state == -1) {
          fetchNextNotMatching();
        }
        break;
      default:
        if (this.state == -1) {
          fetchNextMatching();
        }
        break;
    }
    return this.state == 1;
  }

  @Override // java.util.Iterator
  public Object next() {
    switch (this.type) {
      case 0:
        if (this.state == -1) {
          fetchNextNotMatching();
        }
        if (this.state == 0) {
          throw new NoSuchElementException();
        }
        Object obj = this.nextItem;
        this.nextItem = null;
        // Resetting state to -1 makes the next call to hasNext or next fetch a new item.
        this.state = -1;
        return obj;
      default:
        if (this.state == -1) {
          fetchNextMatching();
        }
        if (this.state == 0) {
          throw new NoSuchElementException();
        }
        Object obj2 = this.nextItem;
        this.nextItem = null;
        this.state = -1;
        return obj2;
    }
  }

  @Override // java.util.Iterator
  public void remove() {
    switch (this.type) {
      case 0:
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
      default:
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
  }
}
