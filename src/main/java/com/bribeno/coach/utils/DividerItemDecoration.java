package com.bribeno.coach.utils;

import android.content.Context;

/**
 * List divider drawn with the theme's android:listDivider. orientation 1 (vertical) draws a line
 * under each row, 0 (horizontal) a line after each column.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
