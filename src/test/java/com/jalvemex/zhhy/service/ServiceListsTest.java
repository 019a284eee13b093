/*
 * Robolectric tests that open the sub-category screen and the section screen with a code and a
 * name extra, wait for the rows they load from the stub server, and then drive the merchant list
 * those screens open. On that list they cover paging by pull gestures, numbered map markers, the
 * industry filter popup, the call dialog, navigation and the details screen. The expected names,
 * phones and coordinates are read straight from the stub server, so the assertions follow its data
 * rather than fixed values. Touches are built by hand and sent through the window's decor view, so
 * the gestures pass through normal touch dispatch.
 */
package com.jalvemex.zhhy.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.DaoHangActivity;
import com.jalvemex.zhhy.activity.MerchantDetailsActivity;
import com.jalvemex.zhhy.activity.OtherThreeActivity;
import com.jalvemex.zhhy.activity.ServiceItemActivity;
import com.jalvemex.zhhy.activity.ServiceItemDetailsActivity;
import com.jalvemex.zhhy.model.GetAllHyBean4;
import com.jalvemex.zhhy.model.MerchantBean;
import com.jalvemex.zhhy.utils.PublicStaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ServiceItemActivity and OtherThreeActivity, started as UserDefinedActivity starts them (code,
 * name), and the merchant list both open (ServiceItemDetailsActivity): paging, the map's markers,
 * the industry filter, call, navigation and details. A tall screen, so that the list below the map
 * can be pulled.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h800dp")
public class ServiceListsTest {

    /**
     * The region code and own position are static and shared by every screen and test, so they are
     * reset before each test. Every request then carries regionCode=130101, and the own-position
     * marker always sits at 0,0.
     */
    @Before
    public void reset() {
        PublicStaticData.regionCode = "130101";
        PublicStaticData.lat = 0;
        PublicStaticData.lng = 0;
    }

    @Test
    public void subCategoriesOpenTheMerchantListWithItsMarkersPagesCallNavigationAndDetails() {
        ServiceItemActivity items = items("11", "餐饮美食");
        ListView rows = (ListView) items.findViewById(R.id.lv_activity_service_layout);
        // The sub-categories arrive asynchronously, so the row count is awaited before any text is
        // read.
        assertTrue(Screens.waitFor(() -> rows.getAdapter().getCount() == 3));
        assertEquals(Arrays.asList("中餐", "火锅", "快餐小吃"), texts(rows, 0, R.id.tv_act_serv_it_title));
        assertEquals("餐饮美食", items.getMyTitle().getText().toString());

        // Clicking row 0 (中餐) starts the merchant list. peekNextStartedActivity reads the intent
        // without removing it from the started-activity queue.
        rows.performItemClick(null, 0, 0);
        Intent intent = shadowOf(items).peekNextStartedActivity();
        // The intent carries the row's own category code, and the region code comes from
        // PublicStaticData as set in reset.
        assertEquals("1101", intent.getStringExtra("category"));
        assertEquals("130101", intent.getStringExtra("regioncode"));
        assertEquals("中餐", intent.getStringExtra("title"));
        assertEquals("餐饮美食", intent.getStringExtra("name"));
        ServiceItemDetailsActivity details = Screens.next(items);
        ListView list = list(details);
        // The same region and category as the screen's first page, fetched here so the expected
        // merchants match what the stub server returns to the screen.
        JSONArray merchants = merchants("api/merchant/list?page=1&limit=20&regionCode=130101&categoryCode=1101");
        assertEquals(2, merchants.size());
        assertTrue(Screens.waitFor(() -> "共2个结果".equals(text(details, R.id.tv_total))));
        assertEquals("餐饮美食 —— 中餐", text(details, R.id.tv_act_serv_itemdetails_llll));
        assertEquals("中餐", details.getMyTitle().getText().toString());
        // Rows are numbered from 1 in list order, with the number prefixed to the merchant's name.
        List<String> numbered = Arrays.asList("1." + merchants.getJSONObject(0).getString("name"),
                "2." + merchants.getJSONObject(1).getString("name"));
        // Texts are read from position 1 because position 0 of the refreshable list is the pull
        // header.
        assertEquals(numbered, texts(list, 1, R.id.tv_act_serv_details_title));
        // a numbered marker at each merchant
        Marker second = marker(details, "2");
        assertEquals(merchants.getJSONObject(1).getDoubleValue("address_lat"), second.getPosition().latitude, 1e-9);
        assertEquals(merchants.getJSONObject(1).getDoubleValue("address_lng"), second.getPosition().longitude, 1e-9);

        // pulled up: page 2 (none left) adds nothing; pulled down: page 1 again
        PullToRefreshListView pull = (PullToRefreshListView) details.findViewById(R.id.lv_forscrollview);
        pull(details, pull, -300);
        // Checked right after release, so the gesture itself started the load and not some later
        // event.
        assertTrue(pull.isRefreshing());
        assertTrue(Screens.waitFor(() -> !pull.isRefreshing()));
        // With only two merchants, page 2 is empty and the numbered rows stay as they were.
        assertEquals(numbered, texts(list, 1, R.id.tv_act_serv_details_title));
        pull(details, pull, 300);
        assertTrue(pull.isRefreshing());
        assertTrue(Screens.waitFor(() -> !pull.isRefreshing()));
        assertEquals(numbered, texts(list, 1, R.id.tv_act_serv_details_title));

        // call: the number shown, the dialler opened with it
        JSONObject first = merchants.getJSONObject(0);
        // Passing null as convertView makes the adapter build a fresh row for position 1, the
        // first merchant, with its click listeners attached.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.ll_listitem_call).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(first.getString("phone"), text(dialog, R.id.tv_tel_dialog_tel));
        dialog.findViewById(R.id.tv_tel_dialog_hujiao).performClick();
        // getNextStartedActivity removes the dial intent from the queue, so the later peek sees
        // the navigation intent rather than this one.
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + first.getString("phone"), dial.getDataString());
        // Cancel dismisses the dialog without starting anything further.
        dialog.findViewById(R.id.tv_tel_dialog_quxiao).performClick();
        assertFalse(dialog.isShowing());

        // navigation to the merchant
        row.findViewById(R.id.ll_act_serv_de_item_daohang).performClick();
        // The navigation screen receives the merchant's coordinates as the lat and lng double
        // extras, and 0 is the fallback when an extra is missing.
        Intent navigate = shadowOf(details).peekNextStartedActivity();
        assertEquals(DaoHangActivity.class.getName(), navigate.getComponent().getClassName());
        assertEquals(first.getDoubleValue("address_lat"), navigate.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(first.getDoubleValue("address_lng"), navigate.getDoubleExtra("lng", 0), 1e-9);
        assertFalse(Screens.next(details).isFinishing());

        // the row: the merchant's details (row 1: the list's first row is the pull header)
        list.performItemClick(null, 2, 2);
        Intent open = shadowOf(details).peekNextStartedActivity();
        JSONObject other = merchants.getJSONObject(1);
        assertEquals(MerchantDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The details screen gets the merchant's id, name and phone as separate extras, plus the
        // whole MerchantBean as a Serializable.
        assertEquals(other.getIntValue("id"), open.getIntExtra("msgId", 0));
        assertEquals(other.getString("name"), open.getStringExtra("title"));
        assertEquals(other.getString("phone"), open.getStringExtra("tel"));
        assertEquals(other.getString("name"), ((MerchantBean) open.getSerializableExtra("MerchantBean")).getName());
        assertFalse(Screens.next(details).isFinishing());
    }

    @Test
    public void aTappedMarkerIsCentredAndTheOwnPositionMarkerIsNoMerchant() {
        // Row 0 of 餐饮美食 is 中餐, the same two-merchant list as the first test.
        ServiceItemDetailsActivity details = details(items("11", "餐饮美食"), 0);
        assertTrue(Screens.waitFor(() -> "共2个结果".equals(text(details, R.id.tv_total))));
        MapView map = (MapView) details.findViewById(R.id.map);
        Marker second = marker(details, "2");
        // the map moved over marker 2, closer in; a tap on it brings the camera back to zoom 11 there
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(second.getPosition(), 15));
        tapMiddle(details, map);
        // The marker tap re-centres the camera on the marker and resets zoom to 11 (15 → 11).
        assertEquals(11, map.getMap().getCameraPosition().zoom, 0);
        assertEquals(second.getPosition().latitude, map.getMap().getCameraPosition().target.latitude, 1e-9);
        // The marker titles stay 1 and 2, so the tap added or removed no merchant marker.
        assertEquals(Arrays.asList("1", "2"), numberedMarkers(map));

        // the own-position marker (at PublicStaticData.lat, lng): nothing happens
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 15));
        tapMiddle(details, map);
        // Zoom stays at 15, which shows the tap on this marker moved no camera.
        assertEquals(15, map.getMap().getCameraPosition().zoom, 0);
        assertEquals(Arrays.asList("1", "2"), numberedMarkers(map));
    }

    @Test
    public void theIndustryFilterTreeNarrowsTheListAndClearingItRestoresIt() {
        ServiceItemDetailsActivity details = details(items("11", "餐饮美食"), 0);
        ListView list = list(details);
        assertTrue(Screens.waitFor(() -> "共2个结果".equals(text(details, R.id.tv_total))));

        // The filter icon opens a PopupWindow, which is fetched through the application's shadow
        // because it is not part of the activity's view tree.
        details.findViewById(R.id.iv_activity_service_itemdetails_layout_gq).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View tree = popup.getContentView();
        assertEquals("共2个结果", text(tree, R.id.dialog_total));
        ListView industries = (ListView) tree.findViewById(R.id.lv_shaixuan_category);
        ListAdapter top = industries.getAdapter();
        // The 28 top-level industries load asynchronously into the popup's list.
        assertTrue(Screens.waitFor(() -> top.getCount() == 28));
        // Positions are looked up by name, so the checks don't depend on the order in which the
        // server returns industries.
        int food = position(top, "餐饮美食");
        int travel = position(top, "旅游出行");

        // one industry open at a time, showing its sub-categories
        View foodRow = top.getView(food, null, industries);
        ((TextView) foodRow.findViewById(R.id.tv_shaixuan_category_item)).performClick();
        assertTrue(((GetAllHyBean4) top.getItem(food)).getOpen());
        View travelRow = top.getView(travel, null, industries);
        ((TextView) travelRow.findViewById(R.id.tv_shaixuan_category_item)).performClick();
        assertTrue(((GetAllHyBean4) top.getItem(travel)).getOpen());
        // Opening travel closed food, so at most one industry is open at a time.
        assertFalse(((GetAllHyBean4) top.getItem(food)).getOpen());
        ((TextView) foodRow.findViewById(R.id.tv_shaixuan_category_item)).performClick();
        // The sub-category list sits inside the industry's own row view, and it becomes visible
        // once the industry is open again.
        ListView children = (ListView) foodRow.findViewById(R.id.lv_shaixuanitem);
        assertEquals(View.VISIBLE, children.getVisibility());
        assertEquals(Arrays.asList("中餐", "火锅", "快餐小吃"), texts(children, 0, R.id.tv_shaixuan_erji_category_item));

        // 快餐小吃: its merchants in the region, the title and count follow
        children.getAdapter().getView(2, null, children).findViewById(R.id.tv_shaixuan_erji_category_item).performClick();
        assertTrue(Screens.waitFor(() -> "共1个结果".equals(text(details, R.id.tv_total))));
        // The popup's count follows the screen's count, so both show 共1个结果.
        assertEquals("共1个结果", text(tree, R.id.dialog_total));
        assertEquals(Arrays.asList("1.正定八大碗"), texts(list, 1, R.id.tv_act_serv_details_title));
        assertEquals("快餐小吃", details.getMyTitle().getText().toString());
        assertEquals("餐饮美食 —— 快餐小吃", text(details, R.id.tv_act_serv_itemdetails_llll));

        // a sub-category with no merchant here: the server's answer, an empty list
        ((TextView) top.getView(travel, null, industries).findViewById(R.id.tv_shaixuan_category_item)).performClick();
        ListView travelChildren = (ListView) top.getView(travel, null, industries).findViewById(R.id.lv_shaixuanitem);
        travelChildren.getAdapter().getView(0, null, travelChildren).findViewById(R.id.tv_shaixuan_erji_category_item).performClick();
        // An empty answer sets the count to 0 and shows a toast instead of rows.
        assertTrue(Screens.waitFor(() -> "共0个结果".equals(text(details, R.id.tv_total))));
        assertEquals("暂无相关商家", ShadowToast.getTextOfLatestToast());
        // Only the header remains, so reading from position 1 gives no texts.
        assertEquals(0, texts(list, 1, R.id.tv_act_serv_details_title).size());
        // pulled down: the same answer; the next load, no pull, shows its progress again
        PullToRefreshListView pull = (PullToRefreshListView) details.findViewById(R.id.lv_forscrollview);
        pull(details, pull, 300);
        assertTrue(Screens.waitFor(() -> !pull.isRefreshing()));

        // cleared: the list the screen was opened with
        tree.findViewById(R.id.iv_shaixuan_dialog_clear).performClick();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        assertFalse(popup.isShowing());
        // The list returns to the category and title the screen was opened with.
        assertTrue(Screens.waitFor(() -> "共2个结果".equals(text(details, R.id.tv_total))));
        assertEquals("中餐", details.getMyTitle().getText().toString());
        assertEquals("餐饮美食 —— 中餐", text(details, R.id.tv_act_serv_itemdetails_llll));
    }

    @Test
    public void code37ListsItsThreeRowsAndCode10TheRegionsDepartments() {
        ServiceItemActivity social = items("37", "社会组织");
        ListView rows = (ListView) social.findViewById(R.id.lv_activity_service_layout);
        // Code 37's rows are checked at once, without waitFor, so they are present as soon as the
        // screen is set up.
        assertEquals(Arrays.asList("社会团体", "基金会", "民办非企业单位"), texts(rows, 0, R.id.tv_act_serv_it_title));
        rows.performItemClick(null, 1, 1);
        // For code 37 the intent's category is the section code itself, and the tapped row's name
        // goes in the title.
        Intent intent = shadowOf(social).getNextStartedActivity();
        assertEquals("37", intent.getStringExtra("category"));
        assertEquals("基金会", intent.getStringExtra("title"));
        // 35 is 畜牧养殖, whose rows come from the server
        ListView farming = (ListView) items("35", "畜牧养殖").findViewById(R.id.lv_activity_service_layout);
        // The rows for code 35 come from the server, so the test waits for both of them.
        assertTrue(Screens.waitFor(() -> farming.getAdapter().getCount() == 2));
        assertEquals(Arrays.asList("生猪养殖", "牛羊养殖"), texts(farming, 0, R.id.tv_act_serv_it_title));

        // the departments with an entry in the region; one with two numbers shows and dials the first
        ServiceItemActivity government = items("10", "党政机关");
        ListView departments = (ListView) government.findViewById(R.id.lv_activity_service_layout);
        assertTrue(Screens.waitFor(() -> departments.getAdapter().getCount() == 4));
        assertEquals(Arrays.asList("政府机关", "公安司法", "税务工商", "人力社保"), texts(departments, 0, R.id.tv_act_serv_it_title));
        // Row 2 is 税务工商, whose list holds one entry.
        ServiceItemDetailsActivity details = details(government, 2);
        ListView list = list(details);
        assertTrue(Screens.waitFor(() -> "共1个结果".equals(text(details, R.id.tv_total))));
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_listitem_call).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The entry has two numbers, and the dialog shows only the first.
        assertEquals("0311-87022366", text(dialog, R.id.tv_tel_dialog_tel));
        dialog.findViewById(R.id.tv_tel_dialog_hujiao).performClick();
        assertEquals("tel:0311-87022366", shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void aSectionListsItsIndustriesAndEachSectionItsOwnMerchants() {
        // The section screen lists its industries in a left-hand list that loads asynchronously.
        OtherThreeActivity key = sections("6666", "重点行业");
        ListView industries = (ListView) key.findViewById(R.id.lv_activity_otherthree_layout_left);
        assertTrue(Screens.waitFor(() -> industries.getAdapter().getCount() == 1));
        assertEquals(Arrays.asList("水电能源"), texts(industries, 0, R.id.tv_act_serv_it_title));
        assertEquals("重点行业", key.getMyTitle().getText().toString());
        industries.performItemClick(null, 0, 0);
        Intent intent = shadowOf(key).peekNextStartedActivity();
        assertEquals(ServiceItemDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the industry's code as category and the section's name as name, and
        // that name heads the breadcrumb.
        assertEquals("26", intent.getStringExtra("category"));
        assertEquals("重点行业", intent.getStringExtra("name"));
        ServiceItemDetailsActivity keyDetails = Screens.next(key);
        assertTrue(Screens.waitFor(() -> "共3个结果".equals(text(keyDetails, R.id.tv_total))));
        assertEquals("重点行业 —— 水电能源", text(keyDetails, R.id.tv_act_serv_itemdetails_llll));
        // a sub-category chosen in the filter lists all its merchants; cleared, the section's again
        keyDetails.findViewById(R.id.iv_activity_service_itemdetails_layout_gq).performClick();
        View tree = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView top = (ListView) tree.findViewById(R.id.lv_shaixuan_category);
        assertTrue(Screens.waitFor(() -> top.getAdapter().getCount() > 0));
        View energy = top.getAdapter().getView(position(top.getAdapter(), "水电能源"), null, top);
        energy.findViewById(R.id.tv_shaixuan_category_item).performClick();
        ListView children = (ListView) energy.findViewById(R.id.lv_shaixuanitem);
        // Child 0 of 水电能源 is 电力供应. Choosing it lists all of that sub-category's merchants, not
        // just the section's.
        children.getAdapter().getView(0, null, children).findViewById(R.id.tv_shaixuan_erji_category_item).performClick();
        assertTrue(Screens.waitFor(() -> "共2个结果".equals(text(keyDetails, R.id.tv_total))));
        assertEquals("电力供应", keyDetails.getMyTitle().getText().toString());
        tree.findViewById(R.id.iv_shaixuan_dialog_clear).performClick();
        // The test first waits for the count to leave the filtered value, then checks that it is
        // the section's 3.
        assertTrue(Screens.waitFor(() -> !"共2个结果".equals(text(keyDetails, R.id.tv_total))));
        assertEquals("共3个结果", text(keyDetails, R.id.tv_total));

        // 龙头企业 has its own list: two of those three
        OtherThreeActivity leaders = sections("2222", "龙头企业");
        ListView leaderIndustries = (ListView) leaders.findViewById(R.id.lv_activity_otherthree_layout_left);
        assertTrue(Screens.waitFor(() -> leaderIndustries.getAdapter().getCount() == 1));
        leaderIndustries.performItemClick(null, 0, 0);
        ServiceItemDetailsActivity leaderDetails = Screens.next(leaders);
        assertTrue(Screens.waitFor(() -> "共2个结果".equals(text(leaderDetails, R.id.tv_total))));
        List<String> names = texts(list(leaderDetails), 1, R.id.tv_act_serv_details_title);
        // Either position is accepted because the two leaders' order is not fixed, and the list
        // itself is the failure message.
        assertTrue(names.toString(), names.contains("1.国网石家庄供电公司") || names.contains("2.国网石家庄供电公司"));

        // 本地特色: two industries; 餐饮美食 holds one merchant of it
        OtherThreeActivity local = sections("3333", "本地特色");
        ListView localIndustries = (ListView) local.findViewById(R.id.lv_activity_otherthree_layout_left);
        assertTrue(Screens.waitFor(() -> localIndustries.getAdapter().getCount() == 2));
        assertEquals(Arrays.asList("餐饮美食", "水电能源"), texts(localIndustries, 0, R.id.tv_act_serv_it_title));
        localIndustries.performItemClick(null, 0, 0);
        ServiceItemDetailsActivity localDetails = Screens.next(local);
        // Row 0 of 本地特色 is 餐饮美食, which holds one merchant of the section.
        assertTrue(Screens.waitFor(() -> "共1个结果".equals(text(localDetails, R.id.tv_total))));
        assertEquals(Arrays.asList("1.正定八大碗"), texts(list(localDetails), 1, R.id.tv_act_serv_details_title));
    }

    // ------------------------------------------------------------ helpers

    /** ServiceItemActivity as UserDefinedActivity starts it. */
    private static ServiceItemActivity items(String code, String name) {
        // setup() takes the activity through create, start and resume, so the returned screen has
        // its views and has started its first load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceItemActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("name", name);
        return Robolectric.buildActivity(ServiceItemActivity.class, intent).setup().get();
    }

    /** OtherThreeActivity as UserDefinedActivity starts it. */
    private static OtherThreeActivity sections(String code, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherThreeActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("name", name);
        return Robolectric.buildActivity(OtherThreeActivity.class, intent).setup().get();
    }

    /** The merchant list a row of the sub-category list opens, once its rows are there. */
    private static ServiceItemDetailsActivity details(ServiceItemActivity items, int row) {
        // The test waits until the tapped row exists, so the click lands on a loaded row and not
        // on an empty list.
        ListView rows = (ListView) items.findViewById(R.id.lv_activity_service_layout);
        assertTrue(Screens.waitFor(() -> rows.getAdapter().getCount() > row));
        rows.performItemClick(null, row, row);
        return Screens.next(items);
    }

    private static ListView list(ServiceItemDetailsActivity details) {
        // getRefreshableView returns the ListView inside the pull widget. Its adapter counts the
        // pull header at position 0.
        return ((PullToRefreshListView) details.findViewById(R.id.lv_forscrollview)).getRefreshableView();
    }

    private static Marker marker(ServiceItemDetailsActivity details, String title) {
        // Searches the map's on-screen markers by title. An AssertionError naming the title fails
        // the test when no marker matches.
        for (Marker m : ((MapView) details.findViewById(R.id.map)).getMap().getMapScreenMarkers()) {
            if (title.equals(m.getTitle())) {
                return m;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    private static List<String> numberedMarkers(MapView map) {
        List<String> titles = new ArrayList<>();
        // Untitled markers, such as the own-position one, are skipped, so only the numbered
        // merchant markers are collected.
        for (Marker m : map.getMap().getMapScreenMarkers()) {
            if (m.getTitle() != null) {
                titles.add(m.getTitle());
            }
        }
        return titles;
    }

    private static void tapMiddle(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Finds the view's middle in screen coordinates. For example, a view at (0, 200) that is
        // 400 by 300 gives x 200 and y 350.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // Down and up share one downTime and are sent to the decor view, so the window's normal
        // dispatch routes them to whatever view lies under the point.
        touch(window, down, MotionEvent.ACTION_DOWN, x, y);
        touch(window, down, MotionEvent.ACTION_UP, x, y);
        Screens.settle(100);
    }

    /** A finger on the list's middle moved by dy (down: positive) and let go. */
    private static void pull(Activity activity, View view, int dy) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        touch(window, down, MotionEvent.ACTION_DOWN, x, y);
        // Ten moves of dy/10 each drag the finger gradually. For dy 300, y advances 30, 60, … up
        // to 300, and the up event is sent at the final point.
        for (int i = 1; i <= 10; i++) {
            touch(window, down, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f);
        }
        touch(window, down, MotionEvent.ACTION_UP, x, y + dy);
    }

    private static void touch(View window, long down, int action, float x, float y) {
        // eventTime is the current uptime and metaState is 0. recycle returns the event to the
        // pool once dispatch has finished with it.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    private static int position(ListAdapter adapter, String name) {
        // A linear search over the adapter's items by name. An AssertionError carrying the name
        // fails the test when the name is absent.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((GetAllHyBean4) adapter.getItem(i)).getName())) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    /** One text of each row as the list's adapter draws it, from row {@code from} on (footers left out). */
    private static List<String> texts(ListView list, int from, int id) {
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        // Footers are excluded at the end, and from skips rows at the start. For example, 4
        // adapter rows with 1 footer and from 1 give rows 1 and 2.
        for (int i = from; i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static JSONArray merchants(String path) {
        // The merchants sit in the response's data.merchant array.
        return JSON.parseObject(get(path)).getJSONObject("data").getJSONArray("merchant");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String get(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StubServer.base() + path).openConnection();
            try (InputStream in = c.getInputStream()) {
                // The delimiter \A matches only at the start of input, so next() returns the whole
                // body in one token.
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            // Any failure, whether connection, status or an empty body, becomes an AssertionError,
            // so the calling test fails without declaring checked exceptions.
            throw new AssertionError(e);
        }
    }
}
