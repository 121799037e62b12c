/*
 * Builds a toolbar by inflating a fixed layout into this RelativeLayout. It wires a back icon and
 * a title area to optional listeners and exposes a container for menu item views. The
 * three-argument constructor inflates the layout, caches the child views in init, and only then
 * applies styled XML attributes, because the attribute handling writes into those cached fields.
 * Each XML attribute replaces the layout's own value only when it is present. Both clickable
 * children report to onClick, which dispatches by comparing the clicked view with the cached
 * fields.
 */
package com.fenvavex.library.ui.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvavex.library.R;

public class CustomToolbar extends RelativeLayout implements View.OnClickListener {
    private TextView tv_title;
    private LinearLayout ll_menu_container;
    private RelativeLayout rl_bg;
    private ImageView iv_back;
    private LinearLayout ll_title;
    private View bottomLineView;

    private OnNavigationClickListener onNavigationClickListener;
    private OnTitleClickListener onTitleClickListener;

    public interface OnTitleClickListener {
        void onTitleClick();
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    public interface OnNavigationClickListener {
        void onNavigationClick();
    }

    public void setNavigationClickListener(OnNavigationClickListener onNavigationClickListener) {
        this.onNavigationClickListener = onNavigationClickListener;
    }

    public CustomToolbar(Context context) {
        // Both shorter constructors chain down to the three-argument one, so every instance
        // inflates and initializes the same way.
        this(context, null);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before init, because init looks up children of the inflated layout
        // by id.
        inflate(getContext(), R.layout.layout_custom_toolbar, this);
        init();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomToolbar, 0, 0);
        if (ta != null) {
            if (ta.hasValue(R.styleable.CustomToolbar_custom_toolbar_background_color)) {
                // The fallback colors given to getColor are never used here, because hasValue has
                // already confirmed that a value exists. The same holds for the fallback drawable
                // below.
                rl_bg.setBackgroundColor(ta.getColor(R.styleable.CustomToolbar_custom_toolbar_background_color, 0xffffffff));
            }

            if (ta.hasValue(R.styleable.CustomToolbar_custom_toolbar_title_color)) {
                tv_title.setTextColor(ta.getColor(R.styleable.CustomToolbar_custom_toolbar_title_color, 0xff373737));
            }

            if (ta.hasValue(R.styleable.CustomToolbar_custom_toolbar_bottom_line_color)) {
                bottomLineView.setBackgroundColor(ta.getColor(R.styleable.CustomToolbar_custom_toolbar_bottom_line_color, 0xffe9e9e9));
            }

            if (ta.hasValue(R.styleable.CustomToolbar_custom_toolbar_title)) {
                tv_title.setText(ta.getString(R.styleable.CustomToolbar_custom_toolbar_title));
            }

            if (ta.hasValue(R.styleable.CustomToolbar_navigation_icon)) {
                iv_back.setImageResource(ta.getResourceId(R.styleable.CustomToolbar_navigation_icon, R.drawable.arrow_toolbar_left_green));
            }

            // recycle returns the TypedArray to the framework, so it must not be read after this
            // call.
            ta.recycle();
        }

    }

    private void init() {
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // This view is the click listener for both the back icon and the title area; onClick tells
        // them apart by reference.
        iv_back.setOnClickListener(this);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        ll_title.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        bottomLineView = findViewById(R.id.view_bottom_line);
        ll_menu_container = (LinearLayout) findViewById(R.id.ll_menu_container);
    }

    /**
     * Null or empty titles are ignored, so this method cannot clear the title; use the XML
     * attribute or the TextView directly for that.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
    }

    public String getTitle() {
        return tv_title.getText().toString();
    }

    public void setTitleColor(int color) {
        // The argument is a color resource id, not an ARGB value; getResources resolves it.
        // Passing a raw color here fails resource lookup. setBgColor below works the same way.
        tv_title.setTextColor(getResources().getColor(color));
    }

    public void setBgColor(int color) {
        rl_bg.setBackgroundColor(getResources().getColor(color));
    }

    public void setNavigationIcon(int resId) {
        iv_back.setImageResource(resId);
    }

    public void setNavigationIconHide(boolean isHide){
        // GONE, unlike INVISIBLE, also frees the icon's space, so the title area can shift into
        // it.
        iv_back.setVisibility(isHide?GONE:VISIBLE);
    }

    /**
     * Items are appended after any already present, in argument order; call removeAllMenus first
     * to replace them. Adding a view that already has a parent throws.
     */
    public void setMenuItem(CustomToolbarItemMenu... menuItem) {
        for (CustomToolbarItemMenu aMenuItem : menuItem) {
            ll_menu_container.addView(aMenuItem);
        }
    }

    public void removeAllMenus() {
        ll_menu_container.removeAllViews();
    }

    @Override
    public void onClick(View v) {
        // Reference comparison against the cached children decides which listener fires; a missing
        // listener makes the click do nothing.
        if (v == iv_back) {
            if (onNavigationClickListener != null) {
                onNavigationClickListener.onNavigationClick();
            }
        } else if (v == ll_title) {
            if (onTitleClickListener != null) {
                onTitleClickListener.onTitleClick();
            }
        }
    }
}
