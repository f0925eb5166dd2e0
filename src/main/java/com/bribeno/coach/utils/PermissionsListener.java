package com.bribeno.coach.utils;

import com.tbruyelle.rxpermissions2.Permission;

/**
 * RxPermissions 多权限申请监听
 */

public interface PermissionsListener {

    // 同意授权
    void onGranted(Permission permission);

    // 拒绝
    void onDeniedWithoutAskNeverAgain(Permission permission);

    // 拒绝并且不再提示
    void onDeniedWithAskNeverAgain(Permission permission);
}
