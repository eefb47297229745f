/*
 * Stand-in for the intro library's slide type: the colours of a slide, whether the user may go
 * forward from it, and how its view is made.
 */
package com.heinrichreimersoftware.materialintro.a;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class e {

    private final int background;
    private final int backgroundDark;

    protected e(int background, int backgroundDark) {
        this.background = background;
        this.backgroundDark = backgroundDark;
    }

    /** Background colour resource, or 0 for none. */
    public int getBackground() {
        return background;
    }

    /** Dark background colour resource (used for the status bar), or 0 for none. */
    public int getBackgroundDark() {
        return backgroundDark;
    }

    /** Whether the user may go forward from this slide. */
    public boolean canGoForward() {
        return true;
    }

    /** Makes the slide's view. Called once, before the view is added to the parent. */
    public abstract View createView(Activity activity, ViewGroup parent);

    /** Called each time the slide is shown, after its view is attached to the activity. */
    public void onShown(Activity activity) {
    }
}
