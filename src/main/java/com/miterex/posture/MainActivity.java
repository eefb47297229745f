/*
 * Settings screen for an on-screen indicator. Each choice (strictness, reminder timing, indicator
 * colour, icon, screen location and user name) is committed to one private SharedPreferences file.
 * Every choice except the name is followed by an ACTION_SERVICE_REFRESH broadcast. onResume
 * reloads the timing bar, starts LifeCycleMonitorService once the draw-over-apps permission is
 * present, registers a receiver, rebuilds the icon list and makes a fresh overlay view. onPause
 * unregisters the receiver and removes any overlay still attached. The location picker shows a
 * system overlay at each chosen position as a preview, and removes it on confirm or dismiss.
 */
package com.miterex.posture;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.b_2;
import com.afollestad.materialdialogs.f;
import com.miterex.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The implemented interface supplies the a(dialog, colour) method at the end of the class, which
 * saves the chosen colour.
 */
public class MainActivity extends AppCompatActivity implements com.afollestad.materialdialogs.color.a.b {

    /**
     * These fields stay package-visible so the generated ViewBinder in this package can assign
     * them. They are null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.button_strictness_newbie)
    Button buttonNewbie;

    @BindView(R.id.button_strictness_medium)
    Button buttonMedium;

    @BindView(R.id.button_strictness_ultra)
    Button buttonUltra;

    @BindView(R.id.img_customize_indicator)
    ImageView customIndicator;

    @BindView(R.id.button_colour_indicator)
    Button buttonChooseColour;

    @BindView(R.id.button_style_indicator)
    Button buttonChooseStyle;

    @BindView(R.id.button_location_chooser)
    Button buttonChooseLocation;

    /**
     * One toast reference is shared with the seek bar. A save shows a new toast only when none
     * exists yet or the last one's view is no longer shown, so quick repeated saves don't pile up
     * toasts.
     */
    private Toast toast;
    private String logTag = this.getClass().getName();
    private com.afollestad.materialdialogs.b.a iconAdapter;

    /**
     * Replaced in onResume and in showOverlayAt. Its window token is non-null only while it is
     * attached to the WindowManager, which is what onPause and showOverlayAt test before removing
     * it.
     */
    public ImageView overlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Binding must come before updateIndicatorStyle, which uses customIndicator.
        ButterKnife.bind(this);
        updateIndicatorStyle();

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Running this on each resume keeps the bar and its label in line with the stored value
        // whenever the screen returns.
        setupTimingSeekBar();
        checkOverlayPermission();

        // The flag keeps registering and unregistering paired across resume and pause.
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        if(updateReceiver != null && !receiverRegistered){
            IntentFilter filter = new IntentFilter("com.miterex.posture.AppConstants.BROADCAST_UPDATE_ANGLES");
            registerReceiver(updateReceiver, filter);
            receiverRegistered = true;
        }

        if(f() != null){
            f().b(true);
            f().a(R.mipmap.ic_launcher);
            f().a(true);
        }

        // The icon adapter is rebuilt from resources on every resume for chooseStyle. A fresh
        // overlayView gives showOverlayAt and onPause a view whose window token they can test.
        buildIconList();
        overlayView = new ImageView(this);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Rate-app prompt
        com.a.a.b.a(this);

        com.a.a.b.b_2 rateConfig = new com.a.a.b.b_2(10, 10);
        rateConfig.a(R.string.rate_app_title);
        rateConfig.b(R.string.rate_app_message);
        rateConfig.c(R.string.rate);
        rateConfig.d(R.string.no_rate);
        rateConfig.e(R.string.rate_cancel);
        com.a.a.b.a(rateConfig);

        com.a.a.b.b(this);


    }

    private boolean receiverRegistered;

    /**
     * Below Android M the service starts at once. From M on, a missing permission opens the
     * overlay settings page for this package, and the service start waits for onActivityResult.
     */
    private void checkOverlayPermission(){

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!Settings.canDrawOverlays(this)) {

                toast = Toast.makeText(this, "Posture needs permission to draw over apps :D", Toast.LENGTH_LONG);
                toast.show();

                Intent intent = new Intent();

                intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.fromParts("package", getPackageName(), null));

                // Request code 705 ties the result back to the case in onActivityResult.
                // OnBoardingActivity uses the same code for the same settings page.
                startActivityForResult(intent, 705);

            } else {
                startMonitorService();
            }

        } else {
            startMonitorService();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is ignored. The permission itself is checked again, because that is the only
        // outcome that matters here.
        switch (requestCode){
            case 705: {
                startServiceIfPermitted();
                break;
            }

        }

    }

    /**
     * canDrawOverlays exists only from M. This method is reached only through request 705, which
     * checkOverlayPermission sends only on M or later.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void startServiceIfPermitted(){

        if (Settings.canDrawOverlays(this)) {
            startMonitorService();
        }

    }

    private void startMonitorService(){
        startService(new Intent(this, LifeCycleMonitorService.class));
    }

    @Override
    protected void onPause() {

        super.onPause();

        if(updateReceiver != null && receiverRegistered){
            unregisterReceiver(updateReceiver);
            receiverRegistered = false;
        }

        // An overlay preview still attached when the activity pauses is removed here. removeView
        // on a view that is not attached throws, hence the window-token check.
        if(overlayView != null){

            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            if(overlayView.getWindowToken() != null) {
                windowManager.removeView(overlayView);
            }
        }

    }

    private void setupTimingSeekBar(){

        final SeekBar timingBar = (SeekBar) findViewById(R.id.seekbar_user_time_delay);
        // Timing is stored in seconds but the bar works in minutes. A stored 300 gives progress 5
        // and the label "5 minutes". Integer division truncates, so a stored 90 would show as 1.
        int currentTiming = getSharedPreferences(getString(R.string.key_shared_prefs_file), Context.MODE_PRIVATE)
                .getInt("com.miterex.posture.AppConstants.KEY_USER_TIMING", getResources().getInteger(R.integer.default_indicator_timing_secs));

        timingBar.setProgress(currentTiming/60);
        updateTimingLabel(currentTiming/60);
        timingBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only the label follows the drag. Nothing is saved until the touch ends.
                updateTimingLabel(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Empty
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int timing = timingBar.getProgress();
                // Progress 0 is saved as 60 seconds, so the stored timing is never zero. The label
                // still reads "Default" at 0 because it shows the raw progress.
                if(timing == 0) timing = 1;
                getSharedPreferences(getString(R.string.key_shared_prefs_file), Context.MODE_PRIVATE).edit().putInt("com.miterex.posture.AppConstants.KEY_USER_TIMING", timing*60).commit();
                if(toast == null){
                    toast = Toast.makeText(MainActivity.this,"Your preferences have been saved!", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    if(!toast.getView().isShown()){
                        toast = Toast.makeText(MainActivity.this,"Your preferences have been saved!", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
                // commit has already written synchronously, so the value is stored before any
                // receiver of this broadcast can read it.
                sendBroadcast(new Intent("com.miterex.posture.AppConstants.ACTION_SERVICE_REFRESH"));
            }
        });
    }

    /**
     * Progress 0 shows "Default" instead of "0 minutes", and only exactly 1 uses the singular,
     * e.g. 2 gives "2 minutes".
     */
    private void updateTimingLabel(int minutes){

        TextView textView = (TextView) findViewById(R.id.tv_user_time_min);

        if(minutes == 1){
            textView.setText(String.valueOf(minutes) + " minute");
        } else if(minutes == 0){
            textView.setText("Default");
        } else {
            textView.setText(String.valueOf(minutes) + " minutes");
        }

    }

    /**
     * Each strictness button stores a fixed float: 0.4 for newbie, 0.2 for medium and 0.15 for
     * ultra.
     */
    @OnClick(R.id.button_strictness_newbie)
    public void newbieStrict(View view){

        saveStrictness(0.4f);

    }

    @OnClick(R.id.button_strictness_medium)
    public void mediumStrict(View view){
        saveStrictness(0.2f);
    }

    @OnClick(R.id.button_strictness_ultra)
    public void ultraStrict(View view){
        saveStrictness(0.15f);
    }

    /**
     * The same float key is overwritten on every press. commit finishes before the refresh
     * broadcast is sent.
     */
    private void saveStrictness(float strictness){

        getSharedPreferences(getResources().getString(R.string.key_shared_prefs_file), Context.MODE_PRIVATE).edit()
                .putFloat("com.miterex.posture.AppConstants.KEY_USER_STRICTNESS", strictness)
                .commit();
        AppUtils.showToast(this, "Your Preferences Have Been Saved");

        sendBroadcast(new Intent("com.miterex.posture.AppConstants.ACTION_SERVICE_REFRESH"));

    }

    /**
     * Reads icon and colour back from IndicatorPrefs, so calling it after any save makes the
     * preview image match what was stored.
     */
    private void updateIndicatorStyle(){

        customIndicator.setImageDrawable(IndicatorPrefs.getIcon(this));
        customIndicator.setColorFilter(IndicatorPrefs.getColour(this));

    }

    @OnClick(R.id.button_colour_indicator)
    public void chooseColour(View v){

        // The colour list comes from the material_colours array, and the stored colour is passed
        // in. The activity itself is the last argument, and the saving happens in a(dialog,
        // colour) below.
        new com.afollestad.materialdialogs.color.a.a_2(this, R.string.dialog_colour_picker_title).a(false).b(false)
                .a(getResources().getIntArray(R.array.material_colours), (int[][]) null)
                .a(IndicatorPrefs.getColour(this))
                .a()
                .a(this);

    }

    @OnClick(R.id.button_style_indicator)
    public void chooseStyle(View v){
        new f.a(this)
                .a(R.string.dialog_icon_picker_title)
                .a(iconAdapter, new f.e() {
                    @Override
                    public void a(f dialog, View view, int which, CharSequence charSequence) {

                        // The stored value is the list position which, not a drawable id.
                        // updateIndicatorStyle right after shows whatever IndicatorPrefs.getIcon
                        // makes of it.
                        getSharedPreferences(getResources().getString(R.string.key_shared_prefs_file), MODE_PRIVATE).edit().putInt("com.miterex.posture.AppConstants.KEY_USER_INDICATOR_ICON", which).commit();

                        updateIndicatorStyle();
                        AppUtils.showToast(MainActivity.this, "Your preferences have been saved");
                        sendBroadcast(new Intent("com.miterex.posture.AppConstants.ACTION_SERVICE_REFRESH"));

                        dialog.dismiss();

                    }
                }).f();
    }

    /**
     * Pairs each entry of material_icons_drawables with the name at the same index. An entry whose
     * drawable or name is null throws, is caught and logged, and is left out, so one bad entry
     * does not stop the rest of the list.
     */
    private void buildIconList(){

        iconAdapter = new com.afollestad.materialdialogs.b.a(this);
        TypedArray icons = getResources().obtainTypedArray(R.array.material_icons_drawables);
        TypedArray names = getResources().obtainTypedArray(R.array.material_icons_names);
        List<com.afollestad.materialdialogs.b.b> list = new ArrayList<>();

        for(int i=0; i<icons.length(); i++){

            try {
                if(icons.getDrawable(i) == null || names.getString(i) == null) throw new Resources.NotFoundException("Woops, either drawable or String was null");

                list.add(new com.afollestad.materialdialogs.b.b.a(this)
                        .a(names.getString(i))
                        .a(icons.getDrawable(i))
                        .a(Color.WHITE)
                        .a());

            } catch (Exception ex){
                AppUtils.logError(logTag, "Building Icon List: " + ex.getMessage());
            }

        }

        iconAdapter.addAll(list);

        // TypedArrays must be recycled once done. This happens only after every entry has been
        // read.
        icons.recycle();
        names.recycle();

    }

    @OnClick(R.id.button_location_chooser)
    public void chooseLocation(View v){

        // Pause the service while the location preview is shown.
        sendBroadcast(new Intent("com.miterex.posture.AppConstants.ACTION_SERVICE_PAUSE"));

        // The stored location index goes in with the single-choice callback. Each time that
        // callback fires, it moves the preview overlay to the chosen position and returns true.
        int currentLocation = IndicatorPrefs.getLocation(this);

        new f.a(this)
                .a(R.string.dialog_location_title)
                .c(R.array.icon_locations_strings)
                .a(currentLocation, new f.g() {
                    @Override
                    public boolean a(f dialog, View view, int which, CharSequence text) {

                        showOverlayAt(which, false);
                        return true;
                    }
                })
                .d()
                .a(new f.j() {
                    @Override
                    public void a(f dialog, b_2 which) {

                        // The preview is removed before saving. The stored index comes from
                        // dialog.h(), and a refresh broadcast follows the commit.
                        showOverlayAt(0, true);
                        getSharedPreferences(getResources().getString(R.string.key_shared_prefs_file), MODE_PRIVATE).edit()
                                .putInt("com.miterex.posture.AppConstants.KEY_USER_INDICATOR_LOCATION", dialog.h()).commit();
                        sendBroadcast(new Intent("com.miterex.posture.AppConstants.ACTION_SERVICE_REFRESH"));

                        AppUtils.showToast(MainActivity.this, "You're Preferences Have Been Saved");

                        dialog.dismiss();
                    }
                }).c("Confirm").a(false)
                .a(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        showOverlayAt(0, true); // Removes icon on dialog dismissal.

                    }
                })
                .e().show();

    }

    /**
     * Always detaches the current preview first, so this activity has at most one overlay on
     * screen. With remove true it stops there. Otherwise a new wrap-content translucent system
     * overlay with 25 px padding is added, placed by IndicatorPrefs.toGravity(location) and styled
     * with the stored icon and colour.
     */
    private void showOverlayAt(int location, boolean remove){

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if(overlayView.getWindowToken() != null){
            windowManager.removeView(overlayView);
        }

        if(!remove){

            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, 0, PixelFormat.TRANSLUCENT);
            params.gravity = IndicatorPrefs.toGravity(location);

            overlayView = new ImageView(this);
            overlayView.setPadding(25, 25, 25, 25);
            overlayView.setImageDrawable(IndicatorPrefs.getIcon(this));
            overlayView.setColorFilter(IndicatorPrefs.getColour(this));

            windowManager.addView(overlayView, params);

        }

    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equals("com.miterex.posture.AppConstants.BROADCAST_UPDATE_ANGLES")){
            }

        }
    };

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared before inflating because this runs each time the menu is prepared,
        // and inflating again without clearing would add the items twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case R.id.action_change_name:{
                showChangeNameDialog();
                return true;
            }

            case R.id.action_terms_of_use:{
                openTermsOfUse();
                return true;
            }

            case R.id.action_show_introduction:{
                showIntroduction();
                return true;
            }

            case R.id.action_help_me:{
                showProTip();
                return true;
            }

            case R.id.action_send_feedback:{
                AppUtils.sendFeedback(this, getResources().getString(R.string.email_pressure_labs), getResources().getString(R.string.feedback_subject_msg), getResources().getString(R.string.feedback_body_msg));
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private void showProTip(){
        new f.a(this)
                .a("PRO TIP")
                .c("I WANT TO BE THE BEST")
                .b(R.string.dialog_pro_tip)
                .f();
    }

    private void showIntroduction(){
        Intent intent = new Intent(this, OnBoardingActivity.class);
        // With this flag OnBoardingActivity shows the slides even after first install, and
        // finishes back here instead of opening the splash activity.
        intent.putExtra("com.miterex.posture.AppConstants.EXTRA_INTRO_FLAG", true);
        startActivity(intent);
    }

    private void showChangeNameDialog(){

        new f.a(this)
                .a("What should we call you")
                .g(InputType.TYPE_CLASS_TEXT)
                .a("The letters go here.", "", new f.d() {
                    @Override
                    public void a(f dialog, CharSequence input) {
                        // The name is committed as typed. Unlike the other settings, no refresh
                        // broadcast follows.
                        getSharedPreferences(getResources().getString(R.string.key_shared_prefs_file), MODE_PRIVATE).edit().putString("com.miterex.posture.AppConstants.KEY_USER_NAME", input.toString()).commit();
                    }
                }).f();

    }

    private void openTermsOfUse(){
        startActivity(new Intent(this, TermsOfUseActivity.class));
    }

    /**
     * Stores the chosen colour int, refreshes the preview image and sends the same refresh
     * broadcast as the other settings.
     */
    @Override
    public void a(com.afollestad.materialdialogs.color.a colorChooserDialog, int selectedColour) {

        getSharedPreferences(getResources().getString(R.string.key_shared_prefs_file), MODE_PRIVATE).edit().putInt("com.miterex.posture.AppConstants.KEY_USER_COLOUR", selectedColour).commit();
        updateIndicatorStyle();

        AppUtils.showToast(this, "Your preferences have been saved");
        sendBroadcast(new Intent("com.miterex.posture.AppConstants.ACTION_SERVICE_REFRESH"));

    }

}
