/*
 * Fills one row per RecruitItemInfo with two label-value pairs, a name with its count and a price
 * label with its price, each in its own text view.
 */
package com.bribeno.coach.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bribeno.coach.R;
import com.bribeno.coach.bean.RecruitItemInfo;

import java.util.List;

public class RecruitSituationAdapter extends BaseQuickAdapter<RecruitItemInfo, BaseViewHolder> {
    public RecruitSituationAdapter(@LayoutRes int layoutResId, @Nullable List<RecruitItemInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecruitItemInfo item) {
        // The colon is appended here, so the row data holds bare labels; a null name would display
        // as "null:" because Java string concatenation turns null into that text.
        helper.setText(R.id.tv_name, item.getName() + ":");
        helper.setText(R.id.tv_count, item.getCount());
        helper.setText(R.id.tv_price_tip, item.getPriceName() + ":");
        helper.setText(R.id.tv_price, item.getPrice());
    }
}
