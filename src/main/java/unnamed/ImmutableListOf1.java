/*
 * Returns an unmodifiable one-element list; a null element throws NullPointerException.
 */
package unnamed;

import java.util.List;

public abstract class ImmutableListOf1 {

    public static List of(Object t) {
        return ImmutableListOfArray.of(t);
    }
}
