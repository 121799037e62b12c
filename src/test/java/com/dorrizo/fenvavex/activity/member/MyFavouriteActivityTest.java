/*
 * Tests the favourites screen. On start, goods load with get_collect_goods using the in-memory
 * member key. Deleting a good goes through a confirmation dialog and favorited_goods_del, then
 * reloads page 1. The store tab loads stores with get_collect_store. setUp clears recorded calls
 * first, so the first awaitCall sees the initial load.
 */
package com.dorrizo.fenvavex.activity.member;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.utils.MemoryCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFavouriteActivityTest {

    private StubServer server;
    private MyFavouriteActivity activity;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.clear();
        MemoryCache.Instance.setMemberKey("k1");
        activity = Robolectric.buildActivity(MyFavouriteActivity.class).setup().get();
    }

    /**
     * Finds the inner ListView of a pull-to-refresh view by android.R.id.list and populates it so
     * rows can be read by index.
     */
    private ListView list(int ptrId) {
        ListView list = (ListView) activity.findViewById(ptrId).findViewById(android.R.id.list);
        shadowOf(list).populateItems();
        return list;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string, returning null
     * when none matches; the tests use it to find a dialog button by its label.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void goodsAreListedAndOneIsRemovedAfterConfirmation() {
        assertEquals("k1", TestServer.awaitCall("app_member_center", "get_collect_goods").field("key"));
        ListView goods = list(R.id.ptr_favourite_goods_list);
        assertEquals("苏州园林一日游", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("98.00", ((TextView) goods.getChildAt(1).findViewById(R.id.tv_price)).getText().toString());

        // Clearing again before the delete makes the later get_collect_goods await match the
        // reload, not the initial load.
        server.clear();
        goods.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm control, labelled remove favourite, is found by its text because the dialog
        // is searched without ids.
        withText(dialog.getWindow().getDecorView(), "取消收藏").performClick();
        // The delete request names the first row's fav_id, and success shows the removal toast.
        assertEquals("201", TestServer.awaitCall("app_member_center", "favorited_goods_del").field("fav_id"));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        // After a successful delete the list reloads from curpage 1.
        assertEquals("1", TestServer.awaitCall("app_member_center", "get_collect_goods").field("curpage"));
    }

    @Test
    public void storeTabLoadsTheStores() {
        // Selecting the store tab sends the store request, and that tab then reports itself as
        // selected.
        activity.findViewById(R.id.tv_favourite_store).performClick();
        TestServer.awaitCall("app_member_center", "get_collect_store");
        ListView stores = list(R.id.ptr_favourite_store_list);
        assertEquals("姑苏特产店", ((TextView) stores.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(true, activity.findViewById(R.id.tv_favourite_store).isSelected());
    }
}
