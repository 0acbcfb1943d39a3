/*
 * Unconditionally throws IllegalArgumentException; the argument is ignored, so the method never
 * returns.
 */
package unnamed;

public abstract class IllegalArgumentThrower {

    public static void throwIllegal(Object obj) {
        throw new IllegalArgumentException();
    }
}
