/*
 * Draws a rounded-rectangle border around a TextView and gives the text the same colour as the
 * border. The constructor reads the width, radius and colour attributes, sets up a stroke paint
 * and widens the padding by the border width. onDraw paints the border under the text. While a
 * view with a click listener is pressed, the border is filled and the text turns white. The public
 * setters update the paint, padding or radius, then redraw.
 */
package com.fenvavex.library.ui.view.textview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.fenvavex.library.R;

/**
 * 带边框的文本框
 */
public class BorderTextView extends TextView {

    private float borderWidth;  //边框宽度
    private float cornerRadius; //边框圆角
    private int borderColor;    //边框颜色
    private RectF mRectF;   //容纳边框矩形
    private Paint mPaint;   //画笔

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BorderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BorderTextView, defStyle, 0);
        // Defaults to 1 px when tv_border_width is absent; the dimension is rounded to whole
        // pixels.
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.BorderTextView_tv_border_width, 1);
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.BorderTextView_tv_corner_radius, 0);
        // Without tv_border_color both the border and the text are grey.
        borderColor = typedArray.getColor(R.styleable.BorderTextView_tv_border_color, Color.argb(255, 178, 178, 178));
        typedArray.recycle();
        //获得画笔和矩形------------------------------------------------
        mPaint = new Paint();
        mRectF = new RectF();
        //设置画笔属性
        mPaint.setAntiAlias(true);  //抗锯齿
        mPaint.setDither(true);     //防抖动
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(borderWidth);
        mPaint.setColor(borderColor);//边框颜色
        //设置文本属性，文字使用和边框一样的颜色
        setTextColor(borderColor);
        // Each side's padding grows by the border width (cast to int) so the text does not overlap
        // the stroke; setBorderWidth relies on this exact amount to undo it.
        setPadding(getPaddingLeft() + (int) borderWidth, getPaddingTop() + (int) borderWidth, getPaddingRight() + (int) borderWidth, getPaddingBottom() + (int) borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //设置矩形的坐标位置，使边框刚好紧贴控件边缘
        mRectF.left = borderWidth / 2.0F;
        mRectF.top = borderWidth / 2.0F;
        mRectF.right = getWidth() - borderWidth / 2.0F;
        mRectF.bottom = getHeight() - borderWidth / 2.0F;
        //画圆角矩形
        canvas.drawRoundRect(mRectF, cornerRadius, cornerRadius, mPaint);
        // The border is drawn before the text, so the text stays visible over the filled rectangle
        // while pressed.
        super.onDraw(canvas);
    }

    /**
     * 触摸效果
     */
    @Override
    @TargetApi(15)
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        if (!hasOnClickListeners()) {//判断是否存在点击事件，不存在，则不修改任何属性
            result = super.onTouchEvent(event);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // While pressed, the same rect is filled with the border colour; the up/cancel
                    // branch switches back to stroke style.
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(borderColor);
                    setTextColor(getResources().getColor(R.color.main_white));
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(borderWidth);
                    mPaint.setColor(borderColor);
                    setTextColor(borderColor);
                    invalidate();
                    break;
                default:
                    break;
            }
            // The parent handler still runs in both branches, so click and press handling keep
            // working after the paint changes.
            result = super.onTouchEvent(event);
        }
        return result;
    }

    private void updateBorderWidth() {
        mPaint.setStrokeWidth(borderWidth);
        setPadding(getPaddingLeft() + (int) borderWidth, getPaddingTop() + (int) borderWidth, getPaddingRight() + (int) borderWidth, getPaddingBottom() + (int) borderWidth);
        invalidate();
    }

    private void updateBorderColor() {
        mPaint.setColor(borderColor);
        setTextColor(borderColor);
        invalidate();
    }

    public void setBorderWidth(float borderWidth) {
        int oldWidth = (int) this.borderWidth;
        // This removes the padding the old width added before applying the new one; with padding
        // 10 and width 2 the padding goes to 8, then to 11 for width 3.
        setPadding(getPaddingLeft() - oldWidth, getPaddingTop() - oldWidth, getPaddingRight() - oldWidth, getPaddingBottom() - oldWidth);
        this.borderWidth = borderWidth;
        updateBorderWidth();
    }

    public void setCornerRadius(float cornerRadius) {
        // Only the drawing changes, so no padding update is needed.
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        updateBorderColor();
    }
}
