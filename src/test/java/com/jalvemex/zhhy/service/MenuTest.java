/*
 * Drives MenuActivity and UserDefinedActivity under Robolectric against the server at
 * StubServer.base(). Each test builds a MenuActivity with a bar taken from that server's own
 * category list. It then clicks or drags on the screens and checks the started intents, result
 * extras, toasts and the server's stored state. Expected values are read back from the same server
 * through categories(), state() and the access token in shared preferences, so the assertions
 * follow the server's data instead of copying it. drag() and touch() send raw MotionEvents to the
 * window's decor view, so the app's own long-press, move and drop handling decides where a
 * category lands.
 */
package com.jalvemex.zhhy.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.Bean.CategoryBean;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.AboutAppActivity;
import com.jalvemex.zhhy.activity.FeelBackActivity;
import com.jalvemex.zhhy.activity.HelpCenterActivity;
import com.jalvemex.zhhy.activity.LoginActivity;
import com.jalvemex.zhhy.activity.MenuActivity;
import com.jalvemex.zhhy.activity.MyCollectActivity;
import com.jalvemex.zhhy.activity.MySupplyDemandActivity;
import com.jalvemex.zhhy.activity.OtherThreeActivity;
import com.jalvemex.zhhy.activity.PersonalInformaticaActivity;
import com.jalvemex.zhhy.activity.PublicServerActivity;
import com.jalvemex.zhhy.activity.ServiceItemActivity;
import com.jalvemex.zhhy.activity.SupplyMessageActivity;
import com.jalvemex.zhhy.activity.UserDefinedActivity;
import com.jalvemex.zhhy.utils.PublicStaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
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
 * MenuActivity, started with the caller's bar ("dlist"): its entries, sign out, and the count of
 * saved bars it answers with (result 508, "tihuaned"); and UserDefinedActivity, which it starts
 * for that result: every category, the four-slot bar filled and reordered by dragging, the bar
 * saved, and each category opening the screen of its code.
 */
@RunWith(AppTestRunner.class)
public class MenuTest {

    @Before
    public void reset() {
        // A static field shared by every test in the JVM, reset so one test's value cannot carry
        // into the next.
        PublicStaticData.id = "";
    }

    @Test
    public void eachEntryOpensItsScreenAndSignOutEndsTheSession() throws Exception {
        // Registered and logged in so that sign-out at the end has a server session to remove; the
        // token is read right after logIn.
        Screens.register("13960000001", "abc123");
        logIn("13960000001");
        String session = session();
        List<CategoryBean> bar = bar("11", "12", "4444", "5555");
        MenuActivity menu = menu(bar);

        // Each row holds a view id, the activity it must start and the expected "flag" extra. The
        // -1 matches the default given to getIntExtra below, so those rows expect no flag.
        // Collections (0) and browsing history (1) both open MyCollectActivity and differ only by
        // this flag.
        Object[][] entries = {
                {R.id.personal_information_lay, PersonalInformaticaActivity.class, -1},
                {R.id.menu_collect_lay, MyCollectActivity.class, 0},
                {R.id.menu_supply_demand_lay, MySupplyDemandActivity.class, -1},
                {R.id.menu_browsing_history_lay, MyCollectActivity.class, 1},
                {R.id.menu_help_center_lay, HelpCenterActivity.class, -1},
                {R.id.menu_feedback_lay, FeelBackActivity.class, -1},
                {R.id.menu_about_app_lay, AboutAppActivity.class, -1},
        };
        for (Object[] entry : entries) {
            menu.findViewById((Integer) entry[0]).performClick();
            // peek leaves the intent queued for Screens.next below, so each pass checks only what
            // its own click started.
            Intent intent = shadowOf(menu).peekNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            assertEquals(entry[2], intent.getIntExtra("flag", -1));
            Activity opened = Screens.next(menu);
            assertFalse(opened.isFinishing());
        }
        // customising the bar: for result 508, with the caller's bar passed on
        menu.findViewById(R.id.menu_custom_lay).performClick();
        // The bar editor is launched for a result, so it shows up on the for-result queue; 508 is
        // the code the second test feeds back through receiveResult.
        ShadowActivity.IntentForResult custom = shadowOf(menu).peekNextStartedActivityForResult();
        assertEquals(508, custom.requestCode);
        assertEquals(UserDefinedActivity.class.getName(), custom.intent.getComponent().getClassName());
        // Compared by name, since the beans pass through a Serializable extra and need not be the
        // same objects.
        assertEquals(names(bar), names((List<CategoryBean>) custom.intent.getSerializableExtra("dlist")));
        UserDefinedActivity userDefined = Screens.next(menu);
        assertFalse(userDefined.isFinishing());

        // The token saved at login must be a key of the server's sessions before sign-out and be
        // gone after it, so sign-out is checked on the server side as well as on the phone.
        assertTrue(state().getJSONObject("sessions").containsKey(session));
        menu.findViewById(R.id.menu_exit_app_lay).performClick();
        // The session check below comes only after this wait has seen the menu finish.
        assertTrue(Screens.waitFor(menu::isFinishing));
        assertFalse(state().getJSONObject("sessions").containsKey(session));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity takes the login intent off the queue; isLogin is read with
        // default 0, so the 1 must have been put there.
        Intent login = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("isLogin", 0));
    }

    @Test
    public void menuAnswersTheCountOfSavedBarsOnlyFromA508Result() {
        MenuActivity menu = menu(bar("11", "12", "4444", "5555"));
        // Back before any result has come in still answers 508, with a count of 0.
        back(menu);
        assertEquals(508, shadowOf(menu).getResultCode());
        assertEquals(0, shadowOf(menu).getResultIntent().getIntExtra("tihuaned", -1));

        MenuActivity again = menu(bar("11", "12", "4444", "5555"));
        again.findViewById(R.id.menu_custom_lay).performClick();
        Intent started = shadowOf(again).getNextStartedActivityForResult().intent;
        // Two results for the same launch: the 508 one carries 2, the cancelled one 5. The final
        // count of 2 shows the later cancelled result does not overwrite it.
        shadowOf(again).receiveResult(started, 508, new Intent().putExtra("tihuaned", 2));
        shadowOf(again).receiveResult(started, Activity.RESULT_CANCELED, new Intent().putExtra("tihuaned", 5));
        // the title bar's back answers as the back key does
        again.getBackLay().performClick();
        assertTrue(again.isFinishing());
        assertEquals(508, shadowOf(again).getResultCode());
        assertEquals(2, shadowOf(again).getResultIntent().getIntExtra("tihuaned", -1));
    }

    @Test
    public void aCategoryDroppedOnTheBarTakesThatSlotAndTheBarIsSaved() throws Exception {
        Screens.register("13960000002", "abc123");
        logIn("13960000002");
        List<CategoryBean> all = categories();
        MenuActivity menu = menu(bar("11", "12", "4444", "5555"));
        menu.findViewById(R.id.menu_custom_lay).performClick();
        // Peeked, not taken: the same intent is handed to receiveResult at the end so the menu
        // gets the result of this launch.
        Intent started = shadowOf(menu).peekNextStartedActivityForResult().intent;
        UserDefinedActivity custom = Screens.next(menu);
        GridView list = (GridView) custom.findViewById(R.id.dragGridView);
        GridView bar = (GridView) custom.findViewById(R.id.gv);
        // The category list fills from the server, so the check waits until its adapter holds
        // every category.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == all.size()));
        assertEquals(Arrays.asList("餐饮美食", "酒店宾馆", "供求信息", "公共服务"), shown(bar));
        // every category of the server, in its order, with its image; those on the bar dimmed
        assertEquals(names(all).subList(0, list.getChildCount()), shown(list));
        assertTrue(Screens.waitFor(() -> imagesShown(list) && imagesShown(bar)));
        // Index 1 is 餐饮美食 (code 11, on the bar), drawn at alpha 0.5; index 3 stays at full alpha
        // until it is dropped on the bar below.
        assertEquals("餐饮美食", all.get(1).getName());
        assertEquals(0.5f, list.getChildAt(1).getAlpha(), 0);
        assertEquals(1f, list.getChildAt(3).getAlpha(), 0);

        // 旅游出行 dropped on the bar's second slot replaces 酒店宾馆 there
        drag(custom, item(list, "旅游出行"), item(bar, "酒店宾馆"));
        assertEquals(Arrays.asList("餐饮美食", "旅游出行", "供求信息", "公共服务"), shown(bar));
        assertTrue(Screens.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        // The saved keyboard lists codes in slot order: the second slot's 12 gives way to 13, the
        // dropped category's code.
        assertEquals(Arrays.asList("11", "13", "4444", "5555"),
                state().getJSONObject("users").getJSONObject("13960000002").getJSONArray("keyboard").toJavaList(String.class));
        assertEquals(0.5f, list.getChildAt(3).getAlpha(), 0);

        // back: result 508 with every category then the bar, and one saved bar
        back(custom);
        assertEquals(508, shadowOf(custom).getResultCode());
        Intent result = shadowOf(custom).getResultIntent();
        // One save succeeded so far, so the answered count is 1.
        assertEquals(1, result.getIntExtra("tihuaned", -1));
        List<String> dlist = names((List<CategoryBean>) result.getSerializableExtra("dlist"));
        // dlist is every category followed by the four bar entries: with 20 categories it has 24,
        // the bar at indices 20 to 23.
        assertEquals(all.size() + 4, dlist.size());
        assertEquals(Arrays.asList("餐饮美食", "旅游出行", "供求信息", "公共服务"), dlist.subList(all.size(), all.size() + 4));
        // Fed back as a 508 result, the editor's count becomes what the menu's own back answers.
        shadowOf(menu).receiveResult(started, 508, result);
        back(menu);
        assertEquals(1, shadowOf(menu).getResultIntent().getIntExtra("tihuaned", -1));
    }

    @Test
    public void onlyCategoriesOffTheBarAreDroppedOnItAndItsEntriesReorder() throws Exception {
        // logged out: the bar changes on screen, the server refuses to save it
        UserDefinedActivity custom = userDefined(bar("11", "12", "4444", "5555"));
        GridView list = (GridView) custom.findViewById(R.id.dragGridView);
        GridView bar = (GridView) custom.findViewById(R.id.gv);
        // item() finds only children already laid out, so the list must fill before any drag.
        assertTrue(Screens.waitFor(() -> list.getChildCount() > 4));
        // a category let go above the bar stays off it
        drag(custom, item(list, "旅游出行"), item(list, "党政机关"));
        assertEquals(Arrays.asList("餐饮美食", "酒店宾馆", "供求信息", "公共服务"), shown(bar));
        // 餐饮美食 is on the bar already: it cannot be picked up
        drag(custom, item(list, "餐饮美食"), item(bar, "公共服务"));
        assertEquals(Arrays.asList("餐饮美食", "酒店宾馆", "供求信息", "公共服务"), shown(bar));
        // No toast at all, not even the refusal a logged-out save gets below, so this pick-up
        // started no save.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // Each drop replaces the entry in the slot under the finger and leaves the other slots in
        // place.
        drag(custom, item(list, "旅游出行"), item(bar, "餐饮美食"));
        drag(custom, item(list, "党政机关"), item(bar, "公共服务"));
        assertEquals(Arrays.asList("旅游出行", "酒店宾馆", "供求信息", "党政机关"), shown(bar));
        assertTrue(Screens.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast())));

        // the bar's first entry dragged over its third moves there
        drag(custom, item(bar, "旅游出行"), item(bar, "供求信息"));
        // A drag within the bar moves rather than swaps: 旅游出行 leaves slot 0 and is inserted at
        // slot 2, shifting 酒店宾馆 and 供求信息 one slot left. A swap would have given 供求信息, 酒店宾馆, 旅游出行.
        assertEquals(Arrays.asList("酒店宾馆", "供求信息", "旅游出行", "党政机关"), shown(bar));
        custom.getBackLay().performClick();
        Intent result = shadowOf(custom).getResultIntent();
        // Every save was refused, so the count stays 0 even though the bar changed.
        assertEquals(0, result.getIntExtra("tihuaned", -1));
        List<String> dlist = names((List<CategoryBean>) result.getSerializableExtra("dlist"));
        // The changed bar is still returned, as the last four entries of dlist in on-screen order.
        assertEquals(Arrays.asList("酒店宾馆", "供求信息", "旅游出行", "党政机关"), dlist.subList(dlist.size() - 4, dlist.size()));
    }

    @Test
    public void aCategoryDroppedOnAnEmptySlotOfAShortBarFillsTheNextSlot() {
        // Only two categories on the bar, leaving the third and fourth slots empty.
        UserDefinedActivity custom = userDefined(bar("11", "12"));
        GridView list = (GridView) custom.findViewById(R.id.dragGridView);
        GridView bar = (GridView) custom.findViewById(R.id.gv);
        assertTrue(Screens.waitFor(() -> list.getChildCount() > 4));
        View second = item(bar, "酒店宾馆");
        // Let go two item widths right of the second entry's middle, over an empty slot; the
        // category lands in the third slot, the first free one.
        drag(custom, item(list, "旅游出行"), second, 2 * second.getWidth());
        assertEquals(Arrays.asList("餐饮美食", "酒店宾馆", "旅游出行"), shown(bar));
        // Same drop point again: the third slot is now taken, so the fourth one fills.
        drag(custom, item(list, "党政机关"), second, 2 * second.getWidth());
        assertEquals(Arrays.asList("餐饮美食", "酒店宾馆", "旅游出行", "党政机关"), shown(bar));
    }

    @Test
    public void aCategoryOpensTheScreenOfItsCode() {
        List<CategoryBean> all = categories();
        UserDefinedActivity custom = userDefined(bar("4444", "5555", "3333", "12"));
        GridView list = (GridView) custom.findViewById(R.id.dragGridView);
        GridView bar = (GridView) custom.findViewById(R.id.gv);
        assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == all.size()));
        String[][] opens = {
                {"4444", SupplyMessageActivity.class.getName()},
                {"5555", PublicServerActivity.class.getName()},
                {"2222", OtherThreeActivity.class.getName()},
                {"3333", OtherThreeActivity.class.getName()},
                {"6666", OtherThreeActivity.class.getName()},
                {"11", ServiceItemActivity.class.getName()},
        };
        for (String[] open : opens) {
            // The category's index in the server's order; if several share the code, the last
            // match wins.
            int position = -1;
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getCode().equals(open[0])) {
                    position = i;
                }
            }
            // The position doubles as the id, and the grid's item-click listener gets no view.
            list.performItemClick(null, position, position);
            Intent intent = shadowOf(custom).peekNextStartedActivity();
            // The code is the failure message, so a mismatch names its category.
            assertEquals(open[0], open[1], intent.getComponent().getClassName());
            // For 5555 the code and name extras are not checked.
            if (!open[0].equals("5555")) {
                assertEquals(open[0], intent.getStringExtra("code"));
                assertEquals(all.get(position).getName(), intent.getStringExtra("name"));
            }
            assertFalse(Screens.next(custom).isFinishing());
        }
        // the bar's entries open the same way
        String[] barOpens = {SupplyMessageActivity.class.getName(), PublicServerActivity.class.getName(),
                OtherThreeActivity.class.getName(), ServiceItemActivity.class.getName()};
        // The bar holds 4444, 5555, 3333, 12, so the fourth entry (12) opens ServiceItemActivity
        // like 11. getNextStartedActivity consumes each intent, so every pass reads only its own
        // click.
        for (int i = 0; i < 4; i++) {
            bar.performItemClick(null, i, i);
            Intent intent = shadowOf(custom).getNextStartedActivity();
            assertEquals(barOpens[i], intent.getComponent().getClassName());
        }
    }

    // ------------------------------------------------------------ helpers

    /** UserDefinedActivity as MenuActivity starts it, with the caller's bar. */
    private static UserDefinedActivity userDefined(List<CategoryBean> bar) {
        MenuActivity menu = menu(bar);
        menu.findViewById(R.id.menu_custom_lay).performClick();
        return Screens.next(menu);
    }

    private static void drag(Activity activity, View from, View to) {
        // dx 0 lets go right over the target's middle.
        drag(activity, from, to, 0);
    }

    /**
     * A finger on the middle of one item: held past the long-press time, moved over the other
     * item's middle (dx to its right), and let go there (screen coordinates, through the window).
     */
    private static void drag(Activity activity, View from, View to, int dx) {
        // Both points are screen coordinates to match dispatch at window level: a source at (100,
        // 400) sized 80 x 60 is pressed at (140, 430).
        int[] a = new int[2];
        int[] b = new int[2];
        from.getLocationOnScreen(a);
        to.getLocationOnScreen(b);
        float x = a[0] + from.getWidth() / 2f;
        float y = a[1] + from.getHeight() / 2f;
        float toX = b[0] + to.getWidth() / 2f + dx;
        float toY = b[1] + to.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        touch(window, down, MotionEvent.ACTION_DOWN, x, y);
        // The hold lasts the long-press timeout plus 200 ms, so the long press is due before the
        // first move.
        Screens.settle(ViewConfiguration.getLongPressTimeout() + 200);
        // A halfway move first gives the drag a path rather than a single jump to the target.
        touch(window, down, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2);
        touch(window, down, MotionEvent.ACTION_MOVE, toX, toY);
        touch(window, down, MotionEvent.ACTION_UP, toX, toY);
        // The short settle lets the drop's handling run before the caller asserts on the grids.
        Screens.settle(100);
    }

    private static void touch(View window, long down, int action, float x, float y) {
        // Every event of one gesture shares the down time, which ties MOVE and UP to the same
        // press.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        window.dispatchTouchEvent(event);
        // recycle hands the event back to MotionEvent's pool once dispatched.
        event.recycle();
    }

    /** The item of a grid showing this name. */
    private static View item(GridView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i).findViewById(R.id.text)).getText().toString().equals(name)) {
                return grid.getChildAt(i);
            }
        }
        // The failure lists what the grid does show, which separates a wrong name from a grid not
        // filled yet.
        throw new AssertionError(name + " not shown in " + shown(grid));
    }

    /** The names a grid shows, in order. */
    private static List<String> shown(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return names;
    }

    private static boolean imagesShown(GridView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A cell with no drawable yet has not received its image.
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.iv_adapter_item_image)).getDrawable() == null) {
                return false;
            }
        }
        // An empty grid counts as not shown, so a wait on this cannot pass before the grid fills.
        return grid.getChildCount() > 0;
    }

    private static void back(Activity activity) {
        // Only the key-down event is sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static MenuActivity menu(List<CategoryBean> bar) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class);
        // The bar travels under "dlist"; bar() builds an ArrayList, which is Serializable, so the
        // cast holds.
        intent.putExtra("dlist", (Serializable) bar);
        // setup() runs create, start, resume and makes the activity visible, so its views exist
        // before the clicks.
        return Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
    }

    /** The bar a caller passes: these categories of the server's list, in this order. */
    private static List<CategoryBean> bar(String... codes) {
        // Each call fetches the server's list anew.
        List<CategoryBean> all = categories();
        List<CategoryBean> bar = new ArrayList<>();
        // Codes drive the outer loop, so the bar keeps the order given; a code the server lacks
        // adds nothing, giving a shorter bar.
        for (String code : codes) {
            for (CategoryBean c : all) {
                if (c.getCode().equals(code)) {
                    bar.add(c);
                }
            }
        }
        return bar;
    }

    private static List<CategoryBean> categories() {
        // The reply nests the array under data.category, which fastjson parses straight into
        // beans.
        JSONObject reply = JSON.parseObject(get(StubServer.base() + "api/users/getAllCategory"));
        return JSON.parseArray(reply.getJSONObject("data").getString("category"), CategoryBean.class);
    }

    private static List<String> names(List<CategoryBean> list) {
        List<String> names = new ArrayList<>();
        for (CategoryBean c : list) {
            names.add(c.getName());
        }
        return names;
    }

    private static void logIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.logIn(login, phone, "abc123");
    }

    private static String session() {
        // The access token saved at login in the app's config preferences.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.jalvemex.zhhy_system_config", Context.MODE_PRIVATE)
                .getString("com.jalvemex.zhhy_access_token", "");
    }

    private static String get(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = c.getInputStream()) {
                // The \A delimiter turns the whole body into one token. An empty body makes next()
                // throw, which becomes an AssertionError like any connection failure.
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The server's state. */
    private static JSONObject state() throws Exception {
        return Screens.serverState();
    }
}
