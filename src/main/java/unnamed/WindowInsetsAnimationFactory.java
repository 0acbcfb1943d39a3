/*
 * Creates a WindowInsetsAnimation for the given inset type mask, interpolator and duration in
 * milliseconds, all passed unchanged.
 */
package unnamed;

import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class WindowInsetsAnimationFactory {

    public static WindowInsetsAnimation create(int typeMask, Interpolator physicsInterpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, physicsInterpolator, durationMillis);
    }
}
