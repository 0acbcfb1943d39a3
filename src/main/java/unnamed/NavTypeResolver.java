/*
 * Asks the NavType companion for a type, replacing a leading java with j$ when that resolves.
 */
package unnamed;

import androidx.navigation.NavType;

public abstract class NavTypeResolver {
    public static NavType resolve(NavType.Companion companion, String typeName, String packageName) {
        if (typeName != null && typeName.startsWith("java")) {
            try {
                // E.g. java.time.Instant becomes j$.time.Instant; a ClassNotFoundException cause
                // falls back to the original name, other errors propagate.
                return companion.fromArgType("j$" + typeName.substring(4), packageName);
            } catch (RuntimeException e) {
                if (e.getCause() instanceof ClassNotFoundException) {
                    return companion.fromArgType(typeName, packageName);
                }
                throw e;
            }
        }
        return companion.fromArgType(typeName, packageName);
    }
}
