/*
 * Kotlin extension and top-level helpers shared across the app. They finish SmartRefreshLayout
 * states, convert dp and sp, queue a video file on a VOD upload client, launch coroutine requests
 * that toast on failure, unwrap server responses by status code, load images with Glide and attach
 * click listeners. Response handling converges on the two getMyResult functions, which return the
 * payload only on the success code and otherwise toast or tear down the logged-in state. The
 * helpers keep no state of their own; the response handlers reach preferences, the activity stack
 * and EventBus through app-wide singletons.
 */
package com.bribeno.coach.utils

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView

import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.VodInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget
import com.bribeno.coach.base.BasicResponse
import com.bribeno.coach.base.BasicStuResponse
import com.bribeno.coach.event.ReloadEvent
import com.bribeno.coach.manage.ActivityStack
import com.bribeno.coach.ui.login.LoginActivity
import com.bribeno.coach.widget.LoadDialog
import com.bribeno.coach.widget.dialog.SignInDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

//结束刷新和加载更多
fun SmartRefreshLayout.endRequest() {
    // Each finish call is made only for the state actually running, so calling this when nothing
    // is refreshing or loading does nothing.
    if (isRefreshing) {
        finishRefresh()
    }
    if (isLoading) {
        finishLoadMore()
    }
}

//数值转换为dp sp
val Float.dp: Float
    get() {
        // Uses the system display metrics rather than a Context's, so no Context is needed; at
        // density 2.0, 16f.dp gives 32f.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, this,
            Resources.getSystem().displayMetrics
        )
    }

val Int.dp: Float
    get() {
        return this.toFloat().dp
    }

val Float.sp: Float
    get() {
        // Scales by the system font-scaled density, so the result follows the user's font size
        // setting as well as the screen density.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, this,
            Resources.getSystem().displayMetrics
        )
    }

val Int.sp: Float
    get() {
        return this.toFloat().sp
    }


/**
 * Builds a VodInfo from the file name and the given title, with a fixed category, a blank
 * description and one blank tag, queues the file by absolute path and returns the client so calls
 * can be chained.
 */
fun VODUploadClientImpl.addFile(file: File,title:String):VODUploadClientImpl{
    val vodInfo = VodInfo().apply {
        fileName = file.name
        setTitle(title)
        desc = ""
        cateId = 19
        tags = arrayListOf("")
    }
    addFile(file.absolutePath,vodInfo)
   return this
}

/**
 * Runs method in a new coroutine of this scope; any Exception it throws is caught here, shown as a
 * generic network-error toast, and also dismisses the LoadDialog when a context was passed.
 */
fun CoroutineScope.doRequest(context: Context? = null,method:suspend  CoroutineScope.() -> Unit) {
    this.launch {
        try {
            method()
        } catch (e:Exception) {
            ToastUtils.normal("网络出错")
            context?.let {
                LoadDialog.dismiss(it)
            }
        }
    }
}

/**
 * Returns result only when code is 1. Codes -7, -2 and -1 clear stored user info, reset the guided
 * and logged-in flags, close the sign-in dialog and post ReloadEvent(true). Code -100 yields null
 * silently, and any other code toasts message. An exception thrown anywhere inside is swallowed
 * and also yields null.
 */
fun <T> BasicResponse<T>.getMyResult():T?{
    try {
        when(this.code){
            -7,-2,-1->{
                AppUtil.clearInfo(UiUtils.getContext())
                SpUtils.putBoolean(UiUtils.getContext(),"isguided",false)
                SpUtils.putBoolean(UiUtils.getContext(),"logined",false)
                SignInDialog.dismissDialog()
                EventBus.getDefault().post(ReloadEvent(true))
            }
            1->{
                return this.result
            }
            -100->{

            }
            else->{
                ToastUtils.normal(this.message)
            }
        }
    }catch (e:Exception){
    }
    return null
}

/**
 * String-coded variant: "200" returns result, any code other than "-1" toasts message, and every
 * path but success returns null.
 */
fun <T> BasicStuResponse<T>.getMyResult():T?{
    try {
        when(this.code){
            "-1"->{
                AppUtil.clearInfo(UiUtils.getContext())
                SpUtils.putBoolean(UiUtils.getContext(),"isguided",false)
                SpUtils.putBoolean(UiUtils.getContext(),"logined",false)
                // For "-1" the user is logged out: every activity on the stack is finished, then
                // LoginActivity starts with a logout extra.
                val i = Intent(UiUtils.getContext(),LoginActivity::class.java)
                i.putExtra("logout","logout")
                // Started from the application context, so it needs a task of its own.
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                ActivityStack.getInstance().finishAllActivity()
                UiUtils.getContext().startActivity(i)
            }
            "200"->{
                return this.result
            }
            else->{
                ToastUtils.normal(this.message)
            }
        }
    }catch (e:Exception){
       
    }
    return null
}

/**
 * Null entries are skipped, so optional views can be passed directly; each view gets its own
 * wrapper that passes that view to l.
 */
fun setClickListener(l: View.OnClickListener, vararg views: View?) {
    for (view: View? in views) {
        //如果有空值，则跳过这次循环，继续下一次
        view ?: continue
        view.setOnClickListener { l.onClick(view) }
    }
}

/**
 * With no arguments all() is vacuously true, so notEmpty() returns true.
 */
fun notEmpty(vararg some:String):Boolean{
    return some.all { it.isNotEmpty() }
}

/**
 * A null counts as empty; as with notEmpty, an empty argument list returns true.
 */
fun notEmptyAndNull(vararg some:String?):Boolean{
    return some.all { it!=null&&it.isNotEmpty() }
}

/**
 * True when target matches none of some, e.g. notSome("a", "b", "c") is true; with no candidates
 * it is also true.
 */
fun notSome(target:String,vararg some:String):Boolean{
    return some.none { it==target }
}

/**
 * Bypasses Glide's memory cache while caching on disk, passes round to CornerTransform and returns
 * the view target.
 */
fun ImageView.loadImgByUrlByRound(url:Any?, round:Float):ViewTarget<ImageView, Drawable> {
    return Glide.with(this).load(url).skipMemoryCache(true)
        .apply(RequestOptions()
            .apply(RequestOptions.bitmapTransform(CenterCrop() as Transformation<Bitmap>))
            .apply(RequestOptions.bitmapTransform(CornerTransform(this.context, round) as Transformation<Bitmap>))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        )
        .into(this)
}

fun ImageView.loadImgByUrlRoundDefault(url:Any?, round:Float,id:Int)
        :ViewTarget<ImageView, Drawable> {
    // Same request as loadImgByUrlByRound plus a placeholder and an error drawable, both taken
    // from the resource id.
    return Glide.with(this).load(url).skipMemoryCache(true)
        .apply(RequestOptions()
            .apply(
                RequestOptions()
                    .placeholder(id)
                    .error(id)
            .diskCacheStrategy(DiskCacheStrategy.ALL))
            .apply(RequestOptions.bitmapTransform(CenterCrop() as Transformation<Bitmap>))
            .apply(RequestOptions.bitmapTransform(CornerTransform(this.context, round) as Transformation<Bitmap>))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        )
        .into(this)
}


fun ImageView.loadImgByUrl(url:Any?):ViewTarget<ImageView, Drawable> {
    return Glide.with(this).load(url)
        .apply(
            RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL))
        .into(this)
}

/**
 * Crops to a circle with full disk caching; unlike the rounded variants, this load does not skip
 * the memory cache.
 */
fun ImageView.loadCircleImgByUrl(url:Any?):ViewTarget<ImageView, Drawable> {
    return Glide.with(this).load(url)
        .apply(
            RequestOptions().apply(RequestOptions.bitmapTransform(CircleCrop() as Transformation<Bitmap>))
                .diskCacheStrategy(DiskCacheStrategy.ALL))
        .into(this)
}

/**
 * Shows defaultId while loading and again when the load fails.
 */
fun ImageView.loadCircleImgByUrl(url:Any?,defaultId:Int):ViewTarget<ImageView, Drawable> {
    return Glide.with(this).load(url)
        .apply(
            RequestOptions()
                .placeholder(defaultId)
                .error(defaultId)
                .apply(
                    RequestOptions.bitmapTransform(
                        CircleCrop() as Transformation<Bitmap>
                    )
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        )
        .into(this)
}
fun ImageView.loadDefaultImgByUrl(url:Any?,id:Int)
        :ViewTarget<ImageView, Drawable> {
    return Glide.with(this).load(url).apply(
        RequestOptions()
            .placeholder(id)
            .error(id)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
    )
        .into(this)
}

/**
 * Returns the view itself so setup calls can be chained.
 */
fun View.onClick(listener: View.OnClickListener):View {
    setOnClickListener {
        listener.onClick(this)
    }
    return this
}

/**
 * View的加点击扩展方法
 * Kotlin中可以直接调用这个方法
 */
fun View.onClick(method: () -> Unit):View {
    setOnClickListener {
        method()
    }
    return this
}

/**
 * Multiplies by density and adds 0.5f, e.g. 10f at density 3.0 gives 30.5f.
 */
fun dipToPx(context: Context, dpValue: Float): Float {
    val scale = context.resources.displayMetrics.density
    return dpValue * scale + 0.5f
}

fun spToPx(context: Context, spValue: Float): Float {
    // scaledDensity includes the user's font scale, so 14f at a scaled density of 2.0 gives 28.5f.
    val fontScale = context.resources.displayMetrics.scaledDensity
    return spValue * fontScale + 0.5f
}
