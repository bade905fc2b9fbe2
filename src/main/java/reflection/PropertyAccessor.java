package reflection;

/**
 * Property view whose current value is read through get() with no arguments.
 */
public interface PropertyAccessor extends o7.h_2, i7.a_2 {
   Object get();
}
