/*
 * Full-area placeholder that shows either an error message with a retry button or a no-data
 * message. The error layout is inflated once, centered inside this view and given the main
 * background color. Each show method makes the view visible and sets the title, description and
 * button itself, so text set earlier through the setters is overwritten. A tap on the button is
 * passed to the optional listener.
 */
package com.dorrizo.fenvavex.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;

public class LoadErrLayout extends RelativeLayout {

    private Context mContext;

    private ImageView iv_icon;

    private TextView tv_title;
    private TextView tv_desc;
    private TextView tv_btn;

    private View errView;

    private ErrClickListener errClickListener;

    public LoadErrLayout(Context context) {
        this(context, null);
    }

    public LoadErrLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadErrLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        setBackgroundColor(getResources().getColor(R.color.main_bg));
    }

    private void initView() {
        // The layout is inflated without a parent, so the attributes on its root element are not
        // applied. addView then gives it RelativeLayout's default wrap-content size, which
        // setGravity centers.
        errView = inflate(mContext, R.layout.layout_err, null);

        iv_icon = (ImageView) errView.findViewById(R.id.iv_icon);

        tv_title = (TextView) errView.findViewById(R.id.tv_title);
        tv_desc = (TextView) errView.findViewById(R.id.tv_desc);
        tv_btn = (TextView) errView.findViewById(R.id.tv_btn);

        tv_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errClickListener != null) {
                    errClickListener.errBtnClick();
                }
            }
        });

        setGravity(Gravity.CENTER);

        addView(errView);
    }

    public void setTitleStr(String title) {
        // A null or empty value leaves the current text unchanged; the same rule holds for
        // setDescStr and setBtnStr.
        if (!TextUtils.isEmpty(title)) tv_title.setText(title);
    }

    public void setDescStr(String desc) {
        if (!TextUtils.isEmpty(desc)) tv_desc.setText(desc);
    }

    public void setBtnStr(String btn) {
        if (!TextUtils.isEmpty(btn)) tv_btn.setText(btn);
    }

    /**
     * Default error state, with fixed title, description and retry button text and all three parts
     * visible.
     */
    public void showErr() {
        setVisibility(VISIBLE);

        tv_title.setVisibility(VISIBLE);
        tv_desc.setVisibility(VISIBLE);
        tv_btn.setVisibility(VISIBLE);
        tv_title.setText("出错了！");
        tv_desc.setText("网络出现异常，尝试手动打开网络连接");
        tv_btn.setText("重新加载");

        errView.setVisibility(VISIBLE);
    }

    /**
     * Like showErr() but with a caller-supplied title and description, which are applied even when
     * empty; the button text stays fixed.
     */
    public void showErr(String title, String desc) {
        setVisibility(VISIBLE);

        tv_title.setVisibility(VISIBLE);
        tv_desc.setVisibility(VISIBLE);
        tv_btn.setVisibility(VISIBLE);
        tv_title.setText(title);
        tv_desc.setText(desc);
        tv_btn.setText("重新加载");

        errView.setVisibility(VISIBLE);
    }

    /**
     * The no-data state hides the description and button, so only the title is shown and there is
     * no retry action.
     */
    public void showNoResult() {
        setVisibility(VISIBLE);

        tv_title.setVisibility(VISIBLE);
        tv_desc.setVisibility(GONE);
        tv_btn.setVisibility(GONE);
        tv_title.setText("暂无数据");

        errView.setVisibility(VISIBLE);
    }

    /**
     * Same as showNoResult() but with a caller-supplied title.
     */
    public void showNoResult(String title) {
        setVisibility(VISIBLE);

        tv_title.setVisibility(VISIBLE);
        tv_desc.setVisibility(GONE);
        tv_btn.setVisibility(GONE);
        tv_title.setText(title);

        errView.setVisibility(VISIBLE);
    }

    public void setErrClickListener(ErrClickListener errClickListener) {
        this.errClickListener = errClickListener;
    }

    public interface ErrClickListener {
        void errBtnClick();
    }
}
