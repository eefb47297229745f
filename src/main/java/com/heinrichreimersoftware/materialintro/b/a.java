package com.heinrichreimersoftware.materialintro.b;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.heinrichreimersoftware.materialintro.R;

/**
 * Helper for animations.
 */
public class a {

    private static Interpolator a_4;

    /**
     * Loads the interpolator once and caches it statically. Later calls return the cached instance
     * and ignore their context argument.
     */
    public static Interpolator a(Context context) {
        if (a_4 == null) {
            // The platform fast_out_slow_in interpolator resource exists only from API 21.
            if (Build.VERSION.SDK_INT >= 21) {
                a_4 = AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_slow_in);
            } else {
                a_4 = new android.support.v4.view.b.b();
            }
        }
        return a_4;
    }

    public static void a(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
    }
}
