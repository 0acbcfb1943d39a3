/*
 * Creates a new android.os.Binder using the given interface descriptor string.
 */
package unnamed;

import android.os.Binder;

public abstract class BinderFactory {

    public static Binder create(String descriptor) {
        return new Binder(descriptor);
    }
}
