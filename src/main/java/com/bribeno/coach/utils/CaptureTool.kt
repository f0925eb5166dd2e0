/*
 * Helpers that turn a View into a Bitmap, copy or crop it, and write it as a PNG under
 * BanBanCoach/Paper in external storage. Each save method builds an RxJava Observable that runs on
 * the IO scheduler. It creates the directory, compresses the bitmap, closes the stream and asks
 * MediaScannerConnection to index the file, then results come back on the main thread. The two
 * save methods differ in how they name the file and how they report the outcome.
 */
package com.bribeno.coach.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.media.MediaScannerConnection
import android.os.Environment
import android.view.View
import android.webkit.MimeTypeMap

import com.bribeno.coach.widget.dialog.EnrollTipsDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream

class CaptureTool {
    companion object {
        /**
         * 按原尺寸复制图片（newWidth、newHeight 未使用）
         */
        fun zoomImage(bgimage: Bitmap, newWidth: Double, newHeight: Double): Bitmap {
            // 获取这个图片的宽和高
            val width = bgimage.width.toFloat()
            val height = bgimage.height.toFloat()
            // 创建操作图片用的matrix对象
            val matrix = Matrix()
            // An identity Matrix over the full bounds makes createBitmap return a bitmap the same
            // size as the input.
            val bitmap = Bitmap.createBitmap(bgimage, 0, 0, width.toInt(), height.toInt(), matrix, true)
            return bitmap
        }

        fun captureSizeView(bm: Bitmap, view: View, context: Context): Bitmap {
            // Crops from 15 dp in on the left and from a top offset of the status bar height plus
            // 34 passed through dp2PxInt, removing 30 dp of width and 250 dp of height; the
            // rectangle must fit inside bm or createBitmap throws IllegalArgumentException.
            return Bitmap.createBitmap(bm, ScreenUtils.dp2PxInt(context, 15f), ScreenUtils.dp2PxInt(context, ScreenUtils.getStatusBarHeight(context) + 34f), view.width - ScreenUtils.dp2PxInt(context, 30f), view.height - ScreenUtils.dp2PxInt(context, 30f) - ScreenUtils.dp2PxInt(context, 220f))
        }

        fun captureView(view: View): Bitmap {
            val width = view.width
            val height = view.height
            // The view must already be laid out, since a zero width or height makes createBitmap
            // throw.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Renders the view's current content onto the canvas, so the bitmap is a snapshot
            // taken at call time.
            view.draw(canvas)
            return bitmap
        }

        fun saveUniqueCropToGallery(context: Context, bm: Bitmap) {
            val file: Observable<java.io.File> =
                Observable.create<java.io.File> { e ->
                    var path: String = Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/BanBanCoach/Paper"
                    val dirs = java.io.File(path)
                    if (!dirs.exists()) dirs.mkdirs()
                    // The fixed name means each call overwrites the previous h5Paper.png.
                    var fileName = "h5Paper" + ".png"
                    val file: java.io.File = java.io.File(dirs, fileName)
                    val fOut = FileOutputStream(file)
                    bm.compress(Bitmap.CompressFormat.PNG, 100, fOut)
                    fOut.flush()
                    fOut.close()
                    val extension: String = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath())
                    val mimeType: String = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                    // Indexing the file lets gallery apps see it without waiting for a later media
                    // scan.
                    MediaScannerConnection.scanFile(context, arrayOf<String>(file.absolutePath), arrayOf<String>(mimeType), null)
                    // Only this one file is emitted, and the emitter never calls onComplete.
                    e.onNext(file)
                }
            file.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { e ->
                })
        }

        fun saveCropToGallery(context: Context, bm: Bitmap, type: Int) {
            val file: Observable<java.io.File> =
                Observable.create<java.io.File> { e ->
                    var path: String = Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/BanBanCoach/Paper"
                    val dirs = java.io.File(path)
                    if (!dirs.exists()) dirs.mkdirs()
                    // The millisecond timestamp gives each save its own name, so earlier posters
                    // are kept.
                    var fileName = "paper" + System.currentTimeMillis() + ".png"
                    val file: java.io.File = java.io.File(dirs, fileName)
                    val fOut = FileOutputStream(file)
                    bm.compress(Bitmap.CompressFormat.PNG, 100, fOut)
                    fOut.flush()
                    fOut.close()
                    val extension: String = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath())
                    val mimeType: String = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                    MediaScannerConnection.scanFile(context, arrayOf<String>(file.absolutePath), arrayOf<String>(mimeType), null)
                    e.onNext(file)
                }
            file.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only type 1 shows the saved-to-album dialog and other types save silently,
                    // while any failure inside the Observable shows a toast.
                    if (type == 1) {
                        EnrollTipsDialog(context, "海报已保存至手机相册", 0) {
                        }.show()
                    }
                }, { e -> ToastUtils.success("保存失败") })
        }
    }
}
