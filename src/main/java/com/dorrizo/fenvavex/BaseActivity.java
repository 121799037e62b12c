/*
 * Base activity that each screen can extend. It locks portrait and restores and saves MemoryCache
 * values through the instance-state Bundle. It also shares one DisplayMetrics across activities,
 * adds itself to the application's activity list on create, and removes itself in finish().
 */
package com.dorrizo.fenvavex;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;

import com.dorrizo.fenvavex.application.FenvaVexApplication;
import com.dorrizo.fenvavex.storage.sp.SharedPreferencesUtils;
import com.dorrizo.fenvavex.utils.MemoryCache;

public class BaseActivity extends AppCompatActivity{

    public Context mContext;
    public Activity activity;
    public LayoutInflater layoutInflater;
    public SharedPreferencesUtils shPrefUtils;
    public DisplayMetrics dm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both fields hold this, typed as Activity and as Context.
        activity = this;
        mContext = this;

        // 统一竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 恢复存储临时变量
        MemoryCache.get(savedInstanceState);
        // 初始化工作
        shPrefUtils = SharedPreferencesUtils.getInstance();
        layoutInflater = (LayoutInflater) getSystemService(
                LAYOUT_INFLATER_SERVICE);
        // Only the first activity measures the display; later ones reuse the metrics stored in
        // MemoryCache.Instance.
        dm = MemoryCache.Instance.dm;
        if (dm == null) {
            dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            MemoryCache.Instance.dm = dm;
        }

        // Activity加入管理队列
        FenvaVexApplication.getInstance().join(activity);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 存储默认临时变量
        MemoryCache.set(outState);
    }

    @Override
    public void finish() {
        // Activity出栈
        FenvaVexApplication.getInstance().leave(activity);

        // The activity leaves the list before super.finish(), and only on finish(), not in
        // onDestroy.
        super.finish();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
