/*
 * Tests SplashGreetingActivity with the JVM's http.proxyHost and http.proxyPort properties pointed
 * at a local QuoteServer. quoteService sets those properties. greet launches the screen and polls
 * the main looper until the quote fills in. tearDown clears the properties and stops the server so
 * that state doesn't carry into the next test. The tests cover the time-of-day greeting, the
 * fallback quote when the server is down or there is no network, and the timed or tapped hand-off
 * to MainActivity.
 */
package com.miterex.posture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import quoteservice.QuoteServer;

@RunWith(RobolectricTestRunner.class)
public class GreetingTest {

    /**
     * Holds null when no server runs: before quoteService is called, or after it stopped the
     * server for the down case.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop(0);
        }
    }

    /** Sends the app's HTTP to the quote stand-in, or to a closed port when it is down. */
    private void quoteService(boolean up) throws Exception {
        // Port 0 lets the system choose a free port, which is then read back from the server's
        // address for the proxy setting.
        server = QuoteServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        if (!up) {
            server.stop(0);
            server = null;
        }
    }

    /** Starts the greeting and waits for its quote. */
    private SplashGreetingActivity greet() throws Exception {
        SplashGreetingActivity splash = Robolectric.buildActivity(SplashGreetingActivity.class).setup().get();
        TextView quote = splash.findViewById(R.id.splash_tv_quote);
        // Makes at most 100 passes of 50 ms, about five seconds. It stops early once the quote
        // view has any text, and it returns the activity even if no text ever arrives.
        for (int i = 0; i < 100 && quote.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return splash;
    }

    private String text(SplashGreetingActivity splash, int id) {
        return ((TextView) splash.findViewById(id)).getText().toString();
    }

    @Test
    public void greetsByNameWithQuoteFromService() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(
                "com.miterex.posture.AppConstants.KEY_SHARED_PREFS_FILE", Context.MODE_PRIVATE).edit()
                .putString("com.miterex.posture.AppConstants.KEY_USER_NAME", "Ada").commit();
        quoteService(true);
        SplashGreetingActivity splash = greet();

        // The expected part of day is computed from the clock. Hours before 12 give Morning, 12 to
        // 15 give Afternoon, and 16 on give Evening, so hour 14 expects "Good Afternoon,".
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String part = hour < 12 ? "Morning" : hour < 16 ? "Afternoon" : "Evening";
        assertEquals("Good " + part + ",\nAda.", text(splash, R.id.splash_tv_user_name));
        String quote = text(splash, R.id.splash_tv_quote);
        // The shown quote must equal some entry of QuoteServer.QUOTES, rendered as element 0, a
        // newline, "-" and then element 1. The failure message is the quote that was actually
        // shown.
        assertTrue(quote, Arrays.stream(QuoteServer.QUOTES).anyMatch(q -> quote.equals(q[0] + "\n-" + q[1])));
    }

    @Test
    public void defaultQuoteWhenServiceDownOrOffline() throws Exception {
        String fallback = "Sit up straight and the day stands up with you. Posture";
        quoteService(false);
        SplashGreetingActivity splash = greet();
        assertEquals(fallback, text(splash, R.id.splash_tv_quote));
        // With no name saved, the greeting ends with the fallback name.
        assertTrue(text(splash, R.id.splash_tv_user_name).endsWith(",\nStranger."));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // In the second round there is no active network, and the quote must still be the
        // fallback.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Volley NetworkDispatcher threads are counted before and after a second greet. An equal
        // count shows that launching again started no new dispatchers.
        long dispatchers = volleyThreads();
        assertEquals(fallback, text(greet(), R.id.splash_tv_quote));
        assertEquals("every fetch shares one request queue", dispatchers, volleyThreads());
    }

    private long volleyThreads() {
        // Counts every live thread in the JVM that is a Volley NetworkDispatcher.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
    }

    @Test
    public void opensSettingsAfterSevenSecondsOrAtOnceOnArrow() {
        SplashGreetingActivity waiting = Robolectric.buildActivity(SplashGreetingActivity.class).setup().get();
        // idleFor advances looper time without real waiting. At 6 seconds nothing has been
        // started; at 7 MainActivity has been started and the splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(waiting).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(waiting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(waiting.isFinishing());

        SplashGreetingActivity tapped = Robolectric.buildActivity(SplashGreetingActivity.class).setup().get();
        // A tap on the arrow opens MainActivity at once. Idling 7 more seconds then shows that the
        // pending timer doesn't open it a second time.
        tapped.findViewById(R.id.splash_fab_arrow).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull("the timer doesn't open it again", shadowOf(tapped).getNextStartedActivity());

        ActivityController<SplashGreetingActivity> left = Robolectric.buildActivity(SplashGreetingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The screen is paused at 4 seconds and idled 4 more, 8 in all, and nothing starts. After
        // resume, 7 seconds of idling open MainActivity exactly once.
        left.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull("not once the user has left", shadowOf(left.get()).getNextStartedActivity());
        left.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(MainActivity.class.getName(), shadowOf(left.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull("opened once", shadowOf(left.get()).getNextStartedActivity());
    }
}
