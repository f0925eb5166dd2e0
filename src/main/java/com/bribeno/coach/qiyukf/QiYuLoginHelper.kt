/*
 * Sends the logged-in coach's profile to the Unicorn customer-service SDK and, once it is
 * accepted, opens a consultation through MainActivity. login reads the user id and profile fields
 * from Infos, userInfoData turns them into a JSON array of key/value items built by
 * userInfoDataItem, and the JSON string is set on a YSFUserInfo. The SDK callback either starts
 * the consultation or shows a toast, so opening the consultation depends on setUserInfo
 * succeeding.
 */
package com.bribeno.coach.qiyukf

import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bribeno.coach.MainActivity
import com.bribeno.coach.manage.Infos
import com.bribeno.coach.utils.FormatUtil
import com.bribeno.coach.utils.ToastUtils
import com.qiyukf.nimlib.sdk.RequestCallback
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFUserInfo

class QiYuLoginHelper {

    companion object {

        fun login(context: FragmentActivity,consultSourceTitle:String) {
            val userId: String = Infos.parserLoginData().userId
            // With an empty user id, nothing is sent to the SDK and the method stops after the
            // toast.
            if (TextUtils.isEmpty(userId)) {
                ToastUtils.normal("账号不能为空")
                return
            }
            val userInfo = YSFUserInfo()
            userInfo.userId = userId
            // The email is always empty, and the registration date is the current time in the
            // given pattern, not a stored date.
            val data = userInfoData(
                Infos.getCoachName(),
                Infos.getUserPhone(), "",
                "https://www.coach-app.example/ui/driving-pc/img/logo02@1x.68a8a4d0.png",
                FormatUtil.formatTimestamp(System.currentTimeMillis(), "yyyy年MM月dd日 HH:mm:ss"),
                Infos.parserLoginData().companyName,

                ).toJSONString()
            userInfo.data = data
            // A false return from setUserInfo shows the format-error toast. On true nothing more
            // happens here, because the outcome arrives later through the callback.
            if (Unicorn.setUserInfo(userInfo, object : RequestCallback<Void> {
                    override fun onSuccess(param: Void?) {
                        MainActivity.consultService(context, null, consultSourceTitle, null)
                    }

                    override fun onFailed(code: Int) {
                        // 414 为鉴权失败
                        if (code.toShort() == 414.toShort()) {
                            ToastUtils.normal("鉴权失败")
                        } else {
                            ToastUtils.normal("设置用户资料失败，请重试")
                        }
                    }

                    override fun onException(exception: Throwable?) {
                        // Exceptions are mapped to code 0, which lands in the generic retry toast.
                        onFailed(0)
                    }
                })) {
            } else {
                ToastUtils.normal("用户资料格式不对")
            }


        }


        /**
         * Builds six items in a fixed order. The first four pass index -1 and no label, so they
         * carry only key and value. The last two get index 0 and a display label.
         */
        private fun userInfoData(
            name: String,
            mobile: String,
            email: String,
            avatar: String,
            date: String,
            school: String

        ): JSONArray {
            val data = JSONArray()
            // 真实姓名。
            data.add(
                userInfoDataItem(
                    "real_name",
                    name,
                    false,
                    -1, null, null
                )
            )
            // 手机号码。
            data.add(
                userInfoDataItem(
                    "mobile_phone",
                    mobile, false,
                    -1, null, null
                )
            )
            // 邮箱地址。
            data.add(
                userInfoDataItem(
                    "email",
                    email, false,
                    -1, null, null
                )
            )
            // 用户头像地址。
            data.add(
                userInfoDataItem(
                    "avatar",
                    avatar, false,
                    -1, null, null
                )
            )
            // 注册时间，日期格式。
            data.add(
                userInfoDataItem(
                    "registration_date",
                    date, false,
                    0, "注册日期", null
                )
            )
            // 驾校名称。
            data.add(
                userInfoDataItem(
                    "school_name",
                    school, false,
                    0, "驾校", null
                )
            )

            return data
        }

        private fun userInfoDataItem(
            key: String,
            value: Any?,
            hidden: Boolean,
            index: Int,
            label: String?,
            href: String?
        ): JSONObject {
            // Optional keys are written only when they carry something: hidden only when true,
            // index only when >= 0, and label or href only when non-empty. So (-1, null, null)
            // yields an object with just key and value.
            val item = JSONObject()
            item["key"] = key
            // The value is stored as given, so a null or an empty string such as the email still
            // produces a value entry.
            item["value"] = value
            if (hidden) {
                item["hidden"] = true
            }
            if (index >= 0) {
                item["index"] = index
            }
            if (!TextUtils.isEmpty(label)) {
                item["label"] = label
            }
            if (!TextUtils.isEmpty(href)) {
                item["href"] = href
            }
            return item
        }
    }
}
