/*
 * Checks that the regimen detail web screen, opened from settings on the list URL, goes back
 * through its web history before it closes.
 */
package com.dorrizo.fenvavex.activity.member;

import android.content.Intent;

import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.utils.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class YangShengDetailWebActivityTest {

    @Test
    public void fromSettingsBackReturnsToTheListPageThenCloses() {
        // Touches the shared stub server so it is set up before the screen loads its first page.
        TestServer.get();
        YangShengDetailWebActivity activity = Robolectric.buildActivity(YangShengDetailWebActivity.class, new Intent()
                .putExtra("extra_url", Urls.URL_TWELVE_YANGSHENG).putExtra("extra_from", YangShengDetailWebActivity.FROM_SETTING)).setup().get();
        // A second page goes on top of the list page, so the first back press has a history entry
        // to return to.
        activity.mWebView.loadUrl(Urls.URL_INDEX + "tmpl/regimen_detail.html?id=3");
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
