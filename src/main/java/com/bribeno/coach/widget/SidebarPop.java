package com.bribeno.coach.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Round bubble showing the letter picked on the Sidebar. It is added to a FrameLayout with
 * initParams, appears beside the sidebar at the letter's height on show, and hides itself shortly
 * after the last show.
 */
public class SidebarPop extends View {

    private static final long HIDE_DELAY = 600;

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSize;
    private String mText = "";
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public SidebarPop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mSize = (int) (56 * density + 0.5f);
        mBgPaint.setColor(Color.parseColor("#99000000"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(26 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Adds the bubble, hidden, to the top right of parent, kept clear of a sidebar on the right
     * edge.
     */
    public void initParams(FrameLayout parent) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mSize, mSize, Gravity.TOP | Gravity.END);
        params.rightMargin = (int) (40 * getResources().getDisplayMetrics().density + 0.5f);
        parent.addView(this, params);
        setVisibility(GONE);
    }

    /**
     * Shows text centred on y, in the parent's coordinates.
     */
    public void show(String text, int y) {
        mText = text == null ? "" : text;
        setTranslationY(y - mSize / 2f);
        setVisibility(VISIBLE);
        invalidate();
        removeCallbacks(mHide);
        postDelayed(mHide, HIDE_DELAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, Math.min(cx, cy), mBgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(mText, cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
