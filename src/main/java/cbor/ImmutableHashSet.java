/*
 * An immutable hash set that keeps each element twice. The elements array, of which only the first
 * size slots count, backs iteration and copying. The table is an open-addressed array searched by
 * contains. The hash code is stored at construction and returned as is, never recomputed from the
 * elements.
 */
package cbor;

import java.util.Iterator;

import cbor.d0_2;
import cbor.m_2;
import cbor.o;

public final class ImmutableHashSet extends o {
   public static final Object[] EMPTY_ARRAY = new Object[0];
   /**
    * Because EMPTY has a zero-length table, contains returns false before any probing.
    */
   public static final ImmutableHashSet EMPTY = new ImmutableHashSet(
      0, 0, 0, EMPTY_ARRAY, EMPTY_ARRAY
   );
   public final transient Object[] elements;
   public final transient Object[] table;
   public final transient int size;
   public final transient int hashCode;
   public final transient int tableMask;

   public ImmutableHashSet(int hashCode, int tableMask, int size, Object[] elements, Object[] table) {
      this.elements = elements;
      this.hashCode = hashCode;
      this.table = table;
      this.tableMask = tableMask;
      this.size = size;
   }

   @Override
   public final int a(Object[] target) {
      Object[] source = this.elements;
      int count = this.size;
      System.arraycopy(source, 0, target, 0, count);
      return count;
   }

   @Override
   public final int b() {
      return this.size;
   }

   @Override
   public final boolean contains(Object element) {
      Object[] slots = this.table;
      // A null element, or an empty table, gives false without hashing.
      if (element != null && slots.length != 0) {
         int mask = this.tableMask;
         // linear probing over the open-addressed table, starting at the smeared hash
         int index = (int) (Integer.rotateLeft((int) (element.hashCode() * -862048943L), 15) * 461845907L) & mask;

         while(true) {
            Object candidate = slots[index];
            if (candidate == null) {
               return false;
            }

            if (candidate.equals(element)) {
               return true;
            }

            // The probe only stops on a match or an empty slot, so the table must keep at least
            // one null slot. The mask wraps the index: with mask 7, slot 7 moves on to slot 0.
            index = index + 1 & mask;
         }
      } else {
         return false;
      }
   }

   @Override
   public final int d() {
      return 0;
   }

   @Override
   public final d0_2 e() {
      return this.i().listIterator(0);
   }

   @Override
   public final Object[] f() {
      return this.elements;
   }

   @Override
   public final int hashCode() {
      return this.hashCode;
   }

   @Override
   public final Iterator iterator() {
      return this.i().listIterator(0);
   }

   @Override
   public final m_2 j() {
      Object[] source = this.elements;
      return m_2.i(this.size, source);
   }

   @Override
   public final int size() {
      return this.size;
   }
}
