/*
 * Exercises the main screen's my tab both logged in and logged out, along with the exit and
 * call-service dialogs it opens. Logged-in tests reach the tab through launcher, which stops at
 * the login screen the tab opens, and then through logIn, which returns the fresh main screen that
 * a login starts. The session token and the push alias are read straight from the app's shared
 * preferences, so a test can see switching account or quitting clear them. Started activities are
 * checked either by consuming them from the shadow or through Screens.next.
 */
package com.jalvemex.zhhy.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.EditInfoActivity;
import com.jalvemex.zhhy.activity.FindPassActivity;
import com.jalvemex.zhhy.activity.InfoAuthentActivity;
import com.jalvemex.zhhy.activity.LoadingActivity;
import com.jalvemex.zhhy.activity.LoginActivity;
import com.jalvemex.zhhy.activity.MainActivity;
import com.jalvemex.zhhy.activity.MyCardActivity;
import com.jalvemex.zhhy.activity.SupplyOrderActivity;
import com.jalvemex.zhhy.activity.WelcomeActivity;
import com.jalvemex.zhhy.view.IndexViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "my" tab: the logged-out and logged-in views, each menu entry, the exit dialog (switch
 * account, quit) and the call-service dialog.
 */
@RunWith(AppTestRunner.class)
public class MyTabTest {

    @Test
    public void loggedInTheTabShowsTheUserAndEachEntryOpensItsScreen() {
        // The tab is logged in through the login screen that launcher reached; the main screen
        // returned is a new one.
        MainActivity main = logIn(launcher(), "13800000000", "abc123");
        main.findViewById(R.id.activity_main_layout_my_bottom_lay).performClick();
        // Logged in, the my tab moves the pager to page 3.
        assertEquals(3, ((IndexViewPager) main.findViewById(R.id.activity_main_layout_vp)).getCurrentItem());
        // The name row shows the logged-in phone number.
        assertEquals("13800000000", text(main, R.id.fragment_my_layout_name_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_my_layout_scroll_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_my_layout_login_lay).getVisibility());

        // Each row pairs a view id to tap with the activity class that tap must start.
        Object[][] entries = {
                {R.id.fragment_my_layout_card_lay, MyCardActivity.class},
                {R.id.fragment_my_layout_supply_lay, SupplyOrderActivity.class},
                {R.id.fragment_my_layout_114_lay, InfoAuthentActivity.class},
                {R.id.fragment_my_layout_edit_info_lay, EditInfoActivity.class},
                {R.id.fragment_my_layout_edit_pass_lay, FindPassActivity.class},
        };
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            // Screens.next builds the activity that this entry's click started, so each entry is
            // checked against its own start.
            Activity opened = Screens.next(main);
            assertEquals(entry[1], opened.getClass());
            assertFalse(opened.isFinishing());
        }
        // Two entries are tapped again only to read their extras. The info form gets TYPE 1 and
        // the password screen gets lowercase type 1; the keys differ in case and are checked as
        // written.
        main.findViewById(R.id.fragment_my_layout_edit_info_lay).performClick();
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("TYPE", -1));
        main.findViewById(R.id.fragment_my_layout_edit_pass_lay).performClick();
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));

        // The call-service dialog: "no" closes it, "yes" calls.
        main.findViewById(R.id.fragment_my_layout_call_lay).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("确定拨打客服电话？", ((TextView) ask.findViewById(R.id.ask_call_dialog_layout_text)).getText().toString());
        // No closes the dialog, and the null check that follows shows that no call was started.
        ask.findViewById(R.id.ask_call_dialog_layout_no).performClick();
        assertFalse(ask.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.fragment_my_layout_call_lay).performClick();
        // Yes is tapped on the same dialog object kept from the first tap.
        ask.findViewById(R.id.ask_call_dialog_layout_yes).performClick();
        assertFalse(ask.isShowing());
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes out as ACTION_CALL on a tel: URI built from the service number.
        assertEquals(Uri.parse("tel:0000-00000000"), call.getData());
    }

    @Test
    public void theExitDialogSwitchesAccountOrQuits() {
        MainActivity main = logIn(launcher(), "13800000001", "abc123");
        // Logging in sets the push alias to the phone number.
        assertEquals("13800000001", alias());
        main.findViewById(R.id.activity_main_layout_my_bottom_lay).performClick();
        main.findViewById(R.id.fragment_my_layout_exit_lay).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());

        // Switching account closes the dialog, empties the session, removes the alias, finishes
        // the main screen and opens login.
        exit.findViewById(R.id.exit_hint_dialog_layout_change_tv).performClick();
        assertFalse(exit.isShowing());
        assertEquals("", session());
        assertNull(alias());
        assertTrue(main.isFinishing());
        LoginActivity login = Screens.next(main);
        assertNotNull(login);

        // A second user logs in on the login screen that the switch opened.
        MainActivity other = logIn(login, "13800000000", "abc123");
        other.findViewById(R.id.activity_main_layout_my_bottom_lay).performClick();
        assertEquals("13800000000", text(other, R.id.fragment_my_layout_name_tv));
        other.findViewById(R.id.fragment_my_layout_exit_lay).performClick();
        Dialog quit = ShadowDialog.getLatestDialog();
        // The quit tap runs inside Screens.triesToExit, which the test expects to report true.
        assertTrue(Screens.triesToExit(() -> quit.findViewById(R.id.exit_hint_dialog_layout_exit_tv).performClick()));
        // Quitting clears the session and alias just as switching does, and also finishes the
        // screen.
        assertEquals("", session());
        assertNull(alias());
        assertTrue(other.isFinishing());
    }

    @Test
    public void loggedOutTheTabOffersOnlyLogin() {
        // As the welcome screen starts it, with nobody logged in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IndexViewPager pager = (IndexViewPager) main.findViewById(R.id.activity_main_layout_vp);
        main.findViewById(R.id.activity_main_layout_my_bottom_lay).performClick();
        // Logged out, the my tab leaves the pager on page 0 and starts LoginActivity instead.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The supply tab lays out its neighbour, the "my" page, as well.
        main.findViewById(R.id.activity_main_layout_supply_bottom_lay).performClick();
        assertEquals("未登录", text(main, R.id.fragment_my_layout_name_tv));
        assertEquals(View.GONE, main.findViewById(R.id.fragment_my_layout_scroll_view).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_my_layout_login_lay).getVisibility());
        // The login button both starts LoginActivity and finishes the main screen.
        main.findViewById(R.id.fragment_my_layout_login_tv).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** The launcher and the welcome screen, up to the main screen; then its "my" tab's login. */
    private static LoginActivity launcher() {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The loading screen starts the welcome screen later, so the start is peeked until it is
        // there.
        assertTrue(Screens.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null));
        WelcomeActivity welcome = Screens.next(loading);
        welcome.findViewById(R.id.activity_welcome_layout_start_btn).performClick();
        MainActivity main = Screens.next(welcome);
        // No one is logged in yet, so the my tab opens the login screen, which is what this helper
        // returns.
        main.findViewById(R.id.activity_main_layout_my_bottom_lay).performClick();
        return Screens.next(main);
    }

    /** Logs in on this login screen; returns the main screen it opens. */
    private static MainActivity logIn(LoginActivity login, String phone, String pass) {
        // Screens.logIn fills in and submits the form; a successful login starts the main screen
        // that is returned.
        Screens.logIn(login, phone, pass);
        MainActivity next = Screens.next(login);
        assertNotNull(next);
        return next;
    }

    private static String session() {
        // The access token defaults to the empty string, which is what a cleared session compares
        // equal to.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.jalvemex.zhhy_system_config", Context.MODE_PRIVATE)
                .getString("com.jalvemex.zhhy_access_token", "");
    }

    /** The push alias the app last set (the push stand-in keeps it). */
    private static String alias() {
        // The alias defaults to null, so a removed alias is told apart from an empty one.
        return RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE)
                .getString("alias", null);
    }

    private static String text(Activity activity, int id) {
        // The id must name a TextView, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
