/*
 * Shows a poster image passed in through the intent, with name, phone and school fields over it
 * that are filled in from the logged-in user, and lets the user save the combined poster to the
 * gallery or share a capture of it. Both actions first ask for storage permissions. They then hide
 * the empty fields, capture either the whole poster layout or only the image, and make the fields
 * visible again. Saves and shares are reported to the server through calculateAction, and sharing
 * also posts a PaperEvent carrying the poster's list position. A global layout listener scrolls
 * the form up by the height the soft keyboard covers.
 */
package com.bribeno.coach.ui.enroll

import android.Manifest
import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.bean.UserInfo
import com.bribeno.coach.bean.repo.EnrollPosterAppListResultDTO
import com.bribeno.coach.manage.Infos
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.ui.enroll.adapter.DownPictureTool
import com.bribeno.coach.utils.CaptureTool
import com.bribeno.coach.utils.PermissionsListener
import com.bribeno.coach.utils.PermissionsUtil
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.AppUtil
import com.bribeno.coach.utils.ToastUtils
import com.bribeno.coach.utils.doRequest
import com.bribeno.coach.utils.getMyResult
import com.bribeno.coach.utils.onClick
import com.bribeno.coach.widget.dialog.LoopPicsDialog
import com.bribeno.coach.widget.dialog.PaperEnrollShareDialog
import com.bribeno.coach.event.PaperEvent
import com.tbruyelle.rxpermissions2.Permission

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

import org.greenrobot.eventbus.EventBus

/**
 * Delegates CoroutineScope to MainScope, so the doRequest block in calculateAction is started from
 * this activity's own main-thread scope.
 */
class EnrollPaperActivity:BaseActivity(), CoroutineScope by MainScope(){
    /**
     * Read once when the activity is constructed. init copies its name, mobile and companyName
     * into the three editable fields.
     */
    private var info: UserInfo = Infos.parserLoginData()
    /**
     * Fixed image used only by the QR code's bottom dialog for download and zoom. It is
     * independent of the poster in mData.
     */
    val url = "http://assets.example/images/u85.jpeg"
    /**
     * Whether the QR code and its caption are shown. It starts true and is flipped by
     * shareHandleIv, so captures include the QR code only while this is true.
     */
    private var ifShare:Boolean = true
    /**
     * Poster passed in the "data" extra. Its url is loaded into paperIcon, its name becomes the
     * title and its id is sent with each report.
     */
    var mData: EnrollPosterAppListResultDTO.EnrollPosterAppResultDTO? = null
    /**
     * List position from the "pos" extra, defaulting to 0, posted back in PaperEvent when the user
     * shares.
     */
    var pos:Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_enroll_paper
    }

    override fun init(savedInstanceState: Bundle?) {
        // The non-null cast requires the "data" extra to be present and of this type, otherwise
        // init throws.
        mData = intent.getSerializableExtra("data") as EnrollPosterAppListResultDTO.EnrollPosterAppResultDTO
        pos = intent.getIntExtra("pos",0)?:0
        // The title is the poster name, or a fixed default title when mData or its name is null.
        setContentView(mData?.name?:"招生海报详情", true)

        // Caches the decoded resource on disk, so reopening the same poster url can skip the
        // download.
        Glide.with(this)
            .load(mData?.url)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(findViewById<ImageView>(R.id.paperIcon))

        // Inner coaches show userName unless it is null or empty, then coachName instead. For
        // example, userName "" and coachName "Li" gives "Li". Everyone else always gets userName,
        // or empty text when it is null.
        if(info.isInnerCoach) {
            if(info.userName.isNullOrEmpty()){
                findViewById<EditText>(R.id.shareName).setText(info.coachName?:"")
            } else {
                findViewById<EditText>(R.id.shareName).setText(info.userName?:"")
            }
        } else {
            findViewById<EditText>(R.id.shareName).setText(info.userName?:"")
        }
        findViewById<EditText>(R.id.sharePhone).setText(info.mobile?:"")
        findViewById<EditText>(R.id.shareSchool).setText(info.companyName?:"")
        // Must run after the fields are filled in, because initView picks each field's starting
        // background from whether its text is empty.
        initView()
        initKeyboardListener()

    }

    /**
     * Each of the three fields starts with bg_share when empty and transparent otherwise. Its
     * focus listener then shows bg_share while focused and transparent once focus leaves, whatever
     * the text. The toggle, save, share and QR code clicks are also wired up here.
     */
    private fun initView() {
        findViewById<EditText>(R.id.shareName).apply {
            if(text.isNullOrEmpty()) {
                setBackgroundResource(R.drawable.bg_share)
            } else {
                setBackgroundResource(R.color.transparent)
            }
        }
        findViewById<EditText>(R.id.shareName).setOnFocusChangeListener { v, hasFocus ->
            if(hasFocus) {
                findViewById<EditText>(R.id.shareName).setBackgroundResource(R.drawable.bg_share)
            } else {
                findViewById<EditText>(R.id.shareName).setBackgroundResource(R.color.transparent)
            }
        }

        findViewById<EditText>(R.id.sharePhone).apply {
            if(text.isNullOrEmpty()) {
                setBackgroundResource(R.drawable.bg_share)
            } else {
                setBackgroundResource(R.color.transparent)
            }
        }
        findViewById<EditText>(R.id.sharePhone).setOnFocusChangeListener { v, hasFocus ->
            if(hasFocus) {
                findViewById<EditText>(R.id.sharePhone).setBackgroundResource(R.drawable.bg_share)
            } else {
                findViewById<EditText>(R.id.sharePhone).setBackgroundResource(R.color.transparent)
            }
        }

        findViewById<EditText>(R.id.shareSchool).apply {
            if(text.isNullOrEmpty()) {
                setBackgroundResource(R.drawable.bg_share)
            } else {
                setBackgroundResource(R.color.transparent)
            }
        }
        findViewById<EditText>(R.id.shareSchool).setOnFocusChangeListener { v, hasFocus ->
            if(hasFocus) {
                findViewById<EditText>(R.id.shareSchool).setBackgroundResource(R.drawable.bg_share)
            } else {
                findViewById<EditText>(R.id.shareSchool).setBackgroundResource(R.color.transparent)
            }
        }

        // Clears focus before toggling so the field backgrounds turn transparent. It then flips
        // ifShare and switches the icon, the QR code and its caption together.
        findViewById<ImageView>(R.id.shareHandleIv).setOnClickListener {
            clearFocus()
            ifShare = !ifShare
            findViewById<ImageView>(R.id.shareHandleIv).setImageResource(
                when(ifShare) {
                    true -> R.mipmap.ic_check_open
                    false -> R.mipmap.ic_check_close
                }
            )
            findViewById<ImageView>(R.id.shareQRCode).visibility = when(ifShare) {
                true -> View.VISIBLE
                false -> View.GONE
            }
            findViewById<TextView>(R.id.shareQRCodeTxt).visibility = when(ifShare) {
                true -> View.VISIBLE
                false -> View.GONE
            }
        }
        // Asks for both storage permissions. On grant it saves with type 1, which also reports a
        // download. A plain denial shows a warning, and a permanent denial sends the user toward
        // the settings screen.
        findViewById<Button>(R.id.shareSaveAlbum).setOnClickListener {
            PermissionsUtil.from(this@EnrollPaperActivity)
                .setListener(object : PermissionsListener {
                    override fun onGranted(permission: Permission) {
                        clearFocus()
                        savePaperToAlbum(1)
                    }
                    override fun onDeniedWithoutAskNeverAgain(permission: Permission) {
                        ToastUtils.warning("为正常使用完整功能，请同意相关权限")
                    }
                    override fun onDeniedWithAskNeverAgain(permission: Permission) {
                        AppUtil.showGoToSettings(this@EnrollPaperActivity,
                            "当前应用缺少读写权限，请去设置界面打开，打开之后按两次返回键可回到该应用哦")
                    }
                })
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // Once permission is granted, the order is: post PaperEvent, clear focus, save a copy with
        // type 0 (no download report), capture again for the share dialog, then report the share
        // with type 2.
        findViewById<Button>(R.id.shareMeShare).setOnClickListener {
            PermissionsUtil.from(this@EnrollPaperActivity)
                .setListener(object : PermissionsListener {
                    override fun onGranted(permission: Permission) {
                        EventBus.getDefault().post(PaperEvent(pos))
                        clearFocus()
                        savePaperToAlbum(0)
                        sharePaperToWechat()
                        calculateAction(2)
                    }
                    override fun onDeniedWithoutAskNeverAgain(permission: Permission) {
                        ToastUtils.warning("为正常使用完整功能，请同意相关权限")
                    }
                    override fun onDeniedWithAskNeverAgain(permission: Permission) {
                        AppUtil.showGoToSettings(this@EnrollPaperActivity,
                            "当前应用缺少读写权限，请去设置界面打开，打开之后按两次返回键可回到该应用哦")
                    }
                })
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        findViewById<ImageView>(R.id.shareQRCode).onClick {
            showBottomDialog()
        }
    }

    /**
     * Clearing focus fires each field's focus listener, which sets the background to transparent.
     * This keeps the bg_share frame out of the captured image.
     */
    fun clearFocus() {
        findViewById<EditText>(R.id.shareName).clearFocus()
        findViewById<EditText>(R.id.sharePhone).clearFocus()
        findViewById<EditText>(R.id.shareSchool).clearFocus()
    }

    /**
     * Counts the empty fields and hides each one before capturing; phone and school also hide
     * their labels. If all three are empty (res == 3), only paperIcon is captured, otherwise the
     * whole paperLayout. For example, a name with an empty phone and school gives res = 2, so the
     * layout is captured without the phone and school rows. All five views are then made visible
     * again before the dialog opens.
     */
    fun sharePaperToWechat() {
        var res= 0
        if(findViewById<EditText>(R.id.shareName).text.isNullOrEmpty()) {
            res++
            findViewById<EditText>(R.id.shareName).visibility = View.GONE
        }
        if(findViewById<EditText>(R.id.sharePhone).text.isNullOrEmpty()) {
            res++
            findViewById<TextView>(R.id.sharePhoneTxt).visibility = View.GONE
            findViewById<EditText>(R.id.sharePhone).visibility = View.GONE
        }
        if(findViewById<EditText>(R.id.shareSchool).text.isNullOrEmpty()) {
            res++
            findViewById<TextView>(R.id.shareSchoolTxt).visibility = View.GONE
            findViewById<EditText>(R.id.shareSchool).visibility = View.GONE
        }


        val map =if(res!=3){
            CaptureTool.captureView(findViewById<FrameLayout>(R.id.paperLayout))
        }else{
            CaptureTool.captureView(findViewById<ImageView>(R.id.paperIcon))
        }
        findViewById<EditText>(R.id.shareName).visibility = View.VISIBLE
        findViewById<TextView>(R.id.sharePhoneTxt).visibility = View.VISIBLE
        findViewById<EditText>(R.id.sharePhone).visibility = View.VISIBLE
        findViewById<TextView>(R.id.shareSchoolTxt).visibility = View.VISIBLE
        findViewById<EditText>(R.id.shareSchool).visibility = View.VISIBLE
        PaperEnrollShareDialog(this@EnrollPaperActivity,map!!).show()
    }

    /**
     * Hides the same views as sharePaperToWechat and picks the capture target the same way. type
     * is passed on to saveCropToGallery, and only type 1 also reports a download.
     */
    fun savePaperToAlbum(type: Int) {
        var res= 0
        if(findViewById<EditText>(R.id.shareName).text.isNullOrEmpty()) {
            res++
            findViewById<EditText>(R.id.shareName).visibility = View.GONE
        }
        if(findViewById<EditText>(R.id.sharePhone).text.isNullOrEmpty()) {
            res++
            findViewById<TextView>(R.id.sharePhoneTxt).visibility = View.GONE
            findViewById<EditText>(R.id.sharePhone).visibility = View.GONE
        }
        if(findViewById<EditText>(R.id.shareSchool).text.isNullOrEmpty()) {
            res++
            findViewById<TextView>(R.id.shareSchoolTxt).visibility = View.GONE
            findViewById<EditText>(R.id.shareSchool).visibility = View.GONE
        }
        try {
            val map =if(res!=3){
                CaptureTool.captureView(findViewById<FrameLayout>(R.id.paperLayout))
            }else{
                CaptureTool.captureView(findViewById<ImageView>(R.id.paperIcon))
            }
            CaptureTool.saveCropToGallery(this@EnrollPaperActivity, map!!,type)
            if (type == 1) {
                calculateAction(1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.warning("保存失败")
        } finally {
            findViewById<EditText>(R.id.shareName).visibility = View.VISIBLE
            findViewById<TextView>(R.id.sharePhoneTxt).visibility = View.VISIBLE
            findViewById<EditText>(R.id.sharePhone).visibility = View.VISIBLE
            findViewById<TextView>(R.id.shareSchoolTxt).visibility = View.VISIBLE
            findViewById<EditText>(R.id.shareSchool).visibility = View.VISIBLE
        }
    }

    /**
     * A full-width bottom dialog with its own animation. Download saves url to the gallery with a
     * toast, zoom opens LoopPicsDialog on a one-item list at index 0, and cancel only dismisses
     * it.
     */
    private fun showBottomDialog() {
        val dialog = Dialog(this@EnrollPaperActivity, R.style.DialogTheme)
        val view = View.inflate(this@EnrollPaperActivity,
            R.layout.dialog_handle_pic, null)
        dialog.setContentView(view)
        val window = dialog.window
        window!!.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.main_menu_animStyle)
        window.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog.show()
        dialog.findViewById<View>(R.id.tv_download_pic).setOnClickListener {
            dialog.dismiss()
            DownPictureTool.saveImgToGalleryWithToast(this@EnrollPaperActivity, url)
        }
        dialog.findViewById<View>(R.id.tv_zoom_pic).setOnClickListener {
            val dialogLook = LoopPicsDialog(this@EnrollPaperActivity, mutableListOf(url), 0)
            dialogLook.show()
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Runs inside doRequest. It sends the STU_TOKEN preference, defaulting to empty, and the
     * poster id, or "0" when mData or its id is null. Type 1 calls paperDownload and type 2 calls
     * paperShare; other values send nothing. A response is handed to getMyResult only when its
     * code is "-1", and other responses are ignored.
     */
    fun calculateAction(type: Int) {
        doRequest {
            val srv = IdeaApi.getStuApiServiceByCoroutines()
            if (type == 1) {
                val response =
                    srv.paperDownload(SpUtils.getString(this@EnrollPaperActivity, "STU_TOKEN", ""), mData?.id?:"0")
                // A "-1" code is an expired login, which signs the user out.
                if (response.code == "-1") {
                    response.getMyResult()
                }
            } else if(type == 2) {
                val response =
                    srv.paperShare(SpUtils.getString(this@EnrollPaperActivity, "STU_TOKEN", ""), mData?.id?:"0")
                if (response.code == "-1") {
                    response.getMyResult()
                }
            }
        }
    }

    private fun initKeyboardListener() {//监听软键盘
        //最外层父布局
        val decorView = window.decorView
        //自己做得布局
        val rootView = findViewById<View>(android.R.id.content)
        //绑定监听软键盘监听器
        val viewTreeObserver = decorView.viewTreeObserver
        // The listener is attached to the decor view's tree, so it runs on every global layout
        // pass of the window, not only when the keyboard opens.
        viewTreeObserver.addOnGlobalLayoutListener(getGlobalLayoutListener(decorView, rootView))
    }

    private fun getGlobalLayoutListener(
        decorView: View, contentView: View
    ): OnGlobalLayoutListener {

        // For example, heightPixels 2340 and a visible frame 1500 tall give d = 840, so the scroll
        // view moves down 840 pixels when the keyboard is showing.
        return OnGlobalLayoutListener {
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)//获取视角落到显示区域的Rect
            //屏幕总高度
            val hh = decorView.context.resources.displayMetrics.heightPixels
            // d can be positive with no keyboard when system bars take up screen space. That is
            // why scrolling also requires the IME inset to be visible.
            val d = hh - rect.height()//屏幕高度与rect高度之差
            Log.d("shirwee", "height:$hh")
            Log.d("shirwee", "rect:$rect")
            Log.d("shirwee", "diff:$d")
            //软键盘打开且该高度大于0时才滚动
            val imeVisible = ViewCompat.getRootWindowInsets(decorView)
                ?.isVisible(WindowInsetsCompat.Type.ime()) == true
            if (imeVisible && d > 0) {
                // Posting delays the scroll until the current layout pass has finished.
                findViewById<NestedScrollView>(R.id.scrollView).post {
                    findViewById<NestedScrollView>(R.id.scrollView).smoothScrollBy(0, d)
                }
            }
        }

    }
}
