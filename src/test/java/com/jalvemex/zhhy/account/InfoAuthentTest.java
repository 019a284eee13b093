/*
 * Covers the 114 verification form: six text fields checked in a fixed order, then sent to the
 * server. The first test reaches the form from the "my" tab and finds the stored submission in the
 * stub server by its business licence. The second test builds the form directly, walks through
 * each required field, and then submits the same licence twice to see the server's duplicate
 * refusal.
 */
package com.jalvemex.zhhy.account;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.InfoAuthentActivity;
import com.jalvemex.zhhy.activity.LoadingActivity;
import com.jalvemex.zhhy.activity.LoginActivity;
import com.jalvemex.zhhy.activity.MainActivity;
import com.jalvemex.zhhy.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 114 verification: six fields, each required, sent to the server, whose answer is shown.
 */
@RunWith(AppTestRunner.class)
public class InfoAuthentTest {

    /**
     * The order here is the order in which submit checks the fields; the loop in the second test
     * and fill() both rely on it.
     */
    private static final int[] FIELDS = {
            R.id.info_authentication_activity_name_edit,
            R.id.info_authentication_activity_phone_edit,
            R.id.info_authentication_activity_address_edit,
            R.id.info_authentication_activity_user_edit,
            R.id.info_authentication_activity_user_phone_edit,
            R.id.info_authentication_activity_code_edit,
    };

    @Test
    public void sendsTheVerificationFromTheMyTab() {
        MainActivity main = logIn(launcher(), "13800000000", "abc123");
        main.findViewById(R.id.activity_main_layout_my_bottom_lay).performClick();
        main.findViewById(R.id.fragment_my_layout_114_lay).performClick();
        InfoAuthentActivity auth = Screens.next(main);

        // The contact phone is typed with spaces; the server ends up with 13800000000, so the
        // spaces are dropped before sending.
        fill(auth, "建国五金店", "0311-86000000", "长安区中山东路88号", "王建国", "138 0000 0000", "91130102MA0ACC0001");
        auth.findViewById(R.id.info_authentication_activity_sure_tv).performClick();

        assertTrue(Screens.waitFor(auth::isFinishing));
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // Searches the server's stored identifications by business licence; if several match, the
        // last one is kept.
        JSONObject sent = null;
        JSONArray all = Screens.serverState().getJSONArray("identifications");
        for (int i = 0; i < all.size(); i++) {
            if ("91130102MA0ACC0001".equals(all.getJSONObject(i).getString("businessLicence"))) {
                sent = all.getJSONObject(i);
            }
        }
        assertNotNull(sent);
        assertEquals("建国五金店", sent.getString("name"));
        assertEquals("长安区中山东路88号", sent.getString("address"));
        assertEquals("王建国", sent.getString("linkman"));
        assertEquals("13800000000", sent.getString("linkmanTelphone"));
    }

    @Test
    public void eachFieldIsRequiredInTurnAndTheServersRefusalIsShown() {
        InfoAuthentActivity auth = Robolectric.buildActivity(InfoAuthentActivity.class).setup().get();
        String[] values = {"小李商店", "13800000001", "新华区民族路5号", "李明", "13800000001", "91130105MA0ACC0002"};
        String[] prompts = {"请输入展示名称", "请输入电话/手机", "请输入详细地址", "请输入联系人名称", "请输入联系人电话",
                "请输入企业营业执照号码"};
        // For each round, fields before the index are filled, the field at the index holds only
        // spaces, and later fields are empty. For example, with empty = 2, name and phone are set,
        // the address is "  ", and the last three are "". The expected prompt is the address one,
        // so spaces count as empty and only the first missing field is reported.
        for (int empty = 0; empty < FIELDS.length; empty++) {
            for (int i = 0; i < FIELDS.length; i++) {
                ((EditText) auth.findViewById(FIELDS[i])).setText(i < empty ? values[i] : i == empty ? "  " : "");
            }
            auth.findViewById(R.id.info_authentication_activity_sure_tv).performClick();
            assertEquals(prompts[empty], ShadowToast.getTextOfLatestToast());
        }

        // Once all six are set, the form submits from a directly built screen and finishes on
        // success.
        fill(auth, values);
        auth.findViewById(R.id.info_authentication_activity_sure_tv).performClick();
        assertTrue(Screens.waitFor(auth::isFinishing));

        // A second form with the same business licence is refused by the server, whose message is
        // shown as a toast.
        InfoAuthentActivity again = Robolectric.buildActivity(InfoAuthentActivity.class).setup().get();
        fill(again, values);
        again.findViewById(R.id.info_authentication_activity_sure_tv).performClick();
        assertTrue(Screens.waitFor(() -> "该营业执照已提交认证，请勿重复提交".equals(ShadowToast.getTextOfLatestToast())));
        // Waits so that a late finish would be caught; a refused submission must leave the form
        // open.
        Screens.settle(200);
        assertFalse(again.isFinishing());
    }

    /**
     * Expects at least as many values as FIELDS, in the same order.
     */
    private static void fill(InfoAuthentActivity auth, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) auth.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    /** The launcher and the welcome screen, up to the main screen. */
    private static MainActivity launcher() {
        // Waits until the loading screen has started its next activity before taking it.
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

}
