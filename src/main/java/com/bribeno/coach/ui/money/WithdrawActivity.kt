/*
 * Drives a wallet withdrawal screen: on start it loads the cash limits and a priStr value, the
 * wallet balance and the bound WeChat account, then lets the user type an amount and submit it
 * with a pay password. Typing is restricted by CashierInputFilter, and the submit button checks
 * the amount against minNum, maxNum and leftNum before PayPasswordDialog hands the password to
 * doWithdraw. Binding WeChat runs as a chain: VerifyIdActivity returns an smsCode under request
 * 888, a WechatEvent triggers a WeChat auth request, and onResume later picks up the stored WxCode
 * and calls bindWeChat. Screen state lives in fields shared across these callbacks, so each flag
 * and code must be set before the step that reads it.
 */
package com.bribeno.coach.ui.money

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.base.BasicResponse
import com.bribeno.coach.bean.repo.CoachRetailAccountCashSettingRetDTO
import com.bribeno.coach.bean.repo.CoachRetailAccountWxInfoRetDTO
import com.bribeno.coach.bean.repo.CoachRetailWalletBingdingWxParamDTO
import com.bribeno.coach.bean.repo.CoachRetailWalletCashParamDTO
import com.bribeno.coach.event.WechatEvent
import com.bribeno.coach.manage.Infos
import com.bribeno.coach.net.CommonObserver
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.ui.me.VerifyIdActivity
import com.bribeno.coach.utils.AppUtil
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.ToastUtils
import com.bribeno.coach.utils.WeChatShareUtil
import com.bribeno.coach.utils.doRequest
import com.bribeno.coach.widget.LoadDialog
import com.bribeno.coach.widget.dialog.PayErrorDialog
import com.bribeno.coach.widget.dialog.PayPasswordDialog
import com.bribeno.coach.widget.dialog.WithdrawCommonDialog
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_withdraw.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Delegates to MainScope, so cancel() in onDestroy ends the coroutine scope along with the
 * EventBus registration made in init.
 */
class WithdrawActivity : BaseActivity(),CoroutineScope by MainScope()  {
    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw
    }
    /**
     * Set only after VerifyIdActivity returns an smsCode; onResume binds a stored WxCode only
     * while this is true, and bindWeChat clears it once a nickname comes back.
     */
    private var isClickBind = false //是否绑定
    private var isClickRebind = false //是否重新绑定
    private var isWithdraw = false
    private var mWxapi: IWXAPI? = null
    /**
     * Read once in init from SpUtils key STU_TOKEN and sent with every request on this screen.
     */
    private var ctl_token: String = ""
    /**
     * Filled from the cash settings' priStr in initRule and sent unchanged with each cash request;
     * it stays empty if the settings carry none.
     */
    var innerPriStr:String = ""
    /**
     * Both limits start at zero and receive the configured values in initRule; until that reply
     * arrives maxNum is zero, so any positive amount is turned away as above the maximum.
     */
    var minNum = BigDecimal.ZERO
    var maxNum = BigDecimal.ZERO
    /**
     * Unrounded wallet balance from getWalletInfo, used as the last upper bound for an amount.
     */
    private var leftNum = BigDecimal.ZERO
    /**
     * Verification code returned by VerifyIdActivity, forwarded with the WeChat code in bindWeChat
     * and cleared after a bind that returns a nickname.
     */
    private var smsCode = ""

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        cancel()
        super.onDestroy()
    }

    private fun doBindWechat(){

        // The result comes back in onActivityResult under request code 888, which starts the
        // WeChat authorization step.
        val verifyIdIntent = Intent(this, VerifyIdActivity::class.java)
        verifyIdIntent.putExtra("type","bindWx")
        startActivityForResult(verifyIdIntent, 888)

    }

    override fun init(savedInstanceState: Bundle?) {
        setContentView("我要提现", true)
        EventBus.getDefault().register(this)
        ctl_token = SpUtils.getString(this@WithdrawActivity, "STU_TOKEN", "")


        // The three loads run independently and none waits for another, so limits, balance and
        // account details can arrive in any order.
        getWalletInfo()
        initRule()
        initWxInfo()

        // Created here so that requestWxCode has an instance to send the auth request through.
        mWxapi = WXAPIFactory.createWXAPI(applicationContext, "YOUR_WX_APP_ID", false)
        mWxapi?.registerApp("YOUR_WX_APP_ID")


        bindWechat.setOnClickListener {

            doBindWechat()

        }
        // Every edit to the amount, including the setText in withdrawAll, passes through
        // CashierInputFilter.
        withdrawMoneyNum.filters = arrayOf(CashierInputFilter())

        // Swaps the read-only label for the edit field and opens the keyboard; the focus listener
        // below keeps the two views mutually exclusive.
        withdrawTxt.setOnClickListener {
            withdrawTxt.visibility = View.GONE
            withdrawMoneyNum.visibility = View.VISIBLE
            withdrawMoneyNum.isFocusable =true
            withdrawMoneyNum.isFocusableInTouchMode =true
            withdrawMoneyNum.requestFocus()
            var imm =withdrawMoneyNum.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(withdrawMoneyNum,0)
        }
        withdrawMoneyNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // isWithdraw only tracks whether the field has text; the amount itself is validated on
            // submit.
            override fun afterTextChanged(p0: Editable?) {

                if (p0!!.isNotEmpty()) {
                    isWithdraw = true
                    goEarnMoney.delegate.backgroundColor =
                        Color.parseColor("#00CA84")
                } else {
                    isWithdraw = false
                    goEarnMoney.delegate.backgroundColor =
                        Color.parseColor("#CCCCCC")
                }
            }
        })


        // Losing focus hides the editor again, so the label is what shows once the user leaves the
        // field.
        withdrawMoneyNum.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                withdrawTxt.visibility = View.GONE
                withdrawMoneyNum.visibility = View.VISIBLE

            } else {
                withdrawTxt.visibility = View.VISIBLE
                withdrawMoneyNum.visibility = View.GONE
            }
        }

        // Checks run in order: non-empty, not below minNum, not above maxNum, not above leftNum,
        // WeChat bound; the first failure shows its message and stops. Example: with limits 1 and
        // 500 and a balance of 300.5, typing 400 passes both limits and stops at the balance
        // check.
        goEarnMoney.setOnClickListener {
            if(!isWithdraw){
                ToastUtils.error("请输入要提现的金额")
                return@setOnClickListener
            }
            val moneyNum = withdrawMoneyNum.text.toString()

            val b1 = BigDecimal(moneyNum)

            if (b1.compareTo(minNum) == -1) {
                ToastUtils.error("提现金额最小金额为${minNum.setScale(2, RoundingMode.HALF_UP)}")
                return@setOnClickListener
            }

            if (b1.compareTo(maxNum) == 1) {
                ToastUtils.error("提现金额最大金额为${maxNum.setScale(2, RoundingMode.HALF_UP)}")
                return@setOnClickListener
            }

            if (b1.compareTo(leftNum) == 1) {
                ToastUtils.error("当前余额不足")
                return@setOnClickListener
            }

            // An empty nickname label means no WeChat account is shown as bound, so the dialog
            // leads into the same verification flow as the bind button.
            if(bindName.text == null || bindName.text.isEmpty()){

                WithdrawCommonDialog(this@WithdrawActivity, 2) {

                    val verifyIdIntent = Intent(this@WithdrawActivity, VerifyIdActivity::class.java)
                    verifyIdIntent.putExtra("type","bindWx")
                    startActivityForResult(verifyIdIntent, 888)
                }.show()


                return@setOnClickListener
            }





            // The dialog receives the amount text and calls doWithdraw with the password the user
            // enters.
            var dialog = PayPasswordDialog(this@WithdrawActivity, withdrawMoneyNum.text.toString(), {
                doWithdraw(it)
            })
            dialog.show()

        }

        // Copies the displayed balance, already rounded to two places, into the field; that text
        // passes through the input filter like typed input.
        withdrawAll.setOnClickListener {
            withdrawTxt.visibility = View.GONE
            withdrawMoneyNum.visibility = View.VISIBLE
            withdrawMoneyNum.isFocusable =true
            withdrawMoneyNum.isFocusableInTouchMode =true
            withdrawMoneyNum.requestFocus()
            var imm =withdrawMoneyNum.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(withdrawMoneyNum,0)
            withdrawMoneyNum.setText(withdrawMoney.text.toString().trim())
        }

    }

    /**
     * Sends the amount text with pwd and innerPriStr; on code 200 it reloads the wallet, which
     * also clears the amount field. Other codes map to dialogs: 70000 opens pay-password setup,
     * 70001 the bind flow, and 70003 offers setup or a new password attempt that calls doWithdraw
     * again.
     */
    fun doWithdraw(pwd:String){

        doRequest {
            val result = IdeaApi.getStuApiServiceByCoroutines().cash(
                        ctl_token, CoachRetailWalletCashParamDTO(
                        cashMoeny = withdrawMoneyNum.text.toString(),
                        payPwd = pwd,
                        priStr = innerPriStr)
            )

            // The code is trimmed before matching; any code not listed falls back to the server
            // message, or to a generic failure text when that is null.
            when (result.code.toString().trim()) {
                "200" -> {
                    getWalletInfo()
                    ToastUtils.success("提现申请成功，请留意微信钱包余额变化")
                }
                "70000" -> {
                    WithdrawCommonDialog(this@WithdrawActivity, 1) {

                        val verifyIdIntent = Intent(this@WithdrawActivity, VerifyIdActivity::class.java)
                        verifyIdIntent.putExtra("type","setPayPwd")
                        startActivity(verifyIdIntent)

                    }.show()
                }
                "70001" -> {
                    WithdrawCommonDialog(this@WithdrawActivity, 2) {
                        val verifyIdIntent = Intent(this@WithdrawActivity, VerifyIdActivity::class.java)
                        verifyIdIntent.putExtra("type","bindWx")
                        startActivityForResult(verifyIdIntent, 888)
                    }.show()
                }
                "70002" -> {
                    ToastUtils.error("余额不足")
                }
                "70003" -> {
                    PayErrorDialog(this@WithdrawActivity, {

                        val verifyIdIntent = Intent(this@WithdrawActivity, VerifyIdActivity::class.java)
                        verifyIdIntent.putExtra("type","setPayPwd")
                        startActivity(verifyIdIntent)

                    }, {
                        // The retry re-reads the field, so it submits whatever amount the field
                        // holds at that moment.
                        var dialog = PayPasswordDialog(this@WithdrawActivity, withdrawMoneyNum.text.toString(), {
                            doWithdraw(it)
                        })
                        dialog.show()

                    }).show()
                }
                "70004" -> {
                    ToastUtils.error("提现已禁用")
                }
                else -> {
                    ToastUtils.error(result.message ?: "提现失败")
                }
            }
        }
    }



    /**
     * Only a successful return that carries smsCode arms the bind; a cancelled verification leaves
     * isClickBind and smsCode unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            888 -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.getStringExtra("smsCode")?.let {
                        isClickBind = true
                        smsCode = it
                        // Reaches requestWxCode on the main thread through the subscriber below.
                        EventBus.getDefault().post(WechatEvent(true))
                    }
                }
            }
        }
    }

    /**
     * Receives the event posted in onActivityResult; an event whose isReq is false does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun requestWxCode(event: WechatEvent?) {
        if (event!!.isReq) {
            requestWxCode()
        }
    }


    /**
     * 判断是否已安装微信
     * @param context
     * @return
     */
    private fun judgeCanGo(context: Context): Boolean {
        WeChatShareUtil.getWXAPI(context) //获取WXAPI
        // Shows a toast and returns false when WeChat is not installed, otherwise true.
        if (!WeChatShareUtil.getWXAPI(this)!!.isWXAppInstalled()) {
            Toast.makeText(context, "请先安装微信应用", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }


    /**
     * With WeChat present it sends an auth request for user info; otherwise it opens the market
     * page for WeChat's package. onResume then looks for a code stored under WxCode.
     */
    private fun requestWxCode() {
        if (judgeCanGo(this)) { //如果已安装微信
            val req = SendAuth.Req() //授权请求类

            req.scope = "snsapi_userinfo" //应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
            req.state = "bbjl"
            mWxapi?.sendReq(req) //请求获取授权

        } else { //如果没有微信

            AppUtil.goToMarket(this, "com.tencent.mm")
        }
    }


    /**
     * 设置提现规则
     */
    private fun initRule() {

        // Subscribes on the io scheduler and delivers on the main thread, where the limits and
        // rule text are written to the screen.
        IdeaApi.getApiStuNoTokenService().initCashSetting(ctl_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserver<BasicResponse<CoachRetailAccountCashSettingRetDTO>>(this@WithdrawActivity, false, true) {
                    override fun onSuccess(t: BasicResponse<CoachRetailAccountCashSettingRetDTO>) {

                        t.result?.apply {
                            // Adding to the zero start value yields the configured limit on this
                            // single load.
                            minNum += BigDecimal(this.minCash)
                            maxNum += BigDecimal(this.maxCash)
                            ruleTxt.text = "1.提现金额最小金额为${this.minCash}元，最大金额为${this.maxCash}元；\n2.若提现失败，可拨打客服电话${this.customerTel}；\n3.提现是直接提现到微信钱包。"
                            priStr?.let {
                                innerPriStr = it
                            }

                        }
                    }

                    override fun onErrorCustom(t: BasicResponse<CoachRetailAccountCashSettingRetDTO>) {
                        super.onErrorCustom(t)
                    }

                    override fun onFail(e: Throwable) {
                        super.onFail(e)
                    }
                })
    }

    /**
     * Loads the bound account; codes 70000 and 70001 first prompt for pay-password setup or
     * binding, but every branch still casts the result, so avatar and name are shown whenever data
     * is present. A non-empty nickname switches the button to rebind, an empty one back to bind.
     */
    private fun initWxInfo() {
        doRequest {
            val result = IdeaApi.getStuApiServiceByCoroutines().immediateCash(ctl_token)
            val tmpResult = when (result.code.toString()) {

                "70000" -> {
                    WithdrawCommonDialog(this@WithdrawActivity, 1) {

                        val verifyIdIntent = Intent(this@WithdrawActivity, VerifyIdActivity::class.java)
                        verifyIdIntent.putExtra("type","setPayPwd")
                        startActivity(verifyIdIntent)

                    }.show()

                    result.result as? CoachRetailAccountWxInfoRetDTO
                }

                "70001" -> {
                    WithdrawCommonDialog(this@WithdrawActivity, 2) {
                        val verifyIdIntent = Intent(this@WithdrawActivity, VerifyIdActivity::class.java)
                        verifyIdIntent.putExtra("type","bindWx")
                        startActivityForResult(verifyIdIntent, 888)
                    }.show()

                    result.result as? CoachRetailAccountWxInfoRetDTO
                }
                else -> {
                    result.result as? CoachRetailAccountWxInfoRetDTO
                }
            }

            if (tmpResult != null) {

                if (tmpResult.headUrl!!.isNotEmpty()) {
                    bindPic.visibility = View.VISIBLE
                    Glide.with(this@WithdrawActivity).load(tmpResult.headUrl).into(bindPic)

                } else {
                    bindPic.visibility = View.GONE
                }
                if (tmpResult.nickname!!.isNotEmpty()) {
                    bindName.text = tmpResult.nickname
                    bindWechat.text = "重新绑定"
                    bindWechat.delegate.backgroundColor =
                            Color.parseColor("#F5BE3F")
                } else {
                    bindName.text = ""
                    bindWechat.text = "立即绑定"
                    bindWechat.delegate.backgroundColor =
                            Color.parseColor("#00CA84")
                }
            }
        }
    }

    /**
     * 获取钱包信息
     */
    private fun getWalletInfo() {
        // Only code 200 with a non-null result updates the screen.
        doRequest {
            IdeaApi.getStuApiServiceByCoroutines().getWalletInfo(ctl_token).apply {

                if (this.code!!.trim() == "200") {
                    if (result != null) {
                        // Clearing the field fires afterTextChanged, which resets isWithdraw, so a
                        // finished withdrawal cannot be resubmitted without new input.
                        withdrawMoneyNum.setText("")
                        // Shown rounded half-up to two places, so 12.345 displays as 12.35, while
                        // leftNum keeps the unrounded balance.
                        withdrawMoney.text = (this.result?.balance?.setScale(2, RoundingMode.HALF_UP) ?: "0.00").toString()
                        leftNum = this.result!!.balance!!
                    }
                }
            }
        }

    }

    /**
     * Sends the WeChat code with smsCode and the logged-in mobile, shows the returned avatar and
     * nickname, then dismisses the loading dialog, shows the server message and reloads the
     * account via initWxInfo. Only a non-empty nickname clears smsCode and isClickBind, so without
     * one a later resume with a new stored code binds again.
     */
    private fun bindWeChat(code: String) {
        LoadDialog.show(this@WithdrawActivity)
        doRequest {
            val dto = CoachRetailWalletBingdingWxParamDTO(code, smsCode, Infos.parserLoginData().mobile)
            IdeaApi.getStuApiServiceByCoroutines().bandingWx(ctl_token, dto).apply {
                if (result != null) {
                    val tmpResult = result as CoachRetailAccountWxInfoRetDTO
                    if (tmpResult.headUrl!!.isNotEmpty()) {
                        bindPic.visibility = View.VISIBLE
                        Glide.with(this@WithdrawActivity).load(tmpResult.headUrl).into(bindPic)
                    } else {
                        bindPic.visibility = View.GONE
                    }
                    if (tmpResult.nickname!!.isNotEmpty()) {
                        bindName.visibility = View.VISIBLE
                        bindName.text = tmpResult.nickname
                        bindWechat.text = "重新绑定"
                        bindWechat.delegate.backgroundColor =
                                Color.parseColor("#F5BE3F")

                        smsCode = ""
                        isClickBind = false

                    }
                }

                LoadDialog.dismiss(this@WithdrawActivity)
                ToastUtils.normal(this.message)
                initWxInfo()
            }
        }
    }

    /**
     * The stored code is consumed once and reset to empty, so the next resume does not bind again.
     */
    override fun onResume() {
        super.onResume()
        val code = SpUtils.getString(this@WithdrawActivity, "WxCode", "")

        Log.i("Withdraw",code)

        if (!TextUtils.isEmpty(code) && isClickBind) {
            bindWeChat(code)
            SpUtils.putString(this@WithdrawActivity, "WxCode", "")
        }
    }
    /**
     * Limits the amount to digits with at most one point and two decimals, no leading point, no
     * digit after a lone leading zero, and a value not above Int.MAX_VALUE. Returning an empty
     * string rejects the inserted text; returning null keeps it as typed.
     */
    class CashierInputFilter : InputFilter {

        var mPattern: Pattern

        init {
            mPattern = Pattern.compile("([0-9]|\\.)*")
        }

        override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned,
                dstart: Int,
                dend: Int
        ): CharSequence? {

            val sourceText = source.toString()
            val destText = dest.toString()
            //验证删除等按键
            if (TextUtils.isEmpty(sourceText)) {
                // An empty source means a deletion, and returning empty lets it go through.
                return ""
            }
            //验证非数字或者小数点的情况
            val matcher = mPattern.matcher(source)
            // Once the field already holds a point, a second point is refused.
            if (destText.contains(POINTER)) {
                if (!matcher.matches()) {
                    return ""
                } else {
                    if (POINTER == source.toString()) {  //已经输入小数点的情况下，只能输入数字
                        return ""
                    }
                    //验证小数点精度，保证小数点后只能输入两位
                    val index = destText.indexOf(POINTER)
                    // Counts characters from the point to the edit position. Example: in 12.3 the
                    // point is at 2; typing at the end gives dend 4 and length 2, so 12.34 is
                    // allowed, but the next digit gives length 3 and is refused.
                    val length = dend - index
                    if (length > POINTER_LENGTH) {
                        return ""
                    }
                }
            } else {
                if (!matcher.matches()) {
                    return ""
                } else if (POINTER == source.toString() && TextUtils.isEmpty(destText)) { //首位不能输入小数点
                    return ""
                } else if (POINTER != source.toString() && ZERO == destText && dstart == 1) {
                    return ""
                }
            }

            // Joins the existing and new text as if appended; a value over the limit returns the
            // replaced span of dest, which leaves the text as it was.
            val i = "$destText$sourceText".toDouble()
            if (i > MAX_VALUE) {
                return dest.subSequence(dstart, dend)
            }
            return null
        }

        companion object {
            private const val MAX_VALUE = Int.MAX_VALUE
            private const val POINTER_LENGTH = 2
            private const val POINTER = "."
            private const val ZERO = "0"
        }
    }
}
