package com.bribeno.coach.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribeno.coach.widget.MultiStateView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * App-level helpers: login info, store and settings pages, status bar and list state views.
 */
public class AppUtil {

    /**
     * Clears the stored login: the coach token, the student token and the cached user info.
     */
    public static void clearInfo(Context context) {
        SpUtils.putString(context, "token", "");
        SpUtils.putString(context, "STU_TOKEN", "");
        SpUtils.putString(context, "userInfo", "");
    }

    /**
     * Opens the app store page of packageName. Without a store app only a toast is shown.
     */
    public static void goToMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.error("未找到应用市场");
        }
    }

    /**
     * Lets the content draw under a transparent status bar.
     */
    public static void setStatusBarTransparent(Activity activity) {
        StatusBarUtil.setTranslucentStatus(activity);
    }

    /**
     * Explains a permanently denied permission and offers this app's system settings page.
     */
    public static void showGoToSettings(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * Status bar height in pixels, 0 when the system does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static void stopSuccessRL(RefreshLayout refreshLayout, MultiStateView msv) {
        UiUtils.stopSuccessRL(refreshLayout, msv);
    }

    public static void stopErrorRL(RefreshLayout refreshLayout, MultiStateView msv) {
        UiUtils.stopErrorRL(refreshLayout, msv);
    }

    /**
     * Shows the empty state (2) with the given picture and text.
     */
    public static void setEmpty(MultiStateView msv, int imageId, String text) {
        msv.setViewState(2);
        View emptyView = msv.getView(2);
        if (emptyView == null) return;
        ImageView imageView = findChild(emptyView, ImageView.class);
        if (imageView != null) imageView.setImageResource(imageId);
        TextView textView = findChild(emptyView, TextView.class);
        if (textView != null) textView.setText(text);
    }

    /**
     * First view of the given type in view's tree, view itself included.
     */
    private static <T extends View> T findChild(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findChild(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
