// Stand-in for FlycoRoundView RoundViewDelegate: builds a view's rounded (optionally stroked) background.
package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

/**
 * Reads, when the app declares them, these attributes (looked up by name in the app package):
 * rv_backgroundColor (color), rv_cornerRadius (dimension), rv_strokeWidth (dimension),
 * rv_strokeColor (color), rv_isRadiusHalfHeight (boolean). Missing ones keep their defaults.
 */
public class RoundViewDelegate {

    private static final String[] ATTR_NAMES = {
            "rv_backgroundColor", "rv_cornerRadius", "rv_strokeWidth", "rv_strokeColor", "rv_isRadiusHalfHeight"
    };

    private final View view;
    private int backgroundColor = Color.TRANSPARENT;
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor = Color.TRANSPARENT;
    private boolean isRadiusHalfHeight;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        if (attrs != null) readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        int n = ATTR_NAMES.length;
        long[] idAndIndex = new long[n];
        int count = 0;
        for (int i = 0; i < n; i++) {
            int id = context.getResources().getIdentifier(ATTR_NAMES[i], "attr", context.getPackageName());
            if (id != 0) idAndIndex[count++] = ((long) id << 8) | i;
        }
        if (count == 0) return;
        // obtainStyledAttributes needs the ids in ascending order.
        long[] sorted = Arrays.copyOf(idAndIndex, count);
        Arrays.sort(sorted);
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) ids[i] = (int) (sorted[i] >>> 8);
        TypedArray ta = context.obtainStyledAttributes(attrs, ids);
        for (int i = 0; i < count; i++) {
            if (!ta.hasValue(i)) continue;
            switch ((int) (sorted[i] & 0xff)) {
                case 0: backgroundColor = ta.getColor(i, backgroundColor); break;
                case 1: cornerRadius = ta.getDimensionPixelSize(i, cornerRadius); break;
                case 2: strokeWidth = ta.getDimensionPixelSize(i, strokeWidth); break;
                case 3: strokeColor = ta.getColor(i, strokeColor); break;
                case 4: isRadiusHalfHeight = ta.getBoolean(i, isRadiusHalfHeight); break;
            }
        }
        ta.recycle();
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setBgSelector();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    boolean isRadiusHalfHeight() {
        return isRadiusHalfHeight;
    }

    void setCornerRadiusPx(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /** Applies the current colours, stroke and radius as the view's background. */
    public void setBgSelector() {
        // Sets one GradientDrawable with no pressed state, while the library's setBgSelector
        // builds a StateListDrawable with press colours, and a ripple where that is enabled.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(backgroundColor);
        bg.setCornerRadius(cornerRadius);
        bg.setStroke(strokeWidth, strokeColor);
        view.setBackground(bg);
    }
}
