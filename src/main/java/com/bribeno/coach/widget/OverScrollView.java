package com.bribeno.coach.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that can be pulled down past its top. The content follows the finger at half speed,
 * up to noChangeSize pixels, and springs back on release. The listener hears the pull as a rate
 * from 0 to 1, the size reached on release, and the direction of ordinary scrolling.
 */
public class OverScrollView extends ScrollView {

    private int mNoChangeSize;
    private OnNoChangeSizeLister mLister;
    private float mLastY;
    private boolean mPulling;
    private float mPullOffset;

    public OverScrollView(Context context) {
        super(context);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The farthest the content can be pulled down, in pixels. 0, the default, turns pulling off.
     */
    public void setNoChangeSize(int noChangeSize) {
        mNoChangeSize = noChangeSize;
    }

    public void setNoChangeSizeLister(OnNoChangeSizeLister lister) {
        mLister = lister;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A down on a clickable child never reaches onTouchEvent, so the start point is taken here.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                // Pulling starts only from the very top and with a downward move.
                if (content != null && mNoChangeSize > 0 && getScrollY() == 0 && (mPulling || dy > 0)) {
                    mPulling = true;
                    mPullOffset = Math.max(0, Math.min(mNoChangeSize, mPullOffset + dy / 2));
                    content.setTranslationY(mPullOffset);
                    if (mLister != null) {
                        mLister.onSizeChange(mPullOffset / mNoChangeSize);
                    }
                    if (mPullOffset > 0) {
                        return true;
                    }
                    // Pushed back to the top: ordinary scrolling takes over.
                    mPulling = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    springBack(content);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void springBack(final View content) {
        if (mLister != null) {
            mLister.endChangeSize((int) mPullOffset);
        }
        ValueAnimator animator = ValueAnimator.ofFloat(mPullOffset, 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                content.setTranslationY((float) animation.getAnimatedValue());
            }
        });
        animator.start();
        mPullOffset = 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mLister == null) {
            return;
        }
        // Content moving up means the view scrolls down the page.
        if (t > oldt) {
            mLister.onDownScroll(oldt);
        } else if (t < oldt) {
            mLister.onNormalUp(oldt);
        }
    }

    public interface OnNoChangeSizeLister {
        /**
         * How far the content is pulled, from 0 to 1 of noChangeSize.
         */
        void onSizeChange(float sizeRate);

        /**
         * The pulled distance in pixels when the finger lifts.
         */
        void endChangeSize(int currentSize);

        void onDownScroll(int oldScrollY);

        void onNormalUp(int oldScrollY);
    }
}
