/*
 * Static helpers that choose the right API-level call for setting a view background and that
 * resolve drawables, colors and color state lists through the AndroidX compat classes, using the
 * context and resources from UiUtils.
 */
package com.bribeno.coach.utils;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/**
 * <pre>
 *     desc   : 兼容降级版本工具类
 * </pre>
 */
@SuppressWarnings("ALL")
public class XOutdatedUtils {

    /**
     * Throws so the class can never be instantiated, even by reflection; every member is static.
     */
    private XOutdatedUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 背景设置 {@link View#setBackground(Drawable)}
     */
    public static void setBackground(View view, Drawable drawable) {
        // View.setBackground exists from API 16 (Jelly Bean), so older devices fall back to the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(UiUtils.getContext(), id);
    }

    /**
     * The theme overloads resolve through ResourcesCompat with the given theme, while the
     * single-argument versions go through ContextCompat with the context from
     * UiUtils.getContext().
     */
    public static Drawable getDrawable(int id, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(UiUtils.getResources(), id, theme);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(UiUtils.getContext(), id);
    }

    public static int getColor(int id, Resources.Theme theme) {
        return ResourcesCompat.getColor(UiUtils.getResources(), id, theme);
    }

    public static ColorStateList getColorStateList(int id) {
        return ContextCompat.getColorStateList(UiUtils.getContext(), id);
    }

    public static ColorStateList getColorStateList(int id, Resources.Theme theme) {
        return ResourcesCompat.getColorStateList(UiUtils.getResources(), id, theme);
    }
}
