package com.jalvemex.zhhy;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the tests and the start share: running the main looper while the app's requests answer on
 * xUtils' threads, the next activity an activity started, and a screen's visible text.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Runs the main looper, its clock 50 ms on each round (so animations and delayed steps come
     * due), until the condition holds (10 s at most); returns whether it held.
     */
    public static boolean waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) {
                    return true;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return false;
    }

    /** Runs the main looper for a while, for requests whose answer changes nothing to wait for. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Creates and shows the activity that {@code from} started last, or null when it started none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        android.content.Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of every shown TextView (buttons and edit fields too), one per line. */
    public static String text(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Runs the step with System.exit refused (UIPublisher.exit() ends the process); returns whether
     * the step tried to exit.
     */
    @SuppressWarnings("removal")
    public static boolean triesToExit(Runnable step) {
        final boolean[] exited = new boolean[1];
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new SecurityException("exit refused in a test");
            }
        });
        try {
            step.run();
        } catch (SecurityException e) {
            // the refused exit
        } finally {
            System.setSecurityManager(before);
        }
        return exited[0];
    }

    /** The stand-in server's state (StubServer.state()), parsed with this sandbox's fastjson. */
    public static com.alibaba.fastjson.JSONObject serverState() {
        return com.alibaba.fastjson.JSON.parseObject(server.StubServer.state());
    }

    /**
     * A new account made on the stand-in server through its captcha, SMS and register calls (the
     * codes read from the server's log), for tests whose job starts with an existing user.
     */
    public static void register(String phone, String pass) {
        String base = server.StubServer.base();
        try {
            read(base + "api/verifyCode/getCode?telphone=" + phone);
            read(base + "api/register/validateCode?smsType=1&telphone=" + phone + "&code="
                    + server.StubServer.captcha(phone));
            read(base + "api/register/register?telphone=" + phone + "&password=" + pass + "&code="
                    + server.StubServer.lastSms(phone));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        if (!serverState().getJSONObject("users").containsKey(phone)) {
            throw new AssertionError("not registered: " + phone);
        }
    }

    private static void read(String url) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            while (in.read() != -1) {
                // to the end
            }
        }
    }

    /**
     * Types the phone and password into LoginActivity's screen and taps login; returns once the
     * screen has logged in (it stores the session, opens the main screen and closes).
     */
    public static void logIn(Activity login, String phone, String pass) {
        ((android.widget.EditText) login.findViewById(R.id.activity_login_name_edit)).setText(phone);
        ((android.widget.EditText) login.findViewById(R.id.activity_login_pass_edit)).setText(pass);
        login.findViewById(R.id.activity_login_sure_tv).performClick();
        if (!waitFor(login::isFinishing)) {
            throw new AssertionError("not logged in: " + phone);
        }
    }
}
