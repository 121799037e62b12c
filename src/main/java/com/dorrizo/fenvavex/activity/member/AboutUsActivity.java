/*
 * Shows the about screen: the app version, whether an update is pending, the cache size, and four
 * rows that each open GatherActivity on a fixed page URL. An update counts as pending when the
 * shared preference app_update_url is non-empty. Tapping the version row then downloads the APK to
 * FileTools.FILE_ROOT, posting progress notifications, checks that the file has this app's package
 * name and signing certificates, and broadcasts its path for installation. When there is no
 * storage root, or the download fails, the URL is opened with ACTION_VIEW instead; the clear-cache
 * row wipes the cache folders and WebView cache and resets the size label.
 */
package com.dorrizo.fenvavex.activity.member;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dorrizo.fenvavex.BaseActivity;
import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.utils.FileDownloader;
import com.dorrizo.fenvavex.utils.UiKit;
import com.dorrizo.fenvavex.utils.Urls;
import com.fenvavex.library.ui.toolbar.CustomToolbar;
import com.fenvavex.library.util.AppUtils;
import com.fenvavex.library.util.DataCleanUtils;
import com.fenvavex.library.util.FileTools;
import com.fenvavex.library.util.WebviewCacheTools;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_version;

    private RelativeLayout rl_version;

    private RelativeLayout rl_clean_data;

    /**
     * Shows the cache total in megabytes; getCacheSize sets it, and it is reset to 0M after
     * cleaning.
     */
    private TextView tv_data_size;

    /**
     * Label that reads as up to date or as upgradable, chosen once in initView from
     * app_update_url.
     */
    private TextView tv_check_version;

    private TextView tv_guanyuwomen;

    private TextView tv_lianxiwomen;

    private TextView tv_zhaopin;

    private TextView tv_hezuo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        initView();
        getCacheSize();
    }

    private void initView() {
        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.view_toolbar);
        toolbar.setNavigationClickListener(new CustomToolbar.OnNavigationClickListener() {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }
        });

        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText("版本号：V" + AppUtils.getVersion(mContext));
        tv_check_version = (TextView) findViewById(R.id.tv_check_version);

        // The label depends only on whether app_update_url holds any text; the version row's click
        // handler uses the same test to decide whether to download.
        if (TextUtils.isEmpty(shPrefUtils.getString("app_update_url", ""))) {
            tv_check_version.setText("已是最新版本");
        } else {
            tv_check_version.setText("有新版本可升级");
        }

        rl_version = (RelativeLayout) findViewById(R.id.rl_version);
        rl_version.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The preference is read again at click time rather than kept from initView, so
                // the current stored URL is the one downloaded.
                if (!TextUtils.isEmpty(shPrefUtils.getString("app_update_url", ""))) {
                    UiKit.showToast("正在后台下载...", getApplicationContext());
                    updateApk(shPrefUtils.getString("app_update_url", ""));
                } else {
                    UiKit.showToast("已是最新版本", getApplicationContext());
                }
            }
        });

        tv_guanyuwomen = (TextView) findViewById(R.id.tv_guanyuwomen);
        tv_lianxiwomen = (TextView) findViewById(R.id.tv_lianxiwomen);
        tv_zhaopin = (TextView) findViewById(R.id.tv_zhaopin);
        tv_hezuo = (TextView) findViewById(R.id.tv_hezuo);
        rl_clean_data = (RelativeLayout) findViewById(R.id.rl_clean_data);
        tv_data_size = (TextView) findViewById(R.id.tv_data_size);

        tv_guanyuwomen.setOnClickListener(this);
        tv_lianxiwomen.setOnClickListener(this);
        tv_zhaopin.setOnClickListener(this);
        tv_hezuo.setOnClickListener(this);
        rl_clean_data.setOnClickListener(this);
    }

    /**
     * 获取缓存大小
     */
    private void getCacheSize() {
        // Sums three sources: the directory measured by getCacheDirSize, plus the app's external
        // and internal cache directories.
        long size = DataCleanUtils.getCacheDirSize() + DataCleanUtils.getFolderSize(mContext.getExternalCacheDir())
                + DataCleanUtils.getFolderSize(mContext.getCacheDir());
        // Integer division by 1024 truncates to whole kilobytes before the floating division by
        // 1024.0, and the result is rounded half-up to two decimals: 5,000,000 bytes gives 4882
        // KB, then 4.7675... MB, shown as 4.77M.
        double cacheSize = new BigDecimal(size / 1024 / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        tv_data_size.setText(cacheSize + "M");
    }

    @Override
    public void onClick(View v) {
        // Each of the four text rows opens GatherActivity with a different Urls constant in the
        // url extra; the intent variable declared in the first case is reused by the later cases
        // because a switch body is one scope.
        switch (v.getId()) {
            case R.id.tv_guanyuwomen:
                Intent intent = new Intent(this, GatherActivity.class);
                intent.putExtra("url", Urls.URL_GUANYUWOMEN);
                startActivity(intent);

                break;
            case R.id.tv_lianxiwomen:

                intent = new Intent(this, GatherActivity.class);
                intent.putExtra("url", Urls.URL_LIANXIWOMEN);
                startActivity(intent);
                break;
            case R.id.tv_zhaopin:
                intent = new Intent(this, GatherActivity.class);
                intent.putExtra("url", Urls.URL_ZHAOPIN);
                startActivity(intent);

                break;
            case R.id.tv_hezuo:
                intent = new Intent(this, GatherActivity.class);
                intent.putExtra("url", Urls.URL_HEZUOQIATAN);
                startActivity(intent);

                break;
            case R.id.rl_clean_data:

                // 清空缓存文件夹
                DataCleanUtils.cleanCacheDir();

                // 清除webview缓存
                WebviewCacheTools.clearWebViewCache();

                // 清空内部缓存
                DataCleanUtils.cleanInternalCache(mContext);

                // The label is set to 0M directly instead of measuring the folders again through
                // getCacheSize.
                tv_data_size.setText("0M");
                break;
        }
    }

    /**
     * 下载apk更新
     */
    private void updateApk(final String updateUrl) {
        if (TextUtils.isEmpty(updateUrl)) {
            UiKit.showToast("下载失败", mContext);

        } else {
            // SD卡不存在
            if (TextUtils.isEmpty(FileTools.FILE_ROOT)) {
                UiKit.showToast("未检测到SD卡", mContext);

                // Without a storage root the APK cannot be saved here, so the URL is handed to
                // whichever activity handles ACTION_VIEW for it.
                Uri uri = Uri.parse(updateUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                // The DownloadInfo inner instance is created from this same downloader, and every
                // download targets the file app.apk under FILE_ROOT.
                FileDownloader updateDownloader = new FileDownloader();
                final NotificationManager notificationManager = (NotificationManager) getSystemService(
                        Context.NOTIFICATION_SERVICE);
                // 开始下载
                updateDownloader.setOnDownLoadCallback(
                        updateDownloader.new DownloadInfo(updateUrl, FileTools.FILE_ROOT, "app.apk"),
                        new FileDownloader.OnDownLoadCallback() {

                            @Override
                            public void onDownload(int currentPercent) {
                                // Odd percentages return early, so roughly half the percentages
                                // post a notification: 37 returns here, 38 posts one.
                                if (currentPercent % 2 == 1)
                                    return;

                                Notification notification = new Notification();
                                notification.icon = R.mipmap.ic_launcher;
                                notification.tickerText = "正在下载新版本...";
                                notification.when = System.currentTimeMillis();
                                // FLAG_ONGOING_EVENT keeps the notification from being dismissed
                                // while the download runs.
                                notification.flags = Notification.FLAG_ONGOING_EVENT;

                                RemoteViews remoteViews = new RemoteViews(getPackageName(),
                                        R.layout.notification_update);
                                remoteViews.setTextViewText(R.id.tv_update_notification_progress,
                                        currentPercent + "%");
                                // Max is fixed at 100 so currentPercent maps straight onto the
                                // bar; false makes the bar determinate.
                                remoteViews.setProgressBar(R.id.progress_update_notification, 100, currentPercent,
                                        false);
                                notification.contentView = remoteViews;

                                Intent intent = new Intent("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
                                PendingIntent contentIntent = PendingIntent.getBroadcast(AboutUsActivity.this, 100,
                                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                notification.contentIntent = contentIntent;

                                // Every update reuses id 213, so each one replaces the previous
                                // progress notification; onSuccess cancels that same id.
                                notificationManager.notify(213, notification);
                            }

                            @Override
                            public void onSuccess(File file) {
                                /* 下载完毕后取消通知 */
                                notificationManager.cancel(213);

                                // A file that fails the signature check is deleted and never
                                // offered for install.
                                if (!isSignedAsThisApp(file)) {
                                    file.delete();
                                    UiKit.showToast("下载异常", mContext);
                                    return;
                                }

                                // 发送广播调起安装
                                Intent intent = new Intent("com.dorrizo.fenvavex" + ".install");
                                // setPackage limits delivery of the install broadcast to receivers
                                // in this app; the extra carries the absolute path of the saved
                                // APK.
                                intent.setPackage(getPackageName());
                                intent.putExtra("download_apk_path", file.getAbsolutePath());
                                sendBroadcast(intent);
                            }

                            @Override
                            public void onFailure(Exception e) {
                                UiKit.showToast("下载异常", mContext);

                                Uri uri = Uri.parse(updateUrl);
                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            }

                        });
                updateDownloader.startDownload();
            }
        }
    }

    /**
     * Returns true only when the downloaded archive declares this app's package name and its set
     * of signing certificates equals the installed app's set. Missing archive info, empty
     * signatures on either side, or a failed lookup all give false. Comparing HashSets makes the
     * order of certificates irrelevant.
     */
    private boolean isSignedAsThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
