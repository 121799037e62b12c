package com.fenvavex.library.ui.view.slider.Animations;

import android.view.View;

/**
 * 滑动动画接口
 */
public interface BaseAnimationInterface {
    //动画第一部分
    public void onPrepareCurrentItemLeaveScreen(View current);

    //动画第二部分
    public void onCurrentItemDisappear(View view);

    //动画第三部分准备
    public void onPrepareNextItemShowInScreen(View next);

    //动画第四部分，结束，下一个的动画
    public void onNextItemAppear(View view);
}
