/*
 * Tests MainActivity, the settings screen. It covers the strictness buttons, the delay seek bar,
 * the colour, icon and location pickers, the overlay-permission request, the menu, feedback and
 * the rate prompt. setUp allows overlay drawing and builds the activity before each test. click
 * and idle run posted work. broadcasts reads the application's sent broadcasts and clears them, so
 * each call sees only what was sent since the previous call. Most changes are checked three ways:
 * the stored preference, the on-screen preview, and exactly one refresh broadcast.
 */
package com.miterex.posture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final String KEY = "com.miterex.posture.AppConstants.";

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Allowed before the activity is built so that its start doesn't ask for the permission.
        // The permission test turns it off itself.
        ShadowSettings.setCanDrawOverlays(true);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(KEY + "KEY_SHARED_PREFS_FILE", Context.MODE_PRIVATE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /** Clears the broadcasts sent so far and gives their actions. */
    private List<String> broadcasts() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The actions are copied out first, because the recorded list is then cleared in place.
        List<String> actions = sent.stream().map(Intent::getAction).toList();
        sent.clear();
        return actions;
    }

    private AlertDialog dialog() {
        // Returns the latest alert dialog, or null when none has been shown; the rate-prompt test
        // relies on that null.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private int previewColour() {
        return ((PorterDuffColorFilter) ((ImageView) main.findViewById(R.id.img_customize_indicator)).getColorFilter()).getColor();
    }

    @Test
    public void strictnessButtonsSaveTheirLevel() {
        int[] buttons = {R.id.button_strictness_newbie, R.id.button_strictness_medium, R.id.button_strictness_ultra};
        // Newbie, medium and ultra save 0.4, 0.2 and 0.15 respectively, and each click sends
        // exactly one refresh broadcast.
        float[] levels = {0.4f, 0.2f, 0.15f};
        for (int i = 0; i < buttons.length; i++) {
            broadcasts();
            click(buttons[i]);
            assertEquals(levels[i], prefs.getFloat(KEY + "KEY_USER_STRICTNESS", 0f), 0f);
            assertEquals(List.of(KEY + "ACTION_SERVICE_REFRESH"), broadcasts());
        }
        assertEquals("Your Preferences Have Been Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timingBarLabelsMinutesAndSavesSecondsKeepingOtherPreferences() {
        prefs.edit().putString(KEY + "KEY_USER_NAME", "Ada").putFloat(KEY + "KEY_USER_STRICTNESS", 0.4f).commit();
        SeekBar bar = main.findViewById(R.id.seekbar_user_time_delay);
        TextView label = main.findViewById(R.id.tv_user_time_min);
        assertEquals("Default", label.getText().toString());
        // The label starts as Default. Progress 1 reads as the singular "1 minute" and progress 7
        // as the plural.
        bar.setProgress(1);
        assertEquals("1 minute", label.getText().toString());
        bar.setProgress(7);
        assertEquals("7 minutes", label.getText().toString());

        broadcasts();
        // Saving happens only when tracking stops, so the listener is called directly. Seven
        // minutes are stored as 7 × 60 = 420 seconds.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(420, prefs.getInt(KEY + "KEY_USER_TIMING", 0));
        assertEquals("Your preferences have been saved!", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(KEY + "ACTION_SERVICE_REFRESH"), broadcasts());
        // Saving the timing must leave the other keys, the name and the strictness, unchanged.
        assertEquals("Ada", prefs.getString(KEY + "KEY_USER_NAME", null));
        assertEquals(0.4f, prefs.getFloat(KEY + "KEY_USER_STRICTNESS", 0f), 0f);

        bar.setProgress(0);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Progress 0 is stored as 60 seconds, not 0, so the lowest setting is one minute.
        assertEquals(60, prefs.getInt(KEY + "KEY_USER_TIMING", 0));
    }

    @Test
    public void colourChooserPreselectsSavedColourAndTintsPreview() {
        int[] colours = main.getResources().getIntArray(R.array.material_colours);
        click(R.id.button_colour_indicator);
        // With nothing saved, the first entry of material_colours is checked. Picking item 1 saves
        // that colour, tints the preview with it and closes the dialog.
        assertEquals(0, dialog().getListView().getCheckedItemPosition());
        broadcasts();
        shadowOf(dialog()).clickOnItem(1);
        idle();
        assertEquals(colours[1], prefs.getInt(KEY + "KEY_USER_COLOUR", 0));
        assertEquals(colours[1], previewColour());
        assertEquals(List.of(KEY + "ACTION_SERVICE_REFRESH"), broadcasts());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void iconListSavesPickAndChangesPreview() {
        click(R.id.button_style_indicator);
        // Four icons are offered. Item 2 is saved as index 2 and shows the triangle drawable in
        // the preview.
        assertEquals(4, dialog().getListView().getAdapter().getCount());
        broadcasts();
        shadowOf(dialog()).clickOnItem(2);
        idle();
        assertEquals(2, prefs.getInt(KEY + "KEY_USER_INDICATOR_ICON", 0));
        ImageView preview = main.findViewById(R.id.img_customize_indicator);
        assertEquals(R.drawable.ic_indicator_triangle, shadowOf(preview.getDrawable()).getCreatedFromResId());
        assertEquals(List.of(KEY + "ACTION_SERVICE_REFRESH"), broadcasts());
    }

    @Test
    public void locationListPreviewsEachPickAndConfirmSavesIt() {
        broadcasts();
        click(R.id.button_location_chooser);
        // Opening the chooser pauses monitoring and checks item 2 while nothing is saved.
        assertEquals(List.of(KEY + "ACTION_SERVICE_PAUSE"), broadcasts());
        assertEquals(2, dialog().getListView().getCheckedItemPosition());

        // A pick only previews: the overlay takes the item's gravity, top-right for 0 and
        // bottom-left for 4. Each new preview window replaces the earlier one.
        shadowOf(dialog()).clickOnItem(0);
        idle();
        assertEquals(Gravity.TOP | Gravity.RIGHT, ((WindowManager.LayoutParams) main.overlayView.getLayoutParams()).gravity);
        ImageView first = main.overlayView;
        shadowOf(dialog()).clickOnItem(4);
        idle();
        assertNull("the earlier preview is gone", first.getWindowToken());
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, ((WindowManager.LayoutParams) main.overlayView.getLayoutParams()).gravity);

        // Only the positive button saves the pick and sends the refresh. It also removes the
        // preview window and closes the dialog.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(4, prefs.getInt(KEY + "KEY_USER_INDICATOR_LOCATION", 2));
        assertEquals(List.of(KEY + "ACTION_SERVICE_REFRESH"), broadcasts());
        assertNull(main.overlayView.getWindowToken());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void missingOverlayPermissionIsAskedForThenMonitoringStarts() {
        ShadowSettings.setCanDrawOverlays(false);
        // Empties the started-service record so that the null check below concerns only the second
        // activity.
        while (shadowOf(main).getNextStartedService() != null) {
            // Drops the service that setUp's screen started.
        }
        // A second MainActivity built without overlay permission asks for it with request code 705
        // and starts no service. Once permission exists and the result arrives, it starts
        // LifeCycleMonitorService.
        MainActivity asking = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(asking);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        assertEquals(705, asked.requestCode);
        assertNull(shadow.getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        shadow.receiveResult(asked.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(LifeCycleMonitorService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void menuChangesNameOpensScreensAndShowsTip() {
        ShadowActivity shadow = shadowOf(main);
        while (shadow.getNextStartedActivity() != null) {
            // Drops what the start opened.
        }
        // Change-name opens a dialog. The text in its android.R.id.input field becomes the user
        // name when the positive button is pressed.
        shadow.clickMenuItem(R.id.action_change_name);
        ((EditText) dialog().findViewById(android.R.id.input)).setText("Grace");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Grace", prefs.getString(KEY + "KEY_USER_NAME", null));

        shadow.clickMenuItem(R.id.action_terms_of_use);
        assertEquals(TermsOfUseActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The recorded intent is not launched, so the terms screen is built separately. It shows
        // the up arrow, and home finishes it.
        TermsOfUseActivity terms = Robolectric.buildActivity(TermsOfUseActivity.class).setup().get();
        assertTrue((terms.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(terms).clickMenuItem(android.R.id.home);
        assertTrue(terms.isFinishing());

        shadow.clickMenuItem(R.id.action_show_introduction);
        Intent intro = shadow.getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), intro.getComponent().getClassName());
        // The intro is started with the intro flag set, which IntroTest shows makes it replay
        // instead of skipping.
        assertTrue(intro.getBooleanExtra(KEY + "EXTRA_INTRO_FLAG", false));

        shadow.clickMenuItem(R.id.action_help_me);
        assertEquals(main.getString(R.string.dialog_pro_tip), shadowOf(dialog()).getMessage().toString());

        // Feedback sends ACTION_SENDTO with a mailto address and a fixed subject.
        shadow.clickMenuItem(R.id.action_send_feedback);
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.fromParts("mailto", "feedback@example.com", null), mail.getData());
        assertEquals("Posture feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void feedbackFallsBackToStorePageThenToast() {
        // checkActivities makes an intent that nothing resolves fail to start. With no mail app
        // and no store, feedback shows the toast. Once a store activity resolves the store-page
        // intent, feedback opens that page instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(main).clickMenuItem(R.id.action_send_feedback);
        assertEquals("Can't send feedback at this time", ShadowToast.getTextOfLatestToast());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.miterex.posture"));
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "Store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, info);
        shadowOf(main).clickMenuItem(R.id.action_send_feedback);
        assertEquals(store.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void ratePromptOnTenthStartOpensStorePage() {
        // Setup counts as the first start. Eight restarts bring the count to nine with no prompt,
        // and the tenth start shows Rate Posture.
        for (int start = 2; start <= 9; start++) {
            controller.pause().stop().restart().resume();
        }
        assertNull(dialog());
        controller.pause().stop().restart().resume();
        AlertDialog prompt = dialog();
        assertEquals("Rate Posture", shadowOf(prompt).getTitle().toString());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Skips started intents that carry no data, so the first one with a URI must be the store
        // page.
        Intent store = shadowOf(main).getNextStartedActivity();
        while (store.getData() == null) {
            store = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(Uri.parse("market://details?id=com.miterex.posture"), store.getData());
        controller.pause().stop().restart().resume();
        // After the prompt has been answered, another start shows no new dialog, and the latest
        // dialog is still the same prompt.
        assertSame("answered: not asked again", prompt, dialog());
    }
}
