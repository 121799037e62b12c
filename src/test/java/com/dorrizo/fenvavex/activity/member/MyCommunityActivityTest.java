/*
 * Checks the community screen's group and topic tabs, each backed by a pull-to-refresh list with
 * ten items. It also checks that the outer pager and the nested group pager keep their two pages
 * after the activity is recreated.
 */
package com.dorrizo.fenvavex.activity.member;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.dorrizo.fenvavex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyCommunityActivityTest {

    @Test
    public void groupAndTopicTabsShowTheirPages() {
        MyCommunityActivity activity = Robolectric.buildActivity(MyCommunityActivity.class).setup().get();
        // The group tab is selected at start, and its inner list holds ten items.
        assertTrue(activity.findViewById(R.id.tv_my_group).isSelected());
        ListView groups = (ListView) activity.findViewById(R.id.ptr_mycommunity_group_list).findViewById(android.R.id.list);
        assertEquals(10, groups.getAdapter().getCount());

        activity.findViewById(R.id.tv_my_topic).performClick();
        // Idling the main looper lets the tab switch settle before the topic tab's state is read.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.tv_my_topic).isSelected());
        ListView topics = (ListView) activity.findViewById(R.id.ptr_mycommunity_topic_list).findViewById(android.R.id.list);
        assertEquals(10, topics.getAdapter().getCount());
    }

    @Test
    public void itsTabsAndTheGroupTabsAreBackAfterTheScreenIsRecreated() {
        // recreate destroys and rebuilds the activity as a configuration change would, and the
        // pagers must come back with their adapters.
        MyCommunityActivity activity = Robolectric.buildActivity(MyCommunityActivity.class).setup().recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_mycommunity)).getAdapter().getCount());
        ViewPager groupTabs = (ViewPager) activity.findViewById(R.id.vp_mycommunity_group);
        assertEquals(2, groupTabs.getAdapter().getCount());
    }
}
