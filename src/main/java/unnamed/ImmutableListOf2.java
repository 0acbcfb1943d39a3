/*
 * Returns an unmodifiable two-element list in argument order; either argument being null throws.
 */
package unnamed;

import java.util.List;

public abstract class ImmutableListOf2 {

    public static List of(Object o1, Object o2) {
        return ImmutableListOfArray.of(o1, o2);
    }

}
