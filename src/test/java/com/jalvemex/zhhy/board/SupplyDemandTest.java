/*
 * Tests the supply/demand board, the user's own post list and the publish screen, comparing what
 * the screens list with the posts the stub server stores. posts() computes the expected lists
 * locally by filtering Screens.serverState's sdInfo array by type and code prefixes and sorting it
 * newest first, so the assertions follow whatever data the server holds. Users and posts are
 * created with plain HTTP GETs on the server's API, and the session comes from a real login on
 * LoginActivity, which leaves the token in shared preferences for the screens to use.
 * PublicStaticData and two HttpURL endpoints are static, so they are reset before each test and
 * restored after it. Pull-to-refresh is driven by calling the library's private listener through
 * reflection.
 */
package com.jalvemex.zhhy.board;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.Bean.CategoryBean;
import com.jalvemex.zhhy.Bean.SdInfoBean;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.LoginActivity;
import com.jalvemex.zhhy.activity.MenuActivity;
import com.jalvemex.zhhy.activity.MySupplyDemandActivity;
import com.jalvemex.zhhy.activity.PublishSupplyDemandActivity;
import com.jalvemex.zhhy.activity.SupplyMessageActivity;
import com.jalvemex.zhhy.activity.SupplyMsgDetailsActivtiy;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.utils.MyDateUtils;
import com.jalvemex.zhhy.utils.PublicStaticData;
import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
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
 * The supply and demand board (SupplyMessageActivity, as UserDefinedActivity starts it for code
 * 4444), the user's own posts (MySupplyDemandActivity, MenuActivity's entry) and publishing a post
 * (PublishSupplyDemandActivity, the board's top-bar button).
 */
@RunWith(AppTestRunner.class)
public class SupplyDemandTest {

    /** Owner of the paging fixture: 21 agent posts in 保定市, never deleted. */
    private static final String PAGER = "13950000001";

    /**
     * Each test gets a new instance, so these fields hold the endpoint URLs as they were before
     * the test; restore() writes them back after tests overwrite them.
     */
    private final String sdList = HttpURL.SdInfoList, mySd = HttpURL.MySdInfo;

    @Before
    public void reset() {
        // The board's expected lists in these tests filter on the first four digits of regionCode,
        // which is 1301 for this default.
        PublicStaticData.id = "";
        PublicStaticData.regionCode = "130101";
        PublicStaticData.proList = new ArrayList<>();
    }

    @After
    public void restore() {
        // regionCode is put back here as well, because a paging test changes it.
        PublicStaticData.regionCode = "130101";
        HttpURL.SdInfoList = sdList;
        HttpURL.MySdInfo = mySd;
    }

    // ------------------------------------------------------------ the board

    @Test
    public void boardListsThreeTypesFiltersAndOpens() {
        SupplyMessageActivity board = openBoard();
        PullToRefreshListView[] lists = lists(board);
        // Tab t holds type t: 1 is supply, 2 is demand, 3 is agent.
        for (int t = 1; t <= 3; t++) {
            List<JSONObject> expected = posts(String.valueOf(t), "1301", "");
            PullToRefreshListView list = lists[t - 1];
            // One page holds at most 20 rows; for example, 25 matching posts show as 20 rows, and
            // 7 show as 7.
            assertTrue(Screens.waitFor(() -> rows(list).getCount() == Math.min(20, expected.size())));
            for (int i = 0; i < rows(list).getCount(); i++) {
                // Row i must be the i-th newest post of that type.
                assertEquals(expected.get(i).getString("title"), ((SdInfoBean) rows(list).getItem(i)).getTitle());
            }
        }
        // the shown tab (supply) keeps its own total, whichever answer came last
        TextView total = (TextView) board.findViewById(R.id.tv_act_sup_msg_total);
        // The total counts every matching post, not just the rows on the first page.
        assertEquals("共" + posts("1", "1301", "").size() + "个结果", total.getText().toString());
        JSONObject first = posts("1", "1301", "").get(0);
        // Row 0's view is built through the adapter, with the list as its parent.
        View row = rows(lists[0]).getView(0, null, lists[0].getRefreshableView());
        // The title carries its 1-based position as a prefix, and the date is the post's creation
        // day in brackets.
        assertEquals("1." + first.getString("title"), text(row, R.id.my_supply_demand_item_title));
        assertEquals("[" + day(first.getLongValue("created_at")) + "]", text(row, R.id.my_supply_demand_item_time));

        board.findViewById(R.id.tv_act_sup_msg_qg).performClick();
        // The demand tab shows its own layout, hides the supply one, and switches the total to the
        // demand count.
        assertEquals(View.VISIBLE, board.findViewById(R.id.my_supply_message_ll2).getVisibility());
        assertEquals(View.GONE, board.findViewById(R.id.my_supply_message_ll1).getVisibility());
        assertEquals("共" + posts("2", "1301", "").size() + "个结果", total.getText().toString());

        // the filter popup narrows the demand list to an industry, its clear icon undoes it
        board.findViewById(R.id.iv_activity_supply_layout_gq_sx).performClick();
        // The filter opens as a popup window, which Robolectric records on the application.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView categories = (ListView) popup.findViewById(R.id.lv_shaixuan_gqd_category);
        int furniture = category(categories, "日用百货");
        categories.performItemClick(null, furniture, furniture);
        // The expected rows are demand posts whose categoryCode starts with 21. The check that
        // follows requires a proper subset, so the filter visibly narrows the list.
        int filtered = posts("2", "1301", "21").size();
        assertTrue(filtered > 0 && filtered < posts("2", "1301", "").size());
        assertTrue(Screens.waitFor(() -> rows(lists[1]).getCount() == filtered));
        assertEquals("共" + filtered + "个结果", total.getText().toString());
        // The popup shows the same total as the board.
        assertEquals("共" + filtered + "个结果", text(popup, R.id.tv_shaixuan_gqd_dialog_total));
        popup.findViewById(R.id.iv_shaixuan_gqd_dialog_clear).performClick();
        // The clear icon brings back the full demand list.
        assertTrue(Screens.waitFor(() -> rows(lists[1]).getCount() == posts("2", "1301", "").size()));

        // a row opens its details; the top-bar button opens publishing
        click(lists[1], 0);
        // Peeking leaves the intent in place for Screens.next to build the details screen.
        Intent details = shadowOf(board).peekNextStartedActivity();
        JSONObject demand = posts("2", "1301", "").get(0);
        // The details screen gets the post's id as msgId.
        assertEquals(demand.getIntValue("id"), details.getIntExtra("msgId", 0));
        SupplyMsgDetailsActivtiy shown = Screens.next(board);
        // The details screen loads on its own, so the test waits for the title to appear in its
        // text.
        assertTrue(Screens.waitFor(() -> Screens.text(shown).contains(demand.getString("title"))));
        board.getSearchLay().performClick();
        assertEquals(PublishSupplyDemandActivity.class.getName(),
                shadowOf(board).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void boardPagesByPullUpAndAFilterStartsAtItsFirstPage() throws Exception {
        // Makes sure PAGER owns 21 agent posts in region 130602.
        pagingFixture();
        // The fixture posts' region shares the prefix 1306 with this region.
        PublicStaticData.regionCode = "130601";
        SupplyMessageActivity board = openBoard();
        PullToRefreshListView agents = lists(board)[2];
        // The first page shows 20 of the 21 posts.
        assertTrue(Screens.waitFor(() -> rows(agents).getCount() == 20));
        board.findViewById(R.id.tv_act_sup_msg_dl).performClick();
        TextView total = (TextView) board.findViewById(R.id.tv_act_sup_msg_total);
        // The agent tab's total counts all 21.
        assertEquals("共21个结果", total.getText().toString());

        // A pull-up appends page two, which holds one row: 20 becomes 21. A pull-down reloads page
        // one: back to 20. The second pull-up again gives 21, which shows that the pull-down reset
        // the page count.
        refresh(agents, false);
        assertTrue(Screens.waitFor(() -> rows(agents).getCount() == 21));
        refresh(agents, true);
        assertTrue(Screens.waitFor(() -> rows(agents).getCount() == 20));
        refresh(agents, false);
        assertTrue(Screens.waitFor(() -> rows(agents).getCount() == 21));

        // after paging, an industry without agent posts here empties the list
        board.findViewById(R.id.iv_activity_supply_layout_gq_sx).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView categories = (ListView) popup.findViewById(R.id.lv_shaixuan_gqd_category);
        int farming = category(categories, "农林种植");
        categories.performItemClick(null, farming, farming);
        // Every fixture post has category 3001, so this industry leaves no rows and a total of 0.
        assertTrue(Screens.waitFor(() -> rows(agents).getCount() == 0));
        assertEquals("共0个结果", total.getText().toString());
        // a filter with rows, then a pull-up the server refuses (no session): the rows stay
        int tech = category(categories, "科技产业");
        // The fixture posts' category 3001 falls under this industry, so the list goes back to its
        // first page of 20.
        categories.performItemClick(null, tech, tech);
        assertTrue(Screens.waitFor(() -> rows(agents).getCount() == 20));
        // restore() puts this endpoint back after the test.
        HttpURL.SdInfoList = HttpURL.MySdInfo;
        // setRefreshing puts the widget into its refreshing state, so the wait that follows shows
        // the refused answer closing it.
        agents.setRefreshing(false);
        refresh(agents, false);
        assertTrue(Screens.waitFor(() -> !agents.isRefreshing()));
        // The refused page leaves the 20 rows untouched.
        assertEquals(20, rows(agents).getCount());
    }

    // ------------------------------------------------------------ my posts

    @Test
    public void myPostsOpenAndTheChosenOneIsDeleted() throws Exception {
        String phone = "13950000002";
        // newUser logs this phone in, and the session it returns is used to post directly on the
        // server.
        String session = newUser(phone);
        post(session, "1", "我的供应一号", "3001", "130102");
        post(session, "2", "我的求购二号", "2102", "130104");
        MySupplyDemandActivity mine = openMyPosts();
        PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.my_supply_demand_lv);
        assertTrue(Screens.waitFor(() -> rows(list).getCount() == 2));
        // Newest first, so the demand post made second is row 0.
        assertEquals("我的求购二号", ((SdInfoBean) rows(list).getItem(0)).getTitle());
        View row = rows(list).getView(1, null, list.getRefreshableView());
        // Row 1 is the supply post, and its category 3001 is shown by its industry name.
        assertEquals("软件开发", text(row, R.id.my_supply_demand_item_type));
        // Both posts were just created, so their date is today.
        assertEquals("[" + day(System.currentTimeMillis()) + "]", text(row, R.id.my_supply_demand_item_time));

        click(list, 1);
        SupplyMsgDetailsActivtiy details = Screens.next(mine);
        assertTrue(Screens.waitFor(() -> Screens.text(details).contains("我的供应一号")));

        // edit mode: nothing chosen sends nothing; the chosen row goes on the server too
        mine.getmIvRight().performClick();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.my_supply_demand_delete_lay).getVisibility());
        mine.findViewById(R.id.tv_act_mysup_demand_delete).performClick();
        // Delete with nothing chosen sends nothing. Since there is no answer to wait for, the test
        // gives it 300 ms and then checks that both posts are still on the server.
        Screens.settle(300);
        assertEquals(2, owned(phone).size());
        // In edit mode each row shows its choice icon once the row has been laid out.
        assertTrue(Screens.waitFor(() -> rowView(list, 0).findViewById(R.id.iv_my_supply_demand_item_gxa).isShown()));
        // Row 0, the demand post, is chosen.
        rowView(list, 0).findViewById(R.id.iv_my_supply_demand_item_gxa).performClick();
        mine.findViewById(R.id.tv_act_mysup_demand_delete).performClick();
        // The deletion reaches the server and the list. Edit mode ends, and only the supply post
        // remains in both places.
        assertTrue(Screens.waitFor(() -> rows(list).getCount() == 1));
        assertEquals("我的供应一号", ((SdInfoBean) rows(list).getItem(0)).getTitle());
        assertEquals(View.GONE, mine.findViewById(R.id.my_supply_demand_delete_lay).getVisibility());
        assertEquals(1, owned(phone).size());
        assertEquals("我的供应一号", owned(phone).get(0).getString("title"));
    }

    @Test
    public void myPostsPageByPullUp() throws Exception {
        // newUser inside the fixture leaves PAGER logged in, so these are PAGER's 21 posts.
        pagingFixture();
        MySupplyDemandActivity mine = openMyPosts();
        PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.my_supply_demand_lv);
        assertTrue(Screens.waitFor(() -> rows(list).getCount() == 20));
        // Pull-up adds page two (21 rows); pull-down reloads page one (20 rows).
        refresh(list, false);
        assertTrue(Screens.waitFor(() -> rows(list).getCount() == 21));
        refresh(list, true);
        assertTrue(Screens.waitFor(() -> rows(list).getCount() == 20));
        // a pull-down the network fails (no such endpoint): the indicator closes
        HttpURL.MySdInfo += "x";
        // The widget is put into its refreshing state so that the failed pull-down can be seen
        // closing it.
        list.setRefreshing(false);
        refresh(list, true);
        assertTrue(Screens.waitFor(() -> !list.isRefreshing()));
    }

    // ------------------------------------------------------------ publishing

    @Test
    public void publishedPostShowsOnTheBoardAndInMyPosts() throws Exception {
        String phone = "13950000003";
        // The new user is logged in, so the publish screen can prefill its contact fields.
        newUser(phone);
        SupplyMessageActivity board = openBoard();
        board.getSearchLay().performClick();
        PublishSupplyDemandActivity publish = Screens.next(board);
        EditText name = (EditText) publish.findViewById(R.id.et_act_pub_sup_dem_name);
        EditText tel = (EditText) publish.findViewById(R.id.et_act_pub_sup_dem_tel);
        // The phone field is prefilled with the logged-in number.
        assertTrue(Screens.waitFor(() -> tel.getText().toString().equals(phone)));
        // The name field shows the number masked: the first three and last four digits around four
        // stars, so 13950000003 becomes 139****0003.
        assertEquals("139****0003", name.getText().toString());

        // Demand is chosen, and the stored post is checked to have type 2 below.
        publish.findViewById(R.id.ll_act_pub_sup_dem_qg).performClick();
        // industry in two levels
        publish.findViewById(R.id.ll_act_pub_sup_dem_choosehy).performClick();
        // The first dialog lists top-level industries; picking one opens a second dialog for the
        // sub-industry, so the test waits until the latest dialog changes.
        Dialog first = ShadowDialog.getLatestDialog();
        pick(first, "科技产业");
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != first));
        pick(ShadowDialog.getLatestDialog(), "软件开发");
        // The chosen industry's text is read through the window's decor view.
        assertEquals("软件开发", text(publish.getWindow().getDecorView(), R.id.tv_act_pub_sup_dem_choosehy));
        // region in three wheels: what they show at 确定, wheels left where they opened included
        TextView region = (TextView) publish.findViewById(R.id.tv_act_pub_sup_dem_choosecity);
        // With no positions, the region is whatever the wheels show as they open.
        chooseRegion(publish);
        assertEquals("河北省石家庄市石家庄市", region.getText().toString());
        // The province wheel is left alone, the city wheel moves to position 1 and the county
        // wheel to position 2.
        chooseRegion(publish, -1, 1, 2);
        assertEquals("河北省保定市莲池区", region.getText().toString());
        // When reopened, the city wheel shows the same city as its first opening, not the one
        // chosen last time.
        chooseRegion(publish, -1, -1, 1);
        assertEquals("河北省石家庄市长安区", region.getText().toString());
        // the end date
        publish.findViewById(R.id.ll_act_pub_sup_dem_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so month 5 with day 30 is shown as 2031-06-30.
        date.updateDate(2031, 5, 30);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the date callback, which writes the date text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2031-06-30", text(publish.getWindow().getDecorView(), R.id.tv_act_pub_sup_dem_date));

        // The nanoTime suffix makes the title unique, so the board and my posts can be matched on
        // it exactly.
        String title = "求购软件外包" + System.nanoTime();
        ((EditText) publish.findViewById(R.id.et_act_pub_sup_dem_title)).setText(title);
        ((EditText) publish.findViewById(R.id.editText)).setText("开发一个小程序。");
        publish.findViewById(R.id.tv_act_pub_sup_dem_fabu).performClick();
        assertTrue(Screens.waitFor(publish::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // owned lists newest first, and this user has no other posts, so index 0 is the one just
        // published.
        JSONObject stored = owned(phone).get(0);
        assertEquals(title, stored.getString("title"));
        assertEquals("2", stored.getString("type"));
        // The stored category and region are the last industry and region chosen above.
        assertEquals("3001", stored.getString("categoryCode"));
        assertEquals("130102", stored.getString("regionCode"));
        // The stored end date must equal MyDateUtils' timestamp for the chosen day.
        assertEquals(MyDateUtils.dateToTimeStamp("2031-06-30", "yyyy-MM-dd"), stored.getLongValue("date"));

        SupplyMessageActivity again = openBoard();
        PullToRefreshListView demand = lists(again)[1];
        // A fresh board loads the new post at the top of its demand list.
        assertTrue(Screens.waitFor(() -> rows(demand).getCount() > 0
                && title.equals(((SdInfoBean) rows(demand).getItem(0)).getTitle())));
        MySupplyDemandActivity mine = openMyPosts();
        PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.my_supply_demand_lv);
        assertTrue(Screens.waitFor(() -> rows(list).getCount() == 1));
        assertEquals(title, ((SdInfoBean) rows(list).getItem(0)).getTitle());
    }

    @Test
    public void publishChecksTheFieldsInOrderAndTheServerTheRest() throws Exception {
        String phone = "13950000004";
        newUser(phone);
        // Built directly, the screen still prefills from the session that newUser left behind.
        PublishSupplyDemandActivity publish = Robolectric.buildActivity(PublishSupplyDemandActivity.class).setup().get();
        EditText tel = (EditText) publish.findViewById(R.id.et_act_pub_sup_dem_tel);
        assertTrue(Screens.waitFor(() -> tel.getText().toString().equals(phone)));
        View send = publish.findViewById(R.id.tv_act_pub_sup_dem_fabu);

        // a bad phone is named before the empty title and content
        tel.setText("1234567");
        // The phone is checked first; even with the title and content empty, the format error is
        // the one shown.
        send.performClick();
        assertEquals("手机号格式有误", ShadowToast.getTextOfLatestToast());
        tel.setText(phone);
        send.performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_act_pub_sup_dem_title)).setText("标题");
        ((EditText) publish.findViewById(R.id.editText)).setText("内容");
        send.performClick();
        // With title and content filled in, the missing end date is named next.
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        // region and industry are left to the server, which refuses; the screen stays
        publish.findViewById(R.id.ll_act_pub_sup_dem_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Accepts the dialog's default date.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        send.performClick();
        // Region and industry were never chosen; the server refuses the post, the screen stays
        // open and nothing is stored.
        assertTrue(Screens.waitFor(() -> "请选择所在地区".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(publish.isFinishing());
        assertEquals(0, owned(phone).size());
    }

    // ------------------------------------------------------------ helpers

    /** The board as UserDefinedActivity starts it for its 供求信息 entry. */
    private static SupplyMessageActivity openBoard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupplyMessageActivity.class);
        // The board reads its code and name from these two extras.
        intent.putExtra("code", "4444");
        intent.putExtra("name", "供求信息");
        return Robolectric.buildActivity(SupplyMessageActivity.class, intent).setup().get();
    }

    private static MySupplyDemandActivity openMyPosts() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The menu's supply/demand entry opens MySupplyDemandActivity.
        menu.findViewById(R.id.menu_supply_demand_lay).performClick();
        return Screens.next(menu);
    }

    private static PullToRefreshListView[] lists(SupplyMessageActivity board) {
        // Ordered supply, demand, agent, so that index t-1 holds type t.
        return new PullToRefreshListView[]{
                (PullToRefreshListView) board.findViewById(R.id.my_supply_message_lv1),
                (PullToRefreshListView) board.findViewById(R.id.my_supply_message_lv2),
                (PullToRefreshListView) board.findViewById(R.id.my_supply_message_lv3)};
    }

    /** The screen's own adapter under the pull-to-refresh header. */
    private static Adapter rows(PullToRefreshListView list) {
        Adapter adapter = list.getRefreshableView().getAdapter();
        // The pull-to-refresh list adds a header, which wraps the screen's adapter. Unwrapping it
        // makes index 0 the first post; an adapter that is not wrapped is returned as it is.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static void click(PullToRefreshListView list, int row) {
        ListView lv = list.getRefreshableView();
        // The position passed includes the header rows, while the id stays the plain row index.
        lv.performItemClick(null, row + lv.getHeaderViewsCount(), row);
    }

    private static View rowView(PullToRefreshListView list, int row) {
        ListView lv = list.getRefreshableView();
        // Waits until the list has laid out a child past this row, counting the headers.
        assertTrue(Screens.waitFor(() -> lv.getChildCount() > row + lv.getHeaderViewsCount()));
        // Child index is the adapter position minus the first visible position. With one header
        // and nothing scrolled, row 0 is child 1.
        return lv.getChildAt(row + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
    }

    /** A pull-down (true) or pull-up (false) as the list reports it to the screen's listener. */
    @SuppressWarnings("unchecked")
    private static void refresh(PullToRefreshListView list, boolean down) throws Exception {
        // The library keeps its pull-up/pull-down listener in a private field. Reading it and
        // calling it directly stands in for a drag gesture.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list);
        // The screen's own listener code runs for the chosen direction, and the test waits on the
        // result.
        if (down) {
            listener.onPullDownToRefresh(list);
        } else {
            listener.onPullUpToRefresh(list);
        }
    }

    private static int category(ListView categories, String name) {
        // The category list is filled asynchronously, so it must be non-empty before the search
        // starts.
        assertTrue(Screens.waitFor(() -> categories.getAdapter().getCount() > 0));
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            if (name.equals(((CategoryBean) categories.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        // A missing name fails the test rather than returning a bad index.
        throw new AssertionError("no category " + name);
    }

    /** Taps the industry of this name in the publish screen's industry dialog. */
    private static void pick(Dialog dialog, String name) {
        ListView list = (ListView) dialog.findViewById(R.id.lv_listview_layout);
        // The name is found by position, and the tap passes that position as both position and id.
        int i = category(list, name);
        list.performItemClick(null, i, i);
    }

    /** Moves the province, city and county wheels to these positions (-1 or none: as they open), then 确定. */
    private static void chooseRegion(PublishSupplyDemandActivity publish, int... positions) {
        // The dialog open before the tap is remembered, so the wait can tell when a new dialog is
        // showing.
        Dialog before = ShadowDialog.getLatestDialog();
        publish.findViewById(R.id.ll_act_pub_sup_dem_pro).performClick();
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] wheels = {R.id.main_wheelview, R.id.sub_wheelview, R.id.child_wheelview};
        // Position i moves wheel i. Wheels beyond the given positions keep their opening values,
        // and more than three positions overflow the wheel array.
        for (int i = 0; i < positions.length; i++) {
            if (positions[i] >= 0) {
                ((WheelView<?>) dialog.findViewById(wheels[i])).setSelection(positions[i]);
            }
        }
        dialog.findViewById(R.id.tv_wheelview_sure).performClick();
        // Confirming closes the region dialog.
        assertFalse(dialog.isShowing());
    }

    /** 21 agent posts of PAGER in 保定市, made once per server. */
    private static void pagingFixture() throws Exception {
        String session = newUser(PAGER);
        // Counts the posts PAGER already has and adds only the missing ones, so on a server that
        // already holds 21 none are added.
        for (int i = owned(PAGER).size(); i < 21; i++) {
            post(session, "3", "保定代理" + i, "3001", "130602");
        }
    }

    /** Registers the phone when the server does not know it yet; logs in through LoginActivity's screen. */
    private static String newUser(String phone) throws Exception {
        String base = StubServer.base();
        // Registration goes straight through the API, in the order the register screen uses: fetch
        // the image code, validate it (which issues the SMS), then register with that SMS code. It
        // is skipped for a known number.
        if (!state().getJSONObject("users").containsKey(phone)) {
            get(base + "api/verifyCode/getCode?telphone=" + phone);
            get(base + "api/register/validateCode?smsType=1&telphone=" + phone + "&code=" + StubServer.captcha(phone));
            get(base + "api/register/register?telphone=" + phone + "&password=abc123&code=" + StubServer.lastSms(phone));
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_name_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.activity_login_pass_edit)).setText("abc123");
        login.findViewById(R.id.activity_login_sure_tv).performClick();
        // The login is done only once the token is saved, and that token is returned as the
        // session.
        assertTrue(Screens.waitFor(() -> !session().isEmpty()));
        return session();
    }

    private static String session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.jalvemex.zhhy_system_config", Context.MODE_PRIVATE)
                .getString("com.jalvemex.zhhy_access_token", "");
    }

    /** A post made straight on the server, as InsertSdInfo takes it. */
    private static void post(String session, String type, String title, String category, String county) throws Exception {
        get(StubServer.base() + "api/sdInfo/insertSdInfo?sessionId=" + session + "&type=" + type
                + "&title=" + URLEncoder.encode(title, "UTF-8") + "&username=" + URLEncoder.encode("测试", "UTF-8")
                + "&telphone=13950000000&regionCode=" + county + "&categoryCode=" + category
                + "&date=1924963200&content=" + URLEncoder.encode(title + "的内容", "UTF-8"));
    }

    private static void get(String url) throws Exception {
        // Opening the input stream sends the request; HttpURLConnection throws on an error status.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            // Reading to the end consumes the whole response body.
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
     * The server's posts of a type whose county code and category code start as given, newest
     * first (ties in the order stored), as the board should list them.
     */
    private static List<JSONObject> posts(String type, String region, String category) {
        List<JSONObject> out = new ArrayList<>();
        try {
            for (Object o : state().getJSONArray("sdInfo")) {
                JSONObject p = (JSONObject) o;
                // A null type matches any type. The region and category match by prefix, and an
                // empty prefix matches everything.
                if ((type == null || type.equals(p.getString("type"))) && p.getString("regionCode").startsWith(region)
                        && p.getString("categoryCode").startsWith(category)) {
                    out.add(p);
                }
            }
        } catch (Exception e) {
            // The server state's checked exception is rethrown as an assertion failure, so callers
            // need no throws clause.
            throw new AssertionError(e);
        }
        // List.sort is stable, so posts with equal created_at keep their stored order, and the
        // newest come first.
        out.sort((a, b) -> Long.compare(b.getLongValue("created_at"), a.getLongValue("created_at")));
        return out;
    }

    /** The phone's own posts on the server, newest first. */
    private static List<JSONObject> owned(String phone) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : posts(null, "", "")) {
            // The owner field is the phone that posted, and the newest-first order of posts is
            // kept.
            if (phone.equals(p.getString("owner"))) {
                out.add(p);
            }
        }
        return out;
    }

    private static String day(long millis) {
        // Formats with the JVM's default time zone and the pattern the screens are expected to
        // show.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    private static String text(View root, int id) {
        // The id must name a TextView inside this root, or the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
