/*
 * Applies navigation-bar settings from a web page to the hosting WebViewActivity: it shows the
 * toolbar, sets the title and, when requested, adds a share icon that opens the share sheet with
 * the given ShareObj. The IWebapp passed to the constructor supplies the activity and is also cast
 * to Context, so the object passed in must be a Context.
 */
package com.dorrizo.fenvavex.activity.web.callbackhandler;

import android.content.Context;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.share.ShareUtil;
import com.dorrizo.fenvavex.activity.web.IWebapp;
import com.dorrizo.fenvavex.activity.web.WebViewActivity;
import com.dorrizo.fenvavex.activity.web.entity.ShareObj;
import com.dorrizo.fenvavex.activity.web.entity.WebNaviBarObj;
import com.fenvavex.library.ui.toolbar.CustomToolbarItemMenu;

public class NaviBarHandler {
    private IWebapp iWebapp;

    public NaviBarHandler(IWebapp iWebapp){
        this.iWebapp = iWebapp;
    }

    public static final String TAG_SHARE_MENU = "tag_share_menu";

    /**
     * 根据接口回调中的参数对Webapp的Navibar进行相应的操作
     * @param barObj
     */
    public void initNaviBar(WebNaviBarObj barObj, final ShareObj shareObj) {
        WebViewActivity activity = iWebapp.getWebViewActivity();
        activity.setToolbarVisible(true);
        activity.getToolbar().setTitle(barObj.title);
        // Clearing menus first stops repeated calls from stacking share items, and when
        // isShowShare is false the toolbar ends up with no menus.
        activity.getToolbar().removeAllMenus();
        if (barObj.isShowShare) {
            CustomToolbarItemMenu menuItem = new CustomToolbarItemMenu((Context)iWebapp, CustomToolbarItemMenu.Mode.SHOW_ICON);
            menuItem.setMenuIcon(R.drawable.icon_share);
            menuItem.setMenuTitle("分享");
            menuItem.setOnMenuItemClickListener(new CustomToolbarItemMenu.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick() {
                    // The listener captures the shareObj passed to initNaviBar, so a click shares
                    // that object's title, content, url and imgUrl.
                    showShare(shareObj);
                }
            });
            activity.getToolbar().setMenuItem(menuItem);
        }
    }

    private void showShare(ShareObj shareObj) {
        ShareUtil shareUtil = ShareUtil.getInstance((Context)iWebapp);
        shareUtil.showShare(shareObj.title, shareObj.content, shareObj.url, shareObj.imgUrl);
    }
}
