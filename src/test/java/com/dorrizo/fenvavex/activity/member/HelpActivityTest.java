/*
 * Tests the help screen, which requests articles of the type given in its intent and lists them.
 * When the list is empty or the reply is a business error, it falls back to the web help center
 * instead. In both fallbacks it starts WebViewActivity with the help center url and finishes
 * itself. tearDown clears the articles answer that the fallback tests override.
 */
package com.dorrizo.fenvavex.activity.member;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.utils.Urls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    @After
    public void tearDown() {
        server.answer("app_member", "articles", null);
    }

    /**
     * Passes "help" as EXTRA_TYPE_DATA, and that value is expected back as the request's type
     * field.
     */
    private HelpActivity start() {
        // as the my-center menu starts it
        return Robolectric.buildActivity(HelpActivity.class,
                new Intent().putExtra(HelpActivity.EXTRA_TYPE_DATA, "help")).setup().get();
    }

    @Test
    public void listsTheArticlesAndOpensOne() {
        HelpActivity activity = start();
        StubServer.Call call = TestServer.awaitCall("app_member", "articles");
        assertEquals("help", call.field("type"));

        ListView list = (ListView) activity.findViewById(R.id.lv_help);
        // populateItems lays out the adapter's rows so that getChildAt can return them.
        shadowOf(list).populateItems();
        // The default articles answer yields three rows; row 1 is the forgotten-password question.
        assertEquals(3, list.getChildCount());
        assertEquals("忘记密码怎么办？", ((TextView) list.getChildAt(1)).getText().toString());

        // Clicking row 1 opens WebViewActivity on the article page for article_id 7.
        shadowOf(list).performItemClick(1);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("extra_url").endsWith("article_show.html?article_id=7"));
    }

    @Test
    public void emptyListOpensTheWebHelpPageInstead() {
        server.answer("app_member", "articles", "{\"code\":200,\"datas\":{\"list\":[]}}");
        HelpActivity activity = start();
        TestServer.awaitCall("app_member", "articles");

        assertTrue(activity.isFinishing());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Urls.URL_HELP_CENTER, page.getStringExtra("extra_url"));
    }

    @Test
    public void businessErrorOpensTheWebHelpPageInstead() {
        // A reply with code 400 and an error is handled the same way as an empty list.
        server.answer("app_member", "articles", "{\"code\":400,\"datas\":{\"error\":\"参数错误\"}}");
        HelpActivity activity = start();
        TestServer.awaitCall("app_member", "articles");

        assertTrue(activity.isFinishing());
        assertEquals(Urls.URL_HELP_CENTER, shadowOf(activity).getNextStartedActivity().getStringExtra("extra_url"));
    }
}
