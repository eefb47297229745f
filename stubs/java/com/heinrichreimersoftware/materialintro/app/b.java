/*
 * Stand-in for the intro library's navigation policy: decides whether the user may leave a
 * slide forward or back.
 */
package com.heinrichreimersoftware.materialintro.app;

public interface b {

    /** Whether the user may go forward from the slide at this position. */
    boolean a(int position);

    /** Whether the user may go back from the slide at this position. */
    boolean b(int position);
}
