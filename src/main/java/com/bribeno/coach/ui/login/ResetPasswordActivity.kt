/*
 * Lets the user set or reset a login password and submits it to the server without an auth token.
 * `init` reads `type`, `phone` and `code` from the launching intent and wires the two show/hide
 * toggles and the confirm button. The button runs the local checks, then goes through
 * `verifyPassword` into `savePassword`, which sends the trimmed password, `code` as the ticket,
 * and the phone. On success it shows a toast and closes after a short delay; on any failure
 * `resetSms` sends the user back to an earlier verification screen chosen by `type`.
 */
package com.bribeno.coach.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.Selection
import android.text.Spannable
import android.text.TextUtils
import android.widget.ImageView
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.base.BasicResponse
import com.bribeno.coach.bean.repo.CoachCheckResetPwdPhoneParamDTO
import com.bribeno.coach.bean.repo.CoachPassCheckTicketResultDTO
import com.bribeno.coach.bean.repo.CoachResetPwdParamDTO
import com.bribeno.coach.net.CommonObserver
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.ui.me.VerifyIdActivity
import com.bribeno.coach.utils.ClearEditText
import com.bribeno.coach.utils.ToastUtils
import com.flyco.roundview.RoundTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Timer
import java.util.TimerTask
import java.util.regex.Pattern

class ResetPasswordActivity : BaseActivity() {
    /**
     * Visibility state of each password field: false means masked, which matches the icon set at
     * the end of `init`.
     */
    private var isFirstShow = false
    private var isSecondShow = false
    var type = 0
    /**
     * Accepts 8 to 16 ASCII letters or digits, but not all digits, all lowercase or all uppercase:
     * "abcd1234" and "abcdEFGH" pass, while "12345678", "abcdefgh" and "abcd_123" fail.
     */
    private val password_regex = "^(?![\\d]+$)(?![a-z]+$)(?![A-Z]+$)[\\da-zA-Z]{8,16}$"
    override fun getLayoutId(): Int {
        return R.layout.activity_reset_password
    }

    /**
     * Both come from the intent. `phone` goes into every server request and back to
     * `FindPasswordActivity` on failure, and `code` is used as the reset ticket.
     */
    private var phone = ""
    private var code = ""

    override fun init(savedInstanceState: Bundle?) {
        intent.getIntExtra("type", 0)
        type = intent.getIntExtra("type", 0)
        // A `type` of 1 selects the "set login password" title and messages; any other value,
        // including the default 0, selects the "reset password" ones.
        setContentView(if (type == 1) "设置登录密码" else "重置密码", true)

        phone = intent.getStringExtra("phone")
        code = intent.getStringExtra("code")
        initClicks()
        // The checks run in order and stop at the first failure, so only one toast shows. The
        // request is sent only when both checks pass.
        findViewById<RoundTextView>(R.id.btn_yes).setOnClickListener {
            if (!isPasswordValid()) return@setOnClickListener
            if (!isPasswordAgainValid()) return@setOnClickListener
            verifyPassword(code)
        }
        // Sets each toggle to the icon the click handlers use for the masked state, so the icon
        // matches `isFirstShow` and `isSecondShow` being false.
        findViewById<ImageView>(R.id.pwdShowHide).setImageResource(R.mipmap.icon_ycmm)
        findViewById<ImageView>(R.id.pwdConfirmShowHide).setImageResource(R.mipmap.icon_ycmm)
    }

    /**
     * 校验验证码
     */
    private fun checkSms(pwd: String) {
        // Sends the stored phone and `code` with the "resetPwd" scene to exchange them for a
        // pass-check ticket, which is then forwarded to `verifyPassword`.
        IdeaApi.getApiStuNoTokenService().checkShortMessage(
            CoachCheckResetPwdPhoneParamDTO(phone, "resetPwd", code)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<BasicResponse<CoachPassCheckTicketResultDTO>>(
                this@ResetPasswordActivity,
                true,
                true
            ) {
                override fun onSuccess(response: BasicResponse<CoachPassCheckTicketResultDTO>) {

                    // The response code is compared as text. Any other code, or a null ticket,
                    // ends the call with no message and no navigation.
                    if (response.code.toString() == "200") {
                        if (response.result.passCheckTicket != null) {
                            val ticket = response.result.passCheckTicket
                            verifyPassword(ticket!!)
                        }
                    }
                }

                // A transport or server error shows a toast and closes this screen instead of
                // retrying.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    ToastUtils.error("设置登录密码失败,请重试")
                    finish()
                }

                override fun onErrorCustom(response: BasicResponse<CoachPassCheckTicketResultDTO>?) {
                    super.onErrorCustom(response)
                    ToastUtils.error(response?.message ?: "设置登录密码失败,请重试")
                    finish()
                }
            })
    }

    /**
     * The two toggles share the same logic, each with its own flag, icon and field.
     */
    private fun initClicks() {
        findViewById<ImageView>(R.id.pwdShowHide).setOnClickListener {
            isFirstShow = !isFirstShow
            if (isFirstShow) {
                findViewById<ImageView>(R.id.pwdShowHide).setImageResource(R.mipmap.icon_xsmm)
                findViewById<ClearEditText>(R.id.et_password).inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                findViewById<ImageView>(R.id.pwdShowHide).setImageResource(R.mipmap.icon_ycmm)
                findViewById<ClearEditText>(R.id.et_password).inputType =
                    InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            // Changing `inputType` can move the caret, so it is put back at the end of the current
            // text.
            val text = findViewById<ClearEditText>(R.id.et_password).text
            if (text is Spannable) {
                val spanText = text as Spannable
                Selection.setSelection(spanText, text.length)
            }
        }

        findViewById<ImageView>(R.id.pwdConfirmShowHide).setOnClickListener {
            isSecondShow = !isSecondShow
            if (isSecondShow) {
                findViewById<ImageView>(R.id.pwdConfirmShowHide).setImageResource(R.mipmap.icon_xsmm)
                findViewById<ClearEditText>(R.id.et_confirm_password).inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                findViewById<ImageView>(R.id.pwdConfirmShowHide).setImageResource(R.mipmap.icon_ycmm)
                findViewById<ClearEditText>(R.id.et_confirm_password).inputType =
                    InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            val text = findViewById<ClearEditText>(R.id.et_confirm_password).text
            if (text is Spannable) {
                val spanText = text as Spannable
                Selection.setSelection(spanText, text.length)
            }
        }
    }

    private fun isPasswordValid(): Boolean {
        // The input is trimmed before matching, so leading or trailing spaces do not count toward
        // the 8–16 length.
        val password = findViewById<ClearEditText>(R.id.et_password).text.toString().trim()
        val isMatches: Boolean = Pattern.matches(password_regex, password)
        if (!isMatches) {
            ToastUtils.normal(R.string.error_password_length)
            return false
        }
        return true
    }

    private fun isPasswordAgainValid(): Boolean {
        val password = findViewById<ClearEditText>(R.id.et_password).text.toString().trim()
        val passwordAgain = findViewById<ClearEditText>(R.id.et_confirm_password).text.toString().trim()
        // An empty confirmation gets its own message before the equality check. Both values are
        // trimmed the same way, so "abc123de " matches "abc123de".
        if (TextUtils.isEmpty(passwordAgain)) {
            ToastUtils.normal("请再次输入")
            return false
        }
        if (!TextUtils.equals(password, passwordAgain)) {
            ToastUtils.normal("两次输入密码不一致")
            return false
        }
        return true
    }

    /**
     * Passes the ticket straight to `savePassword`. The button supplies the intent's `code`, and
     * `checkSms` supplies a server-issued ticket.
     */
    internal fun verifyPassword(ticket: String) {


        savePassword(ticket)

    }

    private fun savePassword(ticket: String) {
        // Reads the field again at submit time, trimmed the same way as in validation, so the
        // saved value is the one that was checked.
        val pwd: String = findViewById<ClearEditText>(R.id.et_password).text.toString().trim()
        IdeaApi.getApiStuNoTokenService()
            .resetPwd(CoachResetPwdParamDTO(pwd, ticket, phone))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<BasicResponse<Any?>>(this@ResetPasswordActivity, true) {
                override fun onSubscribe(d: Disposable) {
                    // Hands the subscription to `addDisposable` from `BaseActivity` instead of
                    // calling the superclass `onSubscribe`.
                    addDisposable(d)
                }

                override
                fun onSuccess(result: BasicResponse<Any?>) {
                    try {
                        if (type == 1) {
                            ToastUtils.success(
                                "设置登录密码成功",
                                10,
                                true
                            )
                        } else {
                            ToastUtils.success(
                                "重置密码成功",
                                10,
                                true
                            )
                        }
                        // The timer waits 800 ms so the success toast can be seen, then cancels
                        // itself and closes the screen.
                        val timer = Timer()
                        timer.schedule(object : TimerTask() {
                            override fun run() {
                                timer.cancel()
                                finish()
                            }
                        }, 800)
                    } catch (e: Exception) {
                    }
                }

                override
                // Every failure path ends in `resetSms`, so the user must get a new verification
                // before trying again.
                fun onFail(e: Throwable) {
                    super.onFail(e)
                    if (type == 1) {
                        ToastUtils.error("设置登录密码失败")
                    } else {
                        ToastUtils.error("重置密码失败")
                    }
                    resetSms()
                }

                override
                fun onError(e: Throwable) {
                    super.onError(e)
                    if (type == 1) {
                        ToastUtils.error("设置登录密码失败")
                    } else {
                        ToastUtils.error("重置密码失败")
                    }
                    resetSms()
                }

                override
                fun onErrorCustom(response: BasicResponse<Any?>) {
                    // Shows the server's own message instead of the generic failure text.
                    ToastUtils.error(response.message)
                    resetSms()
                }
            })
    }

    /**
     * With `type` 1, opens `VerifyIdActivity` with "resetPwd" and keeps this screen. Otherwise,
     * opens `FindPasswordActivity` with the phone and closes this one.
     */
    internal fun resetSms() {
        if (type == 1) {
            val intent = Intent(this, VerifyIdActivity::class.java)
            intent.putExtra("type", "resetPwd")
            startActivity(intent)
        } else {
            val intent = Intent(this, FindPasswordActivity::class.java)
            intent.putExtra("phone", phone)
            startActivity(intent)
            finish()
        }
    }
}
