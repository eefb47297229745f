/*
 * Static helpers for toasts, a feedback email with store-page fallbacks, a network check and
 * switchable logging. Logging starts disabled, so logDebug and logError print nothing until
 * setLoggingEnabled(true) is called.
 */
package com.miterex.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

public class AppUtils {

	private static Toast lastToast;
	private static boolean loggingEnabled = false;

	public static void showToast(Context context, String message) {
		// A new toast is shown only once the previous one is no longer on screen, so messages sent
		// while it is showing are dropped.
		if (lastToast != null) {
			if (!lastToast.getView().isShown()) {
				lastToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
				lastToast.show();
			}
		} else {
			lastToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
			lastToast.show();
		}
	}

	public static void sendFeedback(Context context, String to, String subject, String text) {
		// The recipient is placed in the mailto URI, and ACTION_SENDTO with a mailto URI targets
		// email clients.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, text);
		try {
			context.startActivity(emailIntent);
		} catch (ActivityNotFoundException ex) {
			try {
				String appPackageName = context.getPackageName();
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
				} catch (android.content.ActivityNotFoundException anfe) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
				}
			} catch (Exception ex2) {
				Toast.makeText(context, "Can't send feedback at this time", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network yields null
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	public static void logDebug(String tag, String message) {
		if (loggingEnabled) {
			Log.d(tag, message);
		}
	}

	public static void logError(String tag, String message) {
		if (loggingEnabled) {
			Log.e(tag, message);
		}
	}

	public static void setLoggingEnabled(boolean enabled) {
		loggingEnabled = enabled;
	}
}
