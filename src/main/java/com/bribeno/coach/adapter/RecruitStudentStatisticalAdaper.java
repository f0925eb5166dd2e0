/*
 * Binds RecruitStudentStatisticalInfo items to list rows: a circle-cropped head photo loaded with
 * Glide, a state badge styled by its text, a shortened name, an optional class name, the sex icon
 * and the waiting days with a 天 suffix. The context passed in is used both for Glide and for
 * reading colour resources.
 */
package com.bribeno.coach.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bribeno.coach.R;
import com.bribeno.coach.bean.RecruitStudentStatisticalInfo;

import java.util.List;

public class RecruitStudentStatisticalAdaper extends BaseQuickAdapter<RecruitStudentStatisticalInfo, BaseViewHolder> {
    private Context context;//上下文
    public RecruitStudentStatisticalAdaper(Context context,int layoutResId, List<RecruitStudentStatisticalInfo> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecruitStudentStatisticalInfo item) {
        ImageView iv_headUrl=helper.getView(R.id.iv_headUrl);
        String headUrl=item.getHeadUrl();
        boolean isGirl=item.getSex()==1?true:false;
        // Sex 1 gives the girl picture and the female icon, and any other value gives the boy
        // ones; the default picture appears only when the Glide load fails.
        int defaultHeadImg = isGirl? R.mipmap.girl:R.mipmap.boy;
        Glide.with(context).load(headUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(defaultHeadImg)
                .into(iv_headUrl);
        TextView tv_state=helper.getView(R.id.tv_state);
        String stuState=item.getStuState();
        // A null or empty state hides the badge. Otherwise a state that contains 未受理 gets the grey
        // background and grey text, and any other state gets the theme colour.
        if("".equals(stuState)||stuState==null){
            helper.getView(R.id.tv_state).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.tv_state).setVisibility(View.VISIBLE);
            if(stuState.indexOf("未受理")<0){
                tv_state.setBackgroundResource(R.drawable.shape_corner_bg_cc00ca84_4);
                tv_state.setTextColor(context.getResources().getColor(R.color.theme));
            }else{
                tv_state.setBackgroundResource(R.drawable.shape_corner_bg_ef_2);
                tv_state.setTextColor(context.getResources().getColor(R.color.color_66));
            }
        }
        String stuName=item.getStuName();
        // Names longer than 8 characters are cut to their first 8 plus "...", so a 10-character
        // name shows 8 characters and the ellipsis; a name of exactly 8 stays whole.
        if(stuName.length()>8){
            stuName=stuName.substring(0,8)+"...";
        }
        // Only an exact empty string hides the class view; the text is set below in either case.
        if("".equals(item.getClassName())){
            helper.getView(R.id.tv_className).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.tv_className).setVisibility(View.VISIBLE);
        }
        helper.setBackgroundRes(R.id.iv_sex,item.getSex()==1? R.mipmap.icon_female:R.mipmap.icon_male)
                .setText(R.id.tv_name,stuName)
                .setText(R.id.tv_className,item.getClassName())
                .setText(R.id.tv_state,item.getStuState())
                .setText(R.id.tv_waitValue,item.getWaitValue()+"天");

    }
}
