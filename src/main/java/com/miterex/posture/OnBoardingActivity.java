/*
 * Decides at start whether to run the introduction. It does so on first install, or when
 * MainActivity's menu passes the intro flag. It then builds the slides, registers its listeners
 * and clears the first-install flag. Otherwise it goes straight to SplashGreetingActivity and
 * finishes. One slide's button asks for the draw-over-apps permission through system settings with
 * request 705, and onActivityResult re-checks it into permissionsGranted. A listener compares
 * e(position) with that slide and, once the permission is held, ends the activity: it returns to
 * the caller when opened from the menu and starts the splash screen otherwise.
 */
package com.miterex.posture;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.heinrichreimersoftware.materialintro.app.IntroActivity;

public class OnBoardingActivity extends IntroActivity{

    private com.heinrichreimersoftware.materialintro.a.e welcomeSlide;
    private com.heinrichreimersoftware.materialintro.a.e contentSlide;
    /**
     * Set in onCreate and again when request 705 returns. Both the permission button and the
     * position listener read it, and nothing else re-checks the permission.
     */
    private boolean permissionsGranted;
    /**
     * True only when the intro extra is present, as sent by MainActivity's menu. It makes the
     * activity finish back to the caller instead of starting the splash screen.
     */
    private boolean openedFromMenu;

    private final String tag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent mainIntent = new Intent(this, SplashGreetingActivity.class);
        openedFromMenu = getIntent().getBooleanExtra("com.miterex.posture.AppConstants.EXTRA_INTRO_FLAG", false);

        // The default true makes a missing key count as a first install. The flag is cleared as
        // soon as the slides are built, so even an introduction left halfway is not shown again on
        // the next normal launch.
        if(getSharedPreferences(getResources().getString(R.string.key_shared_prefs_file), MODE_PRIVATE).getBoolean("com.miterex.posture.AppConstants.KEY_FIRST_INSTALL", true) || openedFromMenu){

            // Checked before addSlides so the permission button already knows whether it needs to
            // prompt.
            permissionsGranted = OverlayPermission.hasOverlayPermission(this, 1);
            addSlides();
            setupPageListeners();

            getSharedPreferences(getResources().getString(R.string.key_shared_prefs_file), MODE_PRIVATE).edit().putBoolean("com.miterex.posture.AppConstants.KEY_FIRST_INSTALL", false).commit();

        } else {

            // finish right after startActivity takes this activity off the back stack, so Back
            // from the splash screen does not return here.
            startActivity(mainIntent);
            finish();

        }

    }

    private void setupPageListeners() {

        a(new com.heinrichreimersoftware.materialintro.app.b() {
            @Override
            public boolean a(int position) {
                return true;
            }

            @Override
            public boolean b(int position) {
                return true;
            }
        });

        a(new com.heinrichreimersoftware.materialintro.app.c() {
            @Override
            public void a(int position, int positionOffsetPixels) {

                // The content view is used only as the Snackbar anchor. If it is missing, nothing
                // happens for that position.
                View view = findViewById(android.R.id.content);

                if(view != null){

                    // This is an identity comparison, so only the exact instance kept in
                    // welcomeSlide matches. addSlides has to assign it before this listener can
                    // act.
                    if(e(position) == welcomeSlide){

                        if(permissionsGranted){

                            // When opened from the menu, finishing returns to MainActivity without
                            // creating a second splash screen.
                            if(openedFromMenu){
                                finish();
                            } else {

                                startActivity(new Intent(OnBoardingActivity.this, SplashGreetingActivity.class));
                                finish();
                            }

                        } else {
                            // Without the permission the user stays on this slide and only sees
                            // the Snackbar. A later return from settings through onActivityResult
                            // can change that.
                            Snackbar.a(view, "Posture needs permissions before continuing :)", Snackbar.LENGTH_SHORT).a();
                        }

                    }

                }

            }
        });

    }

    private void addSlides() {

        d(2);
        c(false);
        d(true);
        b(false);

        a(new com.heinrichreimersoftware.materialintro.a.d.a()
                .c(R.string.title_technology_usage)
                .d(R.string.description_technology_usage)
                .e(R.drawable.draw_technology)
                .a(R.color.color_material_red)
                .b(R.color.color_dark_material_red)
                .a());

        a(new com.heinrichreimersoftware.materialintro.a.d.a()
                .c(R.string.title_tech_neck_pain)
                .d(R.string.description_tech_neck_pain)
                .e(R.drawable.draw_text_neck)
                .a(R.color.color_material_indigo)
                .b(R.color.color_dark_material_indigo)
                .a());

        a(new com.heinrichreimersoftware.materialintro.a.d.a()
                .c(R.string.title_posture_indicator)
                .d(R.string.description_posture_indicator)
                .e(R.drawable.draw_guru_indicator_large)
                .a(R.color.color_material_light_grey)
                .b(R.color.color_dark_material_light_grey)
                .a());

        a(new com.heinrichreimersoftware.materialintro.a.d.a()
                .c(R.string.title_strike_a_balance_zen)
                .d(R.string.description_strike_balance)
                .e(R.drawable.draw_zen_phone)
                .a(R.color.color_dark_material_blue_green)
                .b(R.color.color_dark_material_blue_green)
                .a(true)
                .a());

        contentSlide = new com.heinrichreimersoftware.materialintro.a.b.a().a(R.color.color_material_light_grey)
                .b(R.color.color_dark_material_light_grey)
                .a(HelloUserFragment.newInstance())
                .a();

        a(contentSlide);

        // The welcome slide is also kept in a field because the position listener compares against
        // this instance. Its button either opens the settings page or, once permitted, only shows
        // a Snackbar telling the user to continue.
        welcomeSlide = new com.heinrichreimersoftware.materialintro.a.d.a()
                .c(R.string.title_app_welcome)
                .d(R.string.description_app_welcome)
                .e(R.drawable.draw_app_icon_large)
                .a(R.color.colorPrimary)
                .b(R.color.colorPrimaryDark)
                .a(Manifest.permission.RECEIVE_BOOT_COMPLETED)
                .f(706)
                .c("Grant Permissions")
                .a(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(!permissionsGranted) {
                            requestOverlayPermission();
                        } else {

                            View view = findViewById(android.R.id.content);

                            if(view != null){
                                Snackbar.a(view, "Permissions Granted, hit next when ready :)", Snackbar.LENGTH_SHORT).a();
                            }

                        }

                    }
                })
                .b(false)
                .a();

        a(welcomeSlide);

        a(new com.heinrichreimersoftware.materialintro.a.d.a()
                .a((CharSequence) "Welcome!")
                .b(" ")
                .a(R.color.color_dark_material_blue_green)
                .b(R.color.color_dark_material_blue_green)
                .a());

    }

    /**
     * Same settings intent and request code 705 as MainActivity.checkOverlayPermission. The
     * outcome is read back in onActivityResult by checking the permission again, not from the
     * result code.
     */
    private void requestOverlayPermission(){

        Intent intent = new Intent();

        intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.fromParts("package", getPackageName(), null));

        startActivityForResult(intent, 705);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){

            case 705:{
                // Updating the flag here is what lets both the button and the position listener
                // treat the permission as granted from now on.
                permissionsGranted = OverlayPermission.hasOverlayPermission(this, 1);
                break;
            }

        }

    }

}
