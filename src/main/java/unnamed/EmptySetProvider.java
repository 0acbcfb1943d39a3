/*
 * Firebase Provider whose get() returns Collections.emptySet(), an immutable empty set.
 */
package unnamed;

import com.google.firebase.inject.Provider;

import java.util.Collections;

public final class EmptySetProvider implements Provider {

    @Override
    public Object get() {
        return Collections.emptySet();
    }

}
