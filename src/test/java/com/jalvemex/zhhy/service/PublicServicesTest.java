/*
 * Drives PublicServerActivity and each screen its tiles open under Robolectric, against the server
 * at StubServer.base(). Each query test types into a field, clicks the button and compares what
 * the screen renders with fixed expected values. The weather and news tests instead fetch their
 * expected values from that server's endpoints here. Results that arrive over the network are
 * awaited with Screens.waitFor. query() clears toasts first, so the latest toast belongs to the
 * query just made. pullDown and touch send raw MotionEvents through the window, the way a finger
 * would, to drive the pull-to-refresh list.
 */
package com.jalvemex.zhhy.service;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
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
import com.jalvemex.zhhy.activity.BarCodeQueryActivity;
import com.jalvemex.zhhy.activity.CalendarActivity;
import com.jalvemex.zhhy.activity.ExpressQueryActivity;
import com.jalvemex.zhhy.activity.HourlyNewsActivity;
import com.jalvemex.zhhy.activity.HourlyNewsDetailsActivity;
import com.jalvemex.zhhy.activity.MainActivity;
import com.jalvemex.zhhy.activity.PublicServerActivity;
import com.jalvemex.zhhy.activity.TrainQueryActivity;
import com.jalvemex.zhhy.activity.WeatherForecastActivity;
import com.jalvemex.zhhy.utils.PublicStaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PublicServerActivity, started as UserDefinedActivity starts it (category 5555), and the screens
 * its tiles open: weather, parcel, barcode, train, calendar, and the news by type.
 */
@RunWith(AppTestRunner.class)
public class PublicServicesTest {

    @Before
    public void reset() {
        // A static field shared by every test in the JVM; each test starts from this city, and the
        // unknown-city test overrides it.
        PublicStaticData.cityName = "石家庄市";
    }

    @Test
    public void tilesOpenTheirScreensAndTheWeatherIsTheCurrentCitys() throws Exception {
        PublicServerActivity services = services();
        // Each row pairs a tile's view id with the activity it must start.
        Object[][] tiles = {
                {R.id.public_server_weather_lay, WeatherForecastActivity.class},
                {R.id.public_server_express_lay, ExpressQueryActivity.class},
                {R.id.public_server_news_lay, HourlyNewsActivity.class},
                {R.id.public_server_barcode_lay, BarCodeQueryActivity.class},
                {R.id.public_server_train_lay, TrainQueryActivity.class},
                {R.id.public_server_calendar_lay, CalendarActivity.class},
        };
        for (Object[] tile : tiles) {
            services.findViewById((Integer) tile[0]).performClick();
            assertEquals(((Class<?>) tile[1]).getName(), shadowOf(services).peekNextStartedActivity().getComponent().getClassName());
            // Taking the intent off the queue empties it again, so the next tile's peek sees only
            // its own click.
            shadowOf(services).getNextStartedActivity();
        }

        services.findViewById(R.id.public_server_weather_lay).performClick();
        WeatherForecastActivity weather = Screens.next(services);
        // Expected values come from the server's weather endpoint for the same city, URL-encoded
        // as UTF-8 since the name is not ASCII.
        JSONObject forecast = JSON.parseObject(get("api/query/weather?city=" + URLEncoder.encode("石家庄市", "UTF-8")))
                .getJSONObject("result");
        // The current-weather text stays empty until the reply is shown, so the checks below wait
        // for it.
        assertTrue(Screens.waitFor(() -> text(weather, R.id.weather_now_tv).length() > 0));
        assertEquals(forecast.getString("city"), text(weather, R.id.weather_city_tv));
        // Weather, two spaces, then temperature and ℃: weather X with temp 20 reads "X  20℃".
        assertEquals(forecast.getString("weather") + "  " + forecast.getString("temp") + "℃", text(weather, R.id.weather_now_tv));
        assertTrue(text(weather, R.id.weather_detail_tv).startsWith("湿度 " + forecast.getString("humidity") + "%  "));
        JSONArray daily = forecast.getJSONArray("daily");
        ListView days = (ListView) weather.findViewById(R.id.weather_daily_lv);
        // One row per entry of the daily array.
        assertEquals(daily.size(), days.getAdapter().getCount());
        JSONObject first = daily.getJSONObject(0);
        // Rows are drawn by the adapter's own getView: text1 holds date and weekday, text2 the
        // weather and the low~high range.
        assertEquals(first.getString("date") + "  " + first.getString("week"), rowText(days, 0, android.R.id.text1));
        assertEquals(first.getString("weather") + "  " + first.getString("templow") + "~" + first.getString("temphigh") + "℃",
                rowText(days, 0, android.R.id.text2));

        // home: the main screen, and this one closes
        services.findViewById(R.id.base_ll_search).performClick();
        // The home button starts MainActivity and finishes this screen.
        assertEquals(MainActivity.class.getName(), shadowOf(services).getNextStartedActivity().getComponent().getClassName());
        assertTrue(services.isFinishing());
    }

    @Test
    public void aCityTheWeatherServiceDoesNotKnowIsSaid() {
        // Set before services() so that the weather screen opens with a city the server does not
        // know.
        PublicStaticData.cityName = "不存在市";
        PublicServerActivity services = services();
        services.findViewById(R.id.public_server_weather_lay).performClick();
        WeatherForecastActivity weather = Screens.next(services);
        assertTrue(Screens.waitFor(() -> "暂无该城市的天气".equals(ShadowToast.getTextOfLatestToast())));
        // The city label still shows the configured name, and the day list stays empty.
        assertEquals("不存在市", text(weather, R.id.weather_city_tv));
        assertEquals(0, ((ListView) weather.findViewById(R.id.weather_daily_lv)).getAdapter().getCount());
    }

    @Test
    public void aParcelsTrackingIsListedAndAnEmptyOrUnknownNumberRefused() {
        ExpressQueryActivity express = open(R.id.public_server_express_lay);
        ListView list = (ListView) express.findViewById(R.id.express_query_lv);
        // A number of spaces only is refused like an empty one.
        query(express, R.id.express_query_number_et, "  ", R.id.express_query_tv);
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());

        query(express, R.id.express_query_number_et, "SF1234567890", R.id.express_query_tv);
        // Five tracking events for this number; rows 0 and 4 are the first and last of them.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 5));
        assertEquals("已签收，签收人：本人", rowText(list, 0, R.id.express_item_text_tv));
        assertEquals("2024-05-03 18:20:00", rowText(list, 0, R.id.express_item_time_tv));
        assertEquals("顺丰速运已收取快件", rowText(list, 4, R.id.express_item_text_tv));

        query(express, R.id.express_query_number_et, "SF0000000000", R.id.express_query_tv);
        // An unknown number empties the list left by the previous query.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 0));
        assertEquals("没有该单号的物流信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProductIsFoundByTheCodeTypedAndAnEmptyOrUnknownCodeRefused() {
        BarCodeQueryActivity barcode = open(R.id.public_server_barcode_lay);
        query(barcode, R.id.bar_code_et, "", R.id.bar_code_query_tv);
        assertEquals("请输入商品条码", ShadowToast.getTextOfLatestToast());

        query(barcode, R.id.bar_code_et, "6901234567892", R.id.bar_code_query_tv);
        // The result text is empty until the reply is shown.
        assertTrue(Screens.waitFor(() -> text(barcode, R.id.bar_code_result_tv).length() > 0));
        // Six labelled lines joined by \n, one per product field.
        assertEquals("条码：6901234567892\n名称：燕赵老酒 500ml\n品牌：燕赵\n规格：500ml/瓶\n参考价：68.00\n生产商：河北燕赵酒业有限公司",
                text(barcode, R.id.bar_code_result_tv));

        // a valid code of no known product, then a malformed one: the server's answer, no result
        query(barcode, R.id.bar_code_et, "6900000000007", R.id.bar_code_query_tv);
        assertTrue(Screens.waitFor(() -> "没有该商品的信息".equals(ShadowToast.getTextOfLatestToast())));
        // The earlier product's text is cleared rather than kept.
        assertEquals("", text(barcode, R.id.bar_code_result_tv));
        query(barcode, R.id.bar_code_et, "12345", R.id.bar_code_query_tv);
        assertTrue(Screens.waitFor(() -> "条形码格式错误".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void trainsBetweenTwoStationsShowTheSeatsOfTheirKind() {
        TrainQueryActivity train = open(R.id.public_server_train_lay);
        ListView list = (ListView) train.findViewById(R.id.train_query_lv);
        // Only the start station is filled, and both are required.
        query(train, R.id.train_start_et, "石家庄", R.id.train_query_tv);
        assertEquals("请输入出发站和到达站", ShadowToast.getTextOfLatestToast());

        ((EditText) train.findViewById(R.id.train_end_et)).setText("北京");
        train.findViewById(R.id.train_query_tv).performClick();
        // Two trains for this pair.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 2));
        assertEquals("G6702", rowText(list, 0, R.id.train_item_number_tv));
        assertEquals("07:00", rowText(list, 0, R.id.train_item_start_time_tv));
        assertEquals("北京西", rowText(list, 0, R.id.train_item_end_address_tv));
        assertEquals("1小时25分", rowText(list, 0, R.id.train_item_use_time_tv));
        // Seat columns are labelled by seat kind followed by a value in parentheses.
        assertTrue(rowText(list, 0, R.id.train_item_place_type_tv1).startsWith("二等("));
        assertTrue(rowText(list, 0, R.id.train_item_place_type_tv4).startsWith("特等("));

        // the other way: the slower trains, with their seats
        ((EditText) train.findViewById(R.id.train_end_et)).setText("石家庄");
        query(train, R.id.train_start_et, "北京", R.id.train_query_tv);
        // The list still holds two rows from the previous query, so the wait also needs T15 in the
        // first row; the count alone would pass at once.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 2
                && rowText(list, 0, R.id.train_item_number_tv).equals("T15")));
        assertEquals("K180", rowText(list, 1, R.id.train_item_number_tv));
        assertTrue(rowText(list, 0, R.id.train_item_place_type_tv1).startsWith("硬座("));
        // The parenthesised value must not be "--".
        assertFalse(rowText(list, 0, R.id.train_item_place_type_tv1).equals("硬座(--)"));

        ((EditText) train.findViewById(R.id.train_end_et)).setText("上海");
        train.findViewById(R.id.train_query_tv).performClick();
        // A destination with no trains empties the list.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 0));
        assertEquals("没有符合条件的车次", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCalendarShowsThisMonthWithTodayMarkedAndTurnsMonths() {
        CalendarActivity calendar = open(R.id.public_server_calendar_lay);
        Calendar month = Calendar.getInstance();
        int today = month.get(Calendar.DAY_OF_MONTH);
        month.set(Calendar.DAY_OF_MONTH, 1);
        GridView grid = (GridView) calendar.findViewById(R.id.calendar_gv);
        assertEquals(label(month), text(calendar, R.id.calendar_month_tv));
        // Calendar.SUNDAY is 1, so blanks counts the cells before day 1 in a week that starts on
        // Sunday: a month starting on Wednesday (4) has 3.
        int blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // Seven weekday header cells, the blanks, then one cell per day: a 31-day month starting
        // on Wednesday gives 7 + 3 + 31 = 41.
        assertEquals(7 + blanks + month.getActualMaximum(Calendar.DAY_OF_MONTH), grid.getAdapter().getCount());
        assertEquals("日", grid.getAdapter().getItem(0));
        assertEquals("1", grid.getAdapter().getItem(7 + blanks));
        // Day n sits at 7 + blanks + n - 1: with 3 blanks the 15th is cell 24.
        int todayCell = 7 + blanks + today - 1;
        int red = calendar.getResources().getColor(R.color.calendar_today);
        assertEquals(red, ((TextView) grid.getAdapter().getView(todayCell, null, grid)).getCurrentTextColor());
        // A neighbouring day must not be red too. On day 1 the cell after it is used, since the
        // cell before is a blank.
        assertFalse(red == ((TextView) grid.getAdapter().getView(todayCell == 7 + blanks ? todayCell + 1 : todayCell - 1, null, grid))
                .getCurrentTextColor());

        calendar.findViewById(R.id.calendar_next_tv).performClick();
        // add rolls the year when needed, so a December to January turn is labelled correctly.
        month.add(Calendar.MONTH, 1);
        assertEquals(label(month), text(calendar, R.id.calendar_month_tv));
        // DAY_OF_MONTH was set to 1 before, and add keeps it, so DAY_OF_WEEK is still that of the
        // new month's first day.
        assertEquals(7 + month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + month.getActualMaximum(Calendar.DAY_OF_MONTH),
                grid.getAdapter().getCount());
        calendar.findViewById(R.id.calendar_prev_tv).performClick();
        calendar.findViewById(R.id.calendar_prev_tv).performClick();
        // Two steps back from next month land on last month.
        month.add(Calendar.MONTH, -2);
        assertEquals(label(month), text(calendar, R.id.calendar_month_tv));
    }

    @Test
    public void newsByTypeRefreshesItsOwnTypeAndAnItemOpensItsPage() {
        HourlyNewsActivity news = open(R.id.public_server_news_lay);
        PullToRefreshListView pull = (PullToRefreshListView) news.findViewById(R.id.hourly_news_list_lv);
        ListView list = pull.getRefreshableView();
        JSONArray top = newsOf("top");
        // The first type shown is "top", in the server's order.
        assertTrue(Screens.waitFor(() -> titles(list).size() == top.size()));
        assertEquals(titlesOf(top), titles(list));

        // 社会, the second type: its own news; a pull reloads that type
        RecyclerView types = (RecyclerView) news.findViewById(R.id.hourly_news_recycler);
        // The second type's tab; once selected, its text turns blue.
        types.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycler_news_item_tv).performClick();
        JSONArray society = newsOf("shehui");
        // Waits for exactly the shehui titles, not for any change.
        assertTrue(Screens.waitFor(() -> titles(list).equals(titlesOf(society))));
        assertEquals(news.getResources().getColor(R.color.blue),
                ((TextView) types.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycler_news_item_tv)).getCurrentTextColor());
        pullDown(news, pull);
        // Refreshing right after the finger lifts, then the wait sees the reload end with the same
        // titles.
        assertTrue(pull.isRefreshing());
        assertTrue(Screens.waitFor(() -> !pull.isRefreshing()));
        assertEquals(titlesOf(society), titles(list));
        // a refused reload is said, closes its indicator and keeps the list
        System.setProperty("stub.refuse", "api/query/news");
        try {
            pullDown(news, pull);
            assertTrue(Screens.waitFor(() -> "获取资讯失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()) && !pull.isRefreshing()));
        } finally {
            System.clearProperty("stub.refuse");
        }
        // After the refused reload the shehui list is unchanged.
        assertEquals(titlesOf(society), titles(list));

        // the second article (row 2: the list's first row is the pull header)
        list.performItemClick(null, 2, 2);
        Intent intent = shadowOf(news).peekNextStartedActivity();
        assertEquals(HourlyNewsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        String url = society.getJSONObject(1).getString("url");
        // The article link points at the same server the test runs against.
        assertTrue(url, url.startsWith(StubServer.base()));
        assertEquals(url, intent.getStringExtra("detailsUrl"));
        HourlyNewsDetailsActivity details = Screens.next(news);
        android.webkit.WebView page = (android.webkit.WebView) details.findViewById(R.id.activity_hourly_news_details_layout_web_view);
        assertEquals(View.VISIBLE, page.getVisibility());
        // The shadow WebView records the last URL loaded, which must be the detailsUrl passed in.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }

    // ------------------------------------------------------------ helpers

    /** PublicServerActivity as UserDefinedActivity starts it: no extras. */
    private static PublicServerActivity services() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicServerActivity.class);
        return Robolectric.buildActivity(PublicServerActivity.class, intent).setup().get();
    }

    /**
     * The generic return hands each test its screen without a cast; a wrong tile fails with
     * ClassCastException at the assignment.
     */
    private static <T extends Activity> T open(int tile) {
        PublicServerActivity services = services();
        services.findViewById(tile).performClick();
        return Screens.next(services);
    }

    /** A finger pulling the list down from its top, then let go. */
    private static void pullDown(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f;
        // The press starts 10 px below the view's top edge, inside the list.
        float y = at[1] + 10;
        View window = activity.getWindow().getDecorView();
        long down = android.os.SystemClock.uptimeMillis();
        touch(window, down, android.view.MotionEvent.ACTION_DOWN, x, y);
        // Ten 30 px moves carry the finger 300 px down in steps before the UP at that same point.
        for (int i = 1; i <= 10; i++) {
            touch(window, down, android.view.MotionEvent.ACTION_MOVE, x, y + i * 30);
        }
        touch(window, down, android.view.MotionEvent.ACTION_UP, x, y + 300);
    }

    private static void touch(View window, long down, int action, float x, float y) {
        // Every event shares the press's down time, which ties them to one gesture.
        android.view.MotionEvent event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void query(Activity screen, int field, String typed, int button) {
        // With toasts cleared, getTextOfLatestToast reports only what this query showed, or null
        // if it showed none.
        ShadowToast.reset();
        ((EditText) screen.findViewById(field)).setText(typed);
        screen.findViewById(button).performClick();
    }

    private static String label(Calendar month) {
        // Calendar.MONTH counts from 0, so 1 is added: MONTH 4 is labelled 5.
        return month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月";
    }

    private static JSONArray newsOf(String type) {
        // The server's news for one type, the reference the list is compared with.
        return JSON.parseObject(get("api/query/news?type=" + type + "&key=YOUR_JUHE_API_KEY"))
                .getJSONObject("result").getJSONArray("data");
    }

    private static List<String> titlesOf(JSONArray news) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < news.size(); i++) {
            titles.add(news.getJSONObject(i).getString("title"));
        }
        return titles;
    }

    /** The titles of the news rows (the list's header and footer rows left out). */
    private static List<String> titles(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        // Header and footer rows are skipped by index: one header, ten news rows and one footer
        // give a count of 12, and i runs from 1 to 10.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            // getView with no convertView builds a fresh row for each position, laid out or not.
            View row = adapter.getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.item_hourly_news_title_tv)).getText().toString());
        }
        return titles;
    }

    /** The text of one view of a list row as its adapter draws it. */
    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String get(String path) {
        try {
            // Paths are relative to StubServer.base().
            HttpURLConnection c = (HttpURLConnection) new URL(StubServer.base() + path).openConnection();
            try (InputStream in = c.getInputStream()) {
                // The whole body is read as one token; any failure, an empty body included,
                // becomes an AssertionError.
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
