/*
 * Places a phone call from an activity or a fragment after a telephony check and a runtime
 * permission request. Both methods follow the same sequence: hasSimCard gates the call,
 * PermissionsUtil requests CALL_PHONE and RECORD_AUDIO, a grant fires an ACTION_CALL intent for
 * "tel:" plus the number, a plain denial shows a warning toast, and a permanent denial points the
 * user to the system settings through AppUtil.
 */
package com.bribeno.coach.utils

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.tbruyelle.rxpermissions2.Permission

object JakeTool {
    /**
     * 拨电话（从Activity发起）
     */
    fun callPhoneByActivity(context: FragmentActivity, phone: String?) {
        // Without telephony support, only the SIM error toast is shown and no permission is
        // requested.
        if (hasSimCard(context)) {
            PermissionsUtil.from(context)
                .setListener(object : PermissionsListener {
                    override fun onGranted(permission: Permission) {
                        val intent = Intent(Intent.ACTION_CALL)
                        intent.data = Uri.parse("tel:$phone")
                        // NEW_TASK is set on the intent that starts the dialer.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        if (context != null) {
                            context.startActivity(intent)
                        }
                    }

                    override fun onDeniedWithoutAskNeverAgain(permission: Permission) {
                        ToastUtils.warning("为正常使用完整功能，请同意相关权限")
                    }

                    override fun onDeniedWithAskNeverAgain(permission: Permission) {
                        AppUtil.showGoToSettings(
                            context,
                            "当前应用缺少拨打电话权限,请去设置界面打开，打开之后按两次返回键可回到该应用哦"
                        )
                    }
                })
                .request(Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO)
        } else {
            ToastUtils.error("请插入SIM卡")
        }
    }

    /**
     * 拨电话（从Fragment发起）
     */
    fun callPhoneByFragment(fragment: Fragment, phone: String?) {
        val context = fragment.context
        // The fragment must be attached when this is called, because context!! throws otherwise.
        if (hasSimCard(context!!)) {
            PermissionsUtil.from(fragment)
                .setListener(object : PermissionsListener {
                    override fun onGranted(permission: Permission?) {
                        val intent = Intent(Intent.ACTION_CALL)
                        intent.data = Uri.parse("tel:$phone")
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        if (fragment != null) {
                            fragment.startActivity(intent)
                        }
                    }

                    override fun onDeniedWithoutAskNeverAgain(permission: Permission) {
                        ToastUtils.warning("为正常使用完整功能，请同意相关权限")
                    }

                    override fun onDeniedWithAskNeverAgain(permission: Permission) {
                        // activity!! also needs the fragment to still be attached when the denial
                        // callback arrives.
                        AppUtil.showGoToSettings(
                            fragment.activity!!,
                            "当前应用缺少拨打电话权限,请去设置界面打开，打开之后按两次返回键可回到该应用哦"
                        )
                    }
                })
                .request(
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.RECORD_AUDIO
                )
        } else {
            ToastUtils.error("请插入SIM卡")
        }
    }

    /**
     * 检测手机是否有SIM卡
     */
    fun hasSimCard(context: Context): Boolean {
        // 取得相应的系统服务
        val pm = context.packageManager
        // Returns true when the device declares FEATURE_TELEPHONY; SIM presence or state is not
        // read.
        return pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
    }
}
