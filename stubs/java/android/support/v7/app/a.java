/*
 * Stand-in for the support library's action bar, handing on to the framework's ActionBar.
 */
package android.support.v7.app;

import android.app.ActionBar;

public class a {

    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Shows the home icon. */
    public void b(boolean show) {
        actionBar.setDisplayShowHomeEnabled(show);
    }

    /** Sets the home icon. */
    public void a(int resId) {
        actionBar.setIcon(resId);
    }

    /** Uses the icon as the logo. */
    public void a(boolean useLogo) {
        actionBar.setDisplayUseLogoEnabled(useLogo);
    }

    /** Shows the up arrow. */
    public void c(boolean showUp) {
        actionBar.setDisplayHomeAsUpEnabled(showUp);
    }
}
