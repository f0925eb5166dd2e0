package com.bribeno.coach.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows views in system overlay windows above other apps. Needs the "draw over other apps"
 * permission, see canDrawOverlays.
 */
public class FloatingWindowHelper {

    private WindowManager mWindowManager;
    private final List<View> mViews = new ArrayList<>();

    public FloatingWindowHelper(Context context) {
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Whether the app may draw overlays. When it may not and requestIfDenied is true, the system
     * page for granting it is opened.
     */
    public static boolean canDrawOverlays(Context context, boolean requestIfDenied) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        if (Settings.canDrawOverlays(context)) return true;
        if (requestIfDenied) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return false;
    }

    public boolean contains(View view) {
        return mViews.contains(view);
    }

    /**
     * Adds view at (x, y) pixels from the top-left corner, sized to its content. With draggable
     * true the user can move it with a finger.
     */
    public void addView(View view, int x, int y, boolean draggable) {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = x;
        params.y = y;
        if (draggable) {
            view.setOnTouchListener(new DragListener(params));
        }
        mWindowManager.addView(view, params);
        mViews.add(view);
    }

    /**
     * Removes every view this helper added.
     */
    public void clear() {
        for (View view : mViews) {
            if (view.isAttachedToWindow()) {
                mWindowManager.removeView(view);
            }
        }
        mViews.clear();
    }

    public void destroy() {
        clear();
        mWindowManager = null;
    }

    /**
     * Moves the window with the finger. Returns false so clicks on child views still work.
     */
    private class DragListener implements View.OnTouchListener {
        private final WindowManager.LayoutParams params;
        private float lastX;
        private float lastY;

        DragListener(WindowManager.LayoutParams params) {
            this.params = params;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    params.x += (int) (event.getRawX() - lastX);
                    params.y += (int) (event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    if (mWindowManager != null) {
                        mWindowManager.updateViewLayout(v, params);
                    }
                    break;
            }
            return false;
        }
    }
}
