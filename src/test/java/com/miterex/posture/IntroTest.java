/*
 * Tests OnBoardingActivity, the intro slides, by locating views through their shown text. launch
 * builds the activity and stores it in intro, which find, tap and nextTimes all read, so each test
 * must call launch first. The tests cover one slide at a time, the name slide writing to shared
 * preferences, and the overlay-permission gate on the last slide. They also cover skipping the
 * intro once first install is recorded, and replaying it when the intro extra is set.
 */
package com.miterex.posture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    private OnBoardingActivity intro;

    private OnBoardingActivity launch(Intent intent) {
        intro = Robolectric.buildActivity(OnBoardingActivity.class, intent).setup().get();
        return intro;
    }

    /** The shown view whose text is exactly this, or null. */
    private View find(String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the argument, ignoring case. The
        // loop therefore keeps only a shown view whose whole text equals it exactly.
        intro.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && ((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    private void tap(String text) {
        // Fails with NullPointerException when no shown view has this text, so a missing button
        // fails the test here.
        find(text).performClick();
        // Idles the main looper so that work the click posted runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void nextTimes(int times) {
        for (int i = 0; i < times; i++) {
            tap("Next");
        }
    }

    @Test
    public void slidesShowOneAtATimeAndNextMoves() {
        launch(new Intent());
        assertNotNull(find("Technology Usage"));
        assertNull(find("Tech Neck Pain"));
        // The first slide offers no Back button.
        assertNull(find("Back"));

        // The click is not followed by an idle, yet the next slide is already the one shown.
        find("Next").performClick();
        assertNull(find("Technology Usage"));
        assertNotNull(find("Tech Neck Pain"));
        // The intro library's helpers: the slide change animates, Next carries a tooltip.
        assertSame(com.heinrichreimersoftware.materialintro.b.a.a(intro),
                ((View) find("Tech Neck Pain").getParent()).getAnimation().getInterpolator());
        // A long click on Next shows the button's label as a toast.
        find("Next").performLongClick();
        assertEquals("Next", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nameSlideSavesTypedNameAndIgnoresEmptyOne() {
        launch(new Intent());
        // Four Next taps reach the name slide. Tapping Say hello with the field still empty shows
        // no toast.
        nextTimes(4);
        tap("Say hello");
        assertNull(ShadowToast.getLatestToast());

        EditText name = intro.findViewById(R.id.fragment_et_user_name);
        name.setText("Ada");
        tap("Say hello");
        assertEquals("Hello Ada", ShadowToast.getTextOfLatestToast());
        // The typed name is stored under the user-name key in the preferences file that prefs
        // opens.
        assertEquals("Ada", prefs().getString("com.miterex.posture.AppConstants.KEY_USER_NAME", null));
    }

    @Test
    public void welcomeSlideAsksForOverlayPermissionBeforeGreeting() {
        launch(new Intent());
        // Launching alone already stores false for first install. The default of true makes a
        // missing value fail.
        assertFalse(prefs().getBoolean("com.miterex.posture.AppConstants.KEY_FIRST_INSTALL", true));
        nextTimes(5);
        ShadowActivity shadow = shadowOf(intro);

        tap("Grant Permissions");
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        assertEquals(705, asked.requestCode);
        while (shadow.getNextStartedActivity() != null) {
            // Drops the settings screen and the permission request from the started list.
        }

        // Before permission is granted, Next is refused in four ways: it gets an animation at
        // once, the toast appears after idling, nothing starts, and the permission slide stays.
        find("Next").performClick();
        assertNotNull("refused Next shakes", find("Next").getAnimation());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Posture needs permissions before continuing :)", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());
        assertNotNull(find("Grant Permissions"));

        // Once overlay drawing is allowed and the result arrives with the original intent, the
        // button reports the grant. Next then opens the greeting and finishes the intro.
        ShadowSettings.setCanDrawOverlays(true);
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, null);
        tap("Grant Permissions");
        assertEquals("Permissions Granted, hit next when ready :)", ShadowToast.getTextOfLatestToast());
        tap("Next");
        assertEquals(SplashGreetingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void laterLaunchGoesStraightToGreeting() {
        // With first install already false, launch goes straight to the greeting and finishes, and
        // the first slide is never shown.
        prefs().edit().putBoolean("com.miterex.posture.AppConstants.KEY_FIRST_INSTALL", false).commit();
        launch(new Intent());
        assertEquals(SplashGreetingActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertNull(find("Technology Usage"));
    }

    @Test
    public void introFromMenuReplaysAndReturns() {
        prefs().edit().putBoolean("com.miterex.posture.AppConstants.KEY_FIRST_INSTALL", false).commit();
        ShadowSettings.setCanDrawOverlays(true);
        // A phone grants this normal permission at install; Robolectric doesn't.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECEIVE_BOOT_COMPLETED);
        // The intro extra replays the slides even though first install is false. After six Next
        // taps the intro finishes without starting anything, which returns to whatever opened it.
        launch(new Intent().putExtra("com.miterex.posture.AppConstants.EXTRA_INTRO_FLAG", true));
        assertNotNull(find("Technology Usage"));
        nextTimes(6);
        assertTrue(intro.isFinishing());
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    private android.content.SharedPreferences prefs() {
        return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences(
                "com.miterex.posture.AppConstants.KEY_SHARED_PREFS_FILE", Context.MODE_PRIVATE);
    }
}
