package com.bribeno.coach.utils

import android.content.Context
import android.graphics.Bitmap

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Sharing to WeChat and opening the app's mini program. scene 0 sends to a chat, 1 posts to
 * Moments.
 */
object WeChatShareUtil {
    private const val APP_ID = "YOUR_WX_APP_ID"

    /** Original id (gh_...) of the mini program opened by WxjumpToMiniProgram. */
    private const val MINI_PROGRAM_ID = "YOUR_WX_MINI_PROGRAM_ID"

    /** Long side of the preview picture attached to an image share. */
    private const val THUMB_SIZE = 150

    private var api: IWXAPI? = null

    /**
     * The WeChat API registered with the app id, created on first use.
     */
    fun getWXAPI(context: Context): IWXAPI? {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context.applicationContext, APP_ID, true)
            api?.registerApp(APP_ID)
        }
        return api
    }

    /**
     * True when WeChat is installed; otherwise a toast asks to install it.
     */
    fun judgeCanGo(context: Context): Boolean {
        if (getWXAPI(context)?.isWXAppInstalled != true) {
            ToastUtils.normal("请先安装微信应用")
            return false
        }
        return true
    }

    fun WxTextShare(context: Context, text: String?, scene: Int) {
        val message = WXMediaMessage(WXTextObject(text))
        message.description = text
        send(context, "text", message, scene)
    }

    fun WxBitmapShare(context: Context, bitmap: Bitmap, scene: Int) {
        val message = WXMediaMessage(WXImageObject(bitmap))
        val scale = THUMB_SIZE.toFloat() / Math.max(bitmap.width, bitmap.height)
        val thumb = Bitmap.createScaledBitmap(
            bitmap,
            Math.max(1, (bitmap.width * scale).toInt()),
            Math.max(1, (bitmap.height * scale).toInt()),
            true
        )
        message.setThumbImage(thumb)
        // createScaledBitmap returns the source itself when no scaling is needed.
        if (thumb !== bitmap) thumb.recycle()
        send(context, "img", message, scene)
    }

    /**
     * Opens the released version of the mini program at its home page.
     */
    fun WxjumpToMiniProgram(context: Context) {
        val req = WXLaunchMiniProgram.Req()
        req.userName = MINI_PROGRAM_ID
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        getWXAPI(context)?.sendReq(req)
    }

    private fun send(context: Context, type: String, message: WXMediaMessage, scene: Int) {
        val req = SendMessageToWX.Req()
        req.transaction = type + System.currentTimeMillis()
        req.message = message
        req.scene = if (scene == 1) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        getWXAPI(context)?.sendReq(req)
    }
}
