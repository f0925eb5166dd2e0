/*
 * Downloads remote images through Glide, copies each downloaded file into a folder under external
 * storage and asks the media scanner to index the copy. Every method runs the blocking download
 * and copy on the RxJava IO scheduler and handles results on the main thread, where any failure
 * shows an error toast. The methods differ in folder, file naming and whether success is reported.
 * One writes a fixed temp file, one writes a timestamped file and shows a success toast, and one
 * writes a uniquely named file for each URL in a list.
 */
package com.bribeno.coach.ui.enroll.adapter

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import android.util.Log
import android.webkit.MimeTypeMap

import com.bumptech.glide.Glide
import com.bribeno.coach.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object DownPictureTool {

    /**
     * Saves one image as Temp/temp.png, so each call replaces the previous copy. Success is silent
     * and only a failure is reported.
     */
    fun saveImgToGallery(context: Context, imgUrl: String) {
        Observable.create<File> {
            // submit().get() blocks until Glide has the file, which is why the whole block runs on
            // Schedulers.io(). An exception here, or later in the copy, goes to the error handler
            // and shows the failure toast.
            val file = Glide.with(context).download(imgUrl).submit().get()
            val dirPath = Environment.getExternalStorageDirectory().absolutePath + "/BanBanCoach/Temp"
            val targetDir = File(dirPath)
            if (!targetDir.exists()) {
                targetDir.mkdirs()
            }
            val fis = FileInputStream(file)
            val targetFile = File(targetDir, "temp.png")
            // If the output stream cannot be opened, the input that is already open is closed
            // before the exception is rethrown.
            val fos = try { FileOutputStream(targetFile) } catch (e: Exception) { fis.close(); throw e }

            val buf = ByteArray(1024 * 8)
            var len = -1
            try {
                // also stores the byte count in len before the comparison. read returns -1 only at
                // end of file, and writing just len bytes keeps a short final chunk from copying
                // leftover buffer data.
                while (fis.read(buf).also { len = it } != -1) {
                    fos.write(buf, 0, len)
                }
                fos.flush()
            } finally {
                fis.close()
                fos.close()
            }
            // The extension is taken from the target path, so for .../Temp/temp.png it is png and
            // the MIME type is image/png.
            val extension = MimeTypeMap.getFileExtensionFromUrl(targetFile.absolutePath)
            val mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            // Tell the media scanner about the new file so that it is immediately available to the user.
            MediaScannerConnection.scanFile(
                context, arrayOf(targetFile.absolutePath), arrayOf(mimetype), null
            )
            it.onNext(targetFile)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({

        }, {
            ToastUtils.error("保存图片失败")
        })
    }

    /**
     * Works like saveImgToGallery but writes to the Image folder with a name from the current
     * time, for example enroll1234.png. The emitted file triggers the success toast.
     */
    fun saveImgToGalleryWithToast(context: Context, imgUrl: String) {
        Observable.create<File> {
            val file = Glide.with(context).download(imgUrl).submit().get()
            val dirPath = Environment.getExternalStorageDirectory().absolutePath + "/BanBanCoach/Image"
            val targetDir = File(dirPath)
            if (!targetDir.exists()) {
                targetDir.mkdirs()
            }
            val fis = FileInputStream(file)
            val name = "enroll" + System.currentTimeMillis() + ".png"
            val targetFile = File(targetDir, name)
            val fos = try { FileOutputStream(targetFile) } catch (e: Exception) { fis.close(); throw e }

            val buf = ByteArray(1024 * 8)
            var len = -1
            try {
                while (fis.read(buf).also { len = it } != -1) {
                    fos.write(buf, 0, len)
                }
                fos.flush()
            } finally {
                fis.close()
                fos.close()
            }
            val extension = MimeTypeMap.getFileExtensionFromUrl(targetFile.absolutePath)
            val mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            // Tell the media scanner about the new file so that it is immediately available to the user.
            MediaScannerConnection.scanFile(
                context, arrayOf(targetFile.absolutePath), arrayOf(mimetype), null
            )
            it.onNext(targetFile)


        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            ToastUtils.success("保存图片成功")
        }, {
            ToastUtils.error("保存图片失败")
        })
    }

    /**
     * Copies every URL in order on the IO thread, and an empty list saves nothing. The first URL
     * that fails ends the stream, so later URLs are skipped and only one error toast appears.
     */
    fun savePicsToGallery(context: Context, imgUrls: List<String>) {
        Observable.fromIterable(imgUrls)
            .subscribeOn(Schedulers.io())
            .flatMap {
                val file = Glide.with(context).download(it).submit().get()
                Log.e("SamLee", "123:" + file.name)
                val dirPath =
                    Environment.getExternalStorageDirectory().absolutePath + "/BanBanCoach/Image"
                val targetDir = File(dirPath)
                if (!targetDir.exists()) {
                    targetDir.mkdirs()
                }
                val fis = FileInputStream(file)
                val name = "enroll" + System.currentTimeMillis()
                // createTempFile inserts generated characters between the prefix and .png and
                // creates the file, so two images saved in the same millisecond still get distinct
                // names.
                val targetFile = File.createTempFile(name, ".png", targetDir)
                val fos = try { FileOutputStream(targetFile) } catch (e: Exception) { fis.close(); throw e }

                val buf = ByteArray(1024 * 8)
                var len = -1
                try {
                    while (fis.read(buf).also { len = it } != -1) {
                        fos.write(buf, 0, len)
                    }
                    fos.flush()
                } finally {
                    fis.close()
                    fos.close()
                }
                val extension = MimeTypeMap.getFileExtensionFromUrl(targetFile.absolutePath)
                val mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                // Tell the media scanner about the new file so that it is immediately available to the user.
                MediaScannerConnection.scanFile(
                    context, arrayOf(targetFile.absolutePath), arrayOf(mimetype), null
                )
                return@flatMap Observable.create<File> {

                }
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({

            }, {
                ToastUtils.error("保存图片失败")
            })
    }


}
