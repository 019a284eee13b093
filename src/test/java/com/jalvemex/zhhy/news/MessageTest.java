/*
 * Tests the message log screen and the push broadcast receiver under Robolectric. The log tests
 * log in through LoginActivity, reach MessageActivity from the home tab's bell, and drive its
 * pull-to-refresh list with synthesized touch drags, reading rows through the header-wrapping
 * adapter. The receiver tests send broadcasts with the app's package as their category and run the
 * main looper so that the receiver handles them. They then inspect the activities the application
 * started, or the log lines under the "LogUtils" tag. Started intents queue up on the
 * application's shadow, so a test drains the earlier ones before looking for the one it expects.
 */
package com.jalvemex.zhhy.news;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.LoginActivity;
import com.jalvemex.zhhy.activity.MainActivity;
import com.jalvemex.zhhy.activity.MessageActivity;
import com.jalvemex.zhhy.activity.SupplyDetailsActivity;
import com.jalvemex.zhhy.adapter.MessageLvAdapter;
import com.jalvemex.zhhy.model.SupplyListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages: the push log (MessageActivity, from the home tab's bell) and the push receiver
 * (jpush.MyReceiver) that opens it.
 */
@RunWith(AppTestRunner.class)
public class MessageTest {

    /** Home tab's bell, logged in: the push log, 10 a page, pull up for more, a message opens. */
    @Test
    public void theBellOpensThePushLogPagedAndAMessageOpensItsItem() throws Exception {
        // Registers the phone on the server first, so that the login with the same password
        // succeeds.
        Screens.register("13930000301", "abc123");
        MainActivity main = Screens.next(login("13930000301"));
        main.findViewById(R.id.fragment_main_layout_news_iv).performClick();
        MessageActivity messages = Screens.next(main);
        PullToRefreshListView list = (PullToRefreshListView) messages.findViewById(R.id.activity_supply_second_layout_lv);
        // The first page is expected to hold exactly 10 rows, and waitFor polls until the load has
        // arrived.
        assertTrue(Screens.waitFor(() -> rows(list) == 10));
        assertEquals("最新消息", ((TextView) messages.findViewById(R.id.activity_supply_second_layout_title_tv)).getText().toString());
        assertEquals("蜂蜜保健食品", rowText(list, 0, R.id.supply_lv_item_title_tv));
        assertEquals("2024-05-17 09:30", rowText(list, 0, R.id.supply_lv_item_time_tv));

        // The first pull up adds one row, for 11 in total. The second pull finds nothing more,
        // shows the toast, and leaves the count at 11.
        pull(list, true);
        assertTrue(Screens.waitFor(() -> rows(list) == 11 && !list.isRefreshing()));
        assertEquals("供应老虎钳", rowText(list, 10, R.id.supply_lv_item_title_tv));
        pull(list, true);
        assertTrue(Screens.waitFor(() -> "没有更多消息了".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(11, rows(list));

        // Position 1 is the first message, because the refreshable ListView's adapter wraps the
        // rows with a header. That row should open supply 17, whose loaded title matches row 0.
        list.getRefreshableView().performItemClick(null, 1, 0);
        SupplyDetailsActivity details = Screens.next(messages);
        assertEquals("17", details.getIntent().getStringExtra("SUPPLYID"));
        TextView title = (TextView) details.findViewById(R.id.supply_details_layout_text_tv);
        assertTrue(Screens.waitFor(() -> "蜂蜜保健食品".equals(title.getText().toString())));
    }

    /** Without a session the bell and the message list both send to login. */
    @Test
    public void withoutASessionMessagesSendToLogin() {
        // No login happens in this test, so there is no session when the bell is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fragment_main_layout_news_iv).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // Built directly without a session, MessageActivity toasts, starts LoginActivity and
        // finishes itself.
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        assertTrue(messages.isFinishing());
    }

    /** A row reused for a message without a picture shows none, not the earlier message's. */
    @Test
    public void aReusedRowShowsNoPictureForAMessageWithout() {
        // The first bean has a picture URL on the StubServer and the second has none. The same row
        // view is bound to both in turn.
        SupplyListBean.DataBean with = new SupplyListBean.DataBean();
        with.setImgurl(StubServer.base() + "img/supply_2_1.png");
        MessageLvAdapter adapter = new MessageLvAdapter(app(), Arrays.asList(with, new SupplyListBean.DataBean()));
        View row = adapter.getView(0, null, null);
        ImageView picture = (ImageView) row.findViewById(R.id.supply_lv_item_iv);
        // The picture loads asynchronously, so the test waits until a bitmap is set before it
        // reuses the row.
        assertTrue(Screens.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable));
        // Passing row as the convertView makes the adapter rebind that same view, and its picture
        // must then be cleared to null.
        adapter.getView(1, row, null);
        assertNull(picture.getDrawable());
    }

    /** A custom message opens the message list, which shows the push log. */
    @Test
    public void aCustomMessageOpensTheMessageList() {
        login("13800000000");
        // Drains every queued started intent, so the read after the broadcast sees only what the
        // receiver starts.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // the main screen the login opened
        }
        broadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "新的供求信息"));
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("新的供求信息", started.getStringExtra("cn.jpush.android.MESSAGE"));
        // Compares the flags exactly, so the receiver must set these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        // Building from the started intent checks that the list loads using the session left by
        // the login above.
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, started).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) messages.findViewById(R.id.activity_supply_second_layout_lv);
        assertTrue(Screens.waitFor(() -> rows(list) > 0));
    }

    /** An opened notification opens the list only when its extra names push_log. */
    @Test
    public void anOpenedNotificationOpensTheListWhenItsExtraNamesPushLog() {
        // The extra is JSON text. A type of push_log should start MessageActivity with TYPE 203
        // and pass the raw extra through unchanged.
        broadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"push_log\"}"));
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(203, started.getIntExtra("TYPE", -1));
        assertEquals("{\"type\":\"push_log\"}", started.getStringExtra("cn.jpush.android.EXTRA"));

        broadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"news\"}"));
        // Neither a different type nor a missing extra starts anything; a single null check covers
        // both broadcasts.
        broadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED"));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** The other actions are only logged. */
    @Test
    public void theOtherActionsAreLogged() {
        // Each of these four actions should start nothing and write one line under LogUtils.
        broadcast(new Intent("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "reg-1"));
        broadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        broadcast(new Intent("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK").putExtra("cn.jpush.android.EXTRA", "rich"));
        broadcast(new Intent("cn.jpush.android.intent.CONNECTION").putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
        assertNull(shadowOf(app()).getNextStartedActivity());
        StringBuilder log = new StringBuilder();
        // The messages are joined so that a failed assertion prints the whole log as its message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogUtils")) {
            log.append(item.msg).append('\n');
        }
        assertTrue(log.toString(), log.toString().contains("接收Registration Id : reg-1"));
        assertTrue(log.toString(), log.toString().contains("接收到推送下来的通知的ID: 7"));
        assertTrue(log.toString(), log.toString().contains("用户收到到RICH PUSH CALLBACK: rich"));
        assertTrue(log.toString(), log.toString().contains("connected state change to true"));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sends the broadcast as the push service does (its category is the app's package). */
    private static void broadcast(Intent intent) {
        // addCategory returns the same intent, so the call chains. idle() runs the queued delivery
        // on the main looper before the method returns.
        app().sendBroadcast(intent.addCategory("com.jalvemex.zhhy"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static int rows(PullToRefreshListView list) {
        // The refreshable ListView's adapter is a HeaderViewListAdapter. The wrapped adapter's
        // count leaves out the header and footer views.
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
    }

    private static String rowText(PullToRefreshListView list, int index, int id) {
        // getView with a null convertView inflates a fresh row for index, whatever is currently on
        // screen.
        View row = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter()
                .getView(index, null, list.getRefreshableView());
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Logs in through LoginActivity's screen; returns it once it has opened the main screen. */
    private static LoginActivity login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Every login in this class uses the password "abc123", the same one the first test
        // registers with.
        Screens.logIn(login, phone, "abc123");
        return login;
    }

    /** A finger drag down from the top (reload) or, with the list at its end, up from the bottom. */
    private static void pull(PullToRefreshListView ptr, boolean up) {
        ListView lv = ptr.getRefreshableView();
        // For a pull up, selects count - 2 of the ListView (a count that includes its header and
        // footer) so the list sits at its end. measure and layout then apply that scroll before
        // the drag arrives.
        lv.setSelection(up ? lv.getCount() - 2 : 0);
        lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
        lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
        // Example with a height of 1000: an upward drag starts at y 800 and makes ten moves of 60
        // px, 10 ms apart, ending at y 200, with UP at 120 ms. A downward drag runs from 200 to
        // 800.
        float x = ptr.getWidth() / 2f;
        float y0 = ptr.getHeight() * (up ? 0.8f : 0.2f);
        float dy = ptr.getHeight() * (up ? -0.6f : 0.6f);
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + dy * i / 10, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y0 + dy, 0));
    }
}
