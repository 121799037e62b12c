/*
 * Builds a toolbar menu item by inflating a layout with a title text and an icon, then shows one
 * or both according to Mode. Construction inflates, applies the mode, and registers the item as
 * its own click listener. Clicks on this view therefore reach onClick, which forwards them to an
 * optional menu-item listener. With no mode given, the icon is shown and the title hidden.
 */
package com.fenvavex.library.ui.toolbar;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvavex.library.R;

public class CustomToolbarItemMenu extends LinearLayout implements View.OnClickListener {

    public  enum Mode {
        SHOW_TITLE,
        SHOW_ICON,
        SHOW_BOTH;

        /**
         * Used by the one-argument constructor, so an item built that way starts in icon-only
         * mode.
         */
        static Mode getDefault() {
            return Mode.SHOW_ICON;
        }
    }

    private Context mContext;
    private TextView tv_menu_title;
    private ImageView iv_menu_icon;

    public CustomToolbarItemMenu(Context context) {
        this(context, Mode.getDefault());
    }

    public CustomToolbarItemMenu(Context context, Mode mode) {
        super(context);
        this.mContext = context;
        initView();
        // setMode must follow initView, since it changes the visibility of the inflated children.
        setMode(mode);
        setOnClickListener(this);
    }

    private void initView() {
        inflate(mContext, R.layout.layout_custom_toolbar_menu_item, this);
        tv_menu_title = (TextView) findViewById(R.id.tv_menu);
        iv_menu_icon = (ImageView) findViewById(R.id.iv_menu_icon);

    }

    public void setMenuTitle(String title) {
        // Null or empty titles are ignored, leaving the current text.
        if (!TextUtils.isEmpty(title)) {
            tv_menu_title.setText(title);
        }
    }

    public void setMenuTitleColor(@ColorRes int color){
        tv_menu_title.setTextColor(getResources().getColor(color));
    }

    /**
     * Resolves a color state list resource, so the text color can follow states such as pressed or
     * selected, unlike the single color set above.
     */
    public void setMenuTitleColorList(@ColorRes int color){
        tv_menu_title.setTextColor(getResources().getColorStateList(color));
    }

    public TextView getMenuTitle(){
       return tv_menu_title;
    }

    public void setMenuIcon(int icon) {
        // Zero is treated as no icon and leaves the current drawable unchanged.
        if (icon != 0) {
            iv_menu_icon.setImageDrawable(mContext.getResources().getDrawable(icon));
        }
    }

    public ImageView getMenuIcon(){
        return iv_menu_icon;
    }

    /**
     * A null mode throws NullPointerException at the switch.
     */
    public void setMode(Mode mode) {
        switch (mode) {
            case SHOW_BOTH:
                iv_menu_icon.setVisibility(View.VISIBLE);
                tv_menu_title.setVisibility(View.VISIBLE);
                break;
            case SHOW_TITLE:
                tv_menu_title.setVisibility(View.VISIBLE);
                iv_menu_icon.setVisibility(View.GONE);
                break;
            // Only SHOW_ICON reaches this branch, giving the same result as the default mode.
            default:
                iv_menu_icon.setVisibility(View.VISIBLE);
                tv_menu_title.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, a click on the item is silently ignored.
        if (onMenuItemClickListener != null) {
            onMenuItemClickListener.onMenuItemClick();
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick();
    }

    private OnMenuItemClickListener onMenuItemClickListener;

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }
}
