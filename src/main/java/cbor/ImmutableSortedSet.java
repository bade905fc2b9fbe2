/*
 * An immutable navigable set backed by list, which is kept in the order of the comparator h.
 * Lookups binary-search that list, and lowerBound and upperBound turn a search result into an
 * index that ceiling, higher, floor and lower read from. When a_2.i accepts h and the other
 * collection, containsAll and equals walk both sides in step; otherwise they fall back to
 * per-element checks. subsetRange returns this set, a sublist-backed set or m(h).
 */
package cbor;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

import cbor.a_2;
import cbor.d0_2;
import cbor.i;
import cbor.m_2;
import cbor.s_2;
import cbor.u_2;
import cbor.v_2;
import cbor.x_2;

public final class ImmutableSortedSet extends s_2 {
   /**
    * The list must stay sorted by h, because every lookup here binary-searches it.
    */
   public final transient m_2 list;

   public ImmutableSortedSet(m_2 list, Comparator comparator) {
      super(comparator);
      this.list = list;
   }

   @Override
   public final int a(Object[] target) {
      return this.list.a(target);
   }

   @Override
   public final int b() {
      return this.list.b();
   }

   @Override
   public final Object ceiling(Object element) {
      // Gets the index of the first element not below the argument. With [2,4,6], ceiling(5) gets
      // -3 from the search, becomes index 2 and returns 6; ceiling(7) gets index 3, which equals
      // size, so it returns null.
      int index = this.lowerBound(element, true);
      m_2 elements = this.list;
      return index == elements.size() ? null : elements.get(index);
   }

   @Override
   public final boolean contains(Object element) {
      // A null, or an element the comparator cannot compare, gives false rather than an exception.
      if (element != null) {
         try {
            if (Collections.binarySearch(this.list, element, this.h) >= 0) {
               return true;
            }
         } catch (ClassCastException e) {
            return false;
         }
      }

      return false;
   }

   @Override
   public final boolean containsAll(Collection elements) {
      Collection other = elements;
      if (other instanceof u_2) {
         other = ((u_2) other).c();
      }

      Comparator comparator = this.h;
      // An other collection with at most one element, or one that does not share the ordering,
      // uses the inherited check.
      if (!a_2.i(comparator, other) || other.size() <= 1) {
         return super.containsAll(other);
      } else {
         // both sides share the ordering, so walk them in step
         i thisIterator = this.list.listIterator(0);
         Iterator otherIterator = other.iterator();
         // An empty set cannot hold the two or more elements left here, so it falls through to
         // false.
         if (thisIterator.hasNext()) {
            Object target = otherIterator.next();
            Object current = thisIterator.next();

            try {
               while(true) {
                  // Example: with this = [1,3,5] and other = [3,5], the first comparison (1 vs 3)
                  // is negative, so this advances to 3, which matches. Target then moves to 5,
                  // this advances to 5, they match, and since other is exhausted the result is
                  // true.
                  int comparison = comparator.compare(current, target);
                  if (comparison < 0) {
                     if (thisIterator.hasNext()) {
                        current = thisIterator.next();
                        continue;
                     }
                     break;
                  }

                  // A positive comparison means the target lies between two elements of this set,
                  // so it is missing.
                  if (comparison != 0) {
                     break;
                  }

                  if (!otherIterator.hasNext()) {
                     return true;
                  }

                  target = otherIterator.next();
               }
            } catch (NullPointerException e) {
               return false;
            } catch (ClassCastException e) {
               return false;
            }
         }

         return false;
      }
   }

   @Override
   public final int d() {
      return this.list.d();
   }

   @Override
   public final Iterator descendingIterator() {
      return this.list.g().listIterator(0);
   }

   @Override
   public final d0_2 e() {
      return this.list.listIterator(0);
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof Set)) {
         return false;
      } else {
         Set otherSet = (Set)other;
         m_2 elements = this.list;
         // A size mismatch gives false at once. For equal sizes, two empty sets are equal without
         // comparing anything.
         if (elements.size() != otherSet.size()) {
            return false;
         } else if (this.isEmpty()) {
            return true;
         } else {
            Collection otherCollection = otherSet;
            Comparator comparator = this.h;
            if (!a_2.i(comparator, otherCollection)) {
               return this.containsAll(otherSet);
            } else {
               Iterator otherIterator = otherSet.iterator();

               try {
                  i thisIterator = elements.listIterator(0);

                  while(true) {
                     if (!thisIterator.hasNext()) {
                        return true;
                     }

                     Object mine = thisIterator.next();
                     Object theirs = otherIterator.next();
                     // A null from the other set ends the walk with false.
                     if (theirs == null) {
                        break;
                     }

                     if (comparator.compare(mine, theirs) != 0) {
                        return false;
                     }
                  }
               } catch (ClassCastException e) {
               } catch (NoSuchElementException e) {
               }

               return false;
            }
         }
      }
   }

   @Override
   public final Object[] f() {
      return this.list.f();
   }

   @Override
   public final Object first() {
      if (this.isEmpty()) {
         throw new NoSuchElementException();
      } else {
         return this.list.get(0);
      }
   }

   @Override
   public final Object floor(Object element) {
      // Gets the last element at or below the argument. With [2,4,6], floor(4) finds index 1,
      // upperBound makes it 2, and 2 − 1 = 1 returns 4; floor(1) gets 0, and 0 − 1 = −1 returns
      // null.
      int index = this.upperBound(element, true) - 1;
      return index == -1 ? null : this.list.get(index);
   }

   @Override
   public final Object higher(Object element) {
      // With [2,4,6], higher(4) finds index 1, and the exclusive bound gives 2, returning 6.
      int index = this.lowerBound(element, false);
      m_2 elements = this.list;
      return index == elements.size() ? null : elements.get(index);
   }

   @Override
   public final m_2 i() {
      return this.list;
   }

   @Override
   public final Iterator iterator() {
      return this.list.listIterator(0);
   }

   @Override
   public final Object last() {
      if (this.isEmpty()) {
         throw new NoSuchElementException();
      } else {
         m_2 elements = this.list;
         return elements.get(elements.size() - 1);
      }
   }

   @Override
   public final Object lower(Object element) {
      // With [2,4,6], lower(4) finds index 1, the exclusive bound keeps 1, and 1 − 1 = 0 returns
      // 2.
      int index = this.upperBound(element, false) - 1;
      return index == -1 ? null : this.list.get(index);
   }

   /**
    * Returns the index just past every element below the argument, or also past an equal element
    * when inclusive is true. A miss returns the insertion point, −found − 1. The getClass call
    * makes a null argument throw NullPointerException.
    */
   public final int upperBound(Object element, boolean inclusive) {
      element.getClass();
      int found = Collections.binarySearch(this.list, element, this.h);
      int index;
      if (found >= 0) {
         index = found;
         if (inclusive) {
            index = found + 1;
         }

         return index;
      } else {
         return -found - 1;
      }
   }

   /**
    * Returns the index of the first element not below the argument when inclusive is true, or
    * strictly above it otherwise. A miss returns the insertion point, so the result runs from 0 to
    * size.
    */
   public final int lowerBound(Object element, boolean inclusive) {
      element.getClass();
      int found = Collections.binarySearch(this.list, element, this.h);
      if (found >= 0) {
         return inclusive ? found : found + 1;
      } else {
         return -found - 1;
      }
   }

   /**
    * A range covering the whole list returns this set. An empty or inverted range, where fromIndex
    * is at least toIndex, returns m(h) instead of a sublist.
    */
   public final ImmutableSortedSet subsetRange(int fromIndex, int toIndex) {
      m_2 elements = this.list;
      if (fromIndex == 0) {
         if (toIndex == elements.size()) {
            return this;
         }

         fromIndex = 0;
      }

      Comparator comparator = this.h;
      if (fromIndex < toIndex) {
         return new ImmutableSortedSet(elements.subList(fromIndex, toIndex), comparator);
      } else {
         return m(comparator);
      }
   }

   public static final ImmutableSortedSet EMPTY;

   static {
      i emptyIterator = m_2.f;
      EMPTY = new ImmutableSortedSet(x_2.i, v_2.f);
   }

   @Override
   public final int size() {
      return this.list.size();
   }
}
