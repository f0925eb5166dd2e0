/*
 * Activity that receives results handed back by the WeChat SDK and then closes itself. onCreate
 * and onNewIntent pass the incoming intent to IWXAPI.handleIntent, which calls back onReq or
 * onResp on this handler. For a login authorization response, the returned code is saved through
 * SpUtils under WxCode. The helpers getAccessToken and getUserInfo chain two asynchronous OkHttp
 * requests. The first exchanges a code for an access token and openid, and the second fetches
 * profile JSON and stores it in the wxUserInfo preferences.
 */
package com.bribeno.coach.wxapi

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.UiUtils
import com.bribeno.coach.utils.log.LogUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    /**
     * Created in onCreate. onNewIntent relies on it already existing, because that callback
     * reaches an activity instance that is already running.
     */
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)

        // A thrown exception is only printed, and finish is then not reached because it is called
        // only from onResp and getUserInfo's callback.
        try {
            val intent = intent
            api?.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this newer intent instead of the one that
        // started the activity.
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {

    }
    override fun onResp(baseResp: BaseResp?) {
        LogUtils.e("onResp == ${baseResp?.errCode},type == ${baseResp?.type}")
        // The response type is checked before each cast, so each cast matches the SDK's response
        // class; null or other types go straight to finish.
        if (baseResp != null && baseResp.type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            val wxLaunchMiniProgramResp = baseResp as WXLaunchMiniProgram.Resp
            val extMsg = wxLaunchMiniProgramResp.extMsg

        } else if (baseResp != null && baseResp.type == ConstantsAPI.COMMAND_SENDAUTH)  {
            val resp = baseResp as SendAuth.Resp
            val code = resp.code
            // A null or empty code is not stored, which leaves any previously saved WxCode in
            // place.
            if (code?.isNotEmpty() == true) {
                SpUtils.putString(UiUtils.getContext(), "WxCode", code)
            }
        }
        finish()
    }

    // 通过code获取access_token
    private fun getAccessToken(code: String) {
        // The code is appended without URL encoding to the token endpoint's query, along with the
        // app credentials and grant_type authorization_code.
        val path = StringBuffer()
        path.append("https://api.weixin.qq.com/sns/oauth2/access_token")
            .append("?appid=").append("YOUR_WX_APP_ID")
            .append("&secret=").append("YOUR_WX_APP_SECRET")
            .append("&code=").append(code)
            .append("&grant_type=authorization_code")
        val client = OkHttpClient()
        // 创建一个Request
        val request = Request.Builder().url(path.toString()).get().build()
        val call = client.newCall(request)
        // 异步请求，enqueue方法会自动放到子线程中执行
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("onFailure1", call.toString())
            }
            override fun onResponse(call: Call, response: Response) {
                // string() reads the whole body into memory and can be called only once per
                // response.
                val resp = response.body()!!.string()
                var accessToken: String? = null
                var openId: String? = null
                try {
                    val jsonObject = JSONObject(resp)
                    accessToken = jsonObject.getString("access_token")
                    openId = jsonObject.getString("openid")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // The user-info request starts only from this callback, so the two network calls
                // always run one after the other.
                getUserInfo(accessToken!!, openId!!)
            }
        })
    }

    // 通过access_token和openId获取用户微信信息
    private fun getUserInfo(access: String, openid: String) {
        val path = "https://api.weixin.qq.com/sns/userinfo?access_token=$access&openid=$openid"
        val client = OkHttpClient()
        // 创建一个Request
        val request = Request.Builder().url(path).get().build()
        val call = client.newCall(request)
        // 异步请求，enqueue方法会自动放到子线程中执行
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("onFailure2", call.toString())
            }
            override fun onResponse(call: Call, response: Response) {
                val userInfo = response.body()!!.string()
                Log.e("onResponse2", userInfo)
                // This runs on the OkHttp thread, so commit's synchronous write does not block the
                // UI; the raw JSON text is stored unparsed under responseInfo.
                val sp: SharedPreferences = getSharedPreferences("wxUserInfo", Context.MODE_PRIVATE)
                val editor: SharedPreferences.Editor = sp.edit()
                editor.putString("responseInfo", userInfo)
                editor.commit()
                finish()
            }
        })
    }
}
