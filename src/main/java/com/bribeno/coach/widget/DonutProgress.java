/*
 * Draws a translucent dark disc, a grey ring on its edge, a theme-coloured arc for mProgress out
 * of mMax starting at 12 o'clock, and mText centred in white. Disc, ring and arc share one square
 * oval, inset by the stroke width. Each setter stores its value and invalidates, and the values
 * are kept in range: max stays positive and progress stays within 0..max at the time it is set.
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
 * Countdown ring: a filled disc with a track, an arc for progress out of max, and a short text
 * in the middle.
 */
public class DonutProgress extends View {

    private final Paint mInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRectF = new RectF();
    private int mMax = 100;
    /**
     * A float, so progress can move in fractions of a unit between redraws.
     */
    private float mProgress;
    private String mText = "";

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mInnerPaint.setColor(Color.parseColor("#66000000"));
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(2 * density);
        mTrackPaint.setColor(Color.parseColor("#CCCCCC"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(2 * density);
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.theme));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Uses scaledDensity, so the text follows the user's font-size setting as well as screen
        // density.
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mTrackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // Example with a 200x150px view and a 4px stroke: size is 150, left is 25 + 2 = 27 and top
        // is 0 + 2 = 2, giving an oval from 27,2 to 173,148 whose stroke stays inside the centred
        // square.
        float left = (getWidth() - size) / 2 + stroke / 2;
        float top = (getHeight() - size) / 2 + stroke / 2;
        mRectF.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawOval(mRectF, mInnerPaint);
        canvas.drawOval(mRectF, mTrackPaint);
        // mMax is always positive because setMax ignores anything else, so this never divides by
        // zero; progress 30 of max 60 sweeps 180 degrees.
        canvas.drawArc(mRectF, -90, 360f * mProgress / mMax, false, mProgressPaint);
        // The baseline is moved down by half the text's ascent plus descent so the text is centred.
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        canvas.drawText(mText, getWidth() / 2f, baseline, mTextPaint);
    }

    /**
     * Only positive values are taken.
     */
    public void setMax(int max) {
        // Zero or a negative value is ignored and the previous max, with no redraw, is kept.
        if (max > 0) {
            mMax = max;
            invalidate();
        }
    }

    /**
     * Progress in the units of max, clamped to 0..max.
     */
    public void setProgress(float progress) {
        // Clamping uses the max at the time of the call, so setMax should come first; for example
        // progress 150 with the default max 100 is stored as 100.
        mProgress = Math.max(0, Math.min(mMax, progress));
        invalidate();
    }

    public void setText(String text) {
        // null is stored as an empty string, so onDraw always has text to pass to drawText.
        mText = text == null ? "" : text;
        invalidate();
    }
}
