/*
 * Tests MyCollectActivity in its favourites and browsing-history modes, reached from
 * MenuActivity's two entries. The top list holds merchants and the bottom list holds supply posts.
 * Logged-in tests make a fresh account through the server's HTTP registration calls and
 * LoginActivity's form, then add entries directly on the server with keep() before opening the
 * screen. The logged-out test instead fills the static PublicStaticData lists. Deletions are
 * checked both in the list adapters and in the user's lists in Screens.serverState().
 */
package com.jalvemex.zhhy.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.Bean.SdInfoBean;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.DaoHangActivity;
import com.jalvemex.zhhy.activity.LoginActivity;
import com.jalvemex.zhhy.activity.MenuActivity;
import com.jalvemex.zhhy.activity.MerchantDetailsActivity;
import com.jalvemex.zhhy.activity.MyCollectActivity;
import com.jalvemex.zhhy.activity.SupplyMsgDetailsActivtiy;
import com.jalvemex.zhhy.model.MerchantBean;
import com.jalvemex.zhhy.utils.PublicStaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favourites (MenuActivity's entry, flag 0) and browsing history (flag 1) in MyCollectActivity.
 */
@RunWith(AppTestRunner.class)
public class MyCollectTest {

    /**
     * The id and all four local lists are static, so they are cleared so that rows kept by one
     * test cannot appear in another.
     */
    @Before
    public void reset() {
        PublicStaticData.id = "";
        PublicStaticData.mList.clear();
        PublicStaticData.mList1.clear();
        PublicStaticData.GList.clear();
        PublicStaticData.GList1.clear();
    }

    @Test
    public void favouritesFromTheServerOpenDetailsCallAndNavigation() throws Exception {
        // Each test registers its own phone, so the server-side lists it checks hold only what
        // this test kept.
        String session = newUser("13940000011");
        // Type "1" keeps a merchant and "sdInfo" keeps a supply post. Merchant 5 and posts 2 and 4
        // are kept here.
        keep(session, "favorite", "1", "5");
        keep(session, "favorite", "sdInfo", "2");
        keep(session, "favorite", "sdInfo", "4");
        MyCollectActivity collect = open(R.id.menu_collect_lay);
        ListView merchants = (ListView) collect.findViewById(R.id.lv_mycollect_history_layout_top);
        ListView posts = (ListView) collect.findViewById(R.id.lv_mycollect_history_layout_bottom);
        // Rows appear only after the load returns, so waitFor polls until both lists have drawn
        // their rows.
        assertTrue(Screens.waitFor(() -> merchants.getChildCount() == 1 && posts.getChildCount() == 2));
        assertTrue(Screens.text(collect).contains("我的收藏"));
        assertEquals("燕赵老菜馆", text(merchants.getChildAt(0), R.id.tv_act_serv_details_title));
        assertEquals("长安区建设北大街58号", text(merchants.getChildAt(0), R.id.tv_act_serv_details_address));
        // newest first
        View post = posts.getChildAt(0);
        assertEquals("供应二手电脑", text(post, R.id.my_supply_demand_item_title));
        // The row shows the date in brackets. day() formats it with the default zone, the same way
        // a yyyy-MM-dd SimpleDateFormat on the device would.
        assertEquals("[" + day(1714780800000L) + "]", text(post, R.id.my_supply_demand_item_time));

        // Clicking the row starts MerchantDetailsActivity with the merchant's id as msgId and its
        // coordinates as extras. peek leaves the intent in place so Screens.next can still start
        // it.
        click(merchants, 0);
        Intent details = shadowOf(collect).peekNextStartedActivity();
        assertEquals(MerchantDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(5, details.getIntExtra("msgId", 0));
        assertEquals(38.042, details.getDoubleExtra("lat", 0), 1e-9);
        MerchantDetailsActivity merchant = Screens.next(collect);
        assertTrue(Screens.waitFor(() -> Screens.text(merchant).contains("长安区建设北大街58号")));

        // The list is newest first, so row 1 is the earlier kept post, and its details must show
        // that post's title and contact.
        click(posts, 1);
        SupplyMsgDetailsActivtiy supply = Screens.next(collect);
        assertTrue(Screens.waitFor(() -> Screens.text(supply).contains("求购办公家具")));
        assertTrue(Screens.text(supply).contains("李女士  13900001002"));

        // The call button opens a dialog with the merchant's phone. Its hujiao button starts
        // ACTION_DIAL with a tel: URI. getNextStartedActivity consumes the intent, unlike peek.
        merchants.getChildAt(0).findViewById(R.id.ll_listitem_call).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("0311-85011111", ((TextView) dialog.findViewById(R.id.tv_tel_dialog_tel)).getText().toString());
        dialog.findViewById(R.id.tv_tel_dialog_hujiao).performClick();
        Intent dial = shadowOf(collect).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0311-85011111", dial.getDataString());

        // The navigation button starts DaoHangActivity carrying the merchant's coordinates.
        merchants.getChildAt(0).findViewById(R.id.ll_act_serv_de_item_daohang).performClick();
        Intent nav = shadowOf(collect).getNextStartedActivity();
        assertEquals(DaoHangActivity.class.getName(), nav.getComponent().getClassName());
        assertEquals(114.5355, nav.getDoubleExtra("lng", 0), 1e-9);
    }

    @Test
    public void chosenFavouriteRowsAreDeletedOnTheServer() throws Exception {
        String session = newUser("13940000012");
        keep(session, "favorite", "1", "5");
        keep(session, "favorite", "sdInfo", "2");
        MyCollectActivity collect = open(R.id.menu_collect_lay);
        ListView merchants = (ListView) collect.findViewById(R.id.lv_mycollect_history_layout_top);
        ListView posts = (ListView) collect.findViewById(R.id.lv_mycollect_history_layout_bottom);
        assertTrue(Screens.waitFor(() -> merchants.getChildCount() == 1 && posts.getChildCount() == 1));

        // nothing chosen: nothing is sent, the rows stay
        collect.findViewById(R.id.base_iv_right).performClick();
        // base_iv_right switches to edit mode, which shows the delete bar.
        assertEquals(View.VISIBLE, collect.findViewById(R.id.my_mycollect_his_det_lay).getVisibility());
        // Delete is pressed with nothing chosen. After settle, the server must still hold both
        // entries.
        collect.findViewById(R.id.tv_mycollect_his_det_delete).performClick();
        Screens.settle(300);
        assertEquals(2, entries("13940000012", "favorites").size());

        // The choose icons appear only once the adapters redraw in edit mode, so they are polled
        // for before clicking.
        assertTrue(Screens.waitFor(() -> posts.getChildAt(0).findViewById(R.id.iv_my_supply_demand_item_gxa).isShown()));
        posts.getChildAt(0).findViewById(R.id.iv_my_supply_demand_item_gxa).performClick();
        collect.findViewById(R.id.tv_mycollect_his_det_delete).performClick();
        // Only the chosen post goes. The merchant list keeps its row, and the delete bar hides
        // again after a delete.
        assertTrue(Screens.waitFor(() -> posts.getAdapter().getCount() == 0));
        assertEquals(1, merchants.getAdapter().getCount());
        assertEquals(View.GONE, collect.findViewById(R.id.my_mycollect_his_det_lay).getVisibility());
        JSONArray left = entries("13940000012", "favorites");
        assertEquals(1, left.size());
        // The one remaining entry is the merchant, stored by the server with type merchant for a
        // keep of type "1".
        assertEquals("merchant", left.getJSONObject(0).getString("type"));

        // the post kept again elsewhere; only the merchant chosen now: the post stays
        keep(session, "favorite", "sdInfo", "2");
        // The post kept again on the server is not in the loaded lists. Choosing only the merchant
        // must delete just that entry, leaving the post as the one server entry.
        collect.findViewById(R.id.base_iv_right).performClick();
        assertTrue(Screens.waitFor(() -> merchants.getChildAt(0).findViewById(R.id.iv_act_serv_details_listitem_gxa).isShown()));
        merchants.getChildAt(0).findViewById(R.id.iv_act_serv_details_listitem_gxa).performClick();
        collect.findViewById(R.id.tv_mycollect_his_det_delete).performClick();
        assertTrue(Screens.waitFor(() -> merchants.getAdapter().getCount() == 0));
        assertEquals(1, entries("13940000012", "favorites").size());
    }

    @Test
    public void historyChooseAllDeletesEveryRow() throws Exception {
        String session = newUser("13940000013");
        // The same keep call with list "history" records visits instead of favourites.
        keep(session, "history", "1", "9");
        keep(session, "history", "sdInfo", "1");
        MyCollectActivity history = open(R.id.menu_browsing_history_lay);
        ListView merchants = (ListView) history.findViewById(R.id.lv_mycollect_history_layout_top);
        ListView posts = (ListView) history.findViewById(R.id.lv_mycollect_history_layout_bottom);
        assertTrue(Screens.waitFor(() -> merchants.getChildCount() == 1 && posts.getChildCount() == 1));
        assertTrue(Screens.text(history).contains("历史浏览记录"));

        history.findViewById(R.id.base_iv_right).performClick();
        // Choose all selects the rows of both lists, so one delete empties both adapters and the
        // server history.
        history.findViewById(R.id.tv_mycollect_his_det_chooseall).performClick();
        history.findViewById(R.id.tv_mycollect_his_det_delete).performClick();
        assertTrue(Screens.waitFor(() -> merchants.getAdapter().getCount() + posts.getAdapter().getCount() == 0));
        assertEquals(0, entries("13940000013", "history").size());
    }

    @Test
    public void loggedOutShowsTheLocallyKeptRows() {
        // When logged out, favourites read mList1 and GList1, and history reads mList. 第九家 is only
        // in mList, so favourites must not show it.
        PublicStaticData.mList1.add(merchant(5, "燕赵老菜馆"));
        PublicStaticData.GList1.add(post(2, "求购办公家具"));
        PublicStaticData.mList.add(merchant(9, "第九家"));
        MyCollectActivity favourites = open(R.id.menu_collect_lay);
        assertTrue(Screens.waitFor(() -> Screens.text(favourites).contains("求购办公家具")));
        assertTrue(Screens.text(favourites).contains("燕赵老菜馆"));
        assertFalse(Screens.text(favourites).contains("第九家"));

        MyCollectActivity history = open(R.id.menu_browsing_history_lay);
        ListView merchants = (ListView) history.findViewById(R.id.lv_mycollect_history_layout_top);
        assertTrue(Screens.waitFor(() -> merchants.getChildCount() == 1));
        assertEquals("第九家", text(merchants.getChildAt(0), R.id.tv_act_serv_details_title));
        // its details keep the visit in the local history once, as the same row
        click(merchants, 0);
        // Opening the details records the visit locally. The list still has one entry with the
        // same name, so a revisit does not add a second row.
        assertNotNull(Screens.next(history));
        assertEquals(1, PublicStaticData.mList.size());
        assertEquals("第九家", PublicStaticData.mList.get(0).getName());
    }

    // ------------------------------------------------------------ helpers

    private static <T extends Activity> T open(int entry) {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(entry).performClick();
        return Screens.next(menu);
    }

    private static void click(ListView list, int row) {
        // The row view, its position and the adapter's item id are passed, so a listener reading
        // any of them sees matching values.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
    }

    private static MerchantBean merchant(int id, String name) {
        // Only the fields the list rows show are set.
        MerchantBean m = new MerchantBean();
        m.setId(id);
        m.setName(name);
        m.setAddress("长安区");
        m.setPhone("0311-80000000");
        return m;
    }

    private static SdInfoBean post(int id, String title) {
        SdInfoBean p = new SdInfoBean();
        p.setId(id);
        p.setType("2");
        p.setTitle(title);
        // Every post built here gets the same creation time.
        p.setCreated_at(1714608000000L);
        return p;
    }

    private static String day(long millis) {
        // The default locale and time zone are used, the same way the screen formats dates.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /** Registers a new account, logs in through LoginActivity's screen; returns the session. */
    private static String newUser(String phone) throws Exception {
        // Registration is three calls in order: ask for a code, validate the captcha the server
        // reports, then register with the last SMS code. An error status makes get throw, which
        // fails the test.
        String base = StubServer.base();
        get(base + "api/verifyCode/getCode?telphone=" + phone);
        get(base + "api/register/validateCode?smsType=1&telphone=" + phone + "&code=" + StubServer.captcha(phone));
        get(base + "api/register/register?telphone=" + phone + "&password=abc123&code=" + StubServer.lastSms(phone));
        // Logging in through the form makes the app itself store the token that keep() later sends
        // as sessionId.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_name_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.activity_login_pass_edit)).setText("abc123");
        login.findViewById(R.id.activity_login_sure_tv).performClick();
        assertTrue(Screens.waitFor(() -> !session().isEmpty()));
        return session();
    }

    private static String session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.jalvemex.zhhy_system_config", Context.MODE_PRIVATE)
                .getString("com.jalvemex.zhhy_access_token", "");
    }

    /** A favourite or a visit, as MerchantDetailsActivity and the supply screens record them. */
    private static void keep(String session, String list, String type, String id) throws Exception {
        get(StubServer.base() + "api/users/" + list + "?sessionId=" + session + "&type=" + type + "&msgId=" + id);
    }

    private static void get(String url) throws Exception {
        // getInputStream throws IOException on an error status, so a failed server call fails the
        // test. The body is read to the end so the request completes before the test goes on.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            while (in.read() != -1) {
                // read to the end
            }
        }
    }

    /** A user's list on the server. */
    private static JSONArray entries(String phone, String list) throws Exception {
        JSONObject state = Screens.serverState();
        // The phone keys the user record, and list names the array, such as favorites or history.
        return state.getJSONObject("users").getJSONObject(phone).getJSONArray(list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
