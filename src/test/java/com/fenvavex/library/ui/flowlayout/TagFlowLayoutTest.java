/*
 * Lays out four fixed-size tags in a TagFlowLayout 350 px wide and checks where they wrap. It then
 * clicks tags under a selection limit of one and checks which tag stays selected and what the
 * listener was told.
 */
package com.fenvavex.library.ui.flowlayout;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutTest {

    @Test
    public void wrapsTagsIntoLinesAndReportsTheSelection() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagFlowLayout layout = new TagFlowLayout(activity);
        layout.setAdapter(new TagAdapter<String>(new ArrayList<String>(Arrays.asList("a", "b", "c", "d"))) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = new TextView(activity);
                tv.setText(s);
                // Each tag is 100 x 40 with a 10 px right margin, so it takes 110 px across in the
                // flow.
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(100, 40);
                lp.rightMargin = 10;
                tv.setLayoutParams(lp);
                return tv;
            }
        });
        // The width is exact and the height unspecified, so the layout sets its own height from
        // the number of lines.
        layout.measure(View.MeasureSpec.makeMeasureSpec(350, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 350, layout.getMeasuredHeight());

        // 110 px a tag: three fit in 350, the fourth starts the second line.
        assertEquals(80, layout.getMeasuredHeight());
        // The third tag starts at 2 x 110 = 220. The fourth would end at 330 + 110 = 440 > 350, so
        // it wraps to x 0 at y 40, and two 40 px lines give a height of 80.
        assertEquals(220, layout.getChildAt(2).getLeft());
        assertEquals(0, layout.getChildAt(3).getLeft());
        assertEquals(40, layout.getChildAt(3).getTop());

        final List<Set<Integer>> reported = new ArrayList<Set<Integer>>();
        layout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                reported.add(selectPosSet);
            }
        });
        // With at most one tag selected, clicking tag 2 after tag 0 moves the selection: the
        // second report is {2}, and tag 0 is no longer selected.
        layout.setMaxSelectCount(1);
        layout.getChildAt(0).performClick();
        layout.getChildAt(2).performClick();
        assertEquals(Collections.singleton(2), reported.get(1));
        assertFalse(layout.getChildAt(0).isSelected());
        assertTrue(layout.getChildAt(2).isSelected());
    }
}
