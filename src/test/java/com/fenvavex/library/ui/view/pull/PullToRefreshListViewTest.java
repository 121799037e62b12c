/*
 * Drives a PullToRefreshListView inside a Robolectric activity with synthetic touch gestures and
 * checks when its refresh, pull-distance and last-item listeners fire. setUp gives it a three-row
 * adapter and lays it out. drag sends one down, move, move, up sequence and then runs the queued
 * main-looper work, so anything the release posts has run before the asserts. The calls list is a
 * field, and JUnit builds a new test instance for each test method, so it starts empty in each
 * test.
 */
package com.fenvavex.library.ui.view.pull;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView ptr;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ptr = new PullToRefreshListView(activity);
        ptr.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        activity.setContentView(ptr);
        layout();
    }

    private void layout() {
        // Measure, layout and idle run twice at a fixed 480x800, so layout work the view posts
        // during the first pass is applied by the second.
        for (int i = 0; i < 2; i++) {
            ptr.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            ptr.layout(0, 0, 480, 800);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** One drag from y=400 by dy (negative = finger moves up = pull from the end). */
    private void drag(int dy) {
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 400, 0));
        // A 20 px step in the drag's direction comes before the final position; with dy = -300 the
        // y values are 400, 380, 100, 100.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 240, 400 + Integer.signum(dy) * 20, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 240, 400 + dy, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 240, 400 + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refreshFiresOncePerReleasedPullUntilRefreshCompletes() {
        ptr.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        layout();
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("refresh");
            }
        });

        // With dy = -30 the moves reach y=380 and then y=370.
        drag(-20 - 10);        // too short to pass the refresh line
        assertEquals(0, calls.size());
        drag(-300);
        assertEquals(1, calls.size());
        // The view stays in the refreshing state after the finger lifts, until onRefreshComplete
        // is called.
        assertTrue(ptr.isRefreshing());
        drag(-300);            // a pull while refreshing starts nothing
        assertEquals(1, calls.size());

        // Completing the refresh is what lets the next full pull fire again, which takes the count
        // to 2.
        ptr.onRefreshComplete();
        assertFalse(ptr.isRefreshing());
        drag(-300);
        assertEquals(2, calls.size());

        ptr.onRefreshComplete();
        // In DISABLED mode a -300 pull from the end and a +300 pull from the start both leave the
        // count at 2.
        ptr.setMode(PullToRefreshBase.Mode.DISABLED);
        layout();
        drag(-300);
        drag(300);
        assertEquals(2, calls.size());
    }

    @Test
    public void listener2GetsTheEndPulledAndManualRefreshingCallsNoListener() {
        // BOTH allows either direction, and OnRefreshListener2 splits the callback: dy > 0 (finger
        // down) calls onPullDownToRefresh and dy < 0 calls onPullUpToRefresh.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        layout();
        final List<Integer> distances = new ArrayList<>();
        ptr.setOnPullDistanceChangedListener(new PullToRefreshBase.OnPullDistanceChangedListener() {
            @Override
            public void onDistanceChanged(int distance) {
                distances.add(distance);
            }
        });
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });

        drag(300);
        assertEquals(Arrays.asList("down"), calls);
        assertTrue(distances.get(0) < 0);   // pulling down reports negative distances
        // Each refresh is completed before the next drag, because a pull made while refreshing
        // starts nothing.
        ptr.onRefreshComplete();
        drag(-300);
        assertEquals(Arrays.asList("down", "up"), calls);
        ptr.onRefreshComplete();

        // setRefreshing starts the refreshing state from code, and neither listener method is
        // expected to run, so calls stays at two.
        ptr.setRefreshing();
        assertTrue(ptr.isRefreshing());
        assertEquals(2, calls.size());
    }

    @Test
    public void lastItemVisibleFiresWhenAScrollComesToRestAtTheEnd() {
        final int[] count = {0};
        ptr.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                count[0]++;
            }
        });
        // first 0, visible 3, total 10 shows rows 0 to 2, not the last row; the later call, 7 + 3
        // = 10, reaches the end.
        ptr.onScroll(ptr.getRefreshableView(), 0, 3, 10);
        ptr.onScrollStateChanged(ptr.getRefreshableView(), 0);
        assertEquals(0, count[0]);
        ptr.onScroll(ptr.getRefreshableView(), 7, 3, 10);
        // States 1 and 0 are AbsListView's SCROLL_STATE_TOUCH_SCROLL and SCROLL_STATE_IDLE.
        // Reaching the end while still touch-scrolling does not fire the listener; only the later
        // change to idle does.
        ptr.onScrollStateChanged(ptr.getRefreshableView(), 1);
        assertEquals(0, count[0]);
        ptr.onScrollStateChanged(ptr.getRefreshableView(), 0);
        assertEquals(1, count[0]);
    }
}
