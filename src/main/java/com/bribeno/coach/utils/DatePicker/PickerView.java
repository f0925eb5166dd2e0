package com.bribeno.coach.utils.DatePicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel of the date picker. The selected value sits in the middle, larger and darker, with
 * the others shrinking and fading above and below it. Dragging rotates the list, so it wraps
 * around; on release the wheel settles on a row and reports it.
 */
public class PickerView extends View {

    /** Spacing between rows, in multiples of the smallest text size. */
    private static final float MARGIN_ALPHA = 2.8f;
    /** Pixels the wheel moves per settle step. */
    private static final float SPEED = 2f;
    private static final long STEP_DELAY = 10;

    /** Column kind copied from Attributes; DatePickerUitl reads it back. */
    public int mode;

    /** Rotated copy of the data: the selected value is always at mCurrentSelected. */
    private final List<String> mDataList = new ArrayList<>();
    /** The data in the order given, for reporting indexes. */
    private final List<String> mOldDataList = new ArrayList<>();
    private int mCurrentSelected;
    private String mAddText = "";

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMaxTextSize = 80;
    private float mMinTextSize = 40;
    private int mViewHeight;
    private int mViewWidth;
    private boolean isInit;

    private float mLastDownY;
    /** How far the wheel is dragged from its resting place. */
    private float mMoveLen;
    private boolean mSettling;
    private onSelectListener mSelectListener;

    private final Runnable mSettleStep = new Runnable() {
        @Override
        public void run() {
            // Each step pulls mMoveLen SPEED pixels toward 0; under SPEED it snaps and reports.
            if (Math.abs(mMoveLen) < SPEED) {
                mMoveLen = 0;
                mSettling = false;
                performSelect();
            } else {
                mMoveLen -= mMoveLen / Math.abs(mMoveLen) * SPEED;
                postDelayed(this, STEP_DELAY);
            }
            invalidate();
        }
    };

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * Shows data with the row at selected in the middle (it must be a valid index) and addText,
     * such as a unit, beside the middle value. No selection is reported.
     */
    public void setData(List<String> data, int selected, String addText) {
        removeCallbacks(mSettleStep);
        mSettling = false;
        mMoveLen = 0;
        mDataList.clear();
        mOldDataList.clear();
        mDataList.addAll(data);
        mOldDataList.addAll(data);
        mCurrentSelected = selected;
        mAddText = addText == null ? "" : addText;
        invalidate();
    }

    /**
     * The values in their current order, which rotates as the wheel is dragged; an index into it
     * is what setSelected takes.
     */
    public List<String> getmDataList() {
        return mDataList;
    }

    /**
     * Moves the middle to row selected of getmDataList (a valid index). No selection is reported.
     */
    public void setSelected(int selected) {
        mCurrentSelected = selected;
        invalidate();
    }

    private void performSelect() {
        if (mSelectListener != null && !mDataList.isEmpty()) {
            String text = mDataList.get(mCurrentSelected);
            mSelectListener.onSelect(text, mOldDataList.indexOf(text));
        }
    }

    private void moveHeadToTail() {
        if (!mDataList.isEmpty()) {
            mDataList.add(mDataList.remove(0));
        }
    }

    private void moveTailToHead() {
        if (!mDataList.isEmpty()) {
            mDataList.add(0, mDataList.remove(mDataList.size() - 1));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewHeight = getMeasuredHeight();
        mViewWidth = getMeasuredWidth();
        // Text sizes follow the height: 200 px gives 50 for the middle row and 25 at the edges.
        mMaxTextSize = mViewHeight / 4f;
        mMinTextSize = mMaxTextSize / 2f;
        isInit = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInit && !mDataList.isEmpty()) {
            drawData(canvas);
        }
    }

    private void drawData(Canvas canvas) {
        float scale = parabola(mViewHeight / 4f, mMoveLen);
        float size = (mMaxTextSize - mMinTextSize) * scale + mMinTextSize;
        mPaint.setTextSize(size);
        mPaint.setColor(Color.parseColor("#333333"));
        mPaint.setAlpha(255);
        float x = mViewWidth / 2f;
        float y = mViewHeight / 2f + mMoveLen;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baseline = y - (fm.ascent + fm.descent) / 2;
        String current = mDataList.get(mCurrentSelected);
        canvas.drawText(current, x, baseline, mPaint);

        if (mAddText.length() > 0) {
            float textWidth = mPaint.measureText(current);
            mPaint.setTextSize(mMinTextSize);
            mPaint.setColor(Color.parseColor("#999999"));
            mPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(mAddText, x + textWidth / 2 + mMinTextSize / 4, baseline, mPaint);
            mPaint.setTextAlign(Paint.Align.CENTER);
        }

        for (int i = 1; mCurrentSelected - i >= 0; i++) {
            drawOtherText(canvas, i, -1);
        }
        for (int i = 1; mCurrentSelected + i < mDataList.size(); i++) {
            drawOtherText(canvas, i, 1);
        }
    }

    /**
     * Draws the row position steps above (type -1) or below (type 1) the middle.
     */
    private void drawOtherText(Canvas canvas, int position, int type) {
        float d = MARGIN_ALPHA * mMinTextSize * position + type * mMoveLen;
        float scale = parabola(mViewHeight / 4f, d);
        float size = (mMaxTextSize - mMinTextSize) * scale + mMinTextSize;
        mPaint.setTextSize(size);
        mPaint.setColor(Color.parseColor("#999999"));
        mPaint.setAlpha((int) (135 * scale + 120));
        float y = mViewHeight / 2f + type * d;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baseline = y - (fm.ascent + fm.descent) / 2;
        canvas.drawText(mDataList.get(mCurrentSelected + type * position), mViewWidth / 2f, baseline, mPaint);
    }

    /**
     * 1 - (x / zero)^2, floored at 0: 1 in the middle, 0 from zero pixels away.
     */
    private float parabola(float zero, float x) {
        float f = (float) (1 - Math.pow(x / zero, 2));
        return f < 0 ? 0 : f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching while settling stops it; the drag goes on from where the wheel is.
                removeCallbacks(mSettleStep);
                mSettling = false;
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                // Past half a row the list rotates one step and the offset shifts by a full row,
                // so the text does not jump.
                if (mMoveLen > MARGIN_ALPHA * mMinTextSize / 2) {
                    moveTailToHead();
                    mMoveLen -= MARGIN_ALPHA * mMinTextSize;
                } else if (mMoveLen < -MARGIN_ALPHA * mMinTextSize / 2) {
                    moveHeadToTail();
                    mMoveLen += MARGIN_ALPHA * mMinTextSize;
                }
                mLastDownY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(mMoveLen) < 0.0001) {
                    mMoveLen = 0;
                    // A drag that ended exactly on a row still reports it.
                    performSelect();
                } else if (!mSettling) {
                    mSettling = true;
                    post(mSettleStep);
                }
                break;
        }
        return true;
    }

    public interface onSelectListener {
        void onSelect(String text, int index);
    }
}
