/*
 * Throws ClassCastException for any non-null argument; a null argument returns normally.
 */
package unnamed;

public abstract class CastFailureThrower {

  public static void throwCastFailure(Object obj) {
    if (obj != null) {
      throw new ClassCastException();
    }
  }
}
