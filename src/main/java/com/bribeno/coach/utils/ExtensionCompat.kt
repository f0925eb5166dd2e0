package com.bribeno.coach.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl
import com.bribeno.coach.base.BasicResponse
import com.bribeno.coach.base.BasicStuResponse
import com.bumptech.glide.request.target.ViewTarget
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.io.File

import kotlinx.coroutines.CoroutineScope

// Plain-call forms of the extensions in Extension.kt: the receiver is passed as the first
// argument, e.g. getMyResult(response) or loadCircleImgByUrl(ivHead, url). Each one only forwards
// to its extension. They live in this file because in Extension.kt they would compile to the same
// JVM methods as the extensions.

fun getDp(value: Int): Float = value.dp

fun endRequest(refreshLayout: SmartRefreshLayout) = refreshLayout.endRequest()

fun addFile(client: VODUploadClientImpl, file: File, title: String): VODUploadClientImpl =
    client.addFile(file, title)

fun doRequest(scope: CoroutineScope, context: Context?, method: suspend CoroutineScope.() -> Unit) =
    scope.doRequest(context, method)

fun <T> getMyResult(response: BasicResponse<T>): T? = response.getMyResult()

fun <T> getMyResult(response: BasicStuResponse<T>): T? = response.getMyResult()

/**
 * Property form of BasicStuResponse.getMyResult(), with the same handling of the response code.
 */
val <T> BasicStuResponse<T>.myResult: T?
    @JvmName("myResult")
    get() = this.getMyResult()

fun loadImgByUrl(view: ImageView, url: Any?): ViewTarget<ImageView, Drawable> =
    view.loadImgByUrl(url)

fun loadImgByUrlByRound(view: ImageView, url: Any?, round: Float): ViewTarget<ImageView, Drawable> =
    view.loadImgByUrlByRound(url, round)

fun loadImgByUrlRoundDefault(view: ImageView, url: Any?, round: Float, id: Int): ViewTarget<ImageView, Drawable> =
    view.loadImgByUrlRoundDefault(url, round, id)

fun loadCircleImgByUrl(view: ImageView, url: Any?): ViewTarget<ImageView, Drawable> =
    view.loadCircleImgByUrl(url)

fun loadCircleImgByUrl(view: ImageView, url: Any?, defaultId: Int): ViewTarget<ImageView, Drawable> =
    view.loadCircleImgByUrl(url, defaultId)

fun onClick(view: View, method: () -> Unit): View = view.onClick(method)
