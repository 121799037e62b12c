package com.dorrizo.fenvavex.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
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
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the tests of the culture, travel, guide, shop and main screens do to those screens. */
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

    /** The first visible TextView with this text, or null. */
    public static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void awaitText(final View root, final String text) {
        TestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 1920);
                return findText(root, text) != null;
            }
        });
    }

    /** The slider's pager of banners (a banner's click listener sits on its page view). */
    public static ViewPager firstPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager pager = firstPager(((ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }

    /**
     * Hands the result of a finished screen back to the screen that started it for a result, in
     * the system's order: the caller stops while the other screen runs, starts again, gets the
     * result, then resumes.
     */
    public static void returnTo(ActivityController<? extends Activity> caller, Intent request, Activity finished) {
        caller.pause().stop().restart();
        shadowOf(caller.get()).receiveResult(request, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        caller.resume();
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
