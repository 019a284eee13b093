/*
 * Drives TradeClassifyDetailsActivity, the merchant list, under Robolectric, opening it the ways
 * the app does: from the home search, from its own search box, from a category's sub-category list
 * and directly by intent. Expected rows are fetched directly from StubServer with the parameters
 * the screen should send and compared by name with the MerchantBean items that rows() reads from
 * the list's adapter. homeCity resets the static city and location before every test, which is why
 * the expected requests use regionCode 130101. Further helpers fill the city picker, read popup
 * and grid rows as text, and send touch events for map taps and the pull-up gesture.
 */
package com.jalvemex.zhhy.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.ChooseCityActivity;
import com.jalvemex.zhhy.activity.MainActivity;
import com.jalvemex.zhhy.activity.MerchantDetailsActivity;
import com.jalvemex.zhhy.activity.TradeClassifyActivity;
import com.jalvemex.zhhy.activity.TradeClassifyDetailsActivity;
import com.jalvemex.zhhy.model.MerchantBean;
import com.jalvemex.zhhy.utils.PublicStaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The merchant list (TradeClassifyDetailsActivity): by keyword and by category, paging, the
 * filter popup, the city, the map and a row opening its merchant.
 */
@RunWith(AppTestRunner.class)
public class MerchantListTest {

    @Before
    public void homeCity() throws Exception {
        PublicStaticData.cityName = "石家庄市";
        PublicStaticData.cityId = "130101";
        // The location is zeroed so no position set by an earlier test carries over.
        PublicStaticData.lat = 0;
        PublicStaticData.lng = 0;
    }

    @Test
    public void homeSearchListsTheMatchingMerchantsAndARowOpensItsMerchant() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fragment_main_layout_search_iv).performClick();
        // An empty keyword is refused with a toast; peekNextStartedActivity shows nothing was
        // started, without consuming the queue.
        assertEquals(main.getString(R.string.key_words_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());
        ((EditText) main.findViewById(R.id.fragment_main_layout_search_edit)).setText("医院");
        main.findViewById(R.id.fragment_main_layout_search_iv).performClick();
        TradeClassifyDetailsActivity list = Screens.next(main);

        // The expected rows come from the same keyword and the reset city id as region.
        assertEquals(names(server("api/merchant/list", "keywords", "医院", "regionCode", "130101")), loaded(list));
        assertEquals("医院", ((TextView) list.findViewById(R.id.activity_trade_classify_details_name_tv)).getText().toString());
        // A keyword list hides the filter icon.
        assertEquals(View.GONE, list.findViewById(R.id.activity_trade_classify_details_type_iv).getVisibility());
        assertEquals("石家庄市", ((TextView) list.findViewById(R.id.activity_trade_classify_details_city_tv)).getText().toString());

        MerchantBean first = rows(list).get(0);
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.activity_trade_classify_details_lv)).getRefreshableView();
        // Position 1 is the first merchant because position 0 is a header, so it opens
        // rows(list).get(0).
        shadowOf(lv).performItemClick(1);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(MerchantDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first.getId(), open.getIntExtra("msgId", 0));
        assertEquals(first.getName(), open.getStringExtra("title"));
        // The whole bean is passed as a Serializable extra alongside its id and name.
        assertEquals(first.getName(), ((MerchantBean) open.getSerializableExtra("MerchantBean")).getName());
    }

    @Test
    public void itsOwnSearchBoxOpensANewKeywordListAndAnEmptyKeywordIsRefused() {
        TradeClassifyDetailsActivity list = byKeyword("医院");
        EditText box = list.findViewById(R.id.activity_trade_classify_details_search_edit);

        list.findViewById(R.id.activity_trade_classify_details_search_iv).performClick();
        assertEquals(list.getString(R.string.key_words_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).peekNextStartedActivity());

        box.setText("银行");
        // The keyboard's search action does what the search icon does: it opens a new keyword
        // list, TYPE 2, for the typed text.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TradeClassifyDetailsActivity second = Screens.next(list);
        assertEquals(2, second.getIntent().getIntExtra("TYPE", 0));
        assertEquals("银行", second.getIntent().getStringExtra("KEYWORDS"));
        assertTrue(loaded(second).contains("河北银行"));
    }

    @Test
    public void pullUpAppendsTheNextPage() throws Exception {
        // "区" is in 35 of 石家庄's addresses: a first page of 20 and a second of 15
        JSONObject second = server("api/merchant/list", "keywords", "区", "regionCode", "130101", "page", "2", "limit", "20");
        TradeClassifyDetailsActivity list = byKeyword("区");
        List<String> firstPage = loaded(list);
        assertEquals(20, firstPage.size());

        pullUp((PullToRefreshListView) list.findViewById(R.id.activity_trade_classify_details_lv));
        // Pulling up loads the next page in the background, so the test waits for more than 20
        // rows.
        assertTrue(Screens.waitFor(() -> rows(list).size() > 20));
        List<String> expected = new ArrayList<>(firstPage);
        expected.addAll(names(second));
        // The next page is appended after the first, in server order.
        assertEquals(expected, names(rows(list)));
    }

    @Test
    public void theMapShowsANumberedMarkerForEachRowAndATapSelectsItsRow() {
        TradeClassifyDetailsActivity list = byKeyword("医院");
        List<MerchantBean> rows = rows(list);
        MapView mapView = list.findViewById(R.id.activity_trade_classify_details_map);
        AMap map = mapView.getMap();

        // Only markers with a title count as row markers; any untitled marker on the map is left
        // out.
        List<Marker> numbered = numbered(map);
        assertEquals(rows.size(), numbered.size());
        for (int i = 0; i < rows.size(); i++) {
            // Titles number the rows from 1, e.g. row 0 is marker "1", at that row's latitude and
            // longitude.
            assertEquals(String.valueOf(i + 1), numbered.get(i).getTitle());
            assertEquals(rows.get(i).getAddress_lat(), numbered.get(i).getPosition().latitude, 1e-9);
            assertEquals(rows.get(i).getAddress_lng(), numbered.get(i).getPosition().longitude, 1e-9);
        }
        // The camera starts on the first row's position at zoom 16.5.
        assertEquals(rows.get(0).getAddress_lat(), map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(16.5f, map.getCameraPosition().zoom, 0f);

        // the camera is on merchant 1, so its marker is in the middle of the map
        tap(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f);
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.activity_trade_classify_details_lv)).getRefreshableView();
        Screens.settle(100);
        // Selecting merchant 1 scrolls the list to adapter position 1, the first merchant after
        // the header.
        assertEquals(1, lv.getFirstVisiblePosition());
        // The tap selects a row without adding or removing row markers.
        assertEquals(rows.size(), numbered(map).size());
    }

    @Test
    public void aCategoryFromItsSubCategoryListCanBeFilteredAndTheFilterCleared() throws Exception {
        TradeClassifyDetailsActivity list = byCategory("餐饮美食", "11", "中餐");
        // This sub-category lists with an empty keyword and category code 1101 in the reset city.
        assertEquals(names(server("api/merchant/list", "keywords", "", "regionCode", "130101", "categoryCode", "1101")),
                loaded(list));

        list.findViewById(R.id.activity_trade_classify_details_type_iv).performClick();
        // The filter icon opens a popup whose list is loaded in the background.
        PopupWindow popup = popup();
        ListView choices = popup.getContentView().findViewById(R.id.lv_shaixuan_category);
        assertTrue(Screens.waitFor(() -> choices.getAdapter().getCount() > 0));
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            offered.add(text(choices.getAdapter().getView(i, null, choices)));
        }
        // The popup offers the sub-categories the server returns for code 1101, in order.
        assertEquals(names(server("api/common/getCategory", "code", "1101").getJSONObject("data").getJSONArray("category")), offered);

        // The choice is found by name, so the test does not depend on its position.
        shadowOf(choices).performItemClick(offered.indexOf("川菜"));
        // Choosing a sub-category reloads the list and closes the popup.
        assertTrue(Screens.waitFor(() -> loaded(list).equals(Collections.singletonList("蜀香阁川菜"))));
        assertFalse(popup.isShowing());

        list.findViewById(R.id.activity_trade_classify_details_type_iv).performClick();
        popup().getContentView().findViewById(R.id.iv_shaixuan_dialog_clear).performClick();
        // Clearing the filter reloads the list for 1101 again, back to its two merchants.
        assertTrue(Screens.waitFor(() -> rows(list).size() == 2));
        assertEquals(Arrays.asList("燕赵老菜馆", "蜀香阁川菜"), names(rows(list)));
    }

    /** The list of code 10 as a sub-category list would open it (the home grid's 党政机关 lists its departments instead). */
    @Test
    public void theFilterOfTheGovernmentCategoryListsItsDepartmentsInTheCity() throws Exception {
        // TYPE 1 with a name and TYPECODE opens a category list directly, without a sub-category
        // screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeClassifyDetailsActivity.class)
                .putExtra("TYPE", 1).putExtra("NAME", "党政机关").putExtra("TYPECODE", "10");
        TradeClassifyDetailsActivity list = Robolectric.buildActivity(TradeClassifyDetailsActivity.class, intent).setup().get();
        // The wait's result is not asserted; the popup check below fails anyway if the list never
        // loads.
        Screens.waitFor(() -> !rows(list).isEmpty());
        list.findViewById(R.id.activity_trade_classify_details_type_iv).performClick();
        ListView choices = popup().getContentView().findViewById(R.id.lv_shaixuan_category);
        assertTrue(Screens.waitFor(() -> choices.getAdapter().getCount() > 0));
        // The popup here lists the city's departments from getGovList2 rather than sub-categories.
        JSONArray gov = server("api/category/getGovList2", "regionCode", "130101").getJSONObject("data").getJSONArray("category");
        assertEquals(gov.size(), choices.getAdapter().getCount());
        shadowOf(choices).performItemClick(0);
        String department = gov.getJSONObject(0).getString("code");
        // Choosing the first department reloads the list to one merchant whose category code
        // starts with that department's code.
        assertTrue(Screens.waitFor(() -> rows(list).size() == 1 && rows(list).get(0).getCategory_code().startsWith(department)));
    }

    @Test
    public void theSectionsGoToTheirOwnLists() throws Exception {
        TradeClassifyDetailsActivity key = byCategory("水电能源", "26", "重点行业");
        // Each section sends its own code and categoryCode to getmList instead of the plain list
        // request.
        assertEquals(names(server("api/merchant/getmList", "code", "6666", "regionCode", "130101", "categoryCode", "2690")),
                loaded(key));
        assertEquals(3, rows(key).size());

        TradeClassifyDetailsActivity local = byCategory("水电能源", "26", "本地特色");
        assertEquals(names(server("api/merchant/getmList", "code", "3333", "regionCode", "130101", "categoryCode", "2691")),
                loaded(local));

        TradeClassifyDetailsActivity leaders = byCategory("水电能源", "26", "龙头企业");
        // The leading-companies section is checked against fixed names rather than a server reply.
        assertEquals(Arrays.asList("国网石家庄供电公司", "新奥燃气石家庄公司"), loaded(leaders));
    }

    @Test
    public void aCityChosenForTheListReloadsItThere() throws Exception {
        TradeClassifyDetailsActivity list = byKeyword("医院");
        // Tapping the city opens ChooseCityActivity from the list.
        list.findViewById(R.id.activity_trade_classify_details_city_tv).performClick();
        ChooseCityActivity choose = Screens.next(list);
        pick(choose, "河北省", "保定市", "市区");
        // The picker's result intent is handed back to the list as if the picker had returned,
        // matched on the intent that started it.
        shadowOf(list).receiveResult(new Intent(list, ChooseCityActivity.class), Activity.RESULT_OK,
                shadowOf(choose).getResultIntent());

        assertEquals("保定市", ((TextView) list.findViewById(R.id.activity_trade_classify_details_city_tv)).getText().toString());
        // The new city is shown and the list reloads with that city's results.
        assertTrue(Screens.waitFor(() -> loaded(list).equals(Collections.singletonList("保定市第一中心医院"))));
    }

    // ------------------------------------------------------------ helpers

    /** The list of a keyword, opened as the home tab's search opens it. */
    private static TradeClassifyDetailsActivity byKeyword(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeClassifyDetailsActivity.class)
                .putExtra("TYPE", 2).putExtra("KEYWORDS", keyword);
        TradeClassifyDetailsActivity list = Robolectric.buildActivity(TradeClassifyDetailsActivity.class, intent).setup().get();
        // Returns only once the first rows have loaded.
        assertTrue(Screens.waitFor(() -> !rows(list).isEmpty()));
        return list;
    }

    /** The home grid's entry, then the sub-category of that name. */
    private static TradeClassifyDetailsActivity byCategory(String type, String typeId, String sub) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeClassifyActivity.class)
                .putExtra("TYPEID", typeId).putExtra("TYPENAME", type);
        // The home grid's entry opens TradeClassifyActivity with the category's id and name.
        TradeClassifyActivity classify = Robolectric.buildActivity(TradeClassifyActivity.class, intent).setup().get();
        ListView subs = classify.findViewById(R.id.activity_trade_classify_layout_lv);
        assertTrue(Screens.waitFor(() -> subs.getAdapter().getCount() > 0));
        // at stays -1 if no row has that text, and when several do, the last one wins.
        int at = -1;
        for (int i = 0; i < subs.getAdapter().getCount(); i++) {
            if (text(subs.getAdapter().getView(i, null, subs)).equals(sub)) {
                at = i;
            }
        }
        shadowOf(subs).performItemClick(at);
        TradeClassifyDetailsActivity list = Screens.next(classify);
        assertTrue(Screens.waitFor(() -> !rows(list).isEmpty()));
        return list;
    }

    /** Taps a province, a city (unless a municipality) and a district in the city picker. */
    private static void pick(ChooseCityActivity choose, String... names) {
        // Three names mean province, city and district grids in that order; two skip the city
        // grid, as for a municipality.
        int[] grids = names.length == 3
                ? new int[]{R.id.gv_bottom, R.id.gv_top, R.id.gv_mid} : new int[]{R.id.gv_bottom, R.id.gv_mid};
        for (int g = 0; g < grids.length; g++) {
            GridView grid = choose.findViewById(grids[g]);
            String name = names[g];
            // Each grid is filled after the previous tap, so the test waits for the name to appear
            // before clicking it.
            assertTrue(name, Screens.waitFor(() -> position(grid, name) >= 0));
            shadowOf(grid).performItemClick(position(grid, name));
        }
    }

    private static int position(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (text(grid.getAdapter().getView(i, null, grid)).equals(name)) {
                return i;
            }
        }
        // -1 means the name is not in the grid.
        return -1;
    }

    /** The text a row shows. */
    private static String text(View row) {
        // Text is collected depth first and joined with no separator, e.g. a row holding TextViews
        // "A" and "B" reads "AB".
        if (row instanceof TextView) {
            return ((TextView) row).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (row instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) row;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(text(group.getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static List<MerchantBean> rows(TradeClassifyDetailsActivity list) {
        ListAdapter adapter = ((PullToRefreshListView) list.findViewById(R.id.activity_trade_classify_details_lv))
                .getRefreshableView().getAdapter();
        // The header wrapper is removed so indices and count cover only merchant rows.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<MerchantBean> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add((MerchantBean) adapter.getItem(i));
        }
        return out;
    }

    /** The rows' names once the list has loaded. */
    private static List<String> loaded(TradeClassifyDetailsActivity list) {
        // The wait is not asserted; if nothing loads, the empty list returned makes the caller's
        // comparison fail.
        Screens.waitFor(() -> !rows(list).isEmpty());
        return names(rows(list));
    }

    private static List<String> names(List<MerchantBean> rows) {
        List<String> out = new ArrayList<>();
        for (MerchantBean m : rows) {
            out.add(m.getName());
        }
        return out;
    }

    private static List<String> names(JSONObject reply) {
        // Reads the merchant array out of a list reply's data object.
        return names(reply.getJSONObject("data").getJSONArray("merchant"));
    }

    private static List<String> names(JSONArray items) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            out.add(items.getJSONObject(i).getString("name"));
        }
        return out;
    }

    private static PopupWindow popup() {
        // The most recently shown popup is read from the application's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static List<Marker> numbered(AMap map) {
        List<Marker> out = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) {
            // A title marks a numbered row marker; untitled markers are skipped.
            if (m.getTitle() != null) {
                out.add(m);
            }
        }
        return out;
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Scrolls to the last row and drags the list upwards past its footer, as a finger does. */
    private static void pullUp(PullToRefreshListView ptr) {
        ListView lv = ptr.getRefreshableView();
        // Selecting the second-last adapter position brings the list's end into view before
        // dragging.
        lv.setSelection(lv.getCount() - 2);
        Screens.settle(200);
        float x = ptr.getWidth() / 2f;
        // The drag starts 5 px above the bottom edge, in the middle horizontally.
        float y = ptr.getHeight() - 5;
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 60 px each, 20 ms apart, drag the finger 600 px upwards past the footer.
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        // The finger is lifted where the last move ended, 600 px above the start.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    /** The stand-in server's reply to a GET, as the app's requests reach it. */
    private static JSONObject server(String path, String... params) throws Exception {
        // params are name and value pairs, each value URL-encoded as UTF-8 and each pair followed
        // by '&'.
        StringBuilder url = new StringBuilder(StubServer.base()).append(path).append('?');
        for (int i = 0; i < params.length; i += 2) {
            url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
        }
        try (InputStream in = new URL(url.toString()).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // With \A as the delimiter, the whole body is read as one token and parsed as a JSON
            // object.
            return JSON.parseObject(s.useDelimiter("\\A").next());
        }
    }
}
