package com.dorrizo.fenvavex.activity.shop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.fenvavex.library.ui.view.pull.PullToRefreshBase;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the tests of the culture, travel, guide and shop screens do to those screens. */
public final class ScreenKit {

    private ScreenKit() {
    }

    /** Taps the toolbar's menu item (the city menu, or the shop's search icon). */
    public static void tapMenu(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.ll_menu_container)).getChildAt(0).performClick();
    }

    /** Opens the city popup from the toolbar, waits for its cities and taps the first one. */
    public static void pickFirstCity(Activity activity) {
        tapMenu(activity);
        final ListView cities = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_two);
        TestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cities.getAdapter().getCount() > 0;
            }
        });
        cities.getAdapter().getView(0, null, cities).performClick();
    }

    /** What a released pull at the list's end does: the list's refresh listener runs. */
    public static void pullFromEnd(PullToRefreshBase<ListView> ptr) {
        Object listener = field(ptr, PullToRefreshBase.class, "mOnRefreshListener");
        if (listener != null) {
            ((PullToRefreshBase.OnRefreshListener<ListView>) listener).onRefresh(ptr);
        } else {
            ((PullToRefreshBase.OnRefreshListener2<ListView>) field(ptr, PullToRefreshBase.class, "mOnRefreshListener2"))
                    .onPullUpToRefresh(ptr);
        }
    }

    /** What scrolling to the last row does: the list's last-item-visible listener runs. */
    public static void lastItemVisible(PullToRefreshBase<ListView> ptr) {
        ((PullToRefreshBase.OnLastItemVisibleListener) field(ptr, ptr.getClass(), "mOnLastItemVisibleListener"))
                .onLastItemVisible();
    }

    /** The list's own rows (headers and footers not counted). */
    public static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The text of view id in row position of the list, as the list binds it. */
    public static String rowText(ListView list, int position, int id) {
        View row = rows(list).getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A field the screen keeps to itself (a fragment's header, a list's listener). */
    public static Object field(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                return field(target, c, name);
            } catch (AssertionError e) {
                // not declared here: look in the superclass
            }
        }
        throw new AssertionError("no field " + name);
    }

    private static Object field(Object target, Class<?> owner, String name) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
