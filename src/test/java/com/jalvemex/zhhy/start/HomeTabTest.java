/*
 * Robolectric tests that build MainActivity, find its home-tab fragment and check what that tab
 * shows and opens. They cover banners from the server and from the cache, the city named for a
 * location fix, the news ticker and previews, the shortcut grid, recommended companies, supply
 * shortcuts, search, city choice and the login gate. A location fix is supplied through the
 * zhhy.location.lat and zhhy.location.lng system properties, which are cleared after each test.
 * The static city is reset before each test because some tests change it.
 */
package com.jalvemex.zhhy.start;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.AllTypeActivity;
import com.jalvemex.zhhy.activity.ChooseCityActivity;
import com.jalvemex.zhhy.activity.HourlyNewsDetailsActivity;
import com.jalvemex.zhhy.activity.LoginActivity;
import com.jalvemex.zhhy.activity.MainActivity;
import com.jalvemex.zhhy.activity.MessageActivity;
import com.jalvemex.zhhy.activity.SupplySecondActivity;
import com.jalvemex.zhhy.activity.TradeClassifyActivity;
import com.jalvemex.zhhy.activity.TradeClassifyDetailsActivity;
import com.jalvemex.zhhy.activity.TuiCompanyActivity;
import com.jalvemex.zhhy.activity.TuiCompanyListActivity;
import com.jalvemex.zhhy.fragment.MainFragment;
import com.jalvemex.zhhy.model.FragmentMainTuBean;
import com.jalvemex.zhhy.model.GetNewsBean;
import com.jalvemex.zhhy.model.JuJiaoBean;
import com.jalvemex.zhhy.utils.PublicStaticData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The home tab (MainFragment) on the main screen, as the launcher opens it.
 */
@RunWith(AppTestRunner.class)
public class HomeTabTest {

    @Before
    public void setUp() {
        // The location test writes the city statics, so every test starts again from the default
        // city.
        PublicStaticData.cityId = "130101";
        PublicStaticData.cityName = "石家庄市";
        PublicStaticData.isResh = false;
    }

    @After
    public void tearDown() {
        // Clearing the properties keeps one test's fix from reaching the next test.
        System.clearProperty("zhhy.location.lat");
        System.clearProperty("zhhy.location.lng");
    }

    @Test
    public void bannersComeFromTheServerAndFromTheCacheOnTheNextStart() {
        // The controller is kept so this screen's lifecycle can be ended later in the test.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        MainFragment home = home(main);
        // Banners load asynchronously, so the test waits for both the list and the pager's
        // adapter.
        assertTrue(Screens.waitFor(() -> home.listTu != null && pager(home).getAdapter() != null));
        assertEquals(Arrays.asList("banner_sjz_1.png", "banner_sjz_2.png", "banner_sjz_3.png"), images(home.listTu));
        // There is one indicator dot per banner.
        assertEquals(3, ((LinearLayout) home.getView().findViewById(R.id.ll_point_group)).getChildCount());
        // no fix: the default city
        assertEquals("石家庄市", cityLabel(home).getText().toString());
        // After the first load, the banner data is stored in preferences under this key.
        assertTrue(prefs().getString("com.jalvemex.zhhycity_img", "").contains("banner_sjz_1.png"));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment cached = home(again);
        // The second screen has an adapter with no waiting, so its banners come from the stored
        // copy.
        assertNotNull(pager(cached).getAdapter());
        assertEquals(images(home.listTu), images(cached.listTu));

        // the auto-scroll ends with the screen
        ViewPager banner = pager(home);
        // After the screen is destroyed, 7 seconds of main-looper time pass. An unchanged page
        // shows that the auto-scroll was stopped.
        first.pause().stop().destroy();
        int item = banner.getCurrentItem();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        assertEquals(item, banner.getCurrentItem());
    }

    @Test
    public void locatedCityIsNamedByTheServerAndItsBannersShown() {
        // Both properties are strings, parsed into the fix the home tab uses.
        System.setProperty("zhhy.location.lat", "38.8739");
        System.setProperty("zhhy.location.lng", "115.4646");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment home = home(main);
        assertTrue(Screens.waitFor(() -> "保定市".equals(cityLabel(home).getText().toString())
                && home.listTu != null && images(home.listTu).contains("banner_bd_1.png")));
        assertEquals("保定市", PublicStaticData.cityName);
        // The located city's id starts with 1306.
        assertTrue(PublicStaticData.cityId.startsWith("1306"));
        assertEquals(38.8739, PublicStaticData.lat, 1e-6);
        assertEquals(115.4646, PublicStaticData.lng, 1e-6);

        // a fix the server cannot name: the default city
        System.setProperty("zhhy.location.lat", "95");
        MainFragment unnamed = home(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The test waits for the fallback to restore the default city id.
        assertTrue(Screens.waitFor(() -> "130101".equals(PublicStaticData.cityId)));
        assertEquals("石家庄市", cityLabel(unnamed).getText().toString());
        assertEquals("石家庄市", PublicStaticData.cityName);
    }

    @Test
    public void focusTickerAndNewsPreviewOpenTheArticle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment home = home(main);
        ListView ticker = (ListView) home.getView().findViewById(R.id.fragment_main_layout_hint_lv);
        ListView news = (ListView) home.getView().findViewById(R.id.main_fragment_news_lv);
        // Both lists fill asynchronously.
        assertTrue(Screens.waitFor(() -> ticker.getAdapter().getCount() > 0 && news.getAdapter().getCount() == 2));

        JuJiaoBean.DataBean focus = (JuJiaoBean.DataBean) ticker.getAdapter().getItem(0);
        ticker.performItemClick(null, 0, 0);
        HourlyNewsDetailsActivity details = Screens.next(main);
        // The article id reaches the details screen as the detailsId string extra.
        assertEquals(focus.getId(), details.getIntent().getStringExtra("detailsId"));
        assertTrue(Screens.waitFor(() -> Screens.text(details).contains(focus.getTitle())));

        GetNewsBean.DataBean item = (GetNewsBean.DataBean) news.getAdapter().getItem(1);
        // Position 1 selects the second news item.
        news.performItemClick(null, 1, 0);
        HourlyNewsDetailsActivity second = Screens.next(main);
        assertEquals(item.getId(), second.getIntent().getStringExtra("detailsId"));
        assertEquals(item.getScan_count(), second.getIntent().getStringExtra("scanCount"));
        assertTrue(Screens.waitFor(() -> Screens.text(second).contains(item.getTitle())));
    }

    @Test
    public void categoriesCompaniesAndSupplyShortcutsOpenTheirLists() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment home = home(main);
        android.widget.GridView grid = (android.widget.GridView) home.getView().findViewById(R.id.main_fragment_type_gv);
        // There are ten shortcuts. Cell 0 opens 党政机关 with type id 10, and cell 9 opens the full
        // type list.
        assertEquals(10, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent trade = started(main, TradeClassifyActivity.class);
        assertEquals("10", trade.getStringExtra("TYPEID"));
        assertEquals("党政机关", trade.getStringExtra("TYPENAME"));
        grid.performItemClick(null, 9, 0);
        started(main, AllTypeActivity.class);

        RecyclerView recycler = (RecyclerView) home.getView().findViewById(R.id.main_fragment_recommend_company_recycler);
        assertEquals(5, recycler.getAdapter().getItemCount());
        // The holder for position 1 is created and bound by hand, so its views can be clicked
        // without waiting for a layout pass.
        RecyclerView.ViewHolder holder = recycler.getAdapter().createViewHolder(recycler, 0);
        recycler.getAdapter().bindViewHolder(holder, 1);
        holder.itemView.findViewById(R.id.recommend_company_item_top_iv).performClick();
        Intent top = started(main, TuiCompanyListActivity.class);
        assertEquals("家装建材", top.getStringExtra("NAME"));
        assertEquals("20", top.getStringExtra("TYPECODE"));
        // Within the same card, the third bottom image opens a sub-category (2003) of the card's
        // type (20).
        holder.itemView.findViewById(R.id.recommend_company_item_bottom_iv3).performClick();
        Intent third = started(main, TuiCompanyListActivity.class);
        assertEquals("装饰材料", third.getStringExtra("NAME"));
        assertEquals("2003", third.getStringExtra("TYPECODE"));

        home.getView().findViewById(R.id.main_fragment_tui_more_tv).performClick();
        started(main, TuiCompanyActivity.class);

        // There are eight supply shortcuts. Only the first passes FID 1 and the others pass 0.
        int[] lays = {R.id.fragment_main_layout_supply_lay1, R.id.fragment_main_layout_supply_lay2,
                R.id.fragment_main_layout_supply_lay3, R.id.fragment_main_layout_supply_lay4,
                R.id.fragment_main_layout_supply_lay5, R.id.fragment_main_layout_supply_lay6,
                R.id.fragment_main_layout_supply_lay7, R.id.fragment_main_layout_supply_lay8};
        List<String> ids = new ArrayList<>();
        for (int lay : lays) {
            home.getView().findViewById(lay).performClick();
            Intent supply = started(main, SupplySecondActivity.class);
            ids.add(supply.getStringExtra("SUPPLYID"));
            assertNotNull(supply.getStringExtra("SUPPLYNAME"));
            assertEquals(lay == lays[0] ? 1 : 0, supply.getIntExtra("FID", 0));
        }
        // Each shortcut sends its own supply id, in layout order.
        assertEquals(Arrays.asList("97", "12794", "12730", "12731", "12702", "12673", "7996", "11703"), ids);

        // the "more" links turn to the news and supply tabs
        View page = home.getView();
        page.findViewById(R.id.main_fragment_news_more_tv).performClick();
        // The "more" links switch the main pager to the news tab (page 1) and the supply tab (page
        // 2).
        assertEquals(1, main.activityMainLayoutVp.getCurrentItem());
        page.findViewById(R.id.main_fragment_supply_more_tv).performClick();
        assertEquals(2, main.activityMainLayoutVp.getCurrentItem());
    }

    @Test
    public void searchRefusesAnEmptyKeywordAndOtherwiseSearches() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment home = home(main);
        EditText edit = (EditText) home.getView().findViewById(R.id.fragment_main_layout_search_edit);
        // With the field empty, a toast appears and nothing is started.
        home.getView().findViewById(R.id.fragment_main_layout_search_iv).performClick();
        assertEquals(main.getString(R.string.key_words_empty), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        edit.setText("酒店");
        home.getView().findViewById(R.id.fragment_main_layout_search_iv).performClick();
        Intent search = started(main, TradeClassifyDetailsActivity.class);
        assertEquals(2, search.getIntExtra("TYPE", 0));
        assertEquals("酒店", search.getStringExtra("KEYWORDS"));

        edit.setText("银行");
        // The keyboard's search action runs the same search as the icon.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("银行", started(main, TradeClassifyDetailsActivity.class).getStringExtra("KEYWORDS"));
    }

    @Test
    public void cityLabelChoosesTheCityShownOnReturn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        MainFragment home = home(main);
        assertTrue(Screens.waitFor(() -> "石家庄市".equals(cityLabel(home).getText().toString())));
        cityLabel(home).performClick();
        ChooseCityActivity choose = Screens.next(main);
        android.widget.GridView provinces = (android.widget.GridView) choose.findViewById(R.id.gv_bottom);
        assertTrue(Screens.waitFor(() -> provinces.getAdapter().getCount() > 0));
        // The first province is chosen, then the second entry of the middle grid, which finishes
        // the chooser.
        provinces.performItemClick(null, 0, 0);
        ((android.widget.GridView) choose.findViewById(R.id.gv_mid)).performItemClick(null, 1, 0);
        assertTrue(choose.isFinishing());

        // Pausing and resuming the main screen makes the home tab show the chosen district and its
        // id.
        controller.pause().resume();
        assertEquals("长安区", cityLabel(home).getText().toString());
        assertEquals("130102", PublicStaticData.cityId);
    }

    @Test
    public void messageIconAsksForLoginFirst() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home(main).getView().findViewById(R.id.fragment_main_layout_news_iv).performClick();
        // Without a login, the main screen finishes and opens the login screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        LoginActivity login = Screens.next(main);

        ((EditText) login.findViewById(R.id.activity_login_name_edit)).setText("13800000000");
        ((EditText) login.findViewById(R.id.activity_login_pass_edit)).setText("abc123");
        login.findViewById(R.id.activity_login_sure_tv).performClick();
        // Login completes asynchronously, so the test waits until it starts the next screen.
        assertTrue(Screens.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null));
        MainActivity loggedIn = Screens.next(login);
        home(loggedIn).getView().findViewById(R.id.fragment_main_layout_news_iv).performClick();
        started(loggedIn, MessageActivity.class);
    }

    private static MainFragment home(MainActivity main) {
        // Returns the first MainFragment among the activity's fragments, or fails the test if
        // there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                return (MainFragment) f;
            }
        }
        throw new AssertionError("no home tab");
    }

    private static ViewPager pager(MainFragment home) {
        return (ViewPager) home.getView().findViewById(R.id.fragment_main_layout_vp);
    }

    private static TextView cityLabel(MainFragment home) {
        return (TextView) home.getView().findViewById(R.id.fragment_main_layout_city_tv);
    }

    /** The file names of the banners' pictures. */
    private static List<String> images(List<FragmentMainTuBean.DataBean.BannersBean> banners) {
        List<String> out = new ArrayList<>();
        for (FragmentMainTuBean.DataBean.BannersBean b : banners) {
            // Keeps the text after the last slash. For example, ".../img/banner_sjz_1.png" gives
            // banner_sjz_1.png, and a URL with no slash is kept whole.
            out.add(b.getImgUrl().substring(b.getImgUrl().lastIndexOf('/') + 1));
        }
        return out;
    }

    private static Intent started(MainActivity main, Class<?> screen) {
        // getNextStartedActivity removes the intent from the queue, so each call checks only the
        // screen started since the previous call.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static android.content.SharedPreferences prefs() {
        // This preferences file is the one checked for the stored banners.
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.jalvemex.zhhy_system_config", Context.MODE_PRIVATE);
    }
}
