/*
 * Stand-in for the intro library's navigation-blocked listener.
 */
package com.heinrichreimersoftware.materialintro.app;

public interface c {

    /**
     * Called when navigation from the slide at this position was refused. The direction is
     * IntroActivity.DIRECTION_FORWARD or IntroActivity.DIRECTION_BACKWARD.
     */
    void a(int position, int direction);
}
