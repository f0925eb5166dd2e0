/*
 * Fills a training-session row from TheoryTraingInfo: course, classroom, lecturer and the head
 * counts go in as text, along with a time line built from the reformatted date, its weekday and
 * the train time.
 */
package com.bribeno.coach.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bribeno.coach.R;
import com.bribeno.coach.bean.TheoryTraingInfo;
import com.bribeno.coach.utils.DateUtil;

import java.util.List;

public class TheoryTrainigAdapter extends BaseQuickAdapter<TheoryTraingInfo, BaseViewHolder> {
    public TheoryTrainigAdapter(int layoutResId, List<TheoryTraingInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TheoryTraingInfo trainInfo) {
        String trainDate=trainInfo.getTrainDate();
        //计算是周几
        String week = DateUtil.getWeekByDate(trainDate);
        //日期只取月日
        String date=DateUtil.changeTimeStr(trainDate,DateUtil.time,DateUtil.time17);
        helper.setText(R.id.tv_className,trainInfo.getCourse())
                .setText(R.id.tv_classTime,date+" "+week+" "+trainInfo.getTrainTime())
                .setText(R.id.tv_classAddress,trainInfo.getClassRoom())
                .setText(R.id.tv_lecturer,trainInfo.getLecturer())
                .setText(R.id.tv_classCount,trainInfo.getCoursesCount()+"人")
                .setText(R.id.tv_countLimit,trainInfo.getLimitMin()+"-"+trainInfo.getLimitMax()+"人")
                .setText(R.id.tv_signCount,trainInfo.getSignCount()+"人");

    }
}
