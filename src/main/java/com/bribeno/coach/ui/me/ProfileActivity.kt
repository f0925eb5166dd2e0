/*
 * Lets the signed-in user view and edit their avatar, display name and sex, and saves each change
 * to the server. init fills the views from Infos.parserLoginData() and wires three tap areas. The
 * name goes through ChangeNameActivity (request 888), the avatar through a Matisse picker with
 * crop (REQUEST_CODE_CHOOSE), and sex through a bottom dialog. A new image is shown at once, its
 * local path is stored per coachId, and a compressed copy is uploaded; the resulting download URL
 * lands in picUrl. updateUserInfo sends picUrl, a sex code and the name read back from the
 * TextViews, so those views hold the pending form state.
 */
package com.bribeno.coach.ui.me

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.base.BasicResponse
import com.bribeno.coach.bean.HeadInfo
import com.bribeno.coach.bean.RemarkResult
import com.bribeno.coach.bean.paramter.TaskIdParam
import com.bribeno.coach.bean.paramter.UrlParam
import com.bribeno.coach.bean.repo.CoachUpdateUserInfoParamDTO
import com.bribeno.coach.event.ChangeNameEvent
import com.bribeno.coach.event.HeadPathEvent
import com.bribeno.coach.manage.Infos
import com.bribeno.coach.net.CommonObserver
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.utils.AppUtil
import com.bribeno.coach.utils.FileUtil
import com.bribeno.coach.utils.ImgCompressUtil
import com.bribeno.coach.utils.PermissionsListener
import com.bribeno.coach.utils.PermissionsUtil
import com.bribeno.coach.utils.QiniuUploadUtil
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.ToastUtils
import com.bribeno.coach.utils.UiUtils
import com.bribeno.coach.utils.doRequest
import com.bribeno.coach.utils.matisse.SizeFilter
import com.bribeno.coach.widget.LoadDialog
import com.bribeno.coach.widget.dialog.PopupWindowDialog
import com.google.gson.Gson
import com.tbruyelle.rxpermissions2.Permission
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * Delegating to MainScope gives the activity a main-thread coroutine scope, which onDestroy
 * cancels; RxJava subscriptions are tracked separately through addDisposable.
 */
class ProfileActivity : BaseActivity(), CoroutineScope by MainScope() {
    /**
     * Request code for crop results. onActivityResult tells results apart by this value, 888 and
     * REQUEST_CODE_CHOOSE, so the three must stay distinct.
     */
    val REQUEST_CROP = 69

    /**
     * State for the list-style sex popup; all four fields are assigned only in initSexPopupWindow.
     */
    private var popupView1: FrameLayout? = null
    private var popupWindow1: PopupWindowDialog? = null
    private var popupItemAdapter1: SexPopupAdapter? = null
    private var sex: List<String>? = null

    /**
     * Local file path of the newest picked or cropped avatar, used for display, the HEAD_PATH_MAP
     * entry, the upload and HeadPathEvent.
     */
    private var path: String? = null
    /**
     * Input image for startUcrop; when a crop result arrives it is replaced by UCrop's output URI.
     */
    var imageUri: Uri? = null
    /**
     * Records which bottom-sheet button was tapped: 0 for tv_take_photo, 1 for tv_take_pic; both
     * then run the same permission request.
     */
    private var type = 0
    /**
     * Download URL sent as the picture by updateUserInfo. It is cleared when a new image arrives
     * and filled only when getHttpPathFromQiNiu succeeds, so a name or sex save in between sends
     * an empty URL.
     */
    var picUrl = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_profile
    }

    override fun onDestroy() {
        // Cancels the delegated coroutine scope before the base class tears down.
        cancel()
        super.onDestroy()
    }

    override fun init(savedInstanceState: Bundle?) {
        setContentView("资料设置", true)
        // Shows the stored avatar URL, with icon_mrtx when the load fails.
        Glide.with(this).load(Infos.parserLoginData().headPhoto)
            .error(R.mipmap.icon_mrtx)
            .into(findViewById<View>(R.id.ivHead) as CircleImageView)
        // Inner coaches see coachName, where their name is saved, falling back to userName when it
        // is empty; everyone else always sees userName.
        if (Infos.parserLoginData().isInnerCoach) {
            if (Infos.parserLoginData().coachName.isNullOrEmpty()) {
                (findViewById<View>(R.id.nameTxt) as TextView).text = Infos.parserLoginData().userName
            } else {
                (findViewById<View>(R.id.nameTxt) as TextView).text = Infos.parserLoginData().coachName
            }
        } else {
            (findViewById<View>(R.id.nameTxt) as TextView).text = Infos.parserLoginData().userName
        }
        (findViewById<View>(R.id.phoneTxt) as TextView).text = Infos.parserLoginData().mobile
        (findViewById<View>(R.id.sexTxt) as TextView).text = Infos.parserLoginData().sex
        // The avatar area opens the camera/album sheet, and the sex area opens the sex sheet.
        findViewById<View>(R.id.picArea).setOnClickListener {
            showBottomDialog()
        }
        findViewById<View>(R.id.sexArea).setOnClickListener {
            showSexBottomDialog()
        }
        findViewById<View>(R.id.nameArea).setOnClickListener {
            val intent = Intent(
                this@ProfileActivity,
                ChangeNameActivity::class.java
            )
            // The trimmed current name is passed as oldName; the edited name comes back to
            // onActivityResult under request code 888.
            val oldName = (findViewById<View>(R.id.nameTxt) as TextView).text
            intent.putExtra("oldName",oldName.trim())
            startActivityForResult(intent, 888)
        }
    }

    /**
     * Acts only on RESULT_OK, so cancelled screens change nothing. 888 applies and saves a new
     * name; REQUEST_CODE_CHOOSE and REQUEST_CROP both display, remember and upload a new avatar,
     * using the same steps.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 888) {
            // The text is set before updateUserInfo because that method reads the name from
            // nameTxt instead of from the intent.
            if (data != null) {
                (findViewById<View>(R.id.nameTxt) as TextView).text = data.getStringExtra("newName")
                updateUserInfo()
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE) {
            // The picker is limited to one image, so only index 0 is read.
            val fileSelect: List<String> = Matisse.obtainPathResult(data)
            path = fileSelect[0]
            // Clears the previous download URL so it is not paired with the new image while the
            // upload is still running.
            picUrl = ""
            // If the returned path is not an existing file, the result is ignored.
            if (FileUtil.isFileExist(path)) {
                Glide.with(this).load(path)
                    .error(R.mipmap.icon_mrtx)
                    .placeholder(R.mipmap.icon_mrtx)
                    .into(findViewById<View>(R.id.ivHead) as CircleImageView)

                // HEAD_PATH_MAP is a JSON object keyed by coachId as a string, e.g.
                // {"42":"/pics/a.jpg"}. An empty preference starts a new object, and a later pick
                // by coach 42 overwrites only that key.
                val json = SpUtils.getString(UiUtils.getContext(), "HEAD_PATH_MAP", "")
                try {
                    var jsonObject = if (json.isEmpty()) JSONObject() else JSONObject(json)
                    jsonObject.put("${Infos.parserLoginData().coachId}", path)
                    SpUtils.putString(UiUtils.getContext(), "HEAD_PATH_MAP", jsonObject.toString())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Only inner coaches trigger addPoint on an avatar change.
                if (Infos.parserLoginData().isInnerCoach) {
                    addPoint()
                }
                // uploadLogo gets the path that compressTo returns, not the original file.
                uploadLogo(ImgCompressUtil.compressTo(File(path), 100.0))
                // Posted right after the upload starts, so subscribers get the local path without
                // waiting for the network.
                EventBus.getDefault().post(HeadPathEvent(path!!))
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CROP) {
            path = ""
            picUrl = ""
            // path is read from the existing imageUri before imageUri is replaced below; imageUri
            // must be non-null here, or the !! throws.
            path = imageUri!!.path
            if (data != null) {
                imageUri = UCrop.getOutput(data)
            }
            // From here the steps match the picker branch: display, HEAD_PATH_MAP, points, upload,
            // event.
            if (FileUtil.isFileExist(path)) {
                Glide.with(this).load(path)
                    .error(R.mipmap.icon_mrtx)
                    .placeholder(R.mipmap.icon_mrtx)
                    .into(findViewById<View>(R.id.ivHead) as CircleImageView)

                val json = SpUtils.getString(UiUtils.getContext(), "HEAD_PATH_MAP", "")
                try {
                    var jsonObject = if (json.isEmpty()) JSONObject() else JSONObject(json)
                    jsonObject.put("${Infos.parserLoginData().coachId}", path)
                    SpUtils.putString(UiUtils.getContext(), "HEAD_PATH_MAP", jsonObject.toString())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                if (Infos.parserLoginData().isInnerCoach) {
                    addPoint()
                }
                uploadLogo(ImgCompressUtil.compressTo(File(path), 100.0))
                EventBus.getDefault().post(HeadPathEvent(path!!))

            }
        }
    }

    /**
     * Opens a bottom-anchored, full-width sheet. Each choice writes its label into sexTxt before
     * calling updateUserInfo, because that call turns the label into the sex code.
     */
    private fun showSexBottomDialog() {
        val bottomDialog = Dialog(this, R.style.DialogTheme)
        val contentView: View = View.inflate(this, R.layout.dialog_sex_layout, null)
        bottomDialog.setContentView(contentView)
        bottomDialog.window!!.setGravity(Gravity.BOTTOM)
        bottomDialog.window!!.setWindowAnimations(R.style.main_menu_animStyle)
        bottomDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bottomDialog.show()
        bottomDialog.findViewById<View>(R.id.tv_man).setOnClickListener {
            (findViewById<View>(R.id.sexTxt) as TextView).text = "男"
            updateUserInfo()
            bottomDialog.dismiss()
        }

        bottomDialog.findViewById<View>(R.id.tv_woman).setOnClickListener {
            (findViewById<View>(R.id.sexTxt) as TextView).text = "女"
            updateUserInfo()
            bottomDialog.dismiss()
        }
    }

    /**
     * Bottom sheet with camera, album and cancel buttons. Camera and album both close the sheet
     * and request permissions; the picker that follows offers both capture and gallery.
     */
    private fun showBottomDialog() {
        val bottomDialog = Dialog(this, R.style.DialogTheme)
        val contentView: View = View.inflate(this, R.layout.dialog_custom_layout, null)
        bottomDialog.setContentView(contentView)
        bottomDialog.window!!.setGravity(Gravity.BOTTOM)
        bottomDialog.window!!.setWindowAnimations(R.style.main_menu_animStyle)
        bottomDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bottomDialog.show()
        bottomDialog.findViewById<View>(R.id.tv_take_photo).setOnClickListener {
            type = 0
            bottomDialog.dismiss()
            requestRWPermissions()
        }

        bottomDialog.findViewById<View>(R.id.tv_take_pic).setOnClickListener {
            type = 1
            bottomDialog.dismiss()
            requestRWPermissions()
        }

        bottomDialog.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            bottomDialog.dismiss()
        }
    }

    /**
     * Request code for the Matisse picker result.
     */
    private val REQUEST_CODE_CHOOSE = 23
    /**
     * Holds the crop intent that startUcrop builds on its worker thread.
     */
    private var uCropIntent: Intent? = null

    /**
     * Requests camera and both storage permissions, and opens the picker in onGranted. On denial
     * it shows either a toast or a go-to-settings prompt, depending on whether the user chose
     * never ask again.
     */
    private fun requestRWPermissions() {
        PermissionsUtil.from(this).setListener(object : PermissionsListener {
            override fun onGranted(permission: Permission) {
                // Crop output always goes to the same crop_photo.jpg, so each crop overwrites the
                // previous file.
                val file = File(FileUtil.getImageDir(), "crop_photo.jpg")
                val options = UCrop.Options()
                // A circular dim layer with the grid and frame hidden previews a round avatar;
                // setFreeStyleCropEnabled(false) keeps the crop box from being resized freely.
                options.setCircleDimmedLayer(true)
                options.setShowCropGrid(false)
                options.setShowCropFrame(false)
                options.setAllowedGestures(
                    UCropActivity.SCALE, UCropActivity.ROTATE,
                    UCropActivity.SCALE
                )
                options.setToolbarColor(ContextCompat.getColor(this@ProfileActivity, R.color.zhihu_primary))
                options.setStatusBarColor(ContextCompat.getColor(this@ProfileActivity, R.color.zhihu_primary_dark))
                options.setHideBottomControls(true)
                options.setFreeStyleCropEnabled(false)
                options.setToolbarWidgetColor(Color.WHITE)

                // Single-image picker with in-picker capture and crop; SizeFilter drops images by
                // size, and the result returns under REQUEST_CODE_CHOOSE. The capture authority
                // must match a FileProvider declared in the manifest, or FileProvider cannot
                // resolve the capture file.
                Matisse.from(this@ProfileActivity)
                    .choose(MimeType.ofImage())
                    .capture(true)
                    .crop(true)
                    .cropOptions(options)
                    .cropUri(Uri.fromFile(file))
                    .captureStrategy(CaptureStrategy(true, "com.bribeno.coach.fileprovider", "test"))
                    .maxSelectable(1)
                    .addFilter(SizeFilter(10485760))
                    .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideEngine())
                    .setOnSelectedListener { uriList, pathList ->
                        Log.e("onSelected", "onSelected: pathList=$pathList")
                    }
                    .originalEnable(false)
                    .maxOriginalSize(10)
                    .autoHideToolbarOnSingleTap(true)
                    .setOnCheckedListener { isChecked -> Log.e("isChecked", "onCheck: isChecked=$isChecked") }
                    .forResult(REQUEST_CODE_CHOOSE)
            }

            // Denied, but the system prompt can still appear next time: the picker stays closed
            // and only a warning toast is shown.
            override fun onDeniedWithoutAskNeverAgain(permission: Permission) {
                ToastUtils.warning("为正常使用完整功能，请同意相关权限")
            }

            // Denied with never ask again: the system prompt can no longer appear, so the user is
            // pointed to the app's settings.
            override fun onDeniedWithAskNeverAgain(permission: Permission) {
                AppUtil.showGoToSettings(this@ProfileActivity, "当前应用缺少相机和存储权限,请去设置界面打开，打开之后按两次返回键可回到该应用哦")
            }
        })
            .request(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
    }


    /**
     * Uploads the compressed file under the /user/logo/ prefix. Its flatMap calls
     * getHttpPathFromQiNiu with the returned file name, and that method's own request and
     * subscriber handle picUrl and the profile save; this subscriber's onSuccess does nothing.
     */
    private fun uploadLogo(path: String) {
        try {
            QiniuUploadUtil.uploadOnly(path, "chetailian-public", "/user/logo/")
                .observeOn(Schedulers.io())
                .flatMap<BasicResponse<*>> { fileName ->
                    try {
                        // Any exception thrown while starting the URL lookup is swallowed inside
                        // the lambda.
                        getHttpPathFromQiNiu("chetailian-public", fileName)
                    } catch (e: Exception) {

                    }
                    null
                }.observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                    CommonObserver<BasicResponse<*>>(this@ProfileActivity, false, true) {
                    override fun onSubscribe(d: Disposable) {
                        // The subscription is handed to addDisposable so the base activity can
                        // dispose of it.
                        addDisposable(d)
                    }

                    override fun onSuccess(response: BasicResponse<*>) {

                    }
                })
        } catch (e: Exception) {
            // Exceptions thrown while building the chain are only logged.
            Log.e("", e.message.toString())
        }
    }

    /**
     * Resolves an uploaded file name to a download URL. On success it shows the remote image,
     * saves the profile, stores the URL through Infos.setUserHeadurl and, for inner coaches only,
     * also sends it through uploadHeadPhoto.
     */
    private fun getHttpPathFromQiNiu(s: String, fileName: String) {
        try {
            IdeaApi.getApiStuService().getDownUrlByKey(s, fileName).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                    CommonObserver<BasicResponse<HeadInfo>>(this@ProfileActivity, false, true) {
                    override fun onSuccess(response: BasicResponse<HeadInfo>) {
                        // picUrl has to be set before updateUserInfo, because that call sends it
                        // as the picture.
                        picUrl = response.result.downUrl
                        Glide.with(this@ProfileActivity).load(picUrl)
                            .error(R.mipmap.icon_mrtx)
                            .placeholder(R.mipmap.icon_mrtx)
                            .into(findViewById<View>(R.id.ivHead) as CircleImageView)
                        updateUserInfo()
                        Infos.setUserHeadurl(response.result.downUrl)
                        if (Infos.parserLoginData().isInnerCoach) {
                            uploadHeadPhoto(response.result.downUrl)
                        }
                    }

                    // These overrides only defer to CommonObserver; on failure picUrl stays empty
                    // and no profile save happens.
                    override fun onFail(e: Throwable) {
                        super.onFail(e)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }


                    override fun onErrorCustom(response: BasicResponse<HeadInfo>) {
                        super.onErrorCustom(response)

                    }
                })
        } catch (e: Exception) {
            Log.e("", e.message.toString())
        }
    }

    /**
     * Sends the download URL together with the accid read from preferences, and on success posts
     * HeadPathEvent with an empty path.
     */
    fun uploadHeadPhoto(httpPath: String) {
        try {
            val shareUrlParam = UrlParam()
            shareUrlParam.setUrl(httpPath)
            shareUrlParam.accid = SpUtils.getString(this, "accid", "")
            IdeaApi.getApiService().uploadHeadPhoto(shareUrlParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                    CommonObserver<BasicResponse<String>>(this@ProfileActivity, false, true) {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onSuccess(response: BasicResponse<String>) {
                        // This event carries an empty path, unlike the file path posted from
                        // onActivityResult.
                        EventBus.getDefault().post(HeadPathEvent(""))
                    }

                    override fun onErrorCustom(response: BasicResponse<String>) {
                        super.onErrorCustom(response)
                    }
                })
        } catch (e: Exception) {
            Log.e("", e.message.toString())
        }
    }

    /**
     * Sends TaskIdParam(3) to addPoints; the result is not used beyond CommonObserver's default
     * handling.
     */
    private fun addPoint() {
        IdeaApi.getApiService().addPoints(TaskIdParam(3))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<BasicResponse<RemarkResult>>(this@ProfileActivity, false, true) {
                override fun onFail(e: Throwable) {
                    super.onFail(e)
                }

                override fun onSuccess(response: BasicResponse<RemarkResult>) {


                }
            })
    }


    /**
     * On a new thread, builds a square UCrop intent from imageUri to a new head<millis>.jpg, so
     * each crop gets its own file, and starts it under REQUEST_CROP. From Android N on, a
     * FileProvider URI replaces the file URI, because file URIs exposed to other apps are rejected
     * there.
     */
    private fun startUcrop() {
        try {
            object : Thread() {
                override fun run() {
                    val fileUtil = File(FileUtil.getImageDir(), "head" + System.currentTimeMillis() + ".jpg")
                    val destinationUri: Uri
                    destinationUri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Uri.fromFile(fileUtil)
                    } else {
                        FileProvider.getUriForFile(
                            this@ProfileActivity, packageName + ".fileprovider",
                            fileUtil
                        )
                    }
                    // imageUri must be set before this runs, or the !! throws on the worker
                    // thread, outside the surrounding try.
                    val uCrop = UCrop.of(imageUri!!, destinationUri)
                    val options = UCrop.Options()
                    uCrop.withAspectRatio(1f, 1f)

                    options.setAllowedGestures(
                        UCropActivity.ALL, UCropActivity.NONE,
                        UCropActivity.ALL
                    )
                    options.setToolbarTitle("剪裁") //设置标题栏文字
                    //设置裁剪网格线的宽度(像素)
                    options.setCropGridStrokeWidth(2)
                    //设置裁剪框的宽度(像素)
                    options.setCropFrameStrokeWidth(20)
                    //设置缩放比例
                    options.setMaxScaleMultiplier(3f)
                    //隐藏底部容器，默认显示
                    options.setHideBottomControls(true)

                    //设置网格显示模式
                    options.setShowCropGrid(false)
                    options.setCircleDimmedLayer(true)
                    options.setShowCropFrame(false)

                    //设置工具条内控件的颜色
                    options.setToolbarWidgetColor(Color.parseColor("#ffffff"))
                    //DimmedLayer是指裁剪框外部阴影的颜色和透明度
                    options.setDimmedLayerColor(Color.parseColor("#AA000000"))
                    //设置标题栏颜色
                    options.setToolbarColor(Color.parseColor("#000000"))
                    //设置状态栏颜色
                    options.setStatusBarColor(Color.parseColor("#000000"))
                    //配置裁剪的网格线颜色
                    options.setCropGridColor(Color.parseColor("#ffffff"))
                    //配置裁剪的边框颜色
                    options.setCropFrameColor(Color.parseColor("#ffffff"))
                    //设置裁剪结果的保存质量 0~100
                    options.setCompressionQuality(100)
                    options.setFreeStyleCropEnabled(true)

                    //配置选项
                    uCrop.withOptions(options)
                    // The intent is rebuilt on the app context and explicitly pointed at
                    // UCropActivity before being launched.
                    uCropIntent = uCrop.getIntent(UiUtils.getContext()) // 创建uCrop的intent
                    uCropIntent?.setClass(UiUtils.getContext(), UCropActivity::class.java)
                    startActivityForResult(uCropIntent, REQUEST_CROP) //开启UCrop的activity，设置code
                }
            }.start()
        } catch (e: Exception) {
        }
    }

    /**
     * List-style sex chooser shown below sexTxt. Tapping any entry other than 取消 writes it to
     * sexTxt and saves it, and every tap closes the popup.
     */
    private fun initSexPopupWindow() {
        sex = mutableListOf("男", "女", "取消")
        // The adapter starts with an empty list; sex is not passed to it.
        popupItemAdapter1 = SexPopupAdapter(R.layout.item_order_popup, arrayListOf())
        popupView1 = (View.inflate(this, R.layout.layout_order_popup_view, null) as FrameLayout)
        popupView1!!.findViewById<RecyclerView>(R.id.order_popup_view_recyclerView)?.let {
            it.adapter = popupItemAdapter1
        }
        popupWindow1 = PopupWindowDialog(
            R.style.order_popup_animStyle,
            true,
            PopupWindowDialog.ShowStyle.DOWM,
            this, null
        )

        popupItemAdapter1!!.setOnItemClickListener { adapter, view, position ->
            var item = adapter.data[position]
            if (item != "取消") {
                (findViewById<View>(R.id.sexTxt) as TextView).text = item as String
                updateUserInfo()
            }
            popupWindow1?.dismissPopupWindow()
        }

        popupWindow1!!.showPopupWindow(popupView1, findViewById<View>(R.id.sexTxt) as TextView)
    }

    /**
     * Binds each string into order_popup_content in item_order_popup rows.
     */
    class SexPopupAdapter(layoutResId: Int, data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.order_popup_content, item)
        }
    }

    /**
     * Saves the whole profile in one request built from current state: picUrl, a sex code and the
     * trimmed text of nameTxt.
     */
    fun updateUserInfo()=doRequest{
        LoadDialog.show(this@ProfileActivity)
        val sex = (this@ProfileActivity.findViewById<View>(R.id.sexTxt) as TextView).text.toString().trim()
        // 男 maps to 1 and 女 to 2; any other text, such as an empty field, also maps to 1.
        var sexNum = 0
        if (sex == "男") {
            sexNum = 1
        } else if (sex == "女") {
            sexNum = 2
        }else{
            sexNum =1
        }
       // The request is authorised with the STU_TOKEN preference.
       val response= IdeaApi.getStuApiServiceByCoroutines().updateUserInfo(SpUtils.getString(this@ProfileActivity, "STU_TOKEN", ""),
            CoachUpdateUserInfoParamDTO(picUrl, sexNum, (this@ProfileActivity.findViewById<View>(R.id.nameTxt) as TextView).text.toString().trim()))
        // The loading dialog closes before the code is checked; if the request throws, this line
        // is never reached.
        LoadDialog.dismiss(this@ProfileActivity)
        // Only the string code "200" counts as success. The cached login data then takes the shown
        // sex and, matching the field init reads, the name as coachName for inner coaches and as
        // userName otherwise.
        if (response.code == "200") {
            ToastUtils.success("更新资料成功")
            val loginData = Infos.parserLoginData()
            loginData.setSex((this@ProfileActivity.findViewById<View>(R.id.sexTxt) as TextView).text.toString().trim())
            if (loginData.isInnerCoach) {
                loginData.coachName = (this@ProfileActivity.findViewById<View>(R.id.nameTxt) as TextView).text.toString().trim()
            } else {
                loginData.userName = (this@ProfileActivity.findViewById<View>(R.id.nameTxt) as TextView).text.toString().trim()
            }
            // userInfo is cleared and then rewritten with the Gson JSON of the updated login data,
            // and ChangeNameEvent(true) is posted to listeners.
            SpUtils.putString(UiUtils.getContext(), "userInfo", "")
            SpUtils.putString(UiUtils.getContext(), "userInfo", Gson().toJson(loginData))
            EventBus.getDefault().post(ChangeNameEvent(true))
        }else{
            ToastUtils.warning("更新资料失败，请重试")
        }

    }

}
