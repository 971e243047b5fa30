/*
 * Draws a ring-shaped progress indicator with optional centered text and animates the ring toward
 * new values. Each draw reads the view size, paints a full background track, paints the progress
 * arc from mSweepAngle, then paints the text if enabled. setProgress turns a progress value into
 * degrees and runs a ValueAnimator that writes mSweepAngle and invalidates on every frame. The
 * other setters store a field and invalidate, so they apply on the next draw.
 */
package com.lanvitia.peopledesk.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class CircularProgressBar extends View {
    private final Paint mPaint, mPaintText, mPaintBg;
    /**
     * Canvas angles run clockwise from 3 o'clock, so the progress arc starts at 6 o'clock while
     * the background track starts at 0.
     */
    private final float mStartAngle = 90;
    /**
     * Current sweep in degrees, written by the animator and used as the start of the next
     * animation.
     */
    private float mSweepAngle = 0;
    private float mMaxSweepAngle = 360;
    private int mStrokeWidth = 20;
    private int mAnimationDuration = 400;
    private int mMaxProgress = 100;
    private boolean mDrawText = true;
    private boolean mRoundedCorners = true;
    private int mProgressColor = Color.BLACK;
    private int mProgressColorbackground = Color.WHITE;
    private int mTextColor = Color.BLACK;
    private String mText = "";
    private int mViewWidth;
    private int mViewHeight;
    private boolean flagPercentage = false;
    /**
     * Zero or less means drawText derives the size from the view.
     */
    private float mTextSize = 0;
    public CircularProgressBar(Context context) {
        this(context, null);
    }
    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBg = new Paint(Paint.ANTI_ALIAS_FLAG);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Size is re-read on every draw so the ring follows layout changes.
        initMeasurments();
        drawOutlineArc(canvas);
        if (mDrawText) {
            drawText(canvas);
        }
    }
    private void initMeasurments() {
        mViewWidth = getWidth();
        mViewHeight = getHeight();
    }
    private void drawOutlineArc(Canvas canvas) {
        int diameter = Math.min(mViewWidth, mViewHeight);
        float pad = (float) (mStrokeWidth / 2.0);
        // Insetting by half the stroke keeps it inside the view: a stroke of 20 on a 200 px square
        // gives an oval from 10 to 190.
        final RectF oval = new RectF(pad, pad, diameter - pad, diameter - pad);
        mPaintBg.setColor(mProgressColorbackground);
        mPaintBg.setStrokeWidth(mStrokeWidth);
        mPaintBg.setAntiAlias(true);
        mPaintBg.setStrokeCap(mRoundedCorners ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        mPaintBg.setStyle(Paint.Style.STROKE);
        canvas.drawArc(oval, 0, mMaxSweepAngle, false, mPaintBg);
        mPaint.setColor(mProgressColor);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(mRoundedCorners ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(oval, mStartAngle, mSweepAngle, false, mPaint);
    }
    private void drawText(Canvas canvas) {
        // A 200 px view gives 100 px plain text, or about 57 px when a percent sign follows.
        if(mTextSize<=0){
            if (flagPercentage) {
                mPaintText.setTextSize((Math.min(mViewWidth, mViewHeight) / 3.5f));
            }else{
                mPaintText.setTextSize((Math.min(mViewWidth, mViewHeight) / 2f));
            }
        }else {
            mPaintText.setTextSize(mTextSize);
        }
        mPaintText.setTextAlign(Paint.Align.CENTER);
        mPaintText.setColor(mTextColor);
        int xPos = canvas.getWidth() / 2;
        // ascent is negative, so this centers the glyphs vertically: ascent -40 and descent 10 put
        // the baseline 15 px below the middle.
        int yPos = (int) ((canvas.getHeight() / 2) - ((mPaintText.descent() + mPaintText.ascent()) / 2));
        if (flagPercentage) {
            canvas.drawText(mText + "%", xPos, yPos, mPaintText);
        }else{
            canvas.drawText("" + mText, xPos, yPos, mPaintText);
        }
    }
    private float calcSweepAngleFromProgress(int progress) {
        // Progress 25 of 100 gives 360 / 100 * 25 = 90 degrees, a quarter ring.
        return (mMaxSweepAngle / mMaxProgress) * progress;
    }
    private int calcProgressFromSweepAngle(float SweepAngle) {
        return (int) (SweepAngle * mMaxProgress / mMaxSweepAngle);
    }
    public void setProgress(int progress) {
        // Each call starts a new animator from the current sweep, using the mMaxProgress in effect
        // at call time.
        ValueAnimator pa = ValueAnimator.ofFloat(mSweepAngle, calcSweepAngleFromProgress(progress));
        pa.setInterpolator(new DecelerateInterpolator());
        pa.setDuration(mAnimationDuration);
        pa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSweepAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        pa.start();
    }
    public void setProgressColor(int color) {
        mProgressColor = color;
        invalidate();
    }
    public void setProgressBgColor(int color) {
        mProgressColorbackground = color;
        invalidate();
    }
    /**
     * Affects only later setProgress calls; the sweep already drawn is not rescaled.
     */
    public void setmMaxProgress(int mMaxProgress) {
        this.mMaxProgress = mMaxProgress;
        invalidate();
    }
    public void setProgressWidth(int width) {
        mStrokeWidth = width;
        invalidate();
    }
    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }
    public void setText(String txt) {
        mText = txt;
        invalidate();
    }
    public void setFlagPercentage(boolean flag) {
        flagPercentage = flag;
        invalidate();
    }
    public void showProgressText(boolean show) {
        mDrawText = show;
        invalidate();
    }
    public void setTextSize(float size) {
        mTextSize = size;
        invalidate();
    }
    public void useRoundedCorners(boolean isRounded) {
        mRoundedCorners = isRounded;
        invalidate();
    }
}
