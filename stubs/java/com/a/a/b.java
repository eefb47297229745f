/*
 * Stand-in for the rate-prompt library: counts launches and days since the first one in its own
 * preferences and, once either reaches its setting, asks for a rating on a framework AlertDialog.
 */
package com.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class b {

    private static final String PREFS = "rate_prompt";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_ANSWERED = "answered";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static b_2 config;

    /** The prompt's settings: after how many days or launches it asks, and its texts. */
    public static class b_2 {
        private final int days;
        private final int launches;
        private int title;
        private int message;
        private int rate;
        private int no;
        private int cancel;

        public b_2(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }

        public void a(int title) {
            this.title = title;
        }

        public void b(int message) {
            this.message = message;
        }

        public void c(int rate) {
            this.rate = rate;
        }

        public void d(int no) {
            this.no = no;
        }

        public void e(int cancel) {
            this.cancel = cancel;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Keeps the time of the first call and counts this launch. */
    public static void a(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_FIRST_LAUNCH)) {
            editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCHES, prefs.getInt(KEY_LAUNCHES, 0) + 1).commit();
    }

    public static void a(b_2 settings) {
        config = settings;
    }

    /** Shows the prompt once it is due, unless the user already answered rate or no. */
    public static void b(final Context context) {
        final SharedPreferences prefs = prefs(context);
        long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        boolean due = prefs.getInt(KEY_LAUNCHES, 0) >= config.launches
                || System.currentTimeMillis() - firstLaunch >= config.days * DAY_MILLIS;
        if (prefs.getBoolean(KEY_ANSWERED, false) || !due) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(config.title)
                .setMessage(config.message)
                .setPositiveButton(config.rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_ANSWERED, true).commit();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton(config.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_ANSWERED, true).commit();
                    }
                })
                .setNeutralButton(config.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Asks again later: the counts start over.
                        prefs.edit().remove(KEY_FIRST_LAUNCH).remove(KEY_LAUNCHES).commit();
                    }
                })
                .show();
    }
}
