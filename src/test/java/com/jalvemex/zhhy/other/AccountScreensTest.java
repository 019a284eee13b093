/*
 * Drives the account screens that MenuActivity opens, under Robolectric, through real clicks, and
 * checks both the views and the server state that Screens.serverState() returns. Every screen is
 * reached through open(), which clicks one menu entry and returns the activity that click started.
 * Logins go through LoginActivity's form. logOut() empties the stored access token in shared
 * preferences, and session() reads that same key, so an empty token means no session. The static
 * PublicStaticData fields are reset before each test because they outlive a single test in the
 * same process.
 */
package com.jalvemex.zhhy.other;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.AboutAppActivity;
import com.jalvemex.zhhy.activity.FeelBackActivity;
import com.jalvemex.zhhy.activity.HelpCenterActivity;
import com.jalvemex.zhhy.activity.LoginActivity;
import com.jalvemex.zhhy.activity.MenuActivity;
import com.jalvemex.zhhy.activity.PersonalInformaticaActivity;
import com.jalvemex.zhhy.utils.PublicStaticData;
import com.jalvemex.zhhy.utils.SystemUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account pages MenuActivity opens: personal information, help, feedback, about.
 */
@RunWith(AppTestRunner.class)
public class AccountScreensTest {

    /**
     * PublicStaticData fields are static, so without this an id or password from one test's login
     * would carry into the next test.
     */
    @Before
    public void reset() {
        PublicStaticData.id = "";
        PublicStaticData.pass = null;
    }

    @Test
    public void personalInformationShowsTheProfileAndSavesChanges() throws Exception {
        // The account is created here so this test edits a user that no other test touches, and
        // its server record can be checked after the save.
        Screens.register("13940000001", "abc123");
        logIn("13940000001", "abc123");
        PersonalInformaticaActivity info = open(R.id.personal_information_lay);
        // The profile arrives after a request, so waitFor polls until the phone field is filled
        // before the other fields are read.
        assertTrue(Screens.waitFor(() -> text(info, R.id.person_user_phone_tv).equals("13940000001")));
        assertEquals("139****0001", text(info, R.id.person_user_nick_edit));
        // the password LoginActivity kept
        assertEquals("abc123", text(info, R.id.person_user_pass_edit));
        // Fields start read-only. The base_ll_search click below is what makes them focusable, so
        // edits typed before it would not be possible through the UI.
        assertFalse(info.findViewById(R.id.person_user_nick_edit).isFocusable());

        info.findViewById(R.id.base_ll_search).performClick();
        assertTrue(info.findViewById(R.id.person_user_nick_edit).isFocusable());
        ((EditText) info.findViewById(R.id.person_user_name_edit)).setText("张三");
        ((EditText) info.findViewById(R.id.person_user_nick_edit)).setText("三哥");
        ((EditText) info.findViewById(R.id.person_user_pass_edit)).setText("abc456");
        // base_tv_edit submits the form. The screen finishes only after the save, so waiting on
        // isFinishing also waits for the server write checked next.
        info.findViewById(R.id.base_tv_edit).performClick();
        assertTrue(Screens.waitFor(info::isFinishing));
        // The user record is keyed by phone in the server state. Each edited field is checked
        // under the field name the server stores it as.
        JSONObject user = state().getJSONObject("users").getJSONObject("13940000001");
        assertEquals("三哥", user.getString("nickname"));
        assertEquals("张三", user.getString("username"));
        assertEquals("abc456", user.getString("password"));

        // Opening the screen again reloads the profile, so these checks prove the saved values
        // come back from the server and not from old view text.
        PersonalInformaticaActivity again = open(R.id.personal_information_lay);
        assertTrue(Screens.waitFor(() -> text(again, R.id.person_user_name_edit).equals("张三")));
        assertEquals("abc456", text(again, R.id.person_user_pass_edit));
        // the login screen offers the new password, and it logs in
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("abc456", text(login, R.id.activity_login_pass_edit));
        // The token is cleared before the click, so a non-empty session afterwards can only come
        // from this login with the changed password.
        logOut();
        login.findViewById(R.id.activity_login_sure_tv).performClick();
        assertTrue(Screens.waitFor(() -> !session().isEmpty()));
    }

    @Test
    public void personalInformationFillsTheKeptPasswordRefusesAnEmptyFieldAndNeedsASession() throws Exception {
        // This phone is not registered in the test, so its server record, with name 王建国 and
        // nickname 老王, must already be in the server's state.
        logIn("13800000000", "abc123");
        // as in a new process: only the stored session and password are known
        PublicStaticData.pass = null;
        PersonalInformaticaActivity info = open(R.id.personal_information_lay);
        assertTrue(Screens.waitFor(() -> text(info, R.id.person_user_name_edit).equals("王建国")));
        assertEquals("老王", text(info, R.id.person_user_nick_edit));
        // The password still appears although the static pass was cleared, so the screen must read
        // it from what LoginActivity stored.
        assertEquals("abc123", text(info, R.id.person_user_pass_edit));
        info.findViewById(R.id.base_ll_search).performClick();
        ((EditText) info.findViewById(R.id.person_user_nick_edit)).setText("");
        info.findViewById(R.id.base_tv_edit).performClick();
        // An empty nickname must stop the submit with the notnull toast, before any request is
        // sent.
        assertEquals(info.getString(R.string.notnull), ShadowToast.getTextOfLatestToast());
        // settle gives any late request or finish time to happen, so the two checks after it
        // cannot pass only because they ran too early.
        Screens.settle(300);
        assertFalse(info.isFinishing());
        assertEquals("老王", state().getJSONObject("users").getJSONObject("13800000000").getString("nickname"));

        // logged out: the server refuses the details and editing never starts
        logOut();
        // With the token emptied, the details request is refused. The reply comes later, so the
        // toast is polled for.
        PersonalInformaticaActivity out = open(R.id.personal_information_lay);
        assertTrue(Screens.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
        out.findViewById(R.id.base_ll_search).performClick();
        // After a refused load the edit toggle does not unlock the fields.
        assertFalse(out.findViewById(R.id.person_user_nick_edit).isFocusable());
    }

    @Test
    public void helpCenterShowsBothRawTexts() {
        HelpCenterActivity help = open(R.id.menu_help_center_lay);
        Context app = RuntimeEnvironment.getApplication();
        // The expected texts come from the same raw resources through SystemUtils.setTextFromRaw,
        // so edits to those files do not break the test. The startsWith check keeps two empty
        // results from matching trivially.
        String one = SystemUtils.setTextFromRaw(app, R.raw.helpcenter1);
        assertTrue(one.startsWith("查找商家"));
        assertEquals(one, text(help, R.id.help_center_tv1));
        assertEquals(SystemUtils.setTextFromRaw(app, R.raw.helpcenter2), text(help, R.id.help_center_tv2));
        // Screens.text gathers the screen's visible text. Here it is used to find the title
        // string.
        assertTrue(Screens.text(help).contains(help.getString(R.string.menu_help_center_text)));
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        AboutAppActivity about = open(R.id.menu_about_app_lay);
        assertEquals("企业名录", text(about, R.id.about_app_name_tv));
        assertEquals("版本 1.0", text(about, R.id.about_app_version_tv));
    }

    @Test
    public void feedbackChoiceAndFormReachTheServer() throws Exception {
        logIn("13800000000", "abc123");
        FeelBackActivity back = open(R.id.menu_feedback_lay);
        // The arrow opens a PopupWindow of choices, fetched as the application's latest popup.
        back.findViewById(R.id.feel_back_think_iv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView choices = (ListView) popup.getContentView().findViewById(R.id.lv_listview_layout);
        // There are five choices. Clicking position 2 picks the third one, closes the popup and
        // copies its text into feel_back_think_tv.
        assertEquals(5, choices.getAdapter().getCount());
        choices.performItemClick(null, 2, 2);
        assertFalse(popup.isShowing());
        assertEquals("请求客户支持", text(back, R.id.feel_back_think_tv));

        ((EditText) back.findViewById(R.id.feel_back_name_edit)).setText("王建国");
        ((EditText) back.findViewById(R.id.feel_back_company_name_edit)).setText("建国五金店");
        ((EditText) back.findViewById(R.id.et_act_pub_sup_dem_tel)).setText("长安区中山东路88号");
        ((EditText) back.findViewById(R.id.feel_back_tel_edit)).setText("13800000000");
        ((EditText) back.findViewById(R.id.feel_back_introduce_edit)).setText("希望增加夜间营业的筛选");
        // The form finishes only after the server accepts it, so the waitFor below also waits for
        // the request.
        back.findViewById(R.id.feel_back_push_tv).performClick();
        assertTrue(Screens.waitFor(back::isFinishing));
        // The newest submission is the last element of contactUs, so it is read at size() - 1 and
        // older entries do not matter. The et_act_pub_sup_dem_tel text arrives as companyAddress.
        JSONArray sent = state().getJSONArray("contactUs");
        JSONObject last = sent.getJSONObject(sent.size() - 1);
        assertEquals("请求客户支持", last.getString("wantTo"));
        assertEquals("长安区中山东路88号", last.getString("companyAddress"));
        assertEquals("13800000000", last.getString("telphone"));
        assertEquals("提交成功，我们会尽快与您联系", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackRefusesEachEmptyRequiredFieldAndCancelCloses() throws Exception {
        // No login happens first, so the form opens and validates without a session.
        FeelBackActivity back = open(R.id.menu_feedback_lay);
        // This count is taken first so the final check can show that cancelling added nothing.
        int before = state().getJSONArray("contactUs").size();
        // On each pass one required field is blanked and the other two get x1. Each field's own
        // check is therefore tested alone, and every pass must give the same toast.
        int[] required = {R.id.feel_back_name_edit, R.id.feel_back_tel_edit, R.id.feel_back_introduce_edit};
        for (int empty : required) {
            for (int id : required) {
                ((EditText) back.findViewById(id)).setText(id == empty ? "" : "x1");
            }
            // The toast is reset so the latest toast must come from this pass's click, not from
            // the one before.
            ShadowToast.reset();
            back.findViewById(R.id.feel_back_push_tv).performClick();
            assertEquals("请完善反馈信息", ShadowToast.getTextOfLatestToast());
        }
        Screens.settle(300);
        assertFalse(back.isFinishing());
        // 取消 closes the form and sends nothing
        back.findViewById(R.id.feel_back_quit_tv).performClick();
        // Cancel finishes at once, with no server round trip to wait for.
        assertTrue(back.isFinishing());
        assertEquals(before, state().getJSONArray("contactUs").size());
    }

    // ------------------------------------------------------------ helpers

    /** Opens MenuActivity and clicks one of its entries; returns the screen it started. */
    private static <T extends Activity> T open(int entry) {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(entry).performClick();
        // Screens.next returns the activity the menu started. The caller's declared type must
        // match the screen that the clicked entry opens.
        return Screens.next(menu);
    }

    private static void logIn(String phone, String pass) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Screens.logIn fills and submits the login form on this LoginActivity.
        Screens.logIn(login, phone, pass);
    }

    private static void logOut() {
        // An empty string, not a removed key, marks the logged-out state. commit writes
        // synchronously, so the next screen already sees it.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.jalvemex.zhhy_system_config", Context.MODE_PRIVATE)
                .edit().putString("com.jalvemex.zhhy_access_token", "").commit();
    }

    private static String session() {
        // The default is empty, so a missing key and a logged-out token both read as no session.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.jalvemex.zhhy_system_config", Context.MODE_PRIVATE)
                .getString("com.jalvemex.zhhy_access_token", "");
    }

    /** The server's state. */
    static JSONObject state() throws Exception {
        return Screens.serverState();
    }

    private static String text(Activity a, int id) {
        // EditText extends TextView, so this cast reads both labels and input fields.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
