/*
 * Lets a coach edit a signature text and a grid of at most nine photos, first loading the current
 * values from the student API and later sending them back with a save call. Photos come from the
 * camera or from a Matisse picker with UCrop cropping, and onActivityResult turns either result
 * into a local file path. upPhoto uploads each path through QiniuUploadUtil, exchanges the
 * returned key for a download URL and appends that URL to the adapter's temp list. That temp list
 * is the shared state: the grid shows it, saveData sends it, and onBackPressed compares it with
 * the loaded coachStyle.
 */
package com.bribeno.coach.ui.me

import android.Manifest
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper

import com.bribeno.coach.R
import com.bribeno.coach.adapter.MienPhotoAdapter
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.base.BasicResponse
import com.bribeno.coach.bean.CoachStyleBean
import com.bribeno.coach.bean.HeadInfo
import com.bribeno.coach.bean.paramter.TaskIdParam
import com.bribeno.coach.net.CommonObserver
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.utils.AppUtil
import com.bribeno.coach.utils.FileUtil
import com.bribeno.coach.utils.Glide4Engine
import com.bribeno.coach.utils.LogUtil
import com.bribeno.coach.utils.PermissionsListener
import com.bribeno.coach.utils.PermissionsUtil
import com.bribeno.coach.utils.QiniuUploadUtil
import com.bribeno.coach.utils.RecyItemTouchHelperCallback
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.StatusBarUtil
import com.bribeno.coach.utils.ToastUtils
import com.bribeno.coach.utils.doRequest
import com.bribeno.coach.utils.getMyResult
import com.bribeno.coach.utils.onClick
import com.bribeno.coach.utils.matisse.GifSizeFilter
import com.bribeno.coach.widget.LoadDialog
import com.bribeno.coach.widget.dialog.LargerPicDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.tbruyelle.rxpermissions2.Permission
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.net.URI

import kotlinx.android.synthetic.main.activity_mien.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * The class delegates CoroutineScope to MainScope, so coroutines started from it run on the main
 * dispatcher until onDestroy calls cancel().
 */
class MienActivity : BaseActivity(), CoroutineScope by MainScope() {

    companion object {
        /**
         * The gallery picker and the camera intent both use this request code, so onActivityResult
         * must tell the two apart.
         */
        private const val REQUEST_CODE_CHOOSE = 23
    }

    override fun getLayoutId(): Int = R.layout.activity_mien

    /**
     * Holds the server copy of the signature and photos. It stays null until getData finishes and
     * is then the baseline for the unsaved-changes check in onBackPressed.
     */
    var coachStyle: CoachStyleBean? = null

    override fun init(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarMode(this, true, R.color.bg_view)
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true)
        etSign.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The counter only shows the current length against 140; nothing in this file
                // stops input longer than that.
                tvCount.text = "${s.toString().length}/140"
            }
        })
        tvBack.onClick {
            onBackPressed()
        }
        tvCommit.onClick {
            saveData()
        }

        // The photo grid has three columns.
        rvPhoto.layoutManager = GridLayoutManager(this, 3)
        val mAdapter = MienPhotoAdapter(this, arrayListOf())
        mAdapter.isDeleteMode = true
        // A click at position 1 opens the photo source chooser. Any other position opens the
        // viewer at the index of the clicked item within temp, found with indexOf, so with
        // duplicate URLs the first match is shown.
        mAdapter.setOnItemClickListener { _, position, item, _ ->
            if (position == 1) {
                showBottomDialog()
            } else {
                LargerPicDialog(this, mAdapter.temp, mAdapter.temp.indexOf(item)).show()
            }
        }
        // The item is removed from temp, and then a fresh copy of temp, not temp itself, is handed
        // to setMyList, as upPhoto also does.
        mAdapter.setOnDeleteItemClickListener { _, position ->
            mAdapter.temp.removeAt(position)
            val list = arrayListOf<String>()
            list.addAll(mAdapter.temp)
            mAdapter.setMyList(list)
        }
        // Attaches drag handling to the grid through a callback that holds the adapter.
        val callback: ItemTouchHelper.Callback = RecyItemTouchHelperCallback(mAdapter)
        val helper = ItemTouchHelper(callback)
        helper.attachToRecyclerView(rvPhoto)
        rvPhoto.adapter = mAdapter
        // getData must run after the adapter is set, because it reads rvPhoto.adapter with a
        // non-null cast.
        getData()
    }

    override fun onBackPressed() {
        // Until getData has set coachStyle, back leaves without the unsaved-changes check.
        if (coachStyle != null) {
            // If the grid has no MienPhotoAdapter, an empty list stands in for its photos.
            val adapterList = (rvPhoto?.adapter as MienPhotoAdapter?)?.temp ?: emptyList()
            // A null photo list from the server counts as empty, so an empty grid then matches it.
            val photos = coachStyle!!.photo ?: emptyList()
            // The photo lists are compared in order, so a reordered grid counts as changed.
            if (etSign.text.toString() == coachStyle!!.content && adapterList.toList() == photos.toList()
            ) {
                super.onBackPressed()
            } else QMUIDialog.MessageDialogBuilder(this)
                .setTitle("取消将无法保存信息，是否放弃编辑?")
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                    // Inside the dialog action this still calls the activity's superclass
                    // onBackPressed, so the screen closes only after the user confirms.
                    super.onBackPressed()
                }
                .create(R.style.QMUI_Dialog).show()
        } else super.onBackPressed()
    }

    /**
     * Reads the token stored under STU_TOKEN (empty if absent), casts the response to
     * CoachStyleBean and fills the grid and the signature from it.
     */
    private fun getData() {
        doRequest {
            coachStyle =
                getMyResult(
                    IdeaApi.getStuApiServiceByCoroutines().getCoachStyle(
                        SpUtils.getString(this@MienActivity, "STU_TOKEN", "")
                    )
                ) as CoachStyleBean?
            val adapter = (rvPhoto.adapter!! as MienPhotoAdapter)
            // toMutableList hands the adapter a copy, so coachStyle.photo stays unchanged as the
            // baseline for onBackPressed.
            adapter.setMyList(coachStyle?.photo?.toMutableList() ?: arrayListOf())
            // A null server signature becomes an empty text field.
            etSign.setText(coachStyle?.content ?: "")
        }
    }

    /**
     * Checks the input, then saves through the API. Both the signature and at least one photo are
     * required before any request is sent.
     */
    private fun saveData() {
        val adapter = (rvPhoto.adapter!! as MienPhotoAdapter)
        // This is the adapter's own temp list, not a copy, and it goes into the CoachStyleBean
        // unchanged.
        val list = adapter.temp
        val content = etSign.text.toString()
        if (content.isEmpty()) {
            ToastUtils.normal("请输入个性签名")
            return
        }
        if (list.isEmpty()) {
            ToastUtils.normal("至少上传一张图片")
            return
        }
        // The loading dialog is shown before the coroutine and dismissed inside it only after both
        // requests.
        LoadDialog.show(this)
        doRequest(this) {
            // The steps run in order in one block. If setCoachStyle throws, addPoints, the
            // dismiss, the toast and finish are not reached from this code.
            IdeaApi.getStuApiServiceByCoroutines().setCoachStyle(
                SpUtils.getString(this@MienActivity, "STU_TOKEN", ""), CoachStyleBean(content, list)
            ).result
            // The points request with TaskIdParam(4) is sent only after the save call has returned
            // its result.
            IdeaApi.getCoachApiServiceByCoroutines().addPoints(TaskIdParam(4))
            LoadDialog.dismiss(this@MienActivity)
            Toast.makeText(this@MienActivity, "发布成功", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the MainScope stops a getData or saveData coroutine still running after the
        // activity is destroyed.
        cancel()
    }

    /**
     * 显示底部弹窗
     */
    private fun showBottomDialog() {
        // Builds a dialog pinned to the bottom at full width with three choices. Each choice
        // dismisses the dialog before acting.
        val bottomSheetDialog = Dialog(this, R.style.DialogTheme)
        val view = View.inflate(this, R.layout.dialog_custom_layout, null)
        bottomSheetDialog.setContentView(view)

        val params = bottomSheetDialog.window!!
        params.setGravity(Gravity.BOTTOM)
        params.setWindowAnimations(R.style.main_menu_animStyle)  //添加动画
        params.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bottomSheetDialog.show()

        bottomSheetDialog.findViewById<View>(R.id.tv_take_photo).setOnClickListener {
            bottomSheetDialog.dismiss()
            // The camera choice goes through its own permission request before the intent starts.
            openCamera()
        }

        bottomSheetDialog.findViewById<View>(R.id.tv_take_pic).setOnClickListener {
            //相册
            bottomSheetDialog.dismiss()
            // The album choice requests the same three permissions as the camera before opening
            // the picker.
            requestRWPermissions()
        }

        bottomSheetDialog.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            //关闭
            bottomSheetDialog.dismiss()
        }
    }

    /**
     * After permission is granted, opens a single-image picker whose choice is cropped by UCrop
     * into a new file. The path comes back in onActivityResult under REQUEST_CODE_CHOOSE.
     */
    private fun requestRWPermissions() {
        try {
            PermissionsUtil.from(this)
                .setListener(object : PermissionsListener {
                    override fun onGranted(permission: Permission) {
                        try {
                            // The crop output gets a name from the current time in milliseconds,
                            // so each pick writes a new file in the image directory.
                            val dest = Uri.fromFile(
                                File(FileUtil.getImageDir(), "mien" + System.currentTimeMillis() + ".jpg")
                            )
                            val options = UCrop.Options().apply {

                                // 圆形/矩形
                                setCircleDimmedLayer(false)
                                // 设置是否显示裁剪网格
                                setShowCropGrid(false)
                                // 是否显示裁剪边框
                                setShowCropFrame(true)
                                // 设置裁剪手势
                                setAllowedGestures(1, 1, 1)

                                // [UI]
                                setToolbarColor(
                                    ContextCompat.getColor(
                                        this@MienActivity,
                                        R.color.zhihu_primary
                                    )
                                )
                                setStatusBarColor(
                                    ContextCompat.getColor(
                                        this@MienActivity,
                                        R.color.zhihu_primary_dark
                                    )
                                )
                                // 是否隐藏底部控制栏
                                setHideBottomControls(true)
                                // 是否允许自由调整裁剪框
                                setFreeStyleCropEnabled(true)
                            }
                            // Only images are offered, in-picker capture is off, cropping is on
                            // with the options above, and at most one item may be selected.
                            Matisse.from(this@MienActivity)
                                .choose(MimeType.ofImage())
                                .capture(false)
                                .crop(true)
                                .cropOptions(options)
                                .cropUri(dest)
                                .captureStrategy(
                                    CaptureStrategy(
                                        true, "com.bribeno.coach.fileprovider", "test"
                                    )
                                )
                                .maxSelectable(1)
                                .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                                .gridExpectedSize(
                                    this@MienActivity.resources.getDimensionPixelSize(R.dimen.grid_expected_size)
                                )
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                .thumbnailScale(0.85f)
                                .imageEngine(Glide4Engine())    // for glide-V4
                                .setOnSelectedListener { _, pathList ->
                                    Log.e("onSelected", "onSelected: pathList=$pathList")
                                }
                                .originalEnable(true)
                                .maxOriginalSize(10)
                                .autoHideToolbarOnSingleTap(true)
                                .setOnCheckedListener { isChecked ->
                                    Log.e("isChecked", "onCheck: isChecked=$isChecked")
                                }
                                .forResult(REQUEST_CODE_CHOOSE)
                        } catch (e: Exception) {
                            // Any failure while building the picker is only logged, and no picker
                            // opens.
                            LogUtil.e(e.message.toString())
                        }
                    }

                    override fun onDeniedWithoutAskNeverAgain(permission: Permission) {
                        ToastUtils.warning("为正常使用完整功能，请同意相关权限")
                    }

                    override fun onDeniedWithAskNeverAgain(permission: Permission) {
                        AppUtil.showGoToSettings(
                            this@MienActivity,
                            "当前应用缺少读写权限，请去设置界面打开，打开之后按两次返回键可回到该应用哦"
                        )
                    }
                })
                .request(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
        } catch (e: Exception) {
            // A failure while setting up the permission request is logged with an empty tag, and
            // nothing else happens.
            Log.e("", e.message.toString())
        }
    }

    /**
     * Starts the system camera with an output location that depends on the Android version.
     */
    private fun openCamera() {
        try {
            PermissionsUtil.from(this)
                .setListener(object : PermissionsListener {
                    override fun onGranted(permission: Permission) {
                        // imageUri keeps this file's URI below Android 10 and the inserted media
                        // URI from Android 10. onActivityResult reads the photo back from it.
                        val file = File(FileUtil.getImageDir(), "head" + System.currentTimeMillis() + ".jpg")
                        imageUri = file.toUri()
                        val sdkVersion = Build.VERSION.SDK_INT
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // Below Android 7 the file URI is passed straight to the camera. From
                        // Android 7 a MediaStore row is inserted and its content URI is passed
                        // instead.
                        if (sdkVersion < Build.VERSION_CODES.N) {
                            //安卓低于7.0
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, file.toUri())
                        } else {
                            //安卓不低于7.0
                            val contentValues = ContentValues(1)
                            if (sdkVersion < Build.VERSION_CODES.Q) {
                                // On Android 7 to 9 the row's DATA column points at the file, so
                                // the camera writes there while imageUri still names the file.
                                contentValues.put(
                                    MediaStore.Images.Media.DATA,
                                    file.absolutePath
                                )
                            } else {
                                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                            }
                            // insert can return null. On Android 10 and up imageUri then becomes
                            // null, and onActivityResult returns without uploading.
                            val uri = contentResolver.insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                contentValues
                            )
                            if (sdkVersion >= Build.VERSION_CODES.Q) imageUri = uri
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        }
                        intent.putExtra("orientation", 0)
                        // The camera shares the picker's request code. onActivityResult tells them
                        // apart by whether data carries picker paths.
                        startActivityForResult(intent, REQUEST_CODE_CHOOSE)
                    }

                    override fun onDeniedWithoutAskNeverAgain(permission: Permission) {
                        ToastUtils.warning("为正常使用完整功能，请同意相关权限")
                    }

                    override fun onDeniedWithAskNeverAgain(permission: Permission) {
                        AppUtil.showGoToSettings(
                            this@MienActivity,
                            "当前应用缺少读写权限，请去设置界面打开，打开之后按两次返回键可回到该应用哦"
                        )
                    }
                })
                .request(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
        } catch (e: Exception) {
            Log.e("", e.message.toString())
        }
    }

    /**
     * Records where the camera writes its photo. It is saved and restored with the instance state
     * so that it is still known if the activity is recreated while the camera is open.
     */
    var imageUri: Uri? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("imageUri", imageUri)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        imageUri = savedInstanceState.getParcelable("imageUri")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results, and any other request code, are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                // Data without picker paths is taken as a camera result, whose image is at
                // imageUri and not in the Intent.
                if (data == null || Matisse.obtainPathResult(data) == null) {
                    //camera
                    val uri = imageUri ?: return
                    val path = if (uri.scheme == "content") copyToImageDir(uri) else File(URI(uri.toString())).absolutePath
                    upPhoto(path)
                } else {
                    //crop&chose
                    val list = Matisse.obtainPathResult(data)
                    //限制上传9张
                    val adapter = (rvPhoto.adapter as MienPhotoAdapter)
                    // Trims the picked paths so temp plus the new ones is at most nine. For
                    // example, with 7 photos in temp and 4 picked, only the first 2 are uploaded,
                    // and with 9 already present the sublist is empty.
                    val data1 =
                        if ((adapter.temp.size + list.size) > 9) list.subList(
                            0,
                            9 - adapter.temp.size
                        ) else list
                    // Each path starts its own upload and its own loading dialog.
                    for (path in data1) {
                        upPhoto(path)
                    }
                }
            }
        }
    }

    /**
     * Copies the shared image into a new timestamped file in the image directory and returns its
     * path. If openInputStream returns null, nothing is written, but the path is still returned.
     */
    private fun copyToImageDir(uri: Uri): String {
        val file = File(FileUtil.getImageDir(), "head" + System.currentTimeMillis() + ".jpg")
        // Both streams are closed by use, even when the copy throws.
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.absolutePath
    }

    /**
     * Uploads in two steps. The upload emits a storage key, and that key is then exchanged for a
     * download URL that is added to the grid.
     */
    private fun upPhoto(path: String) {
        LoadDialog.show(this, "")
        // observeOn(Schedulers.io()) means onNext and onError below run on an io thread, and the
        // key lookup is started from there.
        QiniuUploadUtil.uploadOnly(path, "example-public", "/user/mien/")
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(s: String) {
                    // The key lookup uses the service without a token and delivers its result on
                    // the main thread, where the adapter is changed.
                    val apiService = IdeaApi.getApiStuNoTokenService()
                    apiService.getDownUrlByKey("example-public", s)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object :
                            CommonObserver<BasicResponse<HeadInfo>>(this@MienActivity, true, true) {
                            override fun onSubscribe(d: Disposable) {
                                // Only the inner lookup's Disposable is handed to addDisposable.
                                // The outer upload subscription's Disposable is not kept.
                                addDisposable(d)
                            }

                            override fun onSuccess(result: BasicResponse<HeadInfo>) {
                                val urlResult = result.result
                                val link = urlResult.downUrl
                                val adapter = (rvPhoto.adapter as MienPhotoAdapter)
                                // The limit is checked again, because several uploads started from
                                // one pick finish separately. Once temp already holds nine, a late
                                // URL is dropped, but the dialog is still dismissed.
                                if (adapter.temp.size < 9) {
                                    adapter.temp.add(link)
                                    val list = arrayListOf<String>()
                                    list.addAll(adapter.temp)
                                    adapter.setMyList(list)
                                }
                                LoadDialog.dismiss(this@MienActivity)
                            }

                            override fun onError(e: Throwable) {
                                LoadDialog.dismiss(this@MienActivity)
                                // A failed lookup dismisses the loading dialog and shows the error
                                // text, and the photo is not added.
                                ToastUtils.normal(e.localizedMessage)
                            }

                        })
                }

                // A failed upload also dismisses the loading dialog and shows the error text, so
                // the lookup never starts.
                override fun onError(e: Throwable) {
                    LoadDialog.dismiss(this@MienActivity)
                    ToastUtils.normal(e.localizedMessage)
                }

                // Nothing is done on completion, because the lookup is already started from
                // onNext.
                override fun onComplete() {}
            })
    }
}
