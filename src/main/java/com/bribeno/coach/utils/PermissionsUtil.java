/*
 * Wraps RxPermissions to request several runtime permissions and sort the result into three
 * listener callbacks. The static from factories bind the requester to an activity or a fragment.
 * setListener returns this, so a call chain reads from(...).setListener(...).request(...).
 */
package com.bribeno.coach.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

/**
 * RxPermissions 多权限申请工具
 */

public class PermissionsUtil {

    private RxPermissions rxPermissions;
    /**
     * Read when the result arrives, not when request is called; if it is null, the result is
     * dropped without any callback.
     */
    private PermissionsListener listener;

    private PermissionsUtil(FragmentActivity activity) {
        rxPermissions = new RxPermissions(activity);
    }

    private PermissionsUtil(Fragment fragment) {
        rxPermissions = new RxPermissions(fragment);
    }

    public static PermissionsUtil from(FragmentActivity activity) {
        return new PermissionsUtil(activity);
    }

    public static PermissionsUtil from(Fragment fragment) {
        return new PermissionsUtil(fragment);
    }

    public PermissionsUtil setListener(PermissionsListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * requestEachCombined emits one combined Permission for all names, granted only when every
     * permission is granted. The caller should keep the returned Disposable and dispose it when
     * the screen goes away.
     */
    public Disposable request(String... permissions) {
        return rxPermissions
                .requestEachCombined(permissions)
                .subscribe(permission -> {
                    // The branches run in order: granted, then denied with a rationale still
                    // allowed, then denied with never ask again.
                    if (permission.granted) { // 同意授权
                        if (listener != null)
                            listener.onGranted(permission);
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 拒绝
                        if (listener != null)
                            listener.onDeniedWithoutAskNeverAgain(permission);
                    } else {
                        // 拒绝并且不再提示
                        if (listener != null)
                            listener.onDeniedWithAskNeverAgain(permission);
                    }
                });
    }
}
