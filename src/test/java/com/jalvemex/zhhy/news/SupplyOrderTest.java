/*
 * Runs SupplyOrderActivity under Robolectric: a user is registered and logged in through Screens,
 * the subscription screen is opened, and its category list is walked by simulated row clicks. Each
 * asynchronous load is wrapped in Screens.waitFor, and its boolean result is asserted. The UI is
 * then checked against the user record read from Screens.serverState. One test subscribes over
 * HTTP with post before the screen opens. The names and bannerText helpers flatten the list and
 * the banner into joined strings, so a whole level compares with a single equals.
 */
package com.jalvemex.zhhy.news;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.LoginActivity;
import com.jalvemex.zhhy.activity.MainActivity;
import com.jalvemex.zhhy.activity.SupplyOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Subscriptions (SupplyOrderActivity, from the "my" tab): the banner of the current one, the
 * category tree, subscribing to a leaf and cancelling it, each stored on the stand-in.
 */
@RunWith(AppTestRunner.class)
public class SupplyOrderTest {

    /** "My" tab -> subscriptions: drill to a leaf, subscribe (banner), drill again and cancel. */
    @Test
    public void subscribeToALeafAndCancelIt() throws Exception {
        // Each test registers a different phone number, so the user record it reads back from
        // server state belongs to that test.
        String phone = "13930000201";
        Screens.register(phone, "abc123");
        MainActivity main = Screens.next(login(phone));
        // Clicks the bottom "my" tab first, so the supply entry belongs to the fragment that is
        // shown. Screens.next then returns the activity that main started.
        main.findViewById(R.id.activity_main_layout_my_bottom_lay).performClick();
        main.findViewById(R.id.fragment_my_layout_supply_lay).performClick();
        SupplyOrderActivity order = Screens.next(main);
        ListView lv = (ListView) order.findViewById(R.id.activity_supply_order_layout_lv);
        View banner = order.findViewById(R.id.activity_supply_order_layout_lay);

        // startsWith is used because more roots follow these two. No subscription exists yet, so
        // the banner is GONE while the list is shown.
        assertTrue(Screens.waitFor(() -> names(lv).startsWith("机械五金,电子电工")));
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(lv.isShown());
        // Three clicks on row 0 reach a leaf level, the only level whose rows show a bracketed
        // state.
        drill(lv, "五金工具,通用机械", "手动工具,电动工具", "扳手[订阅],钳子[订阅]");

        // Clicking a leaf subscribes to it. The screen then returns to the top level, and the
        // banner shows the four names on the path to that leaf.
        lv.performItemClick(null, 0, 0);
        assertTrue(Screens.waitFor(() -> banner.getVisibility() == View.VISIBLE));
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        assertTrue(names(lv).startsWith("机械五金,电子电工"));
        assertEquals("机械五金 五金工具 手动工具 扳手", bannerText(order));
        // The server records the leaf's category id, "100", under the user's order.
        assertEquals("100", serverUser(phone).getJSONObject("order").getString("cateid"));

        // On the second walk the same leaf shows the subscribed state. Clicking it again cancels,
        // the list stays on the leaf level with both rows unsubscribed, and the server's order
        // becomes null.
        drill(lv, "五金工具,通用机械", "手动工具,电动工具", "扳手[已订阅],钳子[订阅]");
        lv.performItemClick(null, 0, 0);
        assertTrue(Screens.waitFor(() -> "已取消订阅".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("扳手[订阅],钳子[订阅]", names(lv));
        assertNull(serverUser(phone).getJSONObject("order"));
    }

    /**
     * The banner belongs to the top level: drilling hides it, coming back shows it again; back at
     * the top closes the screen.
     */
    @Test
    public void theBannerShowsAtTheTopLevelOnly() throws Exception {
        String phone = "13930000202";
        Screens.register(phone, "abc123");
        // Reads the access token that login stored in shared preferences; it is "" if none was
        // stored.
        String session = login(phone).getSharedPreferences("com.jalvemex.zhhy_system_config", 0)
                .getString("com.jalvemex.zhhy_access_token", "");
        // Subscribes over HTTP before the screen exists, passing the token as user_id; a reply
        // containing "code":0 is accepted.
        assertTrue(post("api/v1/cate/order", "user_id", session, "cate_id", "12731").contains("\"code\":0"));

        // Built directly rather than through the main screen, so it must load the banner for the
        // subscription made above.
        SupplyOrderActivity order = Robolectric.buildActivity(SupplyOrderActivity.class, new Intent()).setup().get();
        ListView lv = (ListView) order.findViewById(R.id.activity_supply_order_layout_lv);
        View banner = order.findViewById(R.id.activity_supply_order_layout_lay);
        TextView time = (TextView) order.findViewById(R.id.activity_supply_order_layout_time_tv);
        // Waits for both the time text and the five roots, because either may arrive last and
        // bannerText asserts the time.
        assertTrue(Screens.waitFor(() -> time.length() > 0 && lv.getAdapter().getCount() == 5));
        assertEquals("电子电工 通信设备 通信传输 通信线缆", bannerText(order));

        // Row 1 is the second root. Drilling into it hides the banner, and the title bar's back
        // icon restores it synchronously.
        lv.performItemClick(null, 1, 0);
        assertTrue(Screens.waitFor(() -> "通信设备,电子元器件".equals(names(lv))));
        assertEquals(View.GONE, banner.getVisibility());
        order.findViewById(R.id.activity_supply_order_finish_iv).performClick();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(names(lv).startsWith("机械五金,电子电工"));

        // Here the path is top, then 通信设备's level, then 通信传输's level, then leaves: three levels
        // below the top, so three back presses return to the top.
        lv.performItemClick(null, 1, 0);
        assertTrue(Screens.waitFor(() -> "通信设备,电子元器件".equals(names(lv))));
        drill(lv, "通信传输", "有线光缆设备[订阅],传输交换设备[订阅],通信线缆[已订阅]");
        for (int i = 0; i < 3; i++) {
            order.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(order.isFinishing());
        // Only a back press at the top level closes the screen.
        order.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(order.isFinishing());
    }

    /** Taps the first row, and waits for each level in turn. */
    private static void drill(ListView lv, String... levels) {
        // Each step clicks row 0 and waits for the expected level. On a timeout the message shows
        // both the expected and the actual string.
        for (String want : levels) {
            lv.performItemClick(null, 0, 0);
            assertTrue(want + " but " + names(lv), Screens.waitFor(() -> want.equals(names(lv))));
        }
    }

    /** Row names, a leaf's with its subscription state. */
    private static String names(ListView lv) {
        // Each row is built with a null convertView, so every position gets a fresh view that
        // reflects the adapter's current data.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            TextView state = (TextView) row.findViewById(R.id.item_supply_order_state_tv);
            out.append(i == 0 ? "" : ",")
                    .append(((TextView) row.findViewById(R.id.item_supply_order_name_tv)).getText());
            // The state text is visible only on leaf rows. For example, two leaves give
            // "扳手[订阅],钳子[订阅]", while inner levels give plain names.
            if (state.getVisibility() == View.VISIBLE) {
                out.append('[').append(state.getText()).append(']');
            }
        }
        return out.toString();
    }

    /**
     * Joins the four path labels with single spaces, skipping the space before the first.
     */
    private static String bannerText(SupplyOrderActivity order) {
        int[] ids = {R.id.activity_supply_order_layout_type_tv1, R.id.activity_supply_order_layout_type_tv2,
                R.id.activity_supply_order_layout_type_tv3, R.id.activity_supply_order_layout_type_tv4};
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(out.length() == 0 ? "" : " ").append(((TextView) order.findViewById(id)).getText());
        }
        // Also asserts that the time label is filled, so every caller checks it as well.
        assertTrue(((TextView) order.findViewById(R.id.activity_supply_order_layout_time_tv)).getText().length() > 0);
        return out.toString();
    }

    /** The user in the server's state. */
    private static JSONObject serverUser(String phone) throws Exception {
        // Users are keyed by phone number in the server state.
        return Screens.serverState()
                .getJSONObject("users").getJSONObject(phone);
    }

    /** Logs in through LoginActivity's screen; returns it once it has opened the main screen. */
    private static LoginActivity login(String phone) {
        // Callers either pass the returned activity to Screens.next or read its preferences.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.logIn(login, phone, "abc123");
        return login;
    }

    /**
     * pairs alternate key and value; an odd count throws ArrayIndexOutOfBoundsException. Only
     * values are URL-encoded, so keys must already be form-safe.
     */
    private static String post(String path, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        // The reply is returned unchecked; the caller asserts on it.
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.base() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        return read(c);
    }

    private static String read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies 4096-byte chunks until read returns -1, then decodes the whole reply as
            // UTF-8. An HTTP error status makes getInputStream throw instead of returning a body.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
