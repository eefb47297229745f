/*
 * Stand-in for the support library's AppCompatActivity: a framework Activity whose f() gives
 * the window's action bar (or null where the window has none).
 */
package android.support.v7.app;

import android.app.Activity;
import android.app.ActionBar;

/**
 * No AppCompat theme check, unlike AppCompatActivity.
 */
public class AppCompatActivity extends Activity {

    public a f() {
        ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new a(actionBar);
    }
}
