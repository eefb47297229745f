/*
 * Fades a view in by animating its alpha from 0 to 1 over the given number of milliseconds.
 */
package com.miterex.util;

import android.animation.ObjectAnimator;
import android.view.View;

public class FadeAnimations {

	public static void fadeIn(View view, int duration) {
		ObjectAnimator animation = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
		animation.setDuration(duration);
		animation.start();
		view.setVisibility(View.VISIBLE);
	}
}
