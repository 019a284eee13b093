/*
 * Robolectric tests of the launch flow through LoadingActivity. They cover the version label, the
 * server version check, and the delayed move to the welcome screen on first run or to the main
 * screen later. They also cover a stored session token that is checked on start. Tests that change
 * the static HttpURL.JAVA_GET_VERSION put it back in a finally block. The first-use flag, token
 * name and token are written straight into the config preferences, and the login helper gets a
 * real session id from the server's login endpoint.
 */
package com.jalvemex.zhhy.start;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.LoadingActivity;
import com.jalvemex.zhhy.activity.MainActivity;
import com.jalvemex.zhhy.activity.WelcomeActivity;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The launcher: splash with the version check, the first-run welcome, and the fast login by a
 * stored session.
 */
@RunWith(AppTestRunner.class)
public class StartTest {

    /**
     * The key under which the config preferences hold the session token; tests both seed it and
     * read it back.
     */
    private static final String TOKEN = "com.jalvemex.zhhy_access_token";

    @Test
    public void splashShowsVersionChecksServerAndGoesOnAfterItsDelay() {
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The label must show version 1.0; on failure the message is the screen's whole text.
        assertTrue(Screens.text(splash), Screens.text(splash).contains("当前版本：1.0"));
        // Nothing is started right after setup, so the move on is delayed; waitFor then polls
        // until an activity has been started.
        assertNull(Shadows.shadowOf(splash).peekNextStartedActivity());
        assertTrue(Screens.waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(WelcomeActivity.class.getName(),
                Shadows.shadowOf(splash).peekNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself, so it does not stay behind the next screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedVersionCheckSaysSoAndGoesOn() {
        String versionUrl = HttpURL.JAVA_GET_VERSION;
        // A loopback address on port 1, where nothing is expected to listen, makes the version
        // request fail.
        HttpURL.JAVA_GET_VERSION = "http://127.0.0.1:1/api/login/appVersion";
        try {
            Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            assertTrue(Screens.waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null));
            // The failure is shown as a toast, and the launch still moves on to the welcome screen
            // because this is a first run.
            assertEquals("获取版本信息失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
            assertEquals(WelcomeActivity.class.getName(),
                    Shadows.shadowOf(splash).peekNextStartedActivity().getComponent().getClassName());
        } finally {
            // The URL is a static field shared by all tests, so it is restored even when an
            // assertion fails.
            HttpURL.JAVA_GET_VERSION = versionUrl;
        }
    }

    @Test
    public void emptyVersionReplyGoesOn() throws Exception {
        String versionUrl = HttpURL.JAVA_GET_VERSION;
        // Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
        com.sun.net.httpserver.HttpServer empty = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            // A length of -1 tells HttpServer to send the 200 reply with no body at all.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        HttpURL.JAVA_GET_VERSION = "http://127.0.0.1:" + empty.getAddress().getPort() + "/";
        try {
            Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            // This only checks that the launch moves on; no toast or target screen is asserted.
            assertTrue(Screens.waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null));
        } finally {
            HttpURL.JAVA_GET_VERSION = versionUrl;
            empty.stop(0);
        }
    }

    @Test
    public void firstRunShowsWelcomeThenMainAndSecondLaunchSkipsIt() {
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null));
        WelcomeActivity welcome = Screens.next(splash);
        welcome.findViewById(R.id.activity_welcome_layout_start_btn).performClick();
        assertTrue(Screens.next(welcome) instanceof MainActivity);
        // The welcome screen finishes once it has started the main screen.
        assertTrue(welcome.isFinishing());

        // Preferences last for the whole test, so this second launch sees the first run as done
        // and goes straight to the main screen.
        Activity again = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> Shadows.shadowOf(again).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(again).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedSessionLogsInFastAndSetsTheAlias() throws Exception {
        // A real session id, so the server accepts it when the splash checks it.
        String token = login("13800000000", "abc123");
        // Setting first use to false skips the welcome screen, and the name and token together
        // form the stored session.
        prefs().edit().putBoolean("com.jalvemex.zhhy_is_first_use", false)
                .putString("com.jalvemex.zhhy_access_token_name", "13800000000")
                .putString(TOKEN, token).commit();
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(splash).peekNextStartedActivity().getComponent().getClassName());
        // An accepted token is kept as it was, and the alias is set to the stored token name.
        assertEquals(token, prefs().getString(TOKEN, ""));
        assertEquals("13800000000", alias().getString("alias", null));
    }

    @Test
    public void tokenTheServerRefusesIsCleared() {
        // The alias is seeded first so the test can see it removed.
        alias().edit().putString("alias", "13800000000").commit();
        prefs().edit().putBoolean("com.jalvemex.zhhy_is_first_use", false)
                .putString(TOKEN, "not-a-session").commit();
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(splash).peekNextStartedActivity().getComponent().getClassName());
        // A default of null shows that the key is still there and set to "", not deleted.
        assertEquals("", prefs().getString(TOKEN, null));
        // A refused session also drops the alias.
        assertFalse(alias().contains("alias"));
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.jalvemex.zhhy_system_config", Context.MODE_PRIVATE);
    }

    private static SharedPreferences alias() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }

    /** A session id from the server's login endpoint. */
    private static String login(String phone, String password) throws Exception {
        // setDoOutput(true) makes HttpURLConnection send a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(HttpURL.JAVA_LOGIN).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // Phone and password are written without URL encoding, so they may only use characters
            // that are plain in a form body.
            out.write(("telphone=" + phone + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes next() return the whole reply as one token; an empty reply would
        // throw NoSuchElementException.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // The session id is read from data.sessionId in the JSON reply.
            return com.alibaba.fastjson.JSON.parseObject(s.next())
                    .getJSONObject("data").getString("sessionId");
        }
    }
}
