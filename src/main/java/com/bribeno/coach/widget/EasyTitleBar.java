/*
 * Builds its two children in code: a centred, single-line TextView for the title, and a
 * BackArrowView square as tall as the bar at the start edge. The arrow is added after the title,
 * so where they overlap it draws on top and receives taps first. onMeasure gives the bar a 48dp
 * height unless the parent sets an exact one. The title is read once from android:title in the
 * constructor and can later be replaced with setTitle.
 */
package com.bribeno.coach.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Title bar with a back arrow on the left and a centred title. The title comes from android:title
 * in XML or from setTitle; the left area reports taps through setLeftLayoutClickListener.
 */
public class EasyTitleBar extends FrameLayout {

    private final View mLeftLayout;
    private final TextView mTitleView;
    /**
     * 48dp in pixels, used both as the bar's default height and as the side of the square arrow
     * area.
     */
    private final int mBarHeight;

    public EasyTitleBar(Context context) {
        this(context, null);
    }

    public EasyTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel; at density 1.5 this is 72.5,
        // stored as 72.
        mBarHeight = (int) (48 * density + 0.5f);

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setTextColor(Color.parseColor("#333333"));
        mTitleView.setSingleLine(true);
        mTitleView.setGravity(Gravity.CENTER);
        // The attribute array has one entry, so index 0 is android:title; when the attribute is
        // absent, getText returns null and the title stays empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        mTitleView.setText(a.getText(0));
        // The TypedArray must be recycled once it has been read.
        a.recycle();
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mLeftLayout = new BackArrowView(context);
        // A square as tall as the bar, so the touch area is larger than the chevron drawn inside
        // it.
        addView(mLeftLayout, new LayoutParams(mBarHeight, mBarHeight, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gets the standard 48dp bar height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // AT_MOST and UNSPECIFIED both become exactly 48dp, even when an AT_MOST limit is
            // smaller.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mBarHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        // Only the arrow area gets the listener; taps elsewhere on the bar are not reported.
        mLeftLayout.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * A "<" chevron drawn in the middle of a square touch area.
     */
    private static class BackArrowView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        BackArrowView(Context context) {
            super(context);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setColor(Color.parseColor("#333333"));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // Example with a 144px square: cx and cy are 72, arm is 24, and the path goes from
            // (84,48) to (60,72) to (84,96), a chevron 24px wide and 48px tall.
            float arm = Math.min(getWidth(), getHeight()) / 6f;
            // The path is reused, so it must be cleared before it is rebuilt on each draw.
            mPath.reset();
            mPath.moveTo(cx + arm / 2, cy - arm);
            mPath.lineTo(cx - arm / 2, cy);
            mPath.lineTo(cx + arm / 2, cy + arm);
            canvas.drawPath(mPath, mPaint);
        }
    }
}
