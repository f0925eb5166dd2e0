/*
 * Runs the first step of password recovery: the user enters a phone number, requests an SMS code,
 * and typing the code checks it with the server. A successful check returns a ticket, which is
 * passed with the phone number to ResetPasswordActivity, and then this screen closes. The phone
 * field is read again when the code is checked, so the number sent is whatever the field holds at
 * that moment.
 */
package com.bribeno.coach.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.base.BasicResponse
import com.bribeno.coach.bean.repo.CoachCheckResetPwdPhoneParamDTO
import com.bribeno.coach.bean.repo.CoachPassCheckTicketResultDTO
import com.bribeno.coach.net.CommonObserver
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.utils.ToastUtils
import com.bribeno.coach.utils.ValidCodeUtil
import com.bribeno.coach.utils.ValidateUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_find_password.*

class FindPasswordActivity : BaseActivity() {
    override fun init(savedInstanceState: Bundle?) {
        setContentView("找回密码", true)
        // Prefills the phone number when the caller passed one.
        if (intent.getStringExtra("phone") != null) {
            et_userName.setText(intent.getStringExtra("phone"))
        }
        rt_sms.setOnClickListener {
            getSmsCode()
        }
        et_sms.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // Checks as soon as the raw text reaches six characters; the length is
                    // measured before trimming, and the check runs again each time an edit brings
                    // it back to six.
                    if (s.length == 6) {
                        checkSmsCode(s.toString().trim(), "resetPwd")
                    }
                }
            }

        })
    }

    override fun getLayoutId(): Int = R.layout.activity_find_password
    private fun checkSmsCode(sms: String, bindType: String) {

        // Sends the phone number, bind type and code through the token-free service; the caller
        // passes "resetPwd", the same type getSmsCode uses when requesting the code.
        IdeaApi.getApiStuNoTokenService().checkShortMessage(CoachCheckResetPwdPhoneParamDTO(et_userName.text.toString().trim(), bindType, sms))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserver<BasicResponse<CoachPassCheckTicketResultDTO>>(
                        this@FindPasswordActivity,
                        true, true
                ) {
                    override fun onSuccess(response: BasicResponse<CoachPassCheckTicketResultDTO>) {
                        // Moves on only when the code is 200 and a ticket came back; otherwise the
                        // screen stays as it is with no message.
                        if (response.code.toString() == "200" && response.result.passCheckTicket != null) {
                            val intent = Intent(
                                    this@FindPasswordActivity,
                                    ResetPasswordActivity::class.java
                            )
                            intent.putExtra("phone", et_userName.text.toString().trim())
                            // The ticket, not the typed SMS code, is forwarded under the "code"
                            // key.
                            intent.putExtra("code", response.result.passCheckTicket)
                            startActivity(intent)
                            // Finishing removes this screen from the back stack, so pressing Back
                            // on the reset screen does not return here.
                            this@FindPasswordActivity.finish()
                        }
                    }


                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ToastUtils.error("获取验证码错误,请重试")
                    }

                    override fun onErrorCustom(response: BasicResponse<CoachPassCheckTicketResultDTO>?) {
                        super.onErrorCustom(response)
                        // Shows the server's message when there is one, else the default error
                        // text.
                        ToastUtils.error(response?.message ?: "获取验证码错误,请重试")
                    }


                })
    }

    private fun getSmsCode() {
        val phone = et_userName.text.toString().trim()
        // Checks for an empty number first, then its format, and only then asks ValidCodeUtil to
        // send the code; rt_sms becomes the countdown button, and the request's disposable is
        // registered with the activity through addDisposable.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.normal("请输入手机号码")
        } else {
            if (!ValidateUtil.isPhone(phone)) {
                ToastUtils.normal("请检查手机号是否有误")
            } else {
                ValidCodeUtil.from(this)
                        .setPhoneNum(phone)
                        .setType("resetPwd")
                        .setCountButton(rt_sms)
                        .setOnSubscribeListener { d -> addDisposable(d) }
                        .show()
            }
        }
    }
}
