/*
 * Draws a circular indicator with three looks: LOADING spins an arc that grows and shrinks,
 * SUCCESS traces a check mark and FAIL traces a red cross, both inside a full ring. startWithState
 * drives it: LOADING runs mStartAnimator and mEndAnimator in a loop, each restarting the other,
 * under a repeating rotation; SUCCESS or FAIL rebuild the mark path and, once the arc animators
 * are idle, play a 300 ms trace whose end fires the optional callback. Animator updates write the
 * angle and progress fields and invalidate, and onDraw reads them. onSizeChanged sets the centre,
 * radii and oval that updatePath and drawCircle depend on.
 */
package com.fenvavex.library.ui.view.loadingbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

public class CustomLoadingBar extends View {
    /**
     * In pixels; also subtracted from the radius so the ring and the marks stay inside the view.
     */
    private static final int STROKE_WIDTH = 10;
    private int mCenterX;
    private int mCenterY;
    private int mRadius;
    /**
     * Half-size of the check or cross: 55% of the radius less the stroke, set in onSizeChanged.
     */
    private int mStateRadius;

    private State mCurrentState = State.SUCCESS;

    private Path mMarkPath = new Path();
    /**
     * updatePath points this at the rebuilt mMarkPath, and updatePhare walks its contours.
     */
    private PathMeasure mPathMeasure = new PathMeasure(mMarkPath, false);

    //绘制的路径
    private ArrayList<Path> mRenderPath = new ArrayList<>();

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Arc bounds, inset by half the stroke in onSizeChanged.
     */
    private RectF oval;

    /**
     * 进度条
     */
    private float mStartAngle;
    /**
     * Like mStartAngle, a 0 to 1 fraction of a turn; drawCircle turns the pair into a start angle
     * and a sweep.
     */
    private float mEndAngle;
    private ValueAnimator mStartAnimator;
    private ValueAnimator mEndAnimator;
    /**
     * Plays the 0 to 1 trace of the check or cross; created on first use in startPhareAnimation.
     */
    private ValueAnimator mPhareAnimator;

    /**
     * 转动
     */
    private float mCircleAngle;
    /**
     * Repeats without end while loading; its 0 to 1 value becomes the rotation offset in
     * drawCircle.
     */
    private ValueAnimator mCircleAnimator;

    //当前进度
    private float mPhare;

    /**
     * Posts the delayed start of mEndAnimator; onDetachedFromWindow clears its queue.
     */
    private Handler mHandler = new Handler();


    public interface OnAnimationEndCallback{
        void onAnimationEnd();
    }
    private OnAnimationEndCallback onAnimationEndCallback;

    public enum State{
        LOADING,
        SUCCESS,
        FAIL
    }

    public CustomLoadingBar(Context context) {
        this(context, null);
    }

    public CustomLoadingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLoadingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xff3AAC6A);
        mPaint.setStrokeWidth(STROKE_WIDTH);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        oval = new RectF();
    }

    /**
     * Ending a running trace fires its end callback before the new state takes over. For SUCCESS
     * or FAIL the rotation is frozen at its current value, so the ring stays where it was.
     */
    public void startWithState(State state){
        if (mPhareAnimator != null && mPhareAnimator.isRunning()){
            mPhareAnimator.end();
        }
        if (mCurrentState != state){
            mCurrentState = state;
        }
        switch (mCurrentState) {
            case LOADING:
                //加载中，开启转动动画,重置画笔颜色
                mPaint.setColor(0xff3AAC6A);
                mCircleAngle = 0f;
                startCircleAnimation();
                break;
            case SUCCESS:
            case FAIL:
                //更新封闭曲线
                updatePath();
                //停止转动动画
                if (mCircleAnimator != null && mCircleAnimator.isRunning()) {
                    mCircleAngle = (float)mCircleAnimator.getAnimatedValue();
                    mCircleAnimator.cancel();
                }

                //假如进度条已经结束则直接开启绘制
                if ((mStartAnimator != null && mStartAnimator.isRunning() && mStartAnimator.isStarted())
                        ||
                        (mEndAnimator != null && mEndAnimator.isRunning() && mEndAnimator.isStarted())) {
                    // While either arc animator is still playing, mStartAnimator's end listener
                    // starts the trace once mEndAnimator is idle.
                    break;
                }
                // After drawCircle multiplies by 360 the sweep exceeds a full turn, so drawArc
                // draws the whole ring behind the mark.
                mStartAngle = 360;
                mEndAngle = 0;
                startPhareAnimation();
                break;
        }
    }

    /**
     * 转动开始动画
     */
    private void startCircleAnimation() {
        // Builds all three animators together the first time; later calls reuse them, so each
        // listener is added only once.
        if (mCircleAnimator == null || mStartAnimator == null || mEndAnimator == null) {
            initStartAnimation();
        }
        mStartAnimator.setDuration(800);
        mEndAnimator.setDuration(800);
        mCircleAnimator.setDuration(2000);
        // mEndAnimator is not started here: the start listener schedules it 500 ms later, and the
        // end listener then restarts mStartAnimator, which keeps the loop going.
        mStartAnimator.start();
        mCircleAnimator.start();
    }

    private void initStartAnimation() {
        mStartAnimator = ValueAnimator.ofFloat(0, 1f);
        mEndAnimator = ValueAnimator.ofFloat(0, 1f);
        mCircleAnimator = ValueAnimator.ofFloat(0, 1f);
        //动画更新时属性刷新
        mStartAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setStartAngle((float)animation.getAnimatedValue());
            }
        });
        //动画监听当前动画状态
        mStartAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Starting the tail 500 ms into the head's 800 ms run makes the arc first grow,
                // then shrink. Outside LOADING nothing is scheduled, which ends the loop.
                if (mCurrentState == State.LOADING && mEndAnimator != null){
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mEndAnimator.start();
                        }
                    }, 500);
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Outside LOADING, a finished head with an idle tail means the arc pass is
                // complete, so the mark trace begins.
                if (mCurrentState != State.LOADING && mEndAnimator != null && !mEndAnimator.isRunning() && !mEndAnimator.isStarted()){
                    startPhareAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mEndAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setEndAngle((float)animation.getAnimatedValue());
            }
        });
        mEndAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting the head after every tail pass keeps the loop alive; outside LOADING
                // this is the last head pass, and its end starts the trace.
                if (mStartAnimator != null){
                    if (mCurrentState != State.LOADING){
                        mStartAnimator.setDuration(800);
                    }
                    mStartAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        mCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value =(float)animation.getAnimatedValue();
                setCircleAngle(value);
            }
        });

        mStartAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mEndAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mCircleAnimator.setInterpolator(new LinearInterpolator());
        // Without this the rotation would stop after one turn.
        mCircleAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * 结束静止动画
     */
    private void startPhareAnimation() {
        if (mPhareAnimator == null){
            mPhareAnimator = ValueAnimator.ofFloat(0,1);
            mPhareAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setPhare((float)animation.getAnimatedValue());
                }
            });
            mPhareAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (onAnimationEndCallback != null){
                        onAnimationEndCallback.onAnimationEnd();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mPhareAnimator.setDuration(300);
            mPhareAnimator.setInterpolator(new LinearInterpolator());
        }
        // Progress restarts at zero so every trace plays from the start of the mark.
        mPhare = 0;
        mPhareAnimator.start();
    }

    /**
     * 更新当前进度
     */
    private void updatePhare() {
        // getSegment appends to the render path and every frame's segment starts at distance zero,
        // so later frames overlap earlier ones and leave no gaps.
        if (mMarkPath != null){
            boolean success;
            switch (mCurrentState) {
                case SUCCESS:
                    success = mPathMeasure.getSegment(0, mPathMeasure
                            .getLength() * mPhare, mRenderPath.get(0), true);
                    if (success) {
                        mRenderPath.get(0).rLineTo(0, 0);
                    }
                    break;
                case FAIL:
                    // Each stroke of the cross gets half of the progress: stroke i is shifted by
                    // 0.5 times i, floored at 0 and doubled. Example: mPhare 0.75 gives 1.5 for
                    // the first stroke, clamped by getSegment to the stroke's full length, and 0.5
                    // for the second.
                    float split = 0.5f;
                    for (int i = 0; i < 2; i++) {
                        float realPhare = mPhare - split * i;
                        realPhare = realPhare < 0 ? 0 : realPhare;
                        realPhare *= 2;
                        success = mPathMeasure.getSegment(0, realPhare * mPathMeasure.getLength(), mRenderPath.get(i), true);
                        if (success) {
                            mRenderPath.get(i).rLineTo(0, 0);
                        }
                        // The second moveTo in updatePath started a new contour, which this step
                        // reaches.
                        mPathMeasure.nextContour();
                    }
                    // Rewinds the measure to the first contour for the next frame.
                    mPathMeasure.setPath(mMarkPath, false);
                    break;
            }
        }
    }


    private void setStartAngle(float startAngle) {
        this.mStartAngle = startAngle;
        invalidate();
    }

    private void setEndAngle(float endAngle) {
        this.mEndAngle = endAngle;
        invalidate();
    }

    private void setCircleAngle(float circleAngle) {
        this.mCircleAngle = circleAngle;
        invalidate();
    }

    private void setPhare(float phareAngle) {
        this.mPhare = phareAngle;
        updatePhare();
        invalidate();
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //初始化中心点位置和半径
        mCenterX = w/2;
        mCenterY = h/2;
        mRadius = mCenterX < mCenterY ? mCenterX : mCenterY;
        // Example: a 200 by 100 view gives centre (100, 50), radius 50, mStateRadius (50 - 10) *
        // 0.55 = 22, realRadius 45 and an oval from (55, 5) to (145, 95).
        mStateRadius =(int) ((mRadius - STROKE_WIDTH) * 0.55f);

        //初始化画布边界（要减去画笔宽度一半，不然会被裁剪掉部分）
        int realRadius = mRadius - STROKE_WIDTH / 2;
        oval.left = mCenterX - realRadius;
        oval.top = mCenterY - realRadius;
        oval.right = mCenterX + realRadius;
        oval.bottom = mCenterY + realRadius;

        //更新封闭曲线
        updatePath();
    }

    /**
     * Rebuilds mMarkPath in view coordinates for the current state and makes one empty render path
     * per stroke, which onDraw indexes. It needs the sizes from onSizeChanged and must rerun on
     * every state change; in LOADING the list stays empty and the mark is cleared.
     */
    private void updatePath() {
        mRenderPath.clear();
        switch (mCurrentState){
            case SUCCESS:
                mMarkPath.reset();
                mMarkPath.moveTo(mCenterX - mStateRadius,  mCenterY * 1.2f);
                mMarkPath.lineTo(mCenterX, mCenterY + mStateRadius);
                mMarkPath.lineTo(mCenterX + mStateRadius, mCenterY - mStateRadius);
                mRenderPath.add(new Path());
                break;
            case FAIL:
                // This switch to red lasts until startWithState(LOADING) sets green again.
                mPaint.setColor(0xffFF3333);
                mMarkPath.reset();
                float failRadius = mStateRadius * 0.8f;
                mMarkPath.moveTo(mCenterX - failRadius, mCenterY - failRadius);
                mMarkPath.lineTo(mCenterX + failRadius, mCenterY + failRadius);
                // Starts the second contour, the other diagonal of the cross.
                mMarkPath.moveTo(mCenterX + failRadius, mCenterY - failRadius);
                mMarkPath.lineTo(mCenterX - failRadius, mCenterY +failRadius);
                for (int i = 0; i < 2; i++) {
                    mRenderPath.add(new Path());
                }
                break;
            default:
                 mMarkPath.reset();
                 break;
        }
        mPathMeasure.setPath(mMarkPath,false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path path;
        switch (mCurrentState) {
            case SUCCESS:
                path = mRenderPath.get(0);
                // SUCCESS and FAIL draw the traced strokes and then the ring; the indexes rely on
                // updatePath having run for this state.
                if (path != null){
                    canvas.drawPath(path, mPaint);
                }
                drawCircle(canvas);
                break;
            case FAIL:
                for (int i = 0; i < 2; i++) {
                    path = mRenderPath.get(i);
                    if (path != null){
                        canvas.drawPath(path, mPaint);
                    }
                }
                drawCircle(canvas);
                break;
            case LOADING:
                drawCircle(canvas);
                break;
            default:
                break;
        }
    }

    private void drawCircle(Canvas canvas) {
        // Turns the fractions into degrees: the head minus the tail gives the sweep, and the tail
        // plus the spin gives the start. Example: head 0.8, tail 0.3 and spin 0.25 give a sweep of
        // 288 - 108 = 180 starting at 108 + 90 = 198 degrees.
        float offsetAngle = mCircleAngle * 360;
        float endAngle = mEndAngle * 360 ;
        float sweepAngle =  mStartAngle * 360;

        if (endAngle == 360){
            endAngle = 1f;
        }
        sweepAngle -= endAngle;
        // A negative sweep, as when the head has restarted at zero while the tail is still high,
        // becomes 1 degree, so the arc still shows as a dot.
        if (sweepAngle < 0){
            sweepAngle = 1f;
        }
        endAngle = endAngle + offsetAngle;
        canvas.drawArc(oval,endAngle, sweepAngle, false, mPaint);
    }

    /**
     * Runs each time mPhareAnimator ends, whether the trace completes or startWithState ends it
     * early.
     */
    public void setOnAnimationEndCallback(OnAnimationEndCallback onAnimationEndCallback) {
        this.onAnimationEndCallback = onAnimationEndCallback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop cancelled by onDetachedFromWindow, but only if the animators exist and
        // the rotation is not running.
        if (mCurrentState == State.LOADING && mCircleAnimator != null && !mCircleAnimator.isStarted()) {
            startCircleAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless LOADING animators. onAttachedToWindow starts them again.
        if (mCurrentState == State.LOADING && mCircleAnimator != null) {
            mCircleAnimator.cancel();
            mEndAnimator.cancel();
            mStartAnimator.cancel();
            // Drops a pending delayed start of mEndAnimator so it cannot restart the loop while
            // detached.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

}
