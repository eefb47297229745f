/*
 * Keeps a low-priority notification with PAUSE and RESUME actions, and a broadcast receiver that
 * starts and stops OrientationService. Screen-off and landscape orientation become PAUSE
 * broadcasts, while screen-on, other orientations and service creation become RESUME broadcasts,
 * so every start and stop decision passes through stateReceiver. The notification's actions set or
 * clear intentionallyPaused, which blocks RESUME and REFRESH until it is cleared. Each state
 * change hands new values to notificationBuilder and reposts the notification under id 202, which
 * replaces the earlier one. The builder must exist before any broadcast arrives.
 */
package com.miterex.posture;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.IBinder;
import android.support.v4.app.ai;

import com.miterex.util.AppUtils;

public class LifeCycleMonitorService extends Service {
	private final String tag = getClass().getName();
	/**
	 * Created in showNotification and kept so that later state changes can edit and repost the
	 * same notification.
	 */
	private ai.d notificationBuilder;
	private boolean running;
	/**
	 * Set by the notification's PAUSE action. While it is true, RESUME broadcasts from screen-on,
	 * orientation or startup, and refreshes, are ignored until the user's RESUME action clears it.
	 */
	private boolean intentionallyPaused;
	/**
	 * Handles both system screen events and the app's own action strings. The user actions only
	 * change the flag and rebroadcast plain PAUSE or RESUME, so the actual stop and start work
	 * sits in one branch each.
	 */
	public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			NotificationManager notificationManager = (NotificationManager)
					getSystemService(Context.NOTIFICATION_SERVICE);

			if (intent.getAction().equals("com.miterex.posture.AppConstants.ACTION_SERVICE_INTENTIONAL_PAUSE")) {
				AppUtils.logDebug(tag, "User intentionally paused service.");
				// Set before the PAUSE broadcast goes out, so that a RESUME from screen-on or an
				// orientation change that arrives later is ignored.
				intentionallyPaused = true;
				sendBroadcast(new Intent("com.miterex.posture.AppConstants.ACTION_SERVICE_PAUSE"));
			} else if (intent.getAction().equals("com.miterex.posture.AppConstants.ACTION_SERVICE_INTENTIONAL_RESUME")) {
				AppUtils.logDebug(tag, "User intentionally resumed service.");
				// Cleared before RESUME is rebroadcast, otherwise the RESUME branch below would
				// skip the restart.
				intentionallyPaused = false;
				sendBroadcast(new Intent("com.miterex.posture.AppConstants.ACTION_SERVICE_RESUME"));
			} else if (intent.getAction().equals("com.miterex.posture.AppConstants.ACTION_SERVICE_PAUSE")) {
				AppUtils.logDebug(tag, "Paused Orientation Service");
				context.stopService(new Intent(LifeCycleMonitorService.this, OrientationService.class));
				notificationBuilder.b(getResources().getString(R.string.notification_paused_body));
				notificationBuilder.c(getResources().getColor(R.color.color_dark_material_light_grey));
				// Reusing id 202 replaces the existing notification instead of adding a second
				// one.
				notificationManager.notify(202, notificationBuilder.a());
			} else if (intent.getAction().equals("com.miterex.posture.AppConstants.ACTION_SERVICE_RESUME")) {
				// Example: the screen turns on after the user pressed PAUSE, RESUME arrives while
				// the flag is true, and nothing is started.
				if (!intentionallyPaused) {
					AppUtils.logDebug(tag, "Restarting Orientation Service");
					context.startService(new Intent(LifeCycleMonitorService.this, OrientationService.class));
					notificationBuilder.b(getResources().getString(R.string.notification_running_body));
					notificationBuilder.c(getResources().getColor(R.color.colorPrimary));
					notificationManager.notify(202, notificationBuilder.a());
				}
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				AppUtils.logDebug(tag, "SCREEN OFFLINE: Stopping Services..");
				sendBroadcast(new Intent("com.miterex.posture.AppConstants.ACTION_SERVICE_PAUSE"));
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				AppUtils.logDebug(tag, "SCREEN ONLINE: Starting Services..");
				sendBroadcast(new Intent("com.miterex.posture.AppConstants.ACTION_SERVICE_RESUME"));
			} else if (intent.getAction().equals("com.miterex.posture.AppConstants.ACTION_SERVICE_REFRESH") && !intentionallyPaused) {
				AppUtils.logDebug(tag, "Refreshing Orientation Service");
				context.stopService(new Intent(LifeCycleMonitorService.this, OrientationService.class));
				context.startService(new Intent(LifeCycleMonitorService.this, OrientationService.class));
				notificationBuilder.b(getResources().getString(R.string.notification_running_body));
				notificationManager.notify(202, notificationBuilder.a());
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started; clients cannot bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppUtils.logDebug(tag, "Starting Lifecycle");
		// The notification, and with it notificationBuilder, is created before the receiver is
		// registered, because the receiver's branches use the builder.
		showNotification(getApplicationContext());

		try {
			registerStateReceiver();
		} catch (Exception e) {
			// Registration errors are only logged. The service keeps running without the receiver,
			// and running stays false, so onDestroy does not try to unregister.
			AppUtils.logError(tag, "Failed Setup Receiver");
		}
		// Starts OrientationService indirectly by letting stateReceiver handle RESUME, which keeps
		// the notification update and the flag check on one path.
		sendBroadcast(new Intent("com.miterex.posture.AppConstants.ACTION_SERVICE_RESUME"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppUtils.logDebug(tag, "Starting Lifecycle");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// running is set only once the receiver is registered.
		if (running) {
			unregisterReceiver(stateReceiver);
		}
	}

	private void registerStateReceiver() {
		// Register for changes to the screen state (ON / OFF)
		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction("com.miterex.posture.AppConstants.ACTION_SERVICE_RESUME");
		filter.addAction("com.miterex.posture.AppConstants.ACTION_SERVICE_PAUSE");
		filter.addAction("com.miterex.posture.AppConstants.ACTION_SERVICE_REFRESH");
		filter.addAction("com.miterex.posture.AppConstants.ACTION_SERVICE_INTENTIONAL_PAUSE");
		filter.addAction("com.miterex.posture.AppConstants.ACTION_SERVICE_INTENTIONAL_RESUME");
		registerReceiver(stateReceiver, filter);
		running = true;
	}

	private void showNotification(Context context) {
		notificationBuilder = createNotificationBuilder(context);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(202, notificationBuilder.a());
	}

	private ai.d createNotificationBuilder(Context context) {
		Intent notificationIntent = new Intent(context, MainActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		// Both action intents share request code 707 but differ in action, so Android treats them
		// as two separate pending intents.
		PendingIntent pausePendingIntent = PendingIntent.getBroadcast(context, 707, new Intent("com.miterex.posture.AppConstants.ACTION_SERVICE_INTENTIONAL_PAUSE"), PendingIntent.FLAG_CANCEL_CURRENT);
		PendingIntent resumePendingIntent = PendingIntent.getBroadcast(context, 707, new Intent("com.miterex.posture.AppConstants.ACTION_SERVICE_INTENTIONAL_RESUME"), PendingIntent.FLAG_CANCEL_CURRENT);

		ai.d notificationBuilder = new ai.d(this);
		notificationBuilder.a(R.drawable.ic_guru_notification)
				.c(getResources().getColor(R.color.colorPrimary))
				.a(pendingIntent)
				.a(getString(R.string.notification_title))
				.b(getResources().getString(R.string.notification_running_body))
				.a(true)
				.b(Notification.PRIORITY_MIN)
				.a(android.R.drawable.ic_media_pause, "PAUSE", pausePendingIntent)
				.a(android.R.drawable.ic_media_play, "RESUME", resumePendingIntent)
				.a(0L)
				.d(Notification.VISIBILITY_PRIVATE);
		return notificationBuilder;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only landscape pauses. Portrait and any other orientation value send RESUME, which still
		// does nothing while intentionallyPaused is set.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			sendBroadcast(new Intent("com.miterex.posture.AppConstants.ACTION_SERVICE_PAUSE"));
		} else {
			sendBroadcast(new Intent("com.miterex.posture.AppConstants.ACTION_SERVICE_RESUME"));
		}
	}
}
