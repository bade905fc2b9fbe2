/*
 * Supplies one shared options object for APIs that take none; every instance hashes to the same
 * value.
 */
package auth.options;

import api.ApiOptions;
import java.util.Arrays;
import util.Equality;

/** Singleton for API calls that require no options. */
public final class EmptyOptions implements ApiOptions {
    public static final EmptyOptions INSTANCE = new EmptyOptions();

    @Override
    public final boolean equals(final Object other) {
        // Past the type check, the result rests only on five comparisons of null with null, so no
        // instance state is involved.
        if (other == this) return true;
        if (!(other instanceof EmptyOptions)) return false;
        return Equality.equal(null, null) &&
                Equality.equal(null, null) &&
                Equality.equal(null, null) &&
                Equality.equal(null, null) &&
                Equality.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // The array holds only constants, so the hash is identical across calls and instances.
        return Arrays.hashCode(new Object[]{
                Boolean.FALSE,
                Boolean.FALSE,
                null,
                Boolean.FALSE,
                Boolean.FALSE,
                null,
                null,
                null,
                null
        });
    }
}
