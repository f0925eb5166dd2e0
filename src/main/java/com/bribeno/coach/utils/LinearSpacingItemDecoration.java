/*
 * Adds a fixed gap before every RecyclerView item except the first, as a top offset in vertical
 * lists or a left offset in horizontal ones. Gaps therefore appear only between items, never
 * before the first or after the last.
 */
package com.bribeno.coach.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;
    private final int space;
    private int mOrientation;

    public LinearSpacingItemDecoration(int space, int orientation) {
        this.space = space;
        setOrientation(orientation);
    }

    /**
     * Only the two LinearLayoutManager constants are accepted and anything else throws, so a bad
     * value fails in the constructor.
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // Example with space 8: positions 0, 1 and 2 get offsets 0, 8 and 8. A view with no
        // adapter position (NO_POSITION, -1) also gets the full gap.
        int spacing = itemPosition == 0 ? 0 : space;

        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, spacing, 0, 0);
        } else {
            outRect.set(spacing, 0, 0, 0);
        }
    }
}
