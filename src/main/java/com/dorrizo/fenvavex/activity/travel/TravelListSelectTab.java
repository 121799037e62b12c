/*
 * A two-label tab bar (hot route, hot scenery) where the chosen label gets the toolbar_green color
 * and shows its underline. Calling selectTab changes the visuals and currentTab without notifying
 * anyone. A user click on the unselected label calls selectTab first and then the listener, so the
 * listener can already read the new currentTab.
 */
package com.dorrizo.fenvavex.activity.travel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;

/**
 * @Describe 旅游列表Tab
 */
public class TravelListSelectTab extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private TextView tv_hot_route;
    private TextView tv_hot_scenery;

    /**
     * selectTab keeps the last requested position, even an unsupported one; currentTab changes
     * only for 0 or 1 and is the value callers read.
     */
    public int selectTab = 0;
    public int currentTab = 0;

    private OnTabClickListener onTabClickListener;

    private TextView view_route_line;
    private TextView view_scenery_line;

    public TravelListSelectTab(Context context) {
        this(context, null);
    }

    public TravelListSelectTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TravelListSelectTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // Inflates the layout into this view; init ends by drawing tab 0 as selected.
        inflate(mContext, R.layout.layout_travel_list_tab, this);
        tv_hot_route = (TextView) findViewById(R.id.tv_hot_route);
        tv_hot_scenery = (TextView) findViewById(R.id.tv_hot_scenery);
        tv_hot_route.setOnClickListener(this);
        tv_hot_scenery.setOnClickListener(this);
        view_route_line = (TextView) findViewById(R.id.view_route_line);
        view_scenery_line = (TextView) findViewById(R.id.view_scenery_line);
        selectTab(currentTab);
    }

    /**
     * 选中相关标签
     */
    public void selectTab(int pos) {
        // A position other than 0 or 1 leaves the colors, underlines and currentTab unchanged.
        this.selectTab = pos;
        if (selectTab == 0) {
            tv_hot_route.setTextColor(mContext.getResources().getColor(R.color.toolbar_green));
            tv_hot_scenery.setTextColor(mContext.getResources().getColor(R.color.main_secondary));
            view_route_line.setVisibility(VISIBLE);
            view_scenery_line.setVisibility(INVISIBLE);
            currentTab = selectTab;
        } else if (selectTab == 1) {
            tv_hot_scenery.setTextColor(mContext.getResources().getColor(R.color.toolbar_green));
            tv_hot_route.setTextColor(mContext.getResources().getColor(R.color.main_secondary));
            view_route_line.setVisibility(INVISIBLE);
            view_scenery_line.setVisibility(VISIBLE);
            currentTab = selectTab;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hot_route:
                // Clicking the label that is already selected does nothing, so the listener fires
                // only on a real change.
                if (currentTab != 0) {
                    selectTab(0);
                    if (onTabClickListener != null) onTabClickListener.onLeftTabClick();
                }
                break;
            case R.id.tv_hot_scenery:
                if (currentTab != 1) {
                    selectTab(1);
                    if (onTabClickListener != null) onTabClickListener.onRightTabClick();
                }
                break;
            default:
                break;
        }
    }


    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public interface OnTabClickListener {
        void onLeftTabClick();

        void onRightTabClick();
    }
}
