/*
 * Lays out the letters in equal cells of at most 20dp, stacked as a block centred vertically.
 * onDraw and onTouchEvent both use cellHeight and blockTop, so a touch maps to the cell that was
 * drawn there. A touch down, or a drag into a new cell, moves mSelectIndex through setSelectItem
 * and tells the listener the index, the letter and the cell's centre y. The highlighted letter is
 * drawn bold in the theme colour, and the others in grey.
 */
package com.bribeno.coach.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bribeno.coach.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical column of section letters. Touching or dragging over a letter selects it and reports
 * it; setSelectItem moves the highlight from code without reporting.
 */
public class Sidebar extends View {

    private final List<String> mIndexList = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mNormalColor = Color.parseColor("#666666");
    private final int mSelectColor;
    private final float mMaxCellHeight;
    /**
     * -1 means no letter is highlighted; onDraw only matches indexes inside the list.
     */
    private int mSelectIndex = -1;
    private OnSelectIndexItemListener mListener;

    public Sidebar(Context context) {
        this(context, null);
    }

    public Sidebar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Sidebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSelectColor = ContextCompat.getColor(context, R.color.theme);
        mMaxCellHeight = 20 * getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Replaces the letters and clears the highlight. The list is copied.
     */
    public void setIndexList(List<String> indexList) {
        mIndexList.clear();
        mIndexList.addAll(indexList);
        mSelectIndex = -1;
        invalidate();
    }

    /**
     * Highlights the letter at index; an index outside the list clears the highlight.
     */
    public void setSelectItem(int index) {
        if (index != mSelectIndex) {
            mSelectIndex = index;
            invalidate();
        }
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        mListener = listener;
    }

    /**
     * Letters sit in equal cells of at most 20dp, centred as a block in the view's height.
     */
    private float cellHeight() {
        // An empty list gives 0, which avoids dividing by zero. Example at density 2 (cap 40px) in
        // a 600px view: 26 letters give 600 / 26, about 23.1px, while 10 letters give 60, which is
        // capped to 40.
        return mIndexList.isEmpty() ? 0 : Math.min(mMaxCellHeight, (float) getHeight() / mIndexList.size());
    }

    private float blockTop() {
        // Continuing the 10-letter example, the block is 400px tall, so it starts at (600 - 400) /
        // 2 = 100.
        return (getHeight() - cellHeight() * mIndexList.size()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellHeight();
        float top = blockTop();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexList.size(); i++) {
            mPaint.setColor(i == mSelectIndex ? mSelectColor : mNormalColor);
            mPaint.setFakeBoldText(i == mSelectIndex);
            float centerY = top + cell * i + cell / 2;
            // Shifting the baseline by half of ascent plus descent centres each letter on its
            // cell's midline.
            canvas.drawText(mIndexList.get(i), getWidth() / 2f, centerY - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters, the touch falls back to plain View handling and selects nothing.
        if (mIndexList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float cell = cellHeight();
                // Truncation picks the cell: with top 100 and cell 40, y 185 gives 85 / 40 =
                // 2.125, so index 2. A y of 80 gives -0.5, which also truncates to 0, which is why
                // y is compared with blockTop separately.
                int index = (int) ((event.getY() - blockTop()) / cell);
                // A drag inside the same cell is not reported again, but a fresh down always
                // reports, even on the letter that is already highlighted.
                if (event.getY() >= blockTop() && index < mIndexList.size()
                        && (index != mSelectIndex || event.getActionMasked() == MotionEvent.ACTION_DOWN)) {
                    setSelectItem(index);
                    if (mListener != null) {
                        // y is the letter's centre in the parent's coordinates.
                        float y = getTop() + blockTop() + cell * index + cell / 2;
                        mListener.onSelectIndexItem(index, mIndexList.get(index), y);
                    }
                }
                // Consuming the down is what keeps the later move events coming to this view.
                return true;
        }
        // Up, cancel and other actions are consumed too, and the highlight stays on the last
        // letter.
        return true;
    }

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(int index, String section, float y);
    }
}
