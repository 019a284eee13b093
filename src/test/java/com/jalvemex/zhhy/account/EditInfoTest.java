/*
 * Drives the merchant info screen end to end under Robolectric. Each test reaches the screen
 * either through the launcher, welcome screen, login and the "my" tab, or by building it directly
 * with a TYPE extra. Region and category are picked through wheel sheets that the helpers detect
 * as newly shown dialogs. After a submit, the test reads the stub server's stored record to check
 * what was sent. The static region list is emptied before every test, so each test starts from the
 * same cached state.
 */
package com.jalvemex.zhhy.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.EditInfoActivity;
import com.jalvemex.zhhy.activity.LoadingActivity;
import com.jalvemex.zhhy.activity.LoginActivity;
import com.jalvemex.zhhy.activity.MainActivity;
import com.jalvemex.zhhy.activity.WelcomeActivity;
import com.jalvemex.zhhy.utils.PublicStaticData;
import com.wx.wheelview.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Merchant info: the stored info loads (TYPE 1 from the "my" tab), the region wheels come from
 * getAllRegion and the industry and category wheels from getCategory, the fields are checked in
 * their order, the info is submitted; a lapsed session sends the user to login.
 */
@RunWith(AppTestRunner.class)
public class EditInfoTest {

    /**
     * Static fields live for the whole JVM, so a region list filled by an earlier test would
     * otherwise still be there when the next test opens the region sheet.
     */
    @Before
    public void emptyRegionCache() {
        PublicStaticData.proList.clear();
    }

    @Test
    public void fillsInTheInfoFromTheMyTabAndItLoadsAgainAfterwards() throws Exception {
        // A freshly registered number has no merchant record, which is why the "not filled in yet"
        // toast is expected once the screen loads.
        String phone = "13920000021";
        Screens.register(phone, "abc123");
        MainActivity main = logIn(launcher(), phone, "abc123");
        EditInfoActivity edit = openFromMyTab(main);
        assertEquals("修改信息", text(edit, R.id.activity_edit_info_title_tv));
        // The stored info loads asynchronously, so the toast is polled for rather than read right
        // away.
        assertTrue(Screens.waitFor(() -> "您还没有填写商家信息".equals(ShadowToast.getTextOfLatestToast())));

        // Positions are indexes into each wheel: first province, first city, second county, which
        // the test expects to read as 河北省 石家庄市 长安区.
        pickRegion(edit, 0, 0, 1);
        assertEquals("河北省 石家庄市 长安区", regionText(edit));
        // The industry is picked first, because the category row refuses to open until an industry
        // is chosen (see the third test). The category wheel's position 1 is then taken from the
        // list under that industry.
        pickCategory(edit, R.id.activity_edit_info_hang_lay, 1);
        pickCategory(edit, R.id.activity_edit_info_lei_lay, 1);
        assertEquals("餐饮美食", text(edit, R.id.activity_edit_info_hang_tv));
        assertEquals("火锅", text(edit, R.id.activity_edit_info_lei_tv));
        set(edit, R.id.activity_edit_info_name_edit, "老张火锅");
        set(edit, R.id.activity_edit_info_phone_edit, "0311-85000000");
        set(edit, R.id.activity_edit_info_address_edit, "长安区中山东路1号");
        // A valid submit that the server accepts finishes the activity, so finishing is the
        // success signal polled below.
        edit.findViewById(R.id.activity_edit_info_sure_tv).performClick();
        assertTrue(Screens.waitFor(edit::isFinishing));

        // The server stores codes for region and category rather than their labels, so those are
        // checked as codes, while the name is checked as typed.
        JSONObject merchant = Screens.serverState().getJSONObject("users").getJSONObject(phone).getJSONObject("merchant");
        assertEquals("130102", merchant.getString("regionCode"));
        assertEquals("1102", merchant.getString("categoryCode"));
        assertEquals("老张火锅", merchant.getString("merchantName"));

        // Reopening from the same main screen must show every field as saved, labels included,
        // which proves the codes map back to the same wheel entries.
        EditInfoActivity again = openFromMyTab(main);
        assertTrue(Screens.waitFor(() -> text(again, R.id.activity_edit_info_name_edit).equals("老张火锅")));
        assertEquals("0311-85000000", text(again, R.id.activity_edit_info_phone_edit));
        assertEquals("长安区中山东路1号", text(again, R.id.activity_edit_info_address_edit));
        assertEquals("河北省 石家庄市 长安区", regionText(again));
        assertEquals("餐饮美食", text(again, R.id.activity_edit_info_hang_tv));
        assertEquals("火锅", text(again, R.id.activity_edit_info_lei_tv));
    }

    /**
     * The seeded account 13800000002 has info under review: the fields load but are locked.
     */
    @Test
    public void infoUnderReviewLoadsButCannotBeEdited() {
        MainActivity main = logIn(launcher(), "13800000002", "abc123");
        EditInfoActivity edit = openFromMyTab(main);
        // Loading is asynchronous, so the name field is polled for until it holds the stored
        // value.
        assertTrue(Screens.waitFor(() -> text(edit, R.id.activity_edit_info_name_edit).equals("张华便利店")));
        assertEquals("您的信息正在审核中", ShadowToast.getTextOfLatestToast());
        assertEquals("河北省 石家庄市 桥西区", regionText(edit));
        assertEquals("日用百货", text(edit, R.id.activity_edit_info_hang_tv));
        assertEquals("超市", text(edit, R.id.activity_edit_info_lei_tv));
        // A locked field is set not focusable, so it cannot be typed into.
        assertFalse(edit.findViewById(R.id.activity_edit_info_name_edit).isFocusable());

        // The latest dialog is recorded so the test can later prove that none of the taps below
        // opened a new sheet.
        Dialog before = ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.activity_edit_info_address_lay1).performClick();
        edit.findViewById(R.id.activity_edit_info_hang_lay).performClick();
        edit.findViewById(R.id.activity_edit_info_sure_tv).performClick();
        // Gives any delayed dialog or request time to show up before the test asserts that nothing
        // changed.
        Screens.settle(300);
        // The region row, the industry row and the submit each only repeat the "under review"
        // toast; no new sheet opens and the screen stays open.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals("您的信息正在审核中", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void checksTheFieldsInTheirOrderAndALapsedSessionGoesToLogin() {
        // As the card starts it for info to complete: TYPE 3, nothing loaded.
        Intent intent = new Intent().putExtra("TYPE", 3);
        // Built directly with no login, so there is no session, and TYPE 3 loads nothing from the
        // server.
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, intent).setup().get();
        assertEquals("完善信息", text(edit, R.id.activity_edit_info_title_tv));

        // Submit checks the fields in a fixed order and reports only the first problem, starting
        // with the region.
        assertEquals("请选择所在地区", submit(edit));
        // Tapping the category row before any industry is chosen only shows a toast and opens no
        // sheet.
        edit.findViewById(R.id.activity_edit_info_lei_lay).performClick();
        assertEquals("请先选择行业", ShadowToast.getTextOfLatestToast());
        // Province index 1, city 0, county 2 reads as 山东省 济南市 市中区.
        pickRegion(edit, 1, 0, 2);
        assertEquals("山东省 济南市 市中区", regionText(edit));
        // Opened again and confirmed as it opens: the first entries.
        pickRegion(edit, 0, 0, 0);
        assertEquals("河北省 石家庄市 市区", regionText(edit));
        assertEquals("请选择行业", submit(edit));
        // Industry index 2 has 快捷酒店 at category index 1.
        pickCategory(edit, R.id.activity_edit_info_hang_lay, 2);
        assertEquals("请选择类别", submit(edit));
        pickCategory(edit, R.id.activity_edit_info_lei_lay, 1);
        assertEquals("快捷酒店", text(edit, R.id.activity_edit_info_lei_tv));
        // Another industry drops the category chosen under the last one.
        pickCategory(edit, R.id.activity_edit_info_hang_lay, 0);
        assertEquals("党政机关", text(edit, R.id.activity_edit_info_hang_tv));
        assertEquals("请选择类别", text(edit, R.id.activity_edit_info_lei_tv));
        assertEquals("请选择类别", submit(edit));
        pickCategory(edit, R.id.activity_edit_info_lei_lay, 2);

        // The name is the first field checked after the wheels; an empty name fails here.
        assertEquals("请输入正确的商家名称", submit(edit));
        // Each of these names is refused: a single character, one with Latin letters and a hyphen,
        // and one of twenty-one characters. A name with an inner space is then accepted.
        for (String name : new String[]{"店", "a-b店", "一二三四五六七八九十一二三四五六七八九十一"}) {
            set(edit, R.id.activity_edit_info_name_edit, name);
            assertEquals(name, "请输入正确的商家名称", submit(edit));
        }
        set(edit, R.id.activity_edit_info_name_edit, "小吃 店");
        // Each of these numbers is refused: empty, eleven digits beginning with 12, ten digits,
        // and an extension of five digits. A number with a two-digit extension is then accepted.
        for (String phone : new String[]{"", "12345678901", "1380000000", "0531-1234567-12345"}) {
            set(edit, R.id.activity_edit_info_phone_edit, phone);
            assertEquals(phone, "请输入正确的联系电话", submit(edit));
        }
        set(edit, R.id.activity_edit_info_phone_edit, "0531-86000000-12");
        // Each of these addresses is refused: empty, a single character, one starting with a
        // digit, and one containing Latin letters. An address with an inner space is then
        // accepted.
        for (String address : new String[]{"", "市", "1号路", "市中区Road1号"}) {
            set(edit, R.id.activity_edit_info_address_edit, address);
            assertEquals(address, "请输入正确地址", submit(edit));
        }
        set(edit, R.id.activity_edit_info_address_edit, "市中区经四路 8号");

        // Nobody is logged in: the server's status 2 sends the user to login.
        edit.findViewById(R.id.activity_edit_info_sure_tv).performClick();
        // All fields now pass the local checks, so the request goes out and the server's answer to
        // the missing session decides the outcome.
        assertTrue(Screens.waitFor(edit::isFinishing));
        assertEquals(LoginActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * TYPE 1 makes the screen load stored info on start; with no session the server's answer sends
     * it straight to login.
     */
    @Test
    public void loadingWithoutASessionGoesToLogin() {
        Intent intent = new Intent().putExtra("TYPE", 1);
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(edit::isFinishing));
        assertEquals(LoginActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the region row, waits for the sheet, turns the three wheels and confirms. */
    private static void pickRegion(EditInfoActivity edit, int province, int city, int county) {
        // The dialog shown before the tap is kept so that opened() can tell the new sheet apart
        // from any older one.
        Dialog before = ShadowDialog.getLatestDialog();
        // The second address row is the one that opens the region sheet here; the first row was
        // tapped only in the locked test.
        edit.findViewById(R.id.activity_edit_info_address_lay2).performClick();
        assertTrue(Screens.waitFor(() -> opened(before, R.id.main_wheelview)));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((WheelView<?>) sheet.findViewById(R.id.main_wheelview)).setSelection(province);
        ((WheelView<?>) sheet.findViewById(R.id.sub_wheelview)).setSelection(city);
        ((WheelView<?>) sheet.findViewById(R.id.child_wheelview)).setSelection(county);
        sheet.findViewById(R.id.tv_wheelview_sure).performClick();
        // Confirming must close the sheet and fill the region labels.
        assertFalse(sheet.isShowing());
    }

    /** Taps the industry or category row, waits for its wheel, turns it and confirms. */
    private static void pickCategory(EditInfoActivity edit, int row, int position) {
        // Recorded before the tap, as in pickRegion, so an earlier sheet is not mistaken for the
        // new one.
        Dialog before = ShadowDialog.getLatestDialog();
        edit.findViewById(row).performClick();
        assertTrue(Screens.waitFor(() -> opened(before, R.id.hang_ye_main_wheelview)));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((WheelView<?>) sheet.findViewById(R.id.hang_ye_main_wheelview)).setSelection(position);
        // Confirming writes the chosen entry into the row and closes the sheet.
        sheet.findViewById(R.id.hang_ye_wheelview_sure).performClick();
        assertFalse(sheet.isShowing());
    }

    /** A sheet other than before is showing, with this wheel. */
    private static boolean opened(Dialog before, int wheel) {
        Dialog latest = ShadowDialog.getLatestDialog();
        // If no dialog has ever been shown, both values are null, so the inequality fails first
        // and findViewById is never called on null.
        return latest != before && latest.isShowing() && latest.findViewById(wheel) != null;
    }

    private static String submit(EditInfoActivity edit) {
        // Clearing the toasts first means the result comes only from this click, so a message left
        // by an earlier step cannot be returned; it is null if the click shows no toast.
        ShadowToast.reset();
        edit.findViewById(R.id.activity_edit_info_sure_tv).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String regionText(EditInfoActivity edit) {
        // Joins the three region labels with single spaces, so it compares directly with strings
        // like 河北省 石家庄市 长安区.
        return text(edit, R.id.activity_edit_info_address_tv1) + " " + text(edit, R.id.activity_edit_info_address_tv2)
                + " " + text(edit, R.id.activity_edit_info_address_tv3);
    }

    /** The "my" tab's edit-info entry; returns the screen it opens. */
    private static EditInfoActivity openFromMyTab(MainActivity main) {
        main.findViewById(R.id.activity_main_layout_my_bottom_lay).performClick();
        main.findViewById(R.id.fragment_my_layout_edit_info_lay).performClick();
        // peek leaves the started intent in place for Screens.next; the entry must ask for TYPE 1,
        // the mode that loads the stored info.
        assertEquals(1, shadowOf(main).peekNextStartedActivity().getIntExtra("TYPE", -1));
        return Screens.next(main);
    }

    /** The launcher and the welcome screen, up to the main screen. */
    private static MainActivity launcher() {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The loading screen starts the welcome screen only after some time, so the test waits
        // until an activity has been started.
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
