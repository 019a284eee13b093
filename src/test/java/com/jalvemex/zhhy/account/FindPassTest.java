/*
 * Exercises the password screen in both of its modes. Opened from the "my" tab with type=1, it is
 * titled 修改密码; opened from login with no extra, it is titled 忘记密码. The flow runs phone number,
 * then image code, then SMS code, then new password, with the image code and SMS code read back
 * from the stub server. The first test then checks through a fresh login screen that only the new
 * password works. The other tests cover the local checks before each request and the server's
 * refusals.
 */
package com.jalvemex.zhhy.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.FindPassActivity;
import com.jalvemex.zhhy.activity.LoadingActivity;
import com.jalvemex.zhhy.activity.LoginActivity;
import com.jalvemex.zhhy.activity.MainActivity;
import com.jalvemex.zhhy.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Forgotten password (from login, no extra) and change password (from the "my" tab, type=1):
 * image code, SMS code of type 2, the new password, and logging in with it.
 */
@RunWith(AppTestRunner.class)
public class FindPassTest {

    @Test
    public void changesThePasswordFromTheMyTabAndTheNewOneLogsIn() throws Exception {
        // A fresh number keeps this test's password change from affecting the seeded accounts used
        // elsewhere.
        String phone = "13920000011";
        Screens.register(phone, "abc123");
        MainActivity main = logIn(launcher(), phone, "abc123");
        main.findViewById(R.id.activity_main_layout_my_bottom_lay).performClick();
        main.findViewById(R.id.fragment_my_layout_edit_pass_lay).performClick();
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals(1, intent.getIntExtra("type", -1));
        FindPassActivity find = Screens.next(main);
        assertEquals("修改密码", text(find, R.id.find_pass_activity_title_tv));

        set(find, R.id.find_pass_activity_phone_edit, phone);
        find.findViewById(R.id.find_pass_activity_get_img_code_tv).performClick();
        // The image code request is asynchronous, so the test waits until the stub server has
        // issued a code for this number.
        assertTrue(Screens.waitFor(() -> StubServer.captcha(phone) != null));
        // Once the code image is fetched, its view becomes visible; before that it is GONE, as the
        // third test shows.
        assertEquals(View.VISIBLE, find.findViewById(R.id.find_pass_activity_get_img_code_iv).getVisibility());
        set(find, R.id.find_pass_activity_img_code_edit, StubServer.captcha(phone));
        find.findViewById(R.id.find_pass_activity_get_code_tv).performClick();
        assertTrue(Screens.waitFor(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast())));
        // After the SMS is sent, the button shows a countdown, for example "60s", in place of its
        // label.
        assertTrue(text(find, R.id.find_pass_activity_get_code_tv).matches("\\d+s"));

        set(find, R.id.find_pass_activity_code_edit, StubServer.lastSms(phone));
        set(find, R.id.find_pass_activity_pass_edit, "xyz789");
        find.findViewById(R.id.find_pass_activity_sure_tv).performClick();
        assertTrue(Screens.waitFor(find::isFinishing));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // A login screen built directly, with no session, is enough to check which password the
        // server now accepts.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        set(login, R.id.activity_login_name_edit, phone);
        set(login, R.id.activity_login_pass_edit, "abc123");
        login.findViewById(R.id.activity_login_sure_tv).performClick();
        // The old password is refused with the server's message, proving the change reached the
        // server and not only the screen.
        assertTrue(Screens.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        set(login, R.id.activity_login_pass_edit, "xyz789");
        login.findViewById(R.id.activity_login_sure_tv).performClick();
        assertTrue(Screens.waitFor(login::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * In forgotten-password mode, the server refuses to send an SMS to a number it does not know.
     */
    @Test
    public void forgottenPasswordFromLoginSendsNoSmsToAnUnknownNumber() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.activity_login_forget_pass_tv).performClick();
        FindPassActivity find = Screens.next(login);
        assertEquals("忘记密码", text(find, R.id.find_pass_activity_title_tv));

        String phone = "13920000012";
        set(find, R.id.find_pass_activity_phone_edit, phone);
        find.findViewById(R.id.find_pass_activity_get_img_code_tv).performClick();
        assertTrue(Screens.waitFor(() -> StubServer.captcha(phone) != null));
        set(find, R.id.find_pass_activity_img_code_edit, StubServer.captcha(phone));
        find.findViewById(R.id.find_pass_activity_get_code_tv).performClick();
        assertTrue(Screens.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast())));
        // No SMS is recorded for the number, and the send button is still clickable, so no
        // countdown started.
        assertNull(StubServer.lastSms(phone));
        assertTrue(find.findViewById(R.id.find_pass_activity_get_code_tv).isClickable());
    }

    @Test
    public void eachStepChecksItsFieldsAndTheServerRefusesAWrongSmsCode() throws Exception {
        // Built with no extra, so it runs in forgotten-password mode.
        FindPassActivity find = Robolectric.buildActivity(FindPassActivity.class).setup().get();
        set(find, R.id.find_pass_activity_phone_edit, "1392000001");
        find.findViewById(R.id.find_pass_activity_get_img_code_tv).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        find.findViewById(R.id.find_pass_activity_get_code_tv).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // The code image stays hidden because no image code was fetched.
        assertEquals(View.GONE, find.findViewById(R.id.find_pass_activity_get_img_code_iv).getVisibility());

        String phone = "13920000013";
        Screens.register(phone, "abc123");
        set(find, R.id.find_pass_activity_phone_edit, phone);
        find.findViewById(R.id.find_pass_activity_get_code_tv).performClick();
        // With a valid number, the SMS button still asks for the image code first.
        assertEquals("请输入图片验证码", ShadowToast.getTextOfLatestToast());

        // Each case is SMS code, new password, expected toast. A missing code is reported before
        // the password; letters only and digits only both fail the rule in the message.
        String[][] cases = {
                {"", "abc456", "请输入验证码"},
                {"123456", "abcdef", "密码必须包括数字、字母，且长度在6-12之间！"},
                {"123456", "12345678", "密码必须包括数字、字母，且长度在6-12之间！"},
        };
        for (String[] c : cases) {
            set(find, R.id.find_pass_activity_code_edit, c[0]);
            set(find, R.id.find_pass_activity_pass_edit, c[1]);
            find.findViewById(R.id.find_pass_activity_sure_tv).performClick();
            // These checks run before any request, so the toast can be read right away.
            assertEquals(c[1], c[2], ShadowToast.getTextOfLatestToast());
        }

        find.findViewById(R.id.find_pass_activity_get_img_code_tv).performClick();
        assertTrue(Screens.waitFor(() -> StubServer.captcha(phone) != null));
        set(find, R.id.find_pass_activity_img_code_edit, StubServer.captcha(phone));
        find.findViewById(R.id.find_pass_activity_get_code_tv).performClick();
        assertTrue(Screens.waitFor(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast())));
        String sms = StubServer.lastSms(phone);
        set(find, R.id.find_pass_activity_code_edit, sms.equals("000000") ? "111111" : "000000");
        set(find, R.id.find_pass_activity_pass_edit, "abc456");
        find.findViewById(R.id.find_pass_activity_sure_tv).performClick();
        assertTrue(Screens.waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A refused code leaves the screen open so the user can retry.
        assertFalse(find.isFinishing());
    }

    /** The launcher and the welcome screen, up to the main screen. */
    private static MainActivity launcher() {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null));
        WelcomeActivity welcome = Screens.next(loading);
        welcome.findViewById(R.id.activity_welcome_layout_start_btn).performClick();
        return Screens.next(welcome);
    }

    /** Logs in through the "my" tab's login screen; returns the main screen it opens. */
    private static MainActivity logIn(MainActivity main, String phone, String pass) {
        main.findViewById(R.id.activity_main_layout_my_bottom_lay).performClick();
        LoginActivity login = Screens.next(main);
        Screens.logIn(login, phone, pass);
        MainActivity next = Screens.next(login);
        assertNotNull(next);
        return next;
    }

    private static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
