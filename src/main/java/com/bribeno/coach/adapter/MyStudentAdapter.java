/*
 * Binds each StudentInfo to one row of the layout passed in, copying six of its fields into text
 * views; the library calls convert once per row as rows are shown while scrolling.
 */
package com.bribeno.coach.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bribeno.coach.R;
import com.bribeno.coach.bean.StudentInfo;

import java.util.List;

public class MyStudentAdapter extends BaseQuickAdapter<StudentInfo, BaseViewHolder> {

    public MyStudentAdapter(@LayoutRes int layoutResId, @Nullable List<StudentInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, StudentInfo item) {
        Log.e("holder--学员", item.getStuname());
        // rownumber is an int, so appending an empty string selects the CharSequence overload of
        // setText; passing the bare int would make the holder treat it as a string resource id.
        holder
                .setText(R.id.tv_position, item.getRownumber() + "")
                .setText(R.id.tv_stuName, item.getStuname())
                .setText(R.id.tv_sex, item.getSex())
                .setText(R.id.tv_mobile, item.getMobile())
                .setText(R.id.tv_bzDate, item.getHg())
                .setText(R.id.tv_before_BZDate, item.getStutype());
    }
}
