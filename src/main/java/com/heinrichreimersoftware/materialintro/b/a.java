/*
 * Supplies views with a shared interpolator and a shake animation loaded from resources. The
 * interpolator is created on the first call and cached in a static field, so every later caller
 * gets that same instance whatever context it passes.
 */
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

    private static Interpolator interpolator;

    public static Interpolator a(Context context) {
        if (interpolator == null) {
            // API 21 and newer load the platform fast-out-slow-in interpolator.
            if (Build.VERSION.SDK_INT >= 21) {
                interpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_slow_in);
            } else {
                interpolator = new android.support.v4.view.b.b();
            }
        }
        return interpolator;
    }

    public static void a(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
    }
}
