/*
 * Copies the varargs into a new unmodifiable list, so later changes to the input array don't show
 * through.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class ImmutableListOfArray {

    public static List of(Object... elements) {
        List list = new ArrayList(elements.length);
        for (Object o : elements) {
            // The first null aborts the copy, so of(a, null) throws NullPointerException and
            // returns nothing.
            Objects.requireNonNull(o);
            list.add(o);
        }
        return Collections.unmodifiableList(list);
    }

}
