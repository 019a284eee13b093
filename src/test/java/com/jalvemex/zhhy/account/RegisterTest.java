/*
 * Covers the registration screen against the stub server: fetching an image code, requesting an
 * SMS code, submitting, and the checks the screen runs before each request. StubServer.captcha and
 * StubServer.lastSms expose the codes the server made for a phone, so a test can type the right
 * code or a deliberately different one; the tests poll until captcha stops being null.
 * Screens.serverState exposes the server's users, so a test can see whether an account was
 * created. Each test uses its own 1392 number, which is not yet registered, while 13800000001
 * plays an already registered user.
 */
package com.jalvemex.zhhy.account;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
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

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register: image code, SMS code, the new account (then logging in with it); the checks of each
 * step, the server's refusals and the agreement toggle.
 */
@RunWith(AppTestRunner.class)
public class RegisterTest {

    @Test
    public void registersANewUserWhoCanThenLogIn() {
        // This number is not registered yet, and the final checks show it present in the server's
        // users.
        String phone = "13920000001";
        LoginActivity login = loginFromTheLauncher();
        // The register link on the login screen opens RegisterActivity over it.
        login.findViewById(R.id.activity_login_register_tv).performClick();
        RegisterActivity register = Screens.next(login);

        set(register, R.id.register_activity_phone_edit, phone);
        register.findViewById(R.id.register_activity_get_img_code_tv).performClick();
        // The image code is fetched asynchronously; polling until the server holds a captcha for
        // this phone means it was issued.
        assertTrue(Screens.waitFor(() -> StubServer.captcha(phone) != null));
        // Once loaded, the image replaces the fetch text, so tapping that image again requests a
        // new code.
        assertEquals(View.VISIBLE, register.findViewById(R.id.register_activity_get_img_code_iv).getVisibility());
        assertEquals(View.GONE, register.findViewById(R.id.register_activity_get_img_code_tv).getVisibility());

        set(register, R.id.register_activity_img_code_edit, StubServer.captcha(phone));
        register.findViewById(R.id.register_activity_get_code_tv).performClick();
        // The SMS request is asynchronous; its success toast marks the end of the request.
        assertTrue(Screens.waitFor(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast())));
        TextView getCode = (TextView) register.findViewById(R.id.register_activity_get_code_tv);
        // After sending, the button counts down as digits followed by s, for example 59s, and
        // cannot be tapped in the meantime.
        assertTrue(getCode.getText().toString().matches("\\d+s"));
        assertFalse(getCode.isClickable());

        set(register, R.id.register_activity_code_edit, StubServer.lastSms(phone));
        set(register, R.id.register_activity_pass_edit, "abc123");
        register.findViewById(R.id.register_activity_sure_tv).performClick();
        // A successful registration finishes the screen, which returns the user to the login
        // screen underneath.
        assertTrue(Screens.waitFor(register::isFinishing));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.serverState().getJSONObject("users").containsKey(phone));

        set(login, R.id.activity_login_name_edit, phone);
        set(login, R.id.activity_login_pass_edit, "abc123");
        login.findViewById(R.id.activity_login_sure_tv).performClick();
        assertTrue(Screens.waitFor(login::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A successful login stores a non-empty access token.
        assertFalse(prefs().getString("com.jalvemex.zhhy_access_token", "").isEmpty());
    }

    @Test
    public void theImageCodeNeedsAValidPhoneAndTheSmsCodeNeedsTheRightImageCode() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Three rejected numbers: empty, seven digits, and eleven digits starting with 2. Both
        // request buttons check the phone first and toast before any request is sent.
        for (String bad : new String[]{"", "1392000", "23920000002"}) {
            set(register, R.id.register_activity_phone_edit, bad);
            register.findViewById(R.id.register_activity_get_img_code_tv).performClick();
            assertEquals(bad, "请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
            register.findViewById(R.id.register_activity_get_code_tv).performClick();
            assertEquals(bad, "请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        }
        // No bad number ever got an image, so the image view is still hidden.
        assertEquals(View.GONE, register.findViewById(R.id.register_activity_get_img_code_iv).getVisibility());

        String phone = "13920000002";
        set(register, R.id.register_activity_phone_edit, phone);
        register.findViewById(R.id.register_activity_get_code_tv).performClick();
        // A valid phone with an empty image code is refused before the SMS request.
        assertEquals("请输入图片验证码", ShadowToast.getTextOfLatestToast());

        register.findViewById(R.id.register_activity_get_img_code_tv).performClick();
        assertTrue(Screens.waitFor(() -> StubServer.captcha(phone) != null));
        String right = StubServer.captcha(phone);
        set(register, R.id.register_activity_img_code_edit, right.equals("0000") ? "1111" : "0000");
        register.findViewById(R.id.register_activity_get_code_tv).performClick();
        assertTrue(Screens.waitFor(() -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // The refused request produced no SMS code, and the button kept its tappable state instead
        // of counting down.
        assertNull(StubServer.lastSms(phone));
        assertTrue(((TextView) register.findViewById(R.id.register_activity_get_code_tv)).isClickable());

        // A number already registered gets no register SMS.
        set(register, R.id.register_activity_phone_edit, "13800000001");
        // The image is visible now, so tapping it fetches a new code for the newly entered phone.
        register.findViewById(R.id.register_activity_get_img_code_iv).performClick();
        assertTrue(Screens.waitFor(() -> StubServer.captcha("13800000001") != null));
        set(register, R.id.register_activity_img_code_edit, StubServer.captcha("13800000001"));
        register.findViewById(R.id.register_activity_get_code_tv).performClick();
        // The image code is right, but the server refuses an SMS for a number it already has.
        assertTrue(Screens.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void submitChecksPhoneCodeAndPasswordAndTheServerRefusesAWrongCode() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = "13920000003";
        // Each row holds phone, SMS code, password and the expected toast. Only one field is bad
        // per row, so each row tests a single check. The password rows break the rule one way
        // each: no digit, no letter, five characters, thirteen characters, and an underscore.
        String[][] cases = {
                {"1392000000", "123456", "abc123", "请输入正确的手机号码"},
                {phone, "", "abc123", "请输入验证码"},
                {phone, "123456", "", "密码必须包括数字、字母，且长度在6-12之间！"},
                {phone, "123456", "abcdef", "密码必须包括数字、字母，且长度在6-12之间！"},
                {phone, "123456", "123456", "密码必须包括数字、字母，且长度在6-12之间！"},
                {phone, "123456", "abc12", "密码必须包括数字、字母，且长度在6-12之间！"},
                {phone, "123456", "abc1234567890", "密码必须包括数字、字母，且长度在6-12之间！"},
                {phone, "123456", "abc_123", "密码必须包括数字、字母，且长度在6-12之间！"},
        };
        for (String[] c : cases) {
            set(register, R.id.register_activity_phone_edit, c[0]);
            set(register, R.id.register_activity_code_edit, c[1]);
            set(register, R.id.register_activity_pass_edit, c[2]);
            register.findViewById(R.id.register_activity_sure_tv).performClick();
            // The password is the assertion message, which identifies the row that failed.
            assertEquals(c[2], c[3], ShadowToast.getTextOfLatestToast());
        }

        set(register, R.id.register_activity_phone_edit, phone);
        register.findViewById(R.id.register_activity_get_img_code_tv).performClick();
        assertTrue(Screens.waitFor(() -> StubServer.captcha(phone) != null));
        set(register, R.id.register_activity_img_code_edit, StubServer.captcha(phone));
        register.findViewById(R.id.register_activity_get_code_tv).performClick();
        assertTrue(Screens.waitFor(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast())));
        // A real SMS is issued, so the server is the one that rejects the wrong code below.
        String sms = StubServer.lastSms(phone);
        set(register, R.id.register_activity_code_edit, sms.equals("000000") ? "111111" : "000000");
        set(register, R.id.register_activity_pass_edit, "abc123");
        register.findViewById(R.id.register_activity_sure_tv).performClick();
        assertTrue(Screens.waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // The server's refusal keeps the screen open and creates no user.
        assertFalse(register.isFinishing());
        assertFalse(Screens.serverState().getJSONObject("users").containsKey(phone));
    }

    @Test
    public void theAgreementRowTogglesItsMark() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ImageView mark = (ImageView) register.findViewById(R.id.register_activity_agreement_iv);
        View row = register.findViewById(R.id.register_activity_agreement_lay);
        // The first tap shows the yes mark, and each further tap flips between the two marks. The
        // mark is identified by the resource its background drawable was created from.
        row.performClick();
        assertEquals(R.mipmap.yes_choose_iv, shadowOf(mark.getBackground()).getCreatedFromResId());
        row.performClick();
        assertEquals(R.mipmap.no_choose_iv, shadowOf(mark.getBackground()).getCreatedFromResId());
        row.performClick();
        assertEquals(R.mipmap.yes_choose_iv, shadowOf(mark.getBackground()).getCreatedFromResId());
    }

    /** The launcher, the welcome screen, the main screen, then login through the "my" tab. */
    private static LoginActivity loginFromTheLauncher() {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The loading screen starts the welcome screen later, so the start is peeked until it is
        // there.
        assertTrue(Screens.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null));
        WelcomeActivity welcome = Screens.next(loading);
        welcome.findViewById(R.id.activity_welcome_layout_start_btn).performClick();
        MainActivity main = Screens.next(welcome);
        // With nobody logged in, the my tab opens the login screen instead of its page.
        main.findViewById(R.id.activity_main_layout_my_bottom_lay).performClick();
        LoginActivity login = Screens.next(main);
        assertNotNull(login);
        return login;
    }

    /**
     * The id must name an EditText, or the cast throws.
     */
    private static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static android.content.SharedPreferences prefs() {
        // Same preferences file in which the login stores the access token.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.jalvemex.zhhy_system_config", Context.MODE_PRIVATE);
    }

}
