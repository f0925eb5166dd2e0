/*
 * Runs a one-tap phone-number login through the JVerification SDK and falls back to LoginActivity
 * whenever that path cannot finish. requestPermissions asks for a phone permission on API 23 and
 * above and then hands off to loginAuth. loginAuth checks the network, shows a LoadDialog,
 * installs the custom authorization page built by getPortraitConfig, and starts the SDK flow. On
 * success code 6000, the SDK token is exchanged with the backend for a coach token, which is saved
 * through SpUtils and announced on EventBus. Other codes show a toast, reopen LoginActivity and
 * dismiss the SDK page, except 6002, which does nothing.
 */
package com.bribeno.coach.utils

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.PrivacyBean
import cn.jiguang.verifysdk.api.VerifyListener

import com.bribeno.coach.R
import com.bribeno.coach.bean.repo.CoachOneTouchTokenParamDTO
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.ui.login.LoginActivity
import com.bribeno.coach.widget.LoadDialog
import com.bribeno.coach.App
import com.bribeno.coach.base.BasicResponse
import com.bribeno.coach.bean.repo.CoachJPushResultDto
import com.bribeno.coach.event.RefreshInfoEvent
import com.bribeno.coach.event.SelectFragmentEvent
import com.bribeno.coach.net.CommonObserver
import com.tbruyelle.rxpermissions2.Permission

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

object JVerificationUtil {
    /**
     * Tag used for every Log.d call in this object.
     */
    val TAG : String = "JVerificationUtil"
    /**
     * Entry point for one-tap login; a FragmentActivity is required because both the permission
     * helper and the fallback intents use it.
     */
    fun requestPermissions(activity: FragmentActivity){
        // Below API 23 permissions are granted at install time, so the flow goes straight to
        // loginAuth.
        if(Build.VERSION.SDK_INT >= 23){
            val strings = arrayOfNulls<String>(2)
            strings[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE
            // Only strings[1] reaches request below; for example, on API 33 it is
            // READ_PHONE_NUMBERS, and on API 28 it is READ_PHONE_STATE.
            if (Build.VERSION.SDK_INT >= 30) {
                strings[1] = Manifest.permission.READ_PHONE_NUMBERS
            }else{
                strings[1] = Manifest.permission.READ_PHONE_STATE
            }
            // A grant continues to one-tap login. Both kinds of denial open the normal
            // LoginActivity, and if the caller is already LoginActivity it finishes, so the new
            // instance takes its place.
            PermissionsUtil.from(activity)
                .setListener(object : PermissionsListener {
                    override fun onGranted(permission: Permission) {
                        loginAuth(activity)
                    }

                    override fun onDeniedWithoutAskNeverAgain(permission: Permission) {
                        val intent = Intent(activity, LoginActivity::class.java)
                        activity.startActivity(intent)
                        if(activity is LoginActivity){
                            activity.finish()
                        }
                    }

                    override fun onDeniedWithAskNeverAgain(permission: Permission?) {
                        val intent = Intent(activity, LoginActivity::class.java)
                        activity.startActivity(intent)
                        if(activity is LoginActivity){
                            activity.finish()
                        }
                    }

                })
                .request(strings[1]!!)
        }else{
            loginAuth(activity)
        }
    }

    /**
     * Runs the SDK authorization page; the VerifyListener receives the outcome, and the
     * AuthPageEventListener receives page events.
     */
    private fun loginAuth(activity: FragmentActivity){
        // 判断当前网络环境是否支持认证
        if (!JVerificationInterface.checkVerifyEnable(activity)) {
            // When the network cannot be verified, only a toast is shown; the LoadDialog is not
            // opened yet, so nothing needs dismissing.
            ToastUtils.error("当前网络环境不支持认证,请打开移动流量（蜂窝）!")
            return
        }
        // The dialog stays up until the VerifyListener fires or the page reports event cmd 2.
        LoadDialog.show(activity)
        // 设置自定义授权登录界面
        setUIConfig(activity)
        // setUIConfig has just registered the page style, so it must stay ahead of this call for
        // the custom views to appear.
        JVerificationInterface.loginAuth(UiUtils.getContext(), false,
            //认证结果回调
            VerifyListener { code, content, operator ->
                LoadDialog.dismiss(activity)
                Log.d(TAG,"[VerifyListener]. ["+code+"]message=" + code + " [" + content + "]message=" + content + " [" + operator + "]message=" + operator + " ")
                // Only 6000 counts as success; content is then the token wrapped in
                // CoachOneTouchTokenParamDTO and sent to jpushLogin on the io scheduler, with
                // results observed on the main thread.
                if(code == 6000){
                    //认证成功
                    IdeaApi.getApiStuNoTokenService()
                        .jpushLogin(CoachOneTouchTokenParamDTO(content))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : CommonObserver<BasicResponse<CoachJPushResultDto>>(activity,"登录中...") {
                            // On a non-null result, stores isAgreed=true, calls App.initSecret,
                            // saves ctl_token as STU_TOKEN, then posts a SelectFragmentEvent with
                            // the saved selectIndex (default 0) and a RefreshInfoEvent(true).
                            override fun onSuccess(response: BasicResponse<CoachJPushResultDto>?) {
                                //登录
                                if(response != null && response.result != null){
                                    var loginBean = response.result!!
                                    SpUtils.putBoolean(UiUtils.getContext(), "isAgreed", true)

                                    App.initSecret()

                                    SpUtils.putString(UiUtils.getContext(), "STU_TOKEN", loginBean.ctl_token)
                                    SpUtils.getInt(UiUtils.getContext(), "selectIndex", 0)

                                    EventBus.getDefault()
                                        .post(SelectFragmentEvent(SpUtils.getInt(UiUtils.getContext(),
                                            "selectIndex", 0)))
                                    EventBus.getDefault().post(RefreshInfoEvent(true))
                                }else{
                                    //返回结果为空
                                    SpUtils.putString(UiUtils.getContext(), "STU_TOKEN", "")
                                    // A null response or result clears STU_TOKEN to an empty
                                    // string; both branches then fall through to the dismissal
                                    // below.
                                    ToastUtils.error("一键登录失败，请重试")
                                }


                                // Runs for both branches of onSuccess, closing the SDK page and
                                // finishing a LoginActivity caller.
                                JVerificationInterface.dismissLoginAuthActivity()
                                if(activity is LoginActivity){
                                    activity.finish()
                                }
                            }

                            // The superclass handles the error first; this override only closes
                            // the SDK page and leaves the caller open.
                            override fun onError(e: Throwable) {
                                super.onError(e)
                                JVerificationInterface.dismissLoginAuthActivity()
                            }

                            // Server-reported failure: the server message is shown when present,
                            // otherwise the generic retry text.
                            override fun onErrorCustom(response: BasicResponse<CoachJPushResultDto>?) {
                                super.onErrorCustom(response)
                                ToastUtils.normal(response?.message ?: "一键登录失败，请重试")
                                JVerificationInterface.dismissLoginAuthActivity()
                            }

                        })
                }else if(code == 2016){
                    // Codes 2016, 2010, 6001, 6006, 2003, 2005 and any unlisted code share one
                    // fallback, where only the toast text differs: open LoginActivity, finish a
                    // LoginActivity caller, and close the SDK page.
                    ToastUtils.normal("当前网络环境不支持认证")
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                    if(activity is LoginActivity){
                        activity.finish()
                    }
                    JVerificationInterface.dismissLoginAuthActivity()
                }else if(code == 2010){
                    ToastUtils.normal("未开启读取手机状态权限")
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                    if(activity is LoginActivity){
                        activity.finish()
                    }
                    JVerificationInterface.dismissLoginAuthActivity()
                }else if(code == 6001){
                    ToastUtils.normal("网络异常，请检查网络设置")
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                    if(activity is LoginActivity){
                        activity.finish()
                    }
                    JVerificationInterface.dismissLoginAuthActivity()
                }else if (code == 6006){
                    ToastUtils.normal("预取号结果超时，需要重新预取号")
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                    if(activity is LoginActivity){
                        activity.finish()
                    }
                    JVerificationInterface.dismissLoginAuthActivity()
                }else if(code == 6002){
                    //用户取消登录 不处理

                }else if (code == 2003){
                    // Code 6002, just above, has an empty branch, so the SDK page and the caller
                    // are left as they are.
                    ToastUtils.normal("网络连接不通")
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                    if(activity is LoginActivity){
                        activity.finish()
                    }
                    JVerificationInterface.dismissLoginAuthActivity()
                }else if (code == 2005){
                    ToastUtils.normal("请求超时")
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                    if(activity is LoginActivity){
                        activity.finish()
                    }
                    JVerificationInterface.dismissLoginAuthActivity()
                }else{
                    // Any code not matched above ends here with a generic retry message.
                    ToastUtils.normal("操作失败，请重试")
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                    if(activity is LoginActivity){
                        activity.finish()
                    }
                    JVerificationInterface.dismissLoginAuthActivity()
                }
            }
            //设置授权页的点击事件回调
            ,object : AuthPageEventListener() {
                // Every page event is logged; only cmd 2 also dismisses the LoadDialog.
                override fun onEvent(cmd:Int,msg:String){
                    Log.d(TAG,"[onEvent]. ["+cmd+"]message=" + msg )
                    if(cmd == 2){
                        LoadDialog.dismiss(activity)
                    }
                }
            }
        )
    }

    /**
     * 设置自定义UI
     */
    private fun setUIConfig(activity: FragmentActivity){
        //设置授权界面样式
        val config: JVerifyUIConfig = getPortraitConfig(activity)
        // The configuration is registered globally with the SDK and is rebuilt on each login
        // attempt, so each attempt gets new custom view instances.
        JVerificationInterface.setCustomUIWithConfig(config)
    }

    /**
     * Builds the portrait authorization page from three custom views, two agreement links and the
     * builder's layout and colour options.
     */
    private fun getPortraitConfig(activity: FragmentActivity): JVerifyUIConfig {
        val builder = JVerifyUIConfig.Builder()
        // Close button at the top left; its click handler, added below, only dismisses the SDK
        // page.
        val closeBtn = ImageButton(UiUtils.getContext())
        closeBtn.setImageResource(R.mipmap.icon_gbym)
        closeBtn.setBackgroundColor(Color.WHITE)
        val closeBtnLp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        // Margins are given in dp and converted with dp2Pix, for example 20dp at density 3.0
        // becomes 60px.
        closeBtnLp.setMargins(dp2Pix(UiUtils.getContext(), 41F), dp2Pix(UiUtils.getContext(), 20F), 0, 0)
        closeBtn.layoutParams = closeBtnLp

        //logo
        val logoView = ImageView(UiUtils.getContext())
        // Logo centred horizontally 110dp from the top, added without a click handler.
        logoView.setImageResource(R.mipmap.icon_jpush_logo)
        val logoLp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        logoLp.addRule(RelativeLayout.CENTER_HORIZONTAL)
        logoLp.setMargins(0, dp2Pix(UiUtils.getContext(), 110F), 0, 0)
        logoView.layoutParams = logoLp

        //其他登录方式
        val loginOtherTv = TextView(UiUtils.getContext())
        val loginOtherTvLp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        loginOtherTvLp.addRule(RelativeLayout.CENTER_HORIZONTAL)
        // The "other login" text sits centred 490dp down; tapping it closes the SDK page and opens
        // LoginActivity.
        loginOtherTvLp.setMargins(0, dp2Pix(UiUtils.getContext(), 490F), 0, 0)
        loginOtherTv.text = "其他方式登录"
        loginOtherTv.setTextColor(Color.parseColor("#53CB85"))
        loginOtherTv.textSize = 15f
        loginOtherTv.layoutParams = loginOtherTvLp


        //添加自定义loading
        val loadingView = ImageView(UiUtils.getContext())
        loadingView.setImageResource(R.drawable.umcsdk_load_dot_white)
        val loadingLp: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        loadingLp.addRule(RelativeLayout.CENTER_IN_PARENT)
        loadingView.layoutParams = loadingLp
        //加载动画
        val loadingARtion: Animation = AnimationUtils.loadAnimation(UiUtils.getContext(), R.anim.umcsdk_anim_loading)

        // The two agreement entries passed to setPrivacyNameAndUrlBeanList, each a title, its URL
        // and a joining string.
        val privacyName = ArrayList<PrivacyBean>()
        privacyName.add(PrivacyBean("《用户使用协议》","https://app.example/ui/shops/vipCoach/coach/agreement?type=1", "和"))
        privacyName.add(PrivacyBean("《隐私政策》","https://app.example/ui/shops/vipCoach/coach/agreement?type=2","、"))



        // The privacy checkbox starts unticked (setPrivacyState(false)), and enableHintToast
        // supplies the toast that tells the user they have not ticked the agreements. Vertical
        // placement comes from setNumFieldOffsetY(333), setSloganOffsetY(373),
        // setLogBtnOffsetY(436) and setPrivacyOffsetY(52), while the custom views are placed by
        // their own margins.
        builder
            .setNavHidden(true) //导航栏隐藏     true  false
            .setLogoHidden(true)//logo是否隐藏  true    false
            .setNeedCloseAnim(false) //关闭授权页时是否需要动画  true   false
            .setNeedStartAnim(true)
            .setNumberColor(Color.parseColor("#333333")) //手机号字体颜色
            .setNumberSize(30)  //手机号字体大小
            .setSloganTextSize(13) // 设置slogan文字大小
            .setSloganTextColor(Color.parseColor("#999999")) //slogan文字颜色
            .setSloganOffsetY(373)
            .setLogBtnText("一键登录") //登录按钮文字
            .setLogBtnTextColor(Color.parseColor("#ffffff"))  //登录按钮文字颜色
            .setLogBtnTextSize(17) //按钮字体大小
            .setLogBtnHeight(43)  //登录按钮高度
            .setLogBtnWidth(300)
            .setLogBtnImgPath("jpush_login_check_bg") //登录按钮的背景
            .enableHintToast(true,Toast.makeText(UiUtils.getContext(), "您未勾选用户协议与隐私政策", Toast.LENGTH_SHORT))
            .setPrivacyNameAndUrlBeanList(privacyName)
            .setPrivacyWithBookTitleMark(true)   // 开启书名号
            .setPrivacyUnderlineText(false) //协议文字是否带下划线
            .setPrivacyText("我已阅读并同意", "")  //协议文本的前后缀
            .setPrivacyOffsetX(30) //协议文本距离左边距
            .setPrivacyOffsetY(52)
            .setPrivacyTextWidth(260)
            .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#53CB85"))
            .setPrivacyCheckboxSize(18) //tick大小
            .setPrivacyCheckboxInCenter(false) // 复选框和认证条款是否居中，当协议有多行时，设置checkbox相对于第一行文字靠上或者居中对齐，true    false
            .setUncheckedImgPath("icon_accept_cb_unchecked")  //未选中的勾选图
            .setCheckedImgPath("icon_accept_cb_checked") // 选中的勾选图
            .setLogoOffsetY(50)  //显示logo的y轴位置
            .setNumFieldOffsetY(333)
            .setLogBtnOffsetY(436)  // 登录按钮y轴位置
            .setPrivacyTextSize(13) //协议文字大小
            .setPrivacyState(false) // 认证界面协议的checkbox默认是否勾选  true    false
            .setNavTransparent(true)  //导航栏是否透明  true  false
            .setStatusBarHidden(false)
            .setStatusBarTransparent(true)  //是否透明状态栏  true false
            .setVirtualButtonTransparent(true)
            .setPrivacyVirtualButtonTransparent(true)
            .setStatusBarDarkMode(true) // 状态栏深色模式  true false
            //添加自定义控件
            .addCustomView(closeBtn, true) { context, view ->
                JVerificationInterface.dismissLoginAuthActivity()
            }
            .addCustomView(logoView,false,null)
            .addCustomView(loginOtherTv,false){context, view ->
                JVerificationInterface.dismissLoginAuthActivity()

                activity.startActivity(Intent(activity, LoginActivity::class.java))
            }


        // The returned config is used only by setUIConfig.
        val config = builder.build()
        return config
    }
    /**
     * Multiplies by screen density and adds 0.5 before truncating, which rounds positive values;
     * for example, 41dp at density 2.75 gives 112.75+0.5=113.25, then 113.
     */
    private fun dp2Pix(context: Context, dp: Float): Int {
        var f32dp = dp
        // If reading the display metrics throws, the unscaled dp value is truncated and returned,
        // so 41F gives 41.
        try {
            val scale = context.resources.displayMetrics.density
            f32dp = scale * dp + 0.5f
        } catch (e: Exception) {
        }
        return f32dp.toInt()
    }
}
