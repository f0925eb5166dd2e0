/*
 * Lets the user record or pick a video, shows its thumbnail, and uploads it with a title through
 * the Alibaba Cloud VOD upload SDK. The chooser dialog and onActivityResult set videoPath and the
 * cover, and selectVideo(null) clears them. On commit, uploadFile fetches an upload credential
 * from the backend, stores the returned video id in vid, and starts a fresh VODUploadClientImpl.
 * When that upload succeeds, the callback saves the title and vid to the backend, requests points
 * and closes the screen. uploadDialog is created in init and must exist before any upload, because
 * the cancel callback and every upload callback use it.
 */
package com.bribeno.coach.ui.me

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import com.alibaba.sdk.android.vod.upload.VODUploadCallback
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.bean.AliAuthBean
import com.bribeno.coach.bean.paramter.CoachVideoParam
import com.bribeno.coach.bean.paramter.TaskIdParam
import com.bribeno.coach.net.ApiServiceExtend
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.utils.LogUtil
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.StatusBarUtil
import com.bribeno.coach.utils.ToastUtils
import com.bribeno.coach.utils.addFile
import com.bribeno.coach.utils.doRequest
import com.bribeno.coach.utils.getDp
import com.bribeno.coach.utils.getMyResult
import com.bribeno.coach.utils.loadImgByUrlByRound
import com.bribeno.coach.utils.onClick
import com.bribeno.coach.widget.LoadDialog
import com.bribeno.coach.widget.dialog.UploadProgressDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Coroutines are bound to MainScope through delegation, and onDestroy cancels that scope.
 */
class UploadActivity : BaseActivity(), CoroutineScope by MainScope() {
    val TAG = "UploadActivity"

    companion object {
        /**
         * Both request codes are matched in onActivityResult to tell a gallery pick from a
         * recording.
         */
        const val RQ_CODE = 998  //从手机视频中选择
        const val RQ_SHOOT_CODE = 997
    }

    /**
     * Asks for confirmation only when there is unsaved input, meaning a non-empty title or a
     * chosen video; otherwise the screen goes back at once.
     */
    override fun onBackPressed() {
        if (findViewById<EditText>(R.id.etTitle).text.toString().length > 0
            || videoPath.length > 0) {
            QMUIDialog.MessageDialogBuilder(this)
                .setTitle("取消将无法保存信息，是否放弃编辑？")
                .addAction("取消") { dialog, index -> dialog.dismiss() }
                .addAction("确定") { dialog, index ->
                    dialog.dismiss()
                    // Calls the inherited back handling directly, so the confirmation check does
                    // not run again.
                    super.onBackPressed()
                }.create(R.style.QMUI_Dialog).show()
        } else {
            super.onBackPressed()
        }
    }

    private var loadDialog: LoadDialog? = null
    override fun init(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarMode(this, true, R.color.bg_view)
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true)
        // Cancelling the progress dialog stops the current uploader and empties its file queue;
        // both calls do nothing if no upload has been created yet.
        uploadDialog = UploadProgressDialog(this) {
            uploader?.stop()
            uploader?.clearFiles()
        }
        findViewById<EditText>(R.id.etTitle).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Rewrites the counter after every edit, for example "12/30" for a 12-character
                // title.
                findViewById<TextView>(R.id.tvCount).text = "${s.toString().length}/30"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        loadDialog = LoadDialog(this, false, "")
        // The chooser opens only while no video is set; to replace a video, the user first clears
        // it with ivDelete.
        findViewById<FrameLayout>(R.id.flUpload).onClick {
            if (videoPath.length <= 0) {
                showBottomDialog()
            }
        }

        // Checks the trimmed title first, then the video, and shows one toast for the first
        // missing item.
        findViewById<TextView>(R.id.tvCommit).onClick {
            val name = findViewById<EditText>(R.id.etTitle).text.toString().trim()
            if (name.length == 0) {
                ToastUtils.normal("请输入视频名称")
                return@onClick
            }
            if (videoPath.length == 0) {
                ToastUtils.normal("请添加视频")
                return@onClick
            }
            uploadFile(name, File(videoPath))
        }
        findViewById<TextView>(R.id.tvBack).onClick { onBackPressed() }
        findViewById<ImageView>(R.id.ivDelete).onClick {
            // Passing null hides the cover and delete icon, shows the add icon and empties
            // videoPath.
            selectVideo(null)
        }
    }

    private fun showBottomDialog() {
        val dialog = Dialog(this, R.style.DialogTheme)
        dialog.setContentView(View.inflate(this, R.layout.dialog_custom_layout, null))
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(R.style.main_menu_animStyle)
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()

        dialog.findViewById<TextView>(R.id.tv_take_photo).apply {
            text = "拍摄"
            setOnClickListener {
                dialog.dismiss()
                // 使用系统视频录制功能
                videoPath = Environment.getExternalStorageDirectory().toString() + "/" + System.currentTimeMillis() + ".mp4"
                val file = File(videoPath)
                val absolutePath = file.absolutePath
                // Removes any file already at that path so the recorder writes a new one.
                if (file.exists()) {
                    file.delete()
                }
                // From Android 7 a file: Uri handed to the camera app throws, so the file provider
                // shares it.
                val uri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) Uri.fromFile(file)
                else FileProvider.getUriForFile(this@UploadActivity, "$packageName.fileprovider", file)
                val intent = Intent()
                // Lets the camera app write through the content Uri from FileProvider.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.action = MediaStore.ACTION_VIDEO_CAPTURE
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                startActivityForResult(intent, RQ_SHOOT_CODE)

            }
        }

        dialog.findViewById<View>(R.id.tv_take_pic).setOnClickListener {
            dialog.dismiss()
            // Picks from the external MediaStore video collection; the result comes back under
            // RQ_CODE.
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
            intent.type = "video/*"
            startActivityForResult(intent, RQ_CODE)
        }

        dialog.findViewById<View>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_upload
    }

    val api: ApiServiceExtend = IdeaApi.getStuApiServiceByCoroutines()
    lateinit var uploadDialog: UploadProgressDialog
    var uri: Uri? = null
    /**
     * An empty string means no video is selected, and the click handlers and onBackPressed test
     * this.
     */
    var videoPath: String = ""
    /**
     * Set from the upload credential in uploadFile and read later in onUploadSucceed to save the
     * video record.
     */
    var vid: String = ""
    /**
     * Replaced on each upload, and the previous client is stopped first.
     */
    var uploader: VODUploadClientImpl? = null


    /**
     * Stops any upload in progress and cancels the activity's MainScope.
     */
    override fun onDestroy() {
        super.onDestroy()
        uploader?.stop()
        cancel()
    }

    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            RQ_SHOOT_CODE -> {
                val mp4File = File(videoPath)
                // Converts bytes to GiB, so 1610612736 bytes gives 1.5 and is rejected, while
                // exactly 1073741824 bytes gives 1.0 and passes because the test is strictly
                // greater than 1.
                val l = mp4File.length() / 1024f / 1024f / 1024f
                if (l > 1) {
                    ToastUtils.normal("文件太大，无法上传，限1G以下文件。")
                    videoPath = ""
                    return
                }
                // ThumbnailUtils can return null; selectVideo(null) then clears the selection and
                // videoPath.
                val bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND)
                selectVideo(bitmap)
            }

            RQ_CODE -> {
                if (data != null) {
                    val videoUri = data.data
                    if (videoUri != null) {
                        //获取视频在磁盘的真实路径
                        val cursor: Cursor? = contentResolver.query(videoUri, null, null, null, null)
                        if (cursor != null) cursor.use {
                            if (cursor.moveToFirst()) {
                                val id: Int = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                                val title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE))
                                // videoPath is assigned before the size check, so the oversize
                                // branch has to clear it again.
                                videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                                val duration: Long = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                                val size: Long = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))
                                val filepath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                                val videoId: Int = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))

                                //通过ThumbnailUtils来创建一个视频的缩略图，
                                val bitmap = ThumbnailUtils.createVideoThumbnail(filepath, MediaStore.Video.Thumbnails.MICRO_KIND)
                                // Uses the SIZE column reported by MediaStore, with the same 1 GiB
                                // limit as a recording.
                                val l = size / 1024f / 1024f / 1024f
                                if (l > 1) {
                                    ToastUtils.normal("文件太大，无法上传，限1G以下文件。")
                                    videoPath = ""
                                    cursor.close()
                                } else {
                                    selectVideo(bitmap)
                                    cursor.close()
                                }
                            } else {
                                cursor.close()
                            }
                        }
                    }
                }
            }
        }
        // The base handler runs after this activity has handled its own request codes.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A non-null cover shows the rounded thumbnail with the delete icon and hides the add icon;
     * null reverses this.
     */
    private fun selectVideo(cover: Bitmap?) {
        if (cover == null) {
            findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE
            findViewById<ImageView>(R.id.ivCover).visibility = View.GONE
            findViewById<ImageView>(R.id.ivAdd).visibility = View.VISIBLE
            videoPath = ""
        } else {
            findViewById<ImageView>(R.id.ivDelete).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivCover).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivAdd).visibility = View.GONE
            loadImgByUrlByRound(findViewById(R.id.ivCover), cover, getDp(6))
        }
    }


   private fun uploadFile(name:String, file: File) {
        // Resets the progress before showing the dialog, so a second upload does not start from
        // the old percentage.
        uploadDialog.reset()
        uploadDialog.show()
        doRequest() {
            //需要上传阿里云的文件
            val token = SpUtils.getString(this@UploadActivity, "STU_TOKEN", "")
            //获取上传凭证以及地址
            val res = api.getUploadAuth(token, file.name)
            //阿里云视频id，视频地址，上传凭证，上传地址
            val uploadAuth: AliAuthBean? = getMyResult(res)

            // vid is stored before the upload starts because the success callback needs it to save
            // the record.
            vid = uploadAuth?.videoId ?: ""
            // Stops any earlier client before a new one replaces it.
            uploader?.stop()
            //使用凭证和地址上传阿里云
            uploader =
                initUploader(this@UploadActivity, uploadAuth?.uploadAuth ?: "", uploadAuth?.uploadAddress ?: "")
            uploader?.clearFiles()
            uploader?.apply {
                // Queues the file under the given title through the addFile helper and starts the
                // upload only if that helper returns a client.
                addFile(this, file, name)?.start()
            }
        }
    }


    /**
     * 初始化uploader。
     */
    private fun initUploader(context:Context, uploadAuth:String, uploadAddress: String):VODUploadClientImpl {
        // Uses the application context, so the SDK client does not keep a reference to this
        // activity.
        val vodUploadClient = VODUploadClientImpl(context.applicationContext)
        val vodHttpClientConfig: VodHttpClientConfig = VodHttpClientConfig.builder()
            .setMaxRetryCount(2) //上传超时重试次数
            .build()
        vodUploadClient.setVodHttpClientConfig(vodHttpClientConfig)
        //上传事件回调处理
        vodUploadClient.init(object : VODUploadCallback {
            // Only logs the expiry; no new credential is requested here.
            override fun onUploadTokenExpired() {
                //上传凭证过期
                LogUtil.d(TAG, "onUploadTokenExpired")
            }

            override fun onUploadStarted(uploadFileInfo: UploadFileInfo?) {
                //使用上传凭证和地址初始化
                vodUploadClient.setUploadAuthAndAddress(uploadFileInfo, uploadAuth, uploadAddress)
                LogUtil.d(TAG, "onUploadStarted $uploadFileInfo")
            }

            override fun onUploadSucceed(info: UploadFileInfo?) {
                LogUtil.d(TAG, "onUploadSucceed $info")
                // Saves the title as it reads in etTitle at this moment, together with the stored
                // vid.
                doRequest() {
                    val token = SpUtils.getString(this@UploadActivity, "STU_TOKEN", "")
                    val saved = api.setCoachVideo(token, CoachVideoParam(findViewById<EditText>(R.id.etTitle).text.toString().trim(),
                        vid))
                    getMyResult(saved)
                    // Any code other than the string "200" dismisses the dialog and shows the
                    // failure toast without awarding points.
                    if (saved.code != "200") {
                        uploadDialog.dismiss()
                        ToastUtils.normal("上传失败")
                        return@doRequest
                    }

                    uploadDialog.dismiss()
                    //调用积分接口
                    val mapperApi = IdeaApi.getCoachApiServiceByCoroutines()
                    // Requests points for task id 5; the response is not checked before the
                    // success toast.
                    mapperApi.addPoints(TaskIdParam(5))
                    ToastUtils.normal("上传成功")
                    // Closes the screen only after the video record has been saved.
                    this@UploadActivity.finish()
                }

            }

            override fun onUploadFailed(info: UploadFileInfo?, code: String?, message: String?) {
                LogUtil.d(TAG, "onUploadFailed $message")
                // The handler posts to the main looper because the dialog and toast are touched
                // from an SDK callback.
                val handler = Handler(mainLooper)
                handler.post {
                    uploadDialog.dismiss()
                    ToastUtils.normal("上传失败")
                }
            }

            override fun onUploadProgress(info: UploadFileInfo?, uploadedSize: Long, totalSize: Long) {
                val handler = Handler(mainLooper)
                handler.post {
                    // Computes the percentage as a double, so 3 of 8 bytes uploaded gives 37.5.
                    uploadDialog.setProgress((uploadedSize.toDouble() * 100) / totalSize)
                }
            }
        })
        return vodUploadClient
    }


}
