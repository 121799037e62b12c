/*
 * Checks TitanAdapter's position arithmetic with a header, a footer and the load-more row, and
 * TitanRecyclerView's item-click and load-more callbacks. setUp builds a list with one header and
 * one footer view, plus a listener that logs more or err into events. layout() measures and lays
 * out the list at 480 x 800 and runs the main looper; that is when rows bind and load-more can
 * fire. Rows are 40 px high, so a few rows and the load-more row all fit on screen in the first
 * layout.
 */
package com.fenvavex.library.ui.titanrv;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvavex.library.R;
import com.fenvavex.library.ui.titanrv.internal.ItemClickSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TitanAdapterTest {

    private Activity activity;
    private TitanRecyclerView rv;
    private Adapter adapter;
    private final List<String> events = new ArrayList<>();

    /**
     * A minimal subclass: plain TextView rows 40 px high showing the string, with ids of 100 plus
     * the data position.
     */
    static class Adapter extends TitanAdapter<String> {
        @Override
        protected RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        protected void showItemView(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(mData.get(position));
        }

        @Override
        public long getAdapterItemId(int position) {
            // For example, data position 1 gives id 101; the adapter reaches it from list position
            // 2 by taking the header off.
            return 100 + position;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        rv = new TitanRecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new Adapter();
        adapter.setHeaderView(new TextView(activity));
        adapter.setFooterView(new TextView(activity));
        rv.setAdapter(adapter);
        rv.setOnLoadMoreListener(new TitanRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                events.add("more");
            }

            @Override
            public void onLoadErr() {
                events.add("err");
            }
        });
        activity.setContentView(rv);
    }

    /**
     * A fixed 480 x 800 fits every row these tests create. idle runs work posted to the main
     * looper, such as the load-more callback.
     */
    private void layout() {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void positionsCountHeaderDataFooterAndLoadMore() {
        assertEquals(2, adapter.getItemCount());   // no load-more row without data
        adapter.setData(new ArrayList<>(Arrays.asList("a", "b", "c")));
        assertEquals(6, adapter.getItemCount());   // header, 3 rows, footer, load-more
        assertEquals(1, adapter.getCustomHeaderNum());
        // List position 2 is data position 1 after one header, so its id is 101. The header at 0
        // and the footer at 4 have NO_ID.
        assertEquals(101, adapter.getItemId(2));
        assertEquals(RecyclerView.NO_ID, adapter.getItemId(0));
        assertEquals(RecyclerView.NO_ID, adapter.getItemId(4));

        // Each removal takes off one row: without load-more 5, without the footer 4, and without
        // data only the header is left.
        rv.setHasMore(false);
        assertEquals(5, adapter.getItemCount());
        adapter.removeFooterView();
        assertEquals(4, adapter.getItemCount());
        adapter.clearData();
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void itemClickReportsTheDataPositionAndHeaderClicksAreDropped() {
        adapter.setData(new ArrayList<>(Arrays.asList("a", "b", "c")));
        final List<String> clicks = new ArrayList<>();
        rv.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                clicks.add(position + ":" + id + ":" + ((TextView) view).getText());
            }
        });
        layout();

        // Child 2 is data position 1, after the header at child 0, and is reported as 1:101:b. The
        // header click at child 0 reports nothing.
        rv.getChildAt(2).performClick();
        rv.getChildAt(0).performClick();
        assertEquals(Arrays.asList("1:101:b"), clicks);
    }

    @Test
    public void loadMoreAsksOnceUntilDataChangesAndErrorRowRetries() {
        adapter.setData(new ArrayList<>(Arrays.asList("a", "b", "c")));
        layout();
        assertEquals(Arrays.asList("more"), events);
        rv.requestLayout();
        layout();
        assertEquals(1, events.size());             // still showing, no new data: no second request

        // New data at the end re-arms the request, so the next layout asks a second time.
        adapter.addDataEnd(Arrays.asList("d"));
        layout();
        assertEquals(Arrays.asList("more", "more"), events);

        // The error row shows the message, and a click on it reports err.
        rv.showLoadErr(true, "boom");
        layout();
        View last = rv.getChildAt(rv.getChildCount() - 1);
        assertEquals("boom", ((TextView) last.findViewById(R.id.tv_loaderr)).getText().toString());
        last.findViewById(R.id.rl_loaderr).performClick();
        layout();
        assertEquals(Arrays.asList("more", "more", "err"), events);

        // With no more data, the load-more row goes away and a new layout asks for nothing.
        rv.setHasMore(false);
        layout();
        assertEquals(3, events.size());
    }
}
