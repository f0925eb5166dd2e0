/*
 * Collects a feedback form and posts it to the feedback API. The form has a problem type chosen
 * from a server-loaded list, required text shown against a 500-character counter, and up to three
 * images. Images are picked with Matisse once camera and storage permissions are granted, then
 * appended in onActivityResult to mPicInfos, which the AddPicAdapter grid shares. On submit, any
 * images are compressed with Luban and uploaded with QiniuUploadUtil, and that result feeds
 * getObservable. Without images, getObservable runs directly. Each subscription is registered
 * through addDisposable.
 */
package com.bribeno.coach.ui.me

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bribeno.coach.R
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.base.BasicResponse
import com.bribeno.coach.bean.FeedBackTypeInfo
import com.bribeno.coach.bean.PicInfo
import com.bribeno.coach.bean.repo.AdviceFeedback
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
import com.bribeno.coach.utils.StatusBarUtil
import com.bribeno.coach.utils.ToastUtils
import com.bribeno.coach.utils.luban.Luban
import com.bribeno.coach.utils.matisse.SizeFilter
import com.bribeno.coach.widget.ChoiceFlexboxLayout
import com.flyco.roundview.RoundTextView
import com.tbruyelle.rxpermissions2.Permission
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale

/**
 * 功能：意见反馈
 */
class AdviceFeedbackActivity : BaseActivity() {
    /**
     * Built in initPic over mPicInfos and notified after each batch of picked images.
     */
    private var mAddPicAdapter: AddPicAdapter? = null
    /**
     * Filled by getFeedBackType; its selectedValue is read both by the type check in submit and by
     * getObservable.
     */
    var mTypeFlowLayout: ChoiceFlexboxLayout<FeedBackTypeInfo>? = null
    /**
     * 最大选取数量
     */
    val selectMax = 3
    /**
     * 图片选择请求码
     */
    private val REQUEST_CODE_CHOOSE = 23

    /**
     * This same list instance is handed to AddPicAdapter, so it must be changed in place;
     * reassigning it would leave the grid showing the old list.
     */
    private var mPicInfos = ArrayList<PicInfo>()
    /**
     * Read once in init from the "STU_TOKEN" preference, defaulting to ""; both getFeedBackType
     * and getObservable send it.
     */
    private var ctl_token = ""
    /**
     * Starts at 1 and no code here changes it; only the value 2 lets submit skip the problem-type
     * check.
     */
    private var mFrom = 1

    /**
     * The token must be loaded before getFeedBackType, because that request sends ctl_token.
     */
    override fun init(savedInstanceState: Bundle?) {
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true)
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_right).setOnClickListener { startActivity(Intent(this, FeedbackListActivity::class.java)) }
        mTypeFlowLayout = findViewById(R.id.typeFlowLayout)
        ctl_token = SpUtils.getString(this, "STU_TOKEN", "")
        initEdit()
        initPic()
        getFeedBackType()

        findViewById<RoundTextView>(R.id.feedback_submit_btn).setOnClickListener {
            submit()
        }
    }

    private fun submit() {
        // With mFrom at 1, a problem type is always required before anything is sent.
        if (mFrom != 2 && TextUtils.isEmpty(mTypeFlowLayout!!.selectedValue)) {
            ToastUtils.warning("请选择问题类型")
            return
        }
        // Trims every character up to and including space, so whitespace-only text counts as empty
        // and is rejected.
        val content = findViewById<EditText>(R.id.et_feed_back_content).text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.warning("请填写反馈内容")
            return
        }

        val imgs = ArrayList<String>()
        for (picInfo in mPicInfos) {
            // Each PicInfo here was created in onActivityResult from a Matisse path, so path is
            // set.
            imgs.add(picInfo.path!!)
        }

        // With images: compress, upload, then submit. Without images: submit at once with an empty
        // image list.
        if(imgs.size>0){
            // Observable.just emits on the calling main thread; the first observeOn moves the
            // compression and upload work onto the io scheduler.
            Observable.just(imgs)
                    //压缩
                    .observeOn(Schedulers.io())
                    .flatMap { list ->
                        val files = Luban.with(this@AdviceFeedbackActivity)
                                .ignoreBy(100) //控制在100k以下，不压缩
                                .load(list)     //传人要压缩的图片的List
                                .get()
                        //压缩后上传，返回上传结果
                        val paths = ArrayList<String>()
                        // Luban skips files under 100 KB and passes them through, so paths can mix
                        // compressed and original files.
                        for (file in files) {
                            paths.add(file.path)
                        }
                        // Uploads to the "chetailian-public" bucket under "/user/advice/";
                        // whatever list it emits becomes the image list passed to getObservable.
                        QiniuUploadUtil.uploadMany(paths, "chetailian-public", "/user/advice/")
                    }
                    .observeOn(Schedulers.io())
                    .flatMap {
                        // The feedback request is only built after every upload has emitted, so a
                        // failed upload prevents the submission.
                        getObservable(content, it)
                    }

                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object :CommonObserver<BasicResponse<*>>(this@AdviceFeedbackActivity, "提交中...") {
                        // Registering with the base activity lets the subscription be disposed
                        // along with the screen.
                        override fun onSubscribe(d: Disposable) {
                            addDisposable(d)
                        }

                        override fun onSuccess(response: BasicResponse<*>) {
                            // On success the form closes.
                            ToastUtils.success("信息提交成功，客服将在2天内为您做出回复！非常感谢您的反馈，我们将继续进行改进！")
                            finish()
                        }

                        // Runs the base error handling first, then shows the server's message only
                        // when one is present.
                        override fun onErrorCustom(response: BasicResponse<*>?) {
                            super.onErrorCustom(response)
                            if (response?.message != null)
                                ToastUtils.error(response?.message!!)
                        }
                    })
        }
        else{
            // With no images there is no compression step, so subscribeOn is needed to keep the
            // network call off the main thread.
            getObservable(content,null).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object :CommonObserver<BasicResponse<*>>(this@AdviceFeedbackActivity, "提交中...") {
                        override fun onSubscribe(d: Disposable) {
                            addDisposable(d)
                        }

                        override fun onSuccess (response: BasicResponse<*>) {
                            ToastUtils.success("信息提交成功，客服将在2天内为您做出回复！非常感谢您的反馈，我们将继续进行改进！")
                            finish()
                        }

                        override fun onErrorCustom(response: BasicResponse<*>?) {
                            super.onErrorCustom(response)
                            if (response?.message != null)
                                ToastUtils.error(response?.message!!)
                        }
                    })
        }

    }

    /**
     * Loads the selectable problem types without user input, using the stored token.
     */
    private fun getFeedBackType() {
        IdeaApi.getApiStuNoTokenService().getFeedBackType(ctl_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserver<BasicResponse<List<FeedBackTypeInfo>>>(this@AdviceFeedbackActivity, false, true) {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onSuccess(response: BasicResponse<List<FeedBackTypeInfo>>) {
                        // A null or empty result leaves the type layout unfilled.
                        if (response.result != null && response.result!!.size > 0) {

                            val infos = response.result as List<FeedBackTypeInfo>?

                            if (infos != null) {

                                mTypeFlowLayout?.setData(infos)
                                // singleChoice receives infos[0], the first type the server
                                // returned.
                                mTypeFlowLayout?.singleChoice(infos[0], infos)
                            }
                        }
                    }
                })
    }

    /**
     * Always sends a non-null image list, using an empty ArrayList when imgs is null or empty. The
     * cast lets both submit branches share one observer type.
     */
    private fun getObservable(content: String, imgs: List<String>?): Observable<BasicResponse<*>> {
        val feedback: AdviceFeedback
        if (imgs != null && imgs.size > 0) {
            feedback = AdviceFeedback(imgs, content, mTypeFlowLayout!!.selectedValue)
        } else {
            feedback = AdviceFeedback(ArrayList(), content, mTypeFlowLayout!!.selectedValue)
        }

        return IdeaApi.getApiStuNoTokenService().feedBack(ctl_token, feedback) as Observable<BasicResponse<*>>
    }

    private fun initEdit() {
        findViewById<EditText>(R.id.et_feed_back_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Counts the untrimmed length; for example, typing 12 characters shows "12/500".
                findViewById<TextView>(R.id.tv_content_count).text = String.format(Locale.getDefault(), "%d/%d", charSequence.toString().length, 500)
            }

            override fun afterTextChanged(editable: Editable) {
                // Greys out and disables the button while trimmed text is empty, and enables it in
                // green once any non-space text exists. submit still repeats its own content
                // check.
                if (editable.trim { it <= ' ' }.length > 0) {
                    findViewById<RoundTextView>(R.id.feedback_submit_btn).delegate.backgroundColor = Color.parseColor("#00CA84")
                    findViewById<RoundTextView>(R.id.feedback_submit_btn).isClickable = true
                } else {
                    findViewById<RoundTextView>(R.id.feedback_submit_btn).delegate.backgroundColor = Color.parseColor("#CCCCCC")
                    findViewById<RoundTextView>(R.id.feedback_submit_btn).isClickable = false
                }
            }
        })
    }

    /**
     * Every add-image request goes through the permission check before the picker opens.
     */
    fun addPic(position: Int) {
        requestRWPermissions()
    }

    /**
     * The picker only opens from onGranted, after CAMERA, READ_EXTERNAL_STORAGE and
     * WRITE_EXTERNAL_STORAGE are requested.
     */
    private fun requestRWPermissions() {
        //相机与读写权限
        PermissionsUtil.from(this).setListener(object : PermissionsListener {
            override fun onGranted(permission: Permission) {
                // The picker is limited to the slots still free; for example, with one image
                // already added, maxSelectable is 3 - 1 = 2. Files over 10 * 1024 * 1024 =
                // 10,485,760 bytes are filtered out. The capture authority must match the app's
                // declared FileProvider for camera shots to be saved.
                Matisse.from(this@AdviceFeedbackActivity)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .capture(true)
                        .captureStrategy(CaptureStrategy(true, "com.bribeno.coach.fileprovider", "test"))
                        .maxSelectable(selectMax - (mPicInfos.size ?: 0))
                        .addFilter(SizeFilter(10 * 1024 * 1024))//限制图片大小10M
                        .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .imageEngine(GlideEngine())
                        .setOnSelectedListener { uriList, pathList -> Log.e("onSelected", "onSelected: pathList=$pathList") }
                        .originalEnable(false)
                        .maxOriginalSize(10)
                        .autoHideToolbarOnSingleTap(true)
                        .setOnCheckedListener { isChecked -> Log.e("isChecked", "onCheck: isChecked=$isChecked") }
                        .forResult(REQUEST_CODE_CHOOSE)
            }

            // A plain denial only warns, so the user can try again later.
            override fun onDeniedWithoutAskNeverAgain(permission: Permission) {
                ToastUtils.warning("为正常使用完整功能，请同意相关权限")
            }

            // Once "never ask again" is set, the request cannot show a prompt again, so the user
            // is sent to system settings instead.
            override fun onDeniedWithAskNeverAgain(permission: Permission) {
                AppUtil.showGoToSettings(this@AdviceFeedbackActivity, "当前应用缺少读写权限,请去设置界面打开，打开之后按两次返回键可回到该应用哦" )
            }
        }).request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled picks are ignored, which leaves mPicInfos unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            val mSelected = Matisse.obtainPathResult(data)
            Log.e("OnActivityResult ", "path == " + mSelected[0] + ",state == " + Matisse.obtainOriginalState(data))
            // New paths are appended after the existing ones, so images keep the order they were
            // picked in.
            for (path in mSelected) {
                val picInfo = PicInfo()
                picInfo.path = path
                mPicInfos.add(picInfo)
            }
            // The adapter holds the same list, so a refresh is enough to show the new images.
            mAddPicAdapter?.notifyDataSetChanged()
        }
    }

    private fun initPic() {
        // The grid uses selectMax columns, so all three allowed images fit in one row with 2 dp
        // spacing.
        findViewById<RecyclerView>(R.id.rv_feed_back_pic).setLayoutManager(GridLayoutManager(this@AdviceFeedbackActivity, selectMax))
        findViewById<RecyclerView>(R.id.rv_feed_back_pic).addItemDecoration(GridSpacingItemDecoration(selectMax, ScreenUtils.dp2PxInt(this@AdviceFeedbackActivity, 2f), false))
        mAddPicAdapter = AddPicAdapter(this@AdviceFeedbackActivity, mPicInfos)
        findViewById<RecyclerView>(R.id.rv_feed_back_pic).setAdapter(mAddPicAdapter)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_advice_feedback
    }
}
