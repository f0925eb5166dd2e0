/*
 * Opens pickers from the pickerview library that write the chosen time into a given TextView,
 * formatted by DateUtil.dateToString. initTimeView shows a year-month-day picker in blue and
 * black. initCustomTimePickerNew shows an hour-minute picker with colors from resources and keeps
 * it in the static pvTime. Both open on the Calendar passed in.
 */
package com.bribeno.coach.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.TimePickerView;
import com.bribeno.coach.R;

import java.util.Calendar;
import java.util.Date;

public class TimePickerUtil {

    /**
     * Holds the picker last built by initCustomTimePickerNew; each call replaces the previous one.
     */
    static TimePickerView pvTime;

    public static void initTimeView(Context context, Calendar calendar, final TextView textView) {
        // The six setType flags select year, month, day, hour, minute and second columns; here
        // only the date columns show, and the text offsets move the year column 10 left and the
        // day column 10 right.
        TimePickerView timePicker = new TimePickerView.Builder(context,
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {// 选中事件回调
                        textView.setText(DateUtil.dateToString(date));
                    }
                }).setType(new boolean[]{true, true, true, false, false, false}).setLabel("年", "月", "日",
                "", "",
                "").isCenterLabel(false).setDividerColor(Color.BLUE).setTextColorCenter(Color.BLUE)//设置选中项的颜色
                .setTextColorOut(Color.BLACK).setContentSize(21).setLineSpacingMultiplier(1.2f)
                .setTextXOffset(-10, 0, 10, 0, 0, 0).setDecorView(null).build();

        // Sets the initial selection before the picker is shown, so it opens on the caller's date.
        timePicker.setDate(calendar);
        timePicker.show();// 弹出时间选择器
    }


    public static void initCustomTimePickerNew(Context context, Calendar calendar, final TextView textView) {
        // Only the hour and minute columns are shown, so the year, month and day labels passed to
        // setLabel land on hidden columns.
        pvTime = new TimePickerView.Builder(context,
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {// 选中事件回调
                        textView.setText(DateUtil.dateToString(date));
                    }
                }).setType(new boolean[]{false, false, false, true, true, false}).setLabel("年", "月", "日",
                "", "",
                "").isCenterLabel(false).setDividerColor(Color.BLUE).setTextColorCenter(ContextCompat.getColor(context, R.color.picker_select))//设置选中项的颜色
                .setTextColorOut(ContextCompat.getColor(context, R.color.picker_noselect)).setContentSize(21).setLineSpacingMultiplier(1.2f)
                .setTextXOffset(-10, 0, 10, 0, 0, 0).setDecorView(null).build();

        pvTime.setDate(calendar);
        pvTime.show();// 弹出时间选择器
    }
}
