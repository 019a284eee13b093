/*
 * Tests the login screen under Robolectric. One test follows the full path from the launcher
 * through the welcome screen and the "my" tab, then checks the stored session token against the
 * stub server's session table. The other tests build the screen directly to cover the local
 * checks, a refused password and the three links. The session is read from the app's shared
 * preferences file.
 */
package com.jalvemex.zhhy.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.FindPassActivity;
import com.jalvemex.zhhy.activity.LoadingActivity;
import com.jalvemex.zhhy.activity.LoginActivity;
import com.jalvemex.zhhy.activity.MainActivity;
import com.jalvemex.zhhy.activity.RegisterActivity;
import com.jalvemex.zhhy.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login: from the launcher through the "my" tab, the checks before the request, the server's
 * refusal, and the links to register, forgotten password and skip.
 */
@RunWith(AppTestRunner.class)
public class LoginTest {

    @Test
    public void logsInFromTheLauncherStoresTheSessionAndOpensTheMainScreen() {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null));
        WelcomeActivity welcome = Screens.next(loading);
        welcome.findViewById(R.id.activity_welcome_layout_start_btn).performClick();
        MainActivity main = Screens.next(welcome);
        main.findViewById(R.id.activity_main_layout_my_bottom_lay).performClick();
        LoginActivity login = Screens.next(main);

        type(login, "13800000000", "abc123");
        login.findViewById(R.id.activity_login_sure_tv).performClick();

        assertTrue(Screens.waitFor(login::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The token stored on the device must be a key in the server's sessions, mapped to the
        // phone that logged in.
        String token = prefs().getString("com.jalvemex.zhhy_access_token", "");
        assertEquals("13800000000", Screens.serverState().getJSONObject("sessions").getString(token));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checksThePhoneAndPasswordBeforeAskingTheServer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each case is phone, password, expected toast: empty, a number starting with 12, and ten
        // digits all fail the phone check, while an empty or spaces-only password fails the
        // password check.
        String[][] cases = {
                {"", "abc123", "请输入正确的手机号码"},
                {"12800000000", "abc123", "请输入正确的手机号码"},
                {"1380000000", "abc123", "请输入正确的手机号码"},
                {"13800000000", "", "请输入密码"},
                {"13800000000", "   ", "请输入密码"},
        };
        for (String[] c : cases) {
            type(login, c[0], c[1]);
            login.findViewById(R.id.activity_login_sure_tv).performClick();
            // These checks run before any request, so the toast can be read synchronously.
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        // Lets any stray request finish, so the checks below would catch a login that slipped
        // through.
        Screens.settle(300);
        assertFalse(login.isFinishing());
        assertEquals("", prefs().getString("com.jalvemex.zhhy_access_token", ""));
    }

    @Test
    public void aWrongPasswordShowsTheServersAnswerAndStoresNoSession() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Spaces typed in the number are dropped before it is checked and sent.
        type(login, "138 0000 0001", "abc124");
        login.findViewById(R.id.activity_login_sure_tv).performClick();

        // The server's own message is shown, so it is polled for until the response arrives.
        assertTrue(Screens.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertEquals("", prefs().getString("com.jalvemex.zhhy_access_token", ""));
        // Neither the token nor the stored password entry is written on a refused login.
        assertEquals("", prefs().getString("com.jalvemex.zhhy_access_token_pass", ""));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void linksOpenRegisterForgottenPasswordAndSkipToTheMainScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.activity_login_register_tv).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        login.findViewById(R.id.activity_login_forget_pass_tv).performClick();
        Intent find = shadowOf(login).getNextStartedActivity();
        assertEquals(FindPassActivity.class.getName(), find.getComponent().getClassName());
        // With no "type" extra, the password screen opens in forgotten-password mode, and login
        // stays open underneath it.
        assertFalse(find.hasExtra("type"));
        assertFalse(login.isFinishing());

        login.findViewById(R.id.activity_login_forget_main_tv).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Skipping goes to the main screen and closes login, unlike the other two links.
        assertTrue(login.isFinishing());
    }

    private static void type(LoginActivity login, String phone, String pass) {
        ((EditText) login.findViewById(R.id.activity_login_name_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.activity_login_pass_edit)).setText(pass);
    }

    /**
     * The preferences file the app stores its session under; each key is read with "" as the
     * default, so "" means nothing was stored.
     */
    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.jalvemex.zhhy_system_config", Context.MODE_PRIVATE);
    }

}
