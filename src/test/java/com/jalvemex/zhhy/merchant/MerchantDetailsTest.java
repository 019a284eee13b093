/*
 * Drives MerchantDetailsActivity under the Robolectric runner and checks what the screen shows and
 * starts against replies and state read directly from StubServer over HTTP. Most tests open a
 * merchant through open(), which finds the merchant's list entry on the server, builds the same
 * intent a list row builds and waits for the title to load. PublicStaticData is static and read by
 * the app, so loggedOut resets it before every test; a test that needs a session calls logIn,
 * which stores one in the app's shared preferences. Effects kept on the server (history,
 * favourites, comments) are checked by reading its state through user(), comments() and has().
 */
package com.jalvemex.zhhy.merchant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.DaoHangActivity;
import com.jalvemex.zhhy.activity.LoginActivity;
import com.jalvemex.zhhy.activity.MerchantDetailsActivity;
import com.jalvemex.zhhy.activity.TradeClassifyDetailsActivity;
import com.jalvemex.zhhy.model.MerchantBean;
import com.jalvemex.zhhy.utils.PublicStaticData;
import com.jalvemex.zhhy.view.GridViewForScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Merchant details (MerchantDetailsActivity): what the server computed, comments, favourites,
 * history, the call dialog, navigation, share, online service, video and the recommended
 * merchants.
 */
@RunWith(AppTestRunner.class)
public class MerchantDetailsTest {

    @Before
    public void loggedOut() throws Exception {
        // An empty id means no session in the static data, so the app takes its logged-out
        // branches unless a test logs in.
        PublicStaticData.id = "";
        PublicStaticData.cityName = "石家庄市";
        PublicStaticData.cityId = "130101";
        // The tests below show mList holding locally kept visits and mList1 locally kept
        // favourites; both are static, so without clearing, entries from earlier tests would leak
        // into the name lists asserted here.
        PublicStaticData.mList.clear();
        PublicStaticData.mList1.clear();
    }

    @Test
    public void aRowOfTheListShowsWhatTheServerComputedForItsMerchant() throws Exception {
        Intent search = new Intent(RuntimeEnvironment.getApplication(), TradeClassifyDetailsActivity.class)
                .putExtra("TYPE", 2).putExtra("KEYWORDS", "燕赵老菜馆");
        TradeClassifyDetailsActivity list = Robolectric.buildActivity(TradeClassifyDetailsActivity.class, search).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.activity_trade_classify_details_lv)).getRefreshableView();
        assertTrue(Screens.waitFor(() -> rows.getCount() > 2));
        // Position 1 is the first merchant row because position 0 is taken by a list header.
        shadowOf(rows).performItemClick(1);
        MerchantDetailsActivity details = Screens.next(list);
        // The title assertion below shows that the first row of this search is merchant 5, so its
        // detail reply gives every expected value.
        JSONObject data = server("api/merchant/getDetail", "mId", "5").getJSONObject("data");
        JSONObject merchant = data.getJSONObject("merchant");
        // Waiting for a non-empty merchant title means the detail reply has been applied before
        // any field is compared.
        assertTrue(Screens.waitFor(() -> text(details, R.id.activity_merchant_details_layout_merchant_title_tv).length() > 0));

        assertEquals("燕赵老菜馆", text(details, R.id.activity_merchant_details_layout_title_tv));
        assertEquals(merchant.getString("name"), text(details, R.id.activity_merchant_details_layout_merchant_title_tv));
        assertEquals(merchant.getString("phone"), text(details, R.id.activity_merchant_details_layout_phone_number));
        assertEquals(merchant.getString("address"), text(details, R.id.activity_merchant_details_layout_tv_address));
        assertEquals(merchant.getString("tag"), text(details, R.id.activity_merchant_details_layout_tv_recommend));
        assertEquals(View.VISIBLE, details.findViewById(R.id.activity_merchant_details_layout_xiang_qing).getVisibility());
        assertEquals(data.getJSONArray("products").size(),
                ((GridViewForScrollView) details.findViewById(R.id.activity_merchant_details_layout_xq_gv)).getAdapter().getCount());
        // The rating bar shows the server's star value rounded up, e.g. a star of 3.2 gives a
        // rating of 4; the delta of 0 requires an exact match.
        assertEquals((float) Math.ceil(data.getFloatValue("star")),
                ((RatingBar) details.findViewById(R.id.activity_merchant_details_layout_roomRatingBar)).getRating(), 0f);
        ListView like = details.findViewById(R.id.activity_merchant_details_layout_tj_gv);
        List<String> liked = new ArrayList<>();
        // Each recommended row is built with getView and no recycled view, and its title is read,
        // so both the names and their order must match likeMerchant.
        for (int i = 0; i < like.getAdapter().getCount(); i++) {
            liked.add(((TextView) like.getAdapter().getView(i, null, like).findViewById(R.id.merchant_details_item_title)).getText().toString());
        }
        assertEquals(names(data.getJSONArray("likeMerchant")), liked);
        // Logged out, the server reports the merchant as not favourited and the collect button
        // shows the unfilled icon.
        assertEquals("未收藏", data.getString("favorite"));
        assertEquals(R.mipmap.collect, icon(details));
        MapView map = details.findViewById(R.id.activity_merchant_details_layout_map);
        assertEquals(View.VISIBLE, map.getVisibility());
        // The embedded map must be centred on the merchant's latitude, to within 1e-9.
        assertEquals(merchant.getDoubleValue("addressLat"), map.getMap().getCameraPosition().target.latitude, 1e-9);
        // logged out, the visit is kept locally
        assertEquals(Arrays.asList("燕赵老菜馆"), merchantNames(PublicStaticData.mList));
    }

    @Test
    public void loggedInTheVisitAndTheFavouriteAreStoredOnTheServer() throws Exception {
        // The session is kept so the end of the test can check that opening screens did not change
        // it.
        String session = logIn();
        MerchantDetailsActivity details = open(11);
        assertEquals(R.mipmap.collect, icon(details));
        // The visit is sent in the background, so the server's history is polled until its last
        // entry is merchant 11; the id is compared as a string.
        assertTrue(Screens.waitFor(() -> {
            JSONArray history = user().getJSONArray("history");
            return history.getJSONObject(history.size() - 1).getString("id").equals("11");
        }));
        // With a session the visit goes to the server only, so nothing is kept locally.
        assertTrue(PublicStaticData.mList.isEmpty());

        // Logged in, a click on collect sends the favourite; the icon changes only after the
        // reply, hence the wait.
        details.findViewById(R.id.activity_merchant_details_layout_collect_iv).performClick();
        assertTrue(Screens.waitFor(() -> icon(details) == R.mipmap.collected));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(has(user().getJSONArray("favorites"), "merchant", "11"));

        // A freshly opened screen reads the favourite back from the server and starts with the
        // filled icon.
        assertEquals(R.mipmap.collected, icon(open(11)));
        assertEquals(session, PublicStaticData.id);
    }

    @Test
    public void loggedOutAFavouriteIsKeptLocallyAndLoginOpens() throws Exception {
        MerchantDetailsActivity details = open(12);
        // Logged out, the click keeps the merchant in mList1 instead of sending it.
        details.findViewById(R.id.activity_merchant_details_layout_collect_iv).performClick();
        assertEquals(Arrays.asList("石家庄市第三医院"), merchantNames(PublicStaticData.mList1));
        // The last dialog created must not be left showing once the screen has moved on to login.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The details screen finishes and the next activity it started is the login screen.
        assertTrue(details.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCommentIsStoredAndAnEmptyOneRefused() throws Exception {
        logIn();
        MerchantDetailsActivity details = open(13);
        // Comment counts are taken from the server before and after, so only comments added by
        // this test are counted.
        int before = comments(13).size();
        EditText input = details.findViewById(R.id.et_inputcontext_merchant);
        RatingBar stars = details.findViewById(R.id.rb_merchantdetails_bar);

        // Whitespace only counts as empty: the screen refuses it with a toast and sends nothing.
        input.setText("   ");
        details.findViewById(R.id.tv_merchandetails_commit).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // The wait gives any request sent in the background time to reach the server, so an
        // unchanged count really means nothing was stored.
        Screens.settle(300);
        assertEquals(before, comments(13).size());

        input.setText("医生很耐心");
        stars.setRating(4);
        details.findViewById(R.id.tv_merchandetails_commit).performClick();
        assertTrue(Screens.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        JSONArray stored = comments(13);
        assertEquals(before + 1, stored.size());
        // The new comment is appended, so with 2 comments stored beforehand it is found at index
        // 2.
        JSONObject comment = stored.getJSONObject(before);
        assertEquals("医生很耐心", comment.getString("content"));
        assertEquals(4, comment.getIntValue("star"));
        // The stored phone is the logged-in user's, not anything typed on the form.
        assertEquals("13800000000", comment.getString("telphone"));
        // After success the text box is emptied and the stars are reset to 0.
        assertEquals("", input.getText().toString());
        assertEquals(0f, stars.getRating(), 0f);
    }

    @Test
    public void aCommentWithASessionTheServerNoLongerKnowsSendsToLogin() throws Exception {
        // a session id the server never issued (or has forgotten) stands for an expired login
        RuntimeEnvironment.getApplication().getSharedPreferences("com.jalvemex.zhhy_system_config", Context.MODE_PRIVATE)
                .edit().putString("com.jalvemex.zhhy_access_token", "expired").commit();
        // PublicStaticData.id is still empty here, so the only session the screen has is the one
        // just written to preferences.
        MerchantDetailsActivity details = open(14);
        int before = comments(14).size();
        ((EditText) details.findViewById(R.id.et_inputcontext_merchant)).setText("还不错");
        // The server rejects the unknown session; the screen then shows the re-login toast, opens
        // login and finishes, and no comment is stored.
        details.findViewById(R.id.tv_merchandetails_commit).performClick();
        assertTrue(Screens.waitFor(details::isFinishing));
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before, comments(14).size());
    }

    @Test
    public void theCallDialogDialsTheFirstNumberOr114() throws Exception {
        MerchantDetailsActivity details = open(3);
        // The phone row asks before dialling; by the test's name, when a merchant has several
        // numbers the first is the one offered.
        details.findViewById(R.id.activity_merchant_details_layout_phone_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您是否要拨打0311-87022366?", ((TextView) dialog.findViewById(R.id.ask_call_dialog_layout_text)).getText().toString());
        dialog.findViewById(R.id.ask_call_dialog_layout_yes).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        // ACTION_CALL dials directly instead of opening the dialler with the number filled in.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0311-87022366", call.getDataString());
        // Confirming also dismisses the dialog.
        assertFalse(dialog.isShowing());

        // Merchant 7 has no phone, so the row shows the 114 fallback text and the dialog offers
        // 114.
        MerchantDetailsActivity noPhone = open(7);
        assertEquals("转114", text(noPhone, R.id.activity_merchant_details_layout_phone_number));
        // The bottom bar's phone entry opens the same dialog as the phone row.
        noPhone.findViewById(R.id.merchant_details_bottom_phone_lay).performClick();
        Dialog dialog114 = ShadowDialog.getLatestDialog();
        assertEquals("您是否要拨打114?", ((TextView) dialog114.findViewById(R.id.ask_call_dialog_layout_text)).getText().toString());
        dialog114.findViewById(R.id.ask_call_dialog_layout_yes).performClick();
        assertEquals("tel:114", shadowOf(noPhone).getNextStartedActivity().getDataString());
    }

    @Test
    public void navigationShowsTheMerchantOnItsMap() throws Exception {
        MerchantDetailsActivity details = open(5);
        details.findViewById(R.id.activity_merchant_details_layout_address_container).performClick();
        // The address row opens DaoHangActivity with the merchant's position.
        DaoHangActivity daoHang = Screens.next(details);
        MapView map = daoHang.findViewById(R.id.activity_dao_hang_layout_map);
        // The first marker on the navigation map is the merchant, and the camera is centred on it.
        Marker target = map.getMap().getMapScreenMarkers().get(0);
        assertEquals(38.042, target.getPosition().latitude, 1e-9);
        assertEquals(114.5355, target.getPosition().longitude, 1e-9);
        assertEquals(38.042, map.getMap().getCameraPosition().target.latitude, 1e-9);

        // The bottom bar's navigation entry starts the same activity and passes the longitude as
        // the lng extra.
        details.findViewById(R.id.merchant_details_bottom_daohang_lay).performClick();
        Intent again = shadowOf(details).getNextStartedActivity();
        assertEquals(DaoHangActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(114.5355, again.getDoubleExtra("lng", 0), 1e-9);
    }

    @Test
    public void shareHandsTheMerchantsLinkToTheSystemShare() throws Exception {
        MerchantDetailsActivity details = open(5);
        details.findViewById(R.id.merchant_details_bottom_share_lay).performClick();
        // Share starts a system chooser wrapping an ACTION_SEND intent.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must carry the name, the address and the merchant's link, the server
        // base followed by m/5; the text is the failure message.
        assertTrue(text, text.contains("燕赵老菜馆") && text.contains("长安区建设北大街58号")
                && text.contains(StubServer.base() + "m/5"));
        // The success toast appears as soon as the chooser is started.
        assertEquals(details.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlineServiceOpensTheMerchantsLinkWhenItHasOne() throws Exception {
        MerchantDetailsActivity withLink = open(5);
        // Merchant 5 has a link, so online service opens it with ACTION_VIEW.
        withLink.findViewById(R.id.merchant_details_bottom_online_tv).performClick();
        Intent view = shadowOf(withLink).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(StubServer.base() + "m/5", view.getDataString());

        MerchantDetailsActivity without = open(6);
        // Merchant 6 has no link, so only a toast is shown and nothing is started.
        without.findViewById(R.id.merchant_details_bottom_online_tv).performClick();
        assertEquals("该商户暂未开通在线服务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMerchantWithAVideoShowsItInPlaceOfTheMap() throws Exception {
        MerchantDetailsActivity details = open(9);
        VideoView video = details.findViewById(R.id.activity_merchant_details_layout_video_view);
        // The video address is set once the detail reply arrives, so the test waits for it.
        assertTrue(Screens.waitFor(() -> shadowOf(video).getVideoURIString() != null));
        assertEquals(StubServer.base() + "video/m_9.mp4", shadowOf(video).getVideoURIString());
        // With a video the map is hidden and the play icon is shown in its place.
        assertEquals(View.GONE, details.findViewById(R.id.activity_merchant_details_layout_map).getVisibility());
        ImageView play = details.findViewById(R.id.activity_merchant_details_layout_video_play_iv);
        assertEquals(View.VISIBLE, play.getVisibility());

        // Tapping play starts the video and hides the play icon.
        play.performClick();
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(View.GONE, play.getVisibility());
    }

    @Test
    public void aRecommendedMerchantOpensItsOwnDetails() throws Exception {
        MerchantDetailsActivity details = open(9);
        ListView like = details.findViewById(R.id.activity_merchant_details_layout_tj_gv);
        // Position 0 is the first recommended merchant, id 10; opening it finishes the current
        // screen.
        shadowOf(like).performItemClick(0);
        assertTrue(details.isFinishing());
        MerchantDetailsActivity next = Screens.next(details);
        // The recommended merchant's id reaches the new screen as the msgId extra.
        assertEquals(10, next.getIntent().getIntExtra("msgId", 0));
        assertTrue(Screens.waitFor(() -> "如家快捷酒店(火车站店)".equals(
                text(next, R.id.activity_merchant_details_layout_merchant_title_tv))));
        // the recommended list sends no MerchantBean: logged out, only the visit that had one is kept
        assertEquals(Arrays.asList("石家庄国际大酒店"), merchantNames(PublicStaticData.mList));
    }

    // ------------------------------------------------------------ helpers

    /** Logs in on the login screen as the seeded user; returns the session it stored. */
    private static String logIn() {
        // setup() runs the login activity through create, start and resume before the form is
        // filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.logIn(login, "13800000000", "abc123");
        // the main screen it opens is not needed here
        while (shadowOf(login).getNextStartedActivity() != null) {
        }
        // The session is read from the same preferences file and key the expired-session test
        // writes.
        String session = login.getSharedPreferences("com.jalvemex.zhhy_system_config", Context.MODE_PRIVATE)
                .getString("com.jalvemex.zhhy_access_token", "");
        // A non-empty session proves the login succeeded.
        assertFalse(session.isEmpty());
        return session;
    }

    /** The details of merchant id, opened as a row of the merchant list opens them. */
    private static MerchantDetailsActivity open(int id) throws Exception {
        // One page of up to 100 merchants is searched; an id not among them fails assertNotNull.
        JSONArray all = server("api/merchant/list", "limit", "100").getJSONObject("data").getJSONArray("merchant");
        MerchantBean bean = null;
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getIntValue("id") == id) {
                // The list entry is mapped onto MerchantBean, giving the same bean a list row
                // would carry.
                bean = JSON.toJavaObject(all.getJSONObject(i), MerchantBean.class);
            }
        }
        assertNotNull(bean);
        // The extras match those a list row's click sends, as the list tests check for msgId,
        // title and the bean.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailsActivity.class)
                .putExtra("msgId", bean.getId())
                .putExtra("lat", bean.getAddress_lat())
                .putExtra("lng", bean.getAddress_lng())
                .putExtra("tel", bean.getPhone())
                .putExtra("title", bean.getName())
                .putExtra("MerchantBean", bean);
        MerchantDetailsActivity details = Robolectric.buildActivity(MerchantDetailsActivity.class, intent).setup().get();
        String name = bean.getName();
        // Returns only once the detail reply has filled the title, so callers always get a loaded
        // screen.
        assertTrue(Screens.waitFor(() -> name.equals(text(details, R.id.activity_merchant_details_layout_merchant_title_tv))));
        return details;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(MerchantDetailsActivity details) {
        ImageView collect = details.findViewById(R.id.activity_merchant_details_layout_collect_iv);
        // Gives the resource id the collect button's background was created from, or 0 with no
        // background, so it compares directly with R.mipmap ids.
        return collect.getBackground() == null ? 0 : shadowOf(collect.getBackground()).getCreatedFromResId();
    }

    private static List<String> names(JSONArray items) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            out.add(items.getJSONObject(i).getString("name"));
        }
        return out;
    }

    private static List<String> merchantNames(List<MerchantBean> beans) {
        List<String> out = new ArrayList<>();
        for (MerchantBean m : beans) {
            out.add(m.getName());
        }
        return out;
    }

    private static JSONObject user() throws Exception {
        // The seeded user's entry is keyed by phone number.
        return state().getJSONObject("users").getJSONObject("13800000000");
    }

    /** The server's state. */
    private static JSONObject state() throws Exception {
        return Screens.serverState();
    }

    private static boolean has(JSONArray entries, String type, String id) {
        for (int i = 0; i < entries.size(); i++) {
            // Entries match only when both type and id are equal as strings.
            if (entries.getJSONObject(i).getString("type").equals(type) && entries.getJSONObject(i).getString("id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static JSONArray comments(int merchant) throws Exception {
        JSONArray list = state().getJSONObject("evaluations").getJSONArray(String.valueOf(merchant));
        // A merchant with no comments has no key under evaluations, so an empty array is returned
        // and its size is 0.
        return list == null ? new JSONArray() : list;
    }

    /** The stand-in server's reply to a GET, as the app's requests reach it. */
    private static JSONObject server(String path, String... params) throws Exception {
        // params are name and value pairs; each value is URL-encoded as UTF-8 and every pair ends
        // with '&', e.g. ("mId", "5") gives the base plus api/merchant/getDetail?mId=5&.
        StringBuilder url = new StringBuilder(StubServer.base()).append(path).append('?');
        for (int i = 0; i < params.length; i += 2) {
            url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
        }
        try (InputStream in = new URL(url.toString()).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // With \A as the delimiter, next() returns the whole body as one token, which is
            // parsed as a JSON object.
            return JSON.parseObject(s.useDelimiter("\\A").next());
        }
    }
}
