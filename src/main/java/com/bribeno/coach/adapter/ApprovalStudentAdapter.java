/*
 * Binds one ReplyStudentInfo to each list row: name, sex icon, subject, test date and time, test
 * site and coach name fill the row's views, and the phone icon gets a CallUtil click listener
 * built from the row's mobile number. The isGroup flag, given to the constructor or changed
 * through setGroup, chooses which name view shows and whether the coach line shows. The head view
 * gets either the student's photo or a default picture chosen by sex.
 */
package com.bribeno.coach.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bribeno.coach.R;
import com.bribeno.coach.bean.ReplyStudentInfo;
import com.bribeno.coach.utils.CallUtil;
import com.bribeno.coach.utils.ExtensionKt;

import java.util.List;

public class ApprovalStudentAdapter extends BaseQuickAdapter<ReplyStudentInfo, BaseViewHolder> {
    private Context context;//上下文;


    public Boolean getGroup() {
        return isGroup;
    }

    public void setGroup(Boolean group) {
        isGroup = group;
    }

    /**
     * Read on every convert call, so a change applies only to rows bound after it; rows already on
     * screen keep their layout until they are rebound.
     */
    public Boolean isGroup;


    public ApprovalStudentAdapter(int layoutResId, List<ReplyStudentInfo> data, Context context,Boolean isGroup) {
        super(layoutResId, data);
        this.context = context;
        this.isGroup=isGroup;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplyStudentInfo item) {
        // True only when the photo URL is neither null nor empty; an empty string counts as no
        // photo.
        boolean flag;
        if (item.getStuHeadPhoto() == null || item.getStuHeadPhoto().isEmpty()) {
            flag = false;
        } else {
            flag = true;
        }
        helper.setText(R.id.tv_name,item.getStuName())
                .setBackgroundRes(R.id.iv_sex,item.getSex()==1? R.mipmap.icon_female:R.mipmap.icon_male)
                .setText(R.id.tv_subject,item.getBzkTypeName())
                .setText(R.id.tv_testDate,"考试时间："+item.getTestDate()+"  "+item.getTestTime())
                .setText(R.id.tv_coach_name,"带教教练:"+item.getCoachName())//带教教练
                .setText(R.id.tv_name_title,item.getStuName())
                .setText(R.id.tv_testSite,item.getTestSite());

        View name=helper.getView(R.id.tv_name);
        View nameTile=helper.getView(R.id.tv_name_title);
        View coach_name=helper.getView(R.id.tv_coach_name);

        // In group mode tv_name and the coach line show and tv_name_title hides; otherwise only
        // tv_name_title shows. Both name views hold the same text, so only the visibility differs.
        if(isGroup){//集体和单独显示问题
            coach_name.setVisibility(View.VISIBLE);
            nameTile.setVisibility(View.GONE);
            name.setVisibility(View.VISIBLE);
        }else {
            coach_name.setVisibility(View.GONE);
            nameTile.setVisibility(View.VISIBLE);
            name.setVisibility(View.GONE);
        }

        //拨打电话
        ImageView iv_call= (ImageView) helper.getView(R.id.iv_mobile);
        iv_call.setOnClickListener(new CallUtil(context, item.getMobile()));
        //修改头像
        if (flag){
            ExtensionKt.loadCircleImgByUrl((ImageView) helper.getView(R.id.iv_headUrl), item.getStuHeadPhoto());
        }else{
            int defaultHeadImg = item.getSex()==1?R.mipmap.girl:R.mipmap.boy;
            // Clearing the Glide request first stops an earlier load started for a recycled row
            // from landing on this view after the default background is set.
            Glide.with(context).clear((ImageView) helper.getView(R.id.iv_headUrl));
            helper.setBackgroundRes(R.id.iv_headUrl,defaultHeadImg);
        }

    }
}
