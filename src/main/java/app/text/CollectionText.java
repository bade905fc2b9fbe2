/*
 * Holds a configurable list join and two helpers that always throw. In joinToString, bits of i
 * swap the separator, the prefix, the suffix and the mapping function for fixed defaults. Each
 * element is then appended through the mapper, or as text, as a char, or through String.valueOf,
 * in that order of checks. The helpers raise NoSuchElementException or
 * UnsupportedOperationException with the given message.
 */
package app.text;

import app.functional.Function1;

import java.util.List;
import java.util.NoSuchElementException;

public abstract class CollectionText {

    // Masque des valeurs par défaut : 1 = séparateur ", ", 2 = sans préfixe, 4 = sans suffixe, 32 = sans transformation.
    public static String joinToString(List list, String charSequence, Function1 function1, int i) {
        // With i = 7 the list [a, b] joins to "a, b". With i = 1 it gets the bracket prefix and
        // suffix: "[\n\ta, b\n]".
        if ((i & 1) != 0) {
            charSequence = ", ";
        }
        CharSequence charSequence2 = "";
        CharSequence charSequence3 = (i & 2) != 0 ? "" : "[\n\t";
        if ((i & 4) == 0) {
            charSequence2 = "\n]";
        }
        if ((i & 32) != 0) {
            function1 = null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(charSequence3);
        int i2 = 0;
        for (Object next : list) {
            i2++;
            // The separator goes only before the second and later items, so an empty list yields
            // just the prefix followed by the suffix.
            if (i2 > 1) {
                sb.append(charSequence);
            }
            if (function1 != null) {
                // The mapper's result is cast to CharSequence, so it must return text. A null
                // result is appended as "null".
                sb.append((CharSequence) function1.invoke(next));
            } else if (next != null ? next instanceof CharSequence : true) {
                sb.append((CharSequence) next);
            } else if (next instanceof Character) {
                // Appended as a single char, not as the text of a boxed object.
                sb.append(((Character) next).charValue());
            } else {
                // Covers numbers and other objects through their toString, with no mapping
                // applied.
                sb.append(String.valueOf(next));
            }
        }
        sb.append(charSequence2);
        return sb.toString();
    }

    /**
     * The Void return type is never produced; the method always throws with s as the message.
     */
    public static final Void throwNoSuchElement(String s) {
        throw new NoSuchElementException(s);
    }

    /**
     * Never returns normally; it always throws with s as the message.
     */
    public static final void throwUnsupported(String s) {
        throw new UnsupportedOperationException(s);
    }
}
