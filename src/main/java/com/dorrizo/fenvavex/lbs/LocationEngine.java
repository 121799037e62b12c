/*
 * Wraps a BDLocationClient behind one engine that fans results out to registered listeners, can
 * answer from a recent cached fix, and fails a request after 30 seconds. startLocation sets
 * isLocating, starts the client and posts a timeout message. The first of a client callback or the
 * timeout clears isLocating and notifies listeners; later arrivals are dropped. Only successful
 * fixes update mLastLocationInfo, which feeds both getLastLocation and the cache check. The
 * Handler is built in the constructor, so the engine must be created on a thread with a Looper.
 */
package com.dorrizo.fenvavex.lbs;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorrizo.fenvavex.lbs.baidu.BDLocationClient;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 通过门面模式提供统一的接口，防止不同定位组件因有所不同导致的差异
 */
public class LocationEngine {

	/**
	 * 30 * 1000 = 30000 ms before a pending request is failed.
	 */
	private static final int TIME_OUT = 30 * 1000;
	private static final int MSG_TIME_OUT = 1;

	private ILocationClient mLocationClient;
	/**
	 * Created on the first registerListener call and null until then; notifySuccess and notifyFail
	 * treat null as having no listeners. Copy-on-write lets iteration continue while listeners are
	 * added or removed, even from inside a callback.
	 */
	private CopyOnWriteArraySet<LocationListener> mListenerSet;
	private LocationInfo mLastLocationInfo;
	private Config mLocationConfig;
	/**
	 * True from startLocation until the first success, failure or timeout. The callbacks check
	 * this flag to discard duplicate or late results.
	 */
	private boolean isLocating;
	private Handler mHandler;

	/**
	 * 防止外部创建 请使用 LocationEngine#createEngine()、createDefaultEngine()
	 * 
	 * @param context
	 * @param locationConfig
	 *            定位配置
	 */
	private LocationEngine(Context context, Config locationConfig) {
		// The listener is attached right after the client is built, so every result the client
		// reports passes through InnerLocationListener.
		mLocationClient = new BDLocationClient(context, locationConfig);
		this.mLocationConfig = locationConfig;
		mLocationClient.setListener(new InnerLocationListener());
		// The no-argument Handler binds to the calling thread's Looper, so timeout handling and
		// notifyFail from a timeout run on that thread.
		mHandler = new InnerHander();
	}

	public static LocationEngine createDefaultEngine(Context context) {
		return createEngine(context, Config.createDefaultConfig());
	}

	/**
	 * A null config falls back to the default, so mLocationConfig is non-null right after
	 * construction.
	 */
	public static LocationEngine createEngine(Context context, Config locationConfig) {
		if (locationConfig == null) {
			locationConfig = Config.createDefaultConfig();
		}
		return new LocationEngine(context, locationConfig);
	}

	public LocationEngine registerListener(LocationListener locationListener) {
		// Only the lazy creation is synchronized; the add relies on the set's own thread safety.
		// Adding the same listener twice keeps a single entry. A null listener can be added, and
		// the notify loops skip it.
		synchronized (this) {
			if(mListenerSet == null){
				mListenerSet = new CopyOnWriteArraySet<>();
			}
		}
		mListenerSet.add(locationListener);
		return this;
	}

	public void unregiserListener(LocationListener locationListener) {
		if(locationListener != null && mListenerSet != null){
			mListenerSet.remove(locationListener);
		}
	}

	/**
	 * 开始定位
	 * 
	 * @return true 已经开始定位，进行弹出提示
	 */
	public synchronized boolean startLocation() {
		// Returns false and does nothing while a request is pending, or after
		// setLocationConfig(null).
		if (isLocating || mLocationConfig == null) {
			return false;
		}
		// With the cache on, a fix younger than getCacheExpiredTime is delivered synchronously and
		// false is returned. No client start or timeout is scheduled, and isLocating stays false.
		if (mLocationConfig.isCacheEnabled()) {
			LocationInfo cacheLocationInfo = getValidCache(mLocationConfig.getCacheExpiredTime());
			if (cacheLocationInfo != null) {
				notifySuccess(cacheLocationInfo);
				return false;
			}
		}
		// The flag is set before start(), so a callback arriving right away is accepted. The
		// timeout is posted afterwards; if it fires, it finds the flag already cleared and does
		// nothing.
		isLocating = true;
		mLocationClient.start();
		// If no callback arrives within 30000 ms, InnerHander fails the request. Both callbacks
		// remove this message first.
		mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, TIME_OUT);
		return true;
	}

	/**
	 * Stops only the client and leaves isLocating and the pending timeout untouched, so an open
	 * request still ends with the timeout failure.
	 */
	public void stop() {
		mLocationClient.stop();
	}

	/**
	 * 设置定位配置
	 * 
	 * @param locationConfig
	 */
	public void setLocationConfig(Config locationConfig) {
		// The new config applies from the next startLocation; passing null makes startLocation
		// return false.
		mLocationConfig = locationConfig;
		mLocationClient.setLocationConfig(locationConfig);
	}

	/**
	 * 获取最后一次定位结果
	 * 
	 * @return LocationInfo
	 */
	public LocationInfo getLastLocation() {
		return mLastLocationInfo;
	}

	/**
	 * 获取有效的缓存
	 * 
	 * @return LocationInfo
	 */
	private LocationInfo getValidCache(int cacheExpiredTime) {
		// 缓存有效
		if (mLastLocationInfo != null) {
			// Age is measured against System.currentTimeMillis(). For example, a fix stamped T and
			// checked at T + 90000 has diff 90000, which is below the 120000 default, so it is
			// returned.
			long diff = System.currentTimeMillis() - mLastLocationInfo.getLocationTime();
			if (diff < cacheExpiredTime) {
				return mLastLocationInfo;
			}
		}
		return null;
	}

	private class InnerLocationListener implements LocationListener {

		@Override
		public void onReceiveLocation(LocationInfo locationInfo) {
			// The timeout is cancelled on every callback, even one that arrives when no request is
			// pending.
			mHandler.removeMessages(MSG_TIME_OUT);
			if (isLocating) {
				isLocating = false;
				// Only a success replaces the cached fix; failures leave the previous fix in
				// place.
				mLastLocationInfo = locationInfo;
				notifySuccess(locationInfo);
			}
		}

		@Override
		public void onLocationFail(FailInfo failInfo) {
			mHandler.removeMessages(MSG_TIME_OUT);
			if (isLocating) {
				isLocating = false;
				notifyFail(failInfo);
			}
		}
	}

	private class InnerHander extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TIME_OUT:
				if (isLocating) {
					isLocating = false;
					// A timeout is reported as type LOCATION_ERROR with no code set.
					notifyFail(new FailInfo().setType(FailInfo.LOCATION_ERROR));
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * 定位成功回调
	 */
	private void notifySuccess(LocationInfo locationInfo) {
		// Listeners are called in the set's insertion order, on whatever thread delivered the
		// result.
		if (mListenerSet != null && mListenerSet.size() != 0) {
			for (LocationListener locationListener : mListenerSet) {
				if (locationListener != null) {
					locationListener.onReceiveLocation(locationInfo);
				}
			}
		}
	}

	/**
	 * 定位失败回调
	 * 
	 * @param failInfo
	 */
	private void notifyFail(FailInfo failInfo) {
		// An empty or never-created set simply returns, so a failure with no listeners is dropped
		// silently.
		if (mListenerSet == null || mListenerSet.size() == 0) {
			return;
		}
		for (LocationListener locationListener : mListenerSet) {
			if (locationListener != null) {
				locationListener.onLocationFail(failInfo);
			}
		}
	}

	/**
	 * 定位监听接口
	 */
	public interface LocationListener {

		/**
		 * 定位成功回调
		 */
		void onReceiveLocation(LocationInfo locationInfo);

		/**
		 * 定位失败回调
		 * 
		 * @param failInfo
		 */
		void onLocationFail(FailInfo failInfo);
	}

}
