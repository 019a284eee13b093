/*
 * Tests MyMessageActivity, started directly because no screen opens it, and the
 * SupplyMsgDetailsActivtiy it opens. A new account is made through the server's HTTP registration
 * calls and LoginActivity's form. The sdId values in that user's server messages array then give
 * the expected rows and ids. Opening a message and deleting chosen messages must each remove them
 * both from the list and from the server. A last test builds the details screen from an intent
 * carrying its own SdInfoBean with an id the server does not have.
 */
package com.jalvemex.zhhy.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.Bean.SdInfoBean;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.LoginActivity;
import com.jalvemex.zhhy.activity.MyMessageActivity;
import com.jalvemex.zhhy.activity.SupplyMsgDetailsActivtiy;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MyMessageActivity (no screen opens it: started plainly) and the supply message details it opens.
 */
@RunWith(AppTestRunner.class)
public class MyMessageTest {

    @Before
    public void reset() {
        // PublicStaticData.id is static and would otherwise keep a previous test's login.
        PublicStaticData.id = "";
    }

    @Test
    public void messagesListedAndOpenedOneIsShownAndGoneFromTheServer() throws Exception {
        newUser("13940000021");
        // No test code adds messages, so the new account must already have at least two on the
        // server. The delete test relies on rows 0 and 1 existing.
        List<Integer> pushed = messageIds("13940000021");
        assertTrue(pushed.size() >= 2);
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.lv_activity_mymessage_layout);
        // Rows draw after the load returns, so the list's row count is polled until it matches the
        // server count.
        assertTrue(Screens.waitFor(() -> list.getChildCount() == pushed.size()));
        // Row 0's date must equal the first server message's created_at as yyyy-MM-dd, so the list
        // keeps the server's order for its first row.
        long created = state().getJSONObject("users").getJSONObject("13940000021")
                .getJSONArray("messages").getJSONObject(0).getLongValue("created_at");
        View row = list.getChildAt(0);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(created)),
                ((TextView) row.findViewById(R.id.tv_act_mymessage_item_date)).getText().toString());
        String title = ((TextView) row.findViewById(R.id.tv_act_mymessage_item_title)).getText().toString();

        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(messages).peekNextStartedActivity();
        // The msgId extra must be one of the server's sdId values.
        int id = open.getIntExtra("msgId", 0);
        assertTrue(pushed.contains(id));
        SupplyMsgDetailsActivtiy details = Screens.next(messages);
        // The details load later, so this waits until both the title and the contact field are
        // filled.
        assertTrue(Screens.waitFor(() -> Screens.text(details).contains(title)
                && text(details, R.id.tv_supply_msg_details_contact).length() > 0));
        assertEquals(open.getStringExtra("cName"), text(details, R.id.tv_supply_msg_details_cname));

        // Opening a message removes it from the list and, as the next check shows, from the
        // server.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == pushed.size() - 1));
        assertFalse(messageIds("13940000021").contains(id));
    }

    @Test
    public void chosenMessagesAreDeleted() throws Exception {
        newUser("13940000022");
        List<Integer> pushed = messageIds("13940000022");
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.lv_activity_mymessage_layout);
        assertTrue(Screens.waitFor(() -> list.getChildCount() == pushed.size()));

        // Edit mode shows the delete bar. The choose icons appear after the rows redraw.
        messages.findViewById(R.id.base_iv_right).performClick();
        assertEquals(View.VISIBLE, messages.findViewById(R.id.activity_mymessage_delete_lay).getVisibility());
        assertTrue(Screens.waitFor(() -> list.getChildAt(0).findViewById(R.id.iv_act_mymessage_item_choose).isShown()));
        list.getChildAt(0).findViewById(R.id.iv_act_mymessage_item_choose).performClick();
        list.getChildAt(1).findViewById(R.id.iv_act_mymessage_item_choose).performClick();
        messages.findViewById(R.id.tv_activity_mymessage_delete).performClick();
        // Two rows were chosen, so both the adapter and the server list end two shorter.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == pushed.size() - 2));
        assertEquals(pushed.size() - 2, messageIds("13940000022").size());
    }

    @Test
    public void detailsShowTheCallersBeanFirstAndRefuseAnUnknownId() {
        SdInfoBean bean = new SdInfoBean();
        // The server does not know 999999, so only the bean can fill the screen.
        bean.setId(999999);
        bean.setType("3");
        bean.setTitle("招募代理");
        bean.setCname("建材");
        bean.setContent("各区县招代理。");
        bean.setCreated_at(1714694400000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupplyMsgDetailsActivtiy.class);
        intent.putExtra("msgId", 999999);
        intent.putExtra("cName", "建材");
        intent.putExtra("SdInfoBean", bean);
        // The views already show the bean's fields right after setup, before any server reply.
        SupplyMsgDetailsActivtiy details = Robolectric.buildActivity(SupplyMsgDetailsActivtiy.class, intent).setup().get();
        assertEquals("招募代理", text(details, R.id.tv_supply_msg_details_title));
        // The bean's type "3" is shown as 代理.
        assertEquals("代理", text(details, R.id.tv_supply_msg_details_type));
        assertEquals("建材", text(details, R.id.tv_supply_msg_details_cname));
        // The server's reply for the unknown id toasts 信息不存在, and the title is still the bean's,
        // so the failed fetch does not clear the screen.
        assertTrue(Screens.waitFor(() -> "信息不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("招募代理", text(details, R.id.tv_supply_msg_details_title));
    }

    // ------------------------------------------------------------ helpers

    /** Registers a new account and logs in through LoginActivity's screen. */
    private static void newUser(String phone) throws Exception {
        // Same three registration calls as in the other tests: code, captcha check, then register
        // with the last SMS code.
        String base = StubServer.base();
        get(base + "api/verifyCode/getCode?telphone=" + phone);
        get(base + "api/register/validateCode?smsType=1&telphone=" + phone + "&code=" + StubServer.captcha(phone));
        get(base + "api/register/register?telphone=" + phone + "&password=abc123&code=" + StubServer.lastSms(phone));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_name_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.activity_login_pass_edit)).setText("abc123");
        login.findViewById(R.id.activity_login_sure_tv).performClick();
        // The token is polled because the login reply arrives later.
        assertTrue(Screens.waitFor(() -> !RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.jalvemex.zhhy_system_config", Context.MODE_PRIVATE)
                .getString("com.jalvemex.zhhy_access_token", "").isEmpty()));
    }

    private static void get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // An error status throws here and fails the test. Reading to -1 lets the request finish.
        try (InputStream in = c.getInputStream()) {
            while (in.read() != -1) {
                // read to the end
            }
        }
    }

    /** The server's state. */
    private static JSONObject state() throws Exception {
        return Screens.serverState();
    }

    /**
     * Collects each message's sdId in server order. These are the values the list passes as msgId.
     */
    private static List<Integer> messageIds(String phone) throws Exception {
        JSONArray messages = state().getJSONObject("users").getJSONObject(phone).getJSONArray("messages");
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            ids.add(messages.getJSONObject(i).getIntValue("sdId"));
        }
        return ids;
    }

    private static String text(android.app.Activity a, int id) {
        // The cast also covers EditText, which extends TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
