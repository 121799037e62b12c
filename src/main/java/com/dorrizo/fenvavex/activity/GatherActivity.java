/*
 * Hosts a CustomWebView that loads the url passed in the launching Intent, and intercepts
 * navigation so certain site addresses open native screens instead of web pages. Before each page
 * loads it writes cookies marking the request as coming from the app, with the app version and,
 * when logged in on the index host, the user name and key. A login url starts LoginActivity for a
 * result, and on success the page that led there is reloaded from originalgUrl. The chrome client
 * handles file picking and location prompts, and back presses step through web history before
 * closing.
 */
package com.dorrizo.fenvavex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.homepage.FenvaVexMainUIActivity;
import com.dorrizo.fenvavex.activity.localculture.CultureMainActivity;
import com.dorrizo.fenvavex.activity.loginsystem.login.v.LoginActivity;
import com.dorrizo.fenvavex.activity.shop.ShopMainActivity;
import com.dorrizo.fenvavex.activity.travel.TravelListActivity;
import com.dorrizo.fenvavex.activity.travelguide.TravelGuideListActivity;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.activity.web.jsinterface.JsInterfaceForUpdateAvatars;
import com.dorrizo.fenvavex.activity.web.jsinterface.JsInterfaceForWXPay;
import com.dorrizo.fenvavex.utils.MemoryCache;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.Urls;
import com.dorrizo.fenvavex.widget.customwebview.CustomWebView;
import com.dorrizo.fenvavex.widget.customwebview.FileChooserWebChromeClient;
import com.fenvavex.library.util.AppUtils;

import java.net.URISyntaxException;

/**
 * @func <p>聚合Activity,用来加载url地址</p>
 */
public class GatherActivity extends BaseActivity implements FileChooserWebChromeClient.Callback{
	/** 域名地址 */
    private String url;
    /**
     * Created in initUI and set to null in onDestroy; the lifecycle methods check for null before
     * using it.
     */
    private CustomWebView mCustomWebView;
    /** WebView的容器 */
    private RelativeLayout rl_container;
    /** 跳转登录前的原始地址，登录成功后重新加载 */
    private String originalgUrl;
    /**
     * Request code that tells the login result apart from the file chooser result in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_LOGIN = 3 ;

    @SuppressLint("JavascriptInterface")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gather);
        getDataFromBundle();
        initUI();
    }
    /**
     * url is null when the Intent has no such extra; initUI then skips loading.
     */
    private void getDataFromBundle() {
    	url = getIntent().getStringExtra("url");
	}
	/**
     * <p>初始化UI</p>
     */
	@SuppressLint("JavascriptInterface")
	private void initUI() {
		rl_container = (RelativeLayout) findViewById(R.id.rl_container);
		
		mCustomWebView = new CustomWebView(this){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean flag = true;
				// Map direction links are handed to an external app instead of the WebView; this
				// branch returns true whatever happens, so the WebView never loads the link
				// itself.
				if (url.contains("baidumap://map/direction")) {
					try {
						Intent intent = Intent.parseUri(url, 0);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						if (AppUtils.isInstalled("com.baidu.BaiduMap")) {
							GatherActivity.this.startActivity(intent);
						} else {
							UiKit.showToast("请先安装百度地图", GatherActivity.this.mContext);
							stopLoading();
						}
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}
					return flag;
				}
				if(url.startsWith(Urls.URL_LOGIN)){/*登录url*/
					// The original url of the current page is saved so onActivityResult can reload
					// it after login; the login url itself is not loaded.
					originalgUrl = view.getOriginalUrl();
					GatherActivity.this.activity.startActivityForResult(new Intent(GatherActivity.this.activity,LoginActivity.class),REQUEST_CODE_LOGIN);
				}else if(url.equals(Urls.URL_INDEX) || url.equals(Urls.URL_INDEX+"index.html")){/*首页，切换到主界面*/
					Intent indexIntent = new Intent(GatherActivity.this, FenvaVexMainUIActivity.class);
					GatherActivity.this.startActivity(indexIntent);
				}else if(url.equals(Urls.URL_THIRD)){
					Intent intent = new Intent(GatherActivity.this, ShopMainActivity.class);
					GatherActivity.this.startActivity(intent);
				}else if(url.equals(Urls.URL_HOT_ROUTE) || url.equals(Urls.URL_HOT_SCENERY)){
					Intent intent = new Intent(GatherActivity.this, TravelListActivity.class);
					GatherActivity.this.startActivity(intent);
				}else if(url.equals(Urls.URL_LOCAL_CULTURE)){
					Intent intent = new Intent(GatherActivity.this, CultureMainActivity.class);
					GatherActivity.this.startActivity(intent);
				}else if(url.equals(Urls.URL_TRAVEL_GUIDE)){
					Intent intent = new Intent(GatherActivity.this, TravelGuideListActivity.class);
					GatherActivity.this.startActivity(intent);
				}else{
					// Only addresses matched by none of the branches return false, letting the
					// WebView load them normally.
					flag = false;
				}
				return flag;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	String username = MemoryCache.Instance.getUserName();
            	String key = MemoryCache.Instance.getMemberKey();
            	// Runs on every page start, so the cookies are written again for each url loaded.
            	CookieSyncManager.createInstance(GatherActivity.this.mContext);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setCookie(url, "globalApp=1");/* 标示来自本App */
				cookieManager.setCookie(url, "app_version="+AppUtils.getVersion(GatherActivity.this.activity));/* 坐坐吧的版本号，用于和h5进行交互 */
				// Login cookies go only to pages on the same host as URL_INDEX; e.g. a url on
				// another host gets just the app flag and version cookies.
				if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(key)
						&& TextUtils.equals(Uri.parse(Urls.URL_INDEX).getHost(), Uri.parse(url).getHost())) {/* 如果处于登录状态，设置username和key */
					cookieManager.setCookie(url, "username="+username);
					cookieManager.setCookie(url, "key="+key);
				}
				CookieSyncManager.getInstance().sync();
            }
			@Override
			public void onPageFinished(WebView view, String url) {}
			@Override
			public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype, long contentLength) {
				// url就是文件的下载地址，pdf文件交给系统打开
				if (url.contains(".pdf")) {  
                    Uri uri = Uri.parse(url);  
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
                    GatherActivity.this.startActivity(intent);  
                }
			}
		};
		// The names given here are the objects page scripts call these interfaces through.
		mCustomWebView.addJavascriptInterface(new JsInterfaceForWXPay(activity), "wxpay");/*微信支付*/
		mCustomWebView.addJavascriptInterface(new JsInterfaceForUpdateAvatars(), "updateAvatars");/*更新头像*/
		mCustomWebView.setWebChromeClient(mChromeClient);
		if(url!=null){
			mCustomWebView.loadUrl(url);
		}
		rl_container.addView(mCustomWebView.getLayout());
		
		View backView = findViewById(R.id.back);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
    }
	/**
	 * Built with the activity as its Callback, so file choice requests come back to chooseFile
	 * below.
	 */
	private FileChooserWebChromeClient mChromeClient = new FileChooserWebChromeClient(this) {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			// Shows the app's location prompt, then also runs the superclass handling.
			WebViewActivity.askForLocation(GatherActivity.this, origin, callback);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}
	};
	/*
	 * h5上传图片调用手机系统相册或者相机进行选择
	 */
	@Override
	public void chooseFile(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}
	
	/* 和h5通过select上传Activity返回的来的数据 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case FileChooserWebChromeClient.REQUEST_CODE_CHOOSE_FILE:/* 选择图片 */
			// On cancel or failure the chooser is reset rather than given a result.
			if (resultCode == RESULT_OK) {
				mChromeClient.receiveResult(activity,resultCode,data);
			} else {// cancel
				mChromeClient.reset();
			}
			break;
		case REQUEST_CODE_LOGIN:/* 登录成功 */
			if(resultCode == RESULT_OK){
			  // originalgUrl was set when the login url was intercepted.
			  mCustomWebView.loadUrl(originalgUrl);
			}
			break;
		default:
			break;
		}
	}
	/** 捕捉返回事件按钮因为本例是点击系统Back键时onBackPressed()销毁当前的activity,所以这里要监听按键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key down is routed to onBackPressed so web history is walked before the activity
		// closes; returning true stops the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/* 点击系统Back键，如果能返回先返回，不能返回执行默认行为 */
	@Override
	public void onBackPressed() {
		if (null != mCustomWebView) {
			if (mCustomWebView.canGoBack()) {
				mCustomWebView.goBack();
			} else {
				// Only when there is no more history is the custom view released and the activity
				// finished.
				mCustomWebView.releaseCustomView();
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mCustomWebView!=null){
			mCustomWebView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mCustomWebView!=null){
			mCustomWebView.onResume();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		if(mCustomWebView!=null){
			mCustomWebView.stopLoading();
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is removed from its container before being destroyed and the field is
		// cleared, so later null checks see it gone.
		if(mCustomWebView!=null){
			mCustomWebView.stopLoading();
			rl_container.removeAllViews();
			mCustomWebView.destory();
			mCustomWebView = null;
		}
		super.onDestroy();
	}
}
