/*
 * Returns o when non-null; otherwise returns the supplier's result, throwing NullPointerException
 * if supplier or result is null.
 */
package unnamed;

import java.util.Objects;
import java.util.function.Supplier;

public abstract class OrSupplier {

    public static Object getOrSupply(Object o, Supplier supplier) {
        return o != null
                ? o
                : Objects.requireNonNull(Objects.requireNonNull(supplier, "supplier").get(), "supplier.get()");
    }
}
