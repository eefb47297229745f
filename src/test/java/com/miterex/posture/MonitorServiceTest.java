/*
 * Tests LifeCycleMonitorService, which keeps a notification with id 202 up and starts or stops
 * OrientationService. setUp creates the service and idles the main looper before each test. send
 * broadcasts through the application and then idles. started and stopped each consume one entry
 * from Robolectric's record of service starts and stops. assertMonitoring checks the
 * notification's text and colour together to tell running from paused.
 */
package com.miterex.posture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MonitorServiceTest {

    /**
     * This is the prefix of the service's actions. The tests append INTENTIONAL_PAUSE,
     * INTENTIONAL_RESUME or REFRESH to it.
     */
    private static final String ACTION = "com.miterex.posture.AppConstants.ACTION_SERVICE_";

    private Application app;
    private ShadowApplication shadowApp;
    private LifeCycleMonitorService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        service = Robolectric.buildService(LifeCycleMonitorService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification notification() {
        // Looks up the notification posted under id 202.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(202);
    }

    private String body() {
        return notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertMonitoring(boolean running) {
        assertEquals(running ? "Watching your posture" : "Posture watching is paused", body());
        // A running service shows the primary colour; a paused one shows light grey.
        assertEquals(app.getColor(running ? R.color.colorPrimary : R.color.color_dark_material_light_grey), notification().color);
    }

    /** The service that was started or stopped since the last call, or null. */
    private String started() {
        // Each call consumes one recorded start, so a bare call to started discards an old start
        // before the next check.
        Intent intent = shadowApp.getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private String stopped() {
        Intent intent = shadowApp.getNextStoppedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void notificationShowsAndMonitoringStarts() {
        Notification notification = notification();
        assertEquals("Posture", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertMonitoring(true);
        // Action 0 must be PAUSE and action 1 RESUME, so the order is checked as well.
        assertEquals("PAUSE", notification.actions[0].title.toString());
        assertEquals("RESUME", notification.actions[1].title.toString());
        assertEquals(OrientationService.class.getName(), started());
    }

    @Test
    public void screenOrientationAndUserPauseRules() {
        // Drains setUp's start of OrientationService so that the later checks see only new starts.
        started();
        send(Intent.ACTION_SCREEN_OFF);
        assertEquals(OrientationService.class.getName(), stopped());
        assertMonitoring(false);
        send(Intent.ACTION_SCREEN_ON);
        assertEquals(OrientationService.class.getName(), started());
        assertMonitoring(true);

        Configuration landscape = new Configuration();
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Configuration changes are delivered by calling the service directly and then idling.
        // Landscape pauses monitoring and portrait resumes it.
        service.onConfigurationChanged(landscape);
        shadowOf(Looper.getMainLooper()).idle();
        assertMonitoring(false);
        Configuration portrait = new Configuration();
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        service.onConfigurationChanged(portrait);
        shadowOf(Looper.getMainLooper()).idle();
        assertMonitoring(true);

        // Paused by the user: screen on and portrait don't resume; the user's RESUME does.
        send(ACTION + "INTENTIONAL_PAUSE");
        assertMonitoring(false);
        // Drains any start left from the earlier resumes, so the null check below sees only starts
        // caused by screen on and portrait.
        started();
        send(Intent.ACTION_SCREEN_ON);
        service.onConfigurationChanged(portrait);
        shadowOf(Looper.getMainLooper()).idle();
        // Neither screen on nor portrait starts OrientationService while the user's pause holds.
        assertNull(started());
        assertMonitoring(false);
        send(ACTION + "INTENTIONAL_RESUME");
        assertEquals(OrientationService.class.getName(), started());
        assertMonitoring(true);
    }

    @Test
    public void refreshRestartsMonitoring() {
        // Drains setUp's start and any stop, so REFRESH's stop followed by a start is seen on its
        // own.
        started();
        stopped();
        send(ACTION + "REFRESH");
        assertEquals(OrientationService.class.getName(), stopped());
        assertEquals(OrientationService.class.getName(), started());
        assertEquals("Watching your posture", body());
    }
}
