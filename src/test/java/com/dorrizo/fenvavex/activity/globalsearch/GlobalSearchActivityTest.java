/*
 * Tests global search. Opening the screen loads hot keywords, and typing into the box alone sends
 * get_search_list for page 1 of that keyword; results count as shown once the list becomes
 * visible. The IME search action stores the keyword in history, both on screen and in shared
 * preferences. Unparsable answers show a retry view, and an empty later page leaves earlier
 * results in place. texts() and findRow() find views by their text, not by position. tearDown
 * resets the search answer that tests replace.
 */
package com.dorrizo.fenvavex.activity.globalsearch;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.shop.ScreenKit;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.storage.sp.SharedPreferencesUtils;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.fenvavex.library.ui.view.pull.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlobalSearchActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
    }

    @After
    public void tearDown() {
        server.answer("app_search", "get_search_list", null);
    }

    @Test
    public void typedKeywordListsResultsAndIsKeptInHistory() {
        final GlobalSearchActivity activity = Robolectric.buildActivity(GlobalSearchActivity.class).setup().get();
        // search_list is the hot keyword request made on opening; the history block stays hidden
        // while no keyword is stored.
        TestServer.awaitCall("app_search", "search_list");
        assertTrue(texts(activity.findViewById(R.id.fl_hot_search)).contains("丽江古城"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_history).getVisibility());

        EditText box = (EditText) activity.findViewById(R.id.et_global_search);
        // setText alone triggers the request; no search key press is needed for results.
        box.setText("丽江");
        StubServer.Call call = TestServer.awaitCall("app_search", "get_search_list");
        assertEquals("丽江", call.field("keyword"));
        assertEquals("1", call.field("curpage"));
        final PullToRefreshListView results = (PullToRefreshListView) activity.findViewById(R.id.lv_search);
        // Results arrive asynchronously, so the test polls until the list is visible instead of
        // asserting at once.
        TestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.getVisibility() == View.VISIBLE;
            }
        });
        ListView list = results.getRefreshableView();
        assertTrue(texts(list).contains("丽江古城一日游"));
        assertTrue(texts(list).contains("丽江雪山门票"));

        // the IME search key keeps the keyword in history
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_history).getVisibility());
        assertTrue(texts(activity.findViewById(R.id.lv_history_search)).contains("丽江"));
        // The keyword is stored in shared preferences under history_search_keyword, not only shown
        // on screen.
        assertTrue(SharedPreferencesUtils.getInstance().getSearchKeyList("history_search_keyword").contains("丽江"));

        // a result opens its page
        findRow(list, "丽江雪山门票").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GatherActivity.class.getName(), next.getComponent().getClassName());
        // The started page receives the result's url unchanged in the url extra.
        assertEquals("http://127.0.0.1/wap/tmpl/product_detail.html?goods_id=102", next.getStringExtra("url"));
    }

    @Test
    public void failedSearchShowsRetryThatAsksAgain() {
        // The body is cut off mid-object, so it cannot be parsed and the error view with its retry
        // text must appear.
        server.answer("app_search", "get_search_list", "{\"code\":200,\"datas\":");
        GlobalSearchActivity activity = Robolectric.buildActivity(GlobalSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_global_search)).setText("茶");
        TestServer.awaitCall("app_search", "get_search_list");
        View err = activity.findViewById(R.id.rl_err);
        TestServer.await(() -> err.getVisibility() == View.VISIBLE);
        assertTrue(texts(err).contains("重新加载"));

        // Calls are cleared and the default answer restored; the retry button must ask again with
        // the same keyword.
        server.clear();
        server.answer("app_search", "get_search_list", null);
        err.findViewById(R.id.tv_btn).performClick();
        assertEquals("茶", TestServer.awaitCall("app_search", "get_search_list").field("keyword"));
    }

    @Test
    public void anEmptyLaterPageKeepsTheResults() {
        // hasmore "1" allows a second page to be asked for; the first page has one result.
        server.answer("app_search", "get_search_list", "{\"code\":200,\"hasmore\":\"1\",\"datas\":{\"search_list\":"
                + "[{\"title\":\"普洱茶饼\",\"url\":\"http://127.0.0.1/a\"}]}}");
        GlobalSearchActivity activity = Robolectric.buildActivity(GlobalSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_global_search)).setText("茶");
        TestServer.awaitCall("app_search", "get_search_list");
        PullToRefreshListView results = (PullToRefreshListView) activity.findViewById(R.id.lv_search);
        TestServer.await(() -> results.getVisibility() == View.VISIBLE);

        // The next page is empty with hasmore "0". Showing the last item requests page 2, and the
        // list stays visible with the page 1 row.
        server.answer("app_search", "get_search_list", "{\"code\":200,\"hasmore\":\"0\",\"datas\":{\"search_list\":[]}}");
        server.clear();
        ScreenKit.lastItemVisible(results);
        assertEquals("2", TestServer.awaitCall("app_search", "get_search_list").field("curpage"));
        assertEquals(View.VISIBLE, results.getVisibility());
        assertTrue(texts(results.getRefreshableView()).contains("普洱茶饼"));
    }

    /**
     * Only looks at the ListView's current children, that is, rows laid out now; it throws an
     * AssertionError naming the text when none matches.
     */
    private static View findRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Depth first, it gathers the text of every TextView, EditTexts included, whether visible or
     * empty; other non-group views add nothing.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
