/*
 * Empty static method; run() does nothing and returns at once.
 */
package unnamed;

public abstract class NoOpOne {

    public static void run() {
    }
}
