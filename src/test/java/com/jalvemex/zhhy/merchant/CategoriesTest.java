/*
 * Drives the app from the loading screen through welcome and home into the category screens, and
 * checks each list against the reply the test fetches itself from StubServer for the same request,
 * so no category data is hard-coded. The @Before sets the static current city, which the app reads
 * when it asks for merchants. Each screen load is asynchronous, so every check first polls with
 * Screens.waitFor until the adapter holds the expected number of rows. Helpers turn adapter rows,
 * merchant beans and JSON arrays into plain string lists so whole lists can be compared with
 * assertEquals.
 */
package com.jalvemex.zhhy.merchant;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.AllTypeActivity;
import com.jalvemex.zhhy.activity.LoadingActivity;
import com.jalvemex.zhhy.activity.MainActivity;
import com.jalvemex.zhhy.activity.TradeClassifyActivity;
import com.jalvemex.zhhy.activity.TradeClassifyDetailsActivity;
import com.jalvemex.zhhy.activity.WelcomeActivity;
import com.jalvemex.zhhy.model.MerchantBean;
import com.jalvemex.zhhy.utils.PublicStaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * All categories (AllTypeActivity) and sub-categories (TradeClassifyActivity) from the home grid.
 */
@RunWith(AppTestRunner.class)
public class CategoriesTest {

    /**
     * The city fields are static and shared with the app, so each test sets them again; cityId
     * here is the regionCode the merchant request below is expected to carry.
     */
    @Before
    public void homeCity() throws Exception {
        PublicStaticData.cityName = "石家庄市";
        PublicStaticData.cityId = "130101";
    }

    @Test
    public void fromTheLauncherTheHomeGridOpensAllCategoriesAndEachTapGoesOneLevelOn() throws Exception {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Polls until the loading screen has queued its next activity, so Screens.next has an
        // intent to follow.
        assertTrue(Screens.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null));
        WelcomeActivity welcome = Screens.next(loading);
        welcome.findViewById(R.id.activity_welcome_layout_start_btn).performClick();
        MainActivity main = Screens.next(welcome);
        GridView home = main.findViewById(R.id.main_fragment_type_gv);

        // the grid's last entry: all categories
        shadowOf(home).performItemClick(home.getAdapter().getCount() - 1);
        AllTypeActivity all = Screens.next(main);
        GridView grid = all.findViewById(R.id.activity_all_type_gv);
        // The expected names come from the same endpoint the screen calls, so a change in the
        // server data changes both sides alike.
        List<String> expected = names(server("api/users/getAllCategory").getJSONObject("data").getJSONArray("category"));
        // The adapter fills only after the reply arrives, so the count is awaited before the
        // contents are compared.
        assertTrue(Screens.waitFor(() -> grid.getAdapter().getCount() == expected.size()));
        assertEquals(expected, shown(grid));

        // The row is found by its text rather than a fixed index, so the order the server gives
        // does not matter.
        shadowOf(grid).performItemClick(shown(grid).indexOf("医疗保健"));
        TradeClassifyActivity classify = Screens.next(all);
        assertEquals("医疗保健", ((TextView) classify.findViewById(R.id.activity_trade_classify_title_tv)).getText().toString());
        ListView subs = classify.findViewById(R.id.activity_trade_classify_layout_lv);
        // Fetching with code "15" checks that tapping that category made the sub-category screen
        // ask for this code.
        List<String> expectedSubs = names(server("api/common/getCategory", "code", "15").getJSONObject("data").getJSONArray("category"));
        assertTrue(Screens.waitFor(() -> subs.getAdapter().getCount() == expectedSubs.size()));
        assertEquals(expectedSubs, shown(subs));

        shadowOf(subs).performItemClick(shown(subs).indexOf("综合医院"));
        // A sub-category tap finishes the sub-category screen as it opens the merchant list.
        assertTrue(classify.isFinishing());
        TradeClassifyDetailsActivity list = Screens.next(classify);
        assertEquals("综合医院", ((TextView) list.findViewById(R.id.activity_trade_classify_details_name_tv)).getText().toString());
        // keywords is empty, and URLEncoder turns "" into "", giving "keywords=&"; regionCode
        // matches the cityId set in homeCity.
        List<String> merchants = names(server("api/merchant/list", "keywords", "", "regionCode", "130101",
                "categoryCode", "1501").getJSONObject("data").getJSONArray("merchant"));
        // The whole list is compared inside the wait, because merchants arrive after the screen
        // opens.
        assertTrue(Screens.waitFor(() -> merchants.equals(merchantNames(list))));

        // any other entry: that category's sub-categories
        shadowOf(home).performItemClick(0);
        // The home grid is tapped again from the same MainActivity, so the next screen is started
        // from main.
        TradeClassifyActivity gov = Screens.next(main);
        assertEquals("10", gov.getIntent().getStringExtra("TYPEID"));
        assertEquals("党政机关", ((TextView) gov.findViewById(R.id.activity_trade_classify_title_tv)).getText().toString());
        ListView govSubs = gov.findViewById(R.id.activity_trade_classify_layout_lv);
        List<String> departments = names(server("api/common/getCategory", "code", "10").getJSONObject("data").getJSONArray("category"));
        assertTrue(Screens.waitFor(() -> departments.equals(shown(govSubs))));
    }

    // ------------------------------------------------------------ helpers

    /** The text of each row of a list or grid, as its adapter draws it. */
    private static List<String> shown(AdapterView<?> view) {
        // Each row is built fresh with getView(i, null, view), so the text is what the adapter
        // draws, not what happens to be on screen; the cast is needed because AdapterView<?> only
        // returns Adapter.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            out.add(text(((ListAdapter) view.getAdapter()).getView(i, null, (ViewGroup) view)));
        }
        return out;
    }

    /**
     * Walks the row depth first and joins the text of every TextView; views that are neither give
     * "", so a row of an icon and a label "A" yields "A".
     */
    private static String text(View row) {
        if (row instanceof TextView) {
            return ((TextView) row).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                out.append(text(((ViewGroup) row).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static List<String> merchantNames(TradeClassifyDetailsActivity list) {
        ListAdapter adapter = ((PullToRefreshListView) list.findViewById(R.id.activity_trade_classify_details_lv))
                .getRefreshableView().getAdapter();
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so it is
        // unwrapped to count merchant rows only; the cast fails if it is not wrapped.
        adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(((MerchantBean) adapter.getItem(i)).getName());
        }
        return out;
    }

    private static List<String> names(JSONArray items) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            out.add(items.getJSONObject(i).getString("name"));
        }
        return out;
    }

    /** The stand-in server's reply to a GET, as the app's requests reach it. */
    private static JSONObject server(String path, String... params) throws Exception {
        // params are key, value pairs; for ("api/common/getCategory", "code", "15") the URL is
        // base + "api/common/getCategory?code=15&", and an odd count throws
        // ArrayIndexOutOfBoundsException.
        StringBuilder url = new StringBuilder(StubServer.base()).append(path).append('?');
        for (int i = 0; i < params.length; i += 2) {
            url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
        }
        try (InputStream in = new URL(url.toString()).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // With "\\A" as the delimiter the whole body is one token; an empty body makes next()
            // throw NoSuchElementException.
            return JSON.parseObject(s.useDelimiter("\\A").next());
        }
    }
}
