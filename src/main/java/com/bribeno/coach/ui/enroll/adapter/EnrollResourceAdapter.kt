/*
 * Binds each recruitment-material row of a list: the logo, the name, the usage count, the text
 * with a hotline that can expand, and a picture grid. The text is built once per bind. It ends in
 * the full hotline when a non-empty STU_TOKEN is stored, or a masked tail otherwise. The same text
 * feeds the colouring, the clipboard and the share and download dialogs. The copy, share and
 * download buttons check login again when tapped and send logged-out users to goLogin. Share and
 * download also ask for storage permission first, then call
 * EnrollResourceFragment.instance?.materialAddTimes with the item id (or "0") and the number 1, 2
 * or 3.
 */
package com.bribeno.coach.ui.enroll.adapter

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bribeno.coach.R
import com.bribeno.coach.bean.repo.MaterialAppListResultDTO
import com.bribeno.coach.ui.enroll.EnrollResourceFragment
import com.bribeno.coach.ui.login.LoginActivity
import com.bribeno.coach.utils.AppUtil
import com.bribeno.coach.utils.JVerificationUtil
import com.bribeno.coach.utils.NetworkUtils
import com.bribeno.coach.utils.PermissionsListener
import com.bribeno.coach.utils.PermissionsUtil
import com.bribeno.coach.utils.PhoneUtils
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.ToastUtils
import com.bribeno.coach.utils.UiUtils
import com.bribeno.coach.utils.onClick
import com.bribeno.coach.widget.JakeEmojiTextView
import com.bribeno.coach.widget.dialog.EnrollShareDialog
import com.bribeno.coach.widget.dialog.EnrollTipsDialog
import com.tbruyelle.rxpermissions2.Permission
import java.util.regex.Pattern

/**
 * 招生素材适配器
 */

class EnrollResourceAdapter(val mActivity: FragmentActivity?, layoutResId: Int, data: MutableList<MaterialAppListResultDTO.MaterialAppResultDTO>) :
        BaseQuickAdapter<MaterialAppListResultDTO.MaterialAppResultDTO, BaseViewHolder>(layoutResId, data) {

    /**
     * 去登录：重登或第一次登陆
     */
    private fun goLogin() {
        // Stores 2 under "selectIndex" before either login route is taken, so it is written even
        // when the plain login screen opens.
        SpUtils.putInt(UiUtils.getContext(), "selectIndex", 2)
        // One-tap verification is only tried when the network is connected and the SIM card is
        // ready; otherwise the login screen opens directly.
        if (NetworkUtils.isConnected() && PhoneUtils.isSimCardReady()) {
            val activity = mActivity
            if (activity != null && JVerificationInterface.checkVerifyEnable(activity)) {//当前网络环境支持认证
                // One-tap verification needs an activity; without one the login screen opens.
                JVerificationUtil.requestPermissions(activity)
            } else {
                (mActivity ?: mContext).startActivity(Intent(mContext, LoginActivity::class.java))
            }
        } else {
            //无网络或无sim卡直接到登录界面
            (mActivity ?: mContext).startActivity(Intent(mContext, LoginActivity::class.java))
        }
    }

    /**
     * 获取登录状态
     */
    fun isLogin(): Boolean {
        // Reads the stored token on every call rather than caching it, so a click handler bound
        // earlier still sees a later login or logout.
        return !TextUtils.isEmpty(SpUtils.getString(UiUtils.getContext(), "STU_TOKEN", ""))
    }

    /**
     * Runs for every bind of a possibly reused row. Every visibility, layout manager, decoration
     * and listener is therefore set again here instead of being kept from the previous item.
     */
    override fun convert(helper: BaseViewHolder, item: MaterialAppListResultDTO.MaterialAppResultDTO) {
        val fullOrNoTxt = helper.getView<TextView>(R.id.fullOrNoTxt)
        var isFullShow = false
        val schoolHead = helper.getView<ImageView>(R.id.schoolHead)
        // A null logoUrl loads the bundled icon_logo resource instead of a URL.
        Glide.with(mContext).load(item.logoUrl ?: R.mipmap.icon_logo).placeholder(R.mipmap.icon_logo).into(schoolHead)
        // Null name and usedCount fall back to "斑斑教练" and 5000.
        helper.setText(R.id.schoolName, item.name ?: "斑斑教练")
                .setText(R.id.useNum, "${(item.usedCount ?: 5000)}人使用")
        val schoolContent = helper.getView<JakeEmojiTextView>(R.id.schoolContent)

        // Logged out, the last 11 characters of hotLine become 11 asterisks, so a 14-character
        // line keeps its first 3. A line of 11 or fewer characters shows only asterisks. A null
        // hotLine also shows only asterisks when logged out.
        val content = if (isLogin()) StringBuffer(item.content).append("\n").append(item.hotLine).toString() else {
            // The !! is only reached when the loop range is non-empty, which needs a non-null
            // hotLine longer than 11 characters.
            var buffer = StringBuffer()
            for (i in 0 until (item.hotLine?.length ?: 0) - 11) buffer.append(item.hotLine!![i])
            buffer = buffer.append("***********")
            StringBuffer(item.content).append("\n").append(buffer.toString()).toString()
        }

        // content is captured by the copy, share and download handlers below, so they use the text
        // as built at bind time, masked or not.
        val string = SpannableString(content)
        // getPhone's result is compiled as a pattern. Several numbers are joined by "|", so any
        // of them matches.
        val matcher = Pattern.compile(getPhone(content)).matcher(content)
        // One span object with an empty onClick, used only for its look: theme colour and no
        // underline.
        val span = object : ClickableSpan() {
            override fun onClick(widget: View) {}
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = mContext.resources.getColor(R.color.theme)
            }
        }
        // Logged in, the loop walks every match of getPhone's pattern. When no number was found
        // the pattern is empty, and it matches a zero-length range at each position.
        if (isLogin()) {
            while (matcher.find()) string.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            // Content always ends with a newline and 11 asterisks in this branch, so
            // content.length - 11 is never negative.
            string.setSpan(span, content.length - 11, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Reset to visible because a reused row may still be hidden by an earlier onLoss; the
        // callbacks below then set the label or hide it again.
        fullOrNoTxt.visibility = View.VISIBLE
        schoolContent.setText(string.toString(), false, object : JakeEmojiTextView.Callback {
            override fun onExpand() {
                fullOrNoTxt.text = "收起"
            }

            override fun onCollapse() {
                fullOrNoTxt.text = "全文"
            }

            override fun onLoss() {
                fullOrNoTxt.visibility = View.GONE
            }
        })
        // isFullShow starts false on each bind and is flipped on each tap; setChanged receives the
        // new value.
        fullOrNoTxt.setOnClickListener {
            isFullShow = !isFullShow
            schoolContent.setChanged(isFullShow)
        }
        // LinkMovementMethod is what lets a TextView pass taps to ClickableSpans; highlightColor
        // sets the colour shown while a span is pressed.
        schoolContent.movementMethod = LinkMovementMethod.getInstance()
        schoolContent.highlightColor = UiUtils.getResources().getColor(R.color.theme)
        // The adapters below are given this list while it is still empty, and it is filled at 147.
        // The share and download handlers later read its size to choose their branch.
        val list = ArrayList<String>()
        val picRecycler = helper.getView<RecyclerView>(R.id.schoolPicRecycler)
        val listPic = item.imgs
        if (listPic != null && listPic.size > 0) {
            var adapter: BaseQuickAdapter<String, BaseViewHolder>
            // A single picture uses the only-pic adapter and layout; two or more use the grid
            // picture adapter.
            if (listPic.size == 1) {
                adapter = EnrollResourceOnlyPicAdapter(R.layout.item_enroll_resource_only_pic, list)
            } else {
                adapter = EnrollResourcePicAdapter(R.layout.item_enroll_resource_pic, list)
            }
            list.addAll(listPic)
            picRecycler.visibility = if (list.size < 1) View.GONE else View.VISIBLE
            // 复用的条目可能已带有间距装饰，先清除再添加
            while (picRecycler.itemDecorationCount > 0) picRecycler.removeItemDecorationAt(0)
            // The count picks the layout. For example, 1 picture gives a vertical list, 3 give a
            // 2-column grid, and 7 give a 3-column grid. The grids get dp_3 spacing; the
            // single-picture list gets no decoration.
            when (list.size) {
                in 2..4 -> {
                    picRecycler.layoutManager = GridLayoutManager(mContext, 2)
                    picRecycler.addItemDecoration(GridSpacingItemDecoration(2, picRecycler.resources.getDimensionPixelOffset(R.dimen.dp_3), false))
                }
                in 5..Int.MAX_VALUE -> {
                    picRecycler.layoutManager = GridLayoutManager(mContext, 3)
                    picRecycler.addItemDecoration(GridSpacingItemDecoration(3, picRecycler.resources.getDimensionPixelOffset(R.dimen.dp_3), false))
                }
                else -> {
                    picRecycler.layoutManager = LinearLayoutManager(mContext)
                }
            }
            picRecycler.adapter = adapter
        } else {
            // Null or empty imgs hide the picture area, and its previous adapter and layout stay
            // untouched.
            picRecycler.visibility = View.GONE
        }

        val copyTxt = helper.getView<TextView>(R.id.copyTxt)
        val downPicsTxt = helper.getView<TextView>(R.id.downPics)
        val meShare = helper.getView<TextView>(R.id.meShare)

        // Logged in, copying puts the bind-time text on the clipboard, shows the pasting tip, and
        // reports with 1.
        onClick(copyTxt) {
            if (isLogin()) {
                copyToSystem(mContext, content)
                EnrollResourceFragment.instance?.materialAddTimes(item.id ?: "0", 1)
            } else {
                goLogin()
            }
        }

        // Share needs read and write storage permission before any reporting or copying happens.
        onClick(meShare) {
            if (isLogin()) {
                PermissionsUtil.from(mActivity)
                        .setListener(object : PermissionsListener {
                            override fun onGranted(permission: Permission) {
                                // Reports with 3 and raises usedCount by one locally; a null count
                                // stays null and the label shows 5000.
                                EnrollResourceFragment.instance?.materialAddTimes(item.id ?: "0", 3)
                                item.usedCount = item.usedCount?.plus(1)//手动更新使用次数
                                helper.setText(R.id.useNum, "${(item.usedCount ?: 5000)}人使用")//并立即刷新“使用人数”
                                // One picture: copy the text, save the picture, and open the share
                                // dialog with that picture. Several pictures: only the tip dialog
                                // is shown, and its callback does the download. No pictures: copy
                                // the text and open the share dialog with an empty string.
                                if (list.size > 0) {
                                    if (list.size == 1) {
                                        val cmb = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                                        cmb?.text = content
                                        DownPictureTool.saveImgToGallery(mContext, item.imgs!![0])
                                        EnrollShareDialog(mContext, item.imgs!![0]).show()
                                    } else {
                                        // Handed to EnrollTipsDialog as its callback; when run, it
                                        // reports with 2 and downloads every picture through
                                        // downPics.
                                        val downUtil = {
                                            EnrollResourceFragment.instance?.materialAddTimes(item.id ?: "0", 2)
                                            downPics(list, content, helper, item)
                                        }
                                        EnrollTipsDialog(mContext, "微信暂不支持多图分享，请先将图片下载至手机相册！\n", 2, downUtil).show()
                                    }
                                } else {
                                    val cmb = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                                    cmb?.text = content
                                    EnrollShareDialog(mContext, "").show()
                                }
                            }

                            // Denied but still askable: only a warning toast, and nothing is
                            // shared.
                            override fun onDeniedWithoutAskNeverAgain(permission: Permission) {
                                ToastUtils.warning("为正常使用完整功能，请同意相关权限")
                            }

                            // Denied with never-ask-again: the user is pointed to the system
                            // settings instead.
                            override fun onDeniedWithAskNeverAgain(permission: Permission) {
                                AppUtil.showGoToSettings(mActivity, "当前应用缺少读写权限，请去设置界面打开，打开之后按两次返回键可回到该应用哦")
                            }
                        })
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                goLogin()
            }
        }

        // Download needs the same storage permission as share.
        onClick(downPicsTxt) {
            if (isLogin()) {
                PermissionsUtil.from(mActivity)
                        .setListener(object : PermissionsListener {
                            override fun onGranted(permission: Permission) {
                                // With pictures, it reports with 2, saves all pictures, then
                                // copies the text through copyToSystem1; an empty list only shows
                                // an error toast.
                                if (list.size > 0) {
                                    EnrollResourceFragment.instance?.materialAddTimes(item.id ?: "0", 2)
                                    DownPictureTool.savePicsToGallery(mContext, list)
                                    copyToSystem1(mContext, content, helper, item)
                                } else ToastUtils.error("没有素材图片可下载")
                            }

                            override fun onDeniedWithoutAskNeverAgain(permission: Permission) {
                                ToastUtils.warning("为正常使用完整功能，请同意相关权限")
                            }

                            override fun onDeniedWithAskNeverAgain(permission: Permission) {
                                AppUtil.showGoToSettings(mActivity, "当前应用缺少读写权限，请去设置界面打开，打开之后按两次返回键可回到该应用哦")
                            }
                        })
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                goLogin()
            }
        }
    }

    /**
     * 下载图片
     */
    private fun downPics(list: MutableList<String>?, content: String, helper: BaseViewHolder, item: MaterialAppListResultDTO.MaterialAppResultDTO) {
        // Does nothing for a null or empty list.
        if (list != null && list.size > 0) {
            DownPictureTool.savePicsToGallery(mContext, list)
            copyToSystem1(mContext, content, helper, item)
        }
    }

    /**
     * Copies text when the clipboard service is available, then shows the type-0 tip dialog whose
     * callback does nothing.
     */
    private fun copyToSystem(context: Context, text: String) {
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        cmb?.text = text
        val enrollTipsDialog = EnrollTipsDialog(mContext, "文字已复制，请在微信中双击粘贴文字！", 0) {

        }
        enrollTipsDialog.show()
    }

    /**
     * Copies the text, then shows the type-1 tip dialog. Its callback reports with 3, raises the
     * shown usage count and opens the share dialog with the first picture. Callers only reach this
     * with a non-empty list copied from imgs, so imgs[0] exists.
     */
    private fun copyToSystem1(context: Context, text: String, helper: BaseViewHolder, item: MaterialAppListResultDTO.MaterialAppResultDTO) {
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        cmb?.text = text
        val downOk = {
            EnrollResourceFragment.instance?.materialAddTimes(item.id ?: "0", 3)
            item.usedCount = item.usedCount?.plus(1)//手动更新使用次数
            helper.setText(R.id.useNum, "${(item.usedCount ?: 5000)}人使用")//并立即刷新“使用人数”
            EnrollShareDialog(mContext, item.imgs!![0]).show()
        }
        val enrollTipsDialog = EnrollTipsDialog(context, "图片已保存至手机相册！\n文字已复制，请在微信中双击粘贴文字！", 1, downOk)
        enrollTipsDialog.show()
    }

    /**
     * Builds the pattern used to colour numbers in convert; empty content returns an empty string
     * at once.
     */
    private fun getPhone(content: String): String {
        if (content.isEmpty()) return ""
        // Each match is 11 characters: "1", a two-character group, then 8 digits. For example, in
        // "13812345678" the group takes "38" and the digits take "12345678".
        val p = Pattern.compile("[1](([3|5|8][\\d])|([4][4,5,6,7,8,9])|([6][2,5,6,7])|([7][^9])|([9][1,8,9]))[\\d]{8}")
        val m = p.matcher(content)
        val sb = StringBuffer()
        // Each match is followed by a "|", and the trailing one is removed below. Example: two
        // matches A and B give "A|B".
        while (m.find()) {
            sb.append(m.group())
            sb.append("|")
        }
        // Removes only the trailing "|"; when nothing matched, len is 0 and the empty string is
        // returned.
        val len = sb.toString().length
        if (len > 0) sb.deleteCharAt(len - 1)
        return sb.toString() + ""
    }
}
