/*
 * Tests OrientationService and PostureCounter. The first path runs from accelerometer and magnetic
 * readings to the overlay indicator; the second from the share of bad pitch readings to handler
 * message 104. Preferences are written before startService builds and creates the service.
 * tearDown destroys any controller still held, so a test that destroys early sets controller to
 * null. indicators reads the views held by Robolectric's window manager and keeps the
 * IndicatorView ones.
 */
package com.miterex.posture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuffColorFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PostureTest {

    private static final String KEY = "com.miterex.posture.AppConstants.";

    private SharedPreferences prefs;
    private ServiceController<OrientationService> controller;

    @Before
    public void setUp() {
        // Robolectric's own view-animation runner can't animate a window's root view, as the
        // indicator is; the framework's animations do.
        ShadowView.setUseRealViewAnimations(true);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(KEY + "KEY_SHARED_PREFS_FILE", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    private OrientationService startService() {
        controller = Robolectric.buildService(OrientationService.class).create();
        return controller.get();
    }

    private List<View> indicators(OrientationService service) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews().stream().filter(view -> view instanceof IndicatorView).collect(Collectors.toList());
    }

    private SensorEvent event(int type, float x, float y, float z) {
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type))
                .setValues(new float[]{x, y, z}).setTimestamp(1).build();
    }

    @Test
    public void phoneHeldFlatShowsIndicatorOverAppsForFiveSeconds() throws Exception {
        // Timing 2, location 0 and an opaque colour are saved before the service starts. The test
        // expects location 0 to give a top-right indicator.
        prefs.edit().putInt(KEY + "KEY_USER_TIMING", 2).putInt(KEY + "KEY_USER_INDICATOR_LOCATION", 0)
                .putInt(KEY + "KEY_USER_COLOUR", 0xFFF44336).commit();
        OrientationService service = startService();
        // Gravity lies wholly along z and the magnetic field in y and z, so the phone is lying
        // flat, which the test expects to raise the indicator.
        service.onSensorChanged(event(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f));
        service.onSensorChanged(event(Sensor.TYPE_MAGNETIC_FIELD, 0f, 22f, -40f));
        // Waits up to about five seconds of real time, idling between sleeps, for an indicator to
        // be added.
        for (int i = 0; i < 100 && indicators(service).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Destroying the service must unregister its sensor listener while the indicator already
        // shown stays in place to be inspected. Setting controller to null keeps tearDown from
        // destroying the service a second time.
        controller.destroy();
        controller = null;
        assertFalse(shadowOf((SensorManager) service.getSystemService(Context.SENSOR_SERVICE)).hasListener(service));

        View indicator = indicators(service).get(0);
        assertEquals(Gravity.TOP | Gravity.RIGHT, ((WindowManager.LayoutParams) indicator.getLayoutParams()).gravity);
        ImageView icon = (ImageView) ((IndicatorView) indicator).getChildAt(0);
        assertEquals(0xFFF44336, ((PorterDuffColorFilter) icon.getColorFilter()).getColor());
        // Five seconds of looper time later, the indicator has been removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(indicators(service).isEmpty());
    }

    @Test
    public void badShareAboveSavedStrictnessNotifies() {
        OrientationService service = startService();
        MainActivity settings = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking ultra in MainActivity saves a strictness of 0.15. The counter, created
        // afterwards with a window of 20, is then checked against it.
        settings.findViewById(R.id.button_strictness_ultra).performClick();
        PostureCounter counter = new PostureCounter(null, 20, service);

        // 3 of 20 is 0.15, not above ultra's 0.15; 4 of 20 is.
        for (int bad = 3; bad <= 4; bad++) {
            // Clears message 104 so that each round checks only what its own 20 readings queued.
            service.getHandler().removeMessages(104);
            for (int i = 0; i < 20; i++) {
                // Pitch 0 is bad and 1.2 is good, so each round of 20 starts with bad readings.
                counter.recordReading(i < bad ? 0f : 1.2f);
            }
            assertEquals(bad == 4, service.getHandler().hasMessages(104));
        }
    }

    @Test
    public void goodPitchIsOpenRangeWhateverTheSign() {
        PostureCounter counter = new PostureCounter(null, 10, startService());
        // Good readings here run from 0.86 to 1.59 in size, with either sign. The readings 0, 0.8,
        // -1.7 and 2 fall outside that span.
        for (float pitch : new float[]{1.2f, -1.2f, 0.86f, -1.59f}) {
            counter.recordReading(pitch);
        }
        assertEquals(0.0, counter.getBadRatio(), 0);
        for (float pitch : new float[]{0f, 0.8f, -1.7f, 2f}) {
            counter.recordReading(pitch);
        }
        // Eight readings so far, four of them bad, give 4/10 = 0.4 rather than 4/8. The divisor is
        // the window of 10, not the number of readings so far.
        assertEquals(0.4, counter.getBadRatio(), 1e-9);
        counter.recordReading(1.2f);
        counter.recordReading(1.2f);
        // Readings nine and ten fill the window of 10, and after that the bad count starts again
        // from zero.
        assertEquals("a full window starts over", 0.0, counter.getBadRatio(), 0);
    }
}
