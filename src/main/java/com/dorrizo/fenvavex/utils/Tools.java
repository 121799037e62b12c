/*
 * Static helpers that hide the soft keyboard for an EditText, estimate how far a list has scrolled
 * vertically, and write or clear WebView cookies. The AbsListView form of getScrollY keeps a
 * static table of item heights by adapter position that every call adds to and nothing here
 * clears. addCookie and removeCookie each create the CookieSyncManager before using it and sync
 * after their changes.
 */
package com.dorrizo.fenvavex.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.dorrizo.fenvavex.storage.sp.SharedPreferencesUtils;
import com.fenvavex.library.util.AppUtils;

import java.util.Dictionary;
import java.util.Hashtable;

public class Tools {

	public static void hideSoftInput(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A null field makes this a no-op; the keyboard is hidden through the field's window
		// token.
		if (editText != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * Shared by every list passed to getScrollY(AbsListView), keyed only by position, so a height
	 * measured in one list is reused for any other.
	 */
	private static Dictionary<Integer, Integer> sListViewItemHeights = new Hashtable<Integer, Integer>();

	public static int getScrollY(ListView listView) {
		View c = listView.getChildAt(0);
		if (c == null) {
			return 0;
		}

		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int top = c.getTop();
		// Assumes every row has the first visible row's height: first visible position 3, row
		// height 100 and top -40 give 40 + 300 = 340.
		return -top + firstVisiblePosition * c.getHeight();
	}

	public static int getScrollY(AbsListView listView) {
		int scrollY = 0;
		View c = listView.getChildAt(0);
		if (c == null) {
			return 0;
		}

		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int top = c.getTop();
		scrollY = -top;
		sListViewItemHeights.put(listView.getFirstVisiblePosition(),
				c.getHeight());
		// A positive top, as with padding above the first row, would make the offset negative, so
		// it is clamped to 0.
		if (scrollY < 0) {
			scrollY = 0;
		}
		// Adds the stored height of each earlier position; positions never recorded add nothing,
		// so the result can come out too small. Example: stored heights 120 and 80 for positions 0
		// and 1, with first visible position 2 and top -30, give 30 + 120 + 80 = 230.
		for (int i = 0; i < firstVisiblePosition; ++i) {
			if (sListViewItemHeights.get(i) != null) // If every fully visible
														// from top to last one
														// item in ListView has
														// ever called
														// Tools#getScrollY, it
														// won't be null!
				scrollY += sListViewItemHeights.get(i);
		}

		return scrollY;
	}

	/**
	 * Credentials come from the memory cache first, then from preferences. The username and key
	 * cookies are set only when both are non-empty and the URL is on the app's own host.
	 * globalApp and app_version are always set.
	 */
	public static void addCookie(Context context, String url) {
		String user = "";
		String key = "";

		if (!TextUtils.isEmpty(MemoryCache.Instance.getUserName())) {
			user = MemoryCache.Instance.getUserName();
		} else {
			user = SharedPreferencesUtils.getInstance().getString(
					"member_username", "");
		}
		if (!TextUtils.isEmpty(MemoryCache.Instance.getMemberKey())) {
			key = MemoryCache.Instance.getMemberKey();
		} else {
			key = SharedPreferencesUtils.getInstance().getString(
					"member_key", "");
		}
		// createInstance has to run before CookieSyncManager.getInstance() below, which otherwise
		// throws IllegalStateException.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setCookie(url, "globalApp=1");
		cookieManager.setCookie(url,
				"app_version=" + AppUtils.getVersion(context));
		if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(key)
				&& TextUtils.equals(Uri.parse(Urls.URL_INDEX).getHost(), Uri.parse(url).getHost())) {
			cookieManager.setCookie(url, "username=" + user);
			cookieManager.setCookie(url, "key=" + key);
		}
		CookieSyncManager.getInstance().sync();
	}

	public static void removeCookie(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		// Clears every cookie in the WebView store for all hosts, not only the ones addCookie set.
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

}
