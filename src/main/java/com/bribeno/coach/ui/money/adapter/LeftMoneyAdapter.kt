/*
 * Binds each balance record to a list row showing its description, a signed amount coloured by
 * direction, its date, and the balance after the transaction. Amounts are rounded to two decimals
 * half-up. The divider v1 is hidden on the last row only.
 */
package com.bribeno.coach.ui.money.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bribeno.coach.R
import com.bribeno.coach.bean.repo.CoachRetailWalletBalanceDetailRetDTO
import java.math.RoundingMode

/**
 * 余额记录 adapter
 */
class LeftMoneyAdapter(layoutResId : Int, data:MutableList<CoachRetailWalletBalanceDetailRetDTO.MoneyRecord>): BaseQuickAdapter<CoachRetailWalletBalanceDetailRetDTO.MoneyRecord,BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder, item: CoachRetailWalletBalanceDetailRetDTO.MoneyRecord?) {
        // directionFlag true gives a "+" sign and colour "#FE4A48", and false gives "-" and
        // "#333333". For example, 12.345 becomes "+12.35". The !! throws if the item or its flag
        // is null. A null balance after the transaction shows as "余额 0.0".
        helper.setText(R.id.status,item?.titleDesc)
            .setTextColor(R.id.withdrawNum,Color.parseColor(if(item?.directionFlag!!) "#FE4A48" else "#333333"))
            .setText(R.id.withdrawNum, if(item?.directionFlag!!)"+"+item?.transacationMoney?.setScale(2, RoundingMode.HALF_UP)
                        else "-"+item?.transacationMoney?.setScale(2, RoundingMode.HALF_UP))
            .setText(R.id.withdrawDate, item?.createdTime)
            .setText(R.id.leftMoneySum, "余额 ${item?.afterTransacationMoney?.setScale(2, RoundingMode.HALF_UP)?:0.0}")


        // The last position in data hides the divider, and every other row shows it.
        if(helper.adapterPosition==data.size-1) helper.setVisible(R.id.v1,false) else helper.setVisible(R.id.v1,true)
    }


}
