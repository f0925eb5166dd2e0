/*
 * Verifies the logged-in user's identity by SMS code before a sensitive action. It shows the
 * user's mobile number with its middle digits masked, sends a code on request and checks the code
 * as soon as six characters are entered. The "type" extra from the launching intent picks the
 * flow. For bindWx, the server's pass-check ticket goes back to the caller as the result;
 * setPayPwd and resetPwd forward the ticket to the matching password screen; logoff passes it to
 * logOff. Code checks run through RxJava on an io thread with callbacks on the main thread, while
 * logOff runs in this activity's MainScope, which onDestroy cancels.
 */
package com.bribeno.coach.ui.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.base.BasicResponse
import com.bribeno.coach.bean.repo.CoachCheckResetPwdPhoneParamDTO
import com.bribeno.coach.bean.repo.CoachLogoffParamDTO
import com.bribeno.coach.bean.repo.CoachPassCheckTicketResultDTO
import com.bribeno.coach.manage.Infos
import com.bribeno.coach.net.CommonObserver
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.ui.login.ResetPasswordActivity
import com.bribeno.coach.ui.money.SetPasswordActivity
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.ToastUtils
import com.bribeno.coach.utils.UiUtils
import com.bribeno.coach.utils.ValidCodeUtil
import com.bribeno.coach.utils.doRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_verify_id.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

class VerifyIdActivity : BaseActivity(), CoroutineScope by MainScope() {
    /**
     * Loaded in init from SpUtils key "STU_TOKEN" (empty when absent) and read only by logOff, so
     * init must run before any logoff request.
     */
    private var ctl_token = ""
    /**
     * Masks the middle four of eleven digits, for example "13812345678" becomes "138****5678"; a
     * string with no run of eleven digits comes back unchanged.
     */
    fun setphone(phone: String): String {
        return phone.replace(Regex("(\\d{3})\\d{4}(\\d{4})"), "$1****$2")
    }

    //bindWx：回传校验票据  注销申请：logoff   重置密码：resetPwd  设置支付密码：setPayPwd

    private fun checkBindSms(sms: String) {
        // On code 200 with a non-null ticket, returns the ticket as extra "smsCode" with RESULT_OK
        // and closes. A non-200 reply or a null ticket leaves the screen open with no message.
        // Either error path shows a toast and finishes without setting a result, so the caller
        // receives the default RESULT_CANCELED.
        IdeaApi.getApiStuNoTokenService()
                .checkShortMessage(
                        CoachCheckResetPwdPhoneParamDTO(Infos.parserLoginData().mobile, "bindWx", sms)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserver<BasicResponse<CoachPassCheckTicketResultDTO>>(this, true, true) {
                    override fun onSuccess(response: BasicResponse<CoachPassCheckTicketResultDTO>) {
                        if (response.code.toString() == "200") {
                            if (response.result.passCheckTicket != null) {
                                val intent = Intent()
                                var passCheckTicket = response.result.passCheckTicket!!
                                intent.putExtra("smsCode", passCheckTicket)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ToastUtils.error("获取验证码错误,请重试")
                        finish()
                    }

                    override fun onErrorCustom(response: BasicResponse<CoachPassCheckTicketResultDTO>?) {
                        super.onErrorCustom(response)
                        ToastUtils.error(response?.message ?: "获取验证码错误,请重试")
                        finish()
                    }
                })

    }

    /**
     * bindType is sent to the server as the check scene and also picks the next screen; a value
     * other than setPayPwd or resetPwd does nothing on success. The error handlers only show a
     * toast and keep the screen open, so the user can edit the code, which triggers a new check.
     */
    private fun checkSmsCode(sms: String, bindType: String) {
        IdeaApi.getApiStuNoTokenService()
                .checkShortMessage(CoachCheckResetPwdPhoneParamDTO(Infos.parserLoginData().mobile, bindType, sms))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserver<BasicResponse<CoachPassCheckTicketResultDTO>>(this, true, true) {
                    override fun onSuccess(response: BasicResponse<CoachPassCheckTicketResultDTO>) {
                        if (response.code.toString() == "200") {
                            if (response.result.passCheckTicket != null) {
                                if (bindType == "setPayPwd") {
                                    // Assigning intent replaces the activity's own intent through
                                    // setIntent, so any later read of intent returns this new
                                    // Intent.
                                    intent = Intent(this@VerifyIdActivity, SetPasswordActivity::class.java)
                                    intent?.putExtra("code", response.result.passCheckTicket)
                                    startActivity(intent)
                                    finish()
                                } else if (bindType == "resetPwd") {
                                    intent = Intent(this@VerifyIdActivity, ResetPasswordActivity::class.java)
                                    // Unlike the pay-password flow, reset also passes mode 1 and
                                    // the mobile number along with the ticket.
                                    intent.putExtra("type", 1)
                                    intent.putExtra("phone", Infos.parserLoginData().mobile)
                                    intent?.putExtra("code", response.result.passCheckTicket)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ToastUtils.error("获取验证码错误,请重试")
                    }

                    override fun onErrorCustom(response: BasicResponse<CoachPassCheckTicketResultDTO>?) {
                        super.onErrorCustom(response)
                        ToastUtils.error(response?.message ?: "获取验证码错误,请重试")
                    }
                })

    }

    /**
     * Taken from the launching intent in init; it sets the scene used when sending the code and
     * chooses which check runs in afterTextChanged.
     */
    private var type: String = ""
    override fun init(savedInstanceState: Bundle?) {
        setContentView("身份验证", true)

        ctl_token = SpUtils.getString(UiUtils.getContext(), "STU_TOKEN", "")
        type = intent.getStringExtra("type")
        mobileTxt.text = ("请输入" + setphone(Infos.parserLoginData().mobile) + "手机号接收到的验证码")

        // ValidCodeUtil sends the code for the same number and type and uses rt_sms as its
        // countdown button; its subscription is handed to addDisposable.
        rt_sms.setOnClickListener {
            ValidCodeUtil.from(this)
                    .setPhoneNum(Infos.parserLoginData().mobile)
                    .setType(type)
                    .setCountButton(rt_sms)
                    .setOnSubscribeListener {
                        addDisposable(it)
                    }
                    .show()
        }
        et_sms.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

                // Fires on every edit that leaves exactly six non-blank characters. Typing
                // "123456" starts a check, a seventh character does not, and deleting back to six
                // characters starts another check.
                if (s?.trim()?.length == 6) {
                    // bindWx goes to its own handler; a type outside the four handled values never
                    // triggers a check.
                    if (type.equals("bindWx")) {
                        checkBindSms(s?.trim().toString())
                    } else
                        when (type) {
                            "setPayPwd" -> {
                                checkSmsCode(s?.trim().toString(), "setPayPwd")
                            }
                            "resetPwd" -> {
                                checkSmsCode(s?.trim().toString(), "resetPwd")
                            }
                            "logoff" -> {
                                checkSms(s?.trim().toString())
                            }
                        }
                }

            }

        })
    }

    /**
     * Checks the code under the logoff scene and passes the returned ticket to logOff; a non-200
     * reply or a null ticket does nothing, and errors show a toast and close the screen.
     */
    private fun checkSms(sms: String) {

        IdeaApi.getApiStuNoTokenService()
                .checkShortMessage(CoachCheckResetPwdPhoneParamDTO(Infos.parserLoginData().mobile, "logoff", sms))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserver<BasicResponse<CoachPassCheckTicketResultDTO>>(this, true, true) {
                    override fun onSuccess(response: BasicResponse<CoachPassCheckTicketResultDTO>) {
                        if (response.code.toString() == "200") {
                            if (response.result.passCheckTicket != null) {
                                logOff(response.result.passCheckTicket!!)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ToastUtils.error("注销失败,请重试")
                        finish()
                    }

                    override fun onErrorCustom(response: BasicResponse<CoachPassCheckTicketResultDTO>?) {
                        super.onErrorCustom(response)
                        ToastUtils.error(response?.message ?: "注销失败,请重试")
                        finish()
                    }
                })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_verify_id
    }

    /**
     * Cancelling MainScope before super.onDestroy stops a logOff coroutine that is still running,
     * so it cannot start an activity or finish after destruction.
     */
    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }

    /**
     * The sms parameter carries the pass-check ticket from checkSms, not the typed code. The
     * suspend logoff call sends ctl_token with the ticket. On "200" it opens
     * CancelSuccessActivity; any other code shows a toast. Both outcomes close this screen.
     */
    internal fun logOff( sms: String) {
        doRequest {
            var beanBack = IdeaApi.getStuApiServiceByCoroutines().logoff(ctl_token, CoachLogoffParamDTO(sms))
            if (beanBack.code.equals("200")) {
                startActivity(Intent(this@VerifyIdActivity, CancelSuccessActivity::class.java))
                finish()
            } else {
                ToastUtils.error("验证码有误，无法注销，请重试")
                finish()
            }
        }
    }
}
