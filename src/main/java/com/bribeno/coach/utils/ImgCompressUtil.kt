/*
 * Shrinks an image file by decoding it at a reduced sample rate and re-encoding it as JPEG at
 * quality 100 into a sibling file. compressTo derives the sample rate from the ratio of current
 * size to target size, then calls samplingRateCompress to write the output. An undecodable source
 * returns without writing, and write failures are only printed.
 */
package com.bribeno.coach.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

class ImgCompressUtil{

    companion object{
        //bitmap压缩
        fun samplingRateCompress(filePath:String,file:File,inSampleSize:Int){
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = false
            options.inSampleSize = inSampleSize
            // A null decode means the path is not a readable image, so nothing is written.
            val bitmap = BitmapFactory.decodeFile(filePath,options) ?: return
            val byteArrayOutputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,byteArrayOutputStream)
            try {
                if (file.exists()) {
                    file.delete()
                } else {
                    file.createNewFile()
                }
                FileOutputStream(file).use { fileOutputStream ->
                    fileOutputStream.write(byteArrayOutputStream.toByteArray())
                    fileOutputStream.flush()
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        /**
         * 根据目标大小计算采样率并压缩图片
         * @param file 原图片
         * @param targetSize 压缩目标值
         */
        fun compressTo(file: File,targetSize:Double):String{
            val oldSize = FileSizeUtil.getFileOrFilesSize(file.absolutePath,2)
            // Each side shrinks by the sample rate, so the pixel count falls by its square: 800
            // over 200 gives sqrt(4) = 2. A ratio below 1 truncates to 0, which BitmapFactory
            // treats as 1.
            val inSampleSize = Math.sqrt(oldSize/targetSize).toInt()
            val targetFile = File(file.parent,"temp_${file.name}")
            samplingRateCompress(file.absolutePath,targetFile,inSampleSize)
            return targetFile.absolutePath
        }

    }

}
