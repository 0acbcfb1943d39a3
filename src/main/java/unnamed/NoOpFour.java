/*
 * Empty static method; calling run() has no effect and returns immediately.
 */
package unnamed;

public abstract class NoOpFour {

    public static void run() {
    }
}
