/*
 * Tests the sub-category screen built from the extras the shop home passes to it: the title
 * category, its sub-categories as tabs, and the index of the tapped one. It checks that the screen
 * opens on that tab and asks for that sub-category's goods with its parent id. It also checks the
 * toolbar title, that the shown page's grid is filled, and that no other request is made.
 */
package com.dorrizo.fenvavex.activity.shop;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.shop.entity.res.ShopCategoryTabResBody;
import com.dorrizo.fenvavex.activity.shop.entity.res.ShopFirstLevelListResBody.DatasObj.SubCategoryObj;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.fenvavex.library.ui.titanrv.TitanAdapter;
import com.fenvavex.library.ui.toolbar.CustomToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import server.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShopSubCategoryActivityTest {

    /**
     * Each sub-category built here has parent id 1, matching the title category's category_id.
     */
    private static SubCategoryObj sub(String id, String name) {
        SubCategoryObj obj = new SubCategoryObj();
        obj.gca_id = id;
        obj.gca_parent_id = "1";
        obj.gca_name = name;
        return obj;
    }

    @Test
    public void opensOnTheTappedSubCategoryAndListsItsGoods() {
        StubServer server = TestServer.get();
        server.clear();
        ShopCategoryTabResBody.DatasObj title = new ShopCategoryTabResBody.DatasObj();
        title.category_id = "1";
        title.category_name = "土特产";
        ArrayList<SubCategoryObj> tabs = new ArrayList<>();
        tabs.add(sub("11", "茶叶"));
        tabs.add(sub("12", "菌菇"));
        // Index 1 selects the second tab, sub-category 12.
        Intent intent = new Intent().putExtra("extra_title", title).putExtra("extra_tabs", tabs).putExtra("extra_cur_index", 1);
        ShopSubCategoryActivity activity = Robolectric.buildActivity(ShopSubCategoryActivity.class, intent).setup().get();

        StubServer.Call call = TestServer.awaitCall("app_goods", "listNormalGoodsByCategory");
        // The request carries the selected tab's own id, its parent's id and page 1.
        assertEquals("12", call.field("gca_id"));
        assertEquals("1", call.field("gca_parent_id"));
        assertEquals("1", call.field("curpage"));
        assertEquals("土特产", ((CustomToolbar) activity.findViewById(R.id.view_toolbar)).getTitle());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_shop_sub_list);
        assertEquals(1, pager.getCurrentItem());
        Fragment page = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        RecyclerView grid = (RecyclerView) page.getView().findViewById(R.id.rv_grid);
        // The grid's data may still be null until the answer is bound, so the test polls before
        // counting the rows.
        TestServer.await(() -> ((TitanAdapter<?>) grid.getAdapter()).getData() != null);
        assertEquals(3, ((TitanAdapter<?>) grid.getAdapter()).getData().size());
        // Exactly one request has been recorded since the clear above, so the page that is not
        // shown made none.
        assertEquals(1, server.calls().size());   // the page not shown asks for nothing
    }
}
