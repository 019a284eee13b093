/*
 * Tests the news tab: the category strip and the paged article list inside MainActivity, the "more
 * types" picker that returns a position as an activity result, and the article details screen.
 * Tests start either from LoadingActivity through the welcome screen or from MainActivity
 * directly. They switch to the news tab with its bottom button and wait until the strip and the
 * first page have loaded. Rows are read through the adapter that the pull-to-refresh ListView
 * wraps, and a category counts as chosen when its text color equals text_news_red. Paging is
 * driven by synthesized drags in pull, and Screens.settle lets delayed UI work run.
 */
package com.jalvemex.zhhy.news;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.HourlyNewsDetailsActivity;
import com.jalvemex.zhhy.activity.LoadingActivity;
import com.jalvemex.zhhy.activity.MainActivity;
import com.jalvemex.zhhy.activity.MoreNewsTypeActivity;
import com.jalvemex.zhhy.model.GetNewsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news tab (MainActivity's page 1): categories and the paged list from the stand-in server,
 * "more types", and an article's details.
 */
@RunWith(AppTestRunner.class)
public class NewsTabTest {

    /** From the launcher to the news tab: the server's categories, the first one's list, paging. */
    @Test
    public void newsTabShowsTheCategoriesAndPagesTheList() {
        // LoadingActivity starts its next screen asynchronously. Peeking waits for that without
        // consuming the intent, which Screens.next then reads.
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null));
        Activity welcome = Screens.next(loading);
        welcome.findViewById(R.id.activity_welcome_layout_start_btn).performClick();
        MainActivity main = Screens.next(welcome);
        main.findViewById(R.id.activity_main_layout_news_bottom_lay).performClick();

        RecyclerView strip = (RecyclerView) main.findViewById(R.id.hourly_news_recycler);
        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.fragment_news_layout_lv);
        // Nine categories and a first page of 20 rows are expected, and both load asynchronously.
        assertTrue(Screens.waitFor(() -> strip.getAdapter().getItemCount() == 9 && rows(list) == 20));
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_hourly_news_layout_type_lay).getVisibility());
        assertEquals("本地要闻", category(strip, 0).getText().toString());
        // The first category starts out chosen, which shows as the red text color.
        assertTrue(isChosen(main, category(strip, 0)));
        assertEquals("石家庄国际马拉松报名开启", row(list, 0).getTitle());

        // 21 articles in 本地要闻 at 20 a page: pull up adds the second page
        pull(list, true);
        assertTrue(Screens.waitFor(() -> rows(list) == 21 && !list.isRefreshing()));
        assertEquals("市第一医院开设夜间门诊", row(list, 20).getTitle());
        // there is no third page: the indicator closes and the list stays
        pull(list, true);
        // The indicator shows at once even though no page follows. settle(700) lets its delayed
        // close run, after which the list keeps its 21 rows.
        assertTrue(list.isRefreshing());
        Screens.settle(700);
        assertFalse(list.isRefreshing());
        assertEquals(21, rows(list));
        // pull down reloads the first page
        pull(list, false);
        // A reload replaces the rows rather than appending to them, so the count drops back to 20
        // with the same first title.
        assertTrue(Screens.waitFor(() -> rows(list) == 20 && !list.isRefreshing()));
        assertEquals("石家庄国际马拉松报名开启", row(list, 0).getTitle());
    }

    /** A category chosen on the strip, or in "more types" (result 204 with POSITION), is listed. */
    @Test
    public void aCategoryChosenOnTheStripOrInMoreTypesIsListed() {
        MainActivity main = newsTab();
        RecyclerView strip = (RecyclerView) main.findViewById(R.id.hourly_news_recycler);
        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.fragment_news_layout_lv);

        // Clicking the second category reloads the list with its 2 articles and moves the red
        // color from position 0 to position 1.
        category(strip, 1).performClick();
        assertTrue(Screens.waitFor(() -> rows(list) == 2));
        assertEquals("一季度全市经济运行平稳", row(list, 0).getTitle());
        assertTrue(isChosen(main, category(strip, 1)));
        assertFalse(isChosen(main, category(strip, 0)));

        main.findViewById(R.id.activity_hourly_more_type_iv).performClick();
        // The picker is started for a result. The test builds it from the same intent, because
        // Robolectric does not launch started activities by itself.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MoreNewsTypeActivity.class.getName(), asked.getComponent().getClassName());
        MoreNewsTypeActivity more = Robolectric.buildActivity(MoreNewsTypeActivity.class, asked).setup().get();
        GridView grid = (GridView) more.findViewById(R.id.activity_more_news_type_layout_gv);
        assertTrue(Screens.waitFor(() -> grid.getAdapter().getCount() == 9));
        // Clicking cell 2 sets result 204 with POSITION 2 and finishes the picker.
        grid.performItemClick(null, 2, 2);
        assertEquals(204, shadowOf(more).getResultCode());
        assertEquals(2, shadowOf(more).getResultIntent().getIntExtra("POSITION", -1));
        assertTrue(more.isFinishing());

        // Feeding that result back to main selects strip position 2 and lists its category, so the
        // red color moves from 1 to 2.
        shadowOf(main).receiveResult(asked, 204, shadowOf(more).getResultIntent());
        assertTrue(Screens.waitFor(() -> rows(list) == 2 && "暴雨预警：市区部分路段积水".equals(row(list, 0).getTitle())));
        assertTrue(isChosen(main, category(strip, 2)));
        assertFalse(isChosen(main, category(strip, 1)));
    }

    /** A news item opens its details: title, time and source, content, and the view count sent. */
    @Test
    public void aNewsItemOpensItsDetails() {
        MainActivity main = newsTab();
        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.fragment_news_layout_lv);
        // the view count as listed (each opening counts one more on the server)
        String scanCount = row(list, 1).getScan_count();
        // position 0 is the pull-to-refresh header
        list.getRefreshableView().performItemClick(null, 2, 2);
        HourlyNewsDetailsActivity details = Screens.next(main);
        // The article's id and its listed view count travel as extras, and the details screen
        // shows that count after its label.
        assertEquals("7", details.getIntent().getStringExtra("detailsId"));
        assertEquals(scanCount, details.getIntent().getStringExtra("scanCount"));
        TextView title = (TextView) details.findViewById(R.id.activity_hourly_news_details_layout_news_title_tv);
        assertTrue(Screens.waitFor(() -> title.getText().length() > 0));
        assertEquals("市民服务中心延长办公时间", title.getText().toString());
        assertEquals("浏览：" + scanCount, text(details, R.id.activity_hourly_news_details_layout_scan_tv));
        assertTrue(text(details, R.id.activity_hourly_news_details_layout_time_tv).endsWith("来源：石家庄日报"));
        assertTrue(text(details, R.id.activity_hourly_news_details_layout_content_tv).startsWith("周末及工作日晚间提供预约服务。"));
    }

    /** An article the server does not have: its message is shown and nothing is filled. */
    @Test
    public void aMissingArticleShowsTheServersMessage() {
        // The intent has no component, and buildActivity supplies the class. With id 9999 the
        // server's message appears as a toast, the title stays empty, and the scan line still
        // comes from the extra.
        Intent intent = new Intent().putExtra("detailsId", "9999").putExtra("scanCount", "3");
        HourlyNewsDetailsActivity details = Robolectric.buildActivity(HourlyNewsDetailsActivity.class, intent).setup().get();
        assertTrue(Screens.waitFor(() -> "资讯不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", text(details, R.id.activity_hourly_news_details_layout_news_title_tv));
        assertEquals("浏览：3", text(details, R.id.activity_hourly_news_details_layout_scan_tv));
    }

    private static MainActivity newsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_layout_news_bottom_lay).performClick();
        RecyclerView strip = (RecyclerView) main.findViewById(R.id.hourly_news_recycler);
        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.fragment_news_layout_lv);
        // Also waits until strip position 2 has a view holder, because category() asserts that one
        // exists and the more-types test reads position 2.
        assertTrue(Screens.waitFor(() -> strip.getAdapter().getItemCount() == 9 && rows(list) == 20
                && strip.findViewHolderForAdapterPosition(2) != null));
        return main;
    }

    private static TextView category(RecyclerView strip, int position) {
        // Only positions that have been laid out have holders. For any other position this returns
        // null and the assertion fails.
        RecyclerView.ViewHolder holder = strip.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return (TextView) holder.itemView.findViewById(R.id.recycler_news_item_tv);
    }

    private static boolean isChosen(Activity activity, TextView category) {
        // An exact color match: any other color, including a shade of red, counts as not chosen.
        return category.getCurrentTextColor() == activity.getResources().getColor(R.color.text_news_red);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int rows(PullToRefreshListView list) {
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
    }

    private static GetNewsBean.DataBean row(PullToRefreshListView list, int index) {
        // getItem returns the bean the wrapped adapter holds, and the cast fails if it holds a
        // different type.
        return (GetNewsBean.DataBean) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter())
                .getWrappedAdapter().getItem(index);
    }

    /** A finger drag down from the top (reload) or, with the list at its end, up from the bottom. */
    private static void pull(PullToRefreshListView ptr, boolean up) {
        ListView lv = ptr.getRefreshableView();
        if (up) {
            // For a pull up, scrolls near the end so the upward drag loads the next page rather
            // than scrolling the list. measure and layout apply the selection before the touch
            // events.
            lv.setSelection(lv.getCount() - 2);
            lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
            lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
        }
        if (!up) {
            // For a pull down, scrolls to the top so the downward drag reloads the first page.
            lv.setSelection(0);
            lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
            lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
        }
        // Example with a height of 1000: an upward drag starts at y 800 and makes ten moves of 60
        // px, 10 ms apart, ending at 200, with UP at 120 ms. A downward drag runs from 200 to 800.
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
