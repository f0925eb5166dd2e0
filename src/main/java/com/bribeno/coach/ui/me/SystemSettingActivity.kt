/*
 * Builds the settings screen: rows that open account safety, message settings (shown only to inner
 * coaches) and two agreement pages, a version row and a logout button. On init, getVersion asks
 * the server for a version record; its success callback sets updateInfo and isUpdate, and the
 * version row's click handler reads them to either start an update or show a toast. update passes
 * the record to UpdateAppUtils and registers one UpdateAppReceiver for download-complete
 * broadcasts, which onDestroy unregisters. Logout clears stored login values and a cache
 * directory, finishes the activity stack and restarts at the splash screen.
 */
package com.bribeno.coach.ui.me

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.base.BasicResponse
import com.bribeno.coach.bean.VersionInfo
import com.bribeno.coach.bean.paramter.VersionParam
import com.bribeno.coach.manage.ActivityStack
import com.bribeno.coach.manage.Infos
import com.bribeno.coach.net.CommonObserver
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.ui.SplashActivity
import com.bribeno.coach.ui.WebViewActivity
import com.bribeno.coach.utils.FileUtil
import com.bribeno.coach.utils.PackageUtils
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.ToastUtils
import com.bribeno.coach.utils.UiUtils
import com.bribeno.coach.utils.autoupdate.UpdateAppReceiver
import com.bribeno.coach.utils.autoupdate.UpdateAppUtils
import com.bribeno.coach.widget.dialog.ExitDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 系统设置
 */
class SystemSettingActivity : BaseActivity(){

    override fun getLayoutId(): Int {
        return R.layout.activity_system_setting
    }

    /**
     * Created only by update, and only on its first call; it stays null if no update is started,
     * which is why onDestroy checks it before unregistering.
     */
    private var receiver: UpdateAppReceiver? = null

    override fun onDestroy() {
        // Copied to a local val so the null check smart-casts the mutable property.
        val receiver = this.receiver
        if (receiver != null) {
            unregisterReceiver(receiver)
        }
        super.onDestroy()
    }

    override fun init(savedInstanceState: Bundle?) {
        setContentView("系统设置",true)
        val info = Infos.parserLoginData()

        findViewById<LinearLayout>(R.id.account_safe).setOnClickListener {
            startActivity(Intent(this@SystemSettingActivity,AccountSafeActivity::class.java))
        }

        //内部教练才可见
        val view = findViewById<LinearLayout>(R.id.msg_notify_setting)
        // When no login data is parsed, info is null, null == true is false, and the row stays
        // hidden.
        view.visibility = if (info?.isInnerCoach == true) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.msg_notify_setting).setOnClickListener{
            startActivity(Intent(this,MessageSettingActivity::class.java))
        }
        //用户服务协议
        findViewById<LinearLayout>(R.id.user_service_agreement).setOnClickListener {
            WebViewActivity.startActivity(
                this@SystemSettingActivity,
                "https://app.example/ui/shops/vipCoach/coach/agreement?type=1",
                "用户使用协议"
            )
        }
        //用户隐私政策
        findViewById<LinearLayout>(R.id.privacy_agreement).setOnClickListener {
            WebViewActivity.startActivity(
                this@SystemSettingActivity,
                "https://app.example/ui/shops/vipCoach/coach/agreement?type=2",
                "隐私协议"
            )
        }

        findViewById<TextView>(R.id.versionTxt).text = "当前版本（${PackageUtils.getVersionName(UiUtils.getContext())}）"
        // isUpdate and updateInfo are set only by the getVersion response, so a tap before it
        // arrives shows the "latest version" toast.
        findViewById<LinearLayout>(R.id.versionArea).setOnClickListener {
            if (isUpdate){
                updateInfo?.let { update(it) }
            }else{
                ToastUtils.normal("当前已是最新版本")
            }
        }
        findViewById<Button>(R.id.btn_login_off).setOnClickListener {
            ExitDialog(this){
                loginOut()
            }.show()
        }
        // Called after every listener is attached, so the response only has to toggle the
        // updateTxt badge and the two update fields.
        getVersion()
    }

    private var updateInfo: VersionInfo? = null
    /**
     * Becomes true only together with a non-null updateInfo that has a non-empty packageAddress.
     */
    private var isUpdate: Boolean = false //是否需要更新
    /**
     * 退出登录
     */
    internal fun loginOut() {
        try {
            // Empties the saved token, password flag, logged-in flag and user info, so the next
            // start treats the user as logged out.
            SpUtils.putString(this, "token", "")
            SpUtils.putBoolean(this, "savepwd", false)
            SpUtils.putBoolean(UiUtils.getContext(), "logined", false)
            SpUtils.putString(this, "STU_TOKEN", "")
            SpUtils.putString(this, "userInfo", "")

            //清楚缓存
            val cacheDir = FileUtil.getWeexCacheDir()
            FileUtil.deleteFile(cacheDir)

            val i = Intent(this, SplashActivity::class.java)
            // Every activity tracked by ActivityStack is finished before the splash screen starts,
            // so Back cannot return to logged-in screens.
            ActivityStack.getInstance().finishAllActivity()
            startActivity(i)
        } catch (e: java.lang.Exception) {
        }

    }

    private fun getVersion(){
        SpUtils.putBoolean(this, "UseUpdate", true)
        val versionBean = VersionParam().apply {
            type = 1
            version = PackageUtils.getVersionName(UiUtils.getContext())
        }
        IdeaApi.getApiService().getVersion(versionBean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<BasicResponse<VersionInfo>>(this,false,true){
                override fun onSuccess(response: BasicResponse<VersionInfo>) {
                    val result = response.result
                    // A null result and a result with a null or empty packageAddress both count as
                    // no update: the badge is hidden and isUpdate is false.
                    if (result == null){
                        findViewById<TextView>(R.id.updateTxt).visibility = View.GONE
                        isUpdate = false
                    }else{
                        if (result.packageAddress.isNullOrEmpty()){
                            isUpdate = false
                            findViewById<TextView>(R.id.updateTxt).visibility = View.GONE
                        }else{
                            updateInfo = result
                            isUpdate = true
                            findViewById<TextView>(R.id.updateTxt).visibility = View.VISIBLE
                        }
                    }
                }

                // On failure only the badge is hidden. isUpdate keeps its earlier value, which is
                // false unless a previous response set it.
                override fun onFail(e: Throwable) {
                    super.onFail(e)
                    findViewById<TextView>(R.id.updateTxt).visibility = View.GONE
                }

                override fun onErrorCustom(response: BasicResponse<VersionInfo>?) {
                    super.onErrorCustom(response)
                    findViewById<TextView>(R.id.updateTxt).visibility = View.GONE
                }


            })
    }

    private fun update(versionInfo: VersionInfo) {

        val appName = versionInfo.versionName
        versionInfo.updateMode = versionInfo.updateMode
        UpdateAppUtils
            .from(this as AppCompatActivity)
            .serverVersionName(appName)//服务器新版本名称
            .checkBy(1001)//检测更新方式
            .apkPath(versionInfo.packageAddress)
            .updateInfo(versionInfo.updateContents)
            .isForce(TextUtils.equals(versionInfo.updateMode.toString() + "", "1"))//是否强制更新
            .update()

        //注册接收下载完成的广播接收器
        if (receiver == null) {
            val updateReceiver = UpdateAppReceiver(this)
            receiver = updateReceiver
            registerReceiver(updateReceiver, IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"))
        }
    }
}
