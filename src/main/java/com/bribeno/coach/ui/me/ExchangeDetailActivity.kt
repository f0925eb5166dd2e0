/*
 * Shows one points-shop item and lets the user redeem it. init builds the banner adapter over
 * bannerList, adds a WebView in code and reads the item id from the intent, then getData fetches
 * the item. getData sorts the images into the banner, fills the title, score, validity and stock
 * labels, and loads the HTML description into the WebView. Tapping the exchange button opens a
 * hint dialog with the score, whose confirm calls exchange(); its result dialog depends on the
 * returned flag. onDestroy cancels this activity's MainScope and then detaches and destroys the
 * WebView.
 */
package com.bribeno.coach.ui.me

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.webkit.WebView
import android.widget.TextView

import com.bribeno.coach.R
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.bean.PointsGoodsDetailBean
import com.bribeno.coach.bean.paramter.EidParam
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.utils.doRequest
import com.bribeno.coach.utils.getMyResult
import com.bribeno.coach.utils.loadDefaultImgByUrl
import com.bribeno.coach.utils.onClick
import com.bribeno.coach.widget.LoadDialog
import com.bribeno.coach.widget.dialog.ExchangeDialog
import com.bribeno.coach.widget.dialog.ExchangeHintDialog
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/*
兑换详情
*/
class ExchangeDetailActivity : BaseActivity(), CoroutineScope by MainScope() {
    /**
     * The banner adapter holds this same list, so getData appends image URLs here and then
     * notifies the adapter. Entries are only added, never cleared.
     */
    val bannerList = ArrayList<String>()

    var eid = 0L

    /**
     * Stays 0 until getData succeeds. It is passed to the hint dialog.
     */
    var score = 0//兑换所需积分

    /**
     * Starts true and becomes false only when getData reads a numState other than 1. It decides
     * whether a tap opens the hint dialog.
     */
    var canExchange = true

    override fun onDestroy() {
        // Cancels coroutines started in this MainScope before the views are torn down.
        cancel()
        super.onDestroy()
        // Removes the WebView from its container before destroy() so it is no longer attached.
        if (findViewById<FrameLayout>(R.id.fl_web) != null){
            findViewById<FrameLayout>(R.id.fl_web).removeView(webView)
        }
        webView.apply {
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            removeAllViews()
            destroy()
        }
    }

    companion object {
        const val EID = "EID"
    }

    /**
     * Must be assigned in init before getData or onDestroy use it.
     */
    private lateinit var webView: WebView

    override fun init(savedInstanceState: Bundle?) {
        setContentView("详情", true)
        findViewById<Banner<String, BannerImageAdapter<String>>>(R.id.banner).setAdapter(object : BannerImageAdapter<String>(bannerList) {
            override fun onBindView(holder: BannerImageHolder?, data: String?, position: Int, size: Int) {
                holder?.imageView?.apply {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    loadDefaultImgByUrl(data, R.mipmap.preloading)
                }
            }
        })
        findViewById<Banner<*, *>>(R.id.banner).addBannerLifecycleObserver(this).setIndicator(CircleIndicator(this))
        webView = WebView(this)
        findViewById<FrameLayout>(R.id.fl_web).addView(webView)
        findViewById<FrameLayout>(R.id.flExchange).onClick {
            // Taps do nothing while canExchange is false. Confirming the hint calls exchange().
            if (canExchange) ExchangeHintDialog(this, score) { exchange() }.show()
        }
        val intent = intent
        if (intent != null && intent.extras != null) {
            // getLong returns 0 if the EID key is absent.
            eid = intent.extras!!.getLong(EID)
            getData(eid)
        }
    }

    fun getData(eid: Long) {
        webView.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)")
        doRequest {
            val bean = IdeaApi.getCoachApiServiceByCoroutines().getPointsGoodsDetail(EidParam(eid)).getMyResult()
            bean?.let {
                val list = arrayListOf<PointsGoodsDetailBean.ImgBean>()
                list.addAll(it.imgs)
                // Sorts ascending by orderByNum, so images numbered 3, 1, 2 show in order 1, 2, 3.
                // The sort is stable, so images with equal numbers keep their server order.
                list.sortBy { imgBean -> imgBean.orderByNum }
                list.forEach { imgBean ->
                    bannerList.add(imgBean.img)
                }
                findViewById<Banner<*, *>>(R.id.banner).adapter.notifyDataSetChanged()
                // Only numState 1 enables exchange. Any other value shows the out-of-stock text in
                // grey.
                if (it.detail.numState == 1) {//可用数量
                    canExchange = true
                    findViewById<TextView>(R.id.tvStock).text = "我要兑换"

                    findViewById<TextView>(R.id.tvStock).setTextColor(resources.getColor(R.color.theme))
                } else {
                    canExchange = false
                    findViewById<TextView>(R.id.tvStock).text = "库存数量不足"
                    findViewById<TextView>(R.id.tvStock).setTextColor(resources.getColor(R.color.color_99))
                }
                findViewById<TextView>(R.id.tvTitle).text = it.detail.name
                score = it.detail.score
                findViewById<TextView>(R.id.tvScore).text = it.detail.score.toString()
                findViewById<TextView>(R.id.tvValidity).text = it.detail.dateStr
                // The description is an HTML string, loaded with no base URL.
                webView.loadDataWithBaseURL(null, it.detail.description, "text/html", "utf-8", null)
            }
        }
    }

    /**
     * 兑换
     * */
    fun exchange() {
        LoadDialog.show(this)
        doRequest {
            val body = IdeaApi.getCoachApiServiceByCoroutines().getPointsRedeem(EidParam(eid)).getMyResult()
            // Dismisses the loading dialog before any result dialog appears.
            LoadDialog.dismiss(this@ExchangeDetailActivity)
            // Flag 0 is success and offers two buttons, one to view exchanges and one to keep
            // exchanging. Flags 1 and 2 show the failure icon. Any other flag, or a null body,
            // also shows failure, with remark defaulting to "".
            when (body?.flag) {
                0 -> ExchangeDialog(this@ExchangeDetailActivity, body.remark, R.mipmap.ic_dialog_success, ExchangeDialog.DialogButton("去查看") {
                    startActivity(Intent(this@ExchangeDetailActivity, MyExchangeActivity::class.java))
                }, ExchangeDialog.DialogButton("继续兑换") { startActivity(Intent(this@ExchangeDetailActivity, ExchangeActivity::class.java)) }).show()
                1, 2 -> ExchangeDialog(this@ExchangeDetailActivity, body.remark ?: "", R.mipmap.ic_dialog_fail, ExchangeDialog.DialogButton("我知道了")).show()
                else -> ExchangeDialog(this@ExchangeDetailActivity, body?.remark ?: "", R.mipmap.ic_dialog_fail, ExchangeDialog.DialogButton("我知道了")).show()
            }
        }
    }

    /**
     * Returns the layout resource for this screen.
     */
    override fun getLayoutId() = R.layout.activity_exchange_detail
}
