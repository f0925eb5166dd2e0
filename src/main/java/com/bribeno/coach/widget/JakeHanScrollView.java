/*
 * Passes every scroll-offset change to one optional listener, after ScrollView has handled it.
 */
package com.bribeno.coach.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change to a listener.
 */
public class JakeHanScrollView extends ScrollView {

    /**
     * Only one listener is held; setting another replaces it, and null turns reporting off.
     */
    private OnScrollChanged mOnScrollChanged;

    public JakeHanScrollView(Context context) {
        super(context);
    }

    public JakeHanScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JakeHanScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the listener sees the change after ScrollView's own
        // handling.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChanged != null) {
            mOnScrollChanged.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
        mOnScrollChanged = onScrollChanged;
    }

    /**
     * New and old horizontal and vertical scroll offsets, in pixels.
     */
    public interface OnScrollChanged {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
