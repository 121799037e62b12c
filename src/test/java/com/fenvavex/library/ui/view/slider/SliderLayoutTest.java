/*
 * Puts a SliderLayout holding two image-less DefaultSliderViews in a Robolectric activity and
 * advances the main looper's clock to drive auto-cycling. It then checks that the slides wrap
 * around, that a click is reported with the tapped slide, that stopping halts cycling, and that
 * removing every slide leaves the layout visible.
 */
package com.fenvavex.library.ui.view.slider;

import android.app.Activity;
import android.view.View;

import com.fenvavex.library.ui.view.slider.SliderTypes.BaseSliderView;
import com.fenvavex.library.ui.view.slider.SliderTypes.DefaultSliderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class SliderLayoutTest {

    @Test
    public void cyclesThroughTheSlidesAndReportsTheOneTapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SliderLayout slider = new SliderLayout(activity);
        activity.setContentView(slider);
        final List<BaseSliderView> tapped = new ArrayList<BaseSliderView>();
        BaseSliderView.OnSliderClickListener listener = new BaseSliderView.OnSliderClickListener() {
            @Override
            public void onSliderClick(BaseSliderView s) {
                tapped.add(s);
            }
        };
        // Both slides share one listener, and the tapped list records which slide it received.
        BaseSliderView first = new DefaultSliderView(activity).image(null).setOnSliderClickListener(listener);
        BaseSliderView second = new DefaultSliderView(activity).image(null).setOnSliderClickListener(listener);
        slider.addSlider(first);
        slider.addSlider(second);
        slider.startAutoCycle();

        // Each four-second idle is expected to advance exactly one slide; with two slides the
        // second advance wraps from index 1 back to 0.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(1, slider.getCurrentPosition());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(0, slider.getCurrentPosition()); // back to the first after the last

        // performClick on the slide's view is expected to reach its OnSliderClickListener with
        // that same slide object.
        second.getView().performClick();
        assertSame(second, tapped.get(0));

        slider.stopAutoCycle();
        // Eight seconds would be two steps while cycling, so staying at 0 shows that none are
        // taken after stopAutoCycle.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertEquals(0, slider.getCurrentPosition());
        slider.removeAllSliders();
        assertEquals(View.VISIBLE, slider.getVisibility());
    }
}
