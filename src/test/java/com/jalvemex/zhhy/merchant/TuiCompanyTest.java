/*
 * Drives the recommended-company screens under Robolectric and checks them against replies fetched
 * directly from the StubServer. Each test builds an activity, clicks its views, follows each
 * started screen with Screens.next, and polls with Screens.waitFor until the asynchronous load
 * matches what is expected. The helpers read back what an AdapterView would show by inflating
 * every row and taking its first TextView. The expected names come from the server's own JSON for
 * the same request, so no company list is written into the tests.
 */
package com.jalvemex.zhhy.merchant;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvemex.zhhy.AppTestRunner;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.Screens;
import com.jalvemex.zhhy.activity.MainActivity;
import com.jalvemex.zhhy.activity.MerchantDetailsActivity;
import com.jalvemex.zhhy.activity.TradeClassifyDetailsActivity;
import com.jalvemex.zhhy.activity.TuiCompanyActivity;
import com.jalvemex.zhhy.activity.TuiCompanyListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recommended companies: TuiCompanyActivity's grid and the home tab's cards open
 * TuiCompanyListActivity, which lists the server's companies of a category and searches.
 */
@RunWith(AppTestRunner.class)
public class TuiCompanyTest {

    @Before
    public void noStaleProgressDialog() throws Exception {
    }

    @Test
    public void theGridAndTheHomeCardsListTheServersCompaniesOfACategory() throws Exception {
        // setup() takes the activity through create, start and resume, so the home tab's views
        // exist before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_fragment_tui_more_tv).performClick();
        TuiCompanyActivity grid = Screens.next(main);
        GridView categories = grid.findViewById(R.id.activity_tui_company_gv);
        // The grid is expected to hold 26 cells, and the first one carries the label checked
        // below.
        assertEquals(26, categories.getAdapter().getCount());
        assertEquals("家装建材", shown(categories).get(0));
        // One click on the first cell both finishes the grid and starts the list, so the finish is
        // checked before Screens.next reads the started screen.
        shadowOf(categories).performItemClick(0);
        assertTrue(grid.isFinishing());
        TuiCompanyListActivity list = Screens.next(grid);
        assertEquals("家装建材", text(list.findViewById(R.id.tui_company_list_layout_title_tv)));
        // The expected names come from the same query the list sends for category code 20, so the
        // comparison follows whatever the server currently returns.
        List<String> expected = names(server("api/index/merchantHigh", "categoryCode", "20"));
        ListView rows = list.findViewById(R.id.tui_company_list_layout_lv);
        // The rows arrive asynchronously. waitFor polls until the shown names equal the server's
        // names in the same order, and the assertion fails if that never happens.
        assertTrue(Screens.waitFor(() -> expected.equals(shown(rows))));

        shadowOf(rows).performItemClick(0);
        // getNextStartedActivity consumes the queued intent, so it is read only once. The clicked
        // row's name travels in the "title" extra.
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(MerchantDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(expected.get(0), details.getStringExtra("title"));

        // the home tab's first card: its top picture is the category, its three small ones sub-categories
        RecyclerView cards = main.findViewById(R.id.main_fragment_recommend_company_recycler);
        // The cards fill after a request of their own, so the test waits for at least one child
        // before it clicks into the first card.
        assertTrue(Screens.waitFor(() -> cards.getChildCount() > 0));
        // The second small picture of the first card should open the list for code 2402, with the
        // title checked below.
        cards.getChildAt(0).findViewById(R.id.recommend_company_item_bottom_iv2).performClick();
        TuiCompanyListActivity banks = Screens.next(main);
        assertEquals("银行投资", text(banks.findViewById(R.id.tui_company_list_layout_title_tv)));
        List<String> expectedBanks = names(server("api/index/merchantHigh", "categoryCode", "2402"));
        ListView bankRows = banks.findViewById(R.id.tui_company_list_layout_lv);
        assertTrue(Screens.waitFor(() -> expectedBanks.equals(shown(bankRows))));
    }

    @Test
    public void itsSearchOpensTheKeywordListAndAnEmptyKeywordIsRefused() {
        // open builds the list directly with the same extras the grid would send, without going
        // through the grid.
        TuiCompanyListActivity list = open("金融理财", "24");
        EditText box = list.findViewById(R.id.tui_company_list_layout_search_edit);
        // With the box still empty, the search icon is refused with a toast.
        // peekNextStartedActivity then confirms that nothing was started, without consuming
        // anything.
        list.findViewById(R.id.tui_company_list_layout_search_iv).performClick();
        assertEquals(list.getString(R.string.key_words_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).peekNextStartedActivity());

        box.setText("银行");
        // The keyboard's search action on the box starts the keyword screen, and the started
        // intent carries TYPE 2 and the typed keyword.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(list).getNextStartedActivity();
        assertEquals(TradeClassifyDetailsActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(2, search.getIntExtra("TYPE", 0));
        assertEquals("银行", search.getStringExtra("KEYWORDS"));
    }

    @Test
    public void aCategoryWithoutRecommendedCompaniesShowsTheServersWord() throws Exception {
        // For code 34 the reply carries msg.desc. The test expects that exact text as the latest
        // toast and an adapter with no rows.
        String desc = server("api/index/merchantHigh", "categoryCode", "34").getJSONObject("msg").getString("desc");
        TuiCompanyListActivity list = open("林业生产", "34");
        assertTrue(Screens.waitFor(() -> desc.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ((ListView) list.findViewById(R.id.tui_company_list_layout_lv)).getAdapter().getCount());
    }

    // ------------------------------------------------------------ helpers

    /** The list of a category, opened as TuiCompanyActivity's grid opens it. */
    private static TuiCompanyListActivity open(String name, String code) {
        // NAME and TYPECODE are the extras the list reads. The application context is enough here,
        // because Robolectric builds the activity from this intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TuiCompanyListActivity.class)
                .putExtra("NAME", name).putExtra("TYPECODE", code);
        return Robolectric.buildActivity(TuiCompanyListActivity.class, intent).setup().get();
    }

    /** The name each row shows (the first text of the row). */
    private static List<String> shown(AdapterView<?> view) {
        List<String> out = new ArrayList<>();
        // getView is called with a null convertView, so each row is inflated fresh rather than
        // taken from the screen. The AdapterView itself is passed as the parent.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            out.add(firstText(((ListAdapter) view.getAdapter()).getView(i, null, (ViewGroup) view)));
        }
        return out;
    }

    /**
     * Searches depth-first with children in index order and returns the text of the first TextView
     * found. It returns null when the row holds none, and an EditText or Button also counts, since
     * both are TextViews.
     */
    private static String firstText(View row) {
        if (row instanceof TextView) {
            return text(row);
        }
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                String text = firstText(((ViewGroup) row).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    private static String text(View view) {
        // Throws ClassCastException when the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    private static List<String> names(JSONObject reply) {
        // Expects reply.data.merchantList to be an array. The names keep array order, which has to
        // match the list's row order for the equals checks.
        JSONArray items = reply.getJSONObject("data").getJSONArray("merchantList");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            out.add(items.getJSONObject(i).getString("name"));
        }
        return out;
    }

    /** The stand-in server's reply to a GET, as the app's requests reach it. */
    private static JSONObject server(String path, String... params) throws Exception {
        // params are name and value pairs, so an odd count throws at params[i + 1]. Only the
        // values are URL-encoded as UTF-8, and a trailing '&' stays on the URL. For example,
        // "api/index/merchantHigh", "categoryCode", "20" gives base +
        // "api/index/merchantHigh?categoryCode=20&".
        StringBuilder url = new StringBuilder(StubServer.base()).append(path).append('?');
        for (int i = 0; i < params.length; i += 2) {
            url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
        }
        try (InputStream in = new URL(url.toString()).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The "\\A" delimiter makes the Scanner return the whole body as one token, and an
            // empty body makes next() throw NoSuchElementException. Try-with-resources closes both
            // the Scanner and the stream.
            return JSON.parseObject(s.useDelimiter("\\A").next());
        }
    }
}
