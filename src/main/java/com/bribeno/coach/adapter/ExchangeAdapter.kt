/*
 * Binds points-exchange goods into item_exchange rows showing the image, name and score, with a
 * sell-out card whose visibility follows numState.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.PointsGoodBean
import com.bribeno.coach.utils.loadDefaultImgByUrl

/**
 * description：Exchange Adapter
 */
class ExchangeAdapter(context: Context, list: MutableList<PointsGoodBean>) : BaseRecycleAdapter<PointsGoodBean>(context, list) {
    override fun getHolder(v: View, viewType: Int): BaseHolder<PointsGoodBean> {
        return MyViewHolder(v)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_exchange
    }

    class MyViewHolder(itemView: View) : BaseHolder<PointsGoodBean>(itemView) {
        var ivImg: ImageView = itemView.findViewById(R.id.ivImg)
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var tvNum: TextView = itemView.findViewById(R.id.tvNum)
        var cvSellOut: CardView = itemView.findViewById(R.id.cvSellOut)
        override fun setData(data: PointsGoodBean, position: Int) {
            // The preloading mipmap is passed as the default image for this URL load.
            ivImg.loadDefaultImgByUrl(data.img,R.mipmap.preloading)
            tvTitle.text = data.name
            tvNum.text = data.score
            // Only numState 1 hides the sell-out card; every other value, 0 included, shows it.
            // Both cases set the visibility, so a recycled row never keeps the previous row's
            // state.
            cvSellOut.visibility=if(data.numState==1) View.GONE else View.VISIBLE
        }
    }
}
