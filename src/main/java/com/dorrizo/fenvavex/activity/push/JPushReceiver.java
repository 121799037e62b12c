/*
 * Handles broadcasts from the JPush SDK, acting on two actions and ignoring the rest. A received
 * custom message whose extras JSON has type "cache" wipes the cache directory, the WebView cache
 * and the internal cache. An opened notification has its extras parsed into PushExtraObj and
 * routed: type "order" opens the business order list, a URL containing the regimen page opens
 * YangShengDetailWebActivity marked as coming from push, and any other non-empty URL opens
 * PushWebActivity.
 */
package com.dorrizo.fenvavex.activity.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dorrizo.fenvavex.activity.business.order.BusinessGoodsOrderListActivity;
import com.dorrizo.fenvavex.activity.member.YangShengDetailWebActivity;
import com.dorrizo.fenvavex.activity.push.entity.PushExtraObj;
import com.fenvavex.library.util.DataCleanUtils;
import com.fenvavex.library.util.WebviewCacheTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接受JPush消息
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A null action or a registration-id broadcast gets no handling, and the empty branches
        // below likewise leave the other SDK actions unhandled.
        if (intent.getAction() == null || JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            //自定义消息的附加字段
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                JSONObject jsonObject = new JSONObject(extras);
                // isNull is true both when type is missing and when it is JSON null, so either
                // case skips the clearing.
                if (!jsonObject.isNull("type")) {
                    String type = jsonObject.getString("type");
                    // Any other type value is ignored.
                    if ("cache".equals(type)) {
                        DataCleanUtils.cleanCacheDir();
                        WebviewCacheTools.clearWebViewCache();
                        DataCleanUtils.cleanInternalCache(context);
                    }
                }
            } catch (JSONException e) {
                // Unparsable extras are ignored.
                e.printStackTrace();
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent i = new Intent();

            // The extras are the custom JSON attached to the notification.
            String jsonStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Gson gson = new Gson();
            // Gson yields null for null or empty input, and unparsable extras leave it null; the
            // check below guards against both.
            PushExtraObj extraObj = null;
            try {
                extraObj = gson.fromJson(jsonStr, new TypeToken<PushExtraObj>() {
                }.getType());
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            if (extraObj != null) {
                // Order pushes open the order list with showPageIndex set to 2 in its extras.
                if ("order".equals(extraObj.type)) {
                    i.setClass(context, BusinessGoodsOrderListActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("showPageIndex", 2);
                    i.putExtras(b);
                    // NEW_TASK is needed because a receiver's context is not an activity;
                    // CLEAR_TOP clears activities above an existing instance in that task.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                } else {
                    // A non-order push without a URL opens nothing.
                    if (!TextUtils.isEmpty(extraObj.url)) {
                        // The match is by substring, so the fixed regimen page address followed by
                        // a query string or fragment still takes this branch.
                        if (extraObj.url.contains("http://www.shop.example/wap/tmpl/regimen.html")) {
                            i.setClass(context, YangShengDetailWebActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("extra_url", extraObj.url);
                            i.putExtra(YangShengDetailWebActivity.EXTRA_FROM, YangShengDetailWebActivity.FROM_PUSH);
                            context.startActivity(i);
                        } else {
                            i.setClass(context, PushWebActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("extra_url", extraObj.url);
                            context.startActivity(i);
                        }
                    }
                }
            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_STOPPUSH.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_RESTOREPUSH.equals(intent.getAction())) {

        }
    }
}
