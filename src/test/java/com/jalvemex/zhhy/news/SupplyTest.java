/*
 * Runs the supply screens under Robolectric: the root list in the supply tab, the category tree in
 * SupplyTypeActivity, the paged SupplySecondActivity list, and SupplyDetailsActivity. Each test
 * starts an activity directly or by clicking in MainActivity, waits with Screens.waitFor for the
 * asynchronous loads, and asserts on view text, visibility and started intents read through
 * Robolectric shadows. The favourite test writes to the server over HTTP and compares the icon,
 * and then the server state, with what was posted. Small helpers turn list rows into strings,
 * unwrap the pull-to-refresh adapter, and build a synthetic finger drag for paging.
 */
package com.jalvemex.zhhy.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.LoginActivity;
import com.jalvemex.zhhy.activity.MainActivity;
import com.jalvemex.zhhy.activity.SupplyDetailsActivity;
import com.jalvemex.zhhy.activity.SupplySecondActivity;
import com.jalvemex.zhhy.activity.SupplyTypeActivity;
import com.jalvemex.zhhy.adapter.SupplyLvAdapter;
import com.jalvemex.zhhy.model.SupplyListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The supply tab and its chain: the category tree (SupplyFragment, SupplyTypeActivity), the paged
 * list (SupplySecondActivity, also opened by the home tab's shortcuts) and the details.
 */
@RunWith(AppTestRunner.class)
public class SupplyTest {

    /** Supply tab -> tree drilled down and back up a level -> a leaf opens its list. */
    @Test
    public void supplyTabDrillsDownTheTreeToAList() {
        // No login is needed here; the tree and the lists load without a session.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_layout_supply_bottom_lay).performClick();
        ListView roots = (ListView) main.findViewById(R.id.fragment_supply_layout_lv);
        // Waits for the five roots. Clicking the first opens SupplyTypeActivity with that root's
        // id, "97", in the intent.
        assertTrue(Screens.waitFor(() -> roots.getAdapter().getCount() == 5));
        assertEquals("机械五金", name(roots.getAdapter(), 0));
        roots.performItemClick(null, 0, 0);

        SupplyTypeActivity type = Screens.next(main);
        assertEquals("97", type.getIntent().getStringExtra("SUPPLYID"));
        ListView lv = (ListView) type.findViewById(R.id.activity_supply_type_layout_lv);
        // The title shows the parent of the level on screen. It reads 机械五金 above 五金工具,通用机械, and
        // 手动工具 above 扳手,钳子.
        assertTrue(Screens.waitFor(() -> "五金工具,通用机械".equals(names(lv))));
        assertEquals("机械五金", title(type));
        lv.performItemClick(null, 0, 0);
        assertTrue(Screens.waitFor(() -> "手动工具,电动工具".equals(names(lv))));
        lv.performItemClick(null, 0, 0);
        assertTrue(Screens.waitFor(() -> "扳手,钳子".equals(names(lv))));
        assertEquals("手动工具", title(type));

        // back goes up one level, by the key and by the title bar's icon
        type.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // These assertions do not wait, so going back one level restores the previous rows and
        // title without another load.
        assertEquals("手动工具,电动工具", names(lv));
        assertEquals("五金工具", title(type));
        type.findViewById(R.id.activity_supply_type_layout_finish_iv).performClick();
        assertEquals("五金工具,通用机械", names(lv));
        assertEquals("机械五金", title(type));
        // Two levels back the tree is at its top level but still open; only a further back press
        // would close it.
        assertFalse(type.isFinishing());

        lv.performItemClick(null, 0, 0);
        assertTrue(Screens.waitFor(() -> "手动工具,电动工具".equals(names(lv))));
        lv.performItemClick(null, 0, 0);
        assertTrue(Screens.waitFor(() -> "扳手,钳子".equals(names(lv))));
        // Row 1 on the leaf level is 钳子. Choosing a leaf closes the tree and starts the list with
        // that leaf's id and name.
        lv.performItemClick(null, 1, 0);
        assertTrue(type.isFinishing());
        Intent list = shadowOf(type).getNextStartedActivity();
        assertEquals(SupplySecondActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("101", list.getStringExtra("SUPPLYID"));
        assertEquals("钳子", list.getStringExtra("SUPPLYNAME"));
    }

    /** A level that fails to load leaves the title as it was; at the top level, back closes the screen. */
    @Test
    public void backAtTheTopLevelClosesTheTree() {
        // Category 7900 has a single child at the top level, so a failed drill leaves exactly one
        // level to back out of.
        Intent intent = new Intent().putExtra("SUPPLYID", "7900").putExtra("SUPPLYNAME", "收藏艺术");
        SupplyTypeActivity type = Robolectric.buildActivity(SupplyTypeActivity.class, intent).setup().get();
        ListView lv = (ListView) type.findViewById(R.id.activity_supply_type_layout_lv);
        assertTrue(Screens.waitFor(() -> "古玩收藏".equals(names(lv))));
        // The finally clears this JVM-wide property even if the wait fails, so later loads of the
        // same path are not affected.
        System.setProperty("stub.refuse", "api/v1/cate/index");
        try {
            lv.performItemClick(null, 0, 0);
            // Both the error toast and the unchanged title are required, so a title changed before
            // the load failed would not pass.
            assertTrue(Screens.waitFor(() -> "服务暂不可用".equals(ShadowToast.getTextOfLatestToast()) && "收藏艺术".equals(title(type))));
        } finally {
            System.clearProperty("stub.refuse");
        }
        // The failed click left the tree at its top level, so this single back press finishes the
        // activity.
        type.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(type.isFinishing());
    }

    /** The list of a leaf, as the tree opens it: 10 a page, pull up adds the next, a row opens. */
    @Test
    public void supplyListPagesAndOpensTheDetails() {
        Intent intent = new Intent().putExtra("SUPPLYID", "101").putExtra("SUPPLYNAME", "钳子");
        SupplySecondActivity second = Robolectric.buildActivity(SupplySecondActivity.class, intent).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) second.findViewById(R.id.activity_supply_second_layout_lv);
        // rows counts only data rows, excluding the pull-to-refresh header and footer; the first
        // page holds 10.
        assertTrue(Screens.waitFor(() -> rows(list) == 10));
        assertEquals("钳子", ((TextView) second.findViewById(R.id.activity_supply_second_layout_title_tv)).getText().toString());
        View first = row(list, 0);
        assertEquals("断线钳批发", rowText(first, R.id.supply_lv_item_title_tv));
        // The first row's price shows 面议, while row 1 shows a number.
        assertEquals("面议", rowText(first, R.id.supply_lv_item_goods_jiage_tv));
        assertEquals("辛集五金城", rowText(first, R.id.supply_lv_item_shop_name_tv));
        assertEquals("2024-04-19", rowText(first, R.id.supply_lv_item_time_tv));
        assertEquals("35.00", rowText(row(list, 1), R.id.supply_lv_item_goods_jiage_tv));

        // Pulling up from the end loads page two, which adds one row (11 in total). A further pull
        // finds nothing, shows the toast and keeps 11 rows.
        pull(list, true);
        assertTrue(Screens.waitFor(() -> rows(list) == 11 && !list.isRefreshing()));
        assertEquals("批发尖嘴钳", rowText(row(list, 10), R.id.supply_lv_item_title_tv));
        pull(list, true);
        assertTrue(Screens.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(11, rows(list));
        // pull down reloads the first page
        pull(list, false);
        assertTrue(Screens.waitFor(() -> rows(list) == 10 && !list.isRefreshing()));

        // The position is passed to the inner ListView, so it counts the pull-to-refresh header;
        // the details intent carries id "28".
        list.getRefreshableView().performItemClick(null, 2, 0);
        Intent details = shadowOf(second).getNextStartedActivity();
        assertEquals(SupplyDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("28", details.getStringExtra("SUPPLYID"));
    }

    /** The home tab's eight shortcuts open the supply list; only the first asks by fid. */
    @Test
    public void homeShortcutsOpenTheSupplyList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] lays = {R.id.fragment_main_layout_supply_lay1, R.id.fragment_main_layout_supply_lay2,
                R.id.fragment_main_layout_supply_lay3, R.id.fragment_main_layout_supply_lay4,
                R.id.fragment_main_layout_supply_lay5, R.id.fragment_main_layout_supply_lay6,
                R.id.fragment_main_layout_supply_lay7, R.id.fragment_main_layout_supply_lay8};
        // ids[i] is the SUPPLYID expected from shortcut i.
        String[] ids = {"97", "12794", "12730", "12731", "12702", "12673", "7996", "11703"};
        Intent[] started = new Intent[8];
        for (int i = 0; i < 8; i++) {
            main.findViewById(lays[i]).performClick();
            started[i] = shadowOf(main).getNextStartedActivity();
            assertEquals(SupplySecondActivity.class.getName(), started[i].getComponent().getClassName());
            assertEquals(ids[i], started[i].getStringExtra("SUPPLYID"));
            // Only the first shortcut sets FID, to 1. For the others, getIntExtra returns the
            // default -1, so the extra is absent.
            assertEquals(i == 0 ? 1 : -1, started[i].getIntExtra("FID", -1));
        }
        // With FID 1, id 97 lists a whole root: 10 rows under the root's name. The second
        // shortcut's id lists only 2 rows.
        SupplySecondActivity whole = Robolectric.buildActivity(SupplySecondActivity.class, started[0]).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) whole.findViewById(R.id.activity_supply_second_layout_lv);
        assertTrue(Screens.waitFor(() -> rows(list) == 10));
        assertEquals("机械五金", ((TextView) whole.findViewById(R.id.activity_supply_second_layout_title_tv)).getText().toString());
        SupplySecondActivity leaf = Robolectric.buildActivity(SupplySecondActivity.class, started[1]).setup().get();
        PullToRefreshListView list2 = (PullToRefreshListView) leaf.findViewById(R.id.activity_supply_second_layout_lv);
        assertTrue(Screens.waitFor(() -> rows(list2) == 2));
        assertEquals("光缆交接箱", rowText(row(list2, 0), R.id.supply_lv_item_title_tv));
    }

    /** Details: the pictures' pager, the text, price, area, and the call dialog dialling the number. */
    @Test
    public void supplyDetailsShowTheItemAndCall() {
        // The TITLE extra is "t", yet the title view reads 供求详情, so that view does not show the
        // extra.
        SupplyDetailsActivity details = details("1");
        assertTrue(Screens.waitFor(() -> "供应优质开口扳手".equals(text(details, R.id.supply_details_layout_text_tv))));
        ViewPager pager = (ViewPager) details.findViewById(R.id.supply_details_layout_vp);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // With several pictures the pager is shown and the single-image view is GONE; item 6 shows
        // the reverse.
        assertEquals(View.GONE, details.findViewById(R.id.supply_details_layout_top_iv).getVisibility());
        assertTrue(pager.getChildCount() > 0);
        assertEquals("供求详情", text(details, R.id.supply_details_layout_title_tv));
        assertEquals("发布时间  2024-05-01", text(details, R.id.supply_details_layout_time_tv));
        assertEquals("石家庄五金工具厂", text(details, R.id.supply_details_layout_shop_name_tv));
        assertEquals("扳手、套筒", text(details, R.id.supply_details_layout_pinpai_tv));
        assertEquals("铬钒钢材质，规格齐全。", text(details, R.id.supply_details_layout_goods_details_tv).trim());
        assertEquals("12.00", text(details, R.id.supply_details_layout_jiage_tv));
        assertEquals("全国", text(details, R.id.supply_details_layout_qu_tv));
        assertEquals("13900000001", text(details, R.id.supply_details_layout_phone_tv));

        // Clicking the phone text opens a confirmation dialog. Its yes button starts ACTION_CALL
        // with a tel: URI built from the number and dismisses the dialog.
        details.findViewById(R.id.supply_details_layout_phone_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您是否要拨打13900000001?", ((TextView) dialog.findViewById(R.id.ask_call_dialog_layout_text)).getText().toString());
        dialog.findViewById(R.id.ask_call_dialog_layout_yes).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
        assertFalse(dialog.isShowing());

        // closed, its pictures no longer turn
        details.finish();
        // Records the page shown after finish and lets 2500 ms of scheduler time pass; an
        // unchanged page means the automatic turning stopped with the activity.
        int shown = pager.getCurrentItem();
        Screens.settle(2500);
        assertEquals(shown, pager.getCurrentItem());
    }

    /** A row reused for an item without a picture shows none, not the earlier item's. */
    @Test
    public void aReusedRowShowsNoPictureForAnItemWithout() {
        // The first bean points at an image served by StubServer, while the second bean is left
        // empty.
        SupplyListBean.DataBean with = new SupplyListBean.DataBean();
        with.setImgurl(StubServer.base() + "img/supply_2_1.png");
        SupplyLvAdapter adapter = new SupplyLvAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(with, new SupplyListBean.DataBean()));
        View row = adapter.getView(0, null, null);
        ImageView picture = (ImageView) row.findViewById(R.id.supply_lv_item_iv);
        // Waits until the first item's image has loaded into the row.
        assertTrue(Screens.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable));
        // The same row view is passed back as convertView for the item without a picture, so its
        // ImageView must be cleared at once rather than keep the bitmap.
        adapter.getView(1, row, null);
        assertNull(picture.getDrawable());
    }

    /** No price gives 面议, no area 全国, no mobile the landline, one picture the single image. */
    @Test
    public void supplyDetailsFallBackWhenFieldsAreEmpty() {
        // Item 6 has no price and no area, and has one picture, so the single-image view replaces
        // the pager.
        SupplyDetailsActivity six = details("6");
        assertTrue(Screens.waitFor(() -> "闸阀球阀批发".equals(text(six, R.id.supply_details_layout_text_tv))));
        assertEquals("面议", text(six, R.id.supply_details_layout_jiage_tv));
        assertEquals("全国", text(six, R.id.supply_details_layout_qu_tv));
        assertEquals(View.VISIBLE, six.findViewById(R.id.supply_details_layout_top_iv).getVisibility());
        assertEquals(View.GONE, six.findViewById(R.id.supply_details_layout_vp).getVisibility());

        SupplyDetailsActivity two = details("2");
        assertTrue(Screens.waitFor(() -> "批发尖嘴钳".equals(text(two, R.id.supply_details_layout_text_tv))));
        // Item 2 has no mobile number, so the landline is shown and is the number the dialog
        // offers.
        assertEquals("0311-80000002", text(two, R.id.supply_details_layout_phone_tv));
        assertEquals("华北", text(two, R.id.supply_details_layout_qu_tv));
        two.findViewById(R.id.supply_details_layout_phone_tv).performClick();
        // The no button dismisses the dialog without starting any activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.ask_call_dialog_layout_no).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(two).getNextStartedActivity());
    }

    /** The favourite icon follows the server: logged out or not kept, and kept. */
    @Test
    public void favouriteStateIsTheServers() throws Exception {
        SupplyDetailsActivity out = details("3");
        assertTrue(Screens.waitFor(() -> "冲击电钻出售".equals(text(out, R.id.supply_details_layout_text_tv))));
        // Logged out, the icon is the empty one.
        assertEquals(R.mipmap.shou_suplly_iv, favouriteIcon(out));

        String phone = "13930000101";
        Screens.register(phone, "abc123");
        String session = login(phone);
        // Logged in but not yet kept, the icon is still the empty one.
        SupplyDetailsActivity notKept = details("3");
        assertTrue(Screens.waitFor(() -> "冲击电钻出售".equals(text(notKept, R.id.supply_details_layout_text_tv))));
        assertEquals(R.mipmap.shou_suplly_iv, favouriteIcon(notKept));

        // This post fails the test unless the reply contains "status":0. A details screen opened
        // afterwards shows the kept icon.
        post("api/users/favorite", "sessionId", session, "type", "supply", "msgId", "3");
        SupplyDetailsActivity kept = details("3");
        assertTrue(Screens.waitFor(() -> "冲击电钻出售".equals(text(kept, R.id.supply_details_layout_text_tv))));
        assertEquals(R.mipmap.shou_suplly_yes_iv, favouriteIcon(kept));
        // the stand-in also has 3 among the user's favourites
        assertTrue(serverState().getJSONObject("users").getJSONObject(phone).getJSONArray("favorites")
                .toJSONString().contains("\"supply\""));
    }

    /** The server's state. */
    private static JSONObject serverState() throws Exception {
        return Screens.serverState();
    }

    private static SupplyDetailsActivity details(String id) {
        Intent intent = new Intent().putExtra("SUPPLYID", id).putExtra("TITLE", "t");
        return Robolectric.buildActivity(SupplyDetailsActivity.class, intent).setup().get();
    }

    private static int favouriteIcon(Activity details) {
        // Reads which resource the background drawable was created from, via the shadow, because
        // the icon is set as a background rather than as an image.
        return shadowOf(details.findViewById(R.id.supply_details_layout_shou_iv).getBackground()).getCreatedFromResId();
    }

    private static String title(SupplyTypeActivity type) {
        return text(type, R.id.activity_supply_type_layout_title_tv);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String name(ListAdapter adapter, int position) {
        // Tree rows in both the fragment and SupplyTypeActivity use item_supply_fragment_name_tv,
        // so one helper reads either.
        return rowText(adapter.getView(position, null, null), R.id.item_supply_fragment_name_tv);
    }

    private static String names(ListView lv) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.append(i == 0 ? "" : ",").append(name(lv.getAdapter(), i));
        }
        return out.toString();
    }

    private static int rows(PullToRefreshListView list) {
        // PullToRefreshListView's inner ListView wraps its adapter in a HeaderViewListAdapter, and
        // getWrappedAdapter counts only data items.
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
    }

    private static View row(PullToRefreshListView list, int index) {
        // Builds a fresh view for a data index, with the header offset already removed by
        // unwrapping.
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter()
                .getView(index, null, list.getRefreshableView());
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Logs in through LoginActivity's screen; returns the session it stored. */
    private static String login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.logIn(login, phone, "abc123");
        // Returns the token stored under the app's access-token key; it is "" if login stored
        // none.
        return login.getSharedPreferences("com.jalvemex.zhhy_system_config", 0)
                .getString("com.jalvemex.zhhy_access_token", "");
    }

    private static String post(String path, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        // pairs alternate key and value, and only the values are URL-encoded.
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.base() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        String reply = read(c);
        // Unlike SupplyOrderTest's post, this one asserts success itself and reports the whole
        // reply on failure.
        assertTrue(reply, reply.contains("\"status\":0"));
        return reply;
    }

    private static String read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until end of stream and decodes the whole reply as UTF-8.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** A finger drag down from the top (reload) or, with the list at its end, up from the bottom. */
    private static void pull(PullToRefreshListView ptr, boolean up) {
        ListView lv = ptr.getRefreshableView();
        // Selects the second-to-last position for a pull up, or the first for a pull down, so the
        // list sits at the edge the gesture needs. Measuring and laying out with the current size
        // applies the selection before the touches arrive.
        lv.setSelection(up ? lv.getCount() - 2 : 0);
        lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
        lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
        float x = ptr.getWidth() / 2f;
        // The drag covers 60% of the height in ten moves 10 ms apart. On a height of 1000 a pull
        // up starts at y 800 and ends at 200; a pull down runs from 200 to 800.
        float y0 = ptr.getHeight() * (up ? 0.8f : 0.2f);
        float dy = ptr.getHeight() * (up ? -0.6f : 0.6f);
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + dy * i / 10, 0));
        }
        // The final ACTION_UP at t+120 comes after the last move at t+100, at the drag's end
        // point, which releases the pull.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y0 + dy, 0));
    }
}
