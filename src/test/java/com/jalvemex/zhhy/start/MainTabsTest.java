/*
 * Robolectric tests of the main screen's bottom bar. Each test starts MainActivity, clicks a tab
 * layout or the AR icon, and checks what changed. For a tab, that is the pager page, the visible
 * fragment, the tab's text colour and the tab's icon resource. assertShown and assertTabOff hold
 * those checks. The "my" tab first sends the user to LoginActivity, and logIn follows that login
 * through to the new main screen.
 */
package com.jalvemex.zhhy.start;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.LoginActivity;
import com.jalvemex.zhhy.activity.MainActivity;
import com.jalvemex.zhhy.ar.HelloARActivity;
import com.jalvemex.zhhy.fragment.MainFragment;
import com.jalvemex.zhhy.fragment.MyFragment;
import com.jalvemex.zhhy.fragment.NewsFragment;
import com.jalvemex.zhhy.fragment.SupplyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The main screen's four tabs and its AR icon.
 */
@RunWith(AppTestRunner.class)
public class MainTabsTest {

    @Test
    public void eachTabShowsItsPageAndMarksItsTab() {
        // setup() takes the activity through create, start and resume, so the pager and the tab
        // views exist; page 0 is the main tab from the start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertShown(main, 0, MainFragment.class, R.id.activity_main_layout_main_tv,
                R.id.activity_main_layout_main_iv, R.mipmap.activity_main_main_yes);

        // The click goes to the whole bottom layout of a tab, not to its text or icon.
        main.findViewById(R.id.activity_main_layout_news_bottom_lay).performClick();
        assertShown(main, 1, NewsFragment.class, R.id.activity_main_layout_news_tv,
                R.id.activity_main_layout_news_iv, R.mipmap.activity_main_news_yes);
        // Only the tab just left is checked for the off state, since that is the one whose look
        // must be reset by the switch.
        assertTabOff(main, R.id.activity_main_layout_main_tv, R.id.activity_main_layout_main_iv,
                R.mipmap.activity_main_main_no);

        main.findViewById(R.id.activity_main_layout_supply_bottom_lay).performClick();
        assertShown(main, 2, SupplyFragment.class, R.id.activity_main_layout_supply_tv,
                R.id.activity_main_layout_supply_iv, R.mipmap.activity_main_supply_yes);
        assertTabOff(main, R.id.activity_main_layout_news_tv, R.id.activity_main_layout_news_iv,
                R.mipmap.activity_main_news_no);

        // Going from page 2 straight back to 0 checks a jump between tabs that are not next to
        // each other.
        main.findViewById(R.id.activity_main_layout_main_bottom_lay).performClick();
        assertShown(main, 0, MainFragment.class, R.id.activity_main_layout_main_tv,
                R.id.activity_main_layout_main_iv, R.mipmap.activity_main_main_yes);
        assertTabOff(main, R.id.activity_main_layout_supply_tv, R.id.activity_main_layout_supply_iv,
                R.mipmap.activity_main_supply_no);
    }

    @Test
    public void myTabAsksForLoginAndShowsTheAccountOnceLoggedIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_layout_my_bottom_lay).performClick();
        // Without a login the pager stays on page 0 instead of moving to page 3, and a login
        // screen is started instead.
        assertEquals(0, main.activityMainLayoutVp.getCurrentItem());
        LoginActivity login = Screens.next(main);
        assertNotNull(login);

        // logIn returns the MainActivity that the login screen starts, so the tab click below goes
        // to that new instance and not to main.
        MainActivity loggedIn = logIn(login, "13800000000", "abc123");
        loggedIn.findViewById(R.id.activity_main_layout_my_bottom_lay).performClick();
        assertShown(loggedIn, 3, MyFragment.class, R.id.activity_main_layout_my_tv,
                R.id.activity_main_layout_my_iv, R.mipmap.activity_main_my_yes);
        // The logged-in account's phone number must appear somewhere in the screen's text.
        assertTrue(Screens.text(loggedIn).contains("13800000000"));
    }

    @Test
    public void arIconOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_layout_ar_iv).performClick();
        Activity ar = Screens.next(main);
        assertTrue(ar instanceof HelloARActivity);
        // The screen opens but shows its not-available string instead of an AR view.
        assertTrue(Screens.text(ar).contains(ar.getString(R.string.hello_ar_not_available)));
    }

    private static void assertShown(MainActivity main, int page, Class<? extends Fragment> type,
                                    int tabText, int tabIcon, int iconOn) {
        Screens.settle(200);
        // The pager index ties the tab to its page: 0 main, 1 news, 2 supply, 3 my.
        assertEquals(page, main.activityMainLayoutVp.getCurrentItem());
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The fragment manager can hold more than the current page, so the shown one is picked
            // by its user-visible hint; if several have it, the last one wins.
            if (f.getUserVisibleHint()) {
                shown = f;
            }
        }
        // When no fragment is visible, shown is null and isInstance is false, so the test fails
        // here with the message "null" instead of throwing on the next line.
        assertTrue(String.valueOf(shown), type.isInstance(shown));
        assertTrue(shown.isAdded() && shown.getView() != null);
        // The colours are resolved to ints so they can be compared with what the TextView reports;
        // a selected tab uses text_yellow.
        assertEquals(main.getResources().getColor(R.color.text_yellow),
                ((TextView) main.findViewById(tabText)).getCurrentTextColor());
        // The Robolectric shadow of the background drawable tells which mipmap it was loaded from,
        // which is how the on icon is told apart from the off icon.
        assertEquals(iconOn, Shadows.shadowOf(((ImageView) main.findViewById(tabIcon)).getBackground())
                .getCreatedFromResId());
    }

    private static void assertTabOff(MainActivity main, int tabText, int tabIcon, int iconOff) {
        // A tab that is not selected goes back to text_new_title.
        assertEquals(main.getResources().getColor(R.color.text_new_title),
                ((TextView) main.findViewById(tabText)).getCurrentTextColor());
        assertEquals(iconOff, Shadows.shadowOf(((ImageView) main.findViewById(tabIcon)).getBackground())
                .getCreatedFromResId());
    }

    /** Logs in on the login screen; returns the main screen it opens. */
    private static MainActivity logIn(LoginActivity login, String phone, String password) {
        Screens.logIn(login, phone, password);
        return Screens.next(login);
    }
}
