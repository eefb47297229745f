/*
 * Stand-in for the support library's NotificationCompat, whose builder d hands on to the
 * framework's Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class ai {

    public static class d {

        private final Notification.Builder builder;

        public d(Context context) {
            // Calls the framework's Notification.Builder directly, so the API-level checks that
            // NotificationCompat makes around calls such as setColor and setVisibility are
            // skipped.
            builder = new Notification.Builder(context);
        }

        public d a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public d c(int colour) {
            builder.setColor(colour);
            return this;
        }

        public d a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public d a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public d b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public d a(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public d b(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public d a(int icon, CharSequence title, PendingIntent intent) {
            builder.addAction(icon, title, intent);
            return this;
        }

        public d a(long when) {
            builder.setWhen(when);
            return this;
        }

        public d d(int visibility) {
            builder.setVisibility(visibility);
            return this;
        }

        public Notification a() {
            return builder.build();
        }
    }
}
