/*
 * Collects a text reply and up to three picked images for one feedback thread, then posts them as
 * a single reply. init reads the token from SpUtils and the thread id from the intent, then sets
 * up the text counter, the button state and the image grid. Picking an image asks for camera and
 * storage permissions, opens the Matisse picker, and appends the returned paths to mPicInfos, the
 * list the grid adapter also holds. On submit, text-only replies are sent directly; otherwise the
 * images are compressed, uploaded, and the returned list goes into the same reply request. Success
 * posts a CloseEvent and finishes the screen.
 */
package com.bribeno.coach.ui.me

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.base.BasicResponse
import com.bribeno.coach.bean.FeedBackParam
import com.bribeno.coach.bean.PicInfo
import com.bribeno.coach.event.CloseEvent
import com.bribeno.coach.net.CommonObserver
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.ui.enroll.adapter.GridSpacingItemDecoration
import com.bribeno.coach.ui.me.adapter.AddPicAdapter
import com.bribeno.coach.utils.AppUtil
import com.bribeno.coach.utils.PermissionsListener
import com.bribeno.coach.utils.PermissionsUtil
import com.bribeno.coach.utils.QiniuUploadUtil
import com.bribeno.coach.utils.ScreenUtils
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.ToastUtils
import com.bribeno.coach.utils.luban.Luban
import com.bribeno.coach.utils.matisse.SizeFilter
import com.tbruyelle.rxpermissions2.Permission
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_feedback.*
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.Locale

class FeedbackActivity : BaseActivity() {
    /**
     * Built in initPic; it stays nullable, so the refresh in onActivityResult is skipped if the
     * adapter does not exist yet.
     */
    private var mAddPicAdapter: AddPicAdapter? = null
    /**
     * The picker's cap is selectMax minus the images already held, e.g. with 1 picked the picker
     * allows 2 more.
     */
    val selectMax = 3
    private var mFrom = 2
    /**
     * Matched in onActivityResult to pick out this screen's picker result.
     */
    private val REQUEST_CODE_CHOOSE = 23
    /**
     * Sent as feedbackId on every reply, tying the reply to the thread opened by the caller.
     */
    private var feedBackId = ""
    /**
     * This same list instance is handed to AddPicAdapter, so appending here and notifying the
     * adapter is enough to show new images; submit reads its paths.
     */
    private var mPicInfos = mutableListOf<PicInfo>()
    /**
     * Read from SpUtils under "STU_TOKEN" in init and passed explicitly to saveReply.
     */
    private var ctl_token=""

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun init(savedInstanceState: Bundle?) {
        setContentView("消息回复", true)
        ctl_token= SpUtils.getString(this, "STU_TOKEN", "")
        feedBackId=intent.getStringExtra("feedBackId")
        initEdit()
        initPic()
        feedback_submit_btn.setOnClickListener { submit() }
    }

    override fun onDestroy() {
        // Posted on every destroy, including after a successful submit that already posted one, so
        // subscribers can receive it twice.
        EventBus.getDefault().post(CloseEvent(true))
        super.onDestroy()
    }

    private fun submit() {
        // Trimming every char up to ' ' strips spaces and control characters, so whitespace-only
        // input counts as empty.
        val content = et_feed_back_content.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.warning("请填写反馈内容")
            return
        }
        val picPathLists = mutableListOf<String>()
        for (info in mPicInfos) {
            picPathLists.add(info.path)
        }

        // With no images, the upload stages are skipped and imgs is null.
        if (picPathLists.size <= 0) {
            //没有图片
            getObservable(content, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserver<BasicResponse<*>>(this, "提交中...") {
                    override fun onSubscribe(d: Disposable) {
                        // Hands the subscription to addDisposable from BaseActivity.
                        addDisposable(d)
                    }

                    override fun onSuccess(response: BasicResponse<*>) {
                        EventBus.getDefault().post(CloseEvent(true))
                        ToastUtils.success("回复的信息提交成功，客服将在2天内为您做出回复！非常感谢您的反馈，我们将继续进行改进！")
                        finish()
                    }

                    override fun onErrorCustom(response: BasicResponse<*>?) {
                        super.onErrorCustom(response)
                        response?.message?.let { ToastUtils.error(it) }
                    }
                })
        } else {
            //有图片
            Observable.just(picPathLists)
                .observeOn(Schedulers.io())
                .flatMap { list: List<String> ->
                    val compressList: List<File> = Luban.with(this@FeedbackActivity)
                        .ignoreBy(100)
                        .load(list)
                        .get()

                    // Collects the compressed files' paths in the same order as the picked images.
                    val uploadPathList: MutableList<String> = mutableListOf()
                    for (file: File in compressList) {
                        uploadPathList.add(file.path)
                    }
                    // Uploads to the "chetailian-public" bucket under "/user/advice/"; the list it
                    // emits becomes imgs in the next step.
                    QiniuUploadUtil.uploadMany(
                        uploadPathList,
                        "chetailian-public",
                        "/user/advice/"
                    )
                }
                .observeOn(Schedulers.io())
                .flatMap { imgs: List<String?>? ->
                    getObservable(
                        content,
                        imgs
                    )
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserver<BasicResponse<*>>(this, "提交中...") {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onSuccess(response: BasicResponse<*>) {
                        EventBus.getDefault().post(CloseEvent(true))
                        ToastUtils.success("回复的信息提交成功，客服将在2天内为您做出回复！非常感谢您的反馈，我们将继续进行改进！")
                        finish()
                    }

                    override fun onErrorCustom(response: BasicResponse<*>?) {
                        super.onErrorCustom(response)
                        response?.message?.let { ToastUtils.error(it) }
                    }
                })
        }
    }

    /**
     * Builds the reply body. Null and empty imgs both leave param.imgs unset; type is always 1.
     */
    private fun getObservable(content: String, imgs: List<String?>?): Observable<BasicResponse<*>> {
        val param = FeedBackParam()
        param.content = content
        if (imgs != null && imgs.size > 0) {
            param.imgs=imgs as List<String>?
        }
        param.feedbackId = feedBackId
        param.type = 1
        // The service is obtained without a token, but ctl_token is passed in the call.
        return IdeaApi.getApiStuNoTokenService().saveReply(ctl_token, param)
    }

    private fun initEdit() {
        et_feed_back_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Shows typed length over 500, e.g. 37 chars gives "37/500"; the count uses the
                // untrimmed text, and this code enforces no limit.
                tv_content_count.text = String.format(
                    Locale.getDefault(), "%d/%d",
                    charSequence.toString().length, 500
                )
            }

            override fun afterTextChanged(editable: Editable) {
                // Non-blank text gives the button one background color and makes it clickable;
                // blank text gives another color and makes it unclickable.
                if (editable.trim { it <= ' ' }.isNotEmpty()) {
                    feedback_submit_btn.delegate.backgroundColor =
                        Color.parseColor("#00CA84")
                    feedback_submit_btn.isClickable = true
                } else {
                    feedback_submit_btn.delegate.backgroundColor =
                        Color.parseColor("#CCCCCC")
                    feedback_submit_btn.isClickable = false
                }
            }
        })
    }

    /**
     * position is not used; every call leads to the permission request.
     */
    fun addPic(position: Int) {
        //新增图片
        requestRWPermissions()
    }

    @SuppressLint("CheckResult")
    private fun requestRWPermissions() {
        // Only onGranted opens the picker; the two denial paths show a warning or point the user
        // to settings.
        PermissionsUtil.from(this).setListener(object : PermissionsListener {
            override fun onGranted(permission: Permission) {
                Matisse.from(this@FeedbackActivity)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .capture(true)
                    .captureStrategy(
                        CaptureStrategy(
                            true,
                            "com.bribeno.coach.fileprovider",
                            "test"
                        )
                    )
                    .maxSelectable(selectMax - mPicInfos.size)
                    .addFilter(SizeFilter(10 * 1024 * 1024))
                    .gridExpectedSize(
                        resources.getDimensionPixelSize(R.dimen.grid_expected_size)
                    )
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideEngine())
                    .setOnSelectedListener { uriList, pathList ->
                        Log.e(
                            "onSelected",
                            "onSelected: pathList=$pathList"
                        )
                    }
                    .originalEnable(false)
                    .maxOriginalSize(10)
                    .autoHideToolbarOnSingleTap(true)
                    .setOnCheckedListener { isChecked ->
                        Log.e(
                            "isChecked",
                            "onCheck: isChecked=$isChecked"
                        )
                    }
                    .forResult(REQUEST_CODE_CHOOSE)
            }

            override fun onDeniedWithoutAskNeverAgain(permission: Permission) {
                ToastUtils.warning("为正常使用完整功能，请同意相关权限")
            }

            override fun onDeniedWithAskNeverAgain(permission: Permission) {
                AppUtil.showGoToSettings(
                    this@FeedbackActivity,
                    "当前应用缺少读写权限,请去设置界面打开，打开之后按两次返回键可回到该应用哦"
                )
            }
        }).request(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores other request codes and any cancelled pick.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            val paths = Matisse.obtainPathResult(data)
            Log.e("OnActivityResult ", "path == " + paths[0] + ",state == " + Matisse.obtainOriginalState(data))
            // Each returned path is appended in order; paths picked twice are not removed.
            for (s in paths) {
                val picInfo = PicInfo()
                picInfo.path = s
                mPicInfos.add(picInfo)
            }
            mAddPicAdapter?.let { it.notifyDataSetChanged() }
        }
    }

    private fun initPic() {
        // Three columns with 2dp spacing between cells.
        rv_feed_back_pic.layoutManager = GridLayoutManager(this, 3)
        rv_feed_back_pic.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                ScreenUtils.dp2PxInt(this, 2f), false
            )
        )
        mAddPicAdapter = AddPicAdapter(this, mPicInfos)
        rv_feed_back_pic.adapter = mAddPicAdapter
    }
}
