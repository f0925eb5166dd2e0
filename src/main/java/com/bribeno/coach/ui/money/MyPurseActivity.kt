/*
 * Shows the wallet screen: on every resume it loads the balance summary and then the latest
 * balance records while a loading dialog is up. getWalletInfo calls getLeftMoney after handling
 * its response, and getLeftMoney dismisses the dialog, so the two requests run in sequence and the
 * dialog closes after the second. ctl_token is read once in init from shared preferences and is
 * sent with both requests. The buttons open the full record list or the withdraw screen, or store
 * selectIndex 3, post SelectFragmentEvent(3) and close this screen.
 */
package com.bribeno.coach.ui.money

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.base.BasicStuResponse
import com.bribeno.coach.bean.repo.CoachRetailWalletBalanceDetailParamDTO
import com.bribeno.coach.bean.repo.CoachRetailWalletBalanceDetailRetDTO
import com.bribeno.coach.bean.repo.CoachRetailWalletInfoDTO
import com.bribeno.coach.event.SelectFragmentEvent
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.ui.money.adapter.LeftMoneyAdapter
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.UiUtils
import com.bribeno.coach.utils.doRequest
import com.bribeno.coach.widget.LoadDialog
import com.flyco.roundview.RoundTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import java.math.RoundingMode
import org.greenrobot.eventbus.EventBus
import kotlin.coroutines.CoroutineContext

class MyPurseActivity : BaseActivity(), CoroutineScope {
    override fun getLayoutId(): Int = R.layout.activity_my_purse

    /**
     * The activity's coroutine context delegates to this scope, so coroutines started in it run on
     * the main thread and are cancelled by onDestroy.
     */
    private val mainScope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext


    /**
     * Empty until init runs. If no token is stored, it stays empty and is still sent.
     */
    private var ctl_token = ""

    override fun init(savedInstanceState: Bundle?) {
        setContentView("我的钱包", true)
        ctl_token = SpUtils.getString(this, "STU_TOKEN", "")
        findViewById<TextView>(R.id.viewAll).setOnClickListener {
            startActivity(Intent(this, LeftMoneyActivity::class.java))
        }
        findViewById<RoundTextView>(R.id.goEarnMoney).setOnClickListener {
            // The index is written to preferences as well as posted, so both an event listener and
            // a later read of selectIndex see 3.
            SpUtils.putInt(UiUtils.getContext(), "selectIndex", 3)
            EventBus.getDefault().post(SelectFragmentEvent(3))
            finish()
        }
        findViewById<RoundTextView>(R.id.btn_withdraw).setOnClickListener {
            val intent = Intent(this@MyPurseActivity, WithdrawActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so returning from the withdraw screen or the record list refreshes
        // the amounts and records.
        getWalletInfo()

    }

    override fun onDestroy() {
        // Cancelling first stops coroutines in this scope before the activity is torn down.
        mainScope.cancel()
        super.onDestroy()
    }

    /**
     * 获取余额账户详情
     */
    private fun getWalletInfo() {
        LoadDialog.show(this)
        doRequest {
            val response =
                IdeaApi.getStuApiServiceByCoroutines().getWalletInfo(ctl_token) as BasicStuResponse<*>
            // The code is trimmed before comparing, so " 200 " also counts as success.
            if (response.code.trim() == "200") {
                if (response.result != null) {
                    val retailWalletInfoDTO = response.result as CoachRetailWalletInfoDTO?
                    retailWalletInfoDTO?.let {
                        findViewById<TextView>(R.id.myLeftMoney).text =
                            "¥" + (retailWalletInfoDTO.balance?.setScale(2, RoundingMode.HALF_UP) ?: "0.00")
                        findViewById<TextView>(R.id.todayIncomeTxt).text =
                            "¥" + (retailWalletInfoDTO.todayIncome?.setScale(2, RoundingMode.HALF_UP) ?: "0.00")
                        findViewById<TextView>(R.id.totalIncomeTxt).text =
                            "¥" + (retailWalletInfoDTO.totalIncome?.setScale(2, RoundingMode.HALF_UP) ?: "0.00")
                        findViewById<TextView>(R.id.withdrawingTxt).text =
                            "¥" + (retailWalletInfoDTO.withdrawing?.setScale(2, RoundingMode.HALF_UP) ?: "0.00")
                        findViewById<TextView>(R.id.totalWithdrawTxt).text =
                            "¥" + (retailWalletInfoDTO.totalWithdraw?.setScale(2, RoundingMode.HALF_UP) ?: "0.00")
                    }
                }
            } else {
                // On failure the dialog is closed here, and getLeftMoney below still runs and
                // dismisses it again at its end.
                LoadDialog.dismiss(this@MyPurseActivity)

            }
            // Called on success and failure alike. On the success path, the dialog is dismissed
            // only at the end of getLeftMoney.
            getLeftMoney()
        }
    }

    /**
     * 获取最近零钱明细
     */
    private fun getLeftMoney() {
        val mData = ArrayList<CoachRetailWalletBalanceDetailRetDTO.MoneyRecord>()
        // A new list and adapter are attached on every call, replacing the previous ones. The
        // adapter holds mData, so filling mData later changes what it shows.
        val mAdapter = LeftMoneyAdapter(R.layout.item_left_money, mData)
        findViewById<RecyclerView>(R.id.leftMoneyRecycler).adapter = mAdapter
        doRequest {

            val param = CoachRetailWalletBalanceDetailParamDTO(
                1, ArrayList(), ArrayList(), "", "", "", null, 10
            )

            val response = IdeaApi.getStuApiServiceByCoroutines()
                .getBalanceDetail(ctl_token, param) as BasicStuResponse<*>
            // The empty state is chosen when the result is null, its records are null, or the list
            // has no items. Elvis binds tighter than <=, so a null size counts as 0.
            if (response.result == null || (response.result as CoachRetailWalletBalanceDetailRetDTO).records == null || (response.result as CoachRetailWalletBalanceDetailRetDTO).records?.size ?: 0 <= 0) {
                findViewById<ImageView>(R.id.viewAllArrow).visibility = View.GONE
                findViewById<TextView>(R.id.viewAll).visibility = View.GONE
                findViewById<View>(R.id.noPaper).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.leftMoneyRecycler).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.viewAllArrow).visibility = View.VISIBLE
                findViewById<TextView>(R.id.viewAll).visibility = View.VISIBLE
                findViewById<View>(R.id.noPaper).visibility = View.GONE
                findViewById<RecyclerView>(R.id.leftMoneyRecycler).visibility = View.VISIBLE
                mData.clear()
                // The list is cleared before adding, so it holds only this response's records.
                mData.addAll((response.result as CoachRetailWalletBalanceDetailRetDTO).records!!)
                mAdapter.notifyDataSetChanged()
            }
            LoadDialog.dismiss(this@MyPurseActivity)
        }
    }


}
