/*
 * Collects a six-digit payment password twice through one input field and, when both entries
 * match, sends it with the SMS code from the launching intent to the set-pay-password endpoint.
 * The fields times, firstPwd and secondPwd carry state between the two completions of the input. A
 * mismatch clears them and the prompt, so entry restarts from the first password. After the
 * request returns, whether it succeeds or fails, a toast is shown and the screen closes.
 */
package com.bribeno.coach.ui.money

import android.os.Bundle

import com.bribeno.coach.R
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.base.BasicResponse
import com.bribeno.coach.bean.repo.CoachCheckResetPwdPhoneParamDTO
import com.bribeno.coach.bean.repo.CoachPassCheckTicketResultDTO
import com.bribeno.coach.bean.repo.CoachRetailWalletSetPayPwdParamDTO
import com.bribeno.coach.manage.Infos
import com.bribeno.coach.net.CommonObserver
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.ToastUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_set_password.*

/**
 * 设置密码
 */
class SetPasswordActivity : BaseActivity() {
    override fun getLayoutId(): Int =
        R.layout.activity_set_password
    private var firstPwd = ""
    private var smsCode = ""
    private var secondPwd = ""
    // Counts completed six-character entries: 1 means the first password is stored, 2 means the
    // confirmation arrived, and 0 after a mismatch restarts the cycle.
    private var times = 0
    override fun init(savedInstanceState: Bundle?) {
        setContentView("设置支付密码",true)

        // The code passed in under the "code" extra is kept so setPwd can send it together with
        // the password.
        smsCode = intent.getStringExtra("code")
        et_password.setOnCompleteListener {
            // Only a completed value of exactly six characters advances the counter. Any other
            // length is ignored and leaves the state unchanged.
            if (it.length == 6) {
                times++
                if (times==1){
                    firstPwd = it
                    // Clearing the field lets the same input take the confirmation entry.
                    et_password.setText("")
                    payPwdTxt.text = "请再次确认支付密码"
                }else if (times == 2){
                    secondPwd = it
                    // For example, "123456" followed by "123456" sends the request, while "123456"
                    // followed by "654321" falls to the reset branch.
                    if (firstPwd == secondPwd){
                        setPwd(firstPwd,smsCode)
                    }else{
                        ToastUtils.error("您的输入确认密码与密码不一致，请重新输入")
                        et_password.setText("")
                        firstPwd = ""
                        secondPwd = ""
                        // Resetting times to 0 makes the next complete entry count as the first
                        // password again.
                        times = 0
                        payPwdTxt.text = "请设置支付密码用于支付或提现验证"
                    }
                }
            }
        }

    }

    /**
   * 校验验证码
   */
  private fun checkSms(pwd:String){

        IdeaApi.getApiStuNoTokenService().checkShortMessage(
            CoachCheckResetPwdPhoneParamDTO(
                Infos.parserLoginData().mobile,
                "setPayPwd",
                smsCode
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                CommonObserver<BasicResponse<CoachPassCheckTicketResultDTO>>(this, true, true) {
                override fun onSuccess(response: BasicResponse<CoachPassCheckTicketResultDTO>) {
                    if (response.code.toString() == "200") {
                        response.result.passCheckTicket
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    ToastUtils.error("设置支付密码失败,请重试")
                    this@SetPasswordActivity.finish()
                }

                override fun onErrorCustom(response: BasicResponse<CoachPassCheckTicketResultDTO>?) {
                    super.onErrorCustom(response)
                    ToastUtils.error("设置支付密码失败,请重试")
                    this@SetPasswordActivity.finish()
                }
            })


    }

    /**
     * 设置密码
     */
     private fun setPwd(pwd: String, code: String){
         // Arguments are given in the order password, SMS code, then the mobile number from the
         // stored login data.
         val params = CoachRetailWalletSetPayPwdParamDTO(
             pwd,
             code,
             Infos.parserLoginData().mobile)
        // The token read from shared preferences, with an empty default, is passed as the first
        // argument of the request.
        IdeaApi.getApiStuNoTokenService().setPayPwd(SpUtils.getString(this,"STU_TOKEN",""),
            params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<BasicResponse<*>>(this, true, true) {
                override fun onSuccess(response: BasicResponse<*>) {
                    // The code is compared as a trimmed string with "200". Any other value shows
                    // the failure toast, and both branches close the screen.
                    if (response.code.toString().trim()!="200") {
                        ToastUtils.error("设置支付密码失败,请重试")
                    }else{
                        ToastUtils.success("设置支付密码成功")
                    }
                    this@SetPasswordActivity.finish()
                }

                // The base observer's handling runs first, then the failure toast appears and the
                // screen closes.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    ToastUtils.error("设置支付密码失败,请重试")
                    this@SetPasswordActivity.finish()
                }

                override fun onErrorCustom(response: BasicResponse<*>?) {
                    super.onErrorCustom(response)
                    ToastUtils.error("设置支付密码失败,请重试")
                    this@SetPasswordActivity.finish()
                }
            })
  }
}
