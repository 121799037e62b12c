/*
 * Touches the letter sidebar of BaseCityListActivity and checks the jump. ACTION_DOWN on a letter
 * shows that letter in tv_dialog and scrolls the list so the letter's first province, with its
 * group header, is the first visible row. ACTION_UP hides the popup.
 */
package com.dorrizo.fenvavex.activity.city.indexlistview;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseCityListActivityTest {

    /** Sidebar rows for R.array.provinces: 定位, 热门, A B C F G H J L N Q S T X Y Z */
    private static final int ROWS = 17;

    @Test
    public void sidebarTouchJumpsToTheLetter() {
        BaseCityListActivity activity = Robolectric.buildActivity(BaseCityListActivity.class).setup().get();
        // Idling lets the list and sidebar finish layout, so the heights and row views read below
        // exist.
        shadowOf(Looper.getMainLooper()).idle();
        Sidebar sidebar = (Sidebar) activity.findViewById(R.id.sidebar);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        TextView dialog = (TextView) activity.findViewById(R.id.tv_dialog);
        assertEquals("南京", cityText(list, 0));

        // row 7 is H
        int rowHeight = sidebar.getHeight() / ROWS;
        long now = SystemClock.uptimeMillis();
        // x is 5, inside the bar; y is the middle of row 7, counting 定位 0, 热门 1, A 2, B 3, C 4, F
        // 5, G 6, H 7. The height is divided by 17 as an integer, so aiming at the middle keeps
        // the point inside row 7 despite the dropped remainder.
        sidebar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, rowHeight * 7 + rowHeight / 2f, 0));
        // Runs the scroll and popup updates posted by the touch before they are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals("H", dialog.getText().toString());
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        // 河北 is the first H province; its row shows the group header
        assertEquals("河北", cityText(list, first));
        // The first visible row also carries the group header tv_index with the letter.
        View firstRow = list.getLayoutManager().findViewByPosition(first);
        assertEquals("H", ((TextView) firstRow.findViewById(R.id.tv_index)).getText().toString());

        // The popup is hidden on ACTION_UP at once, without idling the looper.
        sidebar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, rowHeight * 7, 0));
        assertEquals(View.GONE, dialog.getVisibility());
    }

    private static String cityText(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.tv_city)).getText().toString();
    }
}
