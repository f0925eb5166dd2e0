/*
 * Binds AddressBean contacts into item_address rows. Each bind sets the avatar and sex icon from
 * the sex field and colours every occurrence of the search text in the name and phone. Tapping the
 * phone number starts a call. Each bind also fills a tag flow with the non-empty labels and lists
 * the department names and plate numbers. The holder keeps the activity, which both the phone call
 * and the tag inflation use.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.AddressBean
import com.bribeno.coach.manage.Infos
import com.bribeno.coach.utils.JakeTool
import com.bribeno.coach.utils.loadCircleImgByUrl
import com.bribeno.coach.utils.onClick
import com.bribeno.coach.widget.flowlayout.FlowLayout
import com.bribeno.coach.widget.flowlayout.TagAdapter
import com.bribeno.coach.widget.flowlayout.TagFlowLayout
import java.util.regex.Matcher
import java.util.regex.Pattern

class AddressAdapter(val context: AppCompatActivity, list: MutableList<AddressBean>) :
    BaseRecycleAdapter<AddressBean>(context, list) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_address
    }

    override fun getHolder(v: View, viewType: Int): BaseHolder<AddressBean> {
        return MyViewHolder(v,context)
    }

    class MyViewHolder(itemView: View,val context: AppCompatActivity) : BaseHolder<AddressBean>(itemView) {

        var ivHeadUrl: ImageView = itemView.findViewById(R.id.ivHeadUrl)
        var ivCoachSex: ImageView = itemView.findViewById(R.id.ivCoachSex)
        var tvName: TextView = itemView.findViewById(R.id.tvName)
        var tfTag: TagFlowLayout = itemView.findViewById(R.id.tfTag)
        var tvOrgan: TextView = itemView.findViewById(R.id.tvOrgan)
        var tvPlateNumber: TextView = itemView.findViewById(R.id.tvPlateNumber)
        var tvPhone: TextView = itemView.findViewById(R.id.tvPhone)

        // 高亮显示
        private fun highLight(context: Context, text: String, target: String, color: String, start: Int = 0, end: Int = 0): SpannableString {
            val spannableString = SpannableString(text)
            // target is quoted before compiling, so the search text is matched literally.
            val pattern = Pattern.compile(Pattern.quote(target))
            val matcher: Matcher = pattern.matcher(text)
            while (matcher.find()) {
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor(color)),
                    matcher.start() - start, matcher.end() + end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannableString
        }


        override fun setData(data: AddressBean, position: Int) {
            // A sex value of 1 picks the female icon and the girl image; any other value picks the
            // male ones.
            ivCoachSex.setImageResource(if(data.sex == 1) R.mipmap.icon_female else R.mipmap.icon_male)

            ivHeadUrl.loadCircleImgByUrl(data.headPhoto, if(data.sex == 1) R.mipmap.girl else R.mipmap.boy)
            // A null search becomes the empty string before highlighting.
            tvName.text = highLight(context, data.empName, data.search.orEmpty(), "#00CA84")
            tvPhone.text = highLight(context, data.mobile, data.search.orEmpty(), "#00CA84")
            tvPhone.onClick {
                JakeTool.callPhoneByActivity(context,data.mobile)
            }

            // 标签，因为不同的公司有不同的标签项，所以直接使用集合生成标签
            val list = arrayListOf(data.oragnName, data.positionName, data.subjectNames)
            // The load label is added for every company except id 3401; a loadStudents of 5 gives
            // "5人".
            if(Infos.parserLoginData().companyId.toInt() != 3401) list.add("${data.loadStudents}人") // 教练负载
            // Removal runs from the end so that deleting an entry never shifts the indices still
            // to be checked; for example, ["A", "", "B", ""] loses index 3, then index 1, leaving
            // ["A", "B"].
            for (i in list.indices.reversed()){
                if (list[i].isEmpty()) list.removeAt(i)
            }
            // A new TagAdapter is set on every bind, so the tags shown always come from the
            // current item.
            tfTag.adapter = object : TagAdapter<String>(list) {
                override fun getView(parent: FlowLayout, position: Int, t: String): View {
                    // The view is inflated against tfTag to get its layout params but is not
                    // attached; it is returned to the adapter instead.
                    val inflate = LayoutInflater.from(context)
                        .inflate(R.layout.item_address_tag, tfTag, false)
                    inflate.findViewById<TextView>(R.id.tvTag).text = t
                    return inflate
                }
            }

            // Comma-separated names are shown space-separated with a trailing space, so "A,B"
            // becomes "A B "; a null value shows the fallback text instead.
            if (data.deptOrganNames != null) {
                val nameList = data.deptOrganNames.split(",")
                val builder = StringBuilder()
                for (name in nameList) {
                    builder.append(name).append(" ")
                }
                tvOrgan.text = builder.toString()
            } else {
                tvOrgan.text = "无"
            }

            // Plate numbers follow the same comma-to-space rule and null fallback as the
            // department names.
            if (data.plateNumbers != null) {
                val nameList = data.plateNumbers.split(",")
                val builder = StringBuilder()
                for (name in nameList) {
                    builder.append(name).append(" ")
                }
                tvPlateNumber.text = builder.toString()
            } else tvPlateNumber.text = "无"
        }
    }
}
