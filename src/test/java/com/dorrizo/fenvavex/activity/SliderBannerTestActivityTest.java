/*
 * A Robolectric test of SliderBannerTestActivity. It advances the main looper in steps to check
 * that the banner pager moves on a timer and that the dot indicator follows. It also checks that
 * tapping a page toasts that image's title.
 */
package com.dorrizo.fenvavex.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorrizo.fenvavex.R;
import com.fenvavex.library.ui.view.banner.DotView;
import com.fenvavex.library.ui.view.banner.SliderBannerObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SliderBannerTestActivityTest {

    @Test
    public void showsTwoImagesThatAdvanceEveryTwoSecondsWithTheirDot() {
        SliderBannerTestActivity activity = Robolectric.buildActivity(SliderBannerTestActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.slider_banner_pager);
        DotView dots = (DotView) activity.findViewById(R.id.slider_banner_indicator);
        // The indicator reports two dots, one per image.
        assertEquals(2, dots.getTotal());
        assertEquals(0, pager.getCurrentItem());

        // Two seconds of main-looper time should trigger exactly one automatic step.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, dots.getCurrentIndex());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The pager index keeps growing past the image count while the dot wraps around: page 2
        // maps to dot 0 of 2.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(0, dots.getCurrentIndex());

        // A tap on an image toasts its title.
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each page carries its SliderBannerObj as the view tag, and the page is found by its
            // title instead of by child order.
            if ("图2".equals(((SliderBannerObj) pager.getChildAt(i).getTag()).title)) {
                page = pager.getChildAt(i);
            }
        }
        page.performClick();
        // The click's effect is posted to the main looper, so it runs before the toast text is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("图2", ShadowToast.getTextOfLatestToast());
    }
}
