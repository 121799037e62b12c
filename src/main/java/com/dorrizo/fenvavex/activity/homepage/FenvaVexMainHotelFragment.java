/*
 * Shows the hotel site page in a CustomWebView that initViews builds and adds to the layout
 * container once the fragment's view exists. Link loads are diverted: a link starting with the
 * login URL starts LoginActivity for a result through the host activity, and any other link stops
 * loading and opens GatherActivity with the link as its url extra. Before each page starts,
 * cookies for an app flag and the app version are set. The user name and key cookies are added
 * only when both exist and the page's host matches the site host. Showing the fragment again
 * reloads the site page, and back presses walk the web history before reaching the activity.
 */
package com.dorrizo.fenvavex.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dorrizo.fenvavex.BaseFragment;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.activity.loginsystem.login.v.LoginActivity;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.Urls;
import com.dorrizo.fenvavex.widget.customwebview.CustomWebView;
import com.fenvavex.library.util.AppUtils;

/**
 * Shows the hotel page in a web view. The host must be a FenvaVexMainUIActivity that implements
 * OnMainHotelFragmentListener.
 */
public class FenvaVexMainHotelFragment extends BaseFragment {

	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	/**
	 * Set in onCreateView by casting the host, so a host that is not a FenvaVexMainUIActivity
	 * fails there with a ClassCastException. The web view callbacks use it to start activities and
	 * to forward back keys.
	 */
	private FenvaVexMainUIActivity mActivity;
	private LayoutInflater         mLayoutInflater;
	private String                 mParam1;
	private String                 mParam2;
	/**
	 * Set in onAttach and cleared in onDetach, so onButtonPressed does nothing while the fragment
	 * is detached.
	 */
	private OnMainHotelFragmentListener mListener;
	private RelativeLayout      mContainerRL;
	private CustomWebView       mCustomWebView;
	private View mBackView;

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param param1 Parameter 1.
	 * @param param2 Parameter 2.
	 * @return A new instance of fragment FenvaVexMainHotelFragment.
	 */
	public static FenvaVexMainHotelFragment newInstance(String param1, String param2) {
		FenvaVexMainHotelFragment fragment = new FenvaVexMainHotelFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onMainHotelFragmentInteraction(uri);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Fails at attach time when the host does not implement the listener interface, instead of
		// failing later on first use.
		if (context instanceof OnMainHotelFragmentListener) {
			mListener = (OnMainHotelFragmentListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads the site page each time the fragment becomes visible, dropping wherever the user
		// had browsed. The null check covers a call made before initViews has created the web
		// view.
		if (!hidden) {
			if (mCustomWebView != null) {
				mCustomWebView.loadUrl(Urls.URL_SECOND);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayoutInflater = inflater;
		mActivity = (FenvaVexMainUIActivity) getActivity();
		return inflater.inflate(R.layout.layout_hotel_main, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);

	}

	private void initViews(View rootView) {
		mContainerRL = (RelativeLayout) rootView.findViewById(R.id.rl_main_ui_hotel_container);
		mBackView = rootView.findViewById(R.id.view_invisible_back);
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The invisible back view steps back in the web history and does nothing when
				// there is no earlier page.
				if (mCustomWebView!=null&&mCustomWebView.canGoBack()){
					mCustomWebView.goBack();
				}
			}
		});
		mCustomWebView = new CustomWebView(mActivity) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only the login branch returns true. For example, a url starting with
				// Urls.URL_LOGIN starts LoginActivity with REQUEST_CODE_MAINHOTEL_LOGIN on the
				// host activity, so the login result arrives in that activity's onActivityResult,
				// not in this fragment.
				boolean result = false;
				if (url.startsWith(Urls.URL_LOGIN)) {
					mActivity.startActivityForResult(new Intent(mActivity, LoginActivity.class), FenvaVexMainUIActivity.REQUEST_CODE_MAINHOTEL_LOGIN);
					result = true;
				} else {
					stopLoading();
					Intent intent = new Intent(mActivity, GatherActivity.class);
					intent.putExtra("url", url);
					mActivity.startActivity(intent);
				}
				return result;
			}

			@Override
			public void onDownloadStart(String url, String userAgen, String contentDisposition, String mimetype, long contentLength) {

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The user name and key cookies go only to urls whose host matches that of
				// Urls.URL_SECOND, and only when both values are non-empty.
				String username = MemoryCache.Instance.getUserName();
				String key = MemoryCache.Instance.getMemberKey();
				// CookieSyncManager.createInstance must run before getInstance is called at the
				// end of this method, so it comes first here.
				CookieSyncManager.createInstance(mActivity);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setCookie(url, "globalApp=1");
				cookieManager.setCookie(url, "app_version=" + AppUtils.getVersion(mActivity));
				if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(key) && isSiteHost(url)) {
					cookieManager.setCookie(url, "username=" + username);
					cookieManager.setCookie(url, "key=" + key);
				}
				CookieSyncManager.getInstance().sync();

			}

			@Override
			public void onPageFinished(WebView view, String url) {

			}

		};
		mCustomWebView.loadUrl(Urls.URL_SECOND);
		mContainerRL.addView(mCustomWebView.getLayout());
		mCustomWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The listener returns true for every key event, so other keys are consumed too. A
				// back press with no web history is forwarded to the activity's onKeyDown.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (mCustomWebView.canGoBack()) {
						mCustomWebView.goBack();// 返回前一个页面
					} else {
						mActivity.onKeyDown(keyCode,event);
					}
				}
				return true;
			}
		});
	}

	/**
	 * Returns false for a null url, or when either host cannot be parsed. Hosts that differ only
	 * in letter case still match.
	 */
	private boolean isSiteHost(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String siteHost = Uri.parse(Urls.URL_SECOND).getHost();
		return host != null && siteHost != null && host.equalsIgnoreCase(siteHost);
	}

	public interface OnMainHotelFragmentListener {
		public void onMainHotelFragmentInteraction(Uri uri);
	}

}
