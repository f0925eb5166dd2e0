package com.bribeno.coach.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical list that shows only its first defaultItemCount items while collapsed and all of them
 * once expanded.
 */
public class ExpandableLinearLayout extends LinearLayout {

    private int defaultItemCount;
    private boolean isExpand;

    public ExpandableLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public int getDefaultItemCount() {
        return defaultItemCount;
    }

    /**
     * Applies to items added afterwards and to the next expand or hide.
     */
    public void setDefaultItemCount(int defaultItemCount) {
        this.defaultItemCount = defaultItemCount;
    }

    /**
     * Appends an item. While collapsed, an item past defaultItemCount is added hidden.
     */
    public void addItem(View view) {
        addView(view);
        if (!isExpand && getChildCount() > defaultItemCount) {
            view.setVisibility(GONE);
        }
    }

    public void expand() {
        isExpand = true;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
    }

    public void hide() {
        isExpand = false;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i < defaultItemCount ? VISIBLE : GONE);
        }
    }
}
