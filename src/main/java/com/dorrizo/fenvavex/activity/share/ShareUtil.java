package com.dorrizo.fenvavex.activity.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 分享工具：通过系统分享面板分享标题、文字和链接
 */
public class ShareUtil {

    private final Context mContext;

    private ShareUtil(Context context) {
        this.mContext = context;
    }

    /**
     * A new instance per call, so no screen's context is kept after the screen is gone.
     */
    public static ShareUtil getInstance(Context context) {
        return new ShareUtil(context);
    }

    /**
     * Opens the system share sheet with the title as subject and the text followed by the url as
     * the shared text. The system sheet shares text only, so imgUrl is not attached.
     */
    public void showShare(String title, String content, String url, String imgUrl) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(content)) {
            text.append(content);
        }
        if (!TextUtils.isEmpty(url)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(url);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TITLE, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, "分享");
        if (!(mContext instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(chooser);
    }

    /**
     * There is no bundled share image: the system share sheet shares text only, so this is empty.
     */
    public String getDefaultShareImgPath() {
        return "";
    }
}
