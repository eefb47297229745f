/*
 * Stand-in for the support library's fast-out-slow-in interpolator, handing on to the
 * framework's PathInterpolator with the same curve.
 */
package android.support.v4.view.b;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public class b implements Interpolator {

    private final Interpolator curve = new PathInterpolator(0.4f, 0f, 0.2f, 1f);

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
