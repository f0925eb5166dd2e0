/*
 * Constructing this view immediately shows the dialog_select_data layout as its own window through
 * the WindowManager, centered with a transparent pixel format. Both constructors do the same
 * setup. The view object itself only holds the window manager, the parameters and the added
 * layout.
 */
package com.bribeno.coach.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribeno.coach.R;

public class SelectDataView extends View {

    WindowManager.LayoutParams params;
    WindowManager wm;
    View countDownView;

    public SelectDataView(Context context) {
        super(context);
        // Uses the window manager of the context this view was created with.
        wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (countDownView != null) {//倒计时不为空的话，先删除之前的，重新展示
            wm.removeView(countDownView);
        }
        // Default LayoutParams fill the parent; only gravity and format are changed here.
        params = new WindowManager.LayoutParams();
        params.gravity = Gravity.CENTER;
        params.format = PixelFormat.TRANSPARENT;
        // The cast requires the layout's root to be a LinearLayout; otherwise construction throws
        // ClassCastException.
        countDownView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_select_data, null);
        TextView defaultTv = countDownView.findViewById(R.id.tv_default);
        wm.addView(countDownView, params);
    }

    public SelectDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (countDownView != null) {//倒计时不为空的话，先删除之前的，重新展示
            wm.removeView(countDownView);
        }
        params = new WindowManager.LayoutParams();
        params.gravity = Gravity.CENTER;
        params.format = PixelFormat.TRANSPARENT;
        countDownView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_select_data, null);
        TextView defaultTv = countDownView.findViewById(R.id.tv_default);
        wm.addView(countDownView, params);
    }
}
