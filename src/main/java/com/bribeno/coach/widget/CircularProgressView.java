/*
 * Draws a light grey full ring and, over it, a theme-coloured arc whose sweep is proportional to
 * mProgress. setProgress clamps the value and invalidates, so onDraw repaints with the new sweep.
 * Both paints share one 5dp stroke width, and onDraw fits a square oval inside the padded area, so
 * the ring stays round and its stroke is not clipped.
 */
package com.bribeno.coach.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bribeno.coach.R;

/**
 * Ring that fills clockwise from 12 o'clock with a percentage from 0 to 100.
 */
public class CircularProgressView extends View {

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw, so onDraw allocates nothing.
     */
    private final RectF mRectF = new RectF();
    private int mProgress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Shared by both paints so the arc exactly covers the track; at density 2 this is 10px.
        float width = 5 * getResources().getDisplayMetrics().density;
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(width);
        mBackPaint.setColor(Color.parseColor("#E5E5E5"));
        mProgPaint.setStyle(Paint.Style.STROKE);
        mProgPaint.setStrokeWidth(width);
        mProgPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgPaint.setColor(ContextCompat.getColor(context, R.color.theme));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval, so half its width is kept inside the view.
        float half = mBackPaint.getStrokeWidth() / 2;
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example with a 100x80px view, no padding and a 10px stroke: half is 5, diameter is 80 -
        // 10 = 70, left is (100 - 70) / 2 = 15 and top is (80 - 70) / 2 = 5.
        float diameter = Math.min(w, h) - 2 * half;
        float left = getPaddingLeft() + (w - diameter) / 2;
        float top = getPaddingTop() + (h - diameter) / 2;
        mRectF.set(left, top, left + diameter, top + diameter);
        canvas.drawOval(mRectF, mBackPaint);
        // -90 degrees is 12 o'clock and positive sweeps go clockwise; the float literal keeps the
        // fraction, so progress 25 gives 9000 / 100 = 90 degrees, a quarter turn.
        canvas.drawArc(mRectF, -90, 360f * mProgress / 100, false, mProgPaint);
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Values outside 0..100 are clamped to it.
     */
    public void setProgress(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0, so the sweep always stays within 0..360
        // degrees.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }
}
