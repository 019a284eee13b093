/*
 * Drives the card screen against the stub server, where each fixture phone number gets a different
 * card status. Every test first logs in, either through the launcher, welcome and main screens or
 * on a freshly built login screen, so the saved session decides which status the card screen
 * shows. The card is filled only after an asynchronous answer, so each test's first check polls
 * with Screens.waitFor. The helpers return the activity that the last tap started, so a test can
 * chain from one screen to the next. The last test builds the card page and the edit-password
 * screen directly.
 */
package com.jalvemex.zhhy.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.EditInfoActivity;
import com.jalvemex.zhhy.activity.EditPassActivity;
import com.jalvemex.zhhy.activity.LoadingActivity;
import com.jalvemex.zhhy.activity.LoginActivity;
import com.jalvemex.zhhy.activity.MainActivity;
import com.jalvemex.zhhy.activity.MyCardActivity;
import com.jalvemex.zhhy.activity.MyCardDetailsActivity;
import com.jalvemex.zhhy.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The business card: the card with its link and share, and for every other status the server
 * gives, its hint and what a tap on it does; the card page and the edit-password screen.
 */
@RunWith(AppTestRunner.class)
public class MyCardTest {

    @Test
    public void showsTheCardFromTheMyTabOpensItsLinkAndSharesIt() {
        // logIn returns the main screen that the login started, not the one passed in, so the tab
        // taps below go to that new instance.
        MainActivity main = logIn(launcher(), "13800000000", "abc123");
        main.findViewById(R.id.activity_main_layout_my_bottom_lay).performClick();
        main.findViewById(R.id.fragment_my_layout_card_lay).performClick();
        // The card entry started the card screen; Screens.next hands back that started activity.
        MyCardActivity card = Screens.next(main);

        // The link is built from the stub server's base plus the phone, so it follows whatever
        // base the server reports.
        String url = StubServer.base() + "card/13800000000";
        // Polling on the URL text waits for the asynchronous answer; the checks that follow read
        // fields filled by that same answer.
        assertTrue(Screens.waitFor(() -> text(card, R.id.activity_my_card_layout_url_tv).equals(url)));
        // A ready card shows its info block and keeps the hint text hidden.
        assertEquals(View.VISIBLE, card.findViewById(R.id.activity_my_card_layout_info_lay).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.activity_my_card_layout_hint_tv).getVisibility());
        assertEquals("建国五金店", text(card, R.id.activity_my_card_layout_name_tv));
        assertEquals("0311-86000000", text(card, R.id.activity_my_card_layout_phone_tv));
        assertEquals("长安区中山东路88号", text(card, R.id.activity_my_card_layout_address_tv));

        card.findViewById(R.id.activity_my_card_layout_url_tv).performClick();
        // getNextStartedActivity takes this intent off the queue, so the share check further down
        // sees only the chooser.
        Intent view = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(url), view.getData());

        card.findViewById(R.id.activity_my_card_layout_share_tv).performClick();
        // Share starts a chooser, and the actual ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("建国五金店", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is name, address and URL joined by newlines, in that order.
        assertEquals("建国五金店\n长安区中山东路88号\n" + url, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReviewShowsItsHintAndAFailedCardIsMadeAgainOnRetry() {
        // This fixture number is answered with a card under review.
        MyCardActivity review = cardOf("13800000002");
        assertTrue(Screens.waitFor(() -> review.findViewById(R.id.activity_my_card_layout_hint_tv).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, review.findViewById(R.id.activity_my_card_layout_info_lay).getVisibility());
        assertEquals(View.GONE, review.findViewById(R.id.activity_my_card_layout_edit_hint_lay).getVisibility());
        // The review wording is searched in the whole screen's text rather than in one view.
        assertTrue(Screens.text(review).contains("您的名片正在审核中，请耐心等待"));

        // This fixture number is answered with a failed card.
        MyCardActivity failed = cardOf("13800000004");
        assertTrue(Screens.waitFor(() -> failed.findViewById(R.id.activity_my_card_layout_edit_hint_lay).getVisibility() == View.VISIBLE));
        assertEquals("名片生成失败，请", text(failed, R.id.activity_my_card_layout_edit_title_tv));
        assertEquals("重试", text(failed, R.id.activity_my_card_layout_edit_hint_tv));
        // Tapping the retry text hides the edit hint at once, before the new answer arrives.
        failed.findViewById(R.id.activity_my_card_layout_edit_hint_tv).performClick();
        assertEquals(View.GONE, failed.findViewById(R.id.activity_my_card_layout_edit_hint_lay).getVisibility());
        // The retried request comes back as a ready card for the same phone, so the wait is on the
        // name it fills in.
        assertTrue(Screens.waitFor(() -> text(failed, R.id.activity_my_card_layout_name_tv).equals("钱多多超市")));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.activity_my_card_layout_info_lay).getVisibility());
        assertEquals(StubServer.base() + "card/13800000004", text(failed, R.id.activity_my_card_layout_url_tv));
        // Unlike the other edit hints, retry keeps the card screen open.
        assertFalse(failed.isFinishing());
    }

    @Test
    public void theOtherStatusesLeadToLoginOrToTheInfoForm() {
        // No session: status 2.
        MyCardActivity noSession = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        // Built without any login in this test, the screen ends up showing the login hint.
        assertTrue(Screens.waitFor(() -> noSession.findViewById(R.id.activity_my_card_layout_login_hint_lay).getVisibility() == View.VISIBLE));
        noSession.findViewById(R.id.activity_my_card_layout_login_hint_tv).performClick();
        // The login hint finishes the card screen and starts LoginActivity in its place.
        assertTrue(noSession.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(noSession).getNextStartedActivity().getComponent().getClassName());

        // Refused: apply again, in the form without a TYPE (an empty form).
        EditInfoActivity again = tapEditHint(cardOf("13800000003"), "申请审核未通过", "重新申请");
        // With no TYPE extra, the form opens with empty fields.
        assertFalse(again.getIntent().hasExtra("TYPE"));
        assertEquals("修改信息", text(again, R.id.activity_edit_info_title_tv));
        assertEquals("", text(again, R.id.activity_edit_info_name_edit));

        // Incomplete (5) and none yet (6): complete the info, TYPE 3.
        for (String phone : new String[]{"13800000005", "13800000001"}) {
            EditInfoActivity complete = tapEditHint(cardOf(phone), "请完善信息", "点击编辑");
            // A default of -1 separates a missing extra from the expected 3.
            assertEquals(phone, 3, complete.getIntent().getIntExtra("TYPE", -1));
            assertEquals("完善信息", text(complete, R.id.activity_edit_info_title_tv));
        }
    }

    @Test
    public void theCardPageShowsItsUrlAndEditPasswordOpensAndCloses() {
        String url = StubServer.base() + "card/13800000000";
        Intent intent = new Intent().putExtra("URL", url);
        MyCardDetailsActivity page = Robolectric.buildActivity(MyCardDetailsActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.activity_my_card_details_layout_web_view);
        // The page loads the URL extra into its WebView; the shadow records the last URL it was
        // asked to load.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        EditPassActivity pass = Robolectric.buildActivity(EditPassActivity.class).setup().get();
        assertFalse(pass.isFinishing());
        // The finish icon closes the password screen.
        pass.findViewById(R.id.activity_edit_pass_finish_iv).performClick();
        assertTrue(pass.isFinishing());
    }

    /** Waits for the edit hint, checks its two texts, taps it; returns the form it opens, shown. */
    private static EditInfoActivity tapEditHint(MyCardActivity card, String title, String hint) {
        // The edit hint appears only after the card answer, hence the wait before its texts are
        // read.
        assertTrue(Screens.waitFor(() -> card.findViewById(R.id.activity_my_card_layout_edit_hint_lay).getVisibility() == View.VISIBLE));
        assertEquals(title, text(card, R.id.activity_my_card_layout_edit_title_tv));
        assertEquals(hint, text(card, R.id.activity_my_card_layout_edit_hint_tv));
        card.findViewById(R.id.activity_my_card_layout_edit_hint_tv).performClick();
        // Every edit-hint tap finishes the card screen while it opens the form.
        assertTrue(card.isFinishing());
        EditInfoActivity form = Screens.next(card);
        assertNotNull(form);
        return form;
    }

    /** Logs in on the login screen, then opens the card as the "my" tab does. */
    private static MyCardActivity cardOf(String phone) {
        // A standalone login screen is used here. On success it finishes, and the session it
        // leaves behind is what the card screen built afterwards reads.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_name_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.activity_login_pass_edit)).setText("abc123");
        login.findViewById(R.id.activity_login_sure_tv).performClick();
        assertTrue(Screens.waitFor(login::isFinishing));
        // The card screen is built only after the login has finished, so it starts with that
        // user's session.
        return Robolectric.buildActivity(MyCardActivity.class).setup().get();
    }

    /** The launcher and the welcome screen, up to the main screen. */
    private static MainActivity launcher() {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The loading screen starts the welcome screen later, so the start is peeked, not
        // consumed, until it appears.
        assertTrue(Screens.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null));
        WelcomeActivity welcome = Screens.next(loading);
        // The welcome screen's start button opens the main screen.
        welcome.findViewById(R.id.activity_welcome_layout_start_btn).performClick();
        return Screens.next(welcome);
    }

    /** Logs in through the "my" tab's login screen; returns the main screen it opens. */
    private static MainActivity logIn(MainActivity main, String phone, String pass) {
        // With nobody logged in, the my tab opens the login screen instead of switching pages.
        main.findViewById(R.id.activity_main_layout_my_bottom_lay).performClick();
        LoginActivity login = Screens.next(main);
        // Screens.logIn fills in and submits the login screen; on success it starts a fresh main
        // screen.
        Screens.logIn(login, phone, pass);
        MainActivity next = Screens.next(login);
        assertNotNull(next);
        return next;
    }

    private static String text(Activity activity, int id) {
        // Any view with this id must be a TextView (an EditText also qualifies), or the cast
        // throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
