package com.dorrizo.fenvavex.activity.appguide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.homepage.FenvaVexMainUIActivity;

/**
 * 启动页：显示片刻后进入主界面
 */
public class SplashActivity extends BaseActivity {

    private static final long SPLASH_DELAY = 1000;

    private final Handler mHandler = new Handler();

    private final Runnable mGoMain = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(mContext, FenvaVexMainUIActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mHandler.postDelayed(mGoMain, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mGoMain);
        super.onDestroy();
    }
}
