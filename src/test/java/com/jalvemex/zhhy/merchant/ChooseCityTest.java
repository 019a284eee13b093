/*
 * Walks the city picker from the home tab through its province, city and district grids and checks
 * each grid against the getAllRegion reply fetched by the test. The chosen district is then
 * followed into the static PublicStaticData fields, the shared preferences, the picker's result
 * intent, the home tab's city label and the merchant search. Because the app keeps its city and
 * reload flag in static fields, @Before resets them so the tests do not depend on each other's
 * order. Grid cells are read by rendering each adapter item and taking its tv_activity_choosecity
 * text.
 */
package com.jalvemex.zhhy.merchant;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.ChooseCityActivity;
import com.jalvemex.zhhy.activity.MainActivity;
import com.jalvemex.zhhy.activity.TradeClassifyDetailsActivity;
import com.jalvemex.zhhy.utils.PublicStaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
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
 * City choice (ChooseCityActivity): provinces, cities and districts from getAllRegion; the chosen
 * district becomes the current city of the home tab and of the merchant list.
 */
@RunWith(AppTestRunner.class)
public class ChooseCityTest {

    /**
     * isResh is reset because closingWithoutAChoiceKeepsTheCity sets it to true before opening the
     * picker.
     */
    @Before
    public void homeCity() throws Exception {
        PublicStaticData.cityName = "石家庄市";
        PublicStaticData.cityId = "130101";
        PublicStaticData.isResh = false;
    }

    @Test
    public void aDistrictChosenOnTheHomeTabBecomesTheCityOfItAndOfTheMerchantList() throws Exception {
        // The controller is kept so the home screen can be paused and resumed after the picker
        // closes.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.fragment_main_layout_city_tv).performClick();
        ChooseCityActivity choose = Screens.next(main);

        GridView provinces = choose.findViewById(R.id.gv_bottom);
        JSONArray regions = server("api/common/getAllRegion").getJSONObject("data").getJSONArray("region");
        assertTrue(Screens.waitFor(() -> provinces.getAdapter().getCount() == regions.size()));
        // Provinces are matched on their "title" field, while cities and districts further down
        // use "name".
        assertEquals(field(regions, "title"), shown(provinces));

        tap(choose, R.id.gv_bottom, "河北省");
        // The first region's children are the expected city names, so this holds only while the
        // first region in the reply is the one tapped.
        assertEquals(field(regions.getJSONObject(0).getJSONArray("children"), "name"), shown(choose.findViewById(R.id.gv_top)));
        tap(choose, R.id.gv_top, "保定市");
        assertEquals(Arrays.asList("市区", "竞秀区", "莲池区", "清苑区"), shown(choose.findViewById(R.id.gv_mid)));
        tap(choose, R.id.gv_mid, "竞秀区");

        // A district tap finishes the picker, sets both static city fields and writes the code to
        // the config preferences.
        assertTrue(choose.isFinishing());
        assertEquals("竞秀区", PublicStaticData.cityName);
        assertEquals("130602", PublicStaticData.cityId);
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.jalvemex.zhhy_system_config", Context.MODE_PRIVATE);
        assertEquals("130602", prefs.getString("com.jalvemex.zhhycity_code", ""));

        // Pausing and resuming the home screen is what makes it read the city again and redraw its
        // label.
        controller.pause().resume();
        assertEquals("竞秀区", ((TextView) main.findViewById(R.id.fragment_main_layout_city_tv)).getText().toString());

        ((EditText) main.findViewById(R.id.fragment_main_layout_search_edit)).setText("医院");
        main.findViewById(R.id.fragment_main_layout_search_iv).performClick();
        TradeClassifyDetailsActivity list = Screens.next(main);
        assertEquals("竞秀区", ((TextView) list.findViewById(R.id.activity_trade_classify_details_city_tv)).getText().toString());
        // Results for the chosen district must appear while a hospital from the earlier city must
        // not, which shows the search uses the new code.
        assertTrue(Screens.waitFor(() -> Screens.text(list).contains("保定市第一中心医院")));
        assertFalse(Screens.text(list).contains("河北省人民医院"));
    }

    @Test
    public void aMunicipalityGoesStraightToItsDistrictsAndItsWholeCityKeepsTheCityName() throws Exception {
        ChooseCityActivity choose = open();
        tap(choose, R.id.gv_bottom, "北京市");
        // For a municipality the city grid is hidden and its districts go straight into gv_mid.
        assertEquals(View.GONE, choose.findViewById(R.id.gv_top).getVisibility());
        assertEquals(Arrays.asList("市区", "东城区", "西城区", "朝阳区", "海淀区"), shown(choose.findViewById(R.id.gv_mid)));
        tap(choose, R.id.gv_mid, "东城区");
        assertEquals("东城区", PublicStaticData.cityName);
        assertEquals("110101", PublicStaticData.cityId);
        // The picker also returns the choice in its result intent, under "regioncode" and
        // "cityName".
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals("110101", result.getStringExtra("regioncode"));
        assertEquals("东城区", result.getStringExtra("cityName"));

        // the provinces it loads are kept for the other region pickers, once each
        ChooseCityActivity again = open();
        // After a second open the cached province list still has one entry per region, so loading
        // it again does not add duplicates.
        int provinces = server("api/common/getAllRegion").getJSONObject("data").getJSONArray("region").size();
        assertEquals(provinces, PublicStaticData.proList.size());
        tap(again, R.id.gv_bottom, "山东省");
        assertEquals(View.VISIBLE, again.findViewById(R.id.gv_top).getVisibility());
        tap(again, R.id.gv_top, "青岛市");
        // The whole-city entry keeps the city's own name and code, and returns that name under
        // "EName".
        tap(again, R.id.gv_mid, "市区");
        assertEquals("青岛市", PublicStaticData.cityName);
        assertEquals("370201", PublicStaticData.cityId);
        assertEquals("青岛市", shadowOf(again).getResultIntent().getStringExtra("EName"));
    }

    @Test
    public void closingWithoutAChoiceKeepsTheCity() {
        // Closing without a choice clears isResh while cityId stays at the @Before value.
        PublicStaticData.isResh = true;
        ChooseCityActivity choose = open();
        choose.findViewById(R.id.activity_all_city_finish_iv).performClick();
        assertTrue(choose.isFinishing());
        assertFalse(PublicStaticData.isResh);
        assertEquals("130101", PublicStaticData.cityId);
    }

    // ------------------------------------------------------------ helpers

    /** The picker as the home tab opens it, once its provinces are in. */
    private static ChooseCityActivity open() {
        // The picker is opened with a plain explicit intent with no extras.
        ChooseCityActivity choose = Robolectric.buildActivity(ChooseCityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseCityActivity.class)).setup().get();
        GridView provinces = choose.findViewById(R.id.gv_bottom);
        // Only waits until at least one province is shown; the full count is checked elsewhere.
        assertTrue(Screens.waitFor(() -> provinces.getAdapter().getCount() > 0));
        return choose;
    }

    private static void tap(ChooseCityActivity choose, int grid, String name) {
        GridView view = choose.findViewById(grid);
        int at = shown(view).indexOf(name);
        // The name is the failure message, so a missing entry reports which one was not found.
        assertTrue(name, at >= 0);
        shadowOf(view).performItemClick(at);
    }

    private static List<String> shown(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A fresh cell is inflated for each position with a null convertView, and only its
            // tv_activity_choosecity text is read.
            View cell = grid.getAdapter().getView(i, null, grid);
            out.add(((TextView) cell.findViewById(R.id.tv_activity_choosecity)).getText().toString());
        }
        return out;
    }

    private static List<String> field(JSONArray items, String key) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            out.add(items.getJSONObject(i).getString(key));
        }
        return out;
    }

    /** The stand-in server's reply to a GET, as the app's requests reach it. */
    private static JSONObject server(String path) throws Exception {
        // Unlike the category test's helper this takes no query parameters, and reads the whole
        // body as one token.
        try (InputStream in = new URL(StubServer.base() + path).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return JSON.parseObject(s.useDelimiter("\\A").next());
        }
    }
}
