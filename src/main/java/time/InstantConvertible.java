/*
 * Implemented by types that can be converted to an Instant.
 */
package time;

public interface InstantConvertible {
    Instant toInstant();
}
