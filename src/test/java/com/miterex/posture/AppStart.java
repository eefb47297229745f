/*
 * Runs the app's first screen in Robolectric as a single JUnit test and prints what it shows to
 * standard output. start picks the activity from the start.activity property or from the package's
 * launch intent, and drives it through setup. It then pumps the main looper for a while so that
 * work posted there lands. Finally print walks the decor view tree depth-first and skips any
 * subtree that isn't shown.
 */
package com.miterex.posture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric as the phone. Launches the manifest's launcher activity (or the one
 * that -Dstart.activity names, as `am start` would) through create, start and resume, lets the
 * main looper run, and prints the activity's name and the text of each visible view.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "");
        // An empty property selects the launch intent. A value such as MainActivity becomes the
        // class com.miterex.posture.MainActivity.
        Intent intent = name.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.miterex.posture")
                : new Intent().setClassName("com.miterex.posture", "com.miterex.posture." + name);
        // A name that isn't a class fails here with ClassNotFoundException, and a class that isn't
        // an Activity fails with ClassCastException, so the test stops before anything launches.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Network answers arrive on the main looper: give them a moment.
        for (int i = 0; i < 30; i++) {
            // Thirty passes of 100 ms give about three seconds in all. Each idle then runs
            // whatever other threads posted to the main looper in the meantime.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that isn't shown hides its whole subtree, so its children are never visited.
        if (!view.isShown()) {
            return;
        }
        // A non-empty text prints as is. Any other view that isn't a ViewGroup prints its content
        // description in brackets, and that includes a TextView whose text is empty.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (!(view instanceof ViewGroup) && view.getContentDescription() != null) {
            System.out.println("  [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
